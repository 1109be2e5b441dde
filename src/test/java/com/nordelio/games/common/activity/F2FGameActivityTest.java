package com.nordelio.games.common.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.GameDriver;
import com.nordelio.games.scene.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class F2FGameActivityTest {
	@Test
	public void startsToMainMenu() {
		GameDriver game = GameDriver.firstRun();
		assertTrue(game.scene() instanceof MainMenuScene);
		assertNotNull(GameDriver.findText(game.scene(), "Play"));
	}
}
