// Stands in for AndEngine's ScrollDetector: reports each move of the first finger, in surface pixels since the last event.
package org.anddev.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mEnabled = true;
	private boolean mTracking;
	private int mPointerID;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	/** While disabled every event is ignored. */
	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
	}

	/** Distances are taken from the surface event, so camera scroll and zoom do not change them. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		if(!this.mEnabled) {
			return false;
		}
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		switch(pTouchEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.startTracking(motionEvent, 0);
				return true;
			case MotionEvent.ACTION_MOVE:
				final int pointerIndex = this.mTracking ? motionEvent.findPointerIndex(this.mPointerID) : -1;
				if(pointerIndex < 0) {
					// A gesture whose DOWN went elsewhere is followed from its first move on.
					this.startTracking(motionEvent, 0);
					return false;
				}
				final float distanceX = motionEvent.getX(pointerIndex) - this.mLastX;
				final float distanceY = motionEvent.getY(pointerIndex) - this.mLastY;
				this.mLastX = motionEvent.getX(pointerIndex);
				this.mLastY = motionEvent.getY(pointerIndex);
				this.mScrollDetectorListener.onScroll(this, pTouchEvent, distanceX, distanceY);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.mTracking = false;
				return true;
			default:
				return false;
		}
	}

	private void startTracking(final MotionEvent pMotionEvent, final int pPointerIndex) {
		this.mTracking = true;
		this.mPointerID = pMotionEvent.getPointerId(pPointerIndex);
		this.mLastX = pMotionEvent.getX(pPointerIndex);
		this.mLastY = pMotionEvent.getY(pPointerIndex);
	}

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}
}
