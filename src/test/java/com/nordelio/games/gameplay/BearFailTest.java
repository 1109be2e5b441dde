package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.ShopChildScene;
import com.nordelio.games.wayfinder.WayNode;

/**
 * The bear takes chicks to its den; too many lost kills the crab.
 */
@RunWith(RobolectricTestRunner.class)
public class BearFailTest extends CrabRoute {

	private AnimatedSprite bear() throws Exception {
		return (AnimatedSprite) ((List<?>) field(mScene, "mSpriteTurtle")).get(0);
	}

	private int hunted() throws Exception {
		return ((int[]) field(mScene, "mHuntByBearCount"))[0];
	}

	@Test
	public void bearCarriesAChickAlongItsPathToTheDenCage() throws Exception {
		// Level 2: a white egg at (2,3), the white nest at (3,8), the bear at (8,6), its den at (12,7)
		play(0, 1);
		swipe(0, 1);
		untilTile(-1, 3);
		swipe(1, 0);
		untilTile(3, -1);
		swipe(0, 1);
		untilStopped();
		until(() -> count("mChicks") == 1, 2500);
		swipe(1, 0);
		untilTile(6, -1);
		swipe(0, -1);
		untilStopped();
		// The bear roams until a chick hatches, then hunts it, turning only at crossings
		final AnimatedSprite bear = bear();
		until(() -> (Boolean) field(bear, "mHuntChick"), 90000);
		assertEquals(0, count("mChicks"));
		assertEquals(1, hunted());
		until(() -> (Boolean) field(bear, "isFindWay"), 1000);
		List<?> way = (List<?>) field(bear, "mWayToBearNest");
		WayNode last = (WayNode) way.get(way.size() - 1);
		assertEquals(12, last.getColumn());
		assertEquals(7, last.getRow());
		while ((Boolean) field(bear, "mHuntChick")) {
			assertTrue(bear.getCurrentTileIndex() >= 4);
			boolean onWay = false;
			for (Object node : way) {
				onWay |= ((WayNode) node).getColumn() == column(bear) && ((WayNode) node).getRow() == row(bear);
			}
			assertTrue(column(bear) + "," + row(bear), onWay);
			mDriver.run(20);
		}
		assertEquals(12, column(bear));
		assertEquals(7, row(bear));
		Sprite cage = GameDriver.findSprite(mScene, mDriver.region(Resource.TEXTURE.GAME_CAGE));
		assertEquals(12, column(cage));
		assertEquals(7, row(cage));
		assertNotNull(GameDriver.findText(mScene, "= 1"));
	}

	@Test
	public void bearTakesALooseChickBeforeATrailingOne() throws Exception {
		play(0, 1);
		// Two chicks as the nest breeds them; the second one left loose as after a capture
		mScene.addFollowChick(0);
		mScene.addFollowChick(0);
		Method unlink = mCrab.getClass().getDeclaredMethod("setUnlink", int.class);
		unlink.setAccessible(true);
		unlink.invoke(mCrab, 0);
		Shape trailing = (Shape) ((List<?>) field(mScene, "mChicks")).get(0);
		Shape loose = (Shape) ((List<?>) field(mScene, "mUnlinkedChicks")).get(0);
		// Both under the bear, two tiles from the crab
		AnimatedSprite bear = bear();
		bear.setPosition(3 * 64, 3 * 64);
		trailing.setPosition(3 * 64, 3 * 64);
		loose.setPosition(3 * 64, 3 * 64);
		mDriver.run(30);
		assertEquals(1, hunted());
		assertSame(loose, field(bear, "mChickHunt"));
		assertEquals(1, count("mChicks"));
		assertEquals(0, count("mUnlinkedChicks"));
	}

	@Test
	public void tooManyChicksLostFailsTheLevel() throws Exception {
		play(0, 1);
		// The bear stays off the update, near its start (8,6), until the third chick hatches
		Layer layer = mScene.getLayer((Integer) field(mScene, "Layer_Submarine"));
		layer.removeEntity(bear());
		// Two white eggs on the way to the nest, then the third from (2,7): three chicks
		swipe(0, 1);
		untilTile(-1, 3);
		swipe(1, 0);
		untilTile(3, -1);
		swipe(0, 1);
		untilTile(-1, 6);
		swipe(1, 0);
		untilTile(5, -1);
		swipe(-1, 0);
		untilStopped();
		swipe(0, 1);
		untilStopped();
		until(() -> count("mChicks") == 2, 2500);
		swipe(-1, 0);
		untilStopped();
		swipe(0, -1);
		untilTile(-1, 7);
		swipe(1, 0);
		untilStopped();
		swipe(0, 1);
		untilStopped();
		until(() -> count("mChicks") == 3, 2500);
		layer.addEntity(bear());
		// The bear comes for the trail behind the crab and takes a chick
		swipe(1, 0);
		untilTile(6, -1);
		swipe(0, -1);
		untilStopped();
		until(() -> hunted() == 1, 90000);
		// The crab gathers the loose chicks on row 8, past the empty nest's hints, and leads them
		// next to the den, where the bear comes back
		mCloseHints = true;
		swipe(0, 1);
		untilStopped();
		swipe(-1, 0);
		until(() -> count("mUnlinkedChicks") == 0, 4000);
		swipe(1, 0);
		untilTile(6, -1);
		swipe(0, -1);
		untilStopped();
		swipe(1, 0);
		untilStopped();
		assertEquals(13, column(mCrab));
		assertEquals(2, count("mChicks"));
		until(() -> GameDriver.findText(mDriver.top(), "failed") != null, 35000);
		assertEquals(3, hunted());
		assertTrue((Boolean) field(mCrab, "isDead"));
		assertNotNull(GameDriver.findText(mDriver.top(), "Level 1-2 failed"));
		assertNotNull(GameDriver.findText(mDriver.top(), "Menu"));
		assertNull(GameDriver.findText(mDriver.top(), "Next"));
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "Replay"));
		mDriver.run(300);
		// Replay starts the level again from the shop, in a new scene with nothing lost
		GameScene old = mScene;
		mScene = mDriver.mActivity.getmGameScene();
		assertNotSame(old, mScene);
		assertEquals(1, field(mScene, "insideIndex"));
		assertTrue(mDriver.top() instanceof ShopChildScene);
		assertEquals(0, hunted());
	}
}
