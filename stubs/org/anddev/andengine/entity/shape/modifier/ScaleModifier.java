// Stand-in for the engine's ScaleModifier: the uniform scale changes linearly from one value to another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleModifier extends DurationShapeModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		super(pDuration);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	protected void onSetValues(IShape pShape, float pPercentage) {
		pShape.setScale(getValue(mFromScale, mToScale, pPercentage));
	}
}
