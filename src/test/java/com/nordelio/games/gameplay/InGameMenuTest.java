/*
 * Plays level 1 from a first run and walks the in-game menu. The MENU key opens a ContextMenuScene
 * and hides the camera's HUD, and pressing it again returns to the same game with the HUD shown.
 * Sound taps pause and replay the background music and switch the label. Replay builds a new
 * GameScene with the shop on top, and Levels leads to SubLevelScene. A final relaunch checks that
 * the sound setting left by the taps was stored.
 */
package com.nordelio.games.gameplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.ShopChildScene;

/**
 * The in-game menu the MENU key opens and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InGameMenuTest {

	@Test
	public void menuResumesTogglesSoundReplaysAndGoesBack() {
		GameDriver driver = GameDriver.firstRun();
		GameScene game = driver.playLevel(0, 0);
		HUD hud = driver.mActivity.getEngine().getCamera().getHUD();

		driver.menuKey();
		assertTrue(driver.top() instanceof ContextMenuScene);
		assertFalse(hud.isVisible());
		driver.menuKey();
		// The same GameScene instance, not a rebuilt one, comes back when the menu closes.
		assertSame(game, driver.top());
		assertTrue(hud.isVisible());

		// Sound off and on: the music pauses and plays, the label follows; off is saved (checked last)
		driver.menuKey();
		driver.tapOnScreen(GameDriver.findText(driver.top(), "Sound: On"));
		assertFalse(music(driver).isPlaying());
		assertNotNull(GameDriver.findText(driver.top(), "Sound: Off"));
		driver.tapOnScreen(GameDriver.findText(driver.top(), "Sound: Off"));
		assertTrue(music(driver).isPlaying());
		// After this third tap the sound is left off, the state the relaunch at the end must read
		// back.
		driver.tapOnScreen(GameDriver.findText(driver.top(), "Sound: On"));

		driver.tapOnScreen(GameDriver.findText(driver.top(), "Resume"));
		assertSame(game, driver.top());
		assertTrue(hud.isVisible());

		driver.menuKey();
		driver.tapOnScreen(GameDriver.findText(driver.top(), "Replay"));
		// One second of running lets Replay replace the game scene and open the shop over the new
		// one.
		driver.run(1000);
		assertNotSame(game, driver.mActivity.getmGameScene());
		assertTrue(driver.top() instanceof ShopChildScene);

		// Starting from the shop brings up a dialog that OK dismisses; only then can MENU open the
		// menu again, this time for Levels.
		driver.tapOnScreen(GameDriver.findSprite(driver.top(), driver.region(Resource.TEXTURE.GAME_BG_START)));
		driver.run(100);
		driver.tapOnScreen(GameDriver.findText(driver.top(), "OK"));
		driver.run(300);
		driver.menuKey();
		driver.tapOnScreen(GameDriver.findText(driver.top(), "Levels"));
		driver.run(1000);
		assertTrue(driver.scene() instanceof SubLevelScene);

		// Setting the flag to true first means it reads false after the relaunch only if the
		// stored setting is loaded over it.
		CommonConst.GAME_MUSIC_ON = true;
		GameDriver.launch();
		assertFalse(CommonConst.GAME_MUSIC_ON);
	}

	private static org.anddev.andengine.audio.music.Music music(GameDriver pDriver) {
		// The music is looked up by the background music key of the activity's resources.
		return pDriver.mActivity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey);
	}
}
