// Stand-in for the engine's BaseGameActivity: loads engine and scene, shows a plain View feeding the engine touches.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Loads engine, resources and scene in onCreate and starts the engine on resume; its content is a
 * plain View that draws nothing and passes touches on, where AndEngine shows an OpenGL render
 * surface.
 */
public abstract class BaseGameActivity extends Activity {
	private Engine mGameEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public Engine getEngine() {
		return mGameEngine;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mGameEngine = onLoadEngine();
		final EngineOptions engineOptions = mGameEngine.getEngineOptions();
		if(engineOptions.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(engineOptions.getScreenOrientation() == EngineOptions.ScreenOrientation.LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final View view = new View(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View pView, MotionEvent pMotionEvent) {
				// Always taken, so the view keeps getting the rest of every gesture.
				mGameEngine.onTouch(pMotionEvent);
				return true;
			}
		});
		setContentView(view);
		onLoadResources();
		mGameEngine.setScene(onLoadScene());
		onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGameEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGameEngine.stop();
	}
}
