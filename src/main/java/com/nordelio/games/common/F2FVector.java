package com.nordelio.games.common;

/**
 * A point or offset of two floats.
 */
public class F2FVector {
	private float mX;
	private float mY;

	public F2FVector(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
