package com.nordelio.games.gameplay;

import java.lang.reflect.Field;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.Text;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.scene.GameScene;

/**
 * Plays a level for the chick tests: leads the crab by swipes, waits on the real clock for a tile
 * or a state, and reads the scene's private state where the screen shows nothing better.
 */
abstract class CrabRoute {
	interface Check {
		boolean met() throws Exception;
	}

	GameDriver mDriver;
	GameScene mScene;
	Shape mCrab;
	/** Whether waiting also closes the game's hints, not only the map's tips. */
	boolean mCloseHints;

	/** Opens the level through the saved game info and the mode index, then plays it from the menu. */
	void play(int pMode, int pInside) throws Exception {
		mDriver = GameDriver.firstRun();
		if (pInside > 0) {
			mDriver.mActivity.getMGameInfo().updateEnableByIndex(pMode, 0, pInside, true);
			mDriver.mActivity.setGameInfo();
			mDriver = GameDriver.launch();
		}
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = pMode;
		mScene = mDriver.playLevel(pMode, pInside);
		mCrab = (Shape) field(mScene, "mSpriteCrab");
	}

	static Object field(Object pObject, String pName) throws Exception {
		for (Class<?> type = pObject.getClass(); ; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				return field.get(pObject);
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	/** The HUD's text of a colour: mTextEgg (eggs held) or mTextChick (delivered/needed). */
	String hud(String pTexts, int pType) throws Exception {
		return ((Text[]) field(mScene, pTexts))[pType].getText();
	}

	int count(String pList) throws Exception {
		return ((List<?>) field(mScene, pList)).size();
	}

	static int column(Shape pShape) {
		return (int) ((pShape.getX() + 32) / 64);
	}

	static int row(Shape pShape) {
		return (int) ((pShape.getY() + 32) / 64);
	}

	/** A swipe from the middle of the screen: pX, pY give the direction. */
	void swipe(int pX, int pY) {
		mDriver.swipe(400, 240, 400 + 100 * pX, 240 + 100 * pY);
	}

	/** Lets time pass until pCheck holds, closing the map's tips (and hints) on the way. */
	void until(Check pCheck, long pMillis) throws Exception {
		long end = System.currentTimeMillis() + pMillis;
		while (!pCheck.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			mDriver.run(10);
			Scene top = mDriver.top();
			if (top != mDriver.scene() && (GameDriver.findText(top, "Tip") != null
					|| mCloseHints && GameDriver.findText(top, "How to play") != null)) {
				mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "OK"));
			}
		}
	}

	void untilTile(final int pColumn, final int pRow) throws Exception {
		until(() -> (pColumn < 0 || column(mCrab) == pColumn) && (pRow < 0 || row(mCrab) == pRow), 15000);
	}

	void untilStopped() throws Exception {
		until(() -> mCrab.getVelocityX() == 0 && mCrab.getVelocityY() == 0, 15000);
	}
}
