// Stand-in for the engine's SmoothCamera: the centre and the zoom move toward their targets at capped speeds.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends Camera {
	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private final float mMaxZoomFactorChange;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mTargetZoomFactor = 1;

	/** Velocities in scene units per second, the zoom change in zoom factor per second. */
	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mMaxZoomFactorChange = pMaxZoomFactorChange;
		mTargetCenterX = mCenterX;
		mTargetCenterY = mCenterY;
	}

	public void setMaxVelocityX(float pMaxVelocityX) {
		mMaxVelocityX = pMaxVelocityX;
	}

	public void setMaxVelocityY(float pMaxVelocityY) {
		mMaxVelocityY = pMaxVelocityY;
	}

	/** Sets the target; the centre gets there in the following updates. */
	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	/** Sets the target; the zoom gets there in the following updates. 2 shows half the width. */
	public void setZoomFactor(float pZoomFactor) {
		mTargetZoomFactor = pZoomFactor;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		mZoomFactor = approach(mZoomFactor, mTargetZoomFactor, mMaxZoomFactorChange * pSecondsElapsed);
		mCenterX = approach(mCenterX, mTargetCenterX, mMaxVelocityX * pSecondsElapsed);
		mCenterY = approach(mCenterY, mTargetCenterY, mMaxVelocityY * pSecondsElapsed);
		ensureInBounds();
	}

	/** Linear and capped, so the target is reached in finite time. */
	private static float approach(float pValue, float pTarget, float pMaxStep) {
		if(Math.abs(pTarget - pValue) <= pMaxStep) {
			return pTarget;
		}
		return pTarget > pValue ? pValue + pMaxStep : pValue - pMaxStep;
	}
}
