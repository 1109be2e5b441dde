// Stand-in for the engine's TouchEvent: an action and a point, with the MotionEvent it came from.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final int mAction;
	private final float mX;
	private final float mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(int pAction, float pX, float pY, MotionEvent pMotionEvent) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mMotionEvent = pMotionEvent;
	}

	/** The masked action: MotionEvent's ACTION_DOWN, ACTION_MOVE, ACTION_UP, ACTION_POINTER_DOWN... */
	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	/** The surface event, in view pixels, with every pointer (for the detectors). */
	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
