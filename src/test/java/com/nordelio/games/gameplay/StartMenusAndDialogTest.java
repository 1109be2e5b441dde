/*
 * Tests the start of the game and the menus around it. These are the main menu with its moving
 * crab, the sound switch and the about box, then the mode screen with its locked modes and the
 * portrait text dialog. Each test starts from GameDriver.firstRun() and taps on screen entities
 * found by texture region or text. Several tests write a static in CommonConst, save it, reset the
 * static and relaunch. A later assertion can then come only from the saved state. The music helper
 * reads the background music, whose isPlaying follows play and pause calls.
 */
package com.nordelio.games.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.LevelScene;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.common.scene.dialog.PortraitTextDialog;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.MainMenuScene;

/**
 * The start to the main menu, its sound and about buttons, the mode screen,
 * and the portrait text dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenusAndDialogTest {

	private static Music music(GameDriver pGame) {
		return pGame.mActivity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey);
	}

	@Test
	public void startsToTheMainMenu() {
		GameDriver game = GameDriver.firstRun();
		assertTrue(game.scene() instanceof MainMenuScene);
		assertNotNull(GameDriver.findSprite(game.scene(), game.region(Resource.TEXTURE.GAME_BACKGROUND)));
		assertNotNull(GameDriver.findSprite(game.scene(), game.region(Resource.TEXTURE.GAME_MAINMENU_TITLE)));
		assertNotNull(GameDriver.findText(game.scene(), "Play"));
		assertNotNull(GameDriver.findSprite(game.scene(), game.region(CommonResource.TEXTURE.BUTTON_ABOUT)));
		assertTrue(music(game).isPlaying());
		// the crab walks right
		AnimatedSprite crab = GameDriver.find(game.scene(), AnimatedSprite.class);
		// The crab moves during the 200 ms run, so its x grows.
		float x = crab.getX();
		game.run(200);
		assertTrue(crab.getX() > x);
		// and comes in again at the left once it is off the screen
		crab.setPosition(CommonConst.CAMERA_WIDTH, crab.getY());
		game.run(50);
		assertTrue(crab.getX() < 60);
	}

	@Test
	public void soundIsSwitchedAndKeptOverARestart() {
		GameDriver game = GameDriver.firstRun();
		AnimatedSprite sound = soundButton(game);
		game.tapOnScreen(sound);
		assertFalse(CommonConst.GAME_MUSIC_ON);
		assertFalse(music(game).isPlaying());
		// The sound button's tile index shows the state: 0 while music is on, 1 while it is off.
		assertEquals(1, sound.getCurrentTileIndex());

		// The static is set back to on before the relaunch, so the off state seen afterwards can
		// only come from what was saved.
		CommonConst.GAME_MUSIC_ON = true;
		game = GameDriver.launch();
		assertFalse(CommonConst.GAME_MUSIC_ON);
		assertFalse(music(game).isPlaying());
		sound = soundButton(game);
		assertEquals(1, sound.getCurrentTileIndex());
		game.tapOnScreen(sound);
		assertTrue(CommonConst.GAME_MUSIC_ON);
		assertTrue(music(game).isPlaying());
		assertEquals(0, sound.getCurrentTileIndex());
	}

	@Test
	public void soundSwitchedInTheGameShowsOnTheMainMenu() {
		GameDriver game = GameDriver.firstRun();
		game.playLevel(0, 0);
		// The menu key opens the in-game menu on top; "Sound: On" switches sound off, and "Levels"
		// leaves the game for the level screen.
		game.menuKey();
		game.tapOnScreen(GameDriver.findText(game.top(), "Sound: On"));
		game.tapOnScreen(GameDriver.findText(game.top(), "Levels"));
		game.run(300);
		// Two taps on the left button go from the levels to the modes and then to the main menu,
		// whose sound button must show the off tile.
		game.tapOnScreen(GameDriver.findSprite(game.scene(), game.region(CommonResource.TEXTURE.BUTTON_LEFT)));
		game.tapOnScreen(GameDriver.findSprite(game.scene(), game.region(CommonResource.TEXTURE.BUTTON_LEFT)));
		assertTrue(game.scene() instanceof MainMenuScene);
		assertFalse(music(game).isPlaying());
		assertEquals(1, soundButton(game).getCurrentTileIndex());
	}

	private static AnimatedSprite soundButton(GameDriver pGame) {
		return (AnimatedSprite) GameDriver.findSprite(pGame.scene(),
				pGame.mActivity.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_SOUND.mKey));
	}

	@Test
	public void aboutBoxOpensAndCloses() {
		GameDriver game = GameDriver.firstRun();
		game.tapOnScreen(GameDriver.findSprite(game.scene(), game.region(CommonResource.TEXTURE.BUTTON_ABOUT)));
		assertNotNull(game.scene().getChildScene());
		assertNotNull(GameDriver.findText(game.scene().getChildScene(), "About"));
		assertNotNull(GameDriver.findText(game.scene().getChildScene(), Const.Version));
		// the menu below takes no touch while it is up
		game.tapOnScreen(GameDriver.findText(game.scene(), "Play"));
		assertTrue(game.scene() instanceof MainMenuScene);
		game.tapOnScreen(GameDriver.findSprite(game.scene().getChildScene(), game.region(CommonResource.TEXTURE.BUTTON_CLOSE)));
		assertNull(game.scene().getChildScene());
	}

	@Test
	public void playOpensTheModesWhereAnOpenModeLeadsToItsLevels() {
		GameDriver game = GameDriver.firstRun();
		game.tapOnScreen(GameDriver.findText(game.scene(), "Play"));
		assertTrue(game.scene() instanceof LevelScene);
		assertNotNull(GameDriver.findText(game.scene(), "Mode 3"));
		// On a first run only Mode 1 is open, so two of the three mode buttons show the locked
		// texture.
		assertEquals(2, locked(game).size());
		// Tapping a locked mode leaves the mode screen as it was.
		game.tapOnScreen(GameDriver.findText(game.scene(), "Mode 2"));
		assertTrue(game.scene() instanceof LevelScene);
		game.tapOnScreen(GameDriver.findText(game.scene(), "Mode 1"));
		assertTrue(game.scene() instanceof SubLevelScene);
		// Mode 1 sets mode id 0 and level index 0, so the labels count from 1 and the ids from 0.
		assertEquals(0, Const.GAME_MODEID);
		assertEquals(0, game.mActivity.getMGameInfo().getMLevelIndex());
		// back from the levels to the modes, and from there to the main menu
		game.run(300);
		game.tapOnScreen(GameDriver.findSprite(game.scene(), game.region(CommonResource.TEXTURE.BUTTON_LEFT)));
		assertTrue(game.scene() instanceof LevelScene);
		game.tapOnScreen(GameDriver.findSprite(game.scene(), game.region(CommonResource.TEXTURE.BUTTON_LEFT)));
		assertTrue(game.scene() instanceof MainMenuScene);
	}

	@Test
	public void modesUpToTheSavedActiveIndexAreOpen() {
		GameDriver game = GameDriver.firstRun();
		// Saves active mode index 1, then resets the static to 0, so after the relaunch only the
		// saved value can open Mode 2.
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 1;
		game.mActivity.setGameInfo();
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 0;
		game = GameDriver.launch();
		game.tapOnScreen(GameDriver.findText(game.scene(), "Play"));
		List<Sprite> locked = locked(game);
		assertEquals(1, locked.size());
		Text third = GameDriver.findText(game.scene(), "Mode 3");
		// The one locked button is the one under the centre of the "Mode 3" label.
		assertTrue(locked.get(0).contains(third.getX() + third.getWidth() / 2, third.getY() + third.getHeight() / 2));
		game.tapOnScreen(GameDriver.findText(game.scene(), "Mode 2"));
		assertTrue(game.scene() instanceof SubLevelScene);
		assertEquals(1, Const.GAME_MODEID);
		assertEquals(1, game.mActivity.getMGameInfo().getMLevelIndex());
	}

	// The mode buttons showing the locked picture
	private static List<Sprite> locked(GameDriver pGame) {
		// Only layer 0 is scanned, and a sprite counts as locked when its region is the same
		// object as the disabled blank button region.
		List<Sprite> list = new ArrayList<Sprite>();
		Layer layer = pGame.scene().getLayer(0);
		for (int i = 0; i < layer.getEntityCount(); i++) {
			if (layer.getEntity(i) instanceof Sprite
					&& ((Sprite) layer.getEntity(i)).getTextureRegion() == pGame.region(CommonResource.TEXTURE.BUTTON_BLANK_DISABLE)) {
				list.add((Sprite) layer.getEntity(i));
			}
		}
		return list;
	}

	@Test
	public void portraitTextDialogWrapsItsMessageAndOkGoesOnWithTheGame() {
		GameDriver game = GameDriver.firstRun();
		// Help is switched off, so tapping the start background goes straight into the game.
		CommonConst.GAME_HELP_SHOW = false;
		game.openLevelScreen(0);
		game.tapLevel(0);
		game.tapOnScreen(GameDriver.findSprite(game.top(), game.region(Resource.TEXTURE.GAME_BG_START)));
		// instead of the start hint, as the framework would show it
		GameScene scene = game.mActivity.getmGameScene();
		// The message is "Lead" plus 40 copies of " the chicks home", 4 + 40 × 16 = 644
		// characters, too wide for one line.
		StringBuilder message = new StringBuilder("Lead");
		for (int i = 0; i < 40; i++) {
			message.append(" the chicks home");
		}
		PortraitTextDialog dialog = new PortraitTextDialog(2, game.mActivity.getEngine().getCamera(), game.mActivity, message.toString());
		scene.setChildScene(dialog, false, true, true);
		assertNotNull(GameDriver.findText(dialog, "Tip"));
		String shown = GameDriver.findText(dialog, "Lead").getText();
		Font font = game.mActivity.mResource.getBaseFontByKey(Resource.FONT.DEFOUT_FONT.mKey);
		String[] lines = shown.split("\n");
		assertTrue(lines.length > 1);
		for (String line : lines) {
			// Each wrapped line must fit 480 × 1.15 − 110 = 442 pixels in the default font.
			assertTrue(font.getStringWidth(line) <= 480 * 1.15f - 110);
		}
		// Wrapping only turns spaces into line breaks, so putting spaces back gives the message
		// exactly.
		assertEquals(message.toString(), shown.replace('\n', ' '));

		// the game's OK hook shows the HUD again
		HUD hud = game.mActivity.getEngine().getCamera().getHUD();
		// The HUD is hidden while the dialog is up, and OK must bring it back.
		assertFalse(hud.isVisible());
		game.tapOnScreen(GameDriver.findText(dialog, "OK"));
		assertNull(scene.getChildScene());
		assertTrue(hud.isVisible());
	}
}
