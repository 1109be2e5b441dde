// Stands in for AndEngine's SurfaceScrollDetector: a ScrollDetector whose distances are surface (view) pixels.
package org.anddev.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {

	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}
}
