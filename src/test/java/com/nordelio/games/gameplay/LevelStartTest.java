/*
 * Drives level 1 of mode 0 from the level screen through the shop and into play. openShop writes
 * gold and a bomb count into the saved prop table and relaunches, so the shop opens with those
 * values. The helpers find sprites by their exact texture region, tap the shop's select, buy and
 * start buttons, and read a prop's HUD count from the text lying over its sprite. The tests cover
 * a purchase carried into the level, refused purchases, the first-play help followed by the hint,
 * and the hint alone on later plays.
 */
package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.ShopChildScene;

/**
 * An open level starts through the shop; then the help, the start hint and the crab.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelStartTest {

	// A first run whose saved prop table holds pGold and pBombs, at the shop of level 1
	private static GameDriver openShop(int pGold, int pBombs) throws Exception {
		// The first launch writes the table and the relaunch reads it, so the seeded gold and
		// bombs are what the shop loads.
		GameDriver game = GameDriver.firstRun();
		PropInformationTable table = saved(game);
		table.mTotalGold = pGold;
		// Entry 0 of the table is the bomb, matching frame 0 in the shop.
		table.mPropInformations.get(0).setCount(pBombs);
		table.write(game.mActivity);
		game = GameDriver.launch();
		game.openLevelScreen(0);
		game.tapLevel(0);
		return game;
	}

	private static PropInformationTable saved(GameDriver pGame) throws Exception {
		PropInformationTable table = new PropInformationTable();
		table.load(pGame.mActivity);
		return table;
	}

	// The sprites showing exactly that region, in layer order
	private static List<Sprite> sprites(Scene pScene, TextureRegion pRegion) {
		List<Sprite> list = new ArrayList<Sprite>();
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			for (int j = 0; j < pScene.getLayer(i).getEntityCount(); j++) {
				IEntity entity = pScene.getLayer(i).getEntity(j);
				// The region is compared by identity, so only sprites holding that same
				// TextureRegion object match, not a region with equal bounds.
				if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == pRegion) {
					list.add((Sprite) entity);
				}
			}
		}
		return list;
	}

	private static TextureRegion prop(GameDriver pGame, int pType) {
		// The array region is indexed by prop type, 0 for the bomb and 1 for the spade, the same
		// order as the shop frames.
		return pGame.mActivity.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_PROP.mKey)[pType];
	}

	// The shop's prop frames: 0 bomb, 1 spade
	private static void choose(GameDriver pGame, int pType) {
		// get(pType) relies on the select frames appearing in layer order, bomb first and then
		// spade.
		pGame.tapOnScreen(sprites(pGame.top(), pGame.region(Resource.TEXTURE.GAME_BG_SELECT)).get(pType));
	}

	private static void buy(GameDriver pGame) {
		pGame.tapOnScreen(GameDriver.findSprite(pGame.top(), pGame.region(Resource.TEXTURE.GAME_BG_BUY)));
	}

	private static void start(GameDriver pGame) {
		pGame.tapOnScreen(GameDriver.findSprite(pGame.top(), pGame.region(Resource.TEXTURE.GAME_BG_START)));
		// 100 ms of running lets the start tap bring up the next screen before the caller looks at
		// the top scene.
		pGame.run(100);
	}

	// The count on a prop of the HUD: the text lying on its sprite
	private static String hudCount(GameDriver pGame, int pType) {
		Scene hud = pGame.mActivity.getmGameScene().getHud();
		Sprite sprite = sprites(hud, prop(pGame, pType)).get(0);
		// Every entity on the HUD's layer 1 is taken as a Text, and the first one positioned
		// inside the prop's sprite gives that prop's count.
		for (int j = 0; j < hud.getLayer(1).getEntityCount(); j++) {
			Text text = (Text) hud.getLayer(1).getEntity(j);
			if (sprite.contains(text.getX(), text.getY())) {
				return text.getText();
			}
		}
		// null when no text on layer 1 lies inside the sprite.
		return null;
	}

	private static Object field(Class<?> pClass, Object pObject, String pName) throws Exception {
		// Only the named class is searched, so the caller must pass the class that declares the
		// field, such as Shape for mAlpha.
		Field field = pClass.getDeclaredField(pName);
		field.setAccessible(true);
		return field.get(pObject);
	}

	@Test
	public void shopSellsASpadeAndStartBeginsTheLevelWithIt() throws Exception {
		GameDriver game = openShop(23, 2);
		assertTrue(game.scene() instanceof GameScene);
		assertTrue(game.top() instanceof ShopChildScene);
		// Gold is shown zero-padded to five digits, so 23 appears as "00023".
		assertNotNull(GameDriver.findText(game.top(), "00023"));

		choose(game, 1);
		buy(game);
		// A spade costs 5, so 23 becomes 18 gold, and the spade count shows as "X 01".
		assertNotNull(GameDriver.findText(game.top(), "00018"));
		assertNotNull(GameDriver.findText(game.top(), "X 01"));

		start(game);
		game.tapOnScreen(GameDriver.findSprite(game.top(), game.region(CommonResource.TEXTURE.BUTTON_CLOSE)));
		game.tapOnScreen(GameDriver.findText(game.top(), "OK"));
		assertSame(game.scene(), game.top());
		// Two bombs were seeded and one spade was bought; after start the saved table also holds
		// 18 gold and a spade count of 1.
		assertEquals("2", hudCount(game, 0));
		assertEquals("1", hudCount(game, 1));
		PropInformationTable table = saved(game);
		assertEquals(18, table.mTotalGold);
		assertEquals(1, table.mPropInformations.get(1).getCount());
	}

	@Test
	public void shopRefusesAFullCountAndShortGold() throws Exception {
		// Bomb 10 gold, spade 5
		GameDriver game = openShop(7, 99);
		// With no frame chosen, the buy goes to the bomb, and it is refused at 99: the count stays
		// "X 99" and the gold stays 7.
		buy(game);
		assertNotNull(GameDriver.findText(game.top(), "X 99"));
		assertNotNull(GameDriver.findText(game.top(), "00007"));

		choose(game, 1);
		buy(game);
		// The first spade buy takes 7 down to 2 gold; the second is refused because 2 is less than
		// the price of 5, leaving one spade and "00002".
		buy(game);
		assertNotNull(GameDriver.findText(game.top(), "X 01"));
		assertNotNull(GameDriver.findText(game.top(), "00002"));
	}

	@Test
	public void firstPlayShowsHelpThenHintAndOkPutsTheBlinkingCrabOnItsTile() throws Exception {
		GameDriver game = GameDriver.firstRun();
		game.openLevelScreen(0);
		game.tapLevel(0);
		start(game);
		assertTrue(game.top() instanceof ImageDialog);
		// The help flag is cleared as soon as the help image is shown on the first play.
		assertFalse(CommonConst.GAME_HELP_SHOW);

		// Closing the image dialog replaces it with the text dialog holding the start hint.
		game.tapOnScreen(GameDriver.findSprite(game.top(), game.region(CommonResource.TEXTURE.BUTTON_CLOSE)));
		assertTrue(game.top() instanceof TextDialog);
		assertNotNull(GameDriver.findText(game.top(), "How to play"));

		game.tapOnScreen(GameDriver.findText(game.top(), "OK"));
		// 300 ms after OK the dialog is gone, and the scene has no child scene left.
		game.run(300);
		GameScene scene = game.mActivity.getmGameScene();
		assertNull(scene.getChildScene());
		Shape crab = (Shape) field(GameScene.class, scene, "mSpriteCrab");
		// The Crab object of tmxlevel0_1 stands at x=128 y=128
		assertEquals(128f, crab.getX(), 0f);
		assertEquals(128f, crab.getY(), 0f);
		// Right after OK the crab is invincible with an alpha below 1; after 2200 ms both have
		// ended and the alpha is back at 1.
		assertTrue((Boolean) field(crab.getClass(), crab, "isInvincible"));
		assertTrue((Float) field(Shape.class, crab, "mAlpha") < 1f);

		game.run(2200);
		assertFalse((Boolean) field(crab.getClass(), crab, "isInvincible"));
		assertEquals(1f, (Float) field(Shape.class, crab, "mAlpha"), 0f);
	}

	@Test
	public void laterPlaysShowOnlyTheStartHint() throws Exception {
		// The first play clears the help flag and saves it with the game info.
		GameDriver.firstRun().playLevel(0, 0);
		// The cleared flag comes back from the saved game info
		CommonConst.GAME_HELP_SHOW = true;
		GameDriver game = GameDriver.launch();
		// The relaunch loads the saved flag over the true set above, so only the hint dialog
		// appears at start.
		assertFalse(CommonConst.GAME_HELP_SHOW);
		game.openLevelScreen(0);
		game.tapLevel(0);
		start(game);
		assertTrue(game.top() instanceof TextDialog);
		assertNotNull(GameDriver.findText(game.top(), "How to play"));
	}
}
