// Stand-in for the engine's IModifier: something that changes an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by at most pSecondsElapsed and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Starts over, so a loop or a sequence can run it again. */
	void reset();
}
