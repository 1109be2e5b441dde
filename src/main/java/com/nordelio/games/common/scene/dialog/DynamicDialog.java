package com.nordelio.games.common.scene.dialog;

/**
 * A map area that shows the tip of its type once, when the crab enters it.
 */
public class DynamicDialog {
	private int mType;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private boolean isDisplayed = false;

	public DynamicDialog(int pType, float pX, float pY, float pWidth, float pHeight) {
		mType = pType;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public boolean isDisplayed() {
		return isDisplayed;
	}

	public void setDisplayed(boolean pDisplayed) {
		isDisplayed = pDisplayed;
	}

	public int getmType() {
		return mType;
	}

	public float getmX() {
		return mX;
	}

	public float getmY() {
		return mY;
	}

	public float getmWidth() {
		return mWidth;
	}

	public float getmHeight() {
		return mHeight;
	}
}
