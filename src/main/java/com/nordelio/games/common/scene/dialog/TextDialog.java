package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Modal scene with a dimmed backdrop and a panel holding a title, one wrapped text per font and
 * the buttons. Button 1 is OK; button 2, Cancel, is there only when its image is given. Without
 * an image for button 1 the blank button with the word OK stands in. The buttons close the dialog
 * and then call the current scene's onTextDialogOKBtn or onTextDialogCancelBtn.
 */
public class TextDialog extends CameraScene {
	private F2FGameActivity mContext;

	public TextDialog(int pLayerCount, Camera pCamera, String pTitle, String[] pText, Font pTitleFont, Font[] pTextFont,
			TextureRegion pBtn1, TextureRegion pBtn2, F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		mContext = pContext;
		loadScene(pTitle, pText, pTitleFont, pTextFont, pBtn1, pBtn2);
		// The scene below stays visible behind the gray overlay.
		setBackgroundEnabled(false);
	}

	private void loadScene(String pTitle, String[] pText, Font pTitleFont, Font[] pTextFont, TextureRegion pBtn1, TextureRegion pBtn2) {
		BaseSprite mPanel = Utils.addDialogPanel(this, 0,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey));
		final float dlogWith = mPanel.getWidth();
		final float dlogHeight = mPanel.getHeight();
		final float dlogPX = mPanel.getX();
		final float dlogPY = mPanel.getY();

		// Title centred at the top, then the texts one under another, each wrapped to the panel.
		Text mTitle = new Text(0, 0, pTitleFont, pTitle);
		mTitle.setPosition(dlogPX + (dlogWith - mTitle.getWidth()) / 2, dlogPY + 15f * CommonConst.RALE_SAMALL_VALUE);
		getLayer(1).addEntity(mTitle);

		float textPY = mTitle.getY() + mTitle.getHeight() + 15f * CommonConst.RALE_SAMALL_VALUE;
		for (int i = 0; i < pText.length; i++) {
			String line = Utils.getAutoLine(pTextFont[i], pText[i], (int) (dlogWith - 60f * CommonConst.RALE_SAMALL_VALUE), false, 0);
			Text mText = new Text(0, 0, pTextFont[i], line);
			mText.setPosition(dlogPX + (dlogWith - mText.getWidth()) / 2, textPY);
			getLayer(1).addEntity(mText);
			textPY += mText.getHeight() + 5f * CommonConst.RALE_SAMALL_VALUE;
		}

		// The buttons sit side by side, centred, over the panel's bottom edge.
		TextureRegion blank = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey);
		BaseSprite mOKBtn = createButton(pBtn1 != null ? pBtn1 : blank, true);
		BaseSprite mCancelBtn = (pBtn2 != null) ? createButton(pBtn2, false) : null;
		float gap = 20f * CommonConst.RALE_SAMALL_VALUE;
		float allWidth = mOKBtn.getWidth() + ((mCancelBtn != null) ? gap + mCancelBtn.getWidth() : 0);
		float btnPX = dlogPX + (dlogWith - allWidth) / 2;
		float btnPY = dlogPY + dlogHeight - mOKBtn.getHeight() - 15f * CommonConst.RALE_SAMALL_VALUE;
		mOKBtn.setPosition(btnPX, btnPY);
		if (mCancelBtn != null) {
			mCancelBtn.setPosition(btnPX + mOKBtn.getWidth() + gap, btnPY);
		}
		if (pBtn1 == null) {
			Font mFontCaption = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
			Text mOKTxt = new Text(0, 0, mFontCaption, mContext.getResources().getString(R.string.str_btn_ok));
			mOKTxt.setPosition(btnPX + (mOKBtn.getWidth() - mOKTxt.getWidth()) / 2, btnPY + (mOKBtn.getHeight() - mOKTxt.getHeight()) / 2);
			// The top layer draws the word over the button.
			getTopLayer().addEntity(mOKTxt);
		}
	}

	private BaseSprite createButton(TextureRegion pRegion, final boolean pIsOK) {
		BaseSprite btn = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pRegion, false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The dialog is gone before the scene hears of the button, so the hook may
					// open the next dialog.
					F2FScene scene = (F2FScene) TextDialog.this.mContext.getEngine().getScene();
					scene.clearChildScene();
					if (pIsOK) {
						scene.onTextDialogOKBtn();
					} else {
						scene.onTextDialogCancelBtn();
					}
				}
				return true;
			}
		};
		registerTouchArea(btn);
		getLayer(1).addEntity(btn);
		return btn;
	}
}
