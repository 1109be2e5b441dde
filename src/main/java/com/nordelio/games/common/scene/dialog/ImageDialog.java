package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Modal scene showing one image, centred over a dimmed backdrop, with a close button in its top
 * right corner. Without an image of its own it shows the help image. Closing calls the game
 * scene's onImageDialogCancelBtn.
 */
public class ImageDialog extends CameraScene {
	private F2FGameActivity mContext;

	/**
	 * The image and its button go on layer pImageLayer, over the backdrop on layer 0.
	 */
	public ImageDialog(int pLayerCount, Camera pCamera, TextureRegion pImage, int pImageLayer, F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		mContext = pContext;
		loadScene(pImage != null ? pImage
				: mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.HELP.mKey), pImageLayer);
		setBackgroundEnabled(false);
	}

	private void loadScene(TextureRegion pImage, int pImageLayer) {
		BaseSprite mImage = Utils.addDialogPanel(this, pImageLayer, pImage);
		float imagePX = mImage.getX();
		float imagePY = mImage.getY();

		BaseSprite mCloseBtn = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_CLOSE.mKey), false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					ImageDialog.this.mContext.getEngine().getScene().clearChildScene();
					ImageDialog.this.mContext.getmGameScene().onImageDialogCancelBtn();
				}
				return true;
			}
		};
		mCloseBtn.setPosition(imagePX + mImage.getWidth() - mCloseBtn.getWidth(), imagePY);
		registerTouchArea(mCloseBtn);
		getLayer(pImageLayer).addEntity(mCloseBtn);
	}
}
