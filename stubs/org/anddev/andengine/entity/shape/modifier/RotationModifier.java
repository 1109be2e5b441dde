// Stand-in for the engine's RotationModifier: the rotation changes linearly from one angle (degrees) to another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class RotationModifier extends DurationShapeModifier {
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		super(pDuration);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	@Override
	protected void onSetValues(IShape pShape, float pPercentage) {
		pShape.setRotation(getValue(mFromRotation, mToRotation, pPercentage));
	}
}
