// Stand-in for the engine's RatioResolutionPolicy: keeps the camera's width to height ratio (nothing is laid out).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}
}
