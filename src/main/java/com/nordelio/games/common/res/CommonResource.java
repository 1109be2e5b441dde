package com.nordelio.games.common.res;

import com.nordelio.games.common.activity.F2FGameActivity;

import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The textures every game of the framework shares: the level screen, buttons, stars, digits,
 * page arrows and dots, the dialog panel and the HUD bar. Kept in maps keyed by enum mKey values,
 * as in Resource.
 */
public class CommonResource {

	public Engine _engine;
	public F2FGameActivity _context;

	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	private HashMap<Integer, TextureRegion[]> msArrayTextureRegions = new HashMap<Integer, TextureRegion[]>();
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();

	// The level screen's own textures, dropped by unLoadSubLevelResource.
	private Texture mSubLevelBGTexture;
	private Texture mSubLevelTexture;

	public boolean loadCommonResourceReady = false;
	public boolean loadSubLevelResourceReady = false;

	public CommonResource(Engine engine, F2FGameActivity context) {
		this._engine = engine;
		this._context = context;
	}

	/**
	 * Loads everything once per instance; later calls do nothing.
	 */
	public void loadCommonResource() {
		if (loadCommonResourceReady == false) {
			loadCommonTextures();
			loadSubLevelResource();
			loadCommonResourceReady = true;
		}
	}

