// Stand-in for the engine's ParallelShapeModifier: runs its children together; done when all are done.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier implements IShapeModifier {
	private final IShapeModifier[] mShapeModifiers;
	private boolean mFinished;

	public ParallelShapeModifier(IShapeModifier... pShapeModifiers) {
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		if(mFinished) {
			return 0;
		}
		float secondsUsed = 0;
		boolean finished = true;
		for(IShapeModifier shapeModifier : mShapeModifiers) {
			if(!shapeModifier.isFinished()) {
				secondsUsed = Math.max(secondsUsed, shapeModifier.onUpdate(pSecondsElapsed, pShape));
			}
			finished &= shapeModifier.isFinished();
		}
		mFinished = finished;
		return finished ? secondsUsed : pSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mFinished = false;
		for(IShapeModifier shapeModifier : mShapeModifiers) {
			shapeModifier.reset();
		}
	}
}
