// Stand-in for the engine's Engine: scene, camera and managers; frames on the main looper in real time; touches.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long FRAME_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private Vibrator mVibrator;
	private boolean mRunning;
	private long mLastTickNanos;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = System.nanoTime();
			final float secondsElapsed = (now - mLastTickNanos) / 1000000000f;
			mLastTickNanos = now;
			onUpdate(secondsElapsed);
			if(mRunning) {
				mHandler.postDelayed(this, FRAME_MILLISECONDS);
			}
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	/** Frames run on the main looper about every 16 ms until stop(). */
	public void start() {
		if(!mRunning) {
			mRunning = true;
			mLastTickNanos = System.nanoTime();
			mHandler.postDelayed(mFrame, FRAME_MILLISECONDS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/** One frame: the engine's update handlers, the scene (and its child), the HUD, then the camera. */
	public void onUpdate(float pSecondsElapsed) {
		for(IUpdateHandler updateHandler : mUpdateHandlers.toArray(new IUpdateHandler[mUpdateHandlers.size()])) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		final Scene scene = mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		final HUD hud = mCamera.getHUD();
		if(hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		mCamera.onUpdate(pSecondsElapsed);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	/** Takes the device's vibrator; false when there is none. */
	public boolean enableVibrator(Context pContext) {
		mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return mVibrator != null && mVibrator.hasVibrator();
	}

	/** Does nothing until enableVibrator. */
	public void vibrate(long pMilliseconds) {
		if(mVibrator != null) {
			mVibrator.vibrate(pMilliseconds);
		}
	}

	/**
	 * A view event (1 view pixel = 1 camera pixel) goes to the scene in scene coordinates: the camera's
	 * top-left plus the point over the zoom. The visible HUD's touch areas come first.
	 */
	public boolean onTouch(MotionEvent pMotionEvent) {
		final Scene scene = mScene;
		final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getActionMasked(),
				mCamera.getMinX() + pMotionEvent.getX() / mCamera.getZoomFactor(),
				mCamera.getMinY() + pMotionEvent.getY() / mCamera.getZoomFactor(),
				pMotionEvent);
		final HUD hud = mCamera.getHUD();
		if(hud != null && hud.isVisible() && hud.onSceneTouchEvent(touchEvent)) {
			return true;
		}
		return scene != null && scene.onSceneTouchEvent(touchEvent);
	}
}