	/**
	 * Loads the level screen's textures again after unLoadSubLevelResource; does nothing while
	 * they are loaded.
	 */
	public void loadSubLevelResource() {
		if (loadSubLevelResourceReady) {
			return;
		}
		// The 800x480 background fills a 1024x512 texture of its own.
		mSubLevelBGTexture = new Texture(1024, 512, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.SUBLEVEL_BG.mKey,
				TextureRegionFactory.createFromAsset(mSubLevelBGTexture, _context, TEXTURE.SUBLEVEL_BG.mValue, 0, 0));

		// Layout of the 512x256 sheet: the two 96x96 cells at (0,0) and (96,0), the ten 24x32
		// digits from (192,0), the 128x64 page arrows at (0,96) and (128,96), the dots at (256,96).
		mSubLevelTexture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTextureRegions.put(TEXTURE.SUBLEVEL_ENABLE.mKey,
				TextureRegionFactory.createFromAsset(mSubLevelTexture, _context, TEXTURE.SUBLEVEL_ENABLE.mValue, 0, 0));
		msTextureRegions.put(TEXTURE.SUBLEVEL_DISABLE.mKey,
				TextureRegionFactory.createFromAsset(mSubLevelTexture, _context, TEXTURE.SUBLEVEL_DISABLE.mValue, 96, 0));
		TextureRegion[] mTRNumber = new TextureRegion[10];
		for (int i = 0; i < 10; i++) {
			mTRNumber[i] = TextureRegionFactory.createFromAsset(mSubLevelTexture, _context,
					String.format(TEXTURE.NUMBER.mValue, i), 192 + 24 * i, 0);
		}
		msArrayTextureRegions.put(TEXTURE.NUMBER.mKey, mTRNumber);
		// Each arrow is 2 tiles: 0 usable, 1 greyed. The dots: 0 the current page, 1 the others.
		msTiledTextureRegions.put(TILEDTURE.BUTTON_UP_PAGE.mKey,
				TextureRegionFactory.createTiledFromAsset(mSubLevelTexture, _context, TILEDTURE.BUTTON_UP_PAGE.mValue, 0, 96, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.BUTTON_DOWN_PAGE.mKey,
				TextureRegionFactory.createTiledFromAsset(mSubLevelTexture, _context, TILEDTURE.BUTTON_DOWN_PAGE.mValue, 128, 96, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.TILED_POINT.mKey,
				TextureRegionFactory.createTiledFromAsset(mSubLevelTexture, _context, TILEDTURE.TILED_POINT.mValue, 256, 96, 2, 1));

		_engine.getTextureManager().loadTextures(mSubLevelBGTexture, mSubLevelTexture);
		loadSubLevelResourceReady = true;
	}

	/**
	 * Frees the level screen's textures when leaving it; the shared ones stay.
	 */
	public void unLoadSubLevelResource() {
		if (!loadSubLevelResourceReady) {
			return;
		}
		_engine.getTextureManager().unloadTexture(mSubLevelBGTexture);
		_engine.getTextureManager().unloadTexture(mSubLevelTexture);

		msTextureRegions.remove(TEXTURE.SUBLEVEL_BG.mKey);
		msTextureRegions.remove(TEXTURE.SUBLEVEL_ENABLE.mKey);
		msTextureRegions.remove(TEXTURE.SUBLEVEL_DISABLE.mKey);
		msArrayTextureRegions.remove(TEXTURE.NUMBER.mKey);
		msTiledTextureRegions.remove(TILEDTURE.BUTTON_UP_PAGE.mKey);
		msTiledTextureRegions.remove(TILEDTURE.BUTTON_DOWN_PAGE.mKey);
		msTiledTextureRegions.remove(TILEDTURE.TILED_POINT.mKey);
		loadSubLevelResourceReady = false;
	}

	private void loadCommonTextures() {
		// Layout of the 1024x512 sheet: the 480x300 panel and help image side by side at the top,
		// the buttons, bar, stars and gold in the row at y 300, the share buttons at y 364.
		Texture mTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		putRegion(mTexture, TEXTURE.GAME_DIALOG_BG, 0, 0);
		putRegion(mTexture, TEXTURE.HELP, 480, 0);
		putRegion(mTexture, TEXTURE.BUTTON_BLANK, 0, 300);
		putRegion(mTexture, TEXTURE.BUTTON_BLANK_DISABLE, 200, 300);
		putRegion(mTexture, TEXTURE.BUTTON_LEFT, 400, 300);
		putRegion(mTexture, TEXTURE.HUD_SCORE_BAR, 496, 300);
		msTiledTextureRegions.put(TILEDTURE.BUTTON_SOUND.mKey,
				TextureRegionFactory.createTiledFromAsset(mTexture, _context, TILEDTURE.BUTTON_SOUND.mValue, 688, 300, 2, 1));
		putRegion(mTexture, TEXTURE.BUTTON_ABOUT, 816, 300);
		putRegion(mTexture, TEXTURE.BUTTON_CLOSE, 880, 300);
		putRegion(mTexture, TEXTURE.STAR_LINGHT, 944, 300);
		putRegion(mTexture, TEXTURE.STAR_UNLINGHT, 976, 300);
		putRegion(mTexture, TEXTURE.GOLD, 944, 332);
		putRegion(mTexture, TEXTURE.BUTTON_FACEBOOK, 0, 364);
		putRegion(mTexture, TEXTURE.BUTTON_TWITTER, 64, 364);
		putRegion(mTexture, TEXTURE.BUTTON_GMAIL, 128, 364);

		_engine.getTextureManager().loadTextures(mTexture);
	}

	private void putRegion(Texture pTexture, TEXTURE pType, int pX, int pY) {
		msTextureRegions.put(pType.mKey,
				TextureRegionFactory.createFromAsset(pTexture, _context, pType.mValue, pX, pY));
	}

	/**
	 * Each getter returns null for a key that is not loaded.
	 */
	public TextureRegion getTextureRegionByKey(int pKey) {
		return msTextureRegions.get(pKey);
	}
	public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
		return msTiledTextureRegions.get(pKey);
	}
	public TextureRegion[] getArrayTextureRegionByKey(int pKey) {
		return msArrayTextureRegions.get(pKey);
	}

	/**
	 * NUMBER takes the digit 0 to 9.
	 */
	public enum TEXTURE {
		GAME_DIALOG_BG(0, "CommonResource/textures/dialog_bg.png"),
		BUTTON_BLANK(1, "CommonResource/textures/button_blank.png"),
		BUTTON_BLANK_DISABLE(2, "CommonResource/textures/button_blank_disable.png"),
		BUTTON_LEFT(3, "CommonResource/textures/button_left.png"),
		SUBLEVEL_BG(4, "CommonResource/textures/sublevel_bg.png"),
		STAR_LINGHT(5, "CommonResource/textures/star_light.png"),
		STAR_UNLINGHT(6, "CommonResource/textures/star_unlight.png"),
		SUBLEVEL_ENABLE(7, "CommonResource/textures/sublevel_enable.png"),
		SUBLEVEL_DISABLE(8, "CommonResource/textures/sublevel_disable.png"),
		NUMBER(9, "CommonResource/textures/number%d.png"),
		HUD_SCORE_BAR(10, "CommonResource/textures/hud_score_bar.png"),
		BUTTON_ABOUT(11, "CommonResource/textures/about.png"),
		BUTTON_CLOSE(12, "CommonResource/textures/close.png"),
		GOLD(13, "CommonResource/textures/gold.png"),
		HELP(14, "CommonResource/textures/help1.png"),
		BUTTON_FACEBOOK(15, "CommonResource/buttons/facebook.png"),
		BUTTON_TWITTER(16, "CommonResource/buttons/twitter.png"),
		BUTTON_GMAIL(17, "CommonResource/buttons/gmail.png");

		public final int mKey;
		public final String mValue;

		private TEXTURE(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}

	/**
	 * Two tiles each, side by side.
	 */
	public enum TILEDTURE {
		BUTTON_UP_PAGE(0, "CommonResource/textures/button_up_page.png"),
		BUTTON_DOWN_PAGE(1, "CommonResource/textures/button_down_page.png"),
		TILED_POINT(2, "CommonResource/textures/point.png"),
		BUTTON_SOUND(3, "CommonResource/textures/sound.png");

		public final int mKey;
		public final String mValue;

		private TILEDTURE(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
}
