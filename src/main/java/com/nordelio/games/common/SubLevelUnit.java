package com.nordelio.games.common;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * What one cell of the level screen shows over its picture: the level number, its stars and a
 * line of text under it. Each part is built by its setter and put on the scene by its add method;
 * locked levels get no parts, so enable and disable skip what is missing.
 */
public class SubLevelUnit {

	private NumberEntity mNumberEntity;
	private StarEntity mStarEntity;
	private ExplainEntity mExplainEntity;

	/**
	 * pIndex is 0-based; the number shown is pIndex + 1, one digit sprite per digit, centred on
	 * (pCenterX, pCenterY).
	 */
	public void setmNumberEntity(int pIndex, Scene pScene, int pLayer, float pCenterX, float pCenterY, TextureRegion[] pDigits) {
		mNumberEntity = new NumberEntity(pIndex + 1, pScene, pLayer, pCenterX, pCenterY, pDigits);
	}

	/**
	 * STAR_NUM stars from (pX, pY), the first pStar of them lit.
	 */
	public void setmStarEntity(int pStar, Scene pScene, int pLayer, float pX, float pY, TextureRegion pLight, TextureRegion pUnlight) {
		mStarEntity = new StarEntity(pStar, pScene, pLayer, pX, pY, pLight, pUnlight);
	}

	/**
	 * The text is centred on pCenterX with its top at pY; it shows only when pIsEnable.
	 */
	public void setmExplainEntity(Scene pScene, int pLayer, float pCenterX, float pY, String pText, Font pFont, boolean pIsEnable) {
		mExplainEntity = new ExplainEntity(pScene, pLayer, pCenterX, pY, pText, pFont, pIsEnable);
	}

	public NumberEntity getmNumberEntity() {
		return mNumberEntity;
	}

	public StarEntity getmStarEntity() {
		return mStarEntity;
	}

	public ExplainEntity getmExplainEntity() {
		return mExplainEntity;
	}

	public void enable() {
		setVisible(true);
	}

	public void disable() {
		setVisible(false);
	}

	private void setVisible(boolean pVisible) {
		if (mNumberEntity != null) {
			mNumberEntity.setVisible(pVisible);
		}
		if (mStarEntity != null) {
			mStarEntity.setVisible(pVisible);
		}
		if (mExplainEntity != null) {
			mExplainEntity.setVisible(pVisible);
		}
	}

	public static class NumberEntity {
		private Scene mScene;
		private int mLayer;
		private Sprite[] mDigits;

		public NumberEntity(int pNumber, Scene pScene, int pLayer, float pCenterX, float pCenterY, TextureRegion[] pDigits) {
			mScene = pScene;
			mLayer = pLayer;
			String number = String.valueOf(pNumber);
			mDigits = new Sprite[number.length()];
			float width = 0;
			for (int i = 0; i < number.length(); i++) {
				width += pDigits[number.charAt(i) - '0'].getWidth() * CommonConst.RALE_SAMALL_VALUE;
			}
			float x = pCenterX - width / 2;
			for (int i = 0; i < number.length(); i++) {
				TextureRegion digit = pDigits[number.charAt(i) - '0'];
				float w = digit.getWidth() * CommonConst.RALE_SAMALL_VALUE;
				float h = digit.getHeight() * CommonConst.RALE_SAMALL_VALUE;
				mDigits[i] = new Sprite(x, pCenterY - h / 2, w, h, digit);
				x += w;
			}
		}

		public void addLevelIndex() {
			for (int i = 0; i < mDigits.length; i++) {
				mScene.getLayer(mLayer).addEntity(mDigits[i]);
			}
		}

		private void setVisible(boolean pVisible) {
			for (int i = 0; i < mDigits.length; i++) {
				mDigits[i].setVisible(pVisible);
			}
		}
	}

	public static class StarEntity {
		private Scene mScene;
		private int mLayer;
		private Sprite[] mStars = new Sprite[CommonConst.STAR_NUM];

		public StarEntity(int pStar, Scene pScene, int pLayer, float pX, float pY, TextureRegion pLight, TextureRegion pUnlight) {
			mScene = pScene;
			mLayer = pLayer;
			float scale = CommonConst.RALE_SMALL_STAR * CommonConst.RALE_SAMALL_VALUE;
			float x = pX;
			for (int i = 0; i < mStars.length; i++) {
				TextureRegion star = (i < pStar) ? pLight : pUnlight;
				mStars[i] = new Sprite(x, pY, star.getWidth() * scale, star.getHeight() * scale, star);
				x += star.getWidth() * scale;
			}
		}

		public void addStars() {
			for (int i = 0; i < mStars.length; i++) {
				mScene.getLayer(mLayer).addEntity(mStars[i]);
			}
		}

		private void setVisible(boolean pVisible) {
			for (int i = 0; i < mStars.length; i++) {
				mStars[i].setVisible(pVisible);
			}
		}
	}

	public static class ExplainEntity {
		private Scene mScene;
		private int mLayer;
		private Text mText;
		private boolean mIsEnable;

		public ExplainEntity(Scene pScene, int pLayer, float pCenterX, float pY, String pText, Font pFont, boolean pIsEnable) {
			mScene = pScene;
			mLayer = pLayer;
			mIsEnable = pIsEnable;
			mText = new Text(0, 0, pFont, pText);
			mText.setPosition(pCenterX - mText.getWidth() / 2, pY);
			mText.setVisible(pIsEnable);
		}

		public void addExplain() {
			mScene.getLayer(mLayer).addEntity(mText);
		}

		private void setVisible(boolean pVisible) {
			mText.setVisible(pVisible && mIsEnable);
		}
	}
}
