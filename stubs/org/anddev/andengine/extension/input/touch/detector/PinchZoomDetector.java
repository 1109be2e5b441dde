// Stands in for AndEngine's PinchZoomDetector: two fingers down make a pinch; the factor is the finger span over the span at start.
package org.anddev.andengine.extension.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	private boolean mZooming;
	private float mStartSpan;
	private float mZoomFactor;

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) throws MultiTouchException {
		if(!MultiTouch.isSupportedByAndroidVersion()) {
			throw new MultiTouchException();
		}
		this.mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	/** True from the second finger going down until one of the two goes up. */
	public boolean isZooming() {
		return this.mZooming;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		switch(pTouchEvent.getAction()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if(!this.mZooming && motionEvent.getPointerCount() >= 2 && getSpan(motionEvent) > 0) {
					this.mZooming = true;
					this.mStartSpan = getSpan(motionEvent);
					this.mZoomFactor = 1;
					this.mPinchZoomDetectorListener.onPinchZoomStarted(this, pTouchEvent);
				}
				return this.mZooming;
			case MotionEvent.ACTION_MOVE:
				if(this.mZooming) {
					this.mZoomFactor = getSpan(motionEvent) / this.mStartSpan;
					this.mPinchZoomDetectorListener.onPinchZoom(this, pTouchEvent, this.mZoomFactor);
				}
				return this.mZooming;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(this.mZooming) {
					this.mZooming = false;
					this.mPinchZoomDetectorListener.onPinchZoomFinished(this, pTouchEvent, this.mZoomFactor);
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	/** Distance between the first two fingers, in surface pixels. */
	private static float getSpan(final MotionEvent pMotionEvent) {
		final float dx = pMotionEvent.getX(1) - pMotionEvent.getX(0);
		final float dy = pMotionEvent.getY(1) - pMotionEvent.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}
}
