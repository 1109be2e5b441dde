package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.LevelScene;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.common.scene.dialog.F2FRecommendationDialog;
import com.nordelio.games.common.scene.dialog.GameOverDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.ShopChildScene;

/**
 * Passing a level and the game-over dialog's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PassLevelTest {
	private GameDriver mDriver;
	private Sprite mSprite;

	@After
	public void restore() {
		Const.enableTwitter = true;
	}

	// Level 0_1 played by swipes; its three chicks at once earn full stars
	@Test
	public void passingShowsScoreAndStarsAndSavesThem() throws Exception {
		mDriver = GameDriver.firstRun();
		mDriver.playLevel(0, 0);
		walk(1, 0, 2, 10);
		walk(-1, 0, 2, 8);
		walk(0, 1, 6, 8);
		walk(-1, 0, 6, 3);
		mDriver.run(3500);
		walk(1, 0, 6, 12);
		waitFor(AlertDialog.class);

		AlertDialog bonus = GameDriver.latestDialog();
		assertTrue(bonus.isShowing());
		assertEquals(mDriver.mActivity.getString(com.nordelio.games.framework.R.string.str_msg_full_star),
				shadowOf(bonus).getMessage());
		bonus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		mDriver.run(50);
		assertTrue(mDriver.top() instanceof GameOverDialog);
		assertNotNull(GameDriver.findText(mDriver.top(), "Level 1-1 passed!"));
		assertNotNull(GameDriver.findText(mDriver.top(), "Score: 6"));
		assertNotNull(GameDriver.findText(mDriver.top(), "Best: 6"));
		assertEquals(3, count(CommonResource.TEXTURE.STAR_LINGHT));

		// Next: the shop of level 0_2 shows the gold, the score credited twice
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "Next"));
		mDriver.run(100);
		assertTrue(mDriver.top() instanceof ShopChildScene);
		assertEquals(1, mDriver.mActivity.getMGameInfo().getMInsideIndex());
		assertNotNull(GameDriver.findText(mDriver.top(), "00012"));

		StoreGameInfo saved = GameDriver.launch().mActivity.getMGameInfo();
		LevelEntity passed = saved.getLevelInfoByModeID(0).get(0);
		assertEquals(3, passed.getStar());
		assertEquals(6, passed.getLevelScoreMax());
		assertTrue(saved.getLevelInfoByModeID(0).get(1).getIsEnable());
	}

	// The fifth pass in a row, not with full stars, asks once to share with the services turned on
	@Test
	public void fifthPassShowsTheRecommendationOnce() throws Exception {
		mDriver = GameDriver.firstRun();
		CommonConst.PASS_LEVEL_NUM = CommonConst.PASS_LEVEL_MAXNUM - 1;
		mDriver.mActivity.setGameInfo();
		Const.enableTwitter = false;
		mDriver = GameDriver.launch();
		mDriver.playLevel(0, 0);
		passFromBeside(6, 11, 1, 0, 0);
		waitFor(F2FRecommendationDialog.class);
		assertNull(sprite(CommonResource.TEXTURE.BUTTON_TWITTER));
		assertNotNull(sprite(CommonResource.TEXTURE.BUTTON_FACEBOOK));

		mDriver.tapOnScreen(sprite(CommonResource.TEXTURE.BUTTON_GMAIL));
		Intent chooser = shadowOf(mDriver.mActivity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());

		mDriver.tapOnScreen(sprite(CommonResource.TEXTURE.BUTTON_CLOSE));
		assertTrue(mDriver.top() instanceof GameOverDialog);
		assertNotNull(GameDriver.findText(mDriver.top(), "Score: 3"));
		assertEquals(1, count(CommonResource.TEXTURE.STAR_LINGHT));

		CommonConst.ENBALE_SHOW_INVITE_DIALOG = true;
		GameDriver.launch();
		assertFalse(CommonConst.ENBALE_SHOW_INVITE_DIALOG);
	}

	// Replay starts the level again, Menu returns to the level screen; a lower score keeps
	// the best score
	@Test
	public void replayRestartsAndMenuReturnsToTheLevels() throws Exception {
		mDriver = GameDriver.firstRun();
		GameScene first = mDriver.playLevel(0, 0);
		passFromBeside(6, 11, 1, 0, 0, 0);
		waitFor(AlertDialog.class);
		GameDriver.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		mDriver.run(50);
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "Replay"));
		waitFor(ShopChildScene.class);
		assertTrue(mDriver.top() instanceof ShopChildScene);
		assertTrue(mDriver.mActivity.getmGameScene() != first);
		assertEquals(0, mDriver.mActivity.getMGameInfo().getMInsideIndex());

		start();
		passFromBeside(6, 11, 1, 0, 0);
		waitFor(GameOverDialog.class);
		assertNotNull(GameDriver.findText(mDriver.top(), "Score: 3"));
		assertNotNull(GameDriver.findText(mDriver.top(), "Best: 6"));
		assertEquals(1, count(CommonResource.TEXTURE.STAR_LINGHT));
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "Menu"));
		for (int i = 0; i < 200 && !(mDriver.scene() instanceof SubLevelScene); i++) {
			mDriver.run(20);
		}
		assertTrue(mDriver.scene() instanceof SubLevelScene);
	}

	// Passing mode 2's last level: Next returns to the mode screen with mode 3 open, and saved
	@Test
	public void lastLevelOfAModeOpensTheNextMode() throws Exception {
		mDriver = GameDriver.firstRun();
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 1;
		mDriver.mActivity.getMGameInfo().updateEnableByIndex(1, 0, 1, true);
		mDriver.mActivity.setGameInfo();
		mDriver = GameDriver.launch();
		mDriver.playLevel(1, 1);
		passFromBeside(8, 7, 1, 2, 2, 3, 3);
		waitFor(GameOverDialog.class);
		// A first pass shown at once (no message before it) shows its score as the best
		assertNotNull(GameDriver.findText(mDriver.top(), "Level 2-2 passed!"));
		assertNotNull(GameDriver.findText(mDriver.top(), "Best: 21"));
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "Next"));
		mDriver.run(300);
		assertTrue(mDriver.scene() instanceof LevelScene);
		mDriver.tapOnScreen(GameDriver.findText(mDriver.scene(), "Mode 3"));
		assertTrue(mDriver.scene() instanceof SubLevelScene);

		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 0;
		GameDriver.launch();
		assertEquals(2, CommonConst.LEVEL_ACTIVE_MODE_INDEX);
	}

	// Mode 1's last level passed again once mode 3 is open (its SMS paid): mode 3 stays open
	@Test
	public void anEarlierModesLastLevelKeepsLaterModesOpen() throws Exception {
		mDriver = GameDriver.firstRun();
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 2;
		mDriver.mActivity.getMGameInfo().updateEnableByIndex(0, 0, 10, true);
		mDriver.mActivity.setGameInfo();
		mDriver.mActivity.saveSMSSettings("0_9");
		mDriver = GameDriver.launch();
		mDriver.playLevel(0, 10);
		passFromBeside(8, 9, -1, 0, 1, 2, 3);
		waitFor(GameOverDialog.class);
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "Next"));
		mDriver.run(300);
		assertTrue(mDriver.scene() instanceof LevelScene);
		assertEquals(2, CommonConst.LEVEL_ACTIVE_MODE_INDEX);
	}

	private void start() {
		mDriver.tapOnScreen(GameDriver.findSprite(mDriver.top(), mDriver.region(Resource.TEXTURE.GAME_BG_START)));
		mDriver.run(100);
		mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "OK"));
		mDriver.run(300);
	}

	// The state just before the last delivery: the crab beside the farm with its chicks bred by
	// the game, then a swipe (pDx) into the farm
	private void passFromBeside(int pRow, int pColumn, int pDx, int... pChickTypes) throws Exception {
		crab().setPosition(pColumn * 64, pRow * 64);
		for (int type : pChickTypes) {
			mDriver.mActivity.getmGameScene().addFollowChick(type);
		}
		// The camera catches up first, so the swipe is not read against a moving camera
		mDriver.run(1000);
		walk(pDx, 0, pRow, pColumn + pDx);
	}

	private void waitFor(Class<?> pType) {
		for (int i = 0; i < 500 && !pType.isInstance(mDriver.top())
				&& !(pType == AlertDialog.class && GameDriver.latestDialog() != null); i++) {
			mDriver.run(20);
		}
	}

	// The sprites of the top scene showing exactly that region (the share buttons share a size)
	private int count(CommonResource.TEXTURE pKey) {
		int count = 0;
		for (int i = 0; i < mDriver.top().getLayerCount(); i++) {
			Layer layer = mDriver.top().getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				if (layer.getEntity(j) instanceof Sprite && ((Sprite) layer.getEntity(j)).getTextureRegion() == mDriver.region(pKey)) {
					mSprite = (Sprite) layer.getEntity(j);
					count++;
				}
			}
		}
		return count;
	}

	private Sprite sprite(CommonResource.TEXTURE pKey) {
		mSprite = null;
		count(pKey);
		return mSprite;
	}

	private Shape crab() throws Exception {
		Field f = GameScene.class.getDeclaredField("mSpriteCrab");
		f.setAccessible(true);
		return (Shape) f.get(mDriver.mActivity.getmGameScene());
	}

	// Swipes the crab one way and lets it go until it stands on that tile; tips on the way are closed
	private void walk(int pDx, int pDy, int pRow, int pColumn) throws Exception {
		mDriver.swipe(400, 240, 400 + pDx * 100, 240 + pDy * 100);
		for (int i = 0; i < 1000; i++) {
			if (mDriver.top() instanceof TextDialog) {
				mDriver.tapOnScreen(GameDriver.findText(mDriver.top(), "OK"));
			}
			Shape crab = crab();
			if ((int) ((crab.getY() + crab.getHeight() / 2) / 64) == pRow && (int) ((crab.getX() + crab.getWidth() / 2) / 64) == pColumn) {
				return;
			}
			mDriver.run(10);
		}
		throw new AssertionError("The crab did not reach " + pRow + "," + pColumn);
	}
}
