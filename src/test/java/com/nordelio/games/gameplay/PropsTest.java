package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

/**
 * The bomb and the spade on the HUD, on level 0_2 (crab at 1,1; blowable blocks round
 * 5,5; a pile at 4,8; a bear).
 */
@RunWith(RobolectricTestRunner.class)
public class PropsTest {
	/** Gold, the four eggs and the four nests: what a blown block or a dug pile turns into. */
	private static final List<Integer> SPAWNS = Arrays.asList(1032, 1002, 1003, 1004, 1005, 1008, 1009, 1020, 1023);

	private GameDriver mGame;
	private GameScene mScene;

	@Test
	public void bombBoughtInShopBlowsBlockAndCountIsSaved() throws Exception {
		start(30, 0, 0);
		mGame.openLevelScreen(0);
		mGame.tapLevel(1);
		mGame.tapOnScreen(GameDriver.findText(mGame.top(), "Buy"));
		assertNotNull(GameDriver.findText(mGame.top(), "00020"));
		assertNotNull(GameDriver.findText(mGame.top(), "X 01"));
		enterLevel();
		assertEquals("1", count(0));
		// Every blowable or diggable block of the map (5 and 1) has its share of gold, eggs and nests.
		assertEquals(6, (Integer) get(mScene, "mRandomGoldCount") + (Integer) get(mScene, "mRandomEggCount")
				+ (Integer) get(mScene, "mRandomNestCount"));

		toBlocks();
		mGame.tapOnScreen(button(0));
		waitBombGone();
		assertTrue(SPAWNS.contains(cell(4, 5).mType));
		assertEquals("0", count(0));

		mGame.menuKey();
		mGame.tapOnScreen(GameDriver.findText(mGame.top(), "Levels"));
		mGame.run(1500);
		PropInformationTable saved = new PropInformationTable();
		saved.load(mGame.mActivity);
		assertEquals(0, saved.mPropInformations.get(0).getCount());
		assertEquals(20, saved.mTotalGold);
	}

	@Test
	public void bombKillsBearInBlastAndIsRefusedWhenNoneLeft() throws Exception {
		start(0, 1, 0);
		mScene = mGame.playLevel(0, 1);
		mGame.tapOnScreen(button(0));
		for (int i = 0; i < 300 && ((List<?>) get(mScene, "mProps")).isEmpty(); i++) {
			mGame.run(10);
		}
		// The bear is put next to the bomb (1,1) shortly before its animation ends.
		mGame.run(4400);
		AnimatedSprite bear = (AnimatedSprite) ((List<?>) get(mScene, "mSpriteTurtle")).get(0);
		bear.setPosition(2 * 64 + 32 - bear.getWidth() / 2, 64 + 32 - bear.getHeight() / 2);
		waitBombGone();
		assertTrue((Boolean) get(bear, "isDead"));

		assertTrue(refused(0));
		assertFalse((Boolean) get(crab(), "isPutBomb"));
		assertEquals("0", count(0));
	}

	@Test
	public void spadeDigsPileAgainAfterLeavingAndGoldFliesToScore() throws Exception {
		start(0, 0, 1);
		mScene = mGame.playLevel(0, 1);
		// The level's bonus shares made all gold, so the dug pile's roll is known.
		set("mRandomEggCount", 0);
		set("mRandomNestCount", 0);
		set("mRandomTotalCount", get(mScene, "mRandomGoldCount"));
		mGame.tapOnScreen(button(1));
		assertTrue((Boolean) get(crab(), "isDigMode"));
		assertEquals("0", count(1));

		toBlocks();
		mGame.swipe(400, 240, 400, 160);
		walk(2, 5, 1, 0);
		walk(1, 6, 0, 1);
		walk(4, 7, 1, 0);
		waitStill();
		assertTrue((Boolean) get(crab(), "isDigging"));
		// Leaving the pile before it is dug out, then coming back, digs again.
		mGame.swipe(400, 240, 320, 240);
		waitStill();
		assertFalse((Boolean) get(crab(), "isDigging"));
		mGame.swipe(400, 240, 480, 240);
		waitStill();
		assertEquals(8, Math.round(crab().getX() / 64));
		assertTrue((Boolean) get(crab(), "isDigging"));
		mGame.run(2500);
		assertFalse((Boolean) get(crab(), "isDigMode"));
		assertNull(cell(4, 8));
		assertEquals(1032, cell(3, 7).mType);

		// Up to 3,8, then left onto the coin, where the wall at 3,6 stops the crab: it counts once.
		mGame.swipe(400, 240, 400, 160);
		waitStill();
		Text score = (Text) get(get(mScene, "mHudMenu"), "mTextScore");
		int before = Integer.parseInt(score.getText());
		mGame.swipe(400, 240, 320, 240);
		mGame.run(1500);
		assertEquals(before + Const.Type.get_gameScore().get(1032).intValue(), Integer.parseInt(score.getText()));

		assertTrue(refused(1));
		assertFalse((Boolean) get(crab(), "isDigMode"));
	}

