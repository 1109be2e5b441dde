// Stand-in for the engine's Camera: the visible rectangle of the scene (centre, size, zoom, bounds), its chase shape and HUD.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.Shape;

public class Camera {
	private final float mSurfaceWidth;
	private final float mSurfaceHeight;
	protected float mCenterX;
	protected float mCenterY;
	protected float mZoomFactor = 1;
	private boolean mBoundsEnabled;
	private float mBoundsMinX;
	private float mBoundsMaxX;
	private float mBoundsMinY;
	private float mBoundsMaxY;
	private Shape mChaseShape;
	private HUD mHUD;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mSurfaceWidth = pWidth;
		mSurfaceHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	/** Left edge of the visible area, in scene coordinates. */
	public float getMinX() {
		return mCenterX - getWidth() / 2;
	}

	public float getMinY() {
		return mCenterY - getHeight() / 2;
	}

	/** Visible width in scene units (the camera's width over the zoom). */
	public float getWidth() {
		return mSurfaceWidth / mZoomFactor;
	}

	public float getHeight() {
		return mSurfaceHeight / mZoomFactor;
	}

	public float getZoomFactor() {
		return mZoomFactor;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		ensureInBounds();
	}

	public void offsetCenter(float pX, float pY) {
		setCenter(mCenterX + pX, mCenterY + pY);
	}

	public void setBounds(float pBoundsMinX, float pBoundsMaxX, float pBoundsMinY, float pBoundsMaxY) {
		mBoundsMinX = pBoundsMinX;
		mBoundsMaxX = pBoundsMaxX;
		mBoundsMinY = pBoundsMinY;
		mBoundsMaxY = pBoundsMaxY;
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
		ensureInBounds();
	}

	/** From the next update on, the camera centres on the shape's centre every frame, hidden or not. */
	public void setChaseShape(Shape pChaseShape) {
		mChaseShape = pChaseShape;
	}

	public HUD getHUD() {
		return mHUD;
	}

	/** The HUD is laid out in this camera's screen coordinates and updated and touched with the scene. */
	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
		if(pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void onUpdate(float pSecondsElapsed) {
		if(mChaseShape != null) {
			setCenter(mChaseShape.getX() + mChaseShape.getWidth() / 2, mChaseShape.getY() + mChaseShape.getHeight() / 2);
		}
	}

	/** Keeps the visible area inside the bounds (centred on them when it is larger). */
	protected void ensureInBounds() {
		if(!mBoundsEnabled) {
			return;
		}
		mCenterX = getBoundedCenter(mCenterX, getWidth(), mBoundsMinX, mBoundsMaxX);
		mCenterY = getBoundedCenter(mCenterY, getHeight(), mBoundsMinY, mBoundsMaxY);
	}

	private static float getBoundedCenter(float pCenter, float pSize, float pBoundsMin, float pBoundsMax) {
		if(pSize >= pBoundsMax - pBoundsMin) {
			return (pBoundsMin + pBoundsMax) / 2;
		} else if(pCenter - pSize / 2 < pBoundsMin) {
			return pBoundsMin + pSize / 2;
		} else if(pCenter + pSize / 2 > pBoundsMax) {
			return pBoundsMax - pSize / 2;
		}
		return pCenter;
	}
}
