package com.nordelio.games.common.scene.dialog;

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
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Modal scene at the end of a level: passed or failed, the stage, the score with its stars, the
 * best score, and the buttons Next (after a pass), Replay and Menu. A button closes
 * the dialog and then calls the game scene's onNextLevelBtn, onReplayBtn or onMenuBtn.
 */
public class GameOverDialog extends CameraScene {
	private static final int BTN_NEXT = 0;
	private static final int BTN_REPLAY = 1;
	private static final int BTN_MENU = 2;

	private F2FGameActivity mContext;

	/**
	 * pIsNewRecord is taken as the game passes it and not shown. pHasNextLevel is false after a
	 * mode's last level, whose Next leads to the mode screen (onNextLevelBtn). The game passes this
	 * score's star class both as pStars and as pStarClass; the stars shown are pStars.
	 */
	public GameOverDialog(Camera pCamera, F2FGameActivity pContext, boolean pHasNextLevel, boolean pIsSucceed,
			String pStage, int pBestScore, int pScore, boolean pIsNewRecord, int pStars, int pStarClass) {
		super(3, pCamera);
		mContext = pContext;
		loadScene(pIsSucceed, pStage, pBestScore, pScore, pStars);
		setBackgroundEnabled(false);
	}

	private void loadScene(boolean pIsSucceed, String pStage, int pBestScore, int pScore, int pStars) {
		BaseSprite mPanel = Utils.addDialogPanel(this, 0,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey));
		final float dlogWith = mPanel.getWidth();
		final float dlogHeight = mPanel.getHeight();
		final float dlogPX = mPanel.getX();
		final float dlogPY = mPanel.getY();

		Font mTitleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		Font mFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		String title = mContext.getResources().getString(pIsSucceed ? R.string.str_dilaog_passlevel : R.string.str_dilaog_fail, pStage);
		Text mTitle = new Text(0, 0, mTitleFont, title);
		mTitle.setPosition(dlogPX + (dlogWith - mTitle.getWidth()) / 2, dlogPY + 15f * CommonConst.RALE_SAMALL_VALUE);
		getLayer(1).addEntity(mTitle);

		// The score followed by its stars, then the best score.
		float lineX = dlogPX + 40f * CommonConst.RALE_SAMALL_VALUE;
		float linePY = mTitle.getY() + mTitle.getHeight() + 20f * CommonConst.RALE_SAMALL_VALUE;
		Text mScore = new Text(lineX, linePY, mFont, mContext.getResources().getString(R.string.str_dilaog_score, pScore));
		getLayer(1).addEntity(mScore);
		addStars(pStars, dlogPX + dlogWith / 2 + 40f * CommonConst.RALE_SAMALL_VALUE, linePY);

		linePY += mScore.getHeight() + 15f * CommonConst.RALE_SAMALL_VALUE;
		String best = mContext.getResources().getString(R.string.str_dilaog_highscore, pBestScore);
		Text mBest = new Text(lineX, linePY, mFont, best);
		getLayer(1).addEntity(mBest);

		// Buttons side by side, centred, over the panel's bottom edge.
		int[] buttons = pIsSucceed ? new int[] { BTN_NEXT, BTN_REPLAY, BTN_MENU } : new int[] { BTN_REPLAY, BTN_MENU };
		int[] words = { R.string.str_btn_next, R.string.str_btn_replay, R.string.str_btn_menu };
		TextureRegion blank = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey);
		float gap = 10f * CommonConst.RALE_SAMALL_VALUE;
		// Three blank buttons are wider than the panel, so they shrink to fit.
		float btnScale = Math.min(CommonConst.RALE_SAMALL_VALUE,
				(dlogWith - gap * (buttons.length + 1)) / (buttons.length * blank.getWidth()));
		float btnWidth = blank.getWidth() * btnScale;
		float btnPX = dlogPX + (dlogWith - buttons.length * btnWidth - (buttons.length - 1) * gap) / 2;
		float btnPY = dlogPY + dlogHeight - blank.getHeight() * btnScale - 15f * CommonConst.RALE_SAMALL_VALUE;
		for (int i = 0; i < buttons.length; i++) {
			final int button = buttons[i];
			BaseSprite mBtn = new BaseSprite(btnPX, btnPY, btnScale, blank, false) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						onButton(button);
					}
					return true;
				}
			};
			registerTouchArea(mBtn);
			getLayer(1).addEntity(mBtn);
			Text mWord = new Text(0, 0, mFont, mContext.getResources().getString(words[button]));
			mWord.setPosition(btnPX + (mBtn.getWidth() - mWord.getWidth()) / 2, btnPY + (mBtn.getHeight() - mWord.getHeight()) / 2);
			getTopLayer().addEntity(mWord);
			btnPX += btnWidth + gap;
		}
	}

	private void addStars(int pStars, float pX, float pY) {
		TextureRegion light = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.STAR_LINGHT.mKey);
		TextureRegion unlight = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.STAR_UNLINGHT.mKey);
		float x = pX;
		for (int i = 0; i < CommonConst.STAR_NUM; i++) {
			TextureRegion star = (i < pStars) ? light : unlight;
			float w = star.getWidth() * CommonConst.RALE_SAMALL_VALUE;
			getLayer(1).addEntity(new Sprite(x, pY, w, star.getHeight() * CommonConst.RALE_SAMALL_VALUE, star));
			x += w;
		}
	}

	/**
	 * The dialog is closed first, so the game scene runs again when it acts on the button.
	 */
	private void onButton(int pButton) {
		mContext.getEngine().getScene().clearChildScene();
		switch (pButton) {
		case BTN_NEXT:
			mContext.getmGameScene().onNextLevelBtn();
			break;
		case BTN_REPLAY:
			mContext.getmGameScene().onReplayBtn();
			break;
		default:
			mContext.getmGameScene().onMenuBtn();
			break;
		}
	}
}
