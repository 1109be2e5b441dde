package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The in-game menu (MENU key): resume, replay, sound on/off and back to the level screen, as four
 * buttons on the dialog panel over the dimmed game. The game scene creates it once and reuses it.
 */
public class ContextMenuScene extends CameraScene{
	private F2FGameActivity mContext;
	private ChangeableText mTextSound;

	public ContextMenuScene(Camera pCamera, F2FGameActivity pContext) {
		super(2, pCamera);
		mContext = pContext;
		loadScene(true);
		setBackgroundEnabled(false);
	}

	// Builds the menu the first time; on reuse only the sound label is brought up to date
	public void loadScene(boolean pIsFirst){
		if (pIsFirst){
			BaseSprite panel = Utils.addDialogPanel(this, 0, mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey));
			float panelWidth = panel.getWidth();
			float panelX = panel.getX();
			float panelY = panel.getY();

			// Two rows of two buttons, 30 scaled units in from the panel's sides
			String[] labels = {mContext.getResources().getString(R.string.str_menu_resume),
					mContext.getResources().getString(R.string.str_menu_replay),
					getSoundLabel(),
					mContext.getResources().getString(R.string.str_menu_back)};
			for (int i = 0; i < labels.length; i++){
				float x = panelX + ((i%2 == 0) ? 30f*CommonConst.RALE_SAMALL_VALUE : panelWidth/2 + 10f*CommonConst.RALE_SAMALL_VALUE);
				float y = panelY + ((i/2 == 0) ? 60f : 170f)*CommonConst.RALE_SAMALL_VALUE;
				ChangeableText text = addButton(i, x, y, labels[i]);
				if (i == 2){
					mTextSound = text;
				}
			}
		}
		mTextSound.setText(getSoundLabel());
	}

	private ChangeableText addButton(final int pIndex, float pX, float pY, String pLabel){
		TextureRegion trButton = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey);
		Sprite button = new Sprite(pX, pY, trButton.getWidth()*CommonConst.RALE_SAMALL_VALUE, trButton.getHeight()*CommonConst.RALE_SAMALL_VALUE, trButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					onButton(pIndex);
				}
				return true;
			}
		};
		getLayer(0).addEntity(button);
		registerTouchArea(button);

		Font font = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		// Room for the longer of the two sound labels
		ChangeableText text = new ChangeableText(0, 0, font, pLabel, 16);
		text.setPosition(pX + (button.getWidth() - text.getWidth())/2, pY + (button.getHeight() - text.getHeight())/2);
		getLayer(1).addEntity(text);
		return text;
	}

	private String getSoundLabel(){
		return mContext.getResources().getString(CommonConst.GAME_MUSIC_ON ? R.string.str_menu_sound_on : R.string.str_menu_sound_off);
	}

	private void onButton(int pIndex){
		// The rest of this gesture must not steer the game once the menu is gone
		mContext.getmGameScene().setChildSceneClick(true);
		switch (pIndex) {
			case 0:
				mContext.getmGameScene().clearContextMenu();
				break;
			case 1:
				mContext.getEngine().getScene().clearChildScene();
				mContext.getmGameScene().rePlayGame();
				break;
			case 2:
				CommonConst.GAME_MUSIC_ON = !CommonConst.GAME_MUSIC_ON;
				if (CommonConst.GAME_MUSIC_ON){
					mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				}else{
					mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				}
				mContext.setGameInfo();
				mContext.getmGameScene().operSound(CommonConst.GAME_MUSIC_ON);
				mTextSound.setText(getSoundLabel());
				break;
			default:
				mContext.getEngine().getScene().clearChildScene();
				mContext.getmGameScene().backToUpMenu();
				break;
		}
	}

	/**
	 * Closes the menu; back in the game the HUD shows again.
	 */
	public void clearContextMenu(F2FGameActivity.Status pStatus){
		mContext.getEngine().getScene().clearChildScene();
		if (pStatus == F2FGameActivity.Status.GAME){
			mContext.getmGameScene().enableHud();
		}
	}
}
