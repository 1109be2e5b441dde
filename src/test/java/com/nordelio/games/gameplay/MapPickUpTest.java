package com.nordelio.games.gameplay;

import static com.nordelio.games.gameplay.SteeringTest.crab;
import static com.nordelio.games.gameplay.SteeringTest.field;
import static com.nordelio.games.gameplay.SteeringTest.play;
import static com.nordelio.games.gameplay.SteeringTest.runUntilStill;
import static com.nordelio.games.gameplay.SteeringTest.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.framework.R;
import com.nordelio.games.scene.GameScene;

/**
 * What the crab meets on the map: eggs and stones, trigger areas, bomb houses.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickUpTest {

	private static String eggCount(GameScene pScene, int pType) {
		return ((ChangeableText[]) field(pScene, "mTextEgg"))[pType].getText();
	}

	/** Runs until the crab's row (pIndex 0) or column (1) is at least pAtLeast. */
	private static void runUntilTile(GameDriver pGame, int pIndex, int pAtLeast) {
		long end = System.currentTimeMillis() + 8000;
		while (tile(pGame)[pIndex] < pAtLeast && System.currentTimeMillis() < end) {
			pGame.run(20);
		}
	}

	/** Runs until a dialog holding pPart shows (or pMillis pass); returns that dialog, or null. */
	private static Scene runUntilDialog(GameDriver pGame, String pPart, long pMillis) {
		long end = System.currentTimeMillis() + pMillis;
		while (System.currentTimeMillis() < end) {
			pGame.run(20);
			if (GameDriver.findText(pGame.top(), pPart) != null) {
				return pGame.top();
			}
		}
		return null;
	}

	private static void ok(GameDriver pGame) {
		pGame.tapOnScreen(GameDriver.findText(pGame.top(), "OK"));
	}

	@Test
	public void eggsRaiseHudCountsAndSpeedStoneSpeedsTheCrab() {
		// Level 0_3: eggs of colours 1 and 2 on row 1, a speed stone at row 4, column 13
		GameDriver game = play(2);
		GameScene scene = game.mActivity.getmGameScene();
		game.swipe(100, 240, 400, 240);
		runUntilStill(game, 8000);
		assertArrayEquals(new int[] { 1, 13 }, tile(game));
		assertEquals("0", eggCount(scene, 0));
		assertEquals("1", eggCount(scene, 1));
		assertEquals("1", eggCount(scene, 2));

		game.swipe(400, 100, 400, 300);
		game.run(300);
		assertEquals(110, crab(game).getVelocityY(), 0);
		runUntilTile(game, 0, 5);
		assertEquals(220, crab(game).getVelocityY(), 0);
	}

	@Test
	public void powerStonePowersTheCrabForItsTimeAndItKillsABear() {
		// Level 0_4: a tip on row 1, the power stone at row 3, column 8, a bear below
		GameDriver game = play(3);
		game.swipe(100, 240, 400, 240);
		assertNotNull(runUntilDialog(game, "power stone", 3000));
		ok(game);
		runUntilTile(game, 1, 5);
		// Down at column 9, the first opening, then left along row 3 over the stone
		game.swipe(400, 100, 400, 300);
		runUntilTile(game, 0, 2);
		game.swipe(400, 300, 100, 300);
		long start = System.currentTimeMillis();
		runUntilStill(game, 3000);
		assertArrayEquals(new int[] { 3, 6 }, tile(game));
		// The powered frame
		AnimatedSprite crab = (AnimatedSprite) crab(game);
		assertEquals(4, crab.getCurrentTileIndex());

		AnimatedSprite bear = (AnimatedSprite) ((List<?>) field(game.mActivity.getmGameScene(), "mSpriteTurtle")).get(0);
		bear.setPosition(crab.getX(), crab.getY());
		game.run(100);
		assertEquals(8, bear.getCurrentTileIndex());
		assertNotNull(GameDriver.findText(game.scene(), "+ 5"));
		// It blinks, then is gone until it comes back some seconds later
		game.run(1800);
		assertFalse(bear.isVisible());

		while (crab.getCurrentTileIndex() == 4 && System.currentTimeMillis() - start < 9000) {
			game.run(100);
		}
		assertTrue(System.currentTimeMillis() - start >= 6000);
		assertEquals(0, crab.getCurrentTileIndex());
	}

	@Test
	public void triggerAreaShowsItsTipOnce() {
		// Level 0_1: the crab at row 2, column 2, a trigger area two tiles to its right
		GameDriver game = play(0);
		GameScene scene = game.mActivity.getmGameScene();
		String tip = game.mActivity.getString(R.string.str_dynamic_dialog_001);
		game.swipe(100, 240, 400, 240);
		Scene dialog = runUntilDialog(game, tip, 3000);
		assertNotNull(GameDriver.findText(dialog, "Tip"));
		assertArrayEquals(new int[] { 2, 4 }, tile(game));
		ok(game);
		runUntilTile(game, 1, 6);
		// Back over it to the left wall without a stop
		game.swipe(400, 240, 100, 240);
		runUntilStill(game, 5000);
		assertArrayEquals(new int[] { 2, 1 }, tile(game));
		assertSame(scene, game.top());
	}

	@Test
	public void bombHouseHintShowsOncePerVisit() {
		// Level 0_5: a tip on row 1, the bomb house (2 chickens) at row 3, column 8
		GameDriver game = play(4);
		GameScene scene = game.mActivity.getmGameScene();
		game.swipe(100, 240, 400, 240);
		assertNotNull(runUntilDialog(game, "bomb house opens", 3000));
		ok(game);
		runUntilTile(game, 1, 6);
		// Down at column 9, then left into the house
		game.swipe(400, 100, 400, 300);
		runUntilTile(game, 0, 2);
		game.swipe(400, 300, 100, 300);
		String hint = "The bomb house needs 2 chickens.";
		assertNotNull(runUntilDialog(game, hint, 3000));
		assertArrayEquals(new int[] { 3, 8 }, tile(game));
		ok(game);
		// Still in the house, then through it to the wall: no second hint
		assertNull(runUntilDialog(game, hint, 1500));
		assertArrayEquals(new int[] { 3, 7 }, tile(game));
		assertSame(scene, game.top());

		// A new visit shows it again
		game.swipe(100, 300, 400, 300);
		assertNotNull(runUntilDialog(game, hint, 3000));
	}
}
