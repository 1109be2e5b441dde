// Stand-in for the engine's Rectangle: a filled, coloured rectangle (nothing is drawn).
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Rectangle extends Shape {
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;

	public Rectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/** Each 0..1. */
	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		setAlpha(pAlpha);
	}
}
