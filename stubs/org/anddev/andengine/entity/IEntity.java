// Stand-in for the engine's IEntity: what a layer holds and updates every frame. Nothing is drawn.
package org.anddev.andengine.entity;

public interface IEntity {
	void onUpdate(float pSecondsElapsed);
}
