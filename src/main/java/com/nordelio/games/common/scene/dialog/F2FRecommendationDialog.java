/*
 * Builds a modal share prompt on the common dialog panel: a wrapped message near the top, a close
 * button in the top-right corner, and a centred row with one button per service whose Const flag
 * is on. The panel sits on layer 0, and text and buttons on layer 1. Closing clears the engine
 * scene's child scene, then calls the game scene's showOKDialog. A share button sends an
 * ACTION_SEND intent through the system chooser and leaves the dialog open.
 */
package com.nordelio.games.common.scene.dialog;

import android.content.Intent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;

/**
 * Modal scene asking the player to tell friends about the game: a text, a share button for each
 * service Const turns on, and a close button. Sharing sends an Android send intent; closing goes
 * on with the game scene's showOKDialog.
 */
public class F2FRecommendationDialog extends CameraScene {
	/**
	 * A Facebook or Twitter share is pinned to one of these packages with setPackage, so only that
	 * app can take the intent.
	 */
	private static final String PACKAGE_FACEBOOK = "com.facebook.katana";
	private static final String PACKAGE_TWITTER = "com.twitter.android";

	private F2FGameActivity mContext;

	public F2FRecommendationDialog(Camera pCamera, F2FGameActivity pContext) {
		super(2, pCamera);
		mContext = pContext;
		loadScene();
		// With no background drawn, the game scene stays visible around the panel.
		setBackgroundEnabled(false);
	}

	private void loadScene() {
		BaseSprite mPanel = Utils.addDialogPanel(this, 0,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey));
		final float dlogWith = mPanel.getWidth();
		final float dlogHeight = mPanel.getHeight();
		final float dlogPX = mPanel.getX();
		final float dlogPY = mPanel.getY();

		Font mFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		// Wrapped to the panel width less 60 scaled units. Since the text is then centred, each
		// side keeps a margin of at least 30.
		String msg = Utils.getAutoLine(mFont, mContext.getResources().getString(R.string.str_recommend),
				(int) (dlogWith - 60f * CommonConst.RALE_SAMALL_VALUE), false, 0);
		Text mText = new Text(0, 0, mFont, msg);
		mText.setPosition(dlogPX + (dlogWith - mText.getWidth()) / 2, dlogPY + 40f * CommonConst.RALE_SAMALL_VALUE);
		getLayer(1).addEntity(mText);

		BaseSprite mCloseBtn = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_CLOSE.mKey), false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The child scene is cleared first, so the prompt is gone before the game
					// scene takes its next step.
					F2FRecommendationDialog.this.mContext.getEngine().getScene().clearChildScene();
					F2FRecommendationDialog.this.mContext.getmGameScene().showOKDialog();
				}
				return true;
			}
		};
		// Placed after construction, once its scaled width is known, so its top and right edges
		// meet the panel's.
		mCloseBtn.setPosition(dlogPX + dlogWith - mCloseBtn.getWidth(), dlogPY);
		registerTouchArea(mCloseBtn);
		getLayer(1).addEntity(mCloseBtn);

		// The enabled services' buttons in a centred row near the panel's bottom.
		ArrayList<CommonResource.TEXTURE> services = new ArrayList<CommonResource.TEXTURE>();
		if (Const.enableFaceBook) {
			services.add(CommonResource.TEXTURE.BUTTON_FACEBOOK);
		}
		if (Const.enableTwitter) {
			services.add(CommonResource.TEXTURE.BUTTON_TWITTER);
		}
		if (Const.enableGmail) {
			services.add(CommonResource.TEXTURE.BUTTON_GMAIL);
		}
		float gap = 20f * CommonConst.RALE_SAMALL_VALUE;
		float btnSize = 64f * CommonConst.RALE_SAMALL_VALUE;
		// Centres the row. For three services, scale 1 and a 480-wide panel: (480 − 192 − 40)/2 =
		// 124, so buttons start at 124, 208 and 292.
		float btnPX = dlogPX + (dlogWith - services.size() * btnSize - (services.size() - 1) * gap) / 2;
		// The bottom of the row sits 25 scaled units above the panel's bottom edge.
		float btnPY = dlogPY + dlogHeight - btnSize - 25f * CommonConst.RALE_SAMALL_VALUE;
		// The loop variable is final so each button's listener keeps its own service.
		for (final CommonResource.TEXTURE service : services) {
			BaseSprite mBtn = new BaseSprite(btnPX, btnPY, CommonConst.RALE_SAMALL_VALUE,
					mContext.commonResource.getTextureRegionByKey(service.mKey), false) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						share(service);
					}
					return true;
				}
			};
			registerTouchArea(mBtn);
			getLayer(1).addEntity(mBtn);
			btnPX += mBtn.getWidth() + gap;
		}
	}

	/**
	 * Facebook and Twitter get the text for their app, Gmail a mail with subject and text; the
	 * chooser lets the player pick or cancel.
	 */
	private void share(CommonResource.TEXTURE pService) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.str_share_text));
		if (pService == CommonResource.TEXTURE.BUTTON_GMAIL) {
			// A mail MIME type, so the chooser offers apps that handle mail.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.str_share_subject));
		} else {
			intent.setType("text/plain");
			// Any service that is neither Gmail nor Facebook is sent to the Twitter package.
			intent.setPackage(pService == CommonResource.TEXTURE.BUTTON_FACEBOOK ? PACKAGE_FACEBOOK : PACKAGE_TWITTER);
		}
		// The chooser opens over the game, while this dialog stays as the child scene, so the
		// player comes back to it.
		mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.str_share_title)));
	}
}
