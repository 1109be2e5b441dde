/*
 * Builds two touch buttons on one layer of a given scene, and what they open. Touching the sound
 * button flips the shared music flag, plays or pauses the background music, swaps the button's
 * tile and saves the game info. Touching the about button opens a child camera scene over the
 * menu: a dimmed backdrop, a panel, a title, the wrapped about text and a close button that clears
 * the child scene again. createButtons must run once after construction, as it adds the sprites
 * and registers their touch areas.
 */
package com.nordelio.games.common;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The main menu's corner buttons: sound on/off at the bottom left, about at the bottom right.
 */
public class MainMenuButtons {

	private F2FGameActivity mContext;
	private Scene mScene;
	private int mLayer;

	/**
	 * Kept so switchSound can change its tile after each toggle.
	 */
	private AnimatedSprite mSoundSprite;

	public MainMenuButtons(F2FGameActivity pContext, Scene pScene, int pLayer) {
		mContext = pContext;
		mScene = pScene;
		mLayer = pLayer;
	}

	public void createButtons() {
		// The margin follows the UI scale, so at scale 1.5 both buttons sit 15 pixels in from the
		// edges.
		final float margin = 10f * CommonConst.RALE_SAMALL_VALUE;

		// Tile 0 shows sound on, tile 1 sound off.
		TiledTextureRegion soundRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_SOUND.mKey);
		float w = soundRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float h = soundRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		// The bottom edge sits one margin above the camera bottom: with a height of 480, h 60 and
		// margin 10, y is 410. The region is a clone, so this sprite's tile index stays its own.
		mSoundSprite = new AnimatedSprite(margin, CommonConst.CAMERA_HEIGHT - h - margin, w, h, soundRegion.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_DOWN toggles, and returning true takes the move and up events too,
				// so one touch switches once.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					switchSound();
				}
				return true;
			}
		};
		// The first tile follows the saved flag.
		mSoundSprite.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
		mScene.getLayer(mLayer).addEntity(mSoundSprite);
		mScene.registerTouchArea(mSoundSprite);

		final BaseSprite aboutSprite = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_ABOUT.mKey), false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					showAbout();
				}
				return true;
			}
		};
		// Placed after construction because the scaled size is known only then; this aligns it to
		// the bottom right.
		aboutSprite.setPosition(CommonConst.CAMERA_WIDTH - aboutSprite.getWidth() - margin,
				CommonConst.CAMERA_HEIGHT - aboutSprite.getHeight() - margin);
		mScene.getLayer(mLayer).addEntity(aboutSprite);
		mScene.registerTouchArea(aboutSprite);
	}

	/**
	 * Turns the music on or off and saves the choice with the game info.
	 */
	private void switchSound() {
		// Flipped first, so the music call, the tile and the save all see the new value.
		CommonConst.GAME_MUSIC_ON = !CommonConst.GAME_MUSIC_ON;
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		} else {
			mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		mSoundSprite.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
		mContext.setGameInfo();
	}

	/**
	 * Opens the about box over the menu; its close button takes it away again.
	 */
	private void showAbout() {
		// Two layers: layer 0 takes the dim and the panel, layer 1 the texts and the close button
		// above them; with no background the menu shows through the dim.
		CameraScene about = new CameraScene(2, mContext.getEngine().getCamera());
		about.setBackgroundEnabled(false);

		BaseSprite panel = Utils.addDialogPanel(about, 0,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey));
		float panelPX = panel.getX();
		float panelPY = panel.getY();

		Font titleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_ABOUTTITLE.mKey);
		Text title = new Text(0, 0, titleFont, mContext.getResources().getString(R.string.str_about_title));
		title.setPosition(panelPX + (panel.getWidth() - title.getWidth()) / 2, panelPY + 20f * CommonConst.RALE_SAMALL_VALUE);
		about.getLayer(1).addEntity(title);

		Font contentFont = mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_ABOUTCONTENT.mKey);
		// The wrap width leaves 30 scaled pixels on each side, matching the text's x: a 500 pixel
		// panel at scale 1 gives 440 pixel lines, broken at spaces, with no line limit.
		String content = Utils.getAutoLine(contentFont,
				mContext.getResources().getString(R.string.str_about_content, Const.Version),
				(int) (panel.getWidth() - 60f * CommonConst.RALE_SAMALL_VALUE), false, 0);
		Text text = new Text(0, 0, contentFont, content);
		text.setPosition(panelPX + 30f * CommonConst.RALE_SAMALL_VALUE, title.getY() + title.getHeight() + 15f * CommonConst.RALE_SAMALL_VALUE);
		about.getLayer(1).addEntity(text);

		final Sprite close = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_CLOSE.mKey), false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mScene.clearChildScene();
				}
				return true;
			}
		};
		// The close button sits in the panel's top right corner.
		close.setPosition(panelPX + panel.getWidth() - close.getWidth(), panelPY);
		about.getLayer(1).addEntity(close);
		about.registerTouchArea(close);

		// Drawn over the menu, while the menu's updates and touches stop until the close button
		// clears it.
		mScene.setChildScene(about, false, true, true);
	}
}
