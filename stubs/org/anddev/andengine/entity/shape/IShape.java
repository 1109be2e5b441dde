// Stand-in for the engine's IShape: what a shape modifier sets on the shape it runs on.
package org.anddev.andengine.entity.shape;

public interface IShape {
	void setPosition(float pX, float pY);

	void setAlpha(float pAlpha);

	void setScale(float pScale);

	void setRotation(float pRotation);
}
