package com.nordelio.games;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nordelio.games.framework.R;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void resourcesLoad() {
		assertEquals("Play", RuntimeEnvironment.getApplication().getString(R.string.str_startGame));
	}
}
