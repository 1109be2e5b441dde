package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.scene.dialog.EmptyDialog;
import com.nordelio.games.scene.GameScene;

/**
 * Swipes steer the crab tile by tile, walls stop it, the map's edges wrap, the camera
 * follows, and a pinch zooms for a while.
 */
@RunWith(RobolectricTestRunner.class)
public class SteeringTest {

	/** Level pInside of the first mode, opened through the saved game info and played. */
	static GameDriver play(int pInside) {
		GameDriver game = GameDriver.firstRun();
		game.mActivity.getMGameInfo().updateEnableByIndex(0, 0, pInside, true);
		game.mActivity.setGameInfo();
		game = GameDriver.launch();
		game.playLevel(0, pInside);
		return game;
	}

	static Object field(Object pOwner, String pName) {
		try {
			Field field = pOwner.getClass().getDeclaredField(pName);
			field.setAccessible(true);
			return field.get(pOwner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static Shape crab(GameDriver pGame) {
		return (Shape) field(pGame.mActivity.getmGameScene(), "mSpriteCrab");
	}

	/** The crab's tile as {row, column}; the crab is a tile in size. */
	static int[] tile(GameDriver pGame) {
		Shape crab = crab(pGame);
		return new int[] { (int) ((crab.getY() + 32) / 64), (int) ((crab.getX() + 32) / 64) };
	}

	/** Runs until the crab stands (or pMillis pass), then a little more. */
	static void runUntilStill(GameDriver pGame, long pMillis) {
		long end = System.currentTimeMillis() + pMillis;
		do {
			pGame.run(50);
		} while (System.currentTimeMillis() < end && (crab(pGame).getVelocityX() != 0 || crab(pGame).getVelocityY() != 0));
		pGame.run(50);
	}

	/** A touch of pCount fingers at (pX0, 240) and (pX1, 240), straight into the view. */
	private static void fingers(GameDriver pGame, int pAction, int pCount, float pX0, float pX1) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pCount];
		for (int i = 0; i < pCount; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = (i == 0) ? pX0 : pX1;
			coords[i].y = 240;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		View view = ((ViewGroup) pGame.mActivity.findViewById(android.R.id.content)).getChildAt(0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void swipesSteerWrapAndCameraFollowsAndPinchZoomsForAWhile() {
		// Level 0_3: the crab starts at row 1, column 1; row 4 is open at both edges
		GameDriver game = play(2);
		GameScene scene = game.mActivity.getmGameScene();
		Camera camera = game.mActivity.getEngine().getCamera();

		// The wall on the left stops it at once
		game.swipe(400, 240, 200, 240);
		runUntilStill(game, 300);
		assertEquals(64, crab(game).getX(), 0);

		// Down, and left where the left side opens: through the left edge, in again from the
		// right, until the wall at column 12
		game.swipe(400, 100, 400, 300);
		game.swipe(400, 300, 200, 300);
		game.run(800);
		assertEquals(64, crab(game).getX(), 0);
		assertTrue(crab(game).getVelocityY() > 0);
		runUntilStill(game, 6000);
		assertEquals(256, crab(game).getY(), 0);
		assertEquals(832, crab(game).getX(), 0);
		// The camera centres the crab, held inside the 960x640 map
		assertEquals(160, camera.getMinX(), 0);
		assertEquals(256 + 32 - 240, camera.getMinY(), 0);

		// Two fingers spread from 40 to 80 pixels: zoom 2, the HUD hidden meanwhile
		fingers(game, MotionEvent.ACTION_DOWN, 1, 300, 0);
		fingers(game, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 300, 340);
		fingers(game, MotionEvent.ACTION_MOVE, 2, 280, 360);
		assertFalse(scene.getHud().isVisible());
		fingers(game, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 280, 360);
		fingers(game, MotionEvent.ACTION_UP, 1, 280, 0);
		long start = System.currentTimeMillis();
		game.run(1200);
		assertEquals(2, camera.getZoomFactor(), 0);
		assertTrue(scene.getChildScene() instanceof EmptyDialog);

		// The session ends by itself some seconds later and gives the HUD back
		while (!scene.getHud().isVisible() && System.currentTimeMillis() - start < 9000) {
			game.run(100);
		}
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertTrue(scene.getHud().isVisible());
		assertSame(scene, game.top());
		game.run(1100);
		assertEquals(1, camera.getZoomFactor(), 0);
	}

	@Test
	public void tinyAndDiagonalSwipesAreIgnored() {
		// Level 0_1: open ground around the crab at row 2, column 2
		GameDriver game = play(0);
		// The swipe counts from its last move: 2 pixels, then equal sides
		game.swipe(400, 240, 404, 240);
		game.swipe(400, 240, 500, 340);
		game.run(300);
		assertEquals(0, crab(game).getVelocityX(), 0);
		assertEquals(0, crab(game).getVelocityY(), 0);
		// 4 pixels down is enough
		game.swipe(400, 240, 400, 248);
		game.run(100);
		assertEquals(110, crab(game).getVelocityY(), 0);
	}
}
