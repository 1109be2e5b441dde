// Stand-in for the engine's LoopShapeModifier: repeats its child forever, or a total number of passes.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class LoopShapeModifier implements IShapeModifier {
	private static final int LOOP_CONTINUOUS = -1;

	private final IShapeModifierListener mShapeModifierListener;
	private final int mLoopCount;
	private final IShapeModifier mShapeModifier;
	private int mLoopsDone;
	private boolean mFinished;

	/** Ends only when the shape's modifiers are cleared. */
	public LoopShapeModifier(IShapeModifier pShapeModifier) {
		this(null, LOOP_CONTINUOUS, pShapeModifier);
	}

	/** Runs the child pLoopCount times in all, then calls the listener once. */
	public LoopShapeModifier(IShapeModifierListener pShapeModifierListener, int pLoopCount, IShapeModifier pShapeModifier) {
		mShapeModifierListener = pShapeModifierListener;
		mLoopCount = pLoopCount;
		mShapeModifier = pShapeModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		if(mFinished) {
			return 0;
		}
		float secondsLeft = pSecondsElapsed;
		while(true) {
			secondsLeft -= mShapeModifier.onUpdate(secondsLeft, pShape);
			if(!mShapeModifier.isFinished()) {
				break;
			}
			mLoopsDone++;
			if(mLoopCount != LOOP_CONTINUOUS && mLoopsDone >= mLoopCount) {
				mFinished = true;
				if(mShapeModifierListener != null) {
					mShapeModifierListener.onModifierFinished(this, pShape);
				}
				break;
			}
			mShapeModifier.reset();
			if(secondsLeft <= 0) {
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
		mLoopsDone = 0;
		mFinished = false;
		mShapeModifier.reset();
	}
}
