package com.nordelio.games.common.activity;

import static org.junit.Assert.assertTrue;

import com.nordelio.games.scene.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class F2FGameActivityTest {
	@Test
	public void startsToMainMenu() {
		F2FGameActivity activity = Robolectric.buildActivity(F2FGameActivity.class).setup().get();
		assertTrue(activity.getEngine().getScene() instanceof MainMenuScene);
	}
}
