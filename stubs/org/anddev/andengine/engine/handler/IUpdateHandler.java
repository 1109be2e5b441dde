// Stand-in for the engine's IUpdateHandler: called once per frame with the seconds elapsed.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
