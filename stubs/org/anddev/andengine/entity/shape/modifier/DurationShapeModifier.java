// Stand-in for the engine's base of the timed shape modifiers: a linear change over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

abstract class DurationShapeModifier implements IShapeModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	DurationShapeModifier(float pDuration) {
		mDuration = pDuration;
	}

	/** Sets the value at pPercentage (0..1) of the way; at 1 exactly the end value. */
	protected abstract void onSetValues(IShape pShape, float pPercentage);

	protected static float getValue(float pFrom, float pTo, float pPercentage) {
		return pPercentage >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		if(mFinished) {
			return 0;
		}
		final float secondsLeft = mDuration - mSecondsElapsed;
		if(pSecondsElapsed >= secondsLeft) {
			// A duration of 0 ends here at once.
			mSecondsElapsed = mDuration;
			mFinished = true;
			onSetValues(pShape, 1);
			return secondsLeft;
		}
		mSecondsElapsed += pSecondsElapsed;
		onSetValues(pShape, mSecondsElapsed / mDuration);
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
