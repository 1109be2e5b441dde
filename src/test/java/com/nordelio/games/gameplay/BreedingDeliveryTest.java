package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;

/**
 * Breeding chicks at a nest, leading them to the farm.
 */
@RunWith(RobolectricTestRunner.class)
public class BreedingDeliveryTest extends CrabRoute {

	@Test
	public void nestBreedsOneChickASecondThenHintsWithoutEggs() throws Exception {
		// Level 1: three white eggs on row 2, the white nest at (3,6)
		play(0, 0);
		swipe(1, 0);
		until(() -> hud("mTextEgg", 0).equals("3"), 12000);
		swipe(0, 1);
		untilStopped();
		swipe(-1, 0);
		untilTile(7, -1);
		swipe(0, 1);
		untilTile(-1, 6);
		swipe(-1, 0);
		untilStopped();
		assertEquals(3, column(mCrab));
		assertTrue((Boolean) field(mCrab, "isBreeding"));

		List<Long> times = new ArrayList<Long>();
		for (int eggs = 2; eggs >= 0; eggs--) {
			final String left = String.valueOf(eggs);
			until(() -> hud("mTextEgg", 0).equals(left), 2000);
			times.add(System.currentTimeMillis());
			assertEquals(3 - eggs, count("mChicks"));
		}
		for (int i = 1; i < times.size(); i++) {
			long gap = times.get(i) - times.get(i - 1);
			assertTrue("gap " + gap, gap >= 900 && gap < 1400);
		}
		until(() -> !(Boolean) field(mCrab, "isBreeding"), 1500);
		assertEquals(3, count("mChicks"));

		// Back on the nest without white eggs: a hint, once, and the crab walks on
		swipe(1, 0);
		untilTile(4, -1);
		swipe(-1, 0);
		assertHintOnce("Collect white eggs");
		assertTrue(mCrab.getVelocityX() < 0);
		assertEquals(3, count("mChicks"));
	}

	private void assertHintOnce(String pHint) throws Exception {
		until(() -> mDriver.top() != mDriver.scene(), 3000);
		assertNotNull(GameDriver.findText(mDriver.top(), pHint));
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "OK"));
		mDriver.run(300);
		assertSame(mDriver.scene(), mDriver.top());
		assertFalse((Boolean) field(mCrab, "isBreeding"));
	}

	@Test
	public void farmTakesTheTrailOneByOneThenHintsWithoutChicks() throws Exception {
		// Mode 2, level 1: white eggs at (4,1) and (7,1), the white nest at (5,7), the farm at (6,8)
		play(1, 0);
		swipe(1, 0);
		until(() -> hud("mTextEgg", 0).equals("2"), 12000);
		swipe(-1, 0);
		untilTile(5, -1);
		swipe(0, 1);
		untilStopped();
		until(() -> count("mChicks") == 2, 3000);
		swipe(0, 1);
		untilStopped();
		swipe(1, 0);
		untilStopped();
		List<?> chicks = (List<?>) field(mScene, "mChicks");
		final Shape second = (Shape) chicks.get(1);
		assertEquals("0/2", hud("mTextChick", 0));
		until(() -> hud("mTextChick", 0).equals("1/2"), 3000);
		assertNotNull(GameDriver.findText(mScene, "+ 1"));
		// The second chick is still on the crab's way, a tile behind, and walks in after the first
		assertEquals(5, column(second));
		assertEquals(8, row(second));
		until(() -> hud("mTextChick", 0).equals("2/2"), 3000);
		assertNotNull(GameDriver.findText(mScene, "X 2"));
		assertNotNull(GameDriver.findText(mScene, "+ 2"));
		assertEquals(0, count("mChicks"));
		// 1 + 2 x 1 reaches the HUD's score as the last "+" text arrives there
		final Text score = (Text) field(field(mScene, "mHudMenu"), "mTextScore");
		until(() -> score.getText().equals("3"), 3000);

		// Back at the farm without chicks: a hint, once, and the crab walks on
		swipe(-1, 0);
		untilTile(5, -1);
		swipe(1, 0);
		assertHintOnce("No chicks follow you");
		assertTrue(mCrab.getVelocityX() > 0);
		assertEquals("2/2", hud("mTextChick", 0));
	}
}
