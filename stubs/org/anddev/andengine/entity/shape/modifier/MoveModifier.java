// Stand-in for the engine's MoveModifier: the position moves linearly, arguments (duration, x1, x2, y1, y2).
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveModifier extends DurationShapeModifier {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		super(pDuration);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onSetValues(IShape pShape, float pPercentage) {
		pShape.setPosition(getValue(mFromX, mToX, pPercentage), getValue(mFromY, mToY, pPercentage));
	}
}