	/** Saves the prop table (gold, bombs, spades) and opens level 0_2, as after earlier play. */
	private void start(int pGold, int pBombs, int pSpades) throws Exception {
		mGame = GameDriver.firstRun();
		mGame.mActivity.getMGameInfo().updateEnableByIndex(0, 0, 1, true);
		mGame.mActivity.setGameInfo();
		PropInformationTable table = new PropInformationTable();
		table.load(mGame.mActivity);
		table.mTotalGold = pGold;
		table.mPropInformations.get(0).setCount(pBombs);
		table.mPropInformations.get(1).setCount(pSpades);
		table.write(mGame.mActivity);
		mGame = GameDriver.launch();
	}

	/** From the shop: Start, the help's close and the hint's OK. */
	private void enterLevel() {
		mGame.tapOnScreen(GameDriver.findSprite(mGame.top(), mGame.region(Resource.TEXTURE.GAME_BG_START)));
		mGame.run(100);
		mGame.tapOnScreen(GameDriver.findSprite(mGame.top(), mGame.region(CommonResource.TEXTURE.BUTTON_CLOSE)));
		mGame.run(100);
		mGame.tapOnScreen(GameDriver.findText(mGame.top(), "OK"));
		mGame.run(300);
		mScene = mGame.mActivity.getmGameScene();
	}

	/** From the start tile down, then right along row 3 to the wall: the crab stands on 3,5. */
	private void toBlocks() {
		mGame.swipe(400, 240, 400, 320);
		walk(2, 1, 1, 0);
		waitStill();
	}

	/** The HUD button of a prop (0 bomb, 1 spade). */
	private Sprite button(int pType) {
		Scene hud = mGame.mActivity.getEngine().getCamera().getHUD();
		TextureRegion region = mGame.mActivity.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_PROP.mKey)[pType];
		for (int i = 0; i < hud.getLayerCount(); i++) {
			for (int j = 0; j < hud.getLayer(i).getEntityCount(); j++) {
				Object entity = hud.getLayer(i).getEntity(j);
				if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == region) {
					return (Sprite) entity;
				}
			}
		}
		return null;
	}

	/** Taps a prop's button; true when the prohibit sound answers. */
	private boolean refused(int pType) {
		Sound prohibit = mGame.mActivity.mResource.getSoundByKey(Resource.SOUNDTURE.SOUND_PROHIBIT.mKey);
		prohibit.pause();
		mGame.tapOnScreen(button(pType));
		return prohibit.isPlaying();
	}

	private String count(int pType) {
		return ((Text) get(get(mScene, pType == 0 ? "mPropExplosive" : "mPropSpade"), "mTextPropCount")).getText();
	}

	private AnimatedSprite crab() {
		return (AnimatedSprite) get(mScene, "mSpriteCrab");
	}

	private GameEntity cell(int pRow, int pColumn) {
		return ((GameEntity[][]) get(mScene, "mValuableEntity"))[pRow][pColumn];
	}

	/** Waits for the crab on the tile, then swipes it the way given. */
	private void walk(int pRow, int pColumn, int pDx, int pDy) {
		for (int i = 0; i < 600 && (Math.round(crab().getY() / 64) != pRow || Math.round(crab().getX() / 64) != pColumn); i++) {
			mGame.run(10);
		}
		mGame.swipe(400, 240, 400 + 80 * pDx, 240 + 80 * pDy);
	}

	private void waitStill() {
		for (int i = 0; i < 800 && (crab().getVelocityX() != 0 || crab().getVelocityY() != 0); i++) {
			mGame.run(10);
		}
	}

	/** Waits until the placed bomb has gone off. */
	private void waitBombGone() {
		mGame.run(1000);
		for (int i = 0; i < 80 && (Boolean) get(((List<?>) get(mScene, "mProps")).get(0), "isEnable"); i++) {
			mGame.run(100);
		}
	}

	private void set(String pName, Object pValue) throws Exception {
		Field field = GameScene.class.getDeclaredField(pName);
		field.setAccessible(true);
		field.set(mScene, pValue);
	}

	private static Object get(Object pObject, String pName) {
		for (Class<?> c = pObject.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(pName);
				field.setAccessible(true);
				return field.get(pObject);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException(pName);
	}
}
