// Stand-in for the engine's CameraScene: content laid out in camera (screen) coordinates, unmoved by scroll and zoom.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	private Camera mCamera;

	public CameraScene(int pLayerCount, Camera pCamera) {
		super(pLayerCount);
		mCamera = pCamera;
	}

	public void setCamera(Camera pCamera) {
		mCamera = pCamera;
	}

	/** Scene point to screen point: the offset from the camera's top-left, times the zoom. */
	@Override
	protected TouchEvent convertSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return new TouchEvent(pSceneTouchEvent.getAction(),
				(pSceneTouchEvent.getX() - mCamera.getMinX()) * mCamera.getZoomFactor(),
				(pSceneTouchEvent.getY() - mCamera.getMinY()) * mCamera.getZoomFactor(),
				pSceneTouchEvent.getMotionEvent());
	}
}
