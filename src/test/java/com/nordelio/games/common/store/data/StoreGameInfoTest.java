/*
 * Tests StoreGameInfo: the first-run level defaults, saving to a file or to preferences, and the
 * rules for best score, stars and unlocking. The static flags GAME_HELP_SHOW and PASS_LEVEL_NUM
 * are saved along with the info, so setUp resets them and deletes the info file before each test.
 * saveAndReload changes the flags before saving and restores them before loading, so its asserts
 * pass only if the values come back from storage.
 */
package com.nordelio.games.common.store.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.res.Const;

@RunWith(RobolectricTestRunner.class)
public class StoreGameInfoTest {
	private Context mContext;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		CommonPortConst.isNoSDCard = false;
		CommonConst.GAME_HELP_SHOW = true;
		CommonConst.PASS_LEVEL_NUM = 0;
		new File(TablePath.INFO_GAME_PATH).delete();
	}

	/**
	 * A new instance on every call means nothing carries over in memory, and a reload reads only
	 * what was stored.
	 */
	private static StoreGameInfo load(Context pContext) throws Exception {
		StoreGameInfo info = new StoreGameInfo();
		info.load(pContext);
		return info;
	}

	// Played state: mode 0 level 1 passed with 250 and 2 stars, help seen, 3 passes
	private void saveAndReload() throws Exception {
		StoreGameInfo info = load(mContext);
		info.setMInsideIndex(1);
		info.updateScoreByIndex(0, 0, 1, 250);
		info.updateStarByIndex(0, 0, 1, 2);
		info.updateEnableByIndex(0, 0, 1, true);
		CommonConst.GAME_HELP_SHOW = false;
		CommonConst.PASS_LEVEL_NUM = 3;
		info.saveGameInfo(mContext);

		// Restoring the defaults before loading means the asserts below pass only if load writes
		// the saved values back into the statics.
		CommonConst.GAME_HELP_SHOW = true;
		CommonConst.PASS_LEVEL_NUM = 0;
		info = load(mContext);
		assertEquals(1, info.getMInsideIndex());
		assertFalse(CommonConst.GAME_HELP_SHOW);
		assertEquals(3, CommonConst.PASS_LEVEL_NUM);
		// 15 entities in all: 11 levels in mode 0 plus 2 in each of modes 1 and 2, matching the
		// first-run test.
		assertEquals(15, info.getMLevelEntity().size());
		LevelEntity level = info.getLevelInfoByModeID(0).get(1);
		assertTrue(level.getIsEnable());
		assertEquals(2, level.getStar());
		assertEquals(250, level.getLevelScoreMax());
	}

	@Test
	public void firstRunOpensTheFirstLevelOfEachMode() throws Exception {
		StoreGameInfo info = load(mContext);
		for (int mode = 0; mode < 3; mode++) {
			// Mode 0 has 11 levels and modes 1 and 2 have 2 each; only index 0 of each mode starts
			// enabled.
			assertEquals(mode == 0 ? 11 : 2, info.getLevelInfoByModeID(mode).size());
			assertTrue(info.getLevelInfoByModeID(mode).get(0).getIsEnable());
			assertFalse(info.getLevelInfoByModeID(mode).get(1).getIsEnable());
		}
	}

	@Test
	public void savedToAFileAndReadBack() throws Exception {
		saveAndReload();
		assertTrue(new File(TablePath.INFO_GAME_PATH).exists());
	}

	@Test
	public void savedToEncryptedPreferencesAndReadBack() throws Exception {
		CommonPortConst.isNoSDCard = true;
		saveAndReload();
		assertFalse(new File(TablePath.INFO_GAME_PATH).exists());
		String saved = mContext.getSharedPreferences(Const.GAME_NAME, 0).getString("GameInfo", "");
		// The stored string must not contain the score 250 in plain text, because the preference
		// value is encrypted.
		assertFalse(saved.contains("250"));
	}

	@Test
	public void levelRules() throws Exception {
		StoreGameInfo info = load(mContext);
		// the best score only rises
		assertTrue(info.updateScoreByIndex(0, 0, 0, 100));
		// true only when the new score is strictly higher than the best: 100 over 0 is true, while
		// 80 and an equal 100 are false, and the best stays 100.
		assertFalse(info.updateScoreByIndex(0, 0, 0, 80));
		assertFalse(info.updateScoreByIndex(0, 0, 0, 100));
		assertEquals(100, info.getMaxLevelScoreByIndex(0, 0, 0));
		// stars: one per threshold reached
		int[] thresholds = { 100, 160, 230 };
		// Reaching a threshold counts it: 99 gives 0, 100 gives 1, 229 gives 2, and 230 reaches
		// all three thresholds, which equals STAR_NUM.
		assertEquals(0, info.getStarClassification(thresholds, 99));
		assertEquals(1, info.getStarClassification(thresholds, 100));
		assertEquals(2, info.getStarClassification(thresholds, 229));
		assertEquals(CommonConst.STAR_NUM, info.getStarClassification(thresholds, 230));
		// unlocking the next level; a level not in the list is left alone
		info.updateEnableByIndex(0, 0, 1, true);
		assertTrue(info.getLevelInfoByModeID(0).get(1).getIsEnable());
		info.updateEnableByIndex(0, 1, 10, true);
		// The list still holds 15 entities, so updating a missing index adds no level.
		assertEquals(15, info.getMLevelEntity().size());
	}
}
