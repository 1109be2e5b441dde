// Stand-in for the engine's AlphaModifier: alpha changes linearly from one value to another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class AlphaModifier extends DurationShapeModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValues(IShape pShape, float pPercentage) {
		pShape.setAlpha(getValue(mFromAlpha, mToAlpha, pPercentage));
	}
}
