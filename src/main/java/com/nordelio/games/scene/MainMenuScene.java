/*
 * Builds the main menu: it loads a font and the start-game label, then lays out a background, a
 * centered title, an animated crab walking above the title and a labeled start button, and finally
 * adds the shared menu buttons on layer 2. Sizes and offsets come from texture and camera sizes,
 * multiplied by CommonConst.RALE_SAMALL_VALUE. The constructor runs loadScene, which registers a
 * per-frame handler that keeps the crab looping across the screen. Touching the start button
 * switches the activity to the LEVEL_OPTION status.
 */
package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.MainMenuButtons;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/********************************************
 * Main menu
 *
 *********************************************/
public class MainMenuScene extends F2FScene {
	// ===========================================================
	// Fields
	// ===========================================================
	// Crab
	private AnimatedSprite mSpriteCrab;

	// Text

	private String mStrPlay;
	private Font mFontPlay;


	// ===========================================================
	// Constructors
	// ===========================================================

	public MainMenuScene(F2FGameActivity pContext) {
		// The superclass must be set up before loadScene, because loadScene reads mContext and
		// adds entities to the scene's layers.
		super(4, pContext);
		loadScene();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	private MainMenuButtons mMainMenuButtons;

	/**
	 * Set only by initMenuSprites, which the constructor reaches through loadScene, so it is
	 * non-null once construction has finished.
	 */
	public MainMenuButtons getMainMenuButtons() {
		return mMainMenuButtons;
	}

	@Override
	public void loadScene() {
		loadResources();
		initBackgroudScene(this);
		// Must run after loadResources, because it reads mFontPlay and mStrPlay, and before the
		// update handler is registered, because updateCrab dereferences mSpriteCrab.
		initPlayButton(this, 1);
		initMenuSprites();

		this.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				MainMenuScene.this.updateCrab();
			}
		});
	}

	// Wraps the crab back to the left edge once it leaves the screen
	private void updateCrab() {
		if (mSpriteCrab.getX() >= CommonConst.CAMERA_WIDTH) {
			mSpriteCrab.setPosition(0, mSpriteCrab.getY());
		}
	}


	private void initMenuSprites() {
		// Layer 2 sits apart from layer 1, which holds the title, the crab and the start button.
		mMainMenuButtons = new MainMenuButtons(mContext, this, 2);
		mMainMenuButtons.createButtons();
	}


	private void loadResources() {
		loadFont();
		loadStringsFromXml();
	}

	private void loadFont() {
		mFontPlay = mContext.mResource.getBaseFontByKey(
				Resource.FONT.MAINMENU_PLAY.mKey);
	}

	private void loadStringsFromXml() {
		mStrPlay = mContext.getResources().getString(R.string.str_startGame);
	}

	//-------------------------------------------------------
	private void initBackgroudScene(final Scene pScene) {
		TextureRegion textureRegion = mContext.mResource.getTextureRegionByKey(
				Resource.TEXTURE.GAME_BACKGROUND.mKey);

		// The sprite starts 25 scaled units above the top edge and is taller by the same amount,
		// so its bottom still meets the camera's bottom: y + h = -25s + H + 25s = H.
		final Sprite background = new Sprite(
				0, -25 * CommonConst.RALE_SAMALL_VALUE,
				CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT + 25 * CommonConst.RALE_SAMALL_VALUE,
				textureRegion);
		pScene.getBottomLayer().addEntity(background);
	}
//-------------------------------------------------------

	private void initPlayButton(final Scene pScene, final int pLayerIndex) {
		// Title
		TextureRegion gameTitleRegion = mContext.mResource.getTextureRegionByKey(
				Resource.TEXTURE.GAME_MAINMENU_TITLE.mKey);

		final float wTitle = gameTitleRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE;
		final float hTitle = gameTitleRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE;
		final float titlePX = (CommonConst.CAMERA_WIDTH - wTitle) / 2;
		// The title is centered and then raised by 35 scaled units; e.g. a camera 480 wide and a
		// title 300 wide give titlePX = 90.
		final float titlePY = (CommonConst.CAMERA_HEIGHT - hTitle) / 2 - 35 * CommonConst.RALE_SAMALL_VALUE;

		final Sprite titleSpr = new Sprite(
				titlePX, titlePY, wTitle, hTitle, gameTitleRegion);
		pScene.getLayer(pLayerIndex).addEntity(titleSpr);

		// Crab
		TiledTextureRegion mTRCrab = mContext.mResource.getTiledTextureRegionByKey(
				Resource.TILEDTURE.MAIN_MENU_CRAB.mKey);

		final float crab_original_x = 0;
		// Raising the crab by its scaled tile height rests its bottom edge on the title's top
		// edge.
		final float crab_original_y = titlePY - mTRCrab.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		mSpriteCrab = new AnimatedSprite(
				crab_original_x, crab_original_y,
				mTRCrab.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
				mTRCrab.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
				mTRCrab);
		// Each frame of the tile sheet is shown for 500 ms, and the animation loops.
		mSpriteCrab.animate(500L, true);
		pScene.getLayer(pLayerIndex).addEntity(mSpriteCrab);
		// The crab moves at 60 scaled units per second to the right; updateCrab handles the wrap.
		mSpriteCrab.setVelocityX(60 * CommonConst.RALE_SAMALL_VALUE);

		// Start Game button
		TextureRegion startGameRegion = mContext.commonResource.getTextureRegionByKey(
				CommonResource.TEXTURE.BUTTON_BLANK.mKey);

		final float bntPlayWidth = startGameRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE;
		final float bntPlayHeight = startGameRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE;
		final float bntPlayPX = (CommonConst.CAMERA_WIDTH - bntPlayWidth) / 2;
		// The button sits 25 scaled units below the title's bottom edge.
		final float bntPlayPY = titlePY + hTitle + 25 * CommonConst.RALE_SAMALL_VALUE;

		final Sprite startGame = new Sprite(bntPlayPX, bntPlayPY,
				bntPlayWidth, bntPlayHeight,
				startGameRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Every touch event on the button triggers this, whatever its action. Returning
				// true marks the event as handled.
				MainMenuScene.this.mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
				return true;
			}
		};
		pScene.getLayer(pLayerIndex).addEntity(startGame);
		// Without registering the touch area, onAreaTouched is never called.
		pScene.getLayer(pLayerIndex).registerTouchArea(startGame);

		Text mTextPlay = new Text(0, 0, mFontPlay, mStrPlay);
		// The text is centered on the button: half the button width plus its x, minus half the
		// text width. For example, a button at x = 140 and 200 wide with a text 80 wide gives 100
		// + 140 - 40 = 200.
		final float play_value_original_x = startGameRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE / 2
				+ bntPlayPX - mTextPlay.getWidth() / 2;
		final float play_value_original_y = startGameRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE / 2
				+ bntPlayPY - mTextPlay.getHeight() / 2;
		mTextPlay.setPosition(play_value_original_x, play_value_original_y);

		getLayer(pLayerIndex).addEntity(mTextPlay);
	}
}
