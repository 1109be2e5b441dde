// Stand-in for the engine's Scene: layers, update handlers, a child scene (dialog), touch areas and touch listener.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import android.view.MotionEvent;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
	private final Layer[] mLayers;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private ITouchArea mBoundTouchArea;
	private boolean mBackgroundEnabled = true;
	private boolean mVisible = true;

	public Scene(int pLayerCount) {
		mLayers = new Layer[pLayerCount];
		for(int i = 0; i < pLayerCount; i++) {
			mLayers[i] = new Layer();
		}
	}

	public int getLayerCount() {
		return mLayers.length;
	}

	/** Layer 0 draws first (bottom). */
	public Layer getLayer(int pLayerIndex) {
		return mLayers[pLayerIndex];
	}

	public Layer getBottomLayer() {
		return mLayers[0];
	}

	public Layer getTopLayer() {
		return mLayers[mLayers.length - 1];
	}

	/** This scene keeps being drawn under the child; pModalUpdate pauses its own update, pModalTouch keeps touches from it. */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** When on, an area that took a DOWN gets the rest of that gesture. */
	public void setTouchAreaBindingEnabled(boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.remove(pTouchArea);
		if(mBoundTouchArea == pTouchArea) {
			mBoundTouchArea = null;
		}
	}

	/** With the background off the scene under this one shows through (nothing is drawn here). */
	public void setBackgroundEnabled(boolean pBackgroundEnabled) {
		mBackgroundEnabled = pBackgroundEnabled;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	/** Runs the update handlers and every layer's entities (unless a child pauses it), then the child scene. */
	public void onUpdate(float pSecondsElapsed) {
		if(mChildScene == null || !mChildSceneModalUpdate) {
			for(IUpdateHandler updateHandler : mUpdateHandlers.toArray(new IUpdateHandler[mUpdateHandlers.size()])) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
			for(Layer layer : mLayers) {
				layer.onUpdate(pSecondsElapsed);
			}
		}
		final Scene childScene = mChildScene;
		if(childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Scene coordinates in; the child scene first, then the touch areas (top first, hidden ones too), then the listener. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final Scene childScene = mChildScene;
		if(childScene != null && (childScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
			return true;
		}
		final TouchEvent touchEvent = convertSceneTouchEvent(pSceneTouchEvent);
		final int action = touchEvent.getAction();
		if(action == MotionEvent.ACTION_DOWN) {
			mBoundTouchArea = null;
		} else if(mBoundTouchArea != null) {
			final ITouchArea boundTouchArea = mBoundTouchArea;
			if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mBoundTouchArea = null;
			}
			if(onAreaTouched(boundTouchArea, touchEvent)) {
				return true;
			}
			return onSceneTouchListener(touchEvent);
		}
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
		for(int i = mLayers.length - 1; i >= 0; i--) {
			touchAreas.addAll(mLayers[i].getTouchAreas());
		}
		for(int i = touchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas.get(i);
			if(touchArea.contains(touchEvent.getX(), touchEvent.getY()) && onAreaTouched(touchArea, touchEvent)) {
				if(mTouchAreaBindingEnabled && action == MotionEvent.ACTION_DOWN) {
					mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return onSceneTouchListener(touchEvent);
	}

	/** The event in the coordinates this scene's content is laid out in; the scene's own by default. */
	protected TouchEvent convertSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return pSceneTouchEvent;
	}

	private boolean onSceneTouchListener(TouchEvent pTouchEvent) {
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pTouchEvent);
	}

	private boolean onAreaTouched(ITouchArea pTouchArea, TouchEvent pTouchEvent) {
		return pTouchArea.onAreaTouched(pTouchEvent, pTouchEvent.getX() - pTouchArea.getX(), pTouchEvent.getY() - pTouchArea.getY());
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	public interface ITouchArea {
		float getX();

		float getY();

		boolean contains(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
