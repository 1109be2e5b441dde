// Stand-in for the engine's SequenceShapeModifier: runs its children one after another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;
	private boolean mFinished;

	public SequenceShapeModifier(IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	/** The listener is called once, when the last child ends. */
	public SequenceShapeModifier(IShapeModifierListener pShapeModifierListener, IShapeModifier... pShapeModifiers) {
		mShapeModifierListener = pShapeModifierListener;
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		if(mFinished) {
			return 0;
		}
		float secondsLeft = pSecondsElapsed;
		while(true) {
			final IShapeModifier current = mShapeModifiers[mCurrentIndex];
			secondsLeft -= current.onUpdate(secondsLeft, pShape);
			if(!current.isFinished()) {
				break;
			}
			mCurrentIndex++;
			if(mCurrentIndex == mShapeModifiers.length) {
				mFinished = true;
				if(mShapeModifierListener != null) {
					mShapeModifierListener.onModifierFinished(this, pShape);
				}
				break;
			}
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mCurrentIndex = 0;
		mFinished = false;
		for(IShapeModifier shapeModifier : mShapeModifiers) {
			shapeModifier.reset();
		}
	}
}
