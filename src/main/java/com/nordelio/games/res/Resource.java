/*
 * Loads, caches and hands out the game's textures, fonts, stroke fonts, music, sounds, one bitmap
 * and the level tile map, each stored in a HashMap keyed by the int mKey of one of the nested
 * enums. Textures are packed onto shared atlases, with each region cut at a fixed pixel offset,
 * and an atlas goes to the engine's texture manager only after all its regions are placed. Common
 * resources load once behind a ready flag, while menu and game textures are loaded and unloaded
 * per screen, optionally on a new thread. Callers read everything back through the get...ByKey
 * methods, which return null for anything not in the maps, and the play and pause helpers skip
 * audio that is missing.
 */
package com.nordelio.games.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.entity.PropType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileSet;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Resource {
	
	/**
	 * Supplies the texture, font, music and sound managers that every load and unload call here
	 * goes through.
	 */
	public Engine _engine;
	/**
	 * Used as the asset source for every factory call and, in loadTmxTiledMap, for the engine and
	 * for the level and inside index held in its game info.
	 */
	public F2FGameActivity _context;
	

    /**
     * Each map is keyed by the mKey of one nested enum, so TEXTURE keys index the single and array
     * texture maps and TILEDTURE keys index the tiled ones. Because each enum fills only its own
     * maps, a value such as 3 can be a key in both TEXTURE and TILEDTURE without clashing.
     */
    private HashMap<Integer, TextureRegion>     msTextureRegions = new HashMap<Integer, TextureRegion>();
    /**
     * Holds families of regions whose asset names come from one %d pattern; index i holds the
     * asset numbered i+1.
     */
    private HashMap<Integer, TextureRegion[]>   msArrayTextureRegions = new HashMap<Integer, TextureRegion[]>();
    private HashMap<Integer, TiledTextureRegion>    msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
    private HashMap<Integer, TiledTextureRegion[]>  msArrayTiledTextureRegions = new HashMap<Integer, TiledTextureRegion[]>();
    private HashMap<Integer, Music>             msMusic = new HashMap<Integer, Music>();
    private HashMap<Integer, Sound>             msSound = new HashMap<Integer, Sound>();
    private HashMap<Integer, BaseFont>          msFont = new HashMap<Integer, BaseFont>();
    private HashMap<Integer, BaseStrokeFont>    msStrokeFont = new HashMap<Integer, BaseStrokeFont>();
    private HashMap<Integer, Bitmap> 			msBitmap = new HashMap<Integer, Bitmap>();
    private HashMap<Integer, Drawable> 			msDrawable = new HashMap<Integer, Drawable>();
	private HashMap<Integer, TMXTiledMap> 		msTmxTiledMap = new HashMap<Integer, TMXTiledMap>();
        
    /**
     * Each flag turns true only after the matching load returns, on whichever thread ran it. Only
     * loadCommonResourceReady is read in this class, as the guard that keeps common resources from
     * loading twice; the other two are for callers to poll.
     */
    public boolean loadMainMenuResourceReady = false;
    public boolean loadGameResourceReady = false;
    public boolean loadCommonResourceReady = false;
    
    /**
     * While false, startLoadCommonResource, startLoadMainMenuResource and startLoadGameResource do
     * nothing; startLoad ignores this flag.
     */
    public boolean enableReleaseResource = false;
    
    
    /**
     * Only stores the engine and activity; nothing is loaded until a load or startLoad method
     * runs.
     */
    public Resource(Engine engine, F2FGameActivity context) {
        this._engine = engine;
        this._context = context;
    }
    

    /**
     * The flag is set after loadMenuTextures returns, so a caller polling it sees true only once
     * all three menu regions are in the maps. unloadMenuTextures does not clear it.
     */
    public void loadMainMenuResource() {
        loadMenuTextures();
        loadMainMenuResourceReady = true;
    }	

    /**
     * No guard here, unlike loadCommonResource: a second call builds fresh atlases and a fresh
     * tile map and overwrites the existing map entries.
     */
    public void loadGameResource() {
    	loadGameTextures();
        loadGameResourceReady = true;
    }
    
    public void loadCommonResource() {
	    // Repeat calls return at once after the first full run. The flag is set only after all
	    // five loaders return, so if one of them throws an unchecked exception the flag stays
	    // false and the next call starts over from the fonts.
	    if (loadCommonResourceReady == false) {
	        // Order is fonts, stroke fonts, music, sounds, bitmap. Music, sound and bitmap
	        // failures are caught and logged inside their own loaders, so they do not stop the
	        // steps after them.
	        loadFont();
	        loadStrokeFont();
	        loadMusic();
	        loadSound();
	        loadBitMap();
	        loadCommonResourceReady = true;
	    }
    }
    
	/**
	 * Loads common resources on a new thread and returns at once; the caller must poll
	 * loadCommonResourceReady to know when fonts and audio are usable.
	 */
	public void startLoad() {
        new Thread(new Runnable() {
			@Override
			public void run() {
				loadCommonResource();
			}
		}).start();
	}
    
	/**
	 * Same background load as startLoad, but only when enableReleaseResource is true; otherwise
	 * nothing is started.
	 */
	public void startLoadCommonResource() {
		if (enableReleaseResource) {
	        new Thread(new Runnable() {
				@Override
				public void run() {
					loadCommonResource();
				}
			}).start();				
		}
		
	}
    /**
     * When enabled, runs the game release hook and then loads the menu textures on a new thread,
     * so loadMainMenuResourceReady turns true some time after this returns.
     */
    public void startLoadMainMenuResource() {
    	if (enableReleaseResource) {
	        new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs before the load so that whatever the game hook frees is gone before the
					// menu atlases are created.
					releaseGameResource();
					
					loadMainMenuResource();
				}
			}).start();    		
    	}

    }
    /**
     * When enabled, calls both release hooks and then loadGameResource on a new thread. The tile
     * map it picks uses the level and inside index read at that moment, so game info must be set
     * before this call.
     */
    public void startLoadGameResource() {
    	if (enableReleaseResource) {
	        new Thread(new Runnable() {		
				@Override
				public void run() {
					releaseMainMenuResource();
					releaseGameResource();
					
					loadGameResource();
				}
			}).start();    		
    	}

    }
    public void releaseMainMenuResource() {
    	
    }
    public void releaseLogoResource() {
    	
    }
    public void releaseGameResource() {
    	
    }
    /**
     * Drops the references to every map at once without unloading any texture, font or audio from
     * the engine managers. After this, every getter, play, pause, load and unload method
     * dereferences a null map, so this has to be the last call made on the instance.
     */
    public void releaseResource() {
    	
        msTextureRegions = null;
        msArrayTextureRegions = null;
        msTiledTextureRegions = null;
        msArrayTiledTextureRegions = null;
        msMusic = null;
        msSound = null;
        msFont = null;
        msStrokeFont = null;
        msBitmap = null;
        msDrawable = null;
    	msTmxTiledMap = null;
    }
    
    
    /**
     * Each getter is a plain map lookup: it returns null for a key never loaded, removed by an
     * unload method, or whose load failed, so callers need to check the result.
     */
    public BaseFont getBaseFontByKey(int pKey) {
        return msFont.get(pKey);
    }
    public BaseStrokeFont getStrokeFontByKey(int pKey) {
        return msStrokeFont.get(pKey);
    }
    public TextureRegion getTextureRegionByKey(int pKey) {
        return msTextureRegions.get(pKey);
    }
    public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
        return msTiledTextureRegions.get(pKey);
    }
    /**
     * Returns the stored array itself, not a copy; index i is the region for asset number i+1, so
     * changes to it are seen by every caller.
     */
    public TiledTextureRegion[] getArrayTiledTextureRegionByKey(int pKey) {
        return msArrayTiledTextureRegions.get(pKey);
    }
    public TextureRegion[] getArrayTextureRegionByKey(int pKey) {
        return msArrayTextureRegions.get(pKey);
    }
    /**
     * Returns null when the asset could not be opened, and also when decoding failed, since
     * loadBitMap stores decodeStream's result even when it is null.
     */
    public Bitmap getBitmapByKey(int pKey) {
        return msBitmap.get(pKey);
    }
    public Drawable getDrawableByKey(int pKey) {
    	return msDrawable.get(pKey);
    }
    public Sound getSoundByKey(int pKey) {
        return msSound.get(pKey);
    }
    public Music getMusicByKey(int pKey) {
        return msMusic.get(pKey);
    }
    /**
     * Holds only the map of the level most recently loaded, because every load uses the single
     * TILEDMAP key and replaces the previous entry.
     */
    public TMXTiledMap getTmxTiledMapByKey(int pKey) {
        return msTmxTiledMap.get(pKey);
    }
    
    
    
    /**
     * Clears the active buffer-object manager, frees the three menu atlases through the region cut
     * from each, then removes those regions. The lookups are dereferenced without checks, so this
     * must follow loadMenuTextures and must not run twice without a load in between.
     */
    public void unloadMenuTextures() {
        BufferObjectManager.getActiveInstance().clear();
        
        // Each menu atlas carries exactly one region, so unloading that region's texture frees the
        // whole atlas.
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_BACKGROUND.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_MAINMENU_TITLE.mKey).getTexture());
        
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.MAIN_MENU_CRAB.mKey).getTexture());
        
        // The entries are removed only after the unloads because the unload lines above read them.
        msTextureRegions.remove(TEXTURE.GAME_BACKGROUND.mKey);
        msTextureRegions.remove(TEXTURE.GAME_MAINMENU_TITLE.mKey);
        
        msTiledTextureRegions.remove(TILEDTURE.MAIN_MENU_CRAB.mKey);
    }
    
    /**
     * Each atlas is unloaded once, through any one region cut from it. GAME_ENTITY_CRAB stands for
     * the 1024x512 sheet that also holds the turtle, bomb, cage and explosion. GAME_EGG[0] stands
     * for the egg strip. GAME_EGG_BAR stands for the bar sheet it shares with GAME_CHICK_BAR.
     * GAME_ENTITY_START stands for the sheet with power, ghost, snake and both stones.
     * GAME_CHICKS[0] stands for the chick sheet. GAME_BG_SHOP stands for the shop sheet and
     * GAME_PROP[0] for the prop sheet. A region placed on a new atlas needs a matching unload here.
     */
    public void unloadGameTextures() {
        // Cleared before any texture is unloaded, in the same order as unloadMenuTextures.
        BufferObjectManager.getActiveInstance().clear();
        
        // The TMX loader created its own tileset textures, so they are freed through the map's
        // tileset list rather than through a region; this needs the map stored by loadTmxTiledMap
        // to still be present.
        ArrayList<TMXTileSet> tmxTileSet = msTmxTiledMap.get(TILEDMAP.TILEDMAP.mKey).getTMXTileSets();
        for(int i=0; i<tmxTileSet.size(); i++) {
        	// One unload per tileset, since each tileset has its own texture.
        	_engine.getTextureManager().unloadTexture(tmxTileSet.get(i).getTexture());
        }
        
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_ENTITY_CRAB.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msArrayTextureRegions.get(TEXTURE.GAME_EGG.mKey)[0].getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_EGG_BAR.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_ENTITY_START.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msArrayTiledTextureRegions.get(TILEDTURE.GAME_CHICKS.mKey)[0].getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_BG_SHOP.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msArrayTextureRegions.get(TEXTURE.GAME_PROP.mKey)[0].getTexture());
        
        // Removal comes after all unloads because the unload lines above read these same entries.
        msTmxTiledMap.remove(TILEDMAP.TILEDMAP.mKey);
        msTiledTextureRegions.remove(TILEDTURE.GAME_ENTITY_CRAB.mKey);
        msArrayTiledTextureRegions.remove(TILEDTURE.GAME_ENTITY_TURTLE.mKey);
        msTextureRegions.remove(TEXTURE.GAME_BOMB.mKey);
        msTextureRegions.remove(TEXTURE.GAME_CAGE.mKey);
        msTiledTextureRegions.remove(TILEDTURE.GAME_EXPLOSION.mKey);
        msArrayTextureRegions.remove(TEXTURE.GAME_EGG.mKey);
        msTextureRegions.remove(TEXTURE.GAME_EGG_BAR.mKey);
        msTextureRegions.remove(TEXTURE.GAME_CHICK_BAR.mKey);
        msTextureRegions.remove(TEXTURE.GAME_ENTITY_START.mKey);
        msTextureRegions.remove(TEXTURE.GAME_ENTITY_POWER.mKey);
        msArrayTextureRegions.remove(TEXTURE.GAME_ENTITY_GHOST.mKey);
        msTiledTextureRegions.remove(TILEDTURE.GAME_ENTITY_SNAKE.mKey);
        msTiledTextureRegions.remove(TILEDTURE.GAME_ENTITY_POWERSTONE.mKey);
        msTiledTextureRegions.remove(TILEDTURE.GAME_SPEED_STONE.mKey);
        msArrayTiledTextureRegions.remove(TILEDTURE.GAME_CHICKS.mKey);
    }
    
    
    
    /**
     * Builds three atlases, places one region on each at (0,0) and hands all three to the texture
     * manager in one call. CW and CH give 256*4 = 1024 by 256*2 = 512 for the background atlas;
     * the title atlas is 512x256 and the menu crab atlas 512x128.
     */
    public void loadMenuTextures() {
        Texture           mTexture;
        Texture           mTitleTexture;
        Texture           mMenuCrabTexture;        
        
        final int CW = 256 * 4;
        final int CH = 256 * 2;
        mTexture = new Texture(CW, CH, TextureOptions.DEFAULT);
        
        msTextureRegions.put(TEXTURE.GAME_BACKGROUND.mKey,
                TextureRegionFactory.createFromAsset(
                        mTexture, _context, TEXTURE.GAME_BACKGROUND.mValue, 0, 0));
        
        mTitleTexture = new Texture(512, 256, TextureOptions.DEFAULT);
        // Only the title path goes through Utils.getImageName, so its asset path can differ from
        // the raw TEXTURE value; the background and crab use mValue as given.
        msTextureRegions.put(TEXTURE.GAME_MAINMENU_TITLE.mKey,
                TextureRegionFactory.createFromAsset(
                        mTitleTexture, _context, Utils.getImageName(TEXTURE.GAME_MAINMENU_TITLE.mValue), 0, 0));
        
        mMenuCrabTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        // Cut as 2 columns by 1 row, so the image yields two frames, each half its width.
        msTiledTextureRegions.put(TILEDTURE.MAIN_MENU_CRAB.mKey,
                TextureRegionFactory.createTiledFromAsset(
                        mMenuCrabTexture, _context, TILEDTURE.MAIN_MENU_CRAB.mValue, 0, 0, 2, 1));
        
        // Loaded only after every region is placed, so each atlas is uploaded with its images
        // already drawn onto it.
        _engine.getTextureManager().loadTextures(mTexture, mTitleTexture, mMenuCrabTexture);
    }
    
    /**
     * Loads the level tile map first, then builds seven atlases, cuts every game region from them
     * at fixed offsets and passes all seven to the texture manager in a single call at the end.
     * All of them use bilinear filtering with premultiplied alpha, unlike the menu atlases.
     */
    public void loadGameTextures() {
        Texture           mCrabTexture;
        Texture           mEggChickTexture;
        Texture           mBarTexture;
        Texture           mMoveEntityTexture;
        Texture           mChickTexture;
        Texture           mShopTexture;
        Texture           mPropTexture;
        
        
        // Reads the level and inside index from game info now, so both must be set before the game
        // load starts.
        loadTmxTiledMap();
        
        
        // Every region placed on an atlas has to fit inside it at its offset; for example the
        // 512x64 egg strip holds at most 512 / 64 = 8 eggs of 64 pixels.
        mCrabTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mEggChickTexture = new Texture(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mBarTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMoveEntityTexture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mChickTexture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mShopTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mPropTexture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // The crab image is cut into 4 columns by 6 rows from the atlas's top-left corner.
        msTiledTextureRegions.put(TILEDTURE.GAME_ENTITY_CRAB.mKey,
                TextureRegionFactory.createTiledFromAsset(mCrabTexture, _context, 
                        TILEDTURE.GAME_ENTITY_CRAB.mValue, 0, 0, 4, 6));
        // Turtle i+1 comes from the turtle%d pattern with the number filled in and sits at x = 256
        // + 256*i on the top row, so turtle1 is at x 256 and each next turtle 256 pixels further
        // right, each cut 4 by 3.
        TiledTextureRegion[] mTTRTurtle = new TiledTextureRegion[Const.TURTLE_TYPE_COUNT];
        for(int i=0; i<Const.TURTLE_TYPE_COUNT; i++) {
            mTTRTurtle[i] = TextureRegionFactory.createTiledFromAsset(mCrabTexture, _context, 
                    String.format(TILEDTURE.GAME_ENTITY_TURTLE.mValue, i+1), 256+256*i, 0, 4, 3);
        }
        msArrayTiledTextureRegions.put(TILEDTURE.GAME_ENTITY_TURTLE.mKey, mTTRTurtle);
        
        msTextureRegions.put(TEXTURE.GAME_BOMB.mKey, 
                TextureRegionFactory.createFromAsset(mCrabTexture, _context, 
                        TEXTURE.GAME_BOMB.mValue, 512, 0));
        
        msTextureRegions.put(TEXTURE.GAME_CAGE.mKey, 
                TextureRegionFactory.createFromAsset(mCrabTexture, _context, 
                        TEXTURE.GAME_CAGE.mValue, 580, 0));
        
        // Explosion is a strip of 9 frames in one row at y 384 of the crab atlas.
        msTiledTextureRegions.put(TILEDTURE.GAME_EXPLOSION.mKey,
                TextureRegionFactory.createTiledFromAsset(mCrabTexture, _context, 
                        TILEDTURE.GAME_EXPLOSION.mValue, 0, 384, 9, 1));
        
        // Egg i+1 sits at x = 64*i on the top of the egg strip, so egg3 is at x 128.
        TextureRegion[] mTREgg = new TextureRegion[Const.CHICK_TYPE_COUNT];
        for (int i=0; i<Const.CHICK_TYPE_COUNT; i++) {
            mTREgg[i] = TextureRegionFactory.createFromAsset(
                    mEggChickTexture, _context, 
                    String.format(TEXTURE.GAME_EGG.mValue, i+1),
                    64 * i, 0);
        }
        msArrayTextureRegions.put(TEXTURE.GAME_EGG.mKey, mTREgg);
        
        // The two bars share one 256x256 atlas: the egg bar at the top and the chick bar 128
        // pixels down.
        msTextureRegions.put(TEXTURE.GAME_EGG_BAR.mKey,
                TextureRegionFactory.createFromAsset(mBarTexture, _context, 
                        TEXTURE.GAME_EGG_BAR.mValue, 0, 0));
        
        msTextureRegions.put(TEXTURE.GAME_CHICK_BAR.mKey,
                TextureRegionFactory.createFromAsset(mBarTexture, _context, 
                        TEXTURE.GAME_CHICK_BAR.mValue, 0, 128));
        

        // Start position sits at (448,0) on the 512x256 entity atlas, and power opens the second
        // 64-pixel row at (0,64).
        msTextureRegions.put(TEXTURE.GAME_ENTITY_START.mKey,
                TextureRegionFactory.createFromAsset(mMoveEntityTexture, _context, 
                        TEXTURE.GAME_ENTITY_START.mValue, 448, 0));
        msTextureRegions.put(TEXTURE.GAME_ENTITY_POWER.mKey,
                TextureRegionFactory.createFromAsset(mMoveEntityTexture, _context, 
                        TEXTURE.GAME_ENTITY_POWER.mValue, 0, 64));
        
        // Ghost i+1 starts one 64-pixel cell right of power: x = 64*(i+1), y 64, so ghost1 is at x
        // 64 and ghost2 at x 128.
        TextureRegion[] mTRGhost = new TextureRegion[Const.GHOST_TYPE_COUNT];
        for (int i=0; i<Const.GHOST_TYPE_COUNT; i++) {
            mTRGhost[i] = TextureRegionFactory.createFromAsset(
                    mMoveEntityTexture, _context, 
                    String.format(TEXTURE.GAME_ENTITY_GHOST.mValue, i+1),
                    64*(i+1), 64);
        }
        msArrayTextureRegions.put(TEXTURE.GAME_ENTITY_GHOST.mKey, mTRGhost);
        
        // Snake is a 2-frame strip at (384,64); the two stones below are 4-frame strips on the
        // third and fourth 64-pixel rows, at y 128 and 192.
        msTiledTextureRegions.put(TILEDTURE.GAME_ENTITY_SNAKE.mKey, 
                TextureRegionFactory.createTiledFromAsset(mMoveEntityTexture, _context, 
                        TILEDTURE.GAME_ENTITY_SNAKE.mValue, 384, 64, 2, 1));
        
        msTiledTextureRegions.put(TILEDTURE.GAME_ENTITY_POWERSTONE.mKey,
                TextureRegionFactory.createTiledFromAsset(mMoveEntityTexture, _context, 
                        TILEDTURE.GAME_ENTITY_POWERSTONE.mValue, 0, 128, 4, 1));
        
        msTiledTextureRegions.put(TILEDTURE.GAME_SPEED_STONE.mKey,
                TextureRegionFactory.createTiledFromAsset(mMoveEntityTexture, _context, 
                        TILEDTURE.GAME_SPEED_STONE.mValue, 0, 192, 4, 1));
        
        // The four chick strips fill a 2 by 2 grid of 256x64 cells: chick1 at (0,0), chick2 at
        // (256,0), chick3 at (0,64), chick4 at (256,64). Indices 0 to 3 are set by hand, so this
        // needs CHICK_TYPE_COUNT of at least 4, and any slot past the fourth stays null.
        TiledTextureRegion[] mTTRChick = new TiledTextureRegion[Const.CHICK_TYPE_COUNT];
        mTTRChick[0] = TextureRegionFactory.createTiledFromAsset(mChickTexture, _context, 
                String.format(TILEDTURE.GAME_CHICKS.mValue, 1), 0, 0, 4, 1);
        mTTRChick[1] = TextureRegionFactory.createTiledFromAsset(mChickTexture, _context, 
                String.format(TILEDTURE.GAME_CHICKS.mValue, 2), 256, 0, 4, 1);
        mTTRChick[2] = TextureRegionFactory.createTiledFromAsset(mChickTexture, _context, 
                String.format(TILEDTURE.GAME_CHICKS.mValue, 3), 0, 64, 4, 1);
        mTTRChick[3] = TextureRegionFactory.createTiledFromAsset(mChickTexture, _context, 
                String.format(TILEDTURE.GAME_CHICKS.mValue, 4), 256, 64, 4, 1);
        msArrayTiledTextureRegions.put(TILEDTURE.GAME_CHICKS.mKey, mTTRChick);
        
        // Layout of the 1024x512 shop sheet: shop 640x400 at (0,0), left panel 280x280 at
        // (640,0), select frame 96x96 at (920,0), start 128x64 at (640,280), gold 200x48 at
        // (640,344) and buy 128x48 at (640,392).
        msTextureRegions.put(TEXTURE.GAME_BG_SHOP.mKey, TextureRegionFactory.createFromAsset(mShopTexture, _context, TEXTURE.GAME_BG_SHOP.mValue, 0, 0));
        msTextureRegions.put(TEXTURE.GAME_BG_LEFT.mKey, TextureRegionFactory.createFromAsset(mShopTexture, _context, TEXTURE.GAME_BG_LEFT.mValue, 640, 0));
        msTextureRegions.put(TEXTURE.GAME_BG_SELECT.mKey, TextureRegionFactory.createFromAsset(mShopTexture, _context, TEXTURE.GAME_BG_SELECT.mValue, 920, 0));
        msTextureRegions.put(TEXTURE.GAME_BG_START.mKey, TextureRegionFactory.createFromAsset(mShopTexture, _context, TEXTURE.GAME_BG_START.mValue, 640, 280));
        msTextureRegions.put(TEXTURE.GAME_BG_GOLD.mKey, TextureRegionFactory.createFromAsset(mShopTexture, _context, TEXTURE.GAME_BG_GOLD.mValue, 640, 344));
        msTextureRegions.put(TEXTURE.GAME_BG_BUY.mKey, TextureRegionFactory.createFromAsset(mShopTexture, _context, TEXTURE.GAME_BG_BUY.mValue, 640, 392));
        
        // Layout of the 512x256 prop sheet: prop1 (bomb) and prop2 (spade) 64x64 at x = 0 and
        // 64, the four nests chick_nest1 to 4 in 64x64 cells at x = 128 to 320, all at y 0; the gold 4x1
        // frames of 64 at (0,64); prop_animation1 and 2, 4x1 frames of 64 each, at (0,128) and
        // (256,128). Props are in PropType order.
        TextureRegion[] mTRProp = new TextureRegion[PropType.PROP_TOTAL_COUNT];
        // Both prop arrays are sized by PropType.PROP_TOTAL_COUNT and filled in one loop, with
        // index i holding asset number i+1 in each.
        TiledTextureRegion[] mTTRPropAnimation = new TiledTextureRegion[PropType.PROP_TOTAL_COUNT];
        for (int i=0; i<PropType.PROP_TOTAL_COUNT; i++) {
            mTRProp[i] = TextureRegionFactory.createFromAsset(mPropTexture, _context, 
                    String.format(TEXTURE.GAME_PROP.mValue, i+1), 64 * i, 0);
            mTTRPropAnimation[i] = TextureRegionFactory.createTiledFromAsset(mPropTexture, _context, 
                    String.format(TILEDTURE.GAME_PROP_ANIMATION.mValue, i+1), 256 * i, 128, 4, 1);
        }
        msArrayTextureRegions.put(TEXTURE.GAME_PROP.mKey, mTRProp);
        msArrayTiledTextureRegions.put(TILEDTURE.GAME_PROP_ANIMATION.mKey, mTTRPropAnimation);
        // Nests reuse CHICK_TYPE_COUNT, giving one nest region per chick type, the same count as
        // the eggs.
        TextureRegion[] mTRNest = new TextureRegion[Const.CHICK_TYPE_COUNT];
        for (int i=0; i<Const.CHICK_TYPE_COUNT; i++) {
            mTRNest[i] = TextureRegionFactory.createFromAsset(mPropTexture, _context, 
                    String.format(TEXTURE.GAME_CHICK_NEST.mValue, i+1), 128 + 64 * i, 0);
        }
        msArrayTextureRegions.put(TEXTURE.GAME_CHICK_NEST.mKey, mTRNest);
        msTiledTextureRegions.put(TILEDTURE.GAME_PROP_GOLD.mKey, 
                TextureRegionFactory.createTiledFromAsset(mPropTexture, _context, 
                        TILEDTURE.GAME_PROP_GOLD.mValue, 0, 64, 4, 1));
        
        // One load call once every region on all seven atlases is placed; the tileset textures are
        // not listed here because the TMX loader was handed the texture manager itself.
        _engine.getTextureManager().loadTextures(mMoveEntityTexture, mEggChickTexture, mCrabTexture, mBarTexture, mChickTexture, mShopTexture, mPropTexture);
    }
    

	/**
	 * Fills the tmxlevel%d_%d pattern with the level index as is and the inside index plus one, so
	 * level index 2 with inside index 0 loads config/tmx/tmxlevel2_1.tmx.
	 */
	public void loadTmxTiledMap() {
		try {
            // The loader gets a texture manager so it can create the tileset textures that
            // unloadGameTextures later frees.
            final TMXLoader tmxLoader = new TMXLoader(_context, _context.getEngine().getTextureManager(), TextureOptions.DEFAULT);
            TMXTiledMap mTMXTiledMap = tmxLoader.loadFromAsset(_context, 
            		String.format(
            				TILEDMAP.TILEDMAP.mValue, 
            				_context.getMGameInfo().getMLevelIndex(), 
            				_context.getMGameInfo().getMInsideIndex() + 1));
            msTmxTiledMap.put(TILEDMAP.TILEDMAP.mKey, mTMXTiledMap);
		} catch (final TMXLoadException tmxle) {
			// On failure only a log line is written and nothing is put, so a map from an earlier
			// load, if still stored, stays under the key.
			Log.e("Resource", tmxle.getMessage());
		}
	}
    /**
     * Catches every exception, so a missing or unreadable file only logs and leaves no music
     * entry, and playMusic and pauseMusic then skip it.
     */
    public void loadMusic() {
        try {
            msMusic.put(MUSICTURE.BACKGROUD_MUSIC.mKey,
                    MusicFactory.createMusicFromAsset(
                            _engine.getMusicManager(), 
                            _context,
                            MUSICTURE.BACKGROUD_MUSIC.mValue));
            // Looping is set at load; playMusic sets it again because pauseMusic turns it off.
            msMusic.get(MUSICTURE.BACKGROUD_MUSIC.mKey).setLooping(true);
        } catch (Exception e) {
            Log.e("Resource", e.toString());
        }
    }
    /**
     * One try covers every sound, so the first failure stops the rest, and sounds put before it
     * stay. Every SOUNDTURE entry the game plays is loaded here; SOUND_LIMITED_TIME is never
     * played, and playSound and pauseSound skip it because its lookup is null.
     */
    public void loadSound() {
        try {
            // The put order decides which sounds survive a failure: a failing file stops every
            // sound listed after it, so if nopass fails, none of the 18 sounds here is loaded.
            msSound.put(SOUNDTURE.SOUND_NOPASS.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_NOPASS.mValue));
            msSound.put(SOUNDTURE.SOUND_GET_STONE.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_GET_STONE.mValue));
            msSound.put(SOUNDTURE.SOUND_BEGINE.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_BEGINE.mValue));
            msSound.put(SOUNDTURE.SOUND_GETCHICK.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_GETCHICK.mValue));
            msSound.put(SOUNDTURE.SOUND_PASSLEVEL.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_PASSLEVEL.mValue));
            msSound.put(SOUNDTURE.SOUND_CRAB_DEAD.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_CRAB_DEAD.mValue));
            msSound.put(SOUNDTURE.SOUND_STAR.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_STAR.mValue));
            msSound.put(SOUNDTURE.SOUND_GHOST.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_GHOST.mValue));
            msSound.put(SOUNDTURE.SOUND_TURTLE.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_TURTLE.mValue));
            msSound.put(SOUNDTURE.SOUND_HITBEAR.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_HITBEAR.mValue));
            msSound.put(SOUNDTURE.SOUND_BOMB.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_BOMB.mValue));
            msSound.put(SOUNDTURE.SOUND_CHICK_TO_BEARNEST.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_CHICK_TO_BEARNEST.mValue));
            msSound.put(SOUNDTURE.SOUND_PROHIBIT.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_PROHIBIT.mValue));
            msSound.put(SOUNDTURE.SOUND_PUTDOWN.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_PUTDOWN.mValue));
            msSound.put(SOUNDTURE.SOUND_CLEAR.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_CLEAR.mValue));
            msSound.put(SOUNDTURE.SOUND_SELECTED.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_SELECTED.mValue));
            msSound.put(SOUNDTURE.SOUND_CHICKEN_DIG.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_CHICKEN_DIG.mValue));
            msSound.put(SOUNDTURE.SOUND_START.mKey,
                    SoundFactory.createSoundFromAsset(_engine.getSoundManager(), 
                            _context,
                            SOUNDTURE.SOUND_START.mValue));
        } catch (Exception e) {
            Log.e("Resource", e.toString());
        }
    }
    public void loadBitMap() {
        // try-with-resources closes the asset stream both when decoding returns and when an
        // IOException is thrown; only IOException is caught.
        try (InputStream in = _context.getAssets().open(BITMAP.FACEBOOK.mValue)) {
            msBitmap.put(BITMAP.FACEBOOK.mKey, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.e("Resource", e.toString());
        }
    }
  
    /**
     * The asset base path must be set before the BaseFontFactory calls below. The first four fonts
     * use the bold system typeface, and the last six load from font assets. Each font gets its
     * own 512x512 texture.
     */
    public void loadFont() {
    	// Fonts built by BaseFontFactory look up their files under fonts/; the four
    	// system-typeface fonts below do not read this path.
    	BaseFontFactory.setAssetBasePath("fonts/");
    	
    	// The four system fonts use sizes 20, 35, 22 and 25; the sublevel score font is red and
    	// the other three white.
    	Texture mFontTextureSubLevSocre = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontTextSubLevSocre = new BaseFont(mFontTextureSubLevSocre, 
        		Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20, true, Color.RED, CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.SUBLEVEL_SCORE.mKey, mFontTextSubLevSocre);
        
    	Texture mFontTextureDialogTitle = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontTextDialogTitle = new BaseFont(mFontTextureDialogTitle, 
        		Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 35, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.DIALOG_TITLE.mKey, mFontTextDialogTitle);
        
        Texture mFontTextureHud = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontHud = new BaseFont(mFontTextureHud, 
        		Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 22, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.HUD_CONTEXT.mKey, mFontHud);
        
        Texture mFontTextureDialog = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontDialog = new BaseFont(mFontTextureDialog, 
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.DIALOG_CONTEXT.mKey, mFontDialog);
        
        // The system fonts are registered as one batch before any asset font is built; in each
        // batch the textures go to the texture manager and the fonts to the font manager.
        _engine.getTextureManager().loadTextures(mFontTextureSubLevSocre, mFontTextureHud, mFontTextureDialogTitle, mFontTextureDialog);
        _engine.getFontManager().loadFonts(mFontTextSubLevSocre, mFontHud, mFontTextDialogTitle, mFontDialog);
        
        // Asset font sizes: about title 30, about content 18, play 40, score hint 35 and level
        // description 35, the last two in red, and default 25 in white.
        Texture mFontTextureAboutTitle = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontAbout_Title = BaseFontFactory.createFromAsset(mFontTextureAboutTitle, _context, 
                FontConst.START_FONT_ABOUT_TITLE,
                30, 
                true, 
                Color.WHITE,
                CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.MAINMENU_ABOUTTITLE.mKey, mFontAbout_Title);
        
        Texture mFontTextureAbout = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontAbout = BaseFontFactory.createFromAsset(mFontTextureAbout, _context, 
                FontConst.START_FONT_ABOUT,
                18, 
                true, 
                Color.WHITE,
                CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.MAINMENU_ABOUTCONTENT.mKey, mFontAbout);
        
        Texture mFontTexturePlay = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontPlay = BaseFontFactory.createFromAsset(mFontTexturePlay, _context, 
                FontConst.START_FONT_PLAY,
                40, 
                true, 
                Color.WHITE,
                CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.MAINMENU_PLAY.mKey, mFontPlay);
        
        Texture mFontTextureGetScore = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontGetScore = BaseFontFactory.createFromAsset(mFontTextureGetScore, _context, 
                FontConst.FONT_COLLISION_HINT,
                35, 
                true, 
                Color.RED,
                CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.GAMEIN_SCORE.mKey, mFontGetScore);
        
        Texture mTextureLevelDescrib = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontLevelDescrib = BaseFontFactory.createFromAsset(mTextureLevelDescrib, _context, 
                FontConst.LEVEL_DESCRIB_FONT,
                35, 
                true, 
                Color.RED,
                CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.LEVELDESCRIB.mKey, mFontLevelDescrib);
        
        Texture mTextureDefault = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BaseFont mFontDefault = BaseFontFactory.createFromAsset(mTextureDefault, _context, 
                FontConst.DEFOUT_FONT,
                25, 
                true, 
                Color.WHITE,
                CommonConst.RALE_SAMALL_VALUE);
        msFont.put(FONT.DEFOUT_FONT.mKey, mFontDefault);

        
        // Second batch: the six asset-font textures and fonts, registered the same way as the
        // first.
        _engine.getTextureManager().loadTextures(mFontTextureAbout, mFontTextureAboutTitle, mFontTextureGetScore, mFontTexturePlay, mTextureLevelDescrib, mTextureDefault);
        _engine.getFontManager().loadFonts(mFontAbout, mFontAbout_Title, mFontGetScore, mFontPlay, mFontLevelDescrib, mFontDefault);
        
    }
    
	/**
	 * Builds three stroke fonts from assets on their own 512x512 textures. Only DIALOG_TITLE,
	 * DIALOG_TIP and DIALOG_CONTENT are filled, so getStrokeFontByKey returns null for
	 * MAINMENU_TITLE and GAME_POINT_FONT.
	 */
	public void loadStrokeFont() {
        // Set again here so the path is right even when this runs without loadFont before it.
        BaseFontFactory.setAssetBasePath("fonts/");
        
        Texture mStrokeFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Each texture and font is registered right after it is created, so the two locals can
        // then be reassigned for the next font without losing the earlier one. Sizes are 40, 35
        // and 45, each with two colours and a width argument of 2.
        BaseStrokeFont mStrokeFont = BaseFontFactory.createStrokeFromAsset(mStrokeFontTexture, _context, 
                FontConst.DIALOG_TITLE_FONT, 
                40,
                true,
                Color.YELLOW,
                2,
                Color.BLACK, 
                false,
                CommonConst.RALE_SAMALL_VALUE);
        msStrokeFont.put(STROKEFONT.DIALOG_TITLE.mKey, mStrokeFont);
        _engine.getTextureManager().loadTexture(mStrokeFontTexture);
        _engine.getFontManager().loadFont(mStrokeFont);
        
        mStrokeFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mStrokeFont = BaseFontFactory.createStrokeFromAsset(mStrokeFontTexture, _context,
                FontConst.DIALOG_TIP_FONT,
                35,
                true,
                Color.BLACK, 
                2,
                Color.WHITE,
                false,
                CommonConst.RALE_SAMALL_VALUE);
        msStrokeFont.put(STROKEFONT.DIALOG_TIP.mKey, mStrokeFont);
        _engine.getTextureManager().loadTexture(mStrokeFontTexture);
        _engine.getFontManager().loadFont(mStrokeFont);
        
        mStrokeFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mStrokeFont = BaseFontFactory.createStrokeFromAsset(mStrokeFontTexture, _context,
                FontConst.DIALOG_CONTENT_FONT,
                45,
                true,
                Color.WHITE,
                2,
                Color.BLACK,
                false,
                CommonConst.RALE_SAMALL_VALUE);
        msStrokeFont.put(STROKEFONT.DIALOG_CONTENT.mKey, mStrokeFont);
        _engine.getTextureManager().loadTexture(mStrokeFontTexture);
        _engine.getFontManager().loadFont(mStrokeFont);
        
        
		
	}
    
    
    /**
     * Starts only when the music exists and is not already playing, so repeat calls do not restart
     * it. Looping is set again because pauseMusic clears it.
     */
    public void playMusic(MUSICTURE pMusicType) {
        if (msMusic.get(pMusicType.mKey) != null
                && msMusic.get(pMusicType.mKey).isPlaying() == false) {
            msMusic.get(pMusicType.mKey).setLooping(true);
            msMusic.get(pMusicType.mKey).play();
        }
    }
    
    /**
     * Pauses and rewinds to position 0, so the next playMusic starts from the beginning rather
     * than where it stopped; music that is not playing is left untouched.
     */
    public void pauseMusic(MUSICTURE pMusicType) {
        if (msMusic.get(pMusicType.mKey) != null
                && msMusic.get(pMusicType.mKey).isPlaying() == true) {
            msMusic.get(pMusicType.mKey).setLooping(false);
            msMusic.get(pMusicType.mKey).pause();
            msMusic.get(pMusicType.mKey).seekTo(0);
        }
    }
    
    /**
     * A sound whose load failed or was never attempted is skipped without error.
     */
    public void playSound(SOUNDTURE pSoundType) {
        if (msSound.get(pSoundType.mKey) != null) {
            msSound.get(pSoundType.mKey).play();
        }        
    }
    
    /**
     * setLoopCount changes the shared Sound object itself, so the count also applies to later
     * plays through the one-argument playSound until it is set again.
     */
    public void playSound(SOUNDTURE pSoundType, int pCount) {
        if (msSound.get(pSoundType.mKey) != null) {
            msSound.get(pSoundType.mKey).setLoopCount(pCount);
            msSound.get(pSoundType.mKey).play();
        }
    }
    
    /**
     * Pauses the sound's current play; does nothing when the sound was never loaded.
     */
    public void pauseSound(SOUNDTURE pSoundType) {
        if (msSound.get(pSoundType.mKey) != null) {
            msSound.get(pSoundType.mKey).pause();
        }
    }

	
	
	
    /**
     * mKey is the msMusic key and mValue the asset path passed to MusicFactory.
     */
    public enum MUSICTURE {
		BACKGROUD_MUSIC(0, "audio/music/backmusic.mp3");
		public final int mKey;
		public final String mValue;
		
		private MUSICTURE(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
    }
	/**
	 * Keys run from 4 to 22 with no repeats, so each sound has its own slot in msSound.
	 */
	public enum SOUNDTURE {

        SOUND_LIMITED_TIME(4, "audio/sound/time.mp3"),
        
        SOUND_GET_STONE(5, "audio/sound/stone.mp3"),
        
		SOUND_BEGINE(6, "audio/sound/begine.mp3"),
		
		SOUND_PASSLEVEL(7, "audio/sound/passlevel.mp3"), 
		
		SOUND_NOPASS(8, "audio/sound/nopass.mp3"),
		
		SOUND_CRAB_DEAD(9, "audio/sound/crabdead.mp3"),
		
		SOUND_STAR(10, "audio/sound/star.mp3"),
		
		SOUND_TURTLE(11, "audio/sound/turtle.mp3"),		
		
		SOUND_GHOST(12, "audio/sound/ghostdead.mp3"),	
		
		SOUND_GETCHICK(13, "audio/sound/getchick.mp3"),	
		
		SOUND_HITBEAR(14, "audio/sound/beatbear.mp3"),	
		
		SOUND_BOMB(15, "audio/sound/bomb.mp3"),	
		
		SOUND_CHICK_TO_BEARNEST(16, "audio/sound/chicktobearnest.mp3"),
		
		SOUND_PROHIBIT(17, "audio/sound/prohibit.mp3"),
		
		SOUND_PUTDOWN(18, "audio/sound/putdown.mp3"),
		
		SOUND_CLEAR(19, "audio/sound/gold.mp3"),
		
		SOUND_SELECTED(20, "audio/sound/selected.mp3"),
		
		SOUND_CHICKEN_DIG(21, "audio/sound/chicken_dig.mp3"),
		
		SOUND_START(22, "audio/sound/open.mp3");

		public final int mKey;
		public final String mValue;
		private SOUNDTURE(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}

	/**
	 * Keys index msStrokeFont; loadStrokeFont fills only keys 1, 2 and 3.
	 */
	public enum STROKEFONT {
	    MAINMENU_TITLE(0),
	    DIALOG_TITLE(1),
	    DIALOG_TIP(2),
	    DIALOG_CONTENT(3),
	    GAME_POINT_FONT(4);
	    
	    public final int mKey;
	    private STROKEFONT(int pKey) {
	        mKey = pKey;
	    }
	}
	
	/**
	 * Keys 0 to 9, one per font, and loadFont fills every one of them.
	 */
	public enum FONT { 
	    SUBLEVEL_SCORE(0),
	    DIALOG_TITLE(1),
	    DIALOG_CONTEXT(2),
	    HUD_CONTEXT(3),
	    MAINMENU_ABOUTTITLE(4),
	    MAINMENU_ABOUTCONTENT(5),
	    GAMEIN_SCORE(6),
	    MAINMENU_PLAY(7),
	    LEVELDESCRIB(8),
		DEFOUT_FONT(9);
	    
	    public final int mKey;
	    private FONT(int pKey) {
	        mKey = pKey;
	    }
	}
	
	/**
	 * Keys index the tiled region maps and are all distinct. Paths with %d are patterns filled
	 * with a 1-based number by String.format. GAME_POWERSTONE shares its path with
	 * GAME_ENTITY_POWERSTONE but has its own key, and loadGameTextures fills key 6 only.
	 */
	public enum TILEDTURE {
        MAIN_MENU_CRAB(3, "textures/mainmenu/menu_crab.png"),
        GAME_ENTITY_CRAB(5, "textures/gameentity/crab.png"),
        GAME_ENTITY_POWERSTONE(6, "textures/gameentity/powerstone.png"),
        GAME_ENTITY_SNAKE(7, "textures/gameentity/snake.png"),
        GAME_ENTITY_TURTLE(8, "textures/gameentity/turtle%d.png"),
        GAME_POWERSTONE(9, "textures/gameentity/powerstone.png"),
        GAME_EXPLOSION(10, "textures/gameentity/explosion.png"),
        GAME_SPEED_STONE(11, "textures/gameentity/speedstone.png"),
        GAME_CHICKS(12, "textures/gameentity/chick%d.png"),
        GAME_PROP_ANIMATION(100, "textures/gameentity/prop_animation%d.png"),
        GAME_PROP_GOLD(101, "textures/gameentity/gold.png");
		public final int mKey;
		public final String mValue;

		private TILEDTURE(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	/**
	 * A single entry: key 0 in msTmxTiledMap and a name pattern taking two numbers, filled by
	 * loadTmxTiledMap.
	 */
	public enum TILEDMAP {
		TILEDMAP(0, "config/tmx/tmxlevel%d_%d.tmx");
		public final int mKey;
		public final String mValue;
		
		private TILEDMAP(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	/**
	 * Keys index msTextureRegions and msArrayTextureRegions and are all distinct; a %d in a path
	 * is filled with a 1-based number when the array of regions is built.
	 */
	public enum TEXTURE {
        GAME_BACKGROUND(3,"textures/background/background.png"),
        GAME_MAINMENU_TITLE(5,"textures/titles/title.png"),
        GAME_ENTITY_GHOST(204, "textures/gameentity/ghost/ghost%d.png"),
        GAME_ENTITY_POWER(205, "textures/gameentity/power.png"),
        GAME_ENTITY_STAR(206, "textures/gameentity/star.png"),
        GAME_ENTITY_START(207, "textures/gameentity/startposition.png"),

        GAME_NIGHT_BG(208,"textures/background/night_bg.png"),

		GAME_EGG_BAR(209, "textures/gameentity/bar1.png"),
		GAME_CHICK_BAR(210, "textures/gameentity/bar2.png"),
		GAME_EGG(211, "textures/gameentity/egg%d.png"),
		GAME_CHICK(212, "textures/gameentity/chick_single%d.png"),
		GAME_BOMB(213, "textures/gameentity/bomb.png"),
		GAME_CAGE(214, "textures/gameentity/cage_chick.png"),
		GAME_CHICK_NEST(215, "textures/gameentity/chick_nest%d.png"),
		
		GAME_PROP(300,"textures/gameentity/prop%d.png"),
		GAME_BG_BUY(301,"textures/sprites/buy_bg.png"),
		GAME_BG_GOLD(302,"textures/sprites/gold_bg.png"),
		GAME_BG_LEFT(303,"textures/sprites/left_bg.png"),
		GAME_BG_SELECT(304,"textures/sprites/select_bg.png"),
		GAME_BG_SHOP(305,"textures/sprites/shop_bg.png"),
		GAME_BG_START(306,"textures/sprites/start_bg.png");

		public final int mKey;
		public final String mValue;

		private TEXTURE(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	/**
	 * Asset path opened by loadBitMap through the activity's asset manager and decoded into
	 * msBitmap under key 0.
	 */
	public enum BITMAP {
		FACEBOOK(0, "CommonResource/buttons/facebook.png");
		
		public final int mKey;
		public final String mValue;
		private BITMAP(int pKey, String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	/**
	 * Plain int constants under a lower-case nested class, read as Resource.string followed by the
	 * name.
	 */
	public static final class string {
	    public static final int language = 0x7f050064;
	    public static final int exit_game_dialog_title = 0x7f05006b;
	    public static final int exit_game_dialog_yes = 0x7f050002;
	    public static final int exit_game_dialog_no = 0x7f050003;
	    public static final int exit_game_dialog_content = 0x7f050009;
	    public static final int str_dilaog_highscore = 0x7f05000f;
	    public static final int str_dilaog_passlevel = 0x7f050010;
	    public static final int str_dilaog_score = 0x7f050011;
	    public static final int str_dilaog_fail = 0x7f050012;
	}
	public static final class drawable {
	    public static final int facebook_icon = 0x7f020003;
	}
}
