/*
 * Tests the level of mode 0 that opens by SMS payment, tapped as level 10 on the level screen,
 * whose paid state is saved under the key "0_9". Each test saves an enabled level list and
 * relaunches, then drives the confirm dialog through answer(). PaymentService.setPaid decides what
 * paySms returns. Tracker keeps every page view in one static list across tests, so counts are
 * compared before and after each step.
 */
package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.ShopChildScene;
import com.stub.analytics.Tracker;
import com.stub.payment.PaymentService;

/**
 * The eleventh level of mode 0 is paid by SMS (Const.SMS_SUB_LEVEL {0, 9}).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLevelTest {
	/**
	 * Tracker pages counted in the tests: CANCEL after a refused dialog, SEND each time the
	 * confirm dialog is shown.
	 */
	private static final String CANCEL = "/Send_SMS/cancle";
	private static final String SEND = "/Send_SMS/send_in_game_10";

	// The SMS level opened in the saved level list, then the level screen of mode 0
	private static GameDriver openSmsLevelScreen() {
		// Level 10 of mode 0 is enabled and saved, then the game is relaunched, so the level
		// screen is built from the saved level list.
		GameDriver game = GameDriver.firstRun();
		game.mActivity.getMGameInfo().updateEnableByIndex(0, 0, 10, true);
		game.mActivity.setGameInfo();
		game = GameDriver.launch();
		game.openLevelScreen(0);
		return game;
	}

	/**
	 * Clicks pButton on the newest dialog and runs 200 ms so the click takes effect; it returns
	 * the clicked dialog so a caller can tell it from the next one.
	 */
	private static AlertDialog answer(GameDriver pGame, int pButton) {
		AlertDialog dialog = GameDriver.latestDialog();
		dialog.getButton(pButton).performClick();
		pGame.run(200);
		return dialog;
	}

	private static String message(AlertDialog pDialog) {
		return shadowOf(pDialog).getMessage().toString();
	}

	/**
	 * Page views are never cleared, so callers compare a count taken before an action with one
	 * taken after it.
	 */
	private static int count(String pPage) {
		return Collections.frequency(Tracker.getPages(), pPage);
	}

	@Test
	public void unpaidSmsShowsTheFailureAndTheLevelStaysClosed() {
		GameDriver game = openSmsLevelScreen();
		game.tapLevel(10);
		assertEquals("This level is opened by an SMS payment. Send it?", message(GameDriver.latestDialog()));

		AlertDialog confirm = answer(game, DialogInterface.BUTTON_POSITIVE);
		AlertDialog failed = GameDriver.latestDialog();
		// The failure message comes in a new dialog, not as a change to the confirm dialog.
		assertNotSame(confirm, failed);
		assertTrue(failed.isShowing());
		assertEquals("The SMS payment failed.", message(failed));
		// A failed payment stores no paid key.
		assertFalse(game.mActivity.loadSMSPreferences("0_9"));

		int cancels = count(CANCEL);
		answer(game, DialogInterface.BUTTON_NEGATIVE);
		game.run(200);
		assertEquals(cancels + 1, count(CANCEL));
		// Refusing keeps the level screen and never creates a GameScene.
		assertTrue(game.scene() instanceof SubLevelScene);
		assertNull(game.mActivity.getmGameScene());
	}

	@Test
	public void cancelIsTrackedOnceAndTheNextTryAsksAgain() {
		GameDriver game = openSmsLevelScreen();
		int cancels = count(CANCEL);
		game.tapLevel(10);
		answer(game, DialogInterface.BUTTON_NEGATIVE);
		game.run(300);
		assertEquals(cancels + 1, count(CANCEL));

		int sends = count(SEND);
		game.tapLevel(10);
		assertEquals("This level is opened by an SMS payment. Send it?", message(GameDriver.latestDialog()));
		// SEND is counted when the dialog appears, before any answer, so the second tap adds
		// exactly one.
		assertEquals(sends + 1, count(SEND));
		assertTrue(game.scene() instanceof SubLevelScene);
	}

	@Test
	public void paidSmsSavesTheKeyAndStartsTheLevelThenAsksNoMore() {
		GameDriver game = openSmsLevelScreen();
		// From here paySms returns true.
		PaymentService.setPaid(true);
		game.tapLevel(10);
		answer(game, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.mActivity.loadSMSPreferences("0_9"));
		assertEquals("Payment received. The level is open.", message(GameDriver.latestDialog()));
		assertTrue(game.scene() instanceof SubLevelScene);

		// OK on the success dialog is what starts the level; inside index 10 is the level that was
		// tapped.
		answer(game, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.scene() instanceof GameScene);
		assertEquals(10, game.mActivity.getMGameInfo().getMInsideIndex());

		// Paid for good: after a restart the level starts without the dialog
		PaymentService.setPaid(false);
		AlertDialog last = GameDriver.latestDialog();
		game = GameDriver.launch();
		game.openLevelScreen(0);
		game.tapLevel(10);
		// The same dialog object is still the newest, so tapping the paid level raised no new
		// dialog.
		assertSame(last, GameDriver.latestDialog());
		assertTrue(game.top() instanceof ShopChildScene);
	}
}
