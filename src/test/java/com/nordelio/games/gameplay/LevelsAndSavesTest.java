/*
 * Robolectric tests drive the game through GameDriver and read the level screen by scanning scene
 * layers for visible sprites of a given texture region or texts with an exact string. launchWith
 * saves a known state through the activity, the shared table and the prop table. It then resets
 * the in-memory flag and shared gold and relaunches, so every later assert sees only what was
 * loaded back. The storage tests set the external storage state before that first run, and then
 * check whether the saves landed in files or in preferences.
 */
package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.LevelScene;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

/**
 * The level screen, unlocking a level with the shared gold, and the saved data.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsAndSavesTest {

	// The visible sprites showing exactly that region
	private static List<Sprite> shown(Scene pScene, TextureRegion pRegion) {
		// Only entities held directly by a layer are checked, and regions are compared by
		// identity. Hidden sprites are skipped, which is how a page turn shows up: the locked
		// cells hidden on the second page count as zero.
		List<Sprite> list = new ArrayList<Sprite>();
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				IEntity entity = layer.getEntity(j);
				if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == pRegion && ((Sprite) entity).isVisible()) {
					list.add((Sprite) entity);
				}
			}
		}
		return list;
	}

	// A visible text reading exactly pText
	private static boolean exact(Scene pScene, String pText) {
		// The whole string must match, so "Best: 250" does not count as a hit for "250", and the
		// gold text "150" must stand alone. The method returns at the first visible match.
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				IEntity entity = layer.getEntity(j);
				if (entity instanceof Text && ((Text) entity).getText().equals(pText) && ((Text) entity).isVisible()) {
					return true;
				}
			}
		}
		return false;
	}

	// The arrows and dots, left to right: previous, the dots, next
	private static List<AnimatedSprite> pager(GameDriver pGame) {
		// Every AnimatedSprite on layer 0 is taken, so this relies on the pager being the only
		// animated sprites there. With two pages that makes four sprites, sorted by x so that
		// index 0 is the previous arrow and index 3 is the next arrow.
		List<AnimatedSprite> list = new ArrayList<AnimatedSprite>();
		Layer layer = pGame.scene().getLayer(0);
		for (int j = 0; j < layer.getEntityCount(); j++) {
			if (layer.getEntity(j) instanceof AnimatedSprite) {
				list.add((AnimatedSprite) layer.getEntity(j));
			}
		}
		Collections.sort(list, (a, b) -> Float.compare(a.getX(), b.getX()));
		return list;
	}

	/**
	 * Only as many sprites are checked as tiles are given. A shorter sprite list makes get throw
	 * instead of failing the assert.
	 */
	private static void assertTiles(List<AnimatedSprite> pSprites, int... pTiles) {
		for (int i = 0; i < pTiles.length; i++) {
			assertEquals(pTiles[i], pSprites.get(i).getCurrentTileIndex());
		}
	}

	// Saved, then forgotten, before a restart: level 1 with 2 stars and 250, level 11 open, the
	// help seen, gold of the shared and prop tables, three bombs
	private static GameDriver launchWith(int pShareGold) throws Exception {
		// The help flag is cleared before setGameInfo so that it is saved. It is then set back to
		// true, and the shared gold to 0, before launch, so assertRestored can only pass if both
		// are read from storage.
		GameDriver game = GameDriver.firstRun();
		StoreGameInfo info = game.mActivity.getMGameInfo();
		info.updateStarByIndex(0, 0, 0, 2);
		info.updateScoreByIndex(0, 0, 0, 250);
		info.updateEnableByIndex(0, 0, 10, true);
		CommonConst.GAME_HELP_SHOW = false;
		game.mActivity.setGameInfo();
		F2FGameActivity.getTableLoad().mTotalScore = pShareGold;
		F2FGameActivity.getTableLoad().write(game.mActivity);
		PropInformationTable props = new PropInformationTable();
		props.load(game.mActivity);
		props.mTotalGold = 70;
		props.mPropInformations.get(0).setCount(3);
		props.write(game.mActivity);
		CommonConst.GAME_HELP_SHOW = true;
		F2FGameActivity.getTableLoad().mTotalScore = 0;
		game = GameDriver.launch();
		game.openLevelScreen(0);
		return game;
	}

	@Test
	public void levelScreenShowsTheLevelsAndPages() throws Exception {
		// With 150 shared gold, the first page holds ten cells: level 1 open and nine locked.
		// Level 1 shows its 2 saved stars out of 3, and the screen shows 150 shared gold and 70
		// prop gold.
		GameDriver game = launchWith(150);
		Scene scene = game.scene();
		assertTrue(scene instanceof SubLevelScene);
		assertEquals(1, shown(scene, game.region(CommonResource.TEXTURE.SUBLEVEL_ENABLE)).size());
		assertEquals(9, shown(scene, game.region(CommonResource.TEXTURE.SUBLEVEL_DISABLE)).size());
		assertEquals(1, shown(scene, game.mActivity.commonResource.getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey)[1]).size());
		assertEquals(2, shown(scene, game.region(CommonResource.TEXTURE.STAR_LINGHT)).size());
		assertEquals(1, shown(scene, game.region(CommonResource.TEXTURE.STAR_UNLINGHT)).size());
		assertTrue(exact(scene, "Best: 250"));
		assertFalse(exact(scene, "Best: 0"));
		assertTrue(exact(scene, "150"));
		assertTrue(exact(scene, "70"));

		// These locked cells are captured on the first page so their positions can be tapped again
		// after the page turns.
		List<Sprite> lockedCells = shown(scene, game.region(CommonResource.TEXTURE.SUBLEVEL_DISABLE));
		List<AnimatedSprite> pager = pager(game);
		assertTiles(pager, 1, 0, 1, 0);
		// On the second page only level 11 is open, so the digit 1 sprite appears twice and its
		// best score is 0.
		game.tapOnScreen(pager.get(3));
		assertTiles(pager, 0, 1, 0, 1);
		assertEquals(0, shown(scene, game.region(CommonResource.TEXTURE.SUBLEVEL_DISABLE)).size());
		assertEquals(1, shown(scene, game.region(CommonResource.TEXTURE.SUBLEVEL_ENABLE)).size());
		assertEquals(2, shown(scene, game.mActivity.commonResource.getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey)[1]).size());
		assertTrue(exact(scene, "Best: 0"));
		assertFalse(exact(scene, "Best: 250"));
		// a tap where the last page has no level does nothing
		game.tapOnScreen(lockedCells.get(2));
		// Tapping a cell position that has no level leaves the same scene with no dialog opened
		// over it.
		assertTrue(game.scene() == scene && scene.getChildScene() == null);
		// no page after the last
		game.tapOnScreen(pager.get(3));
		assertTiles(pager, 0, 1, 0, 1);
		game.tapOnScreen(pager.get(0));
		assertTiles(pager, 1, 0, 1, 0);
		// a swipe to the left goes forward, to the right back
		game.swipe(600, 250, 200, 250);
		assertTiles(pager, 0, 1, 0, 1);
		game.swipe(200, 250, 600, 250);
		assertTiles(pager, 1, 0, 1, 0);
		assertEquals(9, shown(scene, game.region(CommonResource.TEXTURE.SUBLEVEL_DISABLE)).size());

		// The left button leaves for the mode screen.
		game.tapOnScreen(GameDriver.findSprite(scene, game.region(CommonResource.TEXTURE.BUTTON_LEFT)));
		assertTrue(game.scene() instanceof LevelScene);
	}

	@Test
	public void aLockedLevelIsBoughtWithEnoughGold() throws Exception {
		GameDriver game = launchWith(150);
		// Unlocking level 2 takes 150 down to 50, so the price shown by this pair of tests is 100
		// gold.
		game.tapLevel(1);
		assertNotNull(GameDriver.findText(game.top(), "Level unlocked with gold."));
		game.tapOnScreen(GameDriver.findText(game.top(), "OK"));
		assertNull(game.scene().getChildScene());
		assertTrue(game.mActivity.getMGameInfo().getLevelInfoByModeID(0).get(1).getIsEnable());
		assertTrue(exact(game.scene(), "50"));
		assertEquals(2, shown(game.scene(), game.region(CommonResource.TEXTURE.SUBLEVEL_ENABLE)).size());
		// The digit 2 sprite shows that level 2's cell is now drawn as open.
		assertEquals(1, shown(game.scene(), game.mActivity.commonResource.getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey)[2]).size());
		game.run(300);
		game.tapLevel(1);
		assertTrue(game.scene() instanceof GameScene);

		// A fresh launch still shows level 2 open and 50 gold, so the purchase was written to
		// storage and not only held in memory.
		game = GameDriver.launch();
		game.openLevelScreen(0);
		assertEquals(2, shown(game.scene(), game.region(CommonResource.TEXTURE.SUBLEVEL_ENABLE)).size());
		assertTrue(exact(game.scene(), "50"));
	}

	@Test
	public void aLockedLevelStaysLockedWithoutEnoughGold() throws Exception {
		// 99 is one below the 100 that the unlock costs.
		GameDriver game = launchWith(99);
		game.tapLevel(1);
		assertNotNull(GameDriver.findText(game.top(), "Not enough gold"));
		game.tapOnScreen(GameDriver.findText(game.top(), "OK"));
		assertNull(game.scene().getChildScene());
		assertFalse(game.mActivity.getMGameInfo().getLevelInfoByModeID(0).get(1).getIsEnable());
		assertTrue(exact(game.scene(), "99"));
		// A second tap on the still-locked level does not start it, so the level screen stays.
		game.tapLevel(1);
		assertTrue(game.scene() instanceof SubLevelScene);
	}

	// The activity loads what was saved; the level screen and the game read the rest
	private static void assertRestored(GameDriver pGame) throws Exception {
		// Each check reads a value that launchWith reset in memory, so it can only pass if that
		// value was loaded back from storage.
		assertFalse(CommonConst.GAME_HELP_SHOW);
		assertEquals(2, pGame.mActivity.getMGameInfo().getLevelInfoByModeID(0).get(0).getStar());
		assertEquals(15, pGame.mActivity.getMGameInfo().getMLevelEntity().size());
		assertEquals(150, F2FGameActivity.getTableLoad().mTotalScore);
		assertTrue(exact(pGame.scene(), "70"));
		// A new table is loaded so that the three bombs come from storage and not from an object
		// held since the save.
		PropInformationTable props = new PropInformationTable();
		props.load(pGame.mActivity);
		assertEquals(3, props.mPropInformations.get(0).getCount());
	}

	@Test
	public void savesStayOnTheSdCard() throws Exception {
		// Set before launchWith because the storage choice is made during the launches it
		// performs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameDriver game = launchWith(150);
		assertFalse(CommonPortConst.isNoSDCard);
		assertRestored(game);
		assertTrue(new File(TablePath.INFO_GAME_PATH).exists());
		assertTrue(new File(AllGameShareTable.SHARE_INFO_PATH).exists());
		assertTrue(new File(PropInformationTable.PROP_INFO_PATH).exists());
		// With a card mounted, nothing goes into the game's preferences.
		assertEquals(0, prefs(game).getAll().size());
	}

	@Test
	public void savesStayEncryptedInPreferencesWithoutACard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GameDriver game = launchWith(150);
		assertTrue(CommonPortConst.isNoSDCard);
		assertRestored(game);
		assertFalse(new File(TablePath.INFO_GAME_PATH).exists());
		assertFalse(new File(AllGameShareTable.SHARE_INFO_PATH).exists());
		assertFalse(new File(PropInformationTable.PROP_INFO_PATH).exists());
		// The shared table is stored under its key, but not as text that contains the digits 150.
		String share = prefs(game).getString(AllGameShareTable.SHARE_PERFERENCES, "");
		assertFalse(share.isEmpty() || share.contains("150"));
		assertFalse(prefs(game).getString(PropInformationTable.PROP_PERFERENCES, "").isEmpty());
	}

	private static SharedPreferences prefs(GameDriver pGame) {
		// The preferences file is named after Const.GAME_NAME and is private to the app.
		return pGame.mActivity.getSharedPreferences(Const.GAME_NAME, Context.MODE_PRIVATE);
	}
}
