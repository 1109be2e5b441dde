/*
 * Builds the mode screen: a full-screen background, a centred column of mode buttons with numbered
 * labels, and a back button. Its regions come from the game's Resource and from the shared
 * CommonResource, and are read in the constructor, so both must already hold them. Touching an
 * open mode stores the mode index and moves the activity to SUBLEVEL_OPTION. The back button moves
 * it to MAIN_MENU.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The mode screen: one button per row of PortConst.LevelInfo. Modes up to
 * CommonConst.LEVEL_ACTIVE_MODE_INDEX are open, later ones are locked and refuse the touch.
 */
public class LevelScene extends F2FScene{

	/**
	 * Buttons and background go on this layer.
	 */
	private final int Layer_Zero = 0;
	/**
	 * Labels go on this layer, drawn above Layer_Zero so they stay over their buttons.
	 */
	private final int Layer_One = 1;

	/**
	 * Filled with the one-based mode number, so the first row is labelled with 1.
	 */
	private String format_mode;

	//原材料的资源
	private TextureRegion mTRBG;
	private TextureRegion mTRBack;
	private TextureRegion mTRModeEnable;
	private TextureRegion mTRModeDisable;
	private Font mFont;

	//实际显示对象
	private Sprite mSpriteBack;
	private Sprite[] mSpriteModes;

	public LevelScene(F2FGameActivity context) {
		super(2, context);
		loadScene();
	}

	@Override
	public void loadScene() {
		// Must run first, because the initialize methods draw from these regions and this font.
		loadTextrue();
		// Read before initializeModes, which formats every label with it.
		format_mode = mContext.getResources().getString(R.string.str_mode_format);

		initializeBackGroud();
		initializeModes();
		initializeButton();
	}

	private void loadTextrue() {
		mTRBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey);
		mTRBack = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_LEFT.mKey);
		mTRModeEnable = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey);
		mTRModeDisable = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK_DISABLE.mKey);
		mFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
	}

	private void initializeBackGroud(){
		// The background is stretched to the camera size, whatever the region's own size.
		Sprite bg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRBG);
		getLayer(Layer_Zero).addEntity(bg);
	}

	// One column of buttons, centred on the screen, 20 scaled units apart
	private void initializeModes(){
		int modeCount = PortConst.LevelInfo.length;
		mSpriteModes = new Sprite[modeCount];

		float width = mTRModeEnable.getWidth()*CommonConst.RALE_SAMALL_VALUE;
		float height = mTRModeEnable.getHeight()*CommonConst.RALE_SAMALL_VALUE;
		float offset_y = 20f*CommonConst.RALE_SAMALL_VALUE;
		float x = (CommonConst.CAMERA_WIDTH - width)/2;
		// Centres the whole column, with no gap after the last button. For 3 modes, height 60,
		// offset 20 and camera height 480: (480 − 240 + 20)/2 = 130, and the column ends at 350,
		// leaving 130 below.
		float y = (CommonConst.CAMERA_HEIGHT - modeCount*(height + offset_y) + offset_y)/2;

		for (int i = 0; i < modeCount; i++){
			final int modeIndex = i;
			// The lock state is fixed when the scene is built, so each button keeps the state from
			// that moment.
			final boolean isEnable = (i <= CommonConst.LEVEL_ACTIVE_MODE_INDEX);

			mSpriteModes[i] = new Sprite(x, y, width, height, (isEnable) ? mTRModeEnable : mTRModeDisable){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// A locked mode takes the touch and does nothing
					if (isEnable && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						chooseMode(modeIndex);
					}
					return true;
				}
			};
			getLayer(Layer_Zero).addEntity(mSpriteModes[i]);
			this.registerTouchArea(mSpriteModes[i]);

			// The label is centred on its button
			Text text = new Text(0, 0, mFont, String.format(format_mode, i + 1));
			// The text is created at (0,0) first so its size is known for centring.
			text.setPosition(x + (width - text.getWidth())/2, y + (height - text.getHeight())/2);
			getLayer(Layer_One).addEntity(text);

			// Steps down by one button plus the gap.
			y = y + height + offset_y;
		}
	}

	//返回按钮, placed as on the level screen
	private void initializeButton(){
		// Left edge 0.2 of the button's width from the screen edge. The top is at CAMERA_HEIGHT −
		// 1.2·h, leaving 0.2·h below the button.
		float back_original_x = mTRBack.getWidth()*CommonConst.RALE_SAMALL_VALUE*0.2f;
		float back_original_y = CommonConst.CAMERA_HEIGHT - mTRBack.getHeight()*CommonConst.RALE_SAMALL_VALUE*1.2f;

		mSpriteBack = new Sprite(back_original_x,back_original_y, mTRBack.getWidth()*CommonConst.RALE_SAMALL_VALUE, mTRBack.getHeight()*CommonConst.RALE_SAMALL_VALUE, mTRBack){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					mContext.setStatus(F2FGameActivity.Status.MAIN_MENU);
				}
				return true;
			}
		};
		getLayer(Layer_Zero).addEntity(mSpriteBack);
		this.registerTouchArea(mSpriteBack);
	}

	// The level screen reads the mode from both places, so they are set together
	private void chooseMode(int pModeIndex){
		Const.GAME_MODEID = pModeIndex;
		mContext.getMGameInfo().setMLevelIndex(pModeIndex);
		// The status changes only after both mode fields are set, so whatever setStatus starts
		// already sees the chosen mode.
		mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
	}
}
