package com.nordelio.games;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.res.SMSConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.stub.payment.PaymentService;

/**
 * Drives the running game for the game tests: starts the launcher activity, lets real time pass
 * while the main looper runs the engine's frames, touches its view, presses keys and finds what a
 * screen shows.
 */
public class GameDriver {
	public final F2FGameActivity mActivity;

	private GameDriver(F2FGameActivity pActivity) {
		mActivity = pActivity;
	}

	/**
	 * A first run: no saved data, the settings as shipped, the payment unpaid.
	 */
	public static GameDriver firstRun() {
		File[] files = new File(TablePath.GAME_PATH).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		CommonPortConst.isNoSDCard = false;
		CommonConst.GAME_MUSIC_ON = true;
		CommonConst.GAME_HELP_SHOW = true;
		CommonConst.ENBALE_SHOW_INVITE_DIALOG = true;
		CommonConst.PASS_LEVEL_NUM = 0;
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 0;
		CommonConst.IS_GAMEOVER = false;
		CommonConst.ENABLE_SHOW_ADVIEW = true;
		Const.GAME_MODEID = 0;
		SMSConst.SMS_STATUS = -1;
		PaymentService.setPaid(false);
		F2FGameActivity.getTableLoad().mTotalScore = 0;
		return launch();
	}

	/**
	 * A new activity on the data saved so far, as after a restart.
	 */
	public static GameDriver launch() {
		GameDriver driver = new GameDriver(Robolectric.buildActivity(F2FGameActivity.class).setup().get());
		driver.run(100);
		return driver;
	}

	/**
	 * Lets pMillis of real time pass while the main looper runs.
	 */
	public void run(long pMillis) {
		long end = System.currentTimeMillis() + pMillis;
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		} while (System.currentTimeMillis() < end);
	}

	public Scene scene() {
		return mActivity.getEngine().getScene();
	}

	/**
	 * The scene on top: the deepest child scene, or the scene itself.
	 */
	public Scene top() {
		Scene scene = scene();
		while (scene.getChildScene() != null) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	private View view() {
		return ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int pAction, float pX, float pY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX, pY, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A swipe in view pixels (camera pixels of the screen), with a move half way.
	 */
	public void swipe(float pFromX, float pFromY, float pToX, float pToY) {
		touch(MotionEvent.ACTION_DOWN, pFromX, pFromY);
		run(30);
		touch(MotionEvent.ACTION_MOVE, (pFromX + pToX) / 2, (pFromY + pToY) / 2);
		run(30);
		touch(MotionEvent.ACTION_UP, pToX, pToY);
		run(50);
	}

	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
		run(50);
	}

	/**
	 * Taps the middle of a shape of the game world (scene coordinates, seen through the camera).
	 */
	public void tapInScene(Shape pShape) {
		Camera camera = mActivity.getEngine().getCamera();
		tap((pShape.getX() + pShape.getWidth() / 2 - camera.getMinX()) * camera.getZoomFactor(),
				(pShape.getY() + pShape.getHeight() / 2 - camera.getMinY()) * camera.getZoomFactor());
	}

	/**
	 * Taps the middle of a shape placed in screen coordinates (menus, dialogs, the HUD).
	 */
	public void tapOnScreen(Shape pShape) {
		tap(pShape.getX() + pShape.getWidth() / 2, pShape.getY() + pShape.getHeight() / 2);
	}

	public void menuKey() {
		mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		run(50);
	}

	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The first text on the scene or its child scenes that holds pPart, or null.
	 */
	public static Text findText(Scene pScene, String pPart) {
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				IEntity entity = layer.getEntity(j);
				if (entity instanceof Text && ((Text) entity).getText().contains(pPart)) {
					return (Text) entity;
				}
			}
		}
		return (pScene.getChildScene() == null) ? null : findText(pScene.getChildScene(), pPart);
	}

	/**
	 * The first entity of that type on the scene's layers, or null.
	 */
	public static <T> T find(Scene pScene, Class<T> pType) {
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				if (pType.isInstance(layer.getEntity(j))) {
					return pType.cast(layer.getEntity(j));
				}
			}
		}
		return null;
	}

	/**
	 * The first sprite showing that region (or a clone of it) on the scene or its child scenes, or
	 * null.
	 */
	public static Sprite findSprite(Scene pScene, TextureRegion pRegion) {
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				IEntity entity = layer.getEntity(j);
				if (entity instanceof Sprite) {
					TextureRegion region = ((Sprite) entity).getTextureRegion();
					if (region.getTexture() == pRegion.getTexture() && region.getWidth() == pRegion.getWidth()
							&& region.getHeight() == pRegion.getHeight()) {
						return (Sprite) entity;
					}
				}
			}
		}
		return (pScene.getChildScene() == null) ? null : findSprite(pScene.getChildScene(), pRegion);
	}

	public TextureRegion region(Resource.TEXTURE pKey) {
		return mActivity.mResource.getTextureRegionByKey(pKey.mKey);
	}

	public TextureRegion region(CommonResource.TEXTURE pKey) {
		return mActivity.commonResource.getTextureRegionByKey(pKey.mKey);
	}

	/**
	 * From the main menu to the level screen of mode pMode (0-based), as a player taps it.
	 */
	public void openLevelScreen(int pMode) {
		tapOnScreen(findText(scene(), "Play"));
		run(300);
		tapOnScreen(findText(scene(), "Mode " + (pMode + 1)));
		// The level screen takes taps 200 ms after it shows
		run(300);
	}

	/**
	 * Taps level pInside (0-based) on the level screen, paging forward first when it is on a later
	 * page.
	 */
	public void tapLevel(int pInside) {
		for (int page = 0; page < pInside / 10; page++) {
			swipe(600, 300, 200, 300);
			run(100);
		}
		try {
			java.lang.reflect.Field cells = scene().getClass().getDeclaredField("mSpriteSubLevels");
			cells.setAccessible(true);
			tapOnScreen(((Sprite[]) cells.get(scene()))[pInside % 10]);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		run(300);
	}

	/**
	 * From the main menu into an open level: the shop's Start, the help (on a first play) and the
	 * start hint's OK; the crab then stands on its start tile.
	 */
	public GameScene playLevel(int pMode, int pInside) {
		openLevelScreen(pMode);
		tapLevel(pInside);
		tapOnScreen(findSprite(top(), region(Resource.TEXTURE.GAME_BG_START)));
		run(100);
		Sprite close = findSprite(top(), region(CommonResource.TEXTURE.BUTTON_CLOSE));
		if (close != null) {
			tapOnScreen(close);
			run(100);
		}
		tapOnScreen(findText(top(), "OK"));
		run(300);
		return mActivity.getmGameScene();
	}
}
