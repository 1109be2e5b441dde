/*
 * Runs one level of a tile-maze game on AndEngine. The constructor loads the scale, textures,
 * fonts and TMX map, then builds a block grid (mHasBlock) and a grid of map entities
 * (mValuableEntity) that every mover reads. A registered update handler drives each frame in a
 * fixed order: swipe input steers the crab, then come pickups, bear contact, chick delivery at the
 * farm, props, map-triggered dialogs and deferred removals. The crab, bears and chicks are inner
 * sprites that move and turn themselves in onManagedUpdate, using the shared grids, border indices
 * and chick lists. Winning or losing sets isGameOver, and dialogs and their button handlers then
 * route through replay, the next level or back().
 */
package com.nordelio.games.scene;

import android.content.res.Resources;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.RemovedObject;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.DynamicDialog;
import com.nordelio.games.common.scene.dialog.EmptyDialog;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.entity.PropType;
import com.nordelio.games.framework.R;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.wayfinder.Node;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import android.util.Log;
import android.view.MotionEvent;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.scene.dialog.F2FRecommendationDialog;
import com.nordelio.games.common.scene.dialog.GameOverDialog;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.wayfinder.PathFinding;
import com.nordelio.games.wayfinder.WayNode;
import java.util.Random;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

// 游戏场景
/**
 * 游戏主场景
 */
/**
 *管理游戏逻辑相关的类
 */
public class GameScene extends F2FScene  implements ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener{
	
	/***********************关卡和游戏状态***********************/
	public static enum ChildSceneStatus
	{
		/**
		 * Stored in mStatus when a dialog opens. onTextDialogOKBtn and onTextDialogCancelBtn
		 * switch on it to decide whether a button starts the crab, replays, leaves for a menu or
		 * only brings the HUD back. Hints and map-triggered dialogs use UNDIFINE.
		 */
		UNDIFINE,
		GAME_HELP_DIALOG,
		GAME_START_DIALOG,	  
		GAME_OVER_FAIL,
		GAME_OVER_OK,
		GAME_NEXLLEVEL,
		GAME_PASSALLLEVEL,
		GAME_PASSALLLEVEL_LITE
	}

	/**
	 * Wraps one integer read from a map object's Number property. setObjectLayer stores it in
	 * mPropProperty under the object's name and hands it to initializeLife.
	 */
	private class PropProperty
	{
		public int mNumber = 0;
		public PropProperty(int pNumber)
		{
			mNumber = pNumber;
		}
	}

	/**
	 * Sprite for a prop placed on the map. It remembers the tile it was put on, and isEnable stays
	 * true from placement until doUpdateProp sees its finite animation stop and runs the effect.
	 * After that disableProp hides it, and checkPutDownBomb may reuse it for the next bomb.
	 */
	private class PropSprite extends AnimatedSprite
	{
		// 当前位置Y
		int mRow = 0;
		// 当前位置X
		int mColumn = 0;
		// Prop类型
		int mType = -1;
		// Prop起作用了
		private boolean isEnable = false;
		/**
		 * The type decides which effect doUpdateProp runs when the animation ends. The sizes are
		 * already scaled by the caller.
		 */
		public PropSprite(int pType, float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion)
		{
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType = pType;
		}
	}

	// ===========================================================
	// Fields
	// ===========================================================
	private String mStrTitleRules;
	/**
	 * Title for dialogs opened by checkDynamicDialog. It is set from string resources in
	 * loadStringsFromXml, together with the rules title and the start caption.
	 */
	private String mStrTitleDynamicDialog;
	
	/***********************背景图层相关***************************/
	// -----------------------------------------------------
	// Map相关
	// -----------------------------------------------------
	// Key:0-空间，1-障碍
	/**
	 * 游戏地图信息
	 */
	/**
	 * Indexed [row][column]; 0 marks an open tile that ghosts may enter.
	 */
	//记录地图中有障碍物的地方，为1有障碍物，为0没有障碍物
	private int[][] mHasBlock;
	/**
	 * Score thresholds for the star rating, one per star. setStarLevel fills them from the eggs on
	 * the map at load time, and they are passed to getStarClassification when saving and showing
	 * results.
	 */
	private int[] mStarLevel;
	/**
	 * Tile-index bounds of the map, used for lookahead and edge wrapping.
	 */
	//地图的边界，CRAB越过边框时，自动移动到另一边
	private int BORDER_DOWN;
	private int BORDER_LEFT;
	private int BORDER_RIGHT;
	private int BORDER_UP;
	/***********************Scene资源***************************/
	private TextureRegion mTRNight;	
	private TextureRegion mTRStartPositon;  //起始点
	/**
	 * Replaced in loadTextures by the resource array; the empty initial array only matters before
	 * that call.
	 */
	private TextureRegion mTRGhost[] = {};  //鬼怪
	private TextureRegion mTRPower;
	/**
	 * Indexed by the PropType constants EXPLOSIVE and SPADE; ShowProp uses these regions for the
	 * HUD buttons. loadTextures replaces the whole array with the one the resource returns.
	 */
	private TextureRegion[] mTRProp = new TextureRegion[PropType.PROP_TOTAL_COUNT]; //0是炸弹包，1是铲子
	// [2-道具:炸弹、下地工具]
	private TiledTextureRegion[] mTRPropAnimation = new TiledTextureRegion[PropType.PROP_TOTAL_COUNT]; ///道具动画0是炸弹包，1是铲子
	
	private TiledTextureRegion mTRCrab;				//螃蟹
	private TiledTextureRegion[] mTTRTurtle; 		//乌龟
	private TiledTextureRegion mTTRPowerStone;   	//能源点
	private TiledTextureRegion mTTRSnake;  			//蛇
	private TiledTextureRegion mTTRSpeedStone;  	//加速
	
	/**
	 * Start-hint caption shown by showStartHint.
	 */
	private String captionValue;
	/***********************Scene元件以及动画***************************/ 
	//角色和动物
	private ArrayList<Ghost> mSpriteGhost = new ArrayList<Ghost>(); 	//鬼怪组
	
	// 小巨蟹
	//crab的类，继承自AnimatedSprite
	private Crab mSpriteCrab;  //螃蟹   
	/**
	 * Night-mode overlay, created only when PortConst.enableGameNightMode is set. It is twice the
	 * texture size and kept centred on the crab by setNightPicPosition.
	 */
	private Sprite mSpriteNight;
	/**
	 * One sprite reused for every power-stone pickup. showPowerful moves it to the tile, shows it
	 * and fades it out.
	 */
	private Sprite mSpritePower;

	// 起点
	private Sprite mSpriteStartPosition; //起始点
	/**
	 * Pool of every gold entity ever created. createGold reuses an entry whose sprite is hidden,
	 * and the flight listener in getGold marks the collected entry isRemoved.
	 */
	private ArrayList<GameEntity> mSpriteGold = new ArrayList<GameEntity>(); //金币
	private ArrayList<Snake> mSpriteSnakes = new ArrayList<Snake>(); //蛇组
	// 乌龟
	private ArrayList<Turtle> mSpriteTurtle = new ArrayList<Turtle>(); //乌龟组
	
	/**
	 * Trigger areas read from map objects named DynamicDialog. checkDynamicDialog opens each
	 * area's text once, the first time the crab's centre comes within the contact distance of the
	 * area's centre on both axes.
	 */
	private ArrayList<DynamicDialog> mDynamicDialog = new ArrayList<DynamicDialog>(); 
	/**
	 * Child scene shown after a pinch zoom. While it is up, updateZoomTime counts down, then
	 * removes it and resets the zoom.
	 */
	private EmptyDialog mEmptyDialog;
	private ContextMenuScene mContextMenuScene;
	// HUD
	public HudMenu mHudMenu;
	
	//道具
	private ArrayList<PropSprite> mProps = new ArrayList<PropSprite>();
	/**
	 * HUD buttons for the two props, created by ShowProp. Their counts decide whether doCreateProp
	 * may place a bomb or enter dig mode.
	 */
	private Prop mPropSpade;
	private Prop mPropExplosive;
	/**
	 * Map object values keyed by object name; only the Life entry is stored here.
	 */
	HashMap<String, PropProperty> mPropProperty = new HashMap<String, PropProperty>();
	
	/***********************游戏状态属性****************************/
	// update the game or stop.
	/**
	 * 游戏
	 */
	public boolean isGameOver = false;
	/**
	 * While the game is over, the update handler runs back-navigation, the pass delay and culling
	 * only while this holds. checkBackToUpScene clears it just before calling back(), so that
	 * teardown runs once; replay and menu actions set it again.
	 */
	public boolean isUpdate = true;
	/***********************Scaling/Zooming****************************/
	private boolean isScaleFromRealSize = false;
	/** scroll detector **/
	private SurfaceScrollDetector mScrollDetector;
	/** pinch zoom detector **/
	private PinchZoomDetector mPinchZoomDetector;
	/**
	 * Camera zoom when the pinch began. Each pinch step multiplies this stored value by the
	 * gesture's total factor, so a start of 1.5 and a pinch factor of 2 give a zoom of 3, rather
	 * than compounding every intermediate step.
	 */
	private float mPinchZoomStartedCameraZoomFactor;
	
	/******************以Entity和Scene为载体实现game逻辑*****************/
	
	private TMXLayer tmxLayer;     

	private ChangeableText mGetScore;  //得分显示
	
	
	/******************标记Game结束逻辑*****************/
	private boolean mIsSucced ; //通关
	/**
	 * Set together with mIsSucced by the three-argument showGameOverDialog. It is read later by
	 * showOKDialog, the parameterless showGameOverDialog and onNextLevelBtn.
	 */
	private boolean mIsPassAll; //全部完成

	/******************Game Score*****************/
	private Font mFontHud;
	/** Font **/
	private Font mFontTextDialogTitle; //ContextMenu 标题
	private Font mFontScoreHint; 
	private Font mFontCaption;
	
	/******************游戏动态参数*****************/
	// 实体更新周期(时间限制)
	private float mEntityUpdateLimitedTime = 0.246f;
	// 碰撞体(距离限制)
	private float mCollideLimitDistance = 32; 
	/**
	 * Adding half a tile before dividing makes getTileIndexX round a position to the nearest tile.
	 * With 32-pixel tiles, x 47 gives (47 + 16) / 32 = 1.97, which is tile 1, while x 48 gives
	 * tile 2.
	 */
	private float mTileIndexLimitScaleX = 0.5f;
	private float mTileIndexLimitScaleY = 0.5f; 
	
	private final float mPowerSpeedRate = 2; //魔法石速率
	
	/**
	 * Minimum swipe length, multiplied by mTiledMapScale, before driveCrab treats a move as a
	 * direction; shorter moves are ignored.
	 */
	private float ERROR_VALUE_X = 3.0f;
	private float ERROR_VALUE_Y = 3.0f;
	
	// 放置道具前小巨蟹的速度
	private float mLastSpeedX;
	/**
	 * Crab velocity saved when a bomb is being placed. resumeCrabStatus puts it back once the bomb
	 * is down, so the crab carries on in the direction it had.
	 */
	private float mLastSpeedY;
	
	/******************倒计时*****************/  
	/**
	 * 剩余时间
	 */
	private int REMAIN_TIME = 120;
	/******************分数*****************/
	private int mScore = 0;
	/**
	 * Score captured when the end dialog is prepared; the parameterless showGameOverDialog shows
	 * it and rates it.
	 */
	private int mScoreValue = 0;
	
	/******************游戏状态*****************/
	// 地图上的物品
	private GameEntity[][] mValuableEntity;
	
	/**
	 * 当前等级
	 */
	private int level = 0;
	private int subLevel = 0;
	/**
	 * 当前系列关卡内的第几关
	 */
	private int insideIndex = 0;
	/**
	 * Remaining lives, -1 until a Life object in the map calls initializeLife.
	 */
	private int life = -1;
	// 图层Id
	private int Layer_BGStone = 1;
	/**
	 * Indices passed to getLayer. Layer_BGStone holds map entities, gold and snakes;
	 * Layer_Submarine the crab, bears, chicks and explosions; Layer_Bubble the start marker, power
	 * flash, cages, egg sprites, placed props and floating texts; Layer_OutSide the night overlay.
	 */
	private int Layer_Submarine = 2;
	private int Layer_Bubble = 3;
    private int Layer_OutSide = 4;
    
	/**
	 * Dialog content staged by setDialogInfo and read by showTextDialog, which builds the next
	 * dialog from these fields.
	 */
	private TMXTiledMap mTMXTiledMap;
	private String[] mText;
	private Font[] mTextFont;

	/**
	 * Previous touch point. ACTION_DOWN sets it, and each ACTION_MOVE swipes from it to the new
	 * point and then moves it there, so every move event steers by the step since the last event.
	 */
	private float original_x = 0,original_y = 0;
	/**
	 * Taken from CommonConst.GAME_HELP_SHOW in loadHelpPreferences. It decides whether the help
	 * image or the start hint opens first.
	 */
	public boolean isFirstPlayGame = true ;
	public boolean isTimeLimitedPlaying = false;
	/**
	 * Set by dialog button handlers so the touch that closes a dialog does not also steer the
	 * crab. onSceneTouchEvent ignores moves while it is set and clears it on the next ACTION_UP.
	 */
	private boolean isChildSceneClick = false;
	// 触控数据: 起点x, 起点y, 终点x, 终点y, 状态
	float[] sceneTouchdata = new float[5];
	/**
	 * Velocity last applied by driveCrab on each axis, with -1 meaning none. driveCrab only snaps
	 * and sets velocity when the new value differs, so resetting these to -1 forces the next swipe
	 * to take effect even in the same direction.
	 */
	float xLastSpeed = -1;
	float yLastSpeed = -1;
	/**
	 * Tile of the last gold taken, recorded by getGold.
	 */
	int mLastGetGoldRow = 0;
	int mLastGetGoldColumn = 0;

	/**
	 * Blocked tiles collected by setMapLayer as path nodes.
	 */
	private List<Node> mUnpassList = new LinkedList<Node>();
	
	/**
	 * Maximum lives, 3 unless a Life map object sets it; addLife never raises life above it.
	 */
	private int GAME_LIFE = 3;
	/**
	 * Reasons passed to setGameOver, which picks a different store dialog for each.
	 */
	public final int TIME_OVER = 0;
	public final int LIFE_OVER = 1;
	
	private Sprite mEggBar;
	private Sprite mChickBar;
	/**
	 * When set during game over, the update handler calls checkBackToUpScene each frame until the
	 * camera has panned home and back() has run.
	 */
	private boolean mMenuBackToUp = false;
	
	/**
	 * Per-type counters drawn over the egg and chick bars. Egg texts show eggs carried; chick
	 * texts show delivered over required.
	 */
	private ChangeableText[] mTextEgg = new ChangeableText[Const.CHICK_TYPE_COUNT];
	private ChangeableText[] mTextChick = new ChangeableText[Const.CHICK_TYPE_COUNT];
	/**
	 * Per-type score multiplier during one farm visit. addChick uses it and then raises it, and
	 * checkGetChick resets it to 1 when the queue empties.
	 */
	private int[] mXScoreScale = new int[Const.CHICK_TYPE_COUNT];
	
	private int[] mGetEggCount = new int[Const.CHICK_TYPE_COUNT];//收获获得的蛋数量
	private int[] mTotalEggCount = new int[Const.CHICK_TYPE_COUNT];//本关奖励的蛋数量
	private int[] mHuntByBearCount = new int[Const.CHICK_TYPE_COUNT];//本关被熊打到的次数
	private int[] mChickPassLevelCount = new int[Const.CHICK_TYPE_COUNT];//本关小鸡过的关数
	private int[] mChickToFarmCount = new int[Const.CHICK_TYPE_COUNT];//本关回到窝的小鸡数	
	//超级蛋出现的概率
	private int mLastRandomEggType = -1;
	// 随机生成物品的剩余数量
	private int[] mRandomBonusEgg = new int[Const.CHICK_TYPE_COUNT];
	
	//超级鸟窝出现的概率
	private int mLastRandomNestType = -1;
	/**
	 * Bonus counts from the RandomBonus map object, decremented by doCreateRandomBonus as items
	 * are made.
	 */
	private int[] mRandomBonusNest = new int[Const.CHICK_TYPE_COUNT];
	private int mRandomBonusGold = 0;
	/**
	 * Button regions for the next text dialog; the current callers pass null for both.
	 */
	private TextureRegion mDialogBtn1;
	private TextureRegion mDialogBtn2;
	
	private final String mFormartChickCount = "%d/%d";
	/**
	 * Per egg type, the sprites laid out above a nest during breeding. showGetEgg fills the list,
	 * setBreedChick hides one per hatch and disableGetEggsShow empties it.
	 */
	private ArrayList[] mSpriteGetEggs = new ArrayList[Const.CHICK_TYPE_COUNT];
	/**
	 * Turtle.getBearNest picks the nearest entry by tile distance when a bear takes a chick.
	 */
	private ArrayList<BearNest> mBearNests = new ArrayList<BearNest>(); //整个图当中所有的熊窝	
	/**
	 * 熊窝
	 */
	public class BearNest
	{
		//当前熊的位置
		public int mRow;
		public int mColumn;
		//熊窝笼子
		private Sprite mSpriteCageChickens;
		//熊窝笼子chickens
		private ChangeableText mTextHuntChickens;
		//捕获的鸡
		private ArrayList<Chick> mHuntChicks = new ArrayList<Chick>();
		//笼子中数量的显示格式
		private String mStrCageCount = "= %d";
		/**
		 * 构造函数
		 * @param pRow
		 * @param pColumn
		 */
		public BearNest(int pRow,int pColumn)
		{
			// Only the tile is stored. The cage sprite and its counter are created lazily when the
			// first captured chick arrives.
			mRow = pRow;
			mColumn = pColumn;
		}
		/**
		 * Adds a delivered chick and updates the counter text. The cage sprite and its "= n" text
		 * are created on the first call at the nest's tile, so a nest that never receives a chick
		 * draws nothing; a third chick shows "= 3".
		 */
		private void updateHuntChickCount(Chick chick)
		{
			mHuntChicks.add(chick);
			String count = String.format(mStrCageCount, mHuntChicks.size());
			if(mSpriteCageChickens == null)
			{
				TextureRegion trCage = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CAGE.mKey);
				mSpriteCageChickens = new Sprite(mColumn * CommonConst.MAP_TILE_WIDTH, mRow * CommonConst.MAP_TILE_HEIGHT, trCage.getWidth() * mTiledMapScale, trCage.getHeight() * mTiledMapScale, trCage);
				mTextHuntChickens = new ChangeableText(mSpriteCageChickens.getX(), mSpriteCageChickens.getY(), mFontScoreHint, count, 5);
				getLayer(Layer_Bubble).addEntity(mSpriteCageChickens);
				getLayer(Layer_Bubble).addEntity(mTextHuntChickens);
			}
			mTextHuntChickens.setText(count);
		}
		private void setBombBearNest()
		{
		}
	}
	/**
	 * Remaining convertible blocks, split into gold, egg and nest shares by setMapLayer.
	 * doCreateRandomObj draws from them with weights equal to these counts and decrements the one
	 * it uses.
	 */
	private int mRandomGoldCount = 0;
	private int mRandomEggCount = 0;
	private int mRandomNestCount = 0;
	// the blocks which can change into
	private int mRandomTotalCount = 0;	
	
	//属性所有的道具
	public PropInformationTable mPropInfoTable = new PropInformationTable();
	private Font mTitleFont;
	private String mTitle;

	/**
	 * Time of the last countdown tick in updateZoomTime.
	 */
	private long mUpdateEmptyDialog = 0;
	private boolean isZoom = false;
	
	private boolean isZoomFirst = true;
	/**
	 * Seconds left before the zoom is reset; set to 5 on the first updateZoomTime call after a
	 * pinch.
	 */
	private int mRemainZoomTimes = 0;
	
	
	/**
	 * Either 1 or CommonConst.RALE_SAMALL_VALUE, chosen by loadSceneSize before the map loads.
	 * Every size and texture-based position in the scene is multiplied by it.
	 */
	private float mTiledMapScale = 1;
	/**
	 * Camera top-left tile at the last culling pass; updateDraw only rescans when this changes.
	 */
	private int mLastDrawMinRow = 0;
	private int mLastDrawMinColumn = 0;
	// 视窗内的瓦片数
	private int mCameraWidth = 0;
	private int mCameraHeight = 0;
	
	/**
	 * The first updateDraw scans the whole map; later calls only scan near the camera.
	 */
	private boolean isFirstUpdateDraw = true;
	/**
	 * Makes checkBackToUpScene hide and park the crab only on its first frame.
	 */
	private boolean isFirstUpdateBack = true;
	
	private boolean isPassLevel = false;
	/**
	 * Time of the last tick in the pass-level delay.
	 */
	private long mPassLevelDelay = 0;

	private boolean isFirstCheckPass = true;
	/**
	 * Ticks left in checkPass before setPassLevel runs.
	 */
	private int mCheckPassRemain = 0;
	
	/**
	 * Eggs above a nest are drawn at full size but stepped by half their width and 0.6 of their
	 * height, so they overlap.
	 */
	private float EGG_SHOW_SCALE_WIDTH = 0.5f;
	private float EGG_SHOW_SCALE_HEIGHT = 0.6f;
	
	/**
	 * True while chicks are being unloaded at the farm. checkGetChick polls it, and the chicks
	 * keep following the crab's trail while it holds, even though the crab stands still.
	 */
	boolean isGetFarm = false;
	/** The last row index of farm */
	private int mLastFarmRow = 0;
	/** The last column index of farm */
	private int mLastFarmColumn = 0;
	private int mChickesCountToHome = 0;
	/** The last entered bomb house column index */
	private int mLastBombHouseColumn = 0;
	/** The last entered bomb house row index */
	private int mLastBombHouseRow = 0;
	/**
	 * Pile tile being dug, recorded by setDigPile so checkDigPile can clear it and spawn an item
	 * beside it.
	 */
	private int mLastDigColumn = 0;
	private int mLastDigRow = 0;
	private ArrayList<Sprite> mSpriteBombs = new ArrayList<Sprite>();
	// 炸碉爆发效果
	private ArrayList<AnimatedSprite> mSpriteExplosion = new ArrayList<AnimatedSprite>();
	/**
	 * Finished floating texts queued by modifier listeners. doRemoveEntity takes one per frame and
	 * removes it from its layer; both sides lock the queue.
	 */
	private Queue<RemovedObject> removedSpriteList = new LinkedList<RemovedObject>();
	/**
	 * Makes back() restart play through startNextLevel instead of returning to a menu.
	 */
	boolean isReplay = false;
	/**
	 * Scratch flags that getTileType sets for the tile being read. setMapLayer clears them before
	 * each tile and copies them into that tile's entity.
	 */
	private boolean isCanBeBlown = false;
	private boolean isCanBeDug = false;
	/**
	 * Chickens required by the last bomb-house tile read, from its "chicken" property. setMapLayer
	 * copies it into each bomb house's mData, and the entry hint shows it.
	 */
	private int mChickenToBombHouseLimit = 0;
	private int mBombHouseCount = 0;
	
	/**
	 * Chicks that stand still until the crab comes within one tile in a row or column; checkLinked
	 * then moves them to mChicks.
	 */
	private ArrayList<Chick> mUnlinkedChicks = new ArrayList<Chick>();
	/**
	 * Chicks following the crab, in line order. Each one's mLinkindex equals its list index, which
	 * picks the trail tiles it walks between, so any removal must be followed by renumbering.
	 */
	private ArrayList<Chick> mChicks = new ArrayList<Chick>();
	private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;
	/**
	 * When back() runs, selects the level-option menu instead of the sub-level menu.
	 */
	private boolean isBackToMode = false;
	
	/**
	 * A full-size map is used only when the camera exceeds the maximum size in both dimensions.
	 * Otherwise, or when isScaleFromRealSize is set, the map is shrunk by RALE_SAMALL_VALUE.
	 */
	private void loadSceneSize()
	{
		if(isScaleFromRealSize)
		{
			mTiledMapScale = CommonConst.RALE_SAMALL_VALUE;
		}
		else
		{
			if(CommonConst.CAMERA_WIDTH > CommonConst.CAMERA_MAX_WIDTH && CommonConst.CAMERA_HEIGHT > CommonConst.CAMERA_MAX_HEIGHT)
			{
				mTiledMapScale = 1;
			}
			else
			{
				mTiledMapScale = CommonConst.RALE_SAMALL_VALUE;
			}
		}
	}

	/**
	 * Needs the map size, so it runs after loadTmxTiledMap. The bounds keep the view inside the
	 * map, and the velocity limits let the smooth camera move at most one map width or height per
	 * second while it follows its chase shape.
	 */
	private void initializeBoundCamera()
	{
	   SmoothCamera mBoundCamera = (SmoothCamera) mContext.getEngine().getCamera();
	   mBoundCamera.setMaxVelocityX(CommonConst.MAP_WIDTH);
	   mBoundCamera.setMaxVelocityY(CommonConst.MAP_HEIGHT);	    
	   mBoundCamera.setBounds(0, CommonConst.MAP_WIDTH, 0, CommonConst.MAP_HEIGHT); 
	   mBoundCamera.setBoundsEnabled(true);
	}

	/**
	 * Culls map entities by camera. Instead of testing every tile each frame, it rescans only when
	 * the camera's top-left tile changes, and then over the union of the old and new view windows,
	 * so entities leaving the view are hidden as well as new ones shown.
	 */
	private void updateDraw()
	{
	    if(isFirstUpdateDraw)
	    {
	    	updateCamera(0, CommonConst.MAP_ARRAY_Y, 0, CommonConst.MAP_ARRAY_X);
	    	isFirstUpdateDraw = false;
	    }
	    else
	    {
	    	float cameraMinX = mContext.getEngine().getCamera().getMinX();
	    	float cameraMinY = mContext.getEngine().getCamera().getMinY();

	    	int pMinColumn = getTileIndexX(cameraMinX,0);
	    	int pMinRow = getTileIndexY(cameraMinY,0);
	    	
	    	if(mLastDrawMinRow != pMinRow || mLastDrawMinColumn != pMinColumn)
	    	{
	    		int minColumn = 0;
	    		int maxColumn = 0;
	    		// The column range spans both the old and the new window, clipped to the map
	    		// width. Example: last min column 3, new 5, mCameraWidth 10 gives columns 3..15, or
	    		// fewer near the right edge.
	    		if(pMinColumn > mLastDrawMinColumn)
	    		{
	    			minColumn = mLastDrawMinColumn;
	    			maxColumn = pMinColumn + mCameraWidth;
	    			if(maxColumn > CommonConst.MAP_ARRAY_X)
	    				maxColumn = CommonConst.MAP_ARRAY_X;
	    		}
	    		else
	    		{
	    			minColumn = pMinColumn;
	    			maxColumn = mLastDrawMinColumn + mCameraWidth;
	    			if(maxColumn > CommonConst.MAP_ARRAY_X)
	    				maxColumn = CommonConst.MAP_ARRAY_X;
	    		}
	    		
	    		int minRow = 0;
	    		int maxRow = 0;
	    		// Rows use the same union rule. With last min row 2, new min row 1 and 9 rows in
	    		// view, rows 1 to 10 are scanned.
	    		if(pMinRow > mLastDrawMinRow)
	    		{
	    			minRow = mLastDrawMinRow;
	    			maxRow = pMinRow + mCameraHeight;
	    			if(maxRow > CommonConst.MAP_ARRAY_Y)
	    				maxRow = CommonConst.MAP_ARRAY_Y;
	    		}
	    		else
	    		{
	    			minRow = pMinRow;
	    			maxRow = mLastDrawMinRow + mCameraHeight;
	    			if(maxRow > CommonConst.MAP_ARRAY_Y)
	    				maxRow = CommonConst.MAP_ARRAY_Y;
	    		}
	    		
	    		// The new corner is stored only after the scan, so the next comparison is against
	    		// what was last culled.
	    		updateCamera(minRow,maxRow,minColumn,maxColumn);
	    		mLastDrawMinColumn = pMinColumn;
	    		mLastDrawMinRow = pMinRow;
	    	}
	    }

	}
	
	/**************Load 资源******************/
	public GameScene(F2FGameActivity pContext){
		// Order matters. The level indices are read first because the end-of-level code saves
		// against them, and loadResources fixes the scale, map size and tile size in CommonConst
		// before startGame builds the grids, camera bounds and sprites from them.
		super(5,pContext);
		
		// Clears the global game-over flag left by a previous scene; showGameOverDialog sets it
		// again.
		CommonConst.IS_GAMEOVER = false;
		
		level = mContext.getMGameInfo().getMLevelIndex();
	    subLevel = mContext.getMGameInfo().getMSubLevelIndex();
	    insideIndex = mContext.getMGameInfo().getMInsideIndex();
	    
		loadResources();	    
	    loadScene();
	    startGame();	
	}
	
	

	public boolean isChildSceneClick() {
		return isChildSceneClick;
	}



	public void setChildSceneClick(boolean isChildSceneClick) {
		this.isChildSceneClick = isChildSceneClick;
	}

	/**
	 * The drag distance is divided by the zoom so the map follows the finger at any zoom. At zoom
	 * 2 a 40-pixel drag moves the camera centre 20 units the opposite way.
	 */
	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
		float zoomFactor = ((SmoothCamera) mContext.getEngine().getCamera()).getZoomFactor();
		mContext.getEngine().getCamera().offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
		
	}
	
	/**
	 * Ignored while a dialog is open. The HUD is hidden for the gesture and returns when
	 * updateZoomTime resets the zoom.
	 */
	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent) {
		if(!hasChildScene())
		{
			disableHud();
			mPinchZoomStartedCameraZoomFactor = ((SmoothCamera) mContext.getEngine().getCamera()).getZoomFactor();
		}
	}

	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {
		if(!hasChildScene())
		{
			((SmoothCamera) mContext.getEngine().getCamera()).setZoomFactor(this.mPinchZoomStartedCameraZoomFactor * pZoomFactor);
		}
	}

	/**
	 * The final factor is applied, and the empty dialog is shown, which starts the countdown after
	 * which the zoom snaps back to 1.
	 */
	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {
		if(!hasChildScene())
		{
			((SmoothCamera) mContext.getEngine().getCamera()).setZoomFactor(this.mPinchZoomStartedCameraZoomFactor * pZoomFactor);
			setEmptyDialog();
		}
	}
	
    private void setEmptyDialog()
    {
    	isZoom = true;
    	setChildScene(mEmptyDialog,false,true,true);
    }
    
    /**
     * Countdown in the pattern used throughout this class: the first call sets 5 and a timestamp,
     * each call at least 1000 ms after the last tick subtracts one, and the action fires below
     * zero. It only advances when called, so with regular calls the zoom lasts about six seconds
     * before the dialog is cleared, the HUD shown and the zoom reset to 1.
     */
    public void updateZoomTime()
    {
    	if(!isGameOver)
    	{
	    	if(isZoom)
	    	{
		    	if(isZoomFirst)
		    	{
		    		mRemainZoomTimes = 5;
		    		mUpdateEmptyDialog = System.currentTimeMillis();
		    		isZoomFirst = false;
		    	}
		    	
		    	if(System.currentTimeMillis() - mUpdateEmptyDialog >= 1000)
		    	{
		    		mUpdateEmptyDialog = System.currentTimeMillis();
		    		mRemainZoomTimes --;
		    	}
		    	
		    	if(mRemainZoomTimes < 0)
		    	{
		    		isZoom = false;
		    		clearChildScene();
		    		enableHud();
			    	((SmoothCamera) mContext.getEngine().getCamera()).setZoomFactor(1);
			    	isZoomFirst = true;
		    	}
	    	}
    	}
    }
    
	/**
	 * The zoom and scroll detectors exist only when PortConst.enablePinchZoom is set. If
	 * multi-touch is unsupported or the detector throws MultiTouchException, mPinchZoomDetector
	 * stays null and onSceneTouchEvent falls back to scrolling only. The scene always handles its
	 * own touches.
	 */
	@Override
	public void loadScene() {
		if(PortConst.enablePinchZoom)
		{
			mEmptyDialog = new EmptyDialog(1,mContext.getEngine().getCamera());
			this.mScrollDetector = new SurfaceScrollDetector(this);
			if(MultiTouch.isSupportedByAndroidVersion()) {
				try {
					this.mPinchZoomDetector = new PinchZoomDetector(this);
				} catch (final MultiTouchException e) {
					this.mPinchZoomDetector = null;
				}
			} else {
				this.mPinchZoomDetector = null;
			}
		}

		setOnSceneTouchListener(this);
		setTouchAreaBindingEnabled(true);

	}
	
	/**
	 * Order matters: loadSceneSize must pick mTiledMapScale before loadTmxTiledMap uses it for the
	 * tile and map sizes.
	 */
	private void loadResources(){
		loadSceneSize();
			loadTextures();
		loadFont();
		loadStringsFromXml();
			loadTmxTiledMap();
		loadHelpPreferences();
		loadPropInfo();
		Const.Type.loadScore();
	}
	
	/**
	 * A failed load is logged and play goes on with whatever the table holds.
	 */
	private void loadPropInfo()
	{
		try {
			mPropInfoTable.load(mContext);
		} catch (Exception e) {
			Log.e("load prop information error!", e.toString());
		}
	}
	
	/**
	 * Help is shown only on the first game. The global flag is cleared as soon as it is read as
	 * true, so later scenes open with the start hint instead.
	 */
	public void loadHelpPreferences()
	{		
		isFirstPlayGame = CommonConst.GAME_HELP_SHOW;
		if(isFirstPlayGame)
		{
			CommonConst.GAME_HELP_SHOW = false;
		}
		mContext.setGameInfo();
	}
	
	private void loadStringsFromXml() {
		Resources res = mContext.getResources();
		captionValue = res.getString(R.string.str_caption_start);
		mStrTitleRules = res.getString(R.string.game_title_rules);
		mStrTitleDynamicDialog = res.getString(R.string.str_tips);
	}

	/**
	 * mTRNight stays null outside night mode; initializeCrab only reads it under the same flag.
	 */
	private void loadTextures(){
		if(PortConst.enableGameNightMode)
			mTRNight = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_NIGHT_BG.mKey);
		//地图精灵
		mTRCrab = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ENTITY_CRAB.mKey);
		mTRStartPositon = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_ENTITY_START.mKey);
		mTRPower = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_ENTITY_POWER.mKey);	
		mTRGhost = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_ENTITY_GHOST.mKey);
		mTTRSnake = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ENTITY_SNAKE.mKey);		
		mTTRTurtle = mContext.mResource.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ENTITY_TURTLE.mKey);
		mTTRPowerStone = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ENTITY_POWERSTONE.mKey);	
		mTTRSpeedStone = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_SPEED_STONE.mKey);	
		mTRProp = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_PROP.mKey);
		mTRPropAnimation = mContext.mResource.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PROP_ANIMATION.mKey);
	}
	
	public HUD getHud(){
		return mHudMenu.mHud;
	}

	/**
	 * Sets visibility for the entities in rows pRowMin to pRowMax - 1 and columns pColumnMin to
	 * pColumnMax - 1 against the current camera rectangle. Entities already marked removed are
	 * left alone, and when an entity has a static sprite the animated one is not tested.
	 */
	private void updateCamera(int pRowMin, int pRowMax, int pColumnMin,
			int pColumnMax) {
		final float cameraLeftX = mContext.getEngine().getCamera().getMinX();
		final float cameraTopY = mContext.getEngine().getCamera().getMinY();
		final float cameraWidth = mContext.getEngine().getCamera().getWidth();
		final float cameraHeight = mContext.getEngine().getCamera().getHeight();

		// 通过每次更新当前视窗范围附近的对象的隐藏标记,达到快速运算的效果
		for (int row = pRowMin; row < pRowMax; row++) {
			for (int column = pColumnMin; column < pColumnMax; column++) {
				// A cell off the map is skipped, and the scan goes on with the next one.
				if (row < 0 || row >= CommonConst.MAP_ARRAY_Y || column < 0
						|| column >= CommonConst.MAP_ARRAY_X) {
					continue;
				}
				if (mValuableEntity[row][column] != null
						&& !mValuableEntity[row][column].isRemoved) {
					final Sprite sprite = mValuableEntity[row][column].mSpriteEntity;
					final AnimatedSprite panimatedSprite = mValuableEntity[row][column].mASEntity;
					if (sprite != null) {
						this.checkInCamera(sprite, cameraLeftX, cameraTopY,
								cameraWidth, cameraHeight);
					} else if (panimatedSprite != null) {
						this.checkInCamera(panimatedSprite, cameraLeftX,
								cameraTopY, cameraWidth, cameraHeight);
					}
				}
			}
		}
	}

	/**
	 * Hidden only when the shape lies wholly outside the camera on some side, so partly visible
	 * shapes stay drawn. With the camera spanning x 0 to 480, a shape at x 500 is hidden while one
	 * at x 470 that is 32 wide stays visible. Visibility is only written when it changes.
	 */
	private void checkInCamera(Shape pShape, final float cameraLeftX,
			final float cameraTopY, final float cameraWidth,
			final float cameraHeight) {
		if (pShape.getX() + pShape.getWidth() < cameraLeftX
				|| pShape.getX() > cameraLeftX + cameraWidth
				|| pShape.getY() + pShape.getHeight() < cameraTopY
				|| pShape.getY() > cameraTopY + cameraHeight) {
			if (pShape.isVisible()) {
				pShape.setVisible(false);
			}
		} else {
			if (!pShape.isVisible()) {
				pShape.setVisible(true);
			}
		}
	}

	/**
	 * Sets the global map geometry that the rest of the scene reads: tile counts, border indices,
	 * scaled tile and map sizes, grids sized rows by columns, and the per-frame time cap and
	 * contact distance derived from the tile size.
	 */
	private void loadTmxTiledMap() {
		// 加载地图文件
		mContext.mResource.loadTmxTiledMap();
		mTMXTiledMap = mContext.mResource
				.getTmxTiledMapByKey(Resource.TILEDMAP.TILEDMAP.mKey);
		// 获取对应的TmxLayer
		tmxLayer = mTMXTiledMap.getTMXLayers().get(Const.TileMap.LAYER_MAP);
		// 瓦片地图的Y方向瓦片数
		CommonConst.MAP_ARRAY_Y = mTMXTiledMap.getTileRows();
		// 瓦片地图的X方向瓦片数
		CommonConst.MAP_ARRAY_X = mTMXTiledMap.getTileColumns();

		BORDER_UP = 0;
		BORDER_DOWN = CommonConst.MAP_ARRAY_Y - 1;
		BORDER_LEFT = 0;
		BORDER_RIGHT = CommonConst.MAP_ARRAY_X - 1;

		// 瓦片的宽度
		CommonConst.MAP_TILE_WIDTH = mTMXTiledMap.getTileWidth()
				* mTiledMapScale;
		// 瓦片的高度
		CommonConst.MAP_TILE_HEIGHT = mTMXTiledMap.getTileHeight()
				* mTiledMapScale;
		// 地图的宽度
		CommonConst.MAP_WIDTH = tmxLayer.getWidth() * mTiledMapScale;
		// 地图的高度
		CommonConst.MAP_HEIGHT = tmxLayer.getHeight() * mTiledMapScale;

		// Time for a normal-speed sprite to cover half a tile. The movers cap each frame's elapsed
		// time at this so a slow frame cannot carry them past a tile check. The scale cancels out:
		// 32-pixel tiles at a speed of 64 give 32 / (64 × 2) = 0.25 s at any scale.
		mEntityUpdateLimitedTime = CommonConst.MAP_TILE_WIDTH
				/ (Const.CRAB_NORMAL_SPEED * mTiledMapScale * 2.0F);

		// Two centres within half a tile on both axes count as touching in the checkCollides
		// helpers.
		mCollideLimitDistance = CommonConst.MAP_TILE_WIDTH / 2.0F;

		// 初始化地图数组
		mHasBlock = new int[CommonConst.MAP_ARRAY_Y][CommonConst.MAP_ARRAY_X];
		mValuableEntity = new GameEntity[CommonConst.MAP_ARRAY_Y][CommonConst.MAP_ARRAY_X];

		mCameraWidth = (int) (mContext.getEngine().getCamera().getWidth()
				/ CommonConst.MAP_TILE_WIDTH) + 1;
		mCameraHeight = (int) (mContext.getEngine().getCamera().getHeight()
				/ CommonConst.MAP_TILE_HEIGHT) + 1;
	}

	// -----------------------------------------------------
	// 游戏相关方法
	// -----------------------------------------------------
	private void startGame() {
		// 启动Camera
		initializeBoundCamera();

		// 启动TiledMap
		this.initializeTileMap();

		// 启动HudScene
		this.initializeHudScene();
		// 积分提示
		this.initializeScoreHint();

		// By now initializeTileMap has built both grids, the crab and the bears, and the HUD
		// exists. The power sprite and the empty egg lists are made before any dialog can open;
		// the help or start dialog then decides when play begins, since initializeCrab runs from
		// the start dialog's OK button.
		this.initializePower();
		this.initializeGetEggSprites();

		// Show the help dialog
		if (this.isFirstPlayGame) {
			this.showHelpDialog();
		} else {
			this.showStartHint();
		}

		// 荧屏震动设定
		mContext.getEngine().enableVibrator(mContext);

		// 主更新线程
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			// Per-frame game loop. Input is applied before pickups and contacts so they see the
			// crab's new heading, and queued removals run last. After game over only
			// back-navigation, the pass delay and culling run, and only while isUpdate holds.
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (isGameOver) {
					if (isUpdate) {
						checkBackToUpScene();
						checkPass();

						updateDraw();
					}
					return;
				}

				updateDraw();
				onUpdateSceneTouchEvent();

				// 检测是否获得有价值物品
				checkGetValuableEntity();

				// 检测是否于移动物体碰撞
				checkCollideWithMoveEntity();

				// 检测得到小鸡
				checkGetChick();
				// 检测动画是否结束
				checkAnimationOver();
				doUpdateProp();
				// 检测动态对话框
				checkDynamicDialog();

				// 删除Entity
				doRemoveEntity();
			}
		});
	}

	/**
	 * 过关后,延迟一段时间后切换画面。
	 */
	private void checkPass() {
		// Delay between finishing a level and the result. The first call sets one tick and a
		// timestamp, and setPassLevel runs once the count drops below zero, about two seconds
		// later with regular calls. isFirstCheckPass stays false afterwards until a replay or menu
		// action resets it.
		if (isPassLevel) {
			if (isFirstCheckPass) {
				mCheckPassRemain = 1;
				mPassLevelDelay = System.currentTimeMillis();
				isFirstCheckPass = false;
			}
			if ((System.currentTimeMillis() - mPassLevelDelay) >= 1000) {
				mPassLevelDelay = System.currentTimeMillis();
				mCheckPassRemain -= 1;
			}
			if (mCheckPassRemain < 0) {
				setPassLevel(); // 关卡晋级
				isPassLevel = false;
			}
		}
	}

	// Menu返回檢查
	private void checkBackToUpScene() {
		// Backing out of a level: the crab is hidden and parked at (0, 0) once, and since the
		// camera chases the crab it pans to the map's top-left corner. Only when the camera
		// reaches it are the entities torn down and back() called, with isUpdate cleared so this
		// branch stops.
		if (mMenuBackToUp) {
			if (isFirstUpdateBack) {
				this.mSpriteCrab.setVisible(false);
				this.mSpriteCrab.setPosition(0.0F, 0.0F);
				isFirstUpdateBack = false;
			}
			final float cameraLeftX = mContext.getEngine().getCamera()
					.getMinX();
			final float cameraTopY = mContext.getEngine().getCamera().getMinY();
			if (cameraLeftX <= 0 && cameraTopY <= 0) {
				destroyAllEntity();
				mMenuBackToUp = false;
				isUpdate = false;
				back();
			}
		}
	}

	/**
	 * 清空所有 Entity
	 */
	private void destroyAllEntity() {
		// 清空对象
		for (int row = 0; row < CommonConst.MAP_ARRAY_Y; row++) {
			for (int column = 0; column < CommonConst.MAP_ARRAY_X; column++) {
				if (this.mValuableEntity[row][column] != null) {
					this.mValuableEntity[row][column].removeSprite();
					this.mValuableEntity[row][column] = null;
				}
			}
		}
		// After the grid entities, every sprite list is stopped and detached one by one, and then
		// each layer is cleared in full.
		if (mSpriteCrab != null) {
			this.mSpriteCrab.stopAnimation();
			this.mSpriteCrab.clearShapeModifiers();
			getLayer(Layer_Submarine).removeEntity(this.mSpriteCrab);
		}
		if (this.mSpriteStartPosition != null) {
			this.mSpriteStartPosition.clearShapeModifiers();
			getLayer(Layer_Bubble).removeEntity(mSpriteStartPosition);
		}
		for (int index = 0; index < this.mChicks.size(); index++) {
			final Chick chick = this.mChicks.get(index);
			if (chick != null) {
				chick.stopAnimation();
				chick.clearShapeModifiers();
				getLayer(Layer_Submarine).removeEntity(chick);
			}
		}
		for (int index = 0; index < this.mUnlinkedChicks.size(); index++) {
			final Chick chick = this.mUnlinkedChicks.get(index);
			if (chick != null) {
				chick.stopAnimation();
				chick.clearShapeModifiers();
				getLayer(Layer_Submarine).removeEntity(chick);
			}
		}
		for (int index = 0; index < this.mSpriteGold.size(); index++) {
			final GameEntity gold = this.mSpriteGold.get(index);
			if (gold != null) {
				gold.removeSprite();
			}
		}
		for (int index = 0; index < this.mSpriteTurtle.size(); index++) {
			final Turtle turtle = this.mSpriteTurtle.get(index);
			if (turtle != null) {
				turtle.clearShapeModifiers();
				turtle.stopAnimation();
				getLayer(Layer_Submarine).removeEntity(turtle);
			}
		}
		for (int index = 0; index < this.mSpriteExplosion.size(); index++) {
			final AnimatedSprite explosion = this.mSpriteExplosion.get(index);
			if (explosion != null) {
				explosion.clearShapeModifiers();
				explosion.stopAnimation();
				getLayer(Layer_Submarine).removeEntity(explosion);
			}
		}

		for (int index = 0; index < this.mProps.size(); index++) {
			final PropSprite sprite = this.mProps.get(index);
			if (sprite != null) {
				sprite.clearShapeModifiers();
				sprite.stopAnimation();
				getLayer(Layer_Bubble).removeEntity(sprite);
			}
		}

		// Clearing the layers also drops anything not held in a list, such as the background map,
		// cages, egg sprites and floating texts.
		getBottomLayer().clear();
		getLayer(this.Layer_BGStone).clear();
		// 清空全部Layer内容
		getLayer(Layer_Submarine).clear();
		getLayer(Layer_Bubble).clear();
		getLayer(Layer_OutSide).clear();
	}

	// -----------------------------------------------------
	// Class: Position
	// -----------------------------------------------------
	/**
	 * 地图行列位置
	 */
	public class Position {

		/**
		 * Row and column pair used for the crab's trail and for choosing spawn tiles.
		 */
		int row;
		int column;

		public Position(final int pRow, final int pColumn) {
			this.row = pRow;
			this.column = pColumn;
		}
	}

	// 启动HudScene
	private void initializeHudScene() {
		// Runs after initializeTileMap, so REMAIN_TIME and GAME_LIFE already hold any values from
		// the map's Timer and Life objects. The HUD shows neither, and the egg and chick bars are
		// placed relative to its score bar.
		mHudMenu = new HudMenu(mContext, mFontHud, this, REMAIN_TIME, GAME_LIFE);
		mHudMenu.mEnableLife = false;
		mHudMenu.mEnableRemainTime = false;
		mHudMenu.createHud();
		ShowEggChickBar();
	}

	/**
	 * Returns a placed prop to the pool: frame 0, disabled and hidden, which is the state
	 * checkPutDownBomb looks for.
	 */
	private void disableProp(PropSprite pSprite) {
		if (pSprite != null) {
			pSprite.stopAnimation();
			pSprite.setCurrentTileIndex(0);
			pSprite.isEnable = false;
			pSprite.setVisible(false);
		}
	}

	// 记住当前速度
	private void saveCurrentCrabStatus() {
		mLastSpeedX = this.mSpriteCrab.getVelocityX();
		mLastSpeedY = this.mSpriteCrab.getVelocityY();
	}

	// 恢复之前的速度
	private void resumeCrabStatus() {
		// Resetting both last speeds to -1 makes the next swipe re-apply velocity even in the
		// direction the crab already had.
		this.mSpriteCrab.setVelocity(mLastSpeedX, mLastSpeedY);
		yLastSpeed = -1.0F;
		xLastSpeed = -1.0F;
	}

	// 在小巨蟹所在瓦片放下炸弹
	private void checkPutDownBomb() {
		// Runs from Crab.checkPutBombMode once the placing delay ends. The bomb goes on the tile
		// nearest the crab's position. An idle explosive sprite is reused; otherwise a new one is
		// made with its own clone of the animation region so it animates independently.
		if (mSpriteCrab != null) {
			final int column = getTileIndexX(mSpriteCrab.getX(), 0.0F);
			final int row = getTileIndexY(mSpriteCrab.getY(), 0.0F);
			final float px = column * CommonConst.MAP_TILE_WIDTH;
			final float py = row * CommonConst.MAP_TILE_HEIGHT;
			boolean isFind = false;
			PropSprite sprite = null;
			// 重用未使用的炸弹
			for (int index = 0; index < this.mProps.size(); index++) {
				sprite = this.mProps.get(index);
				if (sprite.mType == PropType.EXPLOSIVE && !sprite.isEnable) {
					sprite.setPosition(px, py);
					sprite.setCurrentTileIndex(0);
					sprite.setVisible(true);
					isFind = true;
					break;
				}
			}
			if (!isFind) {
				final float tileWidth = mTiledMapScale
						* mTRPropAnimation[PropType.EXPLOSIVE].getTileWidth();
				final float tileHeight = mTiledMapScale
						* mTRPropAnimation[PropType.EXPLOSIVE].getTileHeight();
				sprite = new PropSprite(PropType.EXPLOSIVE, px, py, tileWidth, tileHeight,
						mTRPropAnimation[PropType.EXPLOSIVE].clone());
				getLayer(Layer_Bubble).addEntity(sprite);
				this.mProps.add(sprite);
			}
			sprite.mRow = row;
			sprite.mColumn = column;
			sprite.isEnable = true;
			// Five loops of 200 ms frames, then the animation stops; doUpdateProp notices that and
			// detonates.
			sprite.animate(200L, 5);
			mPropExplosive.reducePropCount();
			resumeCrabStatus();
		}
	}

	// 使用道具 0-炸弹 1-下地工具
	private void doCreateProp(int pType) {
		// Handles a tap on a prop button. Nothing happens apart from the refusal sound while the
		// crab is breeding, digging or placing a bomb.
		if (mSpriteCrab != null && !mSpriteCrab.isBreeding
				&& !mSpriteCrab.isDigging && !mSpriteCrab.isPutBomb) {
			if (pType == PropType.EXPLOSIVE) {
				final int column = getTileIndexX(mSpriteCrab.getX(), 0.0F);
				final int row = getTileIndexY(mSpriteCrab.getY(), 0.0F);
				boolean isFind = false;
				for (int index = 0; index < this.mProps.size(); index++) {
					final PropSprite sprite = this.mProps.get(index);
					if (sprite.mType == PropType.EXPLOSIVE && sprite.isEnable
							&& sprite.mRow == row && sprite.mColumn == column) {
						isFind = true;
						break;
					}
				}
				// A bomb is refused when none are left, when a live bomb is already on this tile,
				// or when the tile holds any map entity.
				if (mPropExplosive.mPropCount <= 0 || isFind
						|| mValuableEntity[row][column] != null) {
					if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
						mContext.mResource
								.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
					}
					return;
				}
				// The bomb itself appears later: isPutBomb makes Crab.checkPutBombMode wait and
				// then call checkPutDownBomb. Meanwhile the crab is stopped at the tile's top-left
				// position and plays its placing frames once, and driveCrab ignores swipes.
				mSpriteCrab.isPutBomb = true;
				saveCurrentCrabStatus();
				final float px = column * CommonConst.MAP_TILE_WIDTH;
				final float py = row * CommonConst.MAP_TILE_HEIGHT;
				mSpriteCrab.setVelocity(0.0F, 0.0F);
				mSpriteCrab.setPosition(px, py);
				mSpriteCrab.animate(new long[] { 400L, 400L }, 13, 14, 0);
			} else if (pType == PropType.SPADE) {
				// The spade is refused with none left, when a mode is already active, or while the
				// crab is powered.
				if (mPropSpade.mPropCount <= 0 || mSpriteCrab.isDigMode
						|| mSpriteCrab.isBombMode || mSpriteCrab.isPower) {
					if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
						mContext.mResource
								.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
					}
					return;
				}
				// One spade buys one dig: checkDigPile turns dig mode off when a dig completes.
				// The last-velocity reset makes Crab.setRotate restart the walking frames for dig
				// mode on the next move.
				mPropSpade.reducePropCount();
				mSpriteCrab.isDigMode = true;
				mSpriteCrab.setRotation(0.0F);
				mSpriteCrab.animate(new long[] { 200L, 200L }, 15, 16, true);
				mSpriteCrab.mLastVelocityX = mSpriteCrab.mLastVelocityY = -1.0F;
			}
			if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PUTDOWN);
			}
		} else if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
		}
	}

	// 动画结束的道具起作用
	private void doUpdateProp() {
		// Each enabled prop whose animation has stopped fires, and its effect method disables it,
		// so it fires once.
		for (int index = 0; index < this.mProps.size(); index++) {
			final PropSprite sprite = this.mProps.get(index);
			if (sprite != null && sprite.isEnable
					&& !sprite.isAnimationRunning()) {
				switch (sprite.mType) {
				case PropType.EXPLOSIVE:
					doExplosive(sprite);
					break;
				case PropType.SPADE:
					doSpade(sprite);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Clears the entity on the prop's tile, unblocks the tile and spawns a random item on the
	 * first free neighbouring tile.
	 */
	private void doSpade(PropSprite pSprite) {
		final int pRow = pSprite.mRow;
		final int pColumn = pSprite.mColumn;
		mValuableEntity[pRow][pColumn].removeSprite();
		mValuableEntity[pRow][pColumn] = null;
		if (mHasBlock[pRow][pColumn] == 1) {
			mHasBlock[pRow][pColumn] = 0;
		}
		final Position position = getRandomPosition(pRow, pColumn);
		doCreateRandomObj(position.row, position.column);
		disableProp(pSprite);
	}

	// 取得周围第一个空位置,没有则返回(0,0)
	private Position getRandomPosition(int pRow, int pColumn) {
		// Scans the 3×3 block row by row from its top-left, skipping the centre and cells off the
		// map. Around (5, 5) it tries (4, 4), (4, 5), (4, 6), (5, 4), (5, 6) and so on, returning
		// the first with no entity.
		for (int row = pRow - 1; row < pRow + 2; row++) {
			for (int column = pColumn - 1; column < pColumn + 2; column++) {
				if ((pRow != row || pColumn != column) && row >= 0
						&& column >= 0 && row < CommonConst.MAP_ARRAY_Y
						&& column < CommonConst.MAP_ARRAY_X
						&& mValuableEntity[row][column] == null) {
					return new Position(row, column);
				}
			}
		}
		return new Position(0, 0);
	}

	/**
	 * Only a blocked tile whose entity is destroyable is cleared, unblocked and refilled with a
	 * random item on the same tile. The bear check runs for every tile in the blast.
	 */
	private void checkExplosiveArea(int pRow, int pColumn) {
		if (mHasBlock[pRow][pColumn] == 1
				&& mValuableEntity[pRow][pColumn] != null
				&& mValuableEntity[pRow][pColumn].mEnableDistroy) {
			mValuableEntity[pRow][pColumn].removeSprite();
			mValuableEntity[pRow][pColumn] = null;
			if (mHasBlock[pRow][pColumn] == 1) {
				mHasBlock[pRow][pColumn] = 0;
			}
			doCreateRandomObj(pRow, pColumn);
		}
		checkKillBearByExplosive(pRow, pColumn);
	}

	// 类型 0-金币 1~4-蛋 5~8-鸟巢
	private void doCreateRandomBonus(int pRow, int pColumn, int pType) {
		// Negative types do nothing; each creation spends one from the matching RandomBonus count.
		if (pType >= 0) {
			if (pType == 0) {
				createProp(pRow, pColumn);
				mRandomBonusGold--;
			} else if (pType >= 1 && pType <= 4) {
				createEgg(pType - 1, pRow, pColumn);
				mRandomBonusEgg[pType - 1]--;
			} else if (pType >= 5 && pType <= 8) {
				createChickNest(pType - 5, pRow, pColumn);
				mRandomBonusNest[pType - 5]--;
			}
		}
	}

	// 按剩余数量的比例随机生成金币、蛋或鸟巢
	private void doCreateRandomObj(int pRow, int pColumn) {
		// Weighted pick over the remaining counts; both 1 and mRandomTotalCount can be rolled.
		// With 2 gold, 3 eggs and 5 nests (total 10), rolls 1-2 give gold, 3-5 an egg and 6-10 a
		// nest. mRandomTotalCount stays equal to the three counts added together.
		final int random = MathUtils.random(1, mRandomTotalCount);
		// The three borders split the range 1 to mRandomTotalCount into consecutive gold, egg and
		// nest bands whose widths are the remaining counts.
		final int borderGold = mRandomGoldCount;
		final int borderEgg = borderGold + mRandomEggCount;
		final int borderNest = borderEgg + mRandomNestCount;
		if (random > 0 && random <= borderGold) {
			createProp(pRow, pColumn);
			mRandomGoldCount--;
			mRandomTotalCount--;
		} else if (random > borderGold && random <= borderEgg) {
			// Eggs and nests take their type from types already placed on the map, each avoiding
			// its own previous pick.
			final int type = getRandomEggType(true);
			createEgg(type, pRow, pColumn);
			mRandomEggCount--;
			mRandomTotalCount--;
		} else if (random > borderEgg && random <= borderNest) {
			final int type = getRandomEggType(false);
			createChickNest(type, pRow, pColumn);
			mRandomNestCount--;
			mRandomTotalCount--;
		}
	}

	private void getGold(int pRow, int pColumn) {
		// A coin counts once: it stays in its cell while it flies, and later frames find it taken.
		if (mValuableEntity[pRow][pColumn] != null && !mValuableEntity[pRow][pColumn].isTaken) {
			mValuableEntity[pRow][pColumn].isTaken = true;
			mLastGetGoldRow = pRow;
			mLastGetGoldColumn = pColumn;

			// The coin flies to the score corner of the current view. The flight takes 0.1 s per
			// tile along its longer axis, so 10 tiles up and 4 across give 1.0 s. Points are added
			// at once, but the HUD total is only refreshed when the flight ends.
			AnimatedSprite prop = mValuableEntity[pRow][pColumn].mASEntity;
			final float pX = prop.getX();
			final float pY = prop.getY();
			final float cameraMinX = mContext.getEngine().getCamera().getMinX();
			final float cameraMinY = mContext.getEngine().getCamera().getMinY();
			// gold flies to the score display in the top-left corner of the camera
			final float targetX = cameraMinX + 60.0F * CommonConst.RALE_SAMALL_VALUE;
			final float targetY = cameraMinY + 30.0F * CommonConst.RALE_SAMALL_VALUE;
			float moveTime;
			moveTime = Math.max(Math.abs(pY - targetY) / Const.MAP_TILE_HEIGHT, Math.abs(pX - targetX) / Const.MAP_TILE_WIDTH) * 0.1f;
			mScore += Const.Type.get_gameScore().get(Const.Type.GOLD).intValue();

			if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CLEAR);
			}
			prop.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
					// At the end the sprite is hidden, which makes it reusable by createGold, and
					// its pool entry is marked removed so checkGetValuableEntity clears the grid
					// cell the next time the crab is near.
					AnimatedSprite sprite = (AnimatedSprite) pItem;
					if (sprite != null) {
						sprite.stopAnimation();
						sprite.setVisible(false);
						for (int i = 0; i < mSpriteGold.size(); i++) {
							if (mSpriteGold.get(i) != null) {
								if (sprite.equals(mSpriteGold.get(i).mASEntity)) {
									mSpriteGold.get(i).isRemoved = true;
									break;
								}
							}
						}
					}
					mHudMenu.setScore(mScore);
				}
			}, new ParallelShapeModifier(new AlphaModifier(moveTime, 1f, 0.5f), new MoveModifier(moveTime, pX, targetX, pY, targetY))));

		}
	}

	/**
	 * Reuses any pooled gold whose sprite is hidden, or makes a new one with its own clone of the
	 * animation region. The entity is stored in the grid at once, and the result is always true.
	 */
	private boolean createGold(int pRow, int pColumn) {
		float pX = CommonConst.MAP_TILE_WIDTH * pColumn;
		float pY = CommonConst.MAP_TILE_HEIGHT * pRow;
		boolean isFind = false;
		GameEntity gold = null;
		// reuse a hidden gold entity if there is one
		for (int m = 0; m < mSpriteGold.size(); m++) {
			gold = mSpriteGold.get(m);
			if (!gold.mASEntity.isVisible()) {
				gold.mASEntity.setPosition(pX, pY);
				gold.mASEntity.animate(200, true);
				gold.addSprite();
				isFind = true;
				break;
			}
		}
		if (!isFind) {
			TiledTextureRegion pTRGold = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PROP_GOLD.mKey);
			gold = new GameEntity(Const.Type.GOLD, pX, pY, pTRGold.clone(), this, Layer_BGStone, mTiledMapScale);
			gold.createEntity();
			gold.mASEntity.animate(200, true);
			mSpriteGold.add(gold);
		}

		mValuableEntity[pRow][pColumn] = gold;
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
		}
		return true;
	}

	private void createProp(int pRow, int pColumn) {
		if (createGold(pRow, pColumn)) {

		}
	}

	/**
	 * Nest types 0 to 3 map to STONE1 to STONE4, the same types getTileType gives to map tiles
	 * marked "pearl" 0 to 3, so processGetEntity treats spawned and map nests alike.
	 */
	private void createChickNest(int pType, int pRow, int pColumn) {

		int type = 0;
		switch (pType) {
		case 0:
			type = Const.Type.STONE1;
			break;
		case 1:
			type = Const.Type.STONE2;
			break;
		case 2:
			type = Const.Type.STONE3;
			break;
		case 3:
			type = Const.Type.STONE4;
			break;
		}

		TextureRegion trNest = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_CHICK_NEST.mKey)[pType];

		// Centred on the tile: column 3 with 32-pixel tiles and a 24-pixel nest gives 96 + 16 − 12
		// = 100.
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F - trNest.getWidth() * mTiledMapScale / 2.0F;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F - trNest.getHeight() * mTiledMapScale / 2.0F;
		final GameEntity sse = new GameEntity(type, px, py, trNest, this, Layer_BGStone, mTiledMapScale);

		sse.createEntity();
		mValuableEntity[pRow][pColumn] = sse;
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
		}
	}

	/**
	 * Egg types 0 to 3 map to SEASTAR1 to SEASTAR4, the same types map eggs get, so pickups and
	 * scoring treat them alike.
	 */
	private void createEgg(int pType, int pRow, int pColumn) {

		int type = 0;
		switch (pType) {
		case 0:
			type = Const.Type.SEASTAR1;
			break;
		case 1:
			type = Const.Type.SEASTAR2;
			break;
		case 2:
			type = Const.Type.SEASTAR3;
			break;
		case 3:
			type = Const.Type.SEASTAR4;
			break;
		}

		TextureRegion trEgg = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_EGG.mKey)[pType];

		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F - trEgg.getWidth() * mTiledMapScale / 2.0F;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F - trEgg.getHeight() * mTiledMapScale / 2.0F;
		final GameEntity sse = new GameEntity(type, px, py, trEgg, this, Layer_BGStone, mTiledMapScale);

		sse.createEntity();
		mValuableEntity[pRow][pColumn] = sse;
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
		}

		// A spawned egg raises the total that checkFail compares against, but the star thresholds
		// were fixed by setStarLevel at load time and do not change.
		mTotalEggCount[pType]++;
	}

	// picks a type that has eggs and differs from the last one picked for eggs or nests
	private int getRandomEggType(boolean isEgg) {
		// Returns 0 when no egg type has any eggs on the map.
		boolean flag = false;
		for (int i = 0; i < mTotalEggCount.length; i++) {
			if (mTotalEggCount[i] > 0) {
				flag = true;
				break;
			}
		}
		if (flag) {
			// The search starts at a random type in 0..3 and walks forward modulo 4. It returns
			// the first type that has eggs and differs from the last pick. After a full round
			// the last pick is allowed too, as it may be the only type with eggs.
			int random = MathUtils.random(0, 3);
			final int first = random;
			while (true) {
				int type = random % 4;
				// Example: totals {0, 2, 0, 1}, last egg pick 1 and a roll of 1. Type 1 repeats
				// the last pick and type 2 has none, so type 3 is returned.
				if (random - first >= 4 || (isEgg && (mLastRandomEggType != type)) || (!isEgg) && (mLastRandomNestType != type)) {
					if (mTotalEggCount[type] > 0) {
						if (isEgg) {
							mLastRandomEggType = type;
						} else {
							mLastRandomNestType = type;
						}
						return type;
					}
				}
				random++;
			}
		}
		return 0;
	}

	// explodes the prop's cell and its four neighbours
	private void doExplosive(PropSprite pSprite) {
		// The prop goes back to the pool before the blast, so a new bomb can reuse it. The cells
		// are handled up, down, centre, left, right, each getting an explosion effect and a check.
		int pRow = pSprite.mRow;
		int pColumn = pSprite.mColumn;
		disableProp(pSprite);
		if (pRow - 1 >= 0 && pRow - 1 < CommonConst.MAP_ARRAY_Y - 1 && pColumn >= 0 && pColumn <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow - 1, pColumn);
			checkExplosiveArea(pRow - 1, pColumn);
		}
		if (pRow + 1 >= 0 && pRow + 1 <= CommonConst.MAP_ARRAY_Y - 1 && pColumn >= 0 && pColumn <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow + 1, pColumn);
			checkExplosiveArea(pRow + 1, pColumn);
		}
		if (pRow >= 0 && pRow <= CommonConst.MAP_ARRAY_Y - 1 && pColumn >= 0 && pColumn <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow, pColumn);
			checkExplosiveArea(pRow, pColumn);
		}
		if (pRow >= 0 && pRow <= CommonConst.MAP_ARRAY_Y - 1 && pColumn - 1 >= 0 && pColumn - 1 <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow, pColumn - 1);
			checkExplosiveArea(pRow, pColumn - 1);
		}
		if (pRow >= 0 && pRow <= CommonConst.MAP_ARRAY_Y - 1 && pColumn + 1 >= 0 && pColumn + 1 <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow, pColumn + 1);
			checkExplosiveArea(pRow, pColumn + 1);
		}
	}

	/**
	 * Hides the HUD prop buttons and removes their touch areas.
	 */
	private void distroyProp() {
		if (mPropExplosive != null)
			mPropExplosive.destroy();
		if (mPropSpade != null)
			mPropSpade.destroy();
	}

	/**
	 * Lays the bomb and spade buttons out to the right of the HUD score bar, with a scaled 10-unit
	 * gap before and between them. Runs from onShopStart.
	 */
	private void ShowProp() {
		float px = mHudMenu.mSpriteScoreBar.getX() + mHudMenu.mSpriteScoreBar.getWidth(), py = 0;

		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		py += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		mPropExplosive = new Prop(PropType.EXPLOSIVE, px, py, mTRProp[PropType.EXPLOSIVE], mHudMenu.mHud, 0);
		mPropExplosive.create();
		px += mPropExplosive.mSpriteProp.getWidth();
		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;

		mPropSpade = new Prop(PropType.SPADE, px, py, mTRProp[PropType.SPADE], mHudMenu.mHud, 0);
		mPropSpade.create();

	}

	/**
	 * Places the egg bar right of two score-bar widths and the chick bar right of the egg bar.
	 * Each bar holds four counters in a 2×2 grid at offsets of 50 or 130 across and 12 or 50 down,
	 * scaled, one per chick type. Chick counters sit 8 units further left and allow five
	 * characters, such as 12/15.
	 */
	private void ShowEggChickBar() {
		float barLeft_X = 50, barRight_X = 130, bar_Up_Y = 12, bar_Down_Y = 50;
		float x = mHudMenu.mSpriteScoreBar.getX();
		float px = mHudMenu.mSpriteScoreBar.getWidth() * 2 + x, py = 0;

		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		py += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		TextureRegion mTREggBar = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_EGG_BAR.mKey);
		TextureRegion mTRChickBar = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CHICK_BAR.mKey);

		//Egg bar
		mEggBar = new Sprite(px, py, mTREggBar.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTREggBar.getHeight() * CommonConst.RALE_SAMALL_VALUE, mTREggBar);
		mHudMenu.mHud.getLayer(0).addEntity(mEggBar);
		px += mEggBar.getWidth();
		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;

		//Egg count text
		mTextEgg[0] = new ChangeableText(mEggBar.getX() + barLeft_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[0]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[0]);

		mTextEgg[1] = new ChangeableText(mEggBar.getX() + barRight_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[1]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[1]);

		mTextEgg[2] = new ChangeableText(mEggBar.getX() + barLeft_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[2]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[2]);

		mTextEgg[3] = new ChangeableText(mEggBar.getX() + barRight_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[3]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[3]);

		//Chick Bar
		mChickBar = new Sprite(px, py, mTRChickBar.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRChickBar.getHeight() * CommonConst.RALE_SAMALL_VALUE, mTRChickBar);
		mHudMenu.mHud.getLayer(0).addEntity(mChickBar);

		//Chick Farm count text
		mTextChick[0] = new ChangeableText(mChickBar.getX() + (barLeft_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[0],
				mChickPassLevelCount[0]), 5);
		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[0]);

		mTextChick[1] = new ChangeableText(mChickBar.getX() + (barRight_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[1],
				mChickPassLevelCount[1]), 5);
		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[1]);
		mTextChick[2] = new ChangeableText(mChickBar.getX() + (barLeft_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[2],
				mChickPassLevelCount[2]), 5);
		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[2]);

		mTextChick[3] = new ChangeableText(mChickBar.getX() + (barRight_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[3],
				mChickPassLevelCount[3]), 5);

		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[3]);

	}

	@Override
	public void useProp(int pType) {
		String perPanId = ShopConst.PropInfo[pType][0];
		String productId = ShopConst.PropInfo[pType][1];
		switch (pType) {
		case 0:
			F2FGameActivity.getTableLoad().plusProp(perPanId, productId);
			getTimeBonus();
			break;
		case 1:
			F2FGameActivity.getTableLoad().plusProp(perPanId, productId);
			getLifeBonus();
			break;
		case 2:
			F2FGameActivity.getTableLoad().plusProp(perPanId, productId);
			mContext.removeAdView();
			break;
		}
	}

	// lays out the collected eggs above the nest, five per row
	private void showGetEgg(int pType, float pX, float pY) {
		// Rows needed, rounded up: with a row count of 5, 7 eggs need 2 rows.
		int pCount = mGetEggCount[pType];
		int row = pCount / Const.EGG_SHOW_ROW_COUNT + (pCount % Const.EGG_SHOW_ROW_COUNT != 0 ? 1 : 0);

		float offset_X = 0 * mTiledMapScale, offset_Y = 0 * mTiledMapScale;
		float first_x, first_y;
		float next_x, next_y;
		float center_nest_x = pX + CommonConst.MAP_TILE_WIDTH / 2.0F, center_nest_y = pY;

		TextureRegion trEgg = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_EGG.mKey)[pType];

		float sigleEggWidth = trEgg.getWidth() * mTiledMapScale;
		float sigleEggHeight = trEgg.getHeight() * mTiledMapScale;

		float totalWidth;

		float totalHeight = row * sigleEggHeight * EGG_SHOW_SCALE_HEIGHT + (row - 1) * offset_Y;

		// A full row fixes the width once there are more eggs than fit in one. The offsets are 0,
		// so the spacing comes only from the 0.5 and 0.6 steps.
		if (pCount > Const.EGG_SHOW_ROW_COUNT) {
			totalWidth = Const.EGG_SHOW_ROW_COUNT * sigleEggWidth * EGG_SHOW_SCALE_WIDTH + 4 * offset_X;
		} else {
			totalWidth = pCount * sigleEggWidth * EGG_SHOW_SCALE_WIDTH + (pCount - 1) * offset_X;
		}

		// The block is centred above the nest's tile with its bottom at the tile's top, then
		// pushed back inside the map horizontally.
		first_x = center_nest_x - totalWidth / 2;
		first_y = center_nest_y - totalHeight;

		if (first_x + totalWidth > CommonConst.MAP_WIDTH) {
			first_x = CommonConst.MAP_WIDTH - totalWidth;
		} else if (first_x < 0) {
			first_x = 0;
		}
		// A fresh list and new sprites are made on each visit; each sprite starts at the nest and
		// is moved into place below.
		mSpriteGetEggs[pType] = new ArrayList<Sprite>();
		for (int i = 0; i < pCount; i++) {
			Sprite sprite = new Sprite(pX, pY, sigleEggWidth, sigleEggHeight, trEgg.clone());
			getLayer(Layer_Bubble).addEntity(sprite);
			mSpriteGetEggs[pType].add(sprite);
		}
		ArrayList<Sprite> eggs = mSpriteGetEggs[pType];

		next_x = first_x;
		next_y = first_y;

		for (int i = 0; i < pCount; i++) {
			if (i == 0) {
			} else {
				if ((i % Const.EGG_SHOW_ROW_COUNT) == 0) {
					next_x = first_x;
					next_y = next_y + EGG_SHOW_SCALE_HEIGHT * sigleEggHeight + offset_Y;
				} else {
					next_x = next_x + EGG_SHOW_SCALE_WIDTH * sigleEggWidth + offset_X;
				}
			}
			eggs.get(i).setPosition(next_x, next_y);
			eggs.get(i).setVisible(true);
		}

	}

	/**
	 * Runs once per second of breeding through Crab.checkInNest. One egg sprite disappears, the
	 * carried count drops, and a following chick is added at the crab's tile.
	 */
	private void setBreedChick(int pType) {
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_TURTLE);
		}
		ArrayList<Sprite> eggs = mSpriteGetEggs[pType];

		for (int i = 0; i < eggs.size(); i++) {
			if (eggs.get(i).isVisible()) {
				eggs.get(i).setVisible(false);
				break;
			}
		}

		mGetEggCount[pType]--;
		mTextEgg[pType].setText(String.valueOf(mGetEggCount[pType]));

		addFollowChick(pType);

	}

	/**
	 * Ends the egg display for a type when breeding ends.
	 */
	private void disableGetEggsShow(int pType) {

		ArrayList<Sprite> eggs = mSpriteGetEggs[pType];
		for (int i = 0; i < eggs.size(); i++) {
			if (eggs.get(i).isVisible()) {
				eggs.get(i).setVisible(false);
			}
			// Every egg is taken off the layer, hidden or not. The whole list is then cleared.
			getLayer(Layer_Bubble).removeEntity(eggs.get(i));
		}
		mSpriteGetEggs[pType].clear();
	}

	/**
	 * Every type needs a list before setBreedChick or disableGetEggsShow can run on it.
	 */
	private void initializeGetEggSprites() {
		for (int i = 0; i < Const.CHICK_TYPE_COUNT; i++) {
			mSpriteGetEggs[i] = new ArrayList<Sprite>();
		}
	}

	/**
	 * True when every type has at least its required number delivered; a type required 0 times
	 * always passes.
	 */
	private boolean checkChickToFarm(){
		for (int i = 0; i < Const.CHICK_TYPE_COUNT; i++){
			if (mChickToFarmCount[i] < mChickPassLevelCount[i]){
				return false;
			}
		}
		return true;
	}
	/*
	 被熊抓走的过多,导致无法过关，游戏失败
	 */
	private void checkFail(int pType){
		// Example: 5 eggs of a type, 2 taken by bears and 4 required leaves 3 < 4, so the crab
		// dies and the game-over countdown starts.
		if (mTotalEggCount[pType] - mHuntByBearCount[pType] < mChickPassLevelCount[pType]){
			setCrabDead();
		}
	}

	/**
	 * Moving cancels the stationary activities: steering away from a nest ends breeding, from the
	 * farm ends unloading, and from a pile ends the dig.
	 */
	private void checkAnimationOver(){
		if (mSpriteCrab != null && !mSpriteCrab.isDead && !mSpriteCrab.isStatic()){
			if (mSpriteCrab.isBreeding){
				mSpriteCrab.setBreedingOver();
			}
			if (isGetFarm){
				mSpriteCrab.setLeaveFarm();
			}
			if (mSpriteCrab.isDigging){
				mSpriteCrab.setDiggingOver();
			}
		}
	}

	private void resetScoreScale(){
		for (int i = 0; i < Const.CHICK_TYPE_COUNT; i++){
			mXScoreScale[i] = 1;
		}
	}

	/**
	 * Pooled explosion effect centred on a tile. An idle sprite is one that is neither visible nor
	 * animating; it plays once at 200 ms a frame and hides itself at the end, which frees it for
	 * reuse.
	 */
	private void setExplosion(int pRow, int pColumn){
		TiledTextureRegion trExplosion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_EXPLOSION.mKey);
		//取得爆炸的位置，让动画的中央与格子的中心重合
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F
		- trExplosion.getTileWidth() * mTiledMapScale / 2;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F
		- trExplosion.getTileHeight() * mTiledMapScale / 2;
		boolean isFind = false;
		AnimatedSprite mSpriteExo = null;
		for(int i = 0 ; i < mSpriteExplosion.size(); i++){
			//找一个没引用的
			mSpriteExo = mSpriteExplosion.get(i);
			if (mSpriteExo.isVisible() || mSpriteExo.isAnimationRunning()){
				continue;
			}else{
				mSpriteExo.setPosition(px, py);
				mSpriteExo.setCurrentTileIndex(0);
				mSpriteExo.setVisible(true);
				isFind = true;
				break;
			}
		}
		if (!isFind){
			//如果没有了就重新创建一个，保存它以便使用
			mSpriteExo = new AnimatedSprite(px, py,
					trExplosion.getTileWidth() * mTiledMapScale
					,trExplosion.getTileHeight() * mTiledMapScale
					,trExplosion.clone());
			getLayer(Layer_Submarine).addEntity(mSpriteExo);
			mSpriteExplosion.add(mSpriteExo);
		}
		if (CommonConst.GAME_MUSIC_ON){
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BOMB);
		}
		mSpriteExo.animate(200, 0, new AnimatedSprite.IAnimationListener(){

			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
			   if (pAnimatedSprite != null){
				   pAnimatedSprite.setVisible(false);
			   }
			}
		});
	}

    private boolean getBomb(){
    	return false;
    }

    private void setCreateBomb(int pRow, int pColumn){
    	//先放一个占位符
    }

	/**
	 * Places a bomb pickup centred on a tile in the grid.
	 */
	private void createBomb(int pRow, int pColumn){
    	TextureRegion textureBomb = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BOMB.mKey);
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F
		- textureBomb.getWidth() * mTiledMapScale / 2;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F
		- textureBomb.getHeight() * mTiledMapScale / 2;
    	GameEntity sse = new GameEntity(Const.Type.BOMB, px, py, textureBomb, this, Layer_BGStone, mTiledMapScale);
    	sse.createEntity();
    	mValuableEntity[pRow][pColumn] = sse;
    }

	/**
	 * Unloading handles at most one chick per frame. Once the lead chick's tile equals the farm
	 * tile it is scored and removed, and the rest are renumbered so the next one becomes the lead
	 * and walks the trail in. An empty queue ends the visit, resets the multipliers and tests for
	 * a pass.
	 */
	private void checkGetChick(){
		if (isGetFarm){
			if (mChicks.size() == 0){
				isGetFarm = false;
				resetScoreScale();
				checkPassLevel();
			}
			//判断是否装载小动物
			else if (mChicks.size() > 0 && mChicks.get(0) != null &&
					mChicks.get(0).getCurrentRow() == mLastFarmRow &&
					mChicks.get(0).getCurrentColumn() == mLastFarmColumn){
				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null){
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
				}
				addChick(mChicks.get(0));
				removeChickFromQueue(0);
				for (int i = 0; i < mChicks.size(); i++){
					mChicks.get(i).mLinkindex = i;
				}
			}
		}
	}

	/**
	 * An invalid index or a hidden chick leaves the list unchanged.
	 */
	private void removeChickFromQueue(int index){
		//从动物队列中删除一个动物
		if (mChicks != null && mChicks.size() > index &&
				mChicks.get(index) != null && mChicks.get(index).isVisible()){
			mChicks.get(index).setVisible(false);
			getLayer(Layer_Submarine).removeEntity(mChicks.get(index));
			mChicks.remove(index);
		}
	}

	/**
	 * Multiplier text that fades out while growing to three times its size over 0.5 s. When
	 * finished it is queued for doRemoveEntity instead of being detached inside the modifier
	 * callback.
	 */
	private void createTextXScore(float pX, float pY, int pXScale){
		ChangeableText mXText = new ChangeableText(pX, pY, mFontScoreHint,
				String.format("X %d", pXScale), String.format("X %d", pXScale).length());
		mXText.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener(){
					public void onModifierFinished(IModifier<IShape> pShapeModifier,
							IShape pShape) {
						ChangeableText ct = (ChangeableText)pShape;
			        	ct.setVisible(false);
						synchronized (removedSpriteList) {
							removedSpriteList.offer(new RemovedObject(ct, Layer_Bubble));
						}
					}
				},
                new ParallelShapeModifier(
                		new AlphaModifier(0.5f, 1.0f, 0.0f),
                		new ScaleModifier(0.5f, 1.0f, 3.0f)
                		)
        		)
        );
		getLayer(Layer_Bubble).addEntity(mXText);
	}

	/**
	 * One entity per frame, so a burst of finished texts drains over several frames.
	 */
	private void doRemoveEntity(){
		synchronized (removedSpriteList) {
	    	RemovedObject rs = removedSpriteList.poll();
	    	if (rs != null){
	    		getLayer(rs._layer).removeEntity(rs._sprite);
	    	}
		}
	}

	/**
	 * The target is the score corner of the current view. Flight time counts only vertical
	 * distance, 0.2 s per tile, so 6 tiles gives 1.2 s. The caller has already added the points;
	 * the HUD shows the new total when the text arrives.
	 */
	private void createTextAddScore(float pX, float pY, int pScore){
		float cameraMinX = mContext.getEngine().getCamera().getMinX();
		float cameraMinY = mContext.getEngine().getCamera().getMinY();
		//算算摄象头位置，计算加分的目标位置乘于缩放系数
		float targetX = cameraMinX + 60 * mTiledMapScale;
		float targetY = cameraMinY + 30 * mTiledMapScale;
		//计算移动时间,每移动一个格子高度用0.2s
		float moveTime = Math.abs((pY - targetY) / Const.MAP_TILE_HEIGHT * 0.2f);
		//加分的提示移动到画面左上角
		ChangeableText textAddScore = new ChangeableText(pX, pY, mFontScoreHint,
				String.format("+ %d", pScore), String.format("+ %d", pScore).length());
		textAddScore.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener(){
					public void onModifierFinished(IModifier<IShape> pShapeModifier,
							IShape pShape) {
						ChangeableText ct = (ChangeableText)pShape;
			        	ct.setVisible(false);
						synchronized (removedSpriteList) {
							removedSpriteList.offer(new RemovedObject(ct, Layer_Bubble));
						}
						mHudMenu.setScore(mScore);
					}
				},
                new ParallelShapeModifier(
                		new AlphaModifier(moveTime, 1.0f, 0.5f),
                		new MoveModifier(moveTime, pX, targetX, pY, targetY)
                		)
        		)
        );
		getLayer(Layer_Bubble).addEntity(textAddScore);
	}

	/**
	 * Scores a delivered chick with the farm-visit multiplier. The first of a type scores its
	 * base, the second twice with an "X 2" label, the third three times; with a base of 100, three
	 * chicks give 100 + 200 + 300.
	 */
	private void addChick(Chick pChick){
		int pType = pChick.mType;
		int row = pChick.getCurrentRow();
		int column = pChick.getCurrentColumn();
		float targetX = column * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F;
		float targetY = row * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F;
		mChickToFarmCount[pType]++;
		mTextChick[pType].setText(String.format("%d/%d", 
				mChickToFarmCount[pType], mChickPassLevelCount[pType]));
		int bonus = 0;
		if (mXScoreScale[pType] > 1){
			createTextXScore(targetX, targetY, mXScoreScale[pType]);
			bonus = mXScoreScale[pType] * getScore(pType);
		}else{
			bonus = getScore(pType);
		}
		mXScoreScale[pType]++;
		mScore += bonus;
		createTextAddScore(targetX, targetY, bonus);
	}

	/**
	 * Types 0 to 3 score as SEASTAR1 to SEASTAR4; any other type scores 0.
	 */
	private int getScore(int pChickType){
		int score = 0;
		switch(pChickType){
			case 0:
				score = Const.Type.get_gameScore().get(Const.Type.SEASTAR1);
				break;

			case 1:
				score = Const.Type.get_gameScore().get(Const.Type.SEASTAR2);
				break;

			case 2:
				score = Const.Type.get_gameScore().get(Const.Type.SEASTAR3);
				break;

			case 3:
				score = Const.Type.get_gameScore().get(Const.Type.SEASTAR4);
				break;
		}
		return score;
	}

	private void addEgg(int pType){
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null){
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_STAR);
		}
		mGetEggCount[pType]++;
		mTextEgg[pType].setText(String.valueOf(mGetEggCount[pType]));
	}

	/**
	 * Music pauses and the pass sound plays, and the crab is hidden and parked before the result
	 * dialog.
	 */
	private void setPassLevel(){
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null){
			mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PASSLEVEL);
		}
		mSpriteCrab.setVisible(false);
		mSpriteCrab.setPosition(0, 0);
		// Progress is saved before the tip dialog is loaded, which shows the best score.
		saveGameInfo(true);
		//如果所有关卡都通过
		if (insideIndex + 1 >= PortConst.LevelInfo[level][0]){
			loadPassAllLevelTips();
		}else{
			loadNextLevelTips();
		}
	}

	/**
	 * Passing also sets isGameOver, which freezes play while checkPass waits before calling
	 * setPassLevel.
	 */
	private void checkPassLevel(){
		//在所有小动物都送到农场并且队列中没有小动物时通过
		if (checkChickToFarm() && mChicks.size() == 0){
			isPassLevel = true;
			isGameOver = true;
		}
	}

	/**
	 * Contact uses a square, not a circle: centres within mCollideLimitDistance on both axes. With
	 * 32-pixel tiles the limit is 16, so centres 10 across and 15 down touch, while 17 across do
	 * not. A missing or dead crab touches nothing.
	 */
	private boolean checkCollides(float pX, float pY, float pWidth, float pHeight){
		if (mSpriteCrab != null && !mSpriteCrab.isDead){
			float crab_centerx = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			float crab_centery = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			float sprite_centerx = pX + pWidth / 2;
			float sprite_centery = pY + pHeight /2;
			if (Math.abs(sprite_centerx - crab_centerx) <= mCollideLimitDistance 
					&&  Math.abs(sprite_centery - crab_centery) <= mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same square test against a static sprite's centre.
	 */
	private boolean checkCollides(Sprite valuableSprite){
		if (mSpriteCrab != null && !mSpriteCrab.isDead){
			float crab_centerx = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			float crab_centery = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			float sprite_centerx = valuableSprite.getX() + valuableSprite.getWidth() / 2;
			float sprite_centery = valuableSprite.getY() + valuableSprite.getHeight() /2;
			if (Math.abs(sprite_centerx - crab_centerx) <= mCollideLimitDistance 
					&&  Math.abs(sprite_centery - crab_centery) <= mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tests a point, such as an exploded tile's centre, against a sprite, regardless of the crab's
	 * state.
	 */
	private boolean checkCollides(float pCenterX, float pCenterY
			, AnimatedSprite valuableSprite){
		float sprite_centerx = valuableSprite.getX() + valuableSprite.getWidth() / 2;
		float sprite_centery = valuableSprite.getY() + valuableSprite.getHeight() /2;
		if (Math.abs(sprite_centerx - pCenterX) <= mCollideLimitDistance 
				&&  Math.abs(sprite_centery - pCenterY) <= mCollideLimitDistance) {
			return true;
		}
		return false;
	}

	/**
	 * Same square test against an animated sprite's centre.
	 */
	private boolean checkCollides(AnimatedSprite valuableSprite){
		if (mSpriteCrab != null && !mSpriteCrab.isDead){
			float crab_centerx = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			float crab_centery = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			float sprite_centerx = valuableSprite.getX() + valuableSprite.getWidth() / 2;
			float sprite_centery = valuableSprite.getY() + valuableSprite.getHeight() /2;
			if (Math.abs(sprite_centerx - crab_centerx) <= mCollideLimitDistance 
					&&  Math.abs(sprite_centery - crab_centery) <= mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Bear against chick uses strict comparisons, so centres exactly half a tile apart do not
	 * count, unlike the crab tests.
	 */
	private boolean checkBear2ChickCollides(Turtle bearSprite, Chick chick){
		if (bearSprite != null && !bearSprite.isDead && chick != null){
			float bear_centerx = bearSprite.getX() + bearSprite.getWidth() / 2;
			float bear_centery = bearSprite.getY() + bearSprite.getHeight() / 2;
			float chick_centerx = chick.getX() + chick.getWidth() / 2;
			float chick_centery = chick.getY() + chick.getHeight() /2;
			if (Math.abs(chick_centerx - bear_centerx) < mCollideLimitDistance 
					&&  Math.abs(chick_centery - bear_centery) < mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks at the 3×3 tiles around the crab. Entries already marked removed are cleared from the
	 * grid; otherwise the first touched entity is processed and the scan stops, so at most one
	 * pickup happens per frame. processGetEntity's result decides whether the entity leaves the
	 * grid.
	 */
	private void checkGetValuableEntity(){
		//检查是否得到可以利用的宝物
		if (mValuableEntity != null && mSpriteCrab !=null && !mSpriteCrab.isDead){
			int column = getTileIndexX(mSpriteCrab.getX(), 0);
			int row = getTileIndexY(mSpriteCrab.getY(), 0);
			for (int i = row - 1; i < row + 2; i++){
				for (int j = column - 1; j < column + 2; j++){
					if (i >= 0 && i < CommonConst.MAP_ARRAY_Y && j >= 0 && j < CommonConst.MAP_ARRAY_X){
						if (mValuableEntity[i][j] != null && isValuableEntity(mValuableEntity[i][j].mType)){
							Sprite valuableSprite = mValuableEntity[i][j].mSpriteEntity;
							AnimatedSprite valuableAnimatedSprite = mValuableEntity[i][j].mASEntity;
							//如果需要删除
							if (mValuableEntity[i][j].isRemoved){
								mValuableEntity[i][j].removeSprite();
								mValuableEntity[i][j] = null;
								continue;
								//如果是普通图片sprite的情况下
							}else if (valuableSprite != null){
								//碰撞到宝物
								if (!mValuableEntity[i][j].isRemoved
										&& checkCollides(valuableSprite)){
									if (processGetEntity(i, j)){
										//去掉宝物
										mValuableEntity[i][j].removeSprite();
										mValuableEntity[i][j] = null;
									}
									return;
								}
								//如果是动画图片animatedsprite的情况下
							}else if (valuableAnimatedSprite != null){
								if (!mValuableEntity[i][j].isRemoved
										&& checkCollides(valuableAnimatedSprite)){
									if (mValuableEntity[i][j].mType == Const.Type.SPEEDSTONE){
										mValuableEntity[i][j].mResurrectionDuration = System.currentTimeMillis();
									}
									//碰撞到宝物
									if (processGetEntity(i, j)){
										//去掉宝物
										mValuableEntity[i][j].removeSprite();
										mValuableEntity[i][j] = null;
									}	
									return;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Brings hidden speed stones back. Each starts its own countdown of one tick, so with regular
	 * calls a stone reappears about two seconds after this first sees it hidden; only one stone is
	 * restored per call.
	 */
	private void checkResurrectionEntity(){
		//检查是否有需要复活的宝物
		for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++){
			for (int j = 0; j < CommonConst.MAP_ARRAY_X; j++){
				GameEntity sse = mValuableEntity[i][j];
				if (sse != null && sse.mASEntity != null
						&& sse.mType == Const.Type.SPEEDSTONE
						&& !sse.mASEntity.isVisible()){
					//隐藏后倒计时复活
					if (sse.isUpdateFirst){
						sse.mRemainTimes = 1;
						sse.mResurrectionDuration = System.currentTimeMillis();
						sse.isUpdateFirst = false;
					}
					if (System.currentTimeMillis() - sse.mResurrectionDuration >= 1 * 1000){
						sse.mResurrectionDuration = System.currentTimeMillis();
						sse.mRemainTimes -= 1;
					}
					if (sse.mRemainTimes < 0){
						sse.isRemoved = false;
						sse.mASEntity.setVisible(true);
						sse.isUpdateFirst = true;
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Types the crab reacts to; plain obstacles and other tiles are skipped by
	 * checkGetValuableEntity.
	 */
	private boolean isValuableEntity(int pType){
		return pType == Const.Type.SEASTAR1
		|| pType == Const.Type.SEASTAR2
		|| pType == Const.Type.SEASTAR3
		|| pType == Const.Type.SEASTAR4
		|| pType == Const.Type.SEASTAR5
		|| pType == Const.Type.SEASTAR6
		|| pType == Const.Type.STONE1
		|| pType == Const.Type.STONE2
		|| pType == Const.Type.STONE3
		|| pType == Const.Type.STONE4
		|| pType == Const.Type.FARM
		|| pType == Const.Type.POWER
		|| pType == Const.Type.FLOWER
		|| pType == Const.Type.SPEEDSTONE
		|| pType == Const.Type.BEARNEST
		|| pType == Const.Type.BOMBHOUSE
		|| pType == Const.Type.GOLD
		|| pType == Const.Type.BOMB
		|| pType == Const.Type.PILE;
	}

	/**
	 * A negative id from Const.getTextId means no text, and the dialog then opens empty.
	 */
	private String getDynamicDialogText(int pType){
		String sText = "";
		Resources res = mContext.getResources();
		int resid = Const.getTextId(pType);
		if (resid < 0){
			return sText;
		}
		return res.getString(resid);
	}

	/**
	 * Opens the text of the first not-yet-shown area that passes the centre-distance contact test
	 * with the crab, marks it shown so it never opens again, and stops for this frame. UNDIFINE
	 * makes the OK button only restore the HUD.
	 */
	private void checkDynamicDialog(){
		//检查是否碰到了对话框
		if (mSpriteCrab == null || mSpriteCrab.isDead || !mSpriteCrab.isVisible()){
			return;
		}
		for (int i = 0; i < mDynamicDialog.size(); i++){
			DynamicDialog dd = mDynamicDialog.get(i);
			if (dd != null && !dd.isDisplayed()){
				if (checkCollides(dd.getmX(), dd.getmY(), dd.getmWidth(), dd.getmHeight())){
					dd.setDisplayed(true);
					String[] text = new String[1];
					Font[] textFont = new Font[1];
					TextureRegion btn1 = null;
					TextureRegion btn2 = null;
					String title = mStrTitleDynamicDialog;
					text[0] = getDynamicDialogText(dd.getmType());
					textFont[0] = mFontCaption;
					setDialogInfo(btn1, btn2, title, text, mFontTextDialogTitle, textFont);
					mStatus = ChildSceneStatus.UNDIFINE;
					showTextDialog();
					return;
				}
			}
		}
	}

	// Kills every visible bear around the exploded tile
	private void checkKillBearByExplosive(int pRow, int pColumn) {
		// The bear must be within one tile of the exploded cell and its centre within half a tile
		// of the cell's centre, and the crab must be alive for the blast to kill.
		if (mSpriteCrab != null && !mSpriteCrab.isDead) {
			for (int i = 0; i < mSpriteTurtle.size(); i++) {
				Turtle turtle = mSpriteTurtle.get(i);
				if (turtle != null) {
					int bearRow = getTileIndexY(turtle.getY(), 0);
					int bearColumn = getTileIndexX(turtle.getX(), 0);
					float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f;
					float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f;
					if (turtle.isVisible() && !turtle.isDead && Math.abs(pRow - bearRow) < 2
							&& Math.abs(pColumn - bearColumn) < 2 && checkCollides(px, py, turtle)) {
						getKillBearBonus(turtle);
						setTurtleDead(turtle);
					}
				}
			}
		}
	}

	// A powered crab kills the first bear it touches
	private void checkKillBear() {
		// At most one bear per frame: the search stops at the first kill.
		int crabRow = getTileIndexY(mSpriteCrab.getY(), 0);
		int crabColumn = getTileIndexX(mSpriteCrab.getX(), 0);
		if (mSpriteCrab != null && !mSpriteCrab.isDead) {
			for (int i = 0; i < mSpriteTurtle.size(); i++) {
				Turtle turtle = mSpriteTurtle.get(i);
				if (turtle != null) {
					int bearRow = getTileIndexY(turtle.getY(), 0);
					int bearColumn = getTileIndexX(turtle.getX(), 0);
					if (turtle.isVisible() && !turtle.isDead && Math.abs(crabRow - bearRow) < 2
							&& Math.abs(crabColumn - bearColumn) < 2 && checkCollides(turtle)) {
						getKillBearBonus(turtle);
						setTurtleDead(turtle);
						return;
					}
				}
			}
		}
	}

	/**
	 * Scores the TURTLE value and floats it from the centre of the bear's tile.
	 */
	private void getKillBearBonus(Turtle turtle) {
		int row = getTileIndexY(turtle.getY(), 0);
		int column = getTileIndexX(turtle.getX(), 0);
		float targetX = column * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f;
		float targetY = row * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f;
		int bonus = Const.Type.get_gameScore().get(Const.Type.TURTLE);
		mScore += bonus;
		createTextAddScore(targetX, targetY, bonus);
	}

	// A bear that is not carrying a chick takes the first chick it touches,
	// unless the crab stands on the bear's tile
	private void checkBearGetChick() {
		// Unlinked chicks are checked before the line. Taking a linked chick splits the line:
		// setUnlink leaves every chick behind it standing, then the taken chick leaves the list
		// and the rest are renumbered. The loss may end the game through checkFail, and the bear
		// then heads for its nearest nest.
		if (mSpriteCrab != null && (mChicks.size() > 0 || mUnlinkedChicks.size() > 0) && mSpriteTurtle != null) {
			int crabRow = getTileIndexY(mSpriteCrab.getY(), 0);
			int crabColumn = getTileIndexX(mSpriteCrab.getX(), 0);
			for (int k = 0; k < mSpriteTurtle.size(); k++) {
				Turtle turtle = mSpriteTurtle.get(k);
				if (turtle != null && !turtle.mHuntChick) {
					int bearRow = getTileIndexY(turtle.getY(), 0);
					int bearColumn = getTileIndexX(turtle.getX(), 0);

					for (int m = 0; m < mUnlinkedChicks.size(); m++) {
						Chick chick = mUnlinkedChicks.get(m);
						if ((crabRow == bearRow && crabColumn == bearColumn)
								|| Math.abs(chick.getCurrentRow() - bearRow) >= 2
								|| Math.abs(chick.getCurrentColumn() - bearColumn) >= 2
								|| !checkBear2ChickCollides(turtle, chick)) {
							continue;
						}
						if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
							mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GETCHICK);
						}
						chick.setVisible(false);
						chick.isLinked = false;
						turtle.mChickHunt = mUnlinkedChicks.remove(m);
						mHuntByBearCount[chick.mType]++;
						checkFail(chick.mType);
						turtle.findWayToBearNest(bearRow, bearColumn);
						return;
					}

					for (int m = 0; m < mChicks.size(); m++) {
						Chick chick = mChicks.get(m);
						if ((crabRow == bearRow && crabColumn == bearColumn)
								|| Math.abs(chick.getCurrentRow() - bearRow) >= 2
								|| Math.abs(chick.getCurrentColumn() - bearColumn) >= 2
								|| !checkBear2ChickCollides(turtle, chick)) {
							continue;
						}
						if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
							mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GETCHICK);
						}
						// setUnlink runs before the removal, while index m still points at the
						// taken chick and the chicks behind it.
						mSpriteCrab.setUnlink(m);
						chick.setVisible(false);
						chick.isLinked = false;
						turtle.mChickHunt = mChicks.remove(m);
						mHuntByBearCount[chick.mType]++;
						checkFail(chick.mType);
						turtle.findWayToBearNest(bearRow, bearColumn);
						for (int i = 0; i < mChicks.size(); i++) {
							mChicks.get(i).mLinkindex = i;
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * A powered crab hunts bears; otherwise bears hunt chicks.
	 */
	private void checkCollideWithMoveEntity() {
		if (!mSpriteCrab.isPower) {
			checkBearGetChick();
		} else {
			checkKillBear();
		}
	}

	/**
	 * Guarded so a second hit while dead does nothing. The game-over dialog follows later from
	 * Crab.checkCrabDead.
	 */
	private void setCrabDead() {
		if (!mSpriteCrab.isDead) {
			if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CRAB_DEAD);
			}
			mContext.getEngine().vibrate(200);
			processDead();
		}
	}

	// Stops the crab and lets it blink before hiding it
	private void processDead() {
		// Ten loops of a 0.2 s fade out and in, so the crab blinks for about 2 s on frame 8 before
		// hiding.
		mSpriteCrab.isDead = true;
		mSpriteCrab.setVelocity(0, 0);
		mSpriteCrab.setRotation(0);
		mSpriteCrab.stopAnimation();
		mSpriteCrab.setCurrentTileIndex(8);
		mSpriteCrab.mDeadDuration = System.currentTimeMillis();
		mSpriteCrab.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				mSpriteCrab.setVisible(false);
			}
		}, 10, new SequenceShapeModifier(new AlphaModifier(0.1f, 1.0f, 0.0f), new AlphaModifier(0.1f, 0.0f, 1.0f))));
	}

	// Puts the crab back on its start tile and fades out the start marker
	private void initializeCrab() {
		// Called from the start dialog's OK. Every state flag is reset, the crab returns to its
		// spawn point with walking frames and an invincibility blink, and the start marker fades
		// over one second.
		mSpriteCrab.isInvincible = true;
		mSpriteCrab.isDead = false;
		mSpriteCrab.isPower = false;
		mSpriteCrab.isSpeedPower = false;
		mSpriteCrab.setVelocity(0, 0);
		mSpriteCrab.stopAnimation();
		mSpriteCrab.clearShapeModifiers();
		mSpriteCrab.setAlpha(1.0f);
		mSpriteCrab.setVisible(true);
		mSpriteCrab.setPosition(mSpriteCrab.mOriginalX, mSpriteCrab.mOriginalY);
		mSpriteCrab.setRotation(0);
		mSpriteCrab.animate(new long[] { 200, 200 }, 0, 1, true);
		mSpriteCrab.setInvincible();
		// -1 forces Crab.setRotate to restart the animation on the first move.
		mSpriteCrab.mLastVelocityX = mSpriteCrab.mLastVelocityY = -1;

		mSpriteStartPosition.clearShapeModifiers();
		mSpriteStartPosition.setAlpha(1.0f);
		mSpriteStartPosition.setVisible(true);
		mSpriteStartPosition.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				mSpriteStartPosition.setVisible(false);
			}
		}, new AlphaModifier(1.0f, 1.0f, 0.0f)));
		xLastSpeed = -1;
		yLastSpeed = -1;
	}

	private void initializeGhost(Ghost pGhost) {
		pGhost.isDead = false;
		pGhost.clearShapeModifiers();
		pGhost.setAlpha(1.0f);
		pGhost.setPosition(pGhost.mOriginalX, pGhost.mOriginalY);
		pGhost.setVisible(true);
		pGhost.checkStaticCrossing();
		pGhost.setRotate();
	}

	/**
	 * Respawn reset for a bear: back at its spawn point, not carrying, and stopped, so
	 * checkStaticCrossing picks a new direction straight away.
	 */
	private void initializeTurtle(Turtle pTurtle) {
		pTurtle.isDead = false;
		pTurtle.mHuntChick = false;
		pTurtle.setVelocity(0, 0);
		pTurtle.setPosition(pTurtle.mOriginalX, pTurtle.mOriginalY);
		pTurtle.clearShapeModifiers();
		pTurtle.stopAnimation();
		pTurtle.setVisible(true);
		pTurtle.animate(new long[] { 200, 200 }, 0, 1, true);
		pTurtle.checkStaticCrossing();
		pTurtle.setRotate();
	}

	// Stops the ghost and lets it blink before hiding it
	private void processDead(final Ghost pGhost) {
		// Five blink loops, about 1 s, before the ghost hides.
		pGhost.isDead = true;
		pGhost.setVelocity(0, 0);
		pGhost.mDeadDuration = System.currentTimeMillis();
		pGhost.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				pGhost.setVisible(false);
			}
		}, 5, new SequenceShapeModifier(new AlphaModifier(0.1f, 1.0f, 0.0f), new AlphaModifier(0.1f, 0.0f, 1.0f))));
	}

	/**
	 * Eight blink loops, about 1.6 s, on frame 8, then hidden. Meanwhile Turtle.onManagedUpdate
	 * runs the respawn countdown if rebirth is allowed.
	 */
	private void setTurtleDead(final Turtle pTurtle) {
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_HITBEAR);
		}
		pTurtle.isDead = true;
		pTurtle.mDeadDuration = System.currentTimeMillis();
		pTurtle.setVelocity(0, 0);
		pTurtle.setTilePosition();
		pTurtle.stopAnimation();
		// A carried chick is dropped on the bear's tile
		if (pTurtle.mHuntChick && pTurtle.mChickHunt != null) {
			int bearRow = getTileIndexY(pTurtle.getY(), 0);
			int bearColumn = getTileIndexX(pTurtle.getX(), 0);
			pTurtle.mChickHunt.clearShapeModifiers();
			pTurtle.mChickHunt.stopAnimation();
			pTurtle.mChickHunt.setRotation(0);
			pTurtle.mChickHunt.setCurrentTileIndex(0);
			pTurtle.mChickHunt.setVisible(true);
			pTurtle.mChickHunt.setPositionByIndex(bearRow, bearColumn);
			// The chick is no longer counted as lost, and it waits as an unlinked chick until the
			// crab picks it up again.
			mHuntByBearCount[pTurtle.mChickHunt.mType]--;
			mUnlinkedChicks.add(pTurtle.mChickHunt);
			pTurtle.mChickHunt = null;
			pTurtle.mHuntChick = false;
		}
		pTurtle.setRotation(0);
		pTurtle.setCurrentTileIndex(8);
		pTurtle.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				pTurtle.setVisible(false);
			}
		}, 8, new SequenceShapeModifier(new AlphaModifier(0.1f, 1.0f, 0.0f), new AlphaModifier(0.1f, 0.0f, 1.0f))));
		pTurtle.mLastVelocityX = pTurtle.mLastVelocityY = -1;
	}

	// Handles the entity on the given tile; nests, farm, dig piles and gold return false
	private boolean processGetEntity(int pRow, int pColumn) {
		// Returns true when the caller should remove the entity from the grid; false keeps it so
		// the crab can use it again, as with nests, the farm and bomb houses.
		int type = mValuableEntity[pRow][pColumn].mType;
		boolean result;
		switch (type) {
			case Const.Type.POWER:
				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
				}
				mSpriteCrab.setGetPower();
				showPowerful(pRow, pColumn);
				result = true;
				break;
			case Const.Type.SPEEDSTONE:
				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
				}
				mSpriteCrab.setGetSpeedPower();
				result = true;
				break;
			case Const.Type.SEASTAR1:
				addEgg(0);
				result = true;
				break;
			case Const.Type.SEASTAR2:
				addEgg(1);
				result = true;
				break;
			case Const.Type.SEASTAR3:
				addEgg(2);
				result = true;
				break;
			case Const.Type.SEASTAR4:
				addEgg(3);
				result = true;
				break;
			case Const.Type.STONE1:
				mSpriteCrab.setInNest(0, pRow, pColumn);
				result = false;
				break;
			case Const.Type.STONE2:
				mSpriteCrab.setInNest(1, pRow, pColumn);
				result = false;
				break;
			case Const.Type.STONE3:
				mSpriteCrab.setInNest(2, pRow, pColumn);
				result = false;
				break;
			case Const.Type.STONE4:
				mSpriteCrab.setInNest(3, pRow, pColumn);
				result = false;
				break;
			case Const.Type.FARM:
				mSpriteCrab.setInFarm(pRow, pColumn);
				result = false;
				break;
			case Const.Type.BEARNEST:
				result = bombBearNest(pRow, pColumn);
				break;
			case Const.Type.BOMBHOUSE:
				result = setGetBombFromBombHouse(pRow, pColumn);
				break;
			case Const.Type.BOMB:
				getBomb();
				result = true;
				break;
			case Const.Type.PILE:
				mSpriteCrab.setDigPile(pRow, pColumn);
				result = false;
				break;
			case Const.Type.GOLD:
				getGold(pRow, pColumn);
				result = false;
				break;
			// Other valuable types, such as SEASTAR5, SEASTAR6 and FLOWER, are simply removed.
			default:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * Shows the bomb-house hint; the house stays on the map.
	 */
	private boolean setGetBombFromBombHouse(int pRow, int pColumn) {
		mSpriteCrab.checkInBombHouse(pRow, pColumn);
		return false;
	}

	/**
	 * Kills every living visible bear for a bonus and stops them from respawning.
	 */
	private void killAllBear() {
		for (int i = 0; i < mSpriteTurtle.size(); i++) {
			Turtle turtle = mSpriteTurtle.get(i);
			if (turtle != null && turtle.isVisible() && !turtle.isDead) {
				getKillBearBonus(turtle);
				setTurtleDead(turtle);
				turtle.mEnableRebirth = false;
			}
		}
	}

	private boolean bombBearNest(int pRow, int pColumn) {
		return false;
	}

	// Bears carrying a chick to the given nest look for a new way
	private void refindWayToBearNest(int pRow, int pColumn) {
		// The last node of a bear's path is its target nest; bears headed for the given nest
		// search again from their current tile.
		for (int k = 0; k < mSpriteTurtle.size(); k++) {
			Turtle turtle = mSpriteTurtle.get(k);
			if (turtle != null && turtle.mHuntChick) {
				int bearRow = getTileIndexY(turtle.getY(), 0);
				int bearColumn = getTileIndexX(turtle.getX(), 0);
				if (turtle.mWayToBearNest != null) {
					int targetRow = turtle.mWayToBearNest.get(turtle.mWayToBearNest.size() - 1).getRow();
					int targetColumn = turtle.mWayToBearNest.get(turtle.mWayToBearNest.size() - 1).getColumn();
					if (targetRow == pRow && targetColumn == pColumn) {
						turtle.findWayToBearNest(bearRow, bearColumn);
					}
				}
			}
		}
	}

	/**
	 * Resumes play after a time-out. 30 s are added, and above 10 s the time-limited state ends.
	 */
	private void getTimeBonus() {
		isGameOver = false;
		if (mHudMenu != null) {
			mHudMenu.remainTime += 30;
			if (mHudMenu.remainTime > 10) {
				isTimeLimitedPlaying = false;
			}
			mHudMenu.setRemainTime(mHudMenu.remainTime);
			mHudMenu.setTimeBonusEffect();
		}
	}

	/**
	 * One life, within the GAME_LIFE cap that addLife enforces.
	 */
	private void getLifeBonus() {
		isGameOver = false;
		for (int i = 0; i < 1; i++) {
			addLife();
		}
	}

	/**
	 * Zero or negative bonuses are ignored.
	 */
	private void updateScore(int pRow, int pColumn, int pBonus) {
		if (pBonus > 0) {
			mScore += pBonus;
			showGetScore(pRow, pColumn, pBonus);
			mHudMenu.setScore(mScore);
		}
	}

	/**
	 * Builds the crab from the map's Crab object, whose coordinates are unscaled. The start marker
	 * is centred above the crab, with its centre half a tile above the crab's top, and the camera
	 * chases the crab from here on.
	 */
	private void initializeCrab(float pMapX, float pMapY) {

		float pX = pMapX * mTiledMapScale;
		float pY = pMapY * mTiledMapScale;

		final float crabWidth = this.mTRCrab.getTileWidth() * mTiledMapScale;
		final float crabHeight = this.mTRCrab.getTileHeight() * mTiledMapScale;
		mSpriteCrab = new Crab(pX, pY, crabWidth, crabHeight, mTRCrab);

		// StartPosition
		float sp_x = pX + mSpriteCrab.getWidth() / 2 - mTRStartPositon.getWidth() * mTiledMapScale / 2;
		float sp_y = pY - CommonConst.MAP_TILE_HEIGHT / 2.0f - mTRStartPositon.getHeight() * mTiledMapScale / 2;
		mSpriteStartPosition = new Sprite(sp_x, sp_y, mTRStartPositon.getWidth() * mTiledMapScale, mTRStartPositon
				.getHeight()
				* mTiledMapScale, mTRStartPositon);

		mContext.getEngine().getCamera().setChaseShape(mSpriteCrab);
		this.getLayer(Layer_Bubble).addEntity(mSpriteStartPosition);
		this.getLayer(Layer_Submarine).addEntity(mSpriteCrab);

		if (PortConst.enableGameNightMode) {
			final float center_crab_x = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			final float center_crab_y = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			// The overlay is twice the texture size and centred on the crab: a 480-wide texture at
			// scale 1 makes a 960-wide overlay starting 480 left of the crab's centre.
			mSpriteNight = new Sprite(center_crab_x - mTRNight.getWidth() * mTiledMapScale, center_crab_y
					- mTRNight.getHeight() * mTiledMapScale, 0 + 2 * mTRNight.getWidth() * mTiledMapScale, 0 + 2
					* mTRNight.getHeight() * mTiledMapScale, mTRNight);

			this.getLayer(Layer_OutSide).addEntity(mSpriteNight);
		}
	}

	private void initializeScoreHint() {
		resetScoreScale();
	}

	/**
	 * Hidden until showPowerful uses it.
	 */
	private void initializePower() {
		mSpritePower = new Sprite(0, 0, mTRPower.getWidth() * mTiledMapScale,
				mTRPower.getHeight() * mTiledMapScale, mTRPower);
		mSpritePower.setVisible(false);
		this.getLayer(Layer_Bubble).addEntity(mSpritePower);
	}

	/**
	 * Replays through the same path as leaving. The camera pans home, back() runs, and isReplay
	 * makes it start the level again with startNextLevel; unlike setNextLevel, the inside index is
	 * not advanced first.
	 */
	private void replayGame() {
		isFirstCheckPass = true;
		isUpdate = true;

		isReplay = true;
		isGameOver = true;
		mMenuBackToUp = true;

		isBackToMode = false;

	}

	/**
	 * Full alpha for 3 s, then a 2 s fade, then hidden.
	 */
	private void showPowerful(int pRow, int pColumn) {
		mSpritePower.clearShapeModifiers();
		mSpritePower.setVisible(true);
		mSpritePower.setAlpha(1.0f);
		// The column sets x. With a tile width of 32 and column 4, the tile centre is at x 144
		// before half the sprite width is subtracted.
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - mSpritePower.getWidth() / 2;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - mSpritePower.getHeight() / 2;
		mSpritePower.setPosition(px, py);
		mSpritePower.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
						mSpritePower.setVisible(false);
					}
				}, new AlphaModifier(3f, 1.0f, 1.0f), new AlphaModifier(2f, 1.0f, 0.0f)));
	}

	/**
	 * Fades over 1.5 s, then hides.
	 */
	private void showGetScore(int pRow, int pColumn, int pScore) {
		mGetScore.clearShapeModifiers();
		mGetScore.setVisible(true);
		mGetScore.setAlpha(1);
		mGetScore.setText(String.valueOf(pScore));
		// The column gives x and the row gives y. This centres the text on the tile.
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f
				- mGetScore.getWidth() / 2;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f
				- mGetScore.getHeight() / 2;
		mGetScore.setPosition(px, py);
		mGetScore.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pShape) {
						mGetScore.setVisible(false);
					}
				}, new AlphaModifier(1.5f, 1.0f, 0.0f)));
	}

	/**
	 * Scaling about the origin keeps tile (c, r) at c and r times the scaled tile size, which
	 * matches the grid coordinates.
	 */
	private void setBackgroundLayer() {
		final TMXLayer tmxLayer = mTMXTiledMap.getTMXLayers().get(Const.TileMap.LAYER_BACKGROUND);
		tmxLayer.setScale(mTiledMapScale);
		tmxLayer.setScaleCenter(0, 0);
		this.getBottomLayer().addEntity(tmxLayer);
	}

	/**
	 * Drawn on the top layer, above every sprite.
	 */
	private void setForegroundLayer() {
		final TMXLayer tmxLayer = mTMXTiledMap.getTMXLayers().get(Const.TileMap.LAYER_FOREGROUND);
		tmxLayer.setScale(mTiledMapScale);
		tmxLayer.setScaleCenter(0, 0);
		this.getTopLayer().addEntity(tmxLayer);
	}

	/**
	 * Builds an entity for every non-empty tile of the map layer, plain obstacles included, and
	 * marks obstacle tiles in mHasBlock. Power and speed stones get animated regions, while other
	 * tiles use their own tile region. Blocks that can be blown or dug are counted for later
	 * random items, bear nests are recorded, and map eggs are counted per type.
	 */
	private void setMapLayer() {

		for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++) {
			for (int j = 0; j < CommonConst.MAP_ARRAY_X; j++) {

				final TMXTile pTMXtile = tmxLayer.getTMXTile(j, i);
				int type = pTMXtile.getGlobalTileID();

				if (type > 0) {

					GameEntity sse = null;

					this.isCanBeBlown = false;
					this.isCanBeDug = false;

					// Resolves the type from the tile's properties and sets isCanBeBlown and
					// isCanBeDug as a side effect.
					type = getTileType(type);

					if (type == Const.Type.POWER) {
						sse = new GameEntity(type, pTMXtile.getTileX()
								* mTiledMapScale, pTMXtile.getTileY()
								* mTiledMapScale, mTTRPowerStone, this,
								this.Layer_BGStone, mTiledMapScale);
						sse.createEntity();
					} else if (type == Const.Type.SPEEDSTONE) {
						sse = new GameEntity(type, pTMXtile.getTileX()
								* mTiledMapScale, pTMXtile.getTileY()
								* mTiledMapScale, mTTRSpeedStone, this,
								this.Layer_BGStone, mTiledMapScale);
						sse.createEntity();
					} else {
						// may be some block here to be blown
						sse = new GameEntity(type, pTMXtile.getTileX()
								* mTiledMapScale, pTMXtile.getTileY()
								* mTiledMapScale, pTMXtile.getTextureRegion(),
								this, this.Layer_BGStone, mTiledMapScale);
						// Copied per tile, before the next tile resets the flags.
						sse.mEnableDistroy = this.isCanBeBlown;
						sse.mEnableBeDug = this.isCanBeDug;

						// Each convertible block adds one to the pool that doCreateRandomObj draws
						// from.
						if (this.isCanBeBlown || this.isCanBeDug) {
							// need to be changed into random prop
							mRandomTotalCount++;
						}

						sse.createEntity();
					}

					if (type == Const.Type.BEARNEST) {
						mBearNests.add(new BearNest(i, j));
					}
					if (type == Const.Type.BOMBHOUSE) {
						// The value is whatever getTileType last read from a "chicken" property.
						sse.mData = mChickenToBombHouseLimit;
						mBombHouseCount++;
					}

					// Only tiles resolved as obstacles are marked blocked; eggs, nests, farms and
					// piles stay walkable and are handled as pickups.
					if (i == (this.BORDER_DOWN + 1)) {
						mHasBlock[i][j] = 1;
						mUnpassList.add(new Node(i, j));
					} else if (type == Const.Type.STONE) {
						mHasBlock[i][j] = 1;
						mUnpassList.add(new Node(i, j));
					}

					// Map eggs set the per-type totals that checkFail and setStarLevel use.
					switch (type) {
					case Const.Type.SEASTAR1:
						mTotalEggCount[0]++;
						break;
					case Const.Type.SEASTAR2:
						mTotalEggCount[1]++;
						break;
					case Const.Type.SEASTAR3:
						mTotalEggCount[2]++;
						break;
					case Const.Type.SEASTAR4:
						mTotalEggCount[3]++;
						break;
					default:
						break;
					}
					mValuableEntity[i][j] = sse;
				}
			}
		}
		// Integer division truncates the shares, so nests take the rest and the three add up to
		// mRandomTotalCount. For 7 convertible blocks: gold 3, egg 2, nest 2.
		mRandomGoldCount = mRandomTotalCount * Const.mRandomScaleGold / 100;
		mRandomEggCount = mRandomTotalCount * Const.mRandomScaleEgg / 100;
		mRandomNestCount = mRandomTotalCount - mRandomGoldCount - mRandomEggCount;
	}

	/**
	 * Maps a tile id to a game type using its TMX properties, returning the id unchanged when the
	 * tile has none or none match. The checks run in a fixed order: pile, obstacle, farm,
	 * bomb_house, bearnest, then numbered seastar, pearl and stone values 0 to 4. A tile with
	 * "pearl" set to 2 becomes STONE3.
	 */
	private int getTileType(int type) {
		final TMXProperties<TMXTileProperty> tmxTilePropertes = mTMXTiledMap
				.getTMXTileProperties(type);
		if ((tmxTilePropertes != null) && (tmxTilePropertes.size() > 0)) {

			if (tmxTilePropertes.containsTMXProperty("beblown", "true")) {
				this.isCanBeBlown = true;
			}

			if (tmxTilePropertes.containsTMXProperty("bedug", "true")) {
				this.isCanBeDug = true;
			}

			if (tmxTilePropertes.containsTMXProperty("pile", "true")) {
				type = Const.Type.PILE;
			} else if (tmxTilePropertes.containsTMXProperty("obstacle", "true")) {
				type = Const.Type.STONE;
			}

			else if (tmxTilePropertes.containsTMXProperty("farm", "true")) {
				type = Const.Type.FARM;
			} else if (tmxTilePropertes.containsTMXProperty("bomb_house",
					"true")) {
				type = Const.Type.BOMBHOUSE;

				// get the value of chicken count in need
				for (int k = 0; k < tmxTilePropertes.size(); k++) {
					final TMXTileProperty tmxProperty = tmxTilePropertes.get(k);
					if (tmxProperty.getName().equals("chicken")) {
						mChickenToBombHouseLimit = Integer
								.parseInt(tmxProperty.getValue());
						break;
					}
				}
			} else if (tmxTilePropertes.containsTMXProperty("bearnest", "true")) {
				type = Const.Type.BEARNEST;
			} else {
				// If several numbered properties match, the one with the highest number is read
				// last and wins.
				for (int k = 0; k < 5; k++) {
					if (tmxTilePropertes.containsTMXProperty("seastar",
							String.valueOf(k))) {
						switch (k) {
						case 0:
							type = Const.Type.SEASTAR1;
							break;
						case 1:
							type = Const.Type.SEASTAR2;
							break;
						case 2:
							type = Const.Type.SEASTAR3;
							break;
						case 3:
							type = Const.Type.SEASTAR4;
							break;
						case 4:
							type = Const.Type.SEASTAR5;
							break;
						case 5:
							type = Const.Type.SEASTAR6;
							break;
						case 6:
							type = Const.Type.FLOWER;
							break;
						default:
							break;
						}
					} else if (tmxTilePropertes.containsTMXProperty("pearl",
							String.valueOf(k))) {
						switch (k) {
						case 0:
							type = Const.Type.STONE1;
							break;
						case 1:
							type = Const.Type.STONE2;
							break;
						case 2:
							type = Const.Type.STONE3;
							break;
						case 3:
							type = Const.Type.STONE4;
							break;
						default:
							break;
						}
					} else if (tmxTilePropertes.containsTMXProperty("stone",
							String.valueOf(k))) {
						switch (k) {
						case 0:
							type = Const.Type.POWER;
							break;
						case 1:
							type = Const.Type.SPEEDSTONE;
							break;
						default:
							break;
						}
					}
				}
			}
		}
		return type;
	}

	/**
	 * Reads the object groups. Crab creates the crab, Turtle a bear whose texture index is the
	 * object's type, Snake a snake; Timer and Life set the limits, DynamicDialog adds a trigger
	 * area, LevelCondition sets the required deliveries and RandomBonus the bonus counts. Object
	 * coordinates are unscaled here and scaled by the callees.
	 */
	private void setObjectLayer() {
		for (int i = 0; i < mTMXTiledMap.getTMXObjectGroups().size(); i++) {
			final TMXObjectGroup tmxObjGroup = mTMXTiledMap.getTMXObjectGroups()
					.get(i);

			for (int j = 0; j < tmxObjGroup.getTMXObjects().size(); j++) {
				final TMXObject tmxObj = tmxObjGroup.getTMXObjects().get(j);
				final String objName = tmxObj.getName();
				final String objType = tmxObj.getType();

				float px = tmxObj.getX();
				float py = tmxObj.getY();

				HashMap<String, String> properties = new HashMap<String, String>();
				for (int k = 0; k < tmxObj.getTMXObjectProperties().size(); k++) {
					TMXObjectProperty tmxObjPro = tmxObj
							.getTMXObjectProperties().get(k);
					properties.put(tmxObjPro.getName(), tmxObjPro.getValue());
				}
				if (objName.equals("Crab")) {
					initializeCrab(px, py);
				} else if (objName.equals("Turtle")) {
					createTurtle(Integer.parseInt(objType), px, py);
				} else if (objName.equals("Ghost")) {

				} else if (objName.equals("Snake")) {
					createSnake(px, py);
				} else if (objName.equals("Timer")) {
					// A missing or non-numeric Number property throws NumberFormatException here,
					// which is not caught.
					REMAIN_TIME = Integer.parseInt(properties
							.get("Number"));
				} else if (objName.equals("Life")) {
					try {

						mPropProperty.put(objName,
								new PropProperty(Integer.parseInt(properties
										.get("Number"))));
						// Life falls back to GAME_LIFE if the property is missing or not a number.
						initializeLife(mPropProperty.get(objName).mNumber);
					} catch (Exception e) {
						initializeLife(GAME_LIFE);
						Log.e("GameScene_Error", e.getMessage());
					}

				} else if (objName.equals("DynamicDialog")) {
					try {
						int dType = Integer.parseInt(objType);
						float dX = px * mTiledMapScale;
						float dY = py * mTiledMapScale;
						float dWidth = tmxObj.getWidth() * mTiledMapScale;
						float dHeight = tmxObj.getHeight() * mTiledMapScale;
						final DynamicDialog dd = new DynamicDialog(dType, dX,
								dY, dWidth, dHeight);
						mDynamicDialog.add(dd);
					} catch (Exception e) {
						Log.e("GameScene_Error", e.getMessage());
					}

				} else if (objName.equals("LevelCondition")) {
					for (int k = 0; k < Const.CHICK_TYPE_COUNT; k++) {
						// Needs keys seastar0 up to the last type index; a missing key throws
						// NumberFormatException.
						mChickPassLevelCount[k] = Integer.parseInt(properties
								.get(String.format("seastar%d", k)));
					}
				} else if (objName.equals("RandomBonus")) {
					mRandomBonusGold = Integer.parseInt(properties.get("gold"));
					for (int k = 0; k < Const.CHICK_TYPE_COUNT; k++) {
						mRandomBonusEgg[k] = Integer.parseInt(properties
								.get(String.format("seastar%d", k)));
						mRandomBonusNest[k] = Integer.parseInt(properties
								.get(String.format("nest%d", k)));
					}
				}
			}
		}
	}

	/**
	 * Background first so it is drawn beneath. The map layer must come before setStarLevel, which
	 * needs the egg totals, and the object layer creates the crab.
	 */
	private void initializeTileMap() {
		setBackgroundLayer();
		setMapLayer();
		setObjectLayer();
		setForegroundLayer();

		setStarLevel();
		setRandomBonus();
	}

	private void setRandomBonus() {
	}

	/**
	 * Totals the score of every map egg and scales it per star, relying on SEASTAR1 to SEASTAR4
	 * being consecutive values. With eggs {3, 2, 0, 0} scoring 100 and 200, the total is 700, and
	 * threshold i is 700 × SCORE_LEVEL_SCALE[i].
	 */
	private void setStarLevel() {
		mStarLevel = new int[CommonConst.STAR_NUM];
		int totalScore = 0;
		int nType = Const.Type.SEASTAR1;
		for (int i = 0; i < Const.CHICK_TYPE_COUNT; i++) {
			int countType = mTotalEggCount[i];
			final int basescore = Const.Type.get_gameScore().get(nType);
			totalScore += (basescore * countType);
			nType++;
		}
		for (int i = 0; i < CommonConst.STAR_NUM; i++) {
			mStarLevel[i] = (int) (totalScore * Const.SCORE_LEVEL_SCALE[i]);
		}
	}

	/**
	 * Also replaces GAME_LIFE, the cap used by addLife and resetLife.
	 */
	private void initializeLife(int pLife) {
		life = pLife;
		GAME_LIFE = pLife;
	}

	/**
	 * The ghost's texture and settings come from pType.
	 */
	private void createGhost(float px, float py, int pType) {
		float target_x = px * mTiledMapScale;
		float target_y = py * mTiledMapScale;
		Ghost ghost = new Ghost(pType, target_x, target_y, mTRGhost[pType]
				.getWidth() * mTiledMapScale, mTRGhost[pType].getHeight()
				* mTiledMapScale, mTRGhost[pType].clone());
		this.getLayer(Layer_Bubble).addEntity(ghost);

		mSpriteGhost.add(ghost);
	}

	private void createSnake(float px, float py) {

		// A random frame-switch interval of 3, 4, 5 or 6 seconds, so snakes do not blink in step.
		long updateInterver = (new Random().nextInt(4) + 3) * 1000;
		float target_x = px * mTiledMapScale;
		float target_y = py * mTiledMapScale;

		float tileWidth = mTTRSnake.getTileWidth();
		float scaledTileWidth = tileWidth * mTiledMapScale;

		float tileHeight = mTTRSnake.getTileHeight();
		float scaledTileHeight = tileHeight * mTiledMapScale;

		TiledTextureRegion region = mTTRSnake.clone();

		Snake snake = new Snake(target_x, target_y, scaledTileWidth,
				scaledTileHeight, region, updateInterver);
		this.getLayer(Layer_BGStone).addEntity(snake);

		mSpriteSnakes.add(snake);
	}

	/**
	 * pType selects the bear's texture; each bear gets its own region clone so its frames animate
	 * independently.
	 */
	private void createTurtle(int pType, float px, float py) {
		float target_x = px * mTiledMapScale;
		float target_y = py * mTiledMapScale;
		Turtle turtle = new Turtle(pType, target_x, target_y, mTTRTurtle[pType]
				.getTileWidth() * mTiledMapScale, mTTRTurtle[pType]
				.getTileHeight() * mTiledMapScale, mTTRTurtle[pType].clone());

		this.getLayer(Layer_Submarine).addEntity(turtle);
		mSpriteTurtle.add(turtle);
	}

	/**
	 * Stops play. In store mode the activity shows a message dialog whose id depends on the reason
	 * and on whether getPropEnable reports the matching rescue item as available; otherwise the
	 * plain game-over dialog opens.
	 */
	@Override
	public void setGameOver(int pGameOverType) {
		isGameOver = true;
		if (PortConst.enableStoreMode) {
			int dialogType = -1;
			if (pGameOverType == TIME_OVER){
				String perPanId = ShopConst.PropInfo[0][0];
				String productId = ShopConst.PropInfo[0][1];
				if (F2FGameActivity.getTableLoad().getPropEnable(perPanId, productId) > 0) {
					dialogType = 8;
				} else {
					dialogType = 10;
				}
			}else if(pGameOverType == LIFE_OVER){
				String perPanId = ShopConst.PropInfo[1][0];
				String productId = ShopConst.PropInfo[1][1];
				if (F2FGameActivity.getTableLoad().getPropEnable(perPanId, productId) > 0) {
					dialogType = 9;
				} else {
					dialogType = 11;
				}
			}
			mContext.showMsgDialog(dialogType);
		} else {
			loadGameOverTips();
		}
	}

	private void resetLife() {
		life = GAME_LIFE;
		this.mHudMenu.setRemainLife(life);
	}

	@Override
	public void checkLife() {
		if (life <= 0) {
			setGameOver(LIFE_OVER);
		}
	}

	@Override
	public void checkTime() {
		if (mHudMenu!=null && mHudMenu.remainTime <= 0) {
			setGameOver(TIME_OVER);
		}
	}

	/**
	 * Adds a life only within [0, GAME_LIFE): with life 3 and GAME_LIFE 3 it returns false and
	 * changes nothing.
	 */
	private boolean addLife() {
		boolean flag = false;
		if (life < GAME_LIFE && life>=0) {
			life++;
			if (mHudMenu != null) {
				mHudMenu.setRemainLife(life);
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * On reaching zero, a tracker event tagged with the series and stage numbers is recorded
	 * before the game-over dialog.
	 */
	private void loseLife() {
		life--;
		if (mHudMenu != null) {
			mHudMenu.setRemainLife(life);
		}
		if (life == 0) {
			GoogleAnalyticsUtils
					.setTracker("play_end_"
							+ String.valueOf(this.mContext.getMGameInfo()
									.getMLevelIndex())
							+ "_"
							+ String.valueOf(this.mContext.getMGameInfo()
									.getMInsideIndex() + "/failure/life"));
			setGameOver(LIFE_OVER);
		}
	}

	private void loadFont() {
		mFontTextDialogTitle = mContext.mResource
				.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		mFontCaption = mContext.mResource
				.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		mFontHud = mContext.mResource
				.getBaseFontByKey(Resource.FONT.HUD_CONTEXT.mKey);
		mFontScoreHint = mContext.mResource
				.getBaseFontByKey(Resource.FONT.GAMEIN_SCORE.mKey);
	}

	/**
	 * Ignored while the game is over. With zooming enabled the pinch detector sees every event,
	 * and scrolling is off during a pinch and comes back with the next ACTION_DOWN. Steering then
	 * uses each move since the previous event. It always returns true, so the scene keeps the
	 * touch.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		if (!this.isGameOver) {
			if (PortConst.enablePinchZoom) {
				if (mPinchZoomDetector != null) {
					mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);
					if (mPinchZoomDetector.isZooming()) {
						mScrollDetector.setEnabled(false);
					} else {
						if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
							mScrollDetector.setEnabled(true);
						}
						mScrollDetector.onTouchEvent(pSceneTouchEvent);
					}
				} else {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
				}
			}

			// A press only records the start point; steering needs a move.
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				original_x = pSceneTouchEvent.getX();
				original_y = pSceneTouchEvent.getY();
			} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (!isChildSceneClick) {
					if ((mSpriteCrab != null) && !mSpriteCrab.isDead) {
						saveSceneTouchEvent(original_x, original_y,
								pSceneTouchEvent.getX(),
								pSceneTouchEvent.getY());
						original_x = pSceneTouchEvent.getX();
						original_y = pSceneTouchEvent.getY();
					}

				}
			} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
				if (isChildSceneClick) {
					isChildSceneClick = false;
				}
			}
		}
		return true;
	}

	private void saveSceneTouchEvent(float x1, float y1, float x2, float y2) {

		// While a swipe is being processed (state 2) new moves are dropped; otherwise the newest
		// move replaces any pending one.
		if (sceneTouchdata[4] != 2) {

			sceneTouchdata[0] = x1;
			sceneTouchdata[1] = y1;
			sceneTouchdata[2] = x2;
			sceneTouchdata[3] = y2;
			sceneTouchdata[4] = 1;
		}
	}

	/**
	 * Applies the pending swipe. If the turn is blocked or too short while the crab is still
	 * moving, it stays pending and is retried each frame, so a turn asked for before a side
	 * passage is taken when the crab reaches it. Otherwise it is cleared.
	 */
	private void onUpdateSceneTouchEvent() {
		if (sceneTouchdata[4] == 1) {
			sceneTouchdata[4] = 2;
			if (!driveCrab(sceneTouchdata[0], sceneTouchdata[1],
					sceneTouchdata[2], sceneTouchdata[3])
					&& !checkCrabStatic()) {
				sceneTouchdata[4] = 1;
				return;
			}
		}
		sceneTouchdata[4] = 0;
	}

	/**
	 * A missing or dead crab counts as still, so its pending swipe is dropped.
	 */
	private boolean checkCrabStatic() {
		if (mSpriteCrab != null && !mSpriteCrab.isDead) {
			if (mSpriteCrab.getVelocityX() == 0
					&& mSpriteCrab.getVelocityY() == 0) {
				return true;
			}
			return false;
		}
		return true;
	}

	/** 检测当前方向上是否有阻碍物 @return true为有阻碍 **/
	private boolean checkPath(float pVelocity, boolean pHorizontal) {
		// Looks one tile ahead of the crab's nearest tile, and a blocked tile stops the move.
		// Moving sideways along a row or column that lies off the map is also refused, but leaving
		// the map in the direction of travel is allowed, so checkOutSide can wrap the crab to the
		// other side.
		int tileIndex_x = getTileIndexX(mSpriteCrab.getX(),
				mSpriteCrab.getVelocityX());
		int tileIndex_y = getTileIndexY(mSpriteCrab.getY(),
				mSpriteCrab.getVelocityY());

		int x = 0;
		int y = 0;
		if (pVelocity == 0) {
			return false;
		} else if (pHorizontal) {
			if (pVelocity > 0) {
				x = tileIndex_x + 1;
				y = tileIndex_y;
			} else {
				x = tileIndex_x - 1;
				y = tileIndex_y;
			}
		} else {
			if (pVelocity > 0) {
				x = tileIndex_x;
				y = tileIndex_y + 1;
			} else {
				x = tileIndex_x;
				y = tileIndex_y - 1;
			}
		}
		if (((x >= BORDER_LEFT && x <= BORDER_RIGHT) && (y >= BORDER_UP && y <= BORDER_DOWN))
				&& (mHasBlock[y][x] == 1)) {
			return true;
		} else if (((x >= BORDER_LEFT && x <= BORDER_RIGHT) && ((y < BORDER_UP || y > BORDER_DOWN)
				&& pHorizontal && pVelocity != 0))
				|| ((!(x >= BORDER_LEFT && x <= BORDER_RIGHT) && !pHorizontal) && pVelocity != 0)) {
			return true;
		}

		return false;
	}

	/**
	 * Turns a swipe into a direction along its longer axis, which must exceed ERROR_VALUE_X or
	 * ERROR_VALUE_Y times the scale: a move of 20 across and 5 down steers right or left. Ties and
	 * short moves return false.
	 */
	private boolean driveCrab(float original_x, float original_y,
			float target_x, float target_y) {
		float pVelocityX = 0;
		float pVelocityY = 0;
		float distanceX = Math.abs(target_x - original_x);
		float distanceY = Math.abs(target_y - original_y);

		if (distanceX > distanceY && distanceX > (ERROR_VALUE_X * mTiledMapScale)) {
			pVelocityX = Math.signum(target_x - original_x);
			pVelocityY = 0;
		} else if (distanceX < distanceY && distanceY > (ERROR_VALUE_Y * mTiledMapScale)) {
			pVelocityX = 0;
			pVelocityY = Math.signum(target_y - original_y);
		} else {
			return false;
		}

		return driveCrab(pVelocityX, pVelocityY);
	}

	/**
	 * Returns true when the swipe is used up, including when the crab is missing, dead or placing
	 * a bomb, and false when the way ahead is blocked, so the caller keeps it pending. A real
	 * direction change first snaps the crab to the centre of its nearest tile so it lines up with
	 * the corridor.
	 */
	private boolean driveCrab(float pVelocityX, float pVelocityY) {
		if (mSpriteCrab == null || mSpriteCrab.isDead || mSpriteCrab.isPutBomb) {
			return true;
		} else {
			if (Math.abs(pVelocityX) >= Math.abs(pVelocityY)) {
				pVelocityX = pVelocityX > 0 ? Const.CRAB_NORMAL_SPEED
						* mTiledMapScale : -Const.CRAB_NORMAL_SPEED
						* mTiledMapScale;
				pVelocityY = 0;

				if (checkPath(pVelocityX, true)) {
					return false;
				}
				// Repeating the current direction does nothing, so continued swipes the same way
				// do not keep re-snapping the crab.
				if (pVelocityX != xLastSpeed) {
					// Snap example: 32-pixel tiles and a 28-pixel crab at x 70. The nearest tile
					// starts at 64, so x becomes 64 + 16 − 14 = 66.
					mSpriteCrab.setPosition(
							getTileX(mSpriteCrab.getX())
									+ CommonConst.MAP_TILE_WIDTH / 2.0f
									- mSpriteCrab.getWidth() / 2,
							getTileY(mSpriteCrab.getY())
									+ CommonConst.MAP_TILE_HEIGHT / 2.0f
									- mSpriteCrab.getHeight() / 2);
					xLastSpeed = pVelocityX;
					yLastSpeed = -1;

					mSpriteCrab.setVelocity(pVelocityX, pVelocityY);
				}
			} else {
				pVelocityX = 0;
				pVelocityY = pVelocityY > 0 ? Const.CRAB_NORMAL_SPEED
						* mTiledMapScale : -Const.CRAB_NORMAL_SPEED
						* mTiledMapScale;

				if (checkPath(pVelocityY, false)) {
					return false;
				}
				if (pVelocityY != yLastSpeed) {
					mSpriteCrab.setPosition(
							getTileX(mSpriteCrab.getX())
									+ CommonConst.MAP_TILE_WIDTH / 2.0f
									- mSpriteCrab.getWidth() / 2,
							getTileY(mSpriteCrab.getY())
									+ CommonConst.MAP_TILE_HEIGHT / 2.0f
									- mSpriteCrab.getHeight() / 2);
					xLastSpeed = -1;
					yLastSpeed = pVelocityY;

					mSpriteCrab.setVelocity(pVelocityX, pVelocityY);
				}
			}
			return true;
		}
	}

	/** 根据坐标计算地图格子索引 **/
	private int getTileIndexX(float pX, float pSpeedX) {
		// The second argument does not affect the result.
		return (int) (((pX + CommonConst.MAP_TILE_WIDTH * mTileIndexLimitScaleX) / CommonConst.MAP_TILE_WIDTH));
	}

	private int getTileIndexY(float pY, float pSpeedY) {
		return (int) (((pY + CommonConst.MAP_TILE_HEIGHT * mTileIndexLimitScaleY) / CommonConst.MAP_TILE_HEIGHT));
	}

	/**
	 * Same rounding as getTileIndexX but returns the tile's left pixel: x 70 with 32-pixel tiles
	 * gives 64.
	 */
	private float getTileX(float pX) {
		return (int) (((pX + CommonConst.MAP_TILE_WIDTH / 2.0f) / CommonConst.MAP_TILE_WIDTH))
				* CommonConst.MAP_TILE_WIDTH;
	}

	private float getTileY(float pY) {
		return (int) (((pY + CommonConst.MAP_TILE_HEIGHT / 2.0f) / CommonConst.MAP_TILE_HEIGHT))
				* CommonConst.MAP_TILE_HEIGHT;
	}

	/**
	 * Glides the overlay to the crab's centre over 0.1 s. The previous glide is cleared first so
	 * moves do not stack, and nothing is added when the overlay is already in place.
	 */
	private void setNightPicPosition() {
		if (mSpriteCrab != null) {
			final float center_crab_x = mSpriteCrab.getX()
					+ mSpriteCrab.getWidth() / 2;
			final float center_crab_y = mSpriteCrab.getY()
					+ mSpriteCrab.getHeight() / 2;

			final float lastX = mSpriteNight.getX();
			final float lastY = mSpriteNight.getY();
			final float x = center_crab_x - mSpriteNight.getWidth() / 2;
			final float y = center_crab_y - mSpriteNight.getHeight() / 2;

			if (lastX != x || lastY != y) {
				mSpriteNight.clearShapeModifiers();
				mSpriteNight.addShapeModifier(new MoveModifier(0.1f, lastX, x,
						lastY, y));
			}
		}
	}

	/** 增加跟随的小鸡 **/
	public void addFollowChick(int type) {
		// The check allows one more chick than MAX_CHICK_FOLLOW_COUNT, since it adds while the
		// size is not above it. The new chick appears on the crab's tile with a link index equal
		// to the line length, so it joins the end.
		if (mChicks.size() <= Const.MAX_CHICK_FOLLOW_COUNT) {
			final int column = getTileIndexX(mSpriteCrab.getX(), 0);
			final int row = getTileIndexY(mSpriteCrab.getY(), 0);
			final TiledTextureRegion tiledTR = mContext.mResource
					.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.GAME_CHICKS.mKey)[type]
					.clone();
			Chick chick = new Chick(column
					* CommonConst.MAP_TILE_WIDTH, row
					* CommonConst.MAP_TILE_HEIGHT, mTiledMapScale
					* tiledTR.getTileWidth(), mTiledMapScale
					* tiledTR.getTileHeight(), tiledTR, mChicks.size(), type);
			getLayer(Layer_Submarine).addEntity(chick);
			mChicks.add(chick);
		}
	}

	// -----背包设置--------------------------------------
	private void addScoreToGold(int pGoldenCount) {
		// The total gold is written out with the prop table by savePropInformation.
		if (PortConst.enableStoreMode) {
		}
		mPropInfoTable.mTotalGold += mScore;
	}

	// ----定义一些关于"上下文菜单,对话框"的方法------------------------------------
	@Override
	public ContextMenuScene getmContextMenuScene() {
		return mContextMenuScene;
	}

	// -------------------自定义对话框(只有一个按钮,2个按钮)---------------------------------------
	public void setDialogInfo(TextureRegion pDialogBtn1,
			TextureRegion pDialogBtn2, String pTitle, String[] pText,
			Font pTitleFont, Font[] pTextFont) {
		// Values stay until the next call; showTextDialog reads them.
		mDialogBtn1 = pDialogBtn1;
		mDialogBtn2 = pDialogBtn2;
		mTitle = pTitle;
		mText = pText;
		mTitleFont = pTitleFont;
		mTextFont = pTextFont;
	}

	/**
	 * Advances the stage index in the shared game info, saves the prop counts and asks the
	 * activity to start that level; a tracker event records the start.
	 */
	public void setNextLevel() {
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		GoogleAnalyticsUtils.setTracker("play_start_"
				+ String.valueOf(mContext.getMGameInfo().getMLevelIndex())
				+ "_"
				+ String.valueOf(mContext.getMGameInfo().getMInsideIndex()
						+ "/previous_level"));
		mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
		unloadGameResource();
		savePropInformation();
		mContext.startNextLevel();
	}

	private void savePropInformation() {
		try {
			mPropInfoTable.write(mContext);
		} catch (Exception e) {
			Log.e("write prop information error!", e.toString());
		}
	}

	private void unloadGameResource() {
	}

	// -------------保存过关信息---------------------
	private void saveGameInfo(boolean isPassLevel) {
		// Only a passed level is saved. When updateScoreByIndex returns true, the star rating for
		// the score is recomputed and stored. Finishing the series' last stage unlocks the next
		// sub-level at the same stage index; any other stage unlocks the next stage.
		if (isPassLevel) {
			if (mContext
					.getMGameInfo()
					.updateScoreByIndex(level, subLevel, insideIndex,
							mScore)) {
				int star = mContext.getMGameInfo().getStarClassification(
						mStarLevel, mScore);
				mContext.getMGameInfo().updateStarByIndex(level, subLevel,
						insideIndex, star);
			}
			if (insideIndex + 1 == PortConst.LevelInfo[level][0]) {
				mContext.getMGameInfo().updateEnableByIndex(level,
						subLevel + 1, insideIndex, true);
			} else if (insideIndex + 1 < PortConst.LevelInfo[level][0]) {
				mContext.getMGameInfo().updateEnableByIndex(level, subLevel,
						insideIndex + 1, true);
			}
			mContext.setGameInfo();
		}
	}

	/**
	 * GAME_START_DIALOG makes OK start the crab through initializeCrab.
	 */
	public void showStartHint() {
		mDialogBtn1 = null;
		mDialogBtn2 = null;
		String[] text = { captionValue };
		Font[] textFont = { mFontCaption };
		setDialogInfo(mDialogBtn1, mDialogBtn2, mStrTitleRules, text,
				mFontTextDialogTitle, textFont);
		mStatus = ChildSceneStatus.GAME_START_DIALOG;
		showTextDialog();
	}

	/**
	 * Hints use UNDIFINE, so OK only brings the HUD back.
	 */
	private void showHint(String msg) {
		mDialogBtn1 = null;
		mDialogBtn2 = null;
		String[] text = { msg };
		Font[] textFont = { mFontCaption };
		setDialogInfo(mDialogBtn1, mDialogBtn2, mStrTitleRules, text,
				mFontTextDialogTitle, textFont);
		mStatus = ChildSceneStatus.UNDIFINE;
		showTextDialog();
	}

	private void loadNextLevelTips() {
		showGameOverDialog(true, false, mScore);
		mStatus = ChildSceneStatus.GAME_NEXLLEVEL;
	}

	/**
	 * Both branches show the same dialog; the status decides the buttons' effect, the lite status
	 * making OK replay and the full one making OK return to the menu.
	 */
	private void loadPassAllLevelTips() {
		if (PortConst.enableLiteVersion) {
			showGameOverDialog(true, true, mScore);
			mStatus = ChildSceneStatus.GAME_PASSALLLEVEL_LITE;
		} else {
			showGameOverDialog(true, true, mScore);
			mStatus = ChildSceneStatus.GAME_PASSALLLEVEL;

		}
	}

	/**
	 * Failure status makes OK replay and Cancel leave for the sub-level menu.
	 */
	@Override
	public void loadGameOverTips() {
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_NOPASS);
		}
		mContext.getEngine().vibrate(200);
		saveGameInfo(false);
		showGameOverDialog(false, false, mScore);
		mStatus = ChildSceneStatus.GAME_OVER_FAIL;
	}

	/**
	 * Hides the HUD while the shop covers the scene.
	 */
	public void showShopDialog() {
		ShopChildScene shop = new ShopChildScene(mContext.getEngine()
				.getCamera(), mContext, this);
		disableHud();
		setChildScene(shop, false, true, true);
	}

	/**
	 * The help image is a child scene; onImageDialogCancelBtn continues the flow when it closes.
	 */
	@Override
	public void showHelpDialog() {
		ImageDialog dialog2 = new ImageDialog(
				2, mContext.getEngine()
						.getCamera(), null, 1, mContext);
		disableHud();
		setChildScene(dialog2, false, true, true);
		mStatus = ChildSceneStatus.GAME_HELP_DIALOG;
	}

	/**
	 * The HUD stays hidden until a button handler re-enables it.
	 */
	private void showTextDialog() {
		TextDialog dialog = new TextDialog(3, mContext.getEngine().getCamera(),
				mTitle, mText, mTitleFont, mTextFont, mDialogBtn1,
				mDialogBtn2, mContext);
		disableHud();
		setChildScene(dialog, false, true, true);
	}

	/**
	 * Stores the outcome for the later dialogs. A pass credits the score to gold and counts
	 * towards a capped pass counter. A full-star pass in store mode shows a message dialog, a pass
	 * that reaches the cap opens a one-time invite dialog, and everything else goes to
	 * showOKDialog.
	 */
	private void showGameOverDialog(boolean pIsSucced, boolean pIsPassAll,
			int pScoreValue) {
		CommonConst.IS_GAMEOVER = true;
		mScoreValue = pScoreValue;
		mIsSucced = pIsSucced;
		mIsPassAll = pIsPassAll;
		if (pIsSucced) {
			addScoreToGold(CommonConst.PASS_LEVEL_BY_HIGH_SCORE);
			if (CommonConst.PASS_LEVEL_NUM < CommonConst.PASS_LEVEL_MAXNUM) {
				CommonConst.PASS_LEVEL_NUM++;
			}
			if ((mContext.getMGameInfo().getStarClassification(mStarLevel,
					pScoreValue) == CommonConst.STAR_NUM)
					&& (PortConst.enableAddGold && PortConst.enableStoreMode)) {
				// addScoreToGold adds mScore no matter what argument it gets, so this second call
				// credits the score again for a full-star pass.
				addScoreToGold(CommonConst.PASS_LEVEL_BY_HIGH_SCORE);
				mContext.showMsgDialog(2);
			} else if (CommonConst.ENBALE_SHOW_INVITE_DIALOG) {
				// The invite dialog appears only once: its flag is cleared and the game info saved
				// before it opens.
				if (CommonConst.PASS_LEVEL_NUM >= CommonConst.PASS_LEVEL_MAXNUM) {
					CommonConst.ENBALE_SHOW_INVITE_DIALOG = false;
					mContext.getMGameInfo().saveGameInfo(mContext);
					disableHud();
					F2FRecommendationDialog dialog = new F2FRecommendationDialog(
							mContext.getEngine().getCamera(), mContext);
					setChildScene(dialog, false, true, true);
				} else {
					showOKDialog();
				}

			} else {
				showOKDialog();
			}
		} else {
			showOKDialog();
		}
	}

	@Override
	public void showScoreGame() {
		showGameOverDialog();
	}

	/**
	 * After passing everything in score-game mode, a message dialog replaces the usual result
	 * dialog.
	 */
	@Override
	public void showOKDialog() {
		if (mIsPassAll && mIsSucced && PortConst.enableScoreGame) {
			mContext.showMsgDialog(12);
		} else {
			showGameOverDialog();
		}
	}

	/**
	 * GameOverDialog gets whether this was a pass short of the series end, whether it was a pass,
	 * the label, the best score, this score, and the star rating twice. The label is the 1-based
	 * series and stage, so series 0, stage 2 reads "1-3".
	 */
	@Override
	public void showGameOverDialog() {
		disableHud();
		GameOverDialog dialog = new GameOverDialog(mContext.getEngine()
				.getCamera(), mContext, mIsSucced && !mIsPassAll, mIsSucced,
				String.valueOf(level + 1) + "-"
						+ String.valueOf(insideIndex + 1), mContext
						.getMGameInfo().getMaxLevelScoreByIndex(level,
								subLevel, insideIndex), mScoreValue, false,
				mContext.getMGameInfo().getStarClassification(mStarLevel,
						mScoreValue), mContext.getMGameInfo()
						.getStarClassification(mStarLevel, mScoreValue));
		setChildScene(dialog, false, true, true);
	}

	// ------------------------------------------------
	public void onShopStart() {
		// Rebuilds the HUD, reopens the help or start dialog and adds the prop buttons beside the
		// new score bar.
		initializeHudScene();
		if (isFirstPlayGame) {
			showHelpDialog();
		} else {
			showStartHint();
		}
		ShowProp();
	}

	/**
	 * Leaves through checkBackToUpScene to the sub-level menu.
	 */
	public void onMenuBtn() {
		isChildSceneClick = true;
		isFirstCheckPass = true;
		isUpdate = true;
		isGameOver = true;
		isBackToMode = false;
		mMenuBackToUp = true;
	}

	public void onReplayBtn() {
		isChildSceneClick = true;
		rePlayGame();
	}

	/**
	 * After the last stage the scene goes back to the mode menu through the usual pan-home path;
	 * otherwise setNextLevel starts the next stage at once.
	 */
	public void onNextLevelBtn() {
		isChildSceneClick = true;
		if (mIsPassAll) {
			isFirstCheckPass = true;
			isUpdate = true;
			isGameOver = true;
			isBackToMode = true;
			// The mode index moves to the series after the one just completed; later modes
			// already open stay open.
			CommonConst.LEVEL_ACTIVE_MODE_INDEX = Math.max(CommonConst.LEVEL_ACTIVE_MODE_INDEX, level + 1);
			mContext.setGameInfo();
			mMenuBackToUp = true;
		} else {
			setNextLevel();
		}
	}

	/**
	 * On the first game, closing help opens the start hint, whose OK starts play.
	 */
	public void onImageDialogCancelBtn() {
		isChildSceneClick = true;
		if (isFirstPlayGame) {
			showStartHint();
			isFirstPlayGame = false;
		} else {
			enableHud();
		}
	}

	/**
	 * The action depends on which dialog mStatus says is open.
	 */
	@Override
	public void onTextDialogOKBtn() {
		isChildSceneClick = true;
		switch (mStatus) {
		case GAME_START_DIALOG:
			if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BEGINE);
			}
			initializeCrab();
			enableHud();
			break;
		case GAME_OVER_FAIL:
			rePlayGame();
			break;
		case GAME_OVER_OK:
			rePlayGame();
			break;
		case GAME_PASSALLLEVEL:
			isBackToMode = true;
			mMenuBackToUp = true;
			break;
		case GAME_PASSALLLEVEL_LITE:
			rePlayGame();
			break;
		case UNDIFINE:
			enableHud();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTextDialogCancelBtn() {
		isChildSceneClick = true;
		switch (mStatus) {
		case GAME_OVER_FAIL:
			isBackToMode = false;
			mMenuBackToUp = true;
			break;
		case GAME_PASSALLLEVEL:
			isBackToMode = true;
			mMenuBackToUp = true;
			break;
		case GAME_PASSALLLEVEL_LITE:
			isBackToMode = true;
			mMenuBackToUp = true;
			break;
		case GAME_NEXLLEVEL:
			isBackToMode = false;
			mMenuBackToUp = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void rePlayGame() {
		replayGame();
	}

	@Override
	public void clearContextMenu() {
		mContextMenuScene.clearContextMenu(F2FGameActivity.Status.GAME);
	}

	public void enableHud() {
		if (CommonConst.GAME_MUSIC_ON) {
		}
		if (mHudMenu != null && mHudMenu.mHud != null) {
			mHudMenu.mHud.setVisible(true);
		}
	}

	public void disableHud() {
		if (mHudMenu != null && mHudMenu.mHud != null) {
			mHudMenu.mHud.setVisible(false);
		}
	}

	@Override
	public void operSound(boolean isPlay) {
	}

	// ----------------------------------------------------------
	@Override
	public void showContextMenu() {
		// The context menu is made once and reloaded on later openings.
		disableHud();
		if (mContextMenuScene == null) {
			mContextMenuScene = new ContextMenuScene(mContext.getEngine()
					.getCamera(), mContext);
			setChildScene(mContextMenuScene, false, true, true);
		} else {
			mContextMenuScene.loadScene(false);
			setChildScene(mContextMenuScene, false, true, true);
		}
	}

	@Override
	public void backToUpMenu() {
		isGameOver = true;
		mMenuBackToUp = true;
		isBackToMode = false;
	}

    /**
     * Headings shared by bear path-following and chick movement; STOP means no step.
     */
    private enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        STOP
    }

    /**
     * Final step of leaving or replaying. The pass counter is reset, the HUD and prop buttons are
     * destroyed and the prop counts saved; the activity then either restarts play or resets the
     * sub-level scene and picks the mode or sub-level menu before resetting this scene.
     */
    @Override
    public void back()  {
        CommonConst.PASS_LEVEL_NUM = 0;
        if (CommonConst.GAME_MUSIC_ON) {
            mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
        }
        if (mHudMenu != null) {
            mHudMenu.destory();
            distroyProp();
        }
        savePropInformation();
        disableHud();
        if (isReplay) {
            mContext.startNextLevel();
        }
        else {
            mContext.resetSubLevelScene();
            if (isBackToMode) {
                mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
            }
            else {
                mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
            }
            mContext.resetGameScene();
        }
    }


    /**
     * Bear enemy. Normally it wanders, turning at crossings either at random or towards a chase
     * target; after snatching a chick it follows a path computed on another thread to its nearest
     * nest. When dead it counts down and respawns at its start. It reads the shared grids, chick
     * lists and crab directly.
     */
    private class Turtle extends AnimatedSprite {
		private int mFirstIndex;
		private int mLastIndex;
		private float mLastVelocityX;
		private float mLastVelocityY;
        private float mOriginalX = 0;
        private float mOriginalY = 0;
        private float mAngle = 0;
        private long mCheckCrossing = 0;
        private boolean isDead = false;
        private boolean isTurtleFirst = true;
        private long mDeadDuration = 0;
        private int mType = 0;
        private int mRemainTimes = 0;
        private boolean mHuntChick = false;
        /**
         * Written by the path thread; null while a search runs and when no path is found.
         */
        private List<WayNode> mWayToBearNest = new ArrayList<WayNode>();
        private int mWayIndex = 0;
        private Direction mLastDirection = Direction.STOP;
        private Chick mChickHunt = null;
        private boolean mEnableRebirth = true;
        private BearNest home = null;
        private int mWayStartRow = 0;
        private int mWayStartColumn = 0;
        /**
         * True from the start of a nest search until a missing path ends it; path-following only
         * happens while both this and mHuntChick hold.
         */
        private boolean isRunGetWay = false;
        /**
         * Set by the path thread after it stores mWayToBearNest. Because it is volatile, reading
         * true here also makes the stored path visible to the game thread.
         */
        private volatile boolean isFindWay = false;

        /**
         * Direction chosen while fleeing a powered crab, and the last one snapped to; a snap
         * happens only when they differ.
         */
        private int mLastDirection4PowerCrab = -1;
        private int mDirection4PowerCrab = -1;
		
		/**
		 * The spawn point is kept for respawning.
		 */
		public Turtle(int pType, float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight,pTextureRegion);
            mOriginalX = pX;
            mOriginalY = pY;
            mType = pType;
			animate(new long[] { 200, 200 }, 0, 1, true);
		}
		
		/**
		 * Carrying with a ready path: follow it, or give up following if the search returned null.
		 * Otherwise: deliver on a nest tile, stop at walls, pick a heading when standing still,
		 * then wrap at the edge or else try crossings. Dead bears count down to respawn unless
		 * rebirth is off.
		 */
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
            if(!GameScene.this.isGameOver) {
                if(!isDead) {
                    if (mHuntChick && isRunGetWay) {
                        if (isFindWay) {
                            if (mWayToBearNest != null){
                                updateWayToBearNest();
                            }
                            else {
                                isRunGetWay = false;
                            }
                        }
                    }
                    else {
                        checkInBearNest();
                        checkCollides();
                        checkStaticCrossing();
                        if(!checkOutSide()) {
                            checkCrossing();
                        }
                    }
                    setRotate();
                }
                else {
                    if (mEnableRebirth) {
                        initialize();
                    }
                }
                // Caps a long frame's step at mEntityUpdateLimitedTime.
                if (pSecondsElapsed > mEntityUpdateLimitedTime) {
                    super.onManagedUpdate(mEntityUpdateLimitedTime);
                }
                else  {
                    super.onManagedUpdate(pSecondsElapsed);
                }
            }
		}

        /**
         * Heading from one path node to the next; nodes that are equal or not in line give STOP.
         */
        private Direction getNextDirection(int mCurrentRow, int mCurrentColumn, int mForeRow, int mForeColumn) {
            Direction mNextDirection = Direction.STOP;
            if (mForeRow > mCurrentRow && mCurrentColumn == mForeColumn) {
                mNextDirection = Direction.DOWN;
            }
            else if (mCurrentRow > mForeRow && mCurrentColumn == mForeColumn) {
                mNextDirection = Direction.UP;
            }
            else if (mForeColumn > mCurrentColumn && mForeRow == mCurrentRow) {
                mNextDirection = Direction.RIGHT;
            }
            else if (mCurrentColumn > mForeColumn && mForeRow == mCurrentRow) {
                mNextDirection = Direction.LEFT;
            }
            return mNextDirection;
        }

        /**
         * Delivers the carried chick if the bear stands on any nest tile, not only its target; the
         * local home shadows the field.
         */
        private void checkInBearNest() {
            if (!mHuntChick) {
                return;
            }
            int mCurrentTileIndex_X = getTileIndexX(mX, 0);
            int mCurrentTileIndex_Y = getTileIndexY(mY, 0);
            BearNest home = null;
            for (int i=0; i<mBearNests.size(); i++) {
                home = mBearNests.get(i);
                if (home != null) {
                    if (mCurrentTileIndex_Y == home.mRow && mCurrentTileIndex_X == home.mColumn) {
                        mHuntChick = false;
                        if (home != null) {
                            if (CommonConst.GAME_MUSIC_ON) {
                                mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CHICK_TO_BEARNEST);
                            }
                            home.updateHuntChickCount(mChickHunt);
                        }
                        isFindWay = false;
                        stopAnimation();
                        this.animate(new long[] {200, 200}, 0, 1, true);
                        mLastVelocityY = -1.0f;
                        mLastVelocityX = -1.0f;
                        break;
                    }
                }
            }
        }

        /**
         * Turns at each path node. When the bear's nearest tile equals node mWayIndex it heads for
         * the next node and advances, and at the last node it delivers. For nodes (3,4), (3,5),
         * (4,5) it goes right, then down, then delivers.
         */
        private void updateWayToBearNest() {
            if (mWayIndex < mWayToBearNest.size()) {
                int mCurrentTileIndex_X = getTileIndexX(mX, 0);
                int mCurrentTileIndex_Y = getTileIndexY(mY, 0);
                int wayCurrentColumn = mWayToBearNest.get(mWayIndex).getColumn();
                int wayCurrentRow = mWayToBearNest.get(mWayIndex).getRow();
                if (mCurrentTileIndex_X == wayCurrentColumn && mCurrentTileIndex_Y == wayCurrentRow) {
                    if (mWayIndex == mWayToBearNest.size() - 1) {
                        sendChickToBearNest();
                    }
                    else {
                        int wayForeRow = mWayToBearNest.get(mWayIndex + 1).getRow();
                        int wayForeColumn = mWayToBearNest.get(mWayIndex + 1).getColumn();
                        updateNextSpeed(mCurrentTileIndex_Y,  mCurrentTileIndex_X, wayForeRow, wayForeColumn);
                        mWayIndex++;
                    }
                }
            }
        }

        /**
         * Ends the hunt and counts the chick in the target nest's cage; the walking frames resume
         * and the bear goes back to wandering.
         */
        private void sendChickToBearNest() {
            mHuntChick = false;
            if (home != null) {
                if (CommonConst.GAME_MUSIC_ON) {
                    mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CHICK_TO_BEARNEST);
                }
                home.updateHuntChickCount(mChickHunt);
            }
            isFindWay = false;
            stopAnimation();
            this.animate(new long[] {200, 200}, 0, 1, true);
            mLastVelocityY = -1.0f;
            mLastVelocityX = -1.0f;
        }

        /**
         * Snaps to the tile centre only when the heading changes, so straight runs are not
         * disturbed.
         */
        private void updateNextSpeed(int mCurrentRow,  int mCurrentColumn, int mForeRow, int mForeColumn) {
            Direction mDirection;
            mDirection = getNextDirection(mCurrentRow, mCurrentColumn, mForeRow, mForeColumn);
            if (mDirection != mLastDirection) {
                setTilePosition();
                mLastDirection = mDirection;
                updateSpeed(mDirection);
            }
        }

        private void updateSpeed(Direction pDirection) {
            switch (pDirection) {
                case UP:
                    mVelocityX = 0;
                    mVelocityY = -Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                    break;
                case DOWN:
                    mVelocityX = 0;
                    mVelocityY = Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                    break;
                case LEFT:
                    mVelocityX = -Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                    mVelocityY = 0;
                    break;
                case RIGHT:
                    mVelocityX = Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                    mVelocityY = 0;
                    break;
                default:
                    break;
            }
        }

        /**
         * Targets the nest nearest the bear's tile. The bear stops on its tile centre and shows
         * carrying frames; if it already stands on the nest it delivers at once, otherwise the
         * path search starts. With no nests nothing is changed.
         */
        private void findWayToBearNest(int startRow, int startColumn) {
            home = getBearNest(startRow, startColumn);
            if (home != null) {
                mWayIndex = 0;
                mWayToBearNest = null;
                mHuntChick = true;
                mLastDirection = Direction.STOP;
                this.setVelocity(0, 0);
                setTilePosition();
                mLastVelocityY = -1.0f;
                mLastVelocityX = -1.0f;
                mWayStartRow = startRow;
                mWayStartColumn = startColumn;
                isFindWay = false;
                isRunGetWay = true;
                this.animate(new long[] {200, 200}, 4, 5, true);
                if (home.mRow == mWayStartRow && home.mColumn == mWayStartColumn) {
                    sendChickToBearNest();
                }
                else {
                    getWay();
                }
            }
        }

        // Path to the bear nest is computed on a background thread.
        public void getWay() {
            // PathFinding reads mHasBlock directly, the same array the game thread uses.
            new Thread(new Runnable() {
                public void run() {
                    Node startNode = new Node(mWayStartRow, mWayStartColumn);
                    Node endNode = new Node(home.mRow, home.mColumn);
                    PathFinding pathFinding = new PathFinding(CommonConst.MAP_ARRAY_Y, CommonConst.MAP_ARRAY_X,
                            startNode, endNode, mHasBlock);
                    mWayToBearNest = pathFinding.getWay();
                    isFindWay = true;
                }
            }).start();
        }

        /**
         * Manhattan distance; on a tie the earlier nest in mBearNests is kept.
         */
        public BearNest getBearNest(int startRow, int startColumn) {
            BearNest home = null, finalHome = null;
            int distance = 9999;
            int finalDistance = 9999;
            for (int i=0; i<mBearNests.size(); i++) {
                home = mBearNests.get(i);
                if (home != null) {
                    distance = Math.abs(startRow - home.mRow) + Math.abs(startColumn - home.mColumn);
                    if (distance < finalDistance) {
                        finalDistance = distance;
                        finalHome = home;
                    }
                }
            }
            return finalHome;
        }

        /**
         * Respawn countdown: 3 on the first dead frame and one less each second, so about four
         * seconds pass before initializeTurtle resets the bear.
         */
        private void initialize() {
            if (isTurtleFirst) {
                mRemainTimes = 3;
                mDeadDuration = System.currentTimeMillis();
                isTurtleFirst = false;
            }
            if (System.currentTimeMillis() - mDeadDuration >= 1000) {
                mDeadDuration = System.currentTimeMillis();
                mRemainTimes--;
            }
            if (mRemainTimes < 0) {
                initializeTurtle(this);
                isTurtleFirst = true;
            }
        }

        /**
         * Centres the bear on its nearest tile.
         */
        private void setTilePosition()  {
            this.setPosition(getTileX(mX) + CommonConst.MAP_TILE_WIDTH / 2.0F  - this.mWidth / 2.0F,
                    getTileY(mY) + CommonConst.MAP_TILE_HEIGHT / 2.0F - this.mHeight / 2.0F);
        }

        /**
         * Frames 0 to 3 are walking and 4 to 7 walking while carrying; the right-facing frames are
         * rotated ±90° for vertical moves. The animation restarts only on a velocity change, and
         * setting the last velocity to -1 forces a restart.
         */
        private void setRotate() {
			if (mVelocityX != 0) {
                if (!mHuntChick) {
                    mFirstIndex = mVelocityX > 0 ? 0 : 2;
                    mLastIndex = mVelocityX > 0 ? 1 : 3;
                }
                else {
                    mFirstIndex = mVelocityX > 0 ? 4 : 6;
                    mLastIndex = mVelocityX > 0 ? 5 : 7;
                }
                mAngle = 0;
				if (mVelocityX != mLastVelocityX) {
					mRotation = mAngle;
					this.animate(new long[] { 200, 200 }, mFirstIndex, mLastIndex, true);
					mLastVelocityY = 0;
				}
				mLastVelocityX = mVelocityX;
			} else if (mVelocityY != 0) {
                if (!mHuntChick) {
                    mFirstIndex = 0;
                    mLastIndex = 1;
                }
                else {
                    mFirstIndex = 4;
                    mLastIndex = 5;
                }
				mAngle = mVelocityY > 0 ? 90 : -90;
				if (mVelocityY != mLastVelocityY) {
					mRotation = mAngle;
					this.animate(new long[] { 200, 200 }, mFirstIndex, mLastIndex, true);
					mLastVelocityX = 0;
				}
				mLastVelocityY = mVelocityY;
			}
		}
		
        private void checkCollides() {
            float px = -1.0f;
            float py = -1.0f;
            int tileX = getTileIndexX(mX, getVelocityX());
            int tileY = getTileIndexY(mY, this.getVelocityY());
            if (mVelocityX > 0) {
                tileX++;
                if (tileX <= BORDER_RIGHT && mHasBlock[tileY][tileX] == 1) {
                    mVelocityX = 0;
                    px = (tileX - 1) * CommonConst.MAP_TILE_WIDTH;
                    py = tileY * CommonConst.MAP_TILE_HEIGHT;
                }
            }
            else if (mVelocityX < 0) {
                tileX--;
                if (tileX >= BORDER_LEFT && mHasBlock[tileY][tileX] == 1) {
                    mVelocityX = 0;
                    px = (tileX + 1) * CommonConst.MAP_TILE_WIDTH;
                    py = tileY * CommonConst.MAP_TILE_HEIGHT;
                }
            }
            else if (mVelocityY > 0) {
                tileY++;
                if (tileY <= BORDER_DOWN && mHasBlock[tileY][tileX] == 1) {
                    mVelocityY = 0;
                    px = tileX * CommonConst.MAP_TILE_WIDTH;
                    py = (tileY - 1) * CommonConst.MAP_TILE_HEIGHT;
                }
            }
            else if (mVelocityY < 0) {
                tileY--;
                if (tileY >= BORDER_UP && mHasBlock[tileY][tileX] == 1) {
                    mVelocityY = 0;
                    px = tileX * CommonConst.MAP_TILE_WIDTH;
                    py = (tileY + 1) * CommonConst.MAP_TILE_HEIGHT;
                }
            }
            if (px >= 0 && py >= 0) {
                this.setPosition(px + CommonConst.MAP_TILE_WIDTH / 2.0F - this.mWidth / 2.0F,
                        py + CommonConst.MAP_TILE_HEIGHT / 2.0F - this.mHeight / 2.0F);
                mLastVelocityY = -1.0f;
                mLastVelocityX = -1.0f;
            }
        }

        private void checkCrossing() {
            if (System.currentTimeMillis() - mCheckCrossing > Const.CHECK_CROSSING_INTERVAL) {
                int mCurrentTileIndex_X = getTileIndexX(mX, getVelocityX());
                int mCurrentTileIndex_Y = getTileIndexY(mY, getVelocityY());
                if (mVelocityX != 0) {
                    findUpDownCrossing(mCurrentTileIndex_X, mCurrentTileIndex_Y);
                }
                else if(mVelocityY != 0) {
                    findLeftRightCrossing(mCurrentTileIndex_X, mCurrentTileIndex_Y);
                }
            }
        }

        // Wraps the turtle to the opposite side when it leaves the map.
        private boolean checkOutSide() {
            boolean result = false;
            if ((getTileIndexX(mX, getVelocityX()) < BORDER_LEFT) && mVelocityX < 0) {
                mX = CommonConst.MAP_WIDTH - CommonConst.MAP_TILE_WIDTH * 1.2F;
                result = true;
            }
            else if((getTileIndexX(mX, getVelocityX()) > BORDER_RIGHT) && mVelocityX > 0) {
                mX = CommonConst.MAP_TILE_WIDTH * 0.2F;
                result = true;
            }
            else if ((getTileIndexY(mY, getVelocityY()) < BORDER_UP) && mVelocityY < 0) {
                mY = CommonConst.MAP_HEIGHT - CommonConst.MAP_TILE_HEIGHT * 1.2F;
                result = true;
            }
            else if((getTileIndexY(mY, getVelocityY()) > BORDER_DOWN) && mVelocityY > 0) {
                mY = CommonConst.MAP_TILE_HEIGHT * 0.2F;
                result = true;
            }
            return result;
        }

        private void findUpDownCrossing(int tileX, int tileY) {
            boolean up = false;
            boolean down = false;
            boolean isFind = false;
            if ((tileY - 1 > BORDER_UP) && mHasBlock[tileY - 1][tileX] == 0) {
                up = true;
            }
            if ((tileY + 1 < BORDER_DOWN) && mHasBlock[tileY + 1][tileX] == 0) {
                down = true;
            }
            if (up || down) {
                if (mSpriteCrab != null && mSpriteCrab.isVisible() && !mSpriteCrab.isDead &&
                        (mSpriteCrab.isPower || mHuntChick || mChicks.size() != 0 || mUnlinkedChicks.size() != 0) &&
                        (!mHuntChick || (mHuntChick && mWayToBearNest != null))) {
                    int targetX;
                    int targetY;
                    if (mSpriteCrab.isPower) {
                        targetX = tileX;
                        targetY = tileY;
                    }
                    else {
                        targetX = 100;
                        targetY = 100;
                    }
                    for (int i=0; i<3; i++) {
                        switch (i) {
                            case 0:
                                if (mSpriteCrab.isPower) {
                                    if (getDistance(tileX, tileY) > getDistance(targetX, targetY)) {
                                        targetX = tileX;
                                        targetY = tileY;
                                    }
                                }
                                else {
                                    if (getDistance(tileX, tileY) <= getDistance(targetX, targetY)) {
                                        targetX = tileX;
                                        targetY = tileY;
                                    }
                                }
                                break;
                            case 1:
                                if (up) {
                                    if (mSpriteCrab.isPower) {
                                        if (getDistance(tileX, tileY - 1) > getDistance(targetX, targetY)) {
                                            targetX = tileX;
                                            targetY = tileY - 1;
                                        }
                                    }
                                    else {
                                        if (getDistance(tileX, tileY - 1) <= getDistance(targetX, targetY)) {
                                            targetX = tileX;
                                            targetY = tileY - 1;
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (down) {
                                    if (mSpriteCrab.isPower) {
                                        if (getDistance(tileX, tileY + 1) > getDistance(targetX, targetY)) {
                                            targetX = tileX;
                                            targetY = tileY + 1;
                                        }
                                    }
                                    else {
                                        if (getDistance(tileX, tileY + 1) <= getDistance(targetX, targetY)) {
                                            targetX = tileX;
                                            targetY = tileY + 1;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    if (targetX == tileX && targetY == tileY - 1) {
                        mVelocityX = 0;
                        mVelocityY = -Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                        mCheckCrossing = System.currentTimeMillis();
                        if (!mSpriteCrab.isPower) {
                            setPosition();
                        }
                    } else if (targetX == tileX && targetY == tileY + 1) {
                        mVelocityX = 0;
                        mVelocityY = Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                        mCheckCrossing = System.currentTimeMillis();
                        if (!mSpriteCrab.isPower) {
                            setPosition();
                        }
                    }
                }
                else {
                    int randomCrossing = (new Random()).nextInt(3);
                    while (!isFind) {
                        switch (randomCrossing) {
                            case 0:
                                isFind = true;
                                break;
                            case 1:
                                if (up) {
                                    mVelocityX = 0;
                                    mVelocityY = -Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                                    mCheckCrossing = System.currentTimeMillis();
                                    setPosition();
                                    isFind = true;
                                }
                                break;
                            case 2:
                                if (down) {
                                    mVelocityX = 0;
                                    mVelocityY = Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
                                    mCheckCrossing = System.currentTimeMillis();
                                    setPosition();
                                    isFind = true;
                                }
                                break;
                        }
                        randomCrossing++;
                        randomCrossing %= 3;
                    }
                }
            }
        }

		private float getDistance(int pTileX, int pTileY) {
			float ret = 0;
			if (mSpriteCrab != null) {
				int targetTileX = 0;
				int targetTileY = 0;
				// without power the target is the first chick, with power it
				// is the crab itself
				if (!mSpriteCrab.isPower) {
					if (mUnlinkedChicks.size() > 0) {
						targetTileX = getTileIndexX(mUnlinkedChicks.get(0)
								.getX(), 0);
						targetTileY = getTileIndexY(mUnlinkedChicks.get(0)
								.getY(), 0);
					} else if (mChicks.size() > 0) {
						targetTileX = getTileIndexX(mChicks.get(0).getX(), 0);
						targetTileY = getTileIndexY(mChicks.get(0).getY(), 0);
					}
				} else {
					targetTileX = getTileIndexX(mSpriteCrab.getX(), 0);
					targetTileY = getTileIndexY(mSpriteCrab.getY(), 0);
				}
				ret = Math.abs(pTileX - targetTileX)
						+ Math.abs(pTileY - targetTileY);
			}
			return ret;
		}

		private void setPosition() {
			setPosition(getTileX(mX) + CommonConst.MAP_TILE_WIDTH / 2.0f - mWidth / 2.0f,
					getTileY(mY) + CommonConst.MAP_TILE_HEIGHT / 2.0f - mHeight / 2.0f);
		}

		private void findLeftRightCrossing(int tileX, int tileY) {
			boolean isLeft = false;
			boolean isRight = false;
			boolean isFind = false;

			// check to left grass
			if ((tileX - 1 >= BORDER_LEFT)
					&& (mHasBlock[tileY][tileX - 1] == 0)) {
				isLeft = true;
			}
			// check to right grass
			if ((tileX + 1 < BORDER_RIGHT)
					&& (mHasBlock[tileY][tileX + 1] == 0)) {
				isRight = true;
			}
			if (isLeft || isRight) {
				if (mSpriteCrab == null
						|| !mSpriteCrab.isVisible()
						|| mSpriteCrab.isDead
						|| !(mSpriteCrab.isPower || mHuntChick
								|| mChicks.size() != 0 || mUnlinkedChicks
								.size() != 0)
						|| (mHuntChick && mWayToBearNest == null)) {
					// randomly decide which road
					int crossing = new Random().nextInt(3);
					// crossing 0: by self, 1: to left, 2: to right.
					while (!isFind) {
						switch (crossing) {
						case 0:
							isFind = true;
							break;
						case 1:
							if (isLeft) {
								mVelocityX = -Const.TURTLE_NORMAL_SPEED
										* mTiledMapScale;
								mVelocityY = 0;
								// remember when it turned at the crossing
								mCheckCrossing = System.currentTimeMillis();
								// Center it at the road to cross
								setPosition();
								isFind = true;
							}
							break;
						case 2:
							if (isRight) {
								mVelocityX = Const.TURTLE_NORMAL_SPEED
										* mTiledMapScale;
								mVelocityY = 0;
								// remember when it turned at the crossing
								mCheckCrossing = System.currentTimeMillis();
								// Center it at the road to cross
								setPosition();
								isFind = true;
							}
							break;
						default:
							break;
						}
						crossing++;
						crossing = crossing % 3;
					}
				} else {
					int leastDistanceTileX = 100;
					int leastDistanceTileY = 100;

					if (mSpriteCrab.isPower) {
						leastDistanceTileX = tileX;
						leastDistanceTileY = tileY;
					} else {
						leastDistanceTileX = 100;
						leastDistanceTileY = 100;
					}
					// to decide which grid can nearest the target
					for (int i = 0; i < 3; i++) {
						switch (i) {
						case 0:// self
							if (mSpriteCrab.isPower) {
								if (getDistance(tileX, tileY) > getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX;
									leastDistanceTileY = tileY;
								}
							} else {
								if (getDistance(tileX, tileY) <= getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX;
									leastDistanceTileY = tileY;
								}
							}
							break;
						case 1:// to left
							if (isLeft) {
								if (mSpriteCrab.isPower) {
									if (getDistance(tileX - 1, tileY) > getDistance(
											leastDistanceTileX,
											leastDistanceTileY)) {
										leastDistanceTileX = tileX - 1;
										leastDistanceTileY = tileY;
									}
								} else {
									if (getDistance(tileX - 1, tileY) <= getDistance(
											leastDistanceTileX,
											leastDistanceTileY)) {
										leastDistanceTileX = tileX - 1;
										leastDistanceTileY = tileY;
									}
								}
							}
							break;
						case 2:// to right
							if (isRight) {
								if (mSpriteCrab.isPower) {
									if (getDistance(tileX + 1, tileY) > getDistance(
											leastDistanceTileX,
											leastDistanceTileY)) {
										leastDistanceTileX = tileX + 1;
										leastDistanceTileY = tileY;
									}
								} else {
									if (getDistance(tileX + 1, tileY) <= getDistance(
											leastDistanceTileX,
											leastDistanceTileY)) {
										leastDistanceTileX = tileX + 1;
										leastDistanceTileY = tileY;
									}
								}
							}
							break;
						default:
							break;
						}
					}
					if (leastDistanceTileX == tileX - 1
							&& leastDistanceTileY == tileY) {
						mVelocityX = -Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
						mVelocityY = 0;
						// remember when it turned at the crossing
						mCheckCrossing = System.currentTimeMillis();
						// when it's not power mode, Center it at the road to
						// cross
						if (!mSpriteCrab.isPower) {
							setPosition();
						}
					} else if (leastDistanceTileX == tileX + 1
							&& leastDistanceTileY == tileY) {
						mVelocityX = Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
						mVelocityY = 0;
						// remember when it turned at the crossing
						mCheckCrossing = System.currentTimeMillis();
						// when it's not power mode, Center it at the road to
						// cross
						if (!mSpriteCrab.isPower) {
							setPosition();
						}
					}
				}
			}
		}

		private void checkStaticCrossing() {
			if (mVelocityX != 0 || mVelocityY != 0) {
				if (mSpriteCrab == null || !mSpriteCrab.isPower) {
					// when velocityX velocityY is not 0, it's moving status.
					return;
				}
			}
			int tileX = getTileIndexX(mX, getVelocityX());
			int tileY = getTileIndexY(mY, getVelocityY());
			boolean isFind = false;

			boolean isTop = false;
			boolean isBottom = false;
			boolean isLeft = false;
			boolean isRight = false;

			// check to left grass, so make sure the direction of left is not
			// a block
			if (tileY > BORDER_UP && tileY < BORDER_DOWN
					&& (tileX - 1 >= BORDER_LEFT)
					&& (mHasBlock[tileY][tileX - 1] == 0)) {
				isLeft = true;
			}
			// check to right grass, so make sure the direction of right is not
			// a block
			if (tileY > BORDER_UP && tileY < BORDER_DOWN
					&& (tileX + 1 < BORDER_RIGHT)
					&& (mHasBlock[tileY][tileX + 1] == 0)) {
				isRight = true;
			}
			// check to top grass
			if (tileX > BORDER_LEFT && tileX < BORDER_RIGHT
					&& (tileY - 1 > BORDER_UP)
					&& (mHasBlock[tileY - 1][tileX] == 0)) {
				isTop = true;
			}
			// check to bottom grass
			if (tileX > BORDER_LEFT && tileX < BORDER_RIGHT
					&& (tileY + 1 < BORDER_DOWN)
					&& (mHasBlock[tileY + 1][tileX] == 0)) {
				isBottom = true;
			}
			if (mSpriteCrab == null
					|| !mSpriteCrab.isVisible()
					|| mSpriteCrab.isDead
					|| !(mSpriteCrab.isPower || mHuntChick
							|| mChicks.size() != 0 || mUnlinkedChicks.size() != 0)
					|| (mHuntChick && mWayToBearNest == null)) {
				// randomly decide which road
				int crossing = new Random().nextInt(4);
				// crossing 0: to left, 1: to right, 2: to top, 3: to bottom.
				while (!isFind) {
					switch (crossing) {
					case 0:
						if (isLeft) {
							mVelocityX = -Const.TURTLE_NORMAL_SPEED
									* mTiledMapScale;
							mVelocityY = 0;
							isFind = true;
						}
						break;
					case 1:
						if (isRight) {
							mVelocityX = Const.TURTLE_NORMAL_SPEED
									* mTiledMapScale;
							mVelocityY = 0;
							isFind = true;
						}
						break;
					case 2:
						if (isTop) {
							mVelocityX = 0;
							mVelocityY = -Const.TURTLE_NORMAL_SPEED
									* mTiledMapScale;
							isFind = true;
						}
						break;
					case 3:
						if (isBottom) {
							mVelocityX = 0;
							mVelocityY = Const.TURTLE_NORMAL_SPEED
									* mTiledMapScale;
							isFind = true;
						}
						break;
					default:
						break;
					}
					crossing++;
					crossing = crossing % 4;
				}
			} else {
				int leastDistanceTileX = 100;
				int leastDistanceTileY = 100;

				if (mSpriteCrab.isPower) {
					leastDistanceTileX = tileX;
					leastDistanceTileY = tileY;
				} else {
					leastDistanceTileX = 100;
					leastDistanceTileY = 100;
				}
				// to decide which grid can nearest the target
				for (int i = 0; i < 4; i++) {
					switch (i) {
					case 0:// to left
						if (isLeft) {
							if (mSpriteCrab.isPower) {
								if (getDistance(tileX - 1, tileY) > getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX - 1;
									leastDistanceTileY = tileY;
									mDirection4PowerCrab = 0;
								}
							} else {
								if (getDistance(tileX - 1, tileY) <= getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX - 1;
									leastDistanceTileY = tileY;
									mDirection4PowerCrab = 0;
								}
							}
						}
						break;
					case 1:// to right
						if (isRight) {
							if (mSpriteCrab.isPower) {
								if (getDistance(tileX + 1, tileY) > getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX + 1;
									leastDistanceTileY = tileY;
									mDirection4PowerCrab = 1;
								}
							} else {
								if (getDistance(tileX + 1, tileY) <= getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX + 1;
									leastDistanceTileY = tileY;
									mDirection4PowerCrab = 1;
								}
							}
						}
						break;
					case 2:// to top
						if (isTop) {
							if (mSpriteCrab.isPower) {
								if (getDistance(tileX, tileY - 1) > getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX;
									leastDistanceTileY = tileY - 1;
									mDirection4PowerCrab = 2;
								}
							} else {
								if (getDistance(tileX, tileY - 1) <= getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX;
									leastDistanceTileY = tileY - 1;
									mDirection4PowerCrab = 2;
								}
							}
						}
						break;
					case 3:// to bottom
						if (isBottom) {
							if (mSpriteCrab.isPower) {
								if (getDistance(tileX, tileY + 1) > getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX;
									leastDistanceTileY = tileY + 1;
									mDirection4PowerCrab = 3;
								}
							} else {
								if (getDistance(tileX, tileY + 1) <= getDistance(
										leastDistanceTileX, leastDistanceTileY)) {
									leastDistanceTileX = tileX;
									leastDistanceTileY = tileY + 1;
									mDirection4PowerCrab = 3;
								}
							}
						}
						break;
					default:
						break;
					}
				}
				if (leastDistanceTileX == tileX - 1
						&& leastDistanceTileY == tileY) {
					mVelocityX = -Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
					mVelocityY = 0;
				} else if (leastDistanceTileX == tileX + 1
						&& leastDistanceTileY == tileY) {
					mVelocityX = Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
					mVelocityY = 0;
				} else if (leastDistanceTileX == tileX
						&& leastDistanceTileY == tileY - 1) {
					mVelocityX = 0;
					mVelocityY = -Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
				} else if (leastDistanceTileX == tileX
						&& leastDistanceTileY == tileY + 1) {
					mVelocityX = 0;
					mVelocityY = Const.TURTLE_NORMAL_SPEED * mTiledMapScale;
				}
			}

			if (mSpriteCrab == null || !mSpriteCrab.isPower) {
				// Center it at the road to cross
				setPosition();
			} else {
				if (mDirection4PowerCrab != mLastDirection4PowerCrab) {
					setPosition();
					mLastDirection4PowerCrab = mDirection4PowerCrab;
				}
			}

		}
	}

	private class Ghost extends Sprite {
		private float mOriginalX = 0;
		private float mOriginalY = 0;
		private float mLastVelocityX;
		private float mLastVelocityY;
		// set original angle of turtle image
		private float mAngle = 0;
		/** The starting time of the last crossing */
		private long mCheckCrossing = 0;

		private boolean isDead = false;
		private boolean isGhostFirst = true;

		private long mDeadDuration = 0;
		private long mResurrectionDuration = 0;
		private int mRemainTimes;

		private int mType = 0;
		private float mVelocity = 0;

		// for crab
		private int mLastDirection4PowerCrab = -1;
		private int mDirection4PowerCrab = -1;

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			if(!isGameOver){
				if (!isDead) {
					checkCollides();
					checkStaticCrossing();
					if (!checkOutSide()) {
						checkCrossing();
					}
					setRotate();
				} else if (Const.GhostProperty[mType][2] == 1) {
					if (isGhostFirst) {
						mRemainTimes = (int) (mResurrectionDuration / 1000l);
						mDeadDuration = System.currentTimeMillis();
						isGhostFirst = false;
					}
					if (System.currentTimeMillis() - mDeadDuration >= 1000l) {
						mDeadDuration = System.currentTimeMillis();
						mRemainTimes--;
					}
					if (mRemainTimes < 0) {
						initializeGhost(this);
						isGhostFirst = true;
					}
				}
				if (pSecondsElapsed > mEntityUpdateLimitedTime) {
					super.onManagedUpdate(mEntityUpdateLimitedTime);
				} else {
					super.onManagedUpdate(pSecondsElapsed);
				}
			}
		}

		public Ghost(int pType, float pX, float pY, float pWidth,
				float pHeight, TextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
			mOriginalX = pX;
			mOriginalY = pY;
			mType = pType;
			if (Const.GhostProperty[mType][3] == 0) {
				mResurrectionDuration = Const.GHOST_DEAD_DURATION;
			} else {
				mResurrectionDuration = 1000L;
			}

			if (Const.GhostProperty[mType][1] == 1) {
				mVelocity = 100.0f;
			} else {
				mVelocity = Const.GHOST_NORMAL_SPEED;
			}
			// it's random about +/-5%
			mVelocity = mVelocity * ((MathUtils.random(0, 10) - 5) / 100.0f + 1);
		}

		private void setRotate() {
			if (mVelocityX != 0) {
				mAngle = 0;
				if (mVelocityX != mLastVelocityX) {
					mRotation = mAngle;
					mLastVelocityY = 0;
				}
				mLastVelocityX = mVelocityX;
			} else if (mVelocityY != 0) {
				mAngle = (mVelocityY > 0) ? 90 : -90;
				if (mVelocityY != mLastVelocityY) {
					mRotation = mAngle;
					mLastVelocityX = 0;
				}
				mLastVelocityY = mVelocityY;
			}
		}

		private void checkCollides() {
			float nextX = -1;
			float nextY = -1;
			int tileX = getTileIndexX(mX, getVelocityX());
			int tileY = getTileIndexY(mY, getVelocityY());
			if (mVelocityX > 0) {
				tileX = tileX + 1;
				if (tileX <= BORDER_RIGHT && mHasBlock[tileY][tileX] == 1) {
					mVelocityX = 0;
					nextX = (tileX - 1) * CommonConst.MAP_TILE_WIDTH;
					nextY = tileY * CommonConst.MAP_TILE_HEIGHT;
				}
			} else if (mVelocityX < 0) {
				tileX = tileX - 1;
				if (tileX >= BORDER_LEFT && mHasBlock[tileY][tileX] == 1) {
					mVelocityX = 0;
					nextX = (tileX + 1) * CommonConst.MAP_TILE_WIDTH;
					nextY = tileY * CommonConst.MAP_TILE_HEIGHT;
				}
			} else if (mVelocityY > 0) {
				tileY = tileY + 1;
				if (tileY <= BORDER_DOWN && mHasBlock[tileY][tileX] == 1) {
					mVelocityY = 0;
					nextX = tileX * CommonConst.MAP_TILE_WIDTH;
					nextY = (tileY - 1) * CommonConst.MAP_TILE_HEIGHT;
				}
			} else if (mVelocityY < 0) {
				tileY = tileY - 1;
				if (tileY >= BORDER_UP && mHasBlock[tileY][tileX] == 1) {
					mVelocityY = 0;
					nextX = tileX * CommonConst.MAP_TILE_WIDTH;
					nextY = (tileY + 1) * CommonConst.MAP_TILE_HEIGHT;
				}
			}

			// A negative coordinate marks "no block hit"; row 0 and column 0 snap like the rest.
			if (nextX >= 0 && nextY >= 0) {
				setPosition(nextX + CommonConst.MAP_TILE_WIDTH / 2.0f - mWidth / 2.0f, nextY
						+ CommonConst.MAP_TILE_HEIGHT / 2.0f - mHeight / 2.0f);
				mLastVelocityX = mLastVelocityY = -1;
			}
		}

		private void checkCrossing() {
			// check crossings at most once a second after mCheckCrossing
			if (System.currentTimeMillis() - mCheckCrossing > Const.CHECK_CROSSING_INTERVAL) {
				int mCurrentTileIndex_X = getTileIndexX(mX, getVelocityX());
				int mCurrentTileIndex_Y = getTileIndexY(mY, getVelocityY());

				if (mVelocityX != 0) {// find the top & bottom way
					findUpDownCrossing(mCurrentTileIndex_X, mCurrentTileIndex_Y);
				} else if (mVelocityY != 0) {
					findLeftRightCrossing(mCurrentTileIndex_X,
							mCurrentTileIndex_Y);
				}

			}
		}

		private boolean checkOutSide() {
			if (getTileIndexX(mX, getVelocityX()) < BORDER_LEFT
					&& mVelocityX < 0) {
				mX = CommonConst.MAP_WIDTH - 1.2f * CommonConst.MAP_TILE_WIDTH;
				return true;
			} else if (getTileIndexX(mX, getVelocityX()) > BORDER_RIGHT
					&& mVelocityX > 0) {
				mX = 0.2f * CommonConst.MAP_TILE_WIDTH;
				return true;
			}

			if (getTileIndexY(mY, getVelocityY()) < BORDER_UP && mVelocityY < 0) {
				mY = CommonConst.MAP_HEIGHT - 1.2f * CommonConst.MAP_TILE_HEIGHT;
				return true;
			} else if (getTileIndexY(mY, getVelocityY()) > BORDER_DOWN
					&& mVelocityY > 0) {
				mY = 0.2f * CommonConst.MAP_TILE_HEIGHT;
				return true;
			}
			return false;
		}

		private void findUpDownCrossing(int curTileX, int curTileY) {
			boolean isUp = false;
			boolean isDown = false;
			boolean isFind = false;
			if (curTileY - 1 > BORDER_UP
					&& mHasBlock[curTileY - 1][curTileX] == 0) {
				isUp = true;
			}
			if (curTileY + 1 < BORDER_DOWN
					&& mHasBlock[curTileY + 1][curTileX] == 0) {
				isDown = true;
			}
			if (isUp || isDown) {
				if (mSpriteCrab != null && mSpriteCrab.isVisible()
						&& !mSpriteCrab.isDead
						&& Const.GhostProperty[mType][0] != 0) {
					int crossTileX;
					int crossTileY;

					if (mSpriteCrab.isPower) {
						crossTileX = curTileX;
						crossTileY = curTileY;
					} else {
						crossTileX = 100;
						crossTileY = 100;
					}

					for (int i = 0; i < 3; i++) {
						switch (i) {
						case 0:
							if (mSpriteCrab.isPower) {
								if (getDistance(curTileX, curTileY) > getDistance(
										crossTileX, crossTileY)) {
									crossTileX = curTileX;
									crossTileY = curTileY;
								}
							} else {
								if (getDistance(curTileX, curTileY) <= getDistance(
										crossTileX, crossTileY)) {
									crossTileX = curTileX;
									crossTileY = curTileY;
								}
							}
							break;
						case 1:
							if (isUp) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX, curTileY - 1) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY - 1;
									}
								} else {
									if (getDistance(curTileX, curTileY - 1) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY - 1;
									}
								}
							}
							break;
						case 2:
							if (isDown) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX, curTileY + 1) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY + 1;
									}
								} else {
									if (getDistance(curTileX, curTileY + 1) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY + 1;
									}
								}
							}
							break;
						}
					}

					if (crossTileX == curTileX && crossTileY == curTileY - 1) {
						mVelocityX = 0;
						mVelocityY = -mVelocity * mTiledMapScale;
						mCheckCrossing = System.currentTimeMillis();
						// if crab is not in power status, reset the position
						if (!mSpriteCrab.isPower)
							setPosition();
					} else if (crossTileX == curTileX
							&& crossTileY == curTileY + 1) {
						mVelocityX = 0;
						mVelocityY = mVelocity * mTiledMapScale;
						mCheckCrossing = System.currentTimeMillis();
						// if crab is not in power status, reset the position
						if (!mSpriteCrab.isPower)
							setPosition();
					}
				} else {
					//Random select the crossing to go
					int findCrossing = new Random().nextInt(3);
					while (!isFind) {
						switch (findCrossing) {
						case 0: // stay at the place
							isFind = true;
							break;
						case 1: // go up
							if (isUp) {
								mVelocityX = 0;
								mVelocityY = -mVelocity * mTiledMapScale;
								// Set the starting time of crossing
								mCheckCrossing = System.currentTimeMillis();
								setPosition();
								isFind = true;
							}
							break;
						case 2: // go down
							if (isDown) {
								mVelocityX = 0;
								mVelocityY = mVelocity * mTiledMapScale;
								// Set the starting time of crossing
								mCheckCrossing = System.currentTimeMillis();
								setPosition();
								isFind = true;
							}
							break;
						}
						findCrossing++;
						findCrossing %= 3;
					}
				}
			}
		}

		private void setPosition() {
			setPosition(
					getTileX(mX) + CommonConst.MAP_TILE_WIDTH / 2.0F - mWidth / 2,
					getTileY(mY) + CommonConst.MAP_TILE_HEIGHT / 2.0F - mHeight
							/ 2);
		}

		private void findLeftRightCrossing(int curTileX, int curTileY) {
			boolean isLeft = false;
			boolean isRight = false;
			boolean isFind = false;

			if (curTileX - 1 >= BORDER_LEFT
					&& mHasBlock[curTileY][curTileX - 1] == 0) {
				isLeft = true;
			}
			if (curTileX + 1 < BORDER_RIGHT
					&& mHasBlock[curTileY][curTileX + 1] == 0) {
				isRight = true;
			}

			if (isLeft || isRight) {
				// Using the chasing algorithm with the crab
				if (mSpriteCrab != null && mSpriteCrab.isVisible()
						&& !mSpriteCrab.isDead
						&& Const.GhostProperty[mType][0] != 0) {
					int crossTileX;
					int crossTileY;

					if (mSpriteCrab.isPower) {
						crossTileX = curTileX;
						crossTileY = curTileY;
					} else {
						crossTileX = 100;
						crossTileY = 100;
					}

					for (int i = 0; i < 3; i++) {
						switch (i) {
						case 0:
							if (mSpriteCrab.isPower) {
								if (getDistance(curTileX, curTileY) > getDistance(
										crossTileX, crossTileY)) {
									crossTileX = curTileX;
									crossTileY = curTileY;
								}
							} else {
								if (getDistance(curTileX, curTileY) <= getDistance(
										crossTileX, crossTileY)) {
									crossTileX = curTileX;
									crossTileY = curTileY;
								}
							}
							break;
						case 1:
							if (isLeft) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX - 1, curTileY) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX - 1;
										crossTileY = curTileY;
									}
								} else {
									if (getDistance(curTileX - 1, curTileY) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX - 1;
										crossTileY = curTileY;
									}
								}
							}
							break;
						case 2:
							if (isRight) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX + 1, curTileY) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX + 1;
										crossTileY = curTileY;
									}
								} else {
									if (getDistance(curTileX + 1, curTileY) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX + 1;
										crossTileY = curTileY;
									}
								}
							}
							break;
						}
					}

					if (crossTileX == curTileX - 1 && crossTileY == curTileY) {
						mVelocityX = -mVelocity * mTiledMapScale;
						mVelocityY = 0;
						// Set the starting time of crossing
						mCheckCrossing = System.currentTimeMillis();
						// if crab is not in power status, reset the position
						if (!mSpriteCrab.isPower)
							setPosition();
					} else if (crossTileX == curTileX + 1
							&& crossTileY == curTileY) {
						mVelocityX = mVelocity * mTiledMapScale;
						mVelocityY = 0;
						// Set the starting time of crossing
						mCheckCrossing = System.currentTimeMillis();
						// if crab is not in power status, reset the position
						if (!mSpriteCrab.isPower)
							setPosition();
					}
				} else {
					int findCrossing = new Random().nextInt(3);
					while (!isFind) {
						switch (findCrossing) {
						case 0:
							isFind = true;
							break;
						case 1:
							if (isLeft) {
								mVelocityX = -mVelocity * mTiledMapScale;
								mVelocityY = 0;
								mCheckCrossing = System.currentTimeMillis();
								setPosition();
								isFind = true;
							}
							break;
						case 2:
							if (isRight) {
								mVelocityX = mVelocity * mTiledMapScale;
								mVelocityY = 0;
								mCheckCrossing = System.currentTimeMillis();
								setPosition();
								isFind = true;
							}
							break;
						}
						findCrossing++;
						findCrossing %= 3;
					}
				}
			}
		}

		private void checkStaticCrossing() {
			// If the ghost is stationary, or flees a powered crab, choose a new direction
			if ((mVelocityX == 0 && mVelocityY == 0)
					|| (mSpriteCrab != null && mSpriteCrab.isPower && Const.GhostProperty[mType][0] == 1)) {
				int curTileX = getTileIndexX(mX, getVelocityX());
				int curTileY = getTileIndexY(mY, getVelocityY());

				boolean isUp = false;
				boolean isDown = false;
				boolean isLeft = false;
				boolean isRight = false;
				boolean isFind = false;

				if (curTileY > BORDER_UP && curTileY < BORDER_DOWN
						&& curTileX - 1 >= BORDER_LEFT
						&& mHasBlock[curTileY][curTileX - 1] == 0) {
					isLeft = true;
				}
				if (curTileY > BORDER_UP && curTileY < BORDER_DOWN
						&& curTileX + 1 < BORDER_RIGHT
						&& mHasBlock[curTileY][curTileX + 1] == 0) {
					isRight = true;
				}
				if (curTileX > BORDER_LEFT && curTileX < BORDER_RIGHT
						&& curTileY - 1 > BORDER_UP
						&& mHasBlock[curTileY - 1][curTileX] == 0) {
					isUp = true;
				}
				if (curTileX > BORDER_LEFT && curTileX < BORDER_RIGHT
						&& curTileY + 1 < BORDER_DOWN
						&& mHasBlock[curTileY + 1][curTileX] == 0) {
					isDown = true;
				}

				// Using the chasing algorithm with the crab
				if (mSpriteCrab != null && mSpriteCrab.isVisible()
						&& !mSpriteCrab.isDead
						&& Const.GhostProperty[mType][0] != 0) {
					int crossTileX;
					int crossTileY;

					// Crab in power status: start from the current tile and look for the farthest one
					if (mSpriteCrab.isPower) {
						crossTileX = curTileX;
						crossTileY = curTileY;
					} else {
						crossTileX = 100;
						crossTileY = 100;
					}

					for (int i = 0; i < 4; i++) {
						switch (i) {
						case 0:
							if (isLeft) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX - 1, curTileY) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX - 1;
										crossTileY = curTileY;
										mDirection4PowerCrab = 0;
									}
								} else {
									if (getDistance(curTileX - 1, curTileY) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX - 1;
										crossTileY = curTileY;
									}
								}
							}
							break;
						case 1:
							if (isRight) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX + 1, curTileY) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX + 1;
										crossTileY = curTileY;
										mDirection4PowerCrab = 1;
									}
								} else {
									if (getDistance(curTileX + 1, curTileY) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX + 1;
										crossTileY = curTileY;
									}
								}
							}
							break;
						case 2:
							if (isUp) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX, curTileY - 1) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY - 1;
										mDirection4PowerCrab = 2;
									}
								} else {
									if (getDistance(curTileX, curTileY - 1) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY - 1;
									}
								}
							}
							break;
						case 3:
							if (isDown) {
								if (mSpriteCrab.isPower) {
									if (getDistance(curTileX, curTileY + 1) > getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY + 1;
										mDirection4PowerCrab = 3;
									}
								} else {
									if (getDistance(curTileX, curTileY + 1) <= getDistance(
											crossTileX, crossTileY)) {
										crossTileX = curTileX;
										crossTileY = curTileY + 1;
									}
								}
							}
							break;
						}
					}

					if (crossTileX == curTileX - 1 && crossTileY == curTileY) {
						mVelocityX = -mVelocity * mTiledMapScale;
						mVelocityY = 0;
					} else if (crossTileX == curTileX + 1
							&& crossTileY == curTileY) {
						mVelocityX = mVelocity * mTiledMapScale;
						mVelocityY = 0;
					} else if (crossTileX == curTileX
							&& crossTileY == curTileY - 1) {
						mVelocityX = 0;
						mVelocityY = -mVelocity * mTiledMapScale;
					} else if (crossTileX == curTileX
							&& crossTileY == curTileY + 1) {
						mVelocityX = 0;
						mVelocityY = mVelocity * mTiledMapScale;
					}
				}
				//Select randomly in four directions
				else {
					int findCrossing = new Random().nextInt(4);
					while (!isFind) {
						switch (findCrossing) {
						case 0:
							if (isLeft) {
								mVelocityX = -mVelocity * mTiledMapScale;
								mVelocityY = 0;
								isFind = true;
							}
							break;
						case 1:
							if (isRight) {
								mVelocityX = mVelocity * mTiledMapScale;
								mVelocityY = 0;
								isFind = true;
							}
							break;
						case 2:
							if (isUp) {
								mVelocityX = 0;
								mVelocityY = -mVelocity * mTiledMapScale;
								isFind = true;
							}
							break;
						case 3:
							if (isDown) {
								mVelocityX = 0;
								mVelocityY = mVelocity * mTiledMapScale;
								isFind = true;
							}
							break;
						}
						findCrossing++;
						findCrossing %= 4;
					}
				}

				// Snap to the tile center; with a powered crab only when the direction changed
				if (mSpriteCrab == null || !mSpriteCrab.isPower) {
					setPosition();
				} else {
					if (mDirection4PowerCrab != mLastDirection4PowerCrab) {
						setPosition();
						mLastDirection4PowerCrab = mDirection4PowerCrab;
					}
				}
			}
		}

		/**
		 * Calculate the distance between the current position to the crab position
		 * @param curTileX X index of the current tile position
		 * @param curTileY Y index of the current tile position
		 * @return the distance in tiles, or 0 when there is no crab
		 */
		private float getDistance(int curTileX, int curTileY) {
			float distance = 0;

			if (mSpriteCrab != null) {
				int crabTileX = getTileIndexX(mSpriteCrab.getX(),
						mSpriteCrab.getVelocityX());
				int crabTileY = getTileIndexY(mSpriteCrab.getY(),
						mSpriteCrab.getVelocityY());
				distance = Math.abs(curTileX - crabTileX)
						+ Math.abs(curTileY - crabTileY);
			}

			return distance;
		}
	}

	private class Crab extends AnimatedSprite {
		/** The position array of the crab walking */
		private LinkedList<Position> mPosition = new LinkedList<Position>();
		private int mLastRow = 0;
		private int mLastColumn = 0;
		private float mAngle = 0;
		private float mOriginalX = 0;
		private float mOriginalY = 0;
		//是否带羽毛球拍子
		private boolean isPower = false;
		private boolean isDead = false;
		private boolean isSpeedPower = false;
		private boolean isEnable = true;
		private boolean isInvincible = false;
		//是否正在生育小鸡
		private boolean isBreeding = false;
		//是否在使用炸弹道具状态
		private boolean isBombMode = false;
		//是否在使用挖坑道具状态
		private boolean isDigMode = false;
		//正在挖坑
		private boolean isDigging = false;
		//放炸弹, 正在放炸弹
		private boolean isPutBomb = false;

		private float mLastVelocityX;
		private float mLastVelocityY;

		private long mDeadDuration = 0;
		private long mInvincibleDuration = 0;
		private long mBreedDuration = 0;
		private long mDigDuration = 0;
		private long mPutBombDuration = 0;
		private long mPowerUpdate = 0;

		private int mRemainTimes;
		private int mFirstIndex;
		private int mLastIndex;
		private int mBreedType;

		private int mRemainPowerTimes;
		private int mRemainDigTimes;
		private int mRemainPutBombTimes;

		private boolean mFirst = true;
		private boolean mCrabFirst = true;
		private boolean mBreedFirst = true;
		private boolean mDigFirst = true;
		private boolean mPutBombFirst = true;

		/** Calculate the farm conditions, in case a farm is repeated breeding */
		private boolean mEnableBreeding = false;
		private int mLastBreedingRow = 0;
		private int mLastBreedingColumn = 0;

		private boolean mEnableFarm = false;

		private boolean mEnableBombHouse = true;

		private boolean mEnableDig = true;

		private boolean isBombHouseFirst = true;
		private boolean isBackHomeFirst = true;
		private boolean isDigFirst = true;

		private boolean isToNestFirst = true;

		public Crab(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mOriginalX = pX;
			mOriginalY = pY;
		}

		public boolean isStatic() {
			return getVelocityX() == 0 && getVelocityY() == 0;
		}

		/**
		 * Before breeding, check that the crab has left the last breeding tile
		 */
		private void checkEnableBreeding() {
			if (!mEnableBreeding) {
				int column = getTileIndexX(getX(), 0);
				int row = getTileIndexY(getY(), 0);
				// Check if the crab in or out of the distance
				if (Math.abs(column - mLastBreedingColumn) >= 1
						|| Math.abs(row - mLastBreedingRow) >= 1) {
					mEnableBreeding = true;
				}
			} else {
				if (!isToNestFirst) {
					int column = getTileIndexX(getX(), 0);
					int row = getTileIndexY(getY(), 0);
					// Check if the crab in or out of the distance
					if (Math.abs(column - mLastBreedingColumn) >= 1
							|| Math.abs(row - mLastBreedingRow) >= 1) {
						isToNestFirst = true;
					}
				}
			}
		}

		private void checkEnableBombHouse() {
			if (!mEnableBombHouse) {
				int column = getTileIndexX(getX(), 0);
				int row = getTileIndexY(getY(), 0);
				// Check if the crab in or out of the distance
				if (Math.abs(column - mLastBombHouseColumn) >= 1
						|| Math.abs(row - mLastBombHouseRow) >= 1) {
					mEnableBombHouse = true;
				}
			} else {
				if (!isBombHouseFirst) {
					int column = getTileIndexX(getX(), 0);
					int row = getTileIndexY(getY(), 0);
					if (Math.abs(column - mLastBombHouseColumn) >= 1
							|| Math.abs(row - mLastBombHouseRow) >= 1)
						isBombHouseFirst = true;
				}
			}
		}

		/**
		 * Show the bomb house hint once when the crab enters the bomb house
		 * 
		 * @param row
		 * @param column
		 */
		private void checkInBombHouse(int row, int column) {
			if (mEnableBombHouse && isBombHouseFirst) {
				String hint = "";
				if (mSpriteCrab.isBombMode) {
					hint = mContext
							.getResources()
							.getString(R.string.str_hint_bombhouse_bomb_mode);
				} else {
					hint = String
							.format(mContext
									.getResources()
									.getString(
											R.string.str_hint_chicken_condition_to_bombhouse),
									mValuableEntity[row][column].mData);
				}
				showHint(hint);
				isBombHouseFirst = false;
				mEnableBombHouse = false;
				mLastBombHouseRow = row;
				mLastBombHouseColumn = column;
			}

		}

		private void checkEnableFarm() {
			if (!mEnableFarm) {
				int column = getTileIndexX(getX(), 0);
				int row = getTileIndexY(getY(), 0);
				if (Math.abs(column - mLastFarmColumn) >= 1
						|| Math.abs(row - mLastFarmRow) >= 1) {
					mEnableFarm = true;
				}
			} else {
				if (!isBackHomeFirst) {
					int column = getTileIndexX(getX(), 0);
					int row = getTileIndexY(getY(), 0);
					if (Math.abs(column - mLastFarmColumn) >= 1
							|| Math.abs(row - mLastFarmRow) >= 1)
						isBackHomeFirst = true;
				}
			}
		}


		private void checkEnableDig() {
			if (!mEnableDig) {
				int column = getTileIndexX(this.getX(), 0f);
				int row = getTileIndexY(this.getY(), 0f);
				if (Math.abs(column - mLastDigColumn) >= 1
						|| Math.abs(row - mLastDigRow) >= 1) {
					mEnableDig = true;
				}
			} else if (!isDigFirst) {
				int column = getTileIndexX(this.getX(), 0f);
				int row = getTileIndexY(this.getY(), 0f);
				if (Math.abs(column - mLastDigColumn) >= 1
						|| Math.abs(row - mLastDigRow) >= 1) {
					isDigFirst = true;
				}
			}
		}

		private void setDigPile(int pRow, int pColumn) {
			if (isDigMode && mEnableDig) {
				mEnableDig = false;
				mVelocityX = 0;
				mVelocityY = 0;

				isDigging = true;
				isDigFirst = true;

				mLastDigRow = pRow;
				mLastDigColumn = pColumn;

				float x2 = pColumn * CommonConst.MAP_TILE_WIDTH;
				float y2 = pRow * CommonConst.MAP_TILE_HEIGHT;
				this.setPosition(x2 + CommonConst.MAP_TILE_WIDTH / 2f
						- (this.mWidth / 2), y2
						+ CommonConst.MAP_TILE_HEIGHT / 2f
						- (this.mHeight / 2));

				mLastVelocityX = -1;
				mLastVelocityY = -1;
				xLastSpeed = -1;
				yLastSpeed = -1;

				this.animate(new long[] { 100, 100, 100, 100, 100 }, 19, 23,
						true);

				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
					mContext.mResource.playSound(
							Resource.SOUNDTURE.SOUND_CHICKEN_DIG, 4);
				}
			}
		}

		private void setInFarm(int pRow, int pColumn) {
			if (mChicks.size() <= 0) {
				if (mEnableFarm && isBackHomeFirst) {
					String msg = mContext.getResources().getString(
							R.string.str_hint_no_chicken_back_home);
					showHint(msg);
					isBackHomeFirst = false;
					mEnableFarm = false;
					mLastFarmRow = pRow;
					mLastFarmColumn = pColumn;
				}
			} else {

				if (mEnableFarm) {
					mEnableFarm = false;
					mVelocityX = 0;
					mVelocityY = 0;

					isGetFarm = true;
					mChickesCountToHome = mChicks.size();

					mLastFarmRow = pRow;
					mLastFarmColumn = pColumn;

					float x2 = pColumn * CommonConst.MAP_TILE_WIDTH;
					float y2 = pRow * CommonConst.MAP_TILE_HEIGHT;
					this.setPosition(x2 + CommonConst.MAP_TILE_WIDTH / 2f
							- (this.mWidth / 2), y2
							+ CommonConst.MAP_TILE_HEIGHT / 2f
							- (this.mHeight / 2));

					mLastVelocityX = -1;
					mLastVelocityY = -1;
					xLastSpeed = -1;
					yLastSpeed = -1;
				}
			}
		}

		private void setInNest(int pType, int pRow, int pColumn) {

			if (mGetEggCount[pType] <= 0) {
				if (mEnableBreeding && isToNestFirst) {
					String msg = "";
					switch (pType) {
					case 0:
						msg = mContext.getResources().getString(
								R.string.str_hint_no_eggs_to_nest_white);
						break;
					case 1:
						msg = mContext.getResources().getString(
								R.string.str_hint_no_eggs_to_nest_blue);
						break;
					case 2:
						msg = mContext.getResources().getString(
								R.string.str_hint_no_eggs_to_nest_green);
						break;
					case 3:
						msg = mContext.getResources().getString(
								R.string.str_hint_no_eggs_to_nest_red);
						break;
					}
					showHint(msg);
					isToNestFirst = false;
					mEnableBreeding = false;
					mLastBreedingRow = pRow;
					mLastBreedingColumn = pColumn;

				}
			} else {

				if (mEnableBreeding) {
					mVelocityX = 0;
					mVelocityY = 0;

					mBreedType = pType;
					isBreeding = true;

					mEnableBreeding = false;
					isPower = false;

					mLastBreedingRow = pRow;
					mLastBreedingColumn = pColumn;

					this.mRotation = 0f;
					this.setAlpha(1.0f);
					this.clearShapeModifiers();
					this.stopAnimation();
					this.animate(new long[] { 200, 200 }, 6, 7, true);

					float x2 = pColumn * CommonConst.MAP_TILE_WIDTH;
					float y2 = pRow * CommonConst.MAP_TILE_HEIGHT;
					this.setPosition(x2 + CommonConst.MAP_TILE_WIDTH / 2f
							- (this.mWidth / 2), y2
							+ CommonConst.MAP_TILE_HEIGHT / 2f
							- (this.mHeight / 2));

					showGetEgg(pType, x2, y2);

					mLastVelocityX = -1;
					mLastVelocityY = -1;
					xLastSpeed = -1;
					yLastSpeed = -1;
				}
			}
		}

		private void checkInNest() {
			if (isBreeding) {
				if (mBreedFirst) {
					mBreedDuration = System.currentTimeMillis();
					mBreedFirst = false;
				}
				if (System.currentTimeMillis() - mBreedDuration >= 1000) {
					mBreedDuration = System.currentTimeMillis();

					if (mGetEggCount[mBreedType] > 0) {
						setBreedChick(mBreedType);
					} else {
						setBreedingOver();
					}

				}
			}
		}

		private void checkPutBombMode() {
			if (isPutBomb) {
				if (mPutBombFirst) {
					mRemainPutBombTimes = 1;
					mPutBombDuration = System.currentTimeMillis();
					mPutBombFirst = false;
				}
				if (System.currentTimeMillis() - mPutBombDuration >= 800) {
					mPutBombDuration = System.currentTimeMillis();
					mRemainPutBombTimes -= 1;
					if (mRemainPutBombTimes <= 0) {
						mPutBombFirst = true;
						isPutBomb = false;

						mLastVelocityX = -1;
						mLastVelocityY = -1;
						checkPutDownBomb();
					}
				}
			}
		}

		private void checkDigPile() {
			if (isDigMode && isDigging) {
				if (mDigFirst) {
					mRemainDigTimes = 2;
					mDigDuration = System.currentTimeMillis();
					mDigFirst = false;
				}
				if (System.currentTimeMillis() - mDigDuration >= 1000) {
					mDigDuration = System.currentTimeMillis();
					mRemainDigTimes -= 1;
					if (mRemainDigTimes <= 0) {
						this.stopAnimation();
						this.animate(new long[] { 200, 200 }, 1, 2, true);
						isDigMode = false;
						isDigging = false;
						mDigFirst = true;

						if (mValuableEntity[mLastDigRow][mLastDigColumn] != null) {
							mValuableEntity[mLastDigRow][mLastDigColumn]
									.removeSprite();
							mValuableEntity[mLastDigRow][mLastDigColumn] = null;
						}

						Position position = getRandomPosition(mLastDigRow,
								mLastDigColumn);

						doCreateRandomObj(position.row, position.column);
					}
				}
			}
		}

		public void setBreedingOver() {
			this.isBreeding = false;

			mBreedFirst = true;
			disableGetEggsShow(mBreedType);

			this.stopAnimation();
			this.animate(new long[] { 200, 200 }, 1, 2, true);
		}

		public void setDiggingOver() {
			this.isDigging = false;

			mDigFirst = true;

			mLastVelocityX = -1;
			mLastVelocityY = -1;
		}

		public void setLeaveFarm() {
			isGetFarm = false;
		}

		public void updateLinkedChick() {
			if (isGetFarm
					|| this.getVelocityX() != 0 
					|| this.getVelocityY() != 0) {
				int column = getTileIndexX(this.getX(), 0f);
				int row = getTileIndexY(this.getY(), 0f);
				if (mLastRow != row || mLastColumn != column) {
					if (mPosition.size() < mChicks.size() + 3) {
						mPosition.addFirst(new Position(row, column));
						mLastColumn = column;
						mLastRow = row;
					}
					if (mPosition.size() >= mChicks.size() + 2) {
						mPosition.removeLast();
					}
				}
			}
		}

		private void checkLinked() {
			if (checkUnlinkedChick()) {
				int mCrabColumn = getTileIndexX(this.getX(), 0f);
				int mCrabRow = getTileIndexY(this.getY(), 0f);
				ArrayList<Chick> linked = new ArrayList<Chick>();
				for (int i = 0; i < mUnlinkedChicks.size(); i++) {
					Chick chick = mUnlinkedChicks.get(i);
					if (chick != null) {
						int mChickRow = chick.getCurrentRow();
						int mChickColumn = chick.getCurrentColumn();
						if (Math.abs(mCrabRow - mChickRow) <= 1
								&& mCrabColumn == mChickColumn	
								|| Math.abs(mCrabColumn - mChickColumn) <= 1
								&& mCrabRow == mChickRow) {
							chick.isLinked = true;
							chick.mLinkindex = mChicks.size();
							mChicks.add(chick);
							linked.add(chick);
						}
					}
				}
				mUnlinkedChicks.removeAll(linked);
			}
		}

		private boolean checkUnlinkedChick() {
			return mUnlinkedChicks.size() > 0;
		}

		private void setUnlink(int pIndex) {
			if (mChicks.size() > pIndex) {
				ArrayList<Chick> mUnlinked = new ArrayList<Chick>();
				for (int i = pIndex + 1; i < mChicks.size(); i++) {
					Chick chick = mChicks.get(i);
					if (chick != null) {
						chick.isLinked = false;
						chick.clearShapeModifiers();
						chick.stopAnimation();
						chick.setRotation(0f);
						chick.setVelocity(0, 0);
						
						mUnlinked.add(chick);
						mUnlinkedChicks.add(chick);
					}
				}
				mChicks.removeAll(mUnlinked);
			}
		}

		private void setInvincible() {
			isInvincible = true;
			mInvincibleDuration = System.currentTimeMillis();
			// Pulses alpha 1.0 to 0.2 and back, 0.2 s each way, until checkInitialInvincible clears
			// it.
			this.addShapeModifier(new LoopShapeModifier(
					new SequenceShapeModifier(new AlphaModifier(0.2f, 1.0f,
							0.2f), new AlphaModifier(0.2f, 0.2f, 1.0f))));
		}

		protected void onPositionChanged() {

			if (isEnable && !isDead) {
				checkCollides();
			}

			super.onPositionChanged();
		}

		protected void onManagedUpdate(float pSecondsElapsed) {
			if (isEnable) {

				if (PortConst.enableGameNightMode) {
					setNightPicPosition();
				}

				if (!isDead) {

					checkInitialInvincible();

					checkIsPowerful();

					checkLinked();

					updateLinkedChick();

					checkEnableBreeding();

					checkEnableFarm();

					checkEnableBombHouse();
					checkEnableDig();

					checkInNest();
					checkPutBombMode();
					checkDigPile();

					checkOutSide();

					setRotate();

				} else {
					if (!isGameOver) {
						checkCrabDead();
					}
				}
			}

			// Cap the elapsed time so a long frame does not move the crab too far
			if (pSecondsElapsed > mEntityUpdateLimitedTime) {
				super.onManagedUpdate(mEntityUpdateLimitedTime);
			}else{
				super.onManagedUpdate(pSecondsElapsed);
			}
		}

		private void checkInitialInvincible() {
			if (isInvincible) {
				if (mCrabFirst) {
					mRemainTimes = 1;
					mDeadDuration = System.currentTimeMillis();
					mCrabFirst = false;
				}
				if (System.currentTimeMillis() - mDeadDuration >= 1000) {
					mDeadDuration = System.currentTimeMillis();
					mRemainTimes -= 1;
				}

				if (mRemainTimes < 0) {
					this.clearShapeModifiers();
					this.setAlpha(1.0f);
					isInvincible = false;
					mCrabFirst = true;
				}
			}
		}

		private void checkCrabDead() {
			if (mCrabFirst) {
				mRemainTimes = 1;
				mDeadDuration = System.currentTimeMillis();
				mCrabFirst = false;
			}
			if (System.currentTimeMillis() - mDeadDuration >= 1000) {
				mDeadDuration = System.currentTimeMillis();
				mRemainTimes -= 1;
			}

			if (mRemainTimes < 0) {
				loadGameOverTips();
				mCrabFirst = true;
				isGameOver = true;
			}
		}

		private void checkIsPowerful() {
			if (isPower || isSpeedPower) {
				if (mVelocityX != 0) {
					mVelocityX = (mVelocityX > 0) ? mTiledMapScale
							* Const.CRAB_NORMAL_SPEED * 2
							: mTiledMapScale * -Const.CRAB_NORMAL_SPEED
									* 2;
				} else if (mVelocityY != 0) {
					mVelocityY = (mVelocityY > 0) ? mTiledMapScale
							* Const.CRAB_NORMAL_SPEED * 2
							: mTiledMapScale * -Const.CRAB_NORMAL_SPEED
									* 2;
				}

				if (mFirst) {
					mRemainPowerTimes = 6;
					mPowerUpdate = System.currentTimeMillis();
					this.clearShapeModifiers();
					float startAlpha = isPower ? 1.0f : 0.8f;
					float endAlpha = isPower ? 0.2f : 0.4f;
					this.addShapeModifier(new LoopShapeModifier(
							new SequenceShapeModifier(new AlphaModifier(0.2f,
									startAlpha, endAlpha), new AlphaModifier(
									0.2f, endAlpha, startAlpha))));
					mFirst = false;
				}

				if (System.currentTimeMillis() - mPowerUpdate >= 1000) {
					mPowerUpdate = System.currentTimeMillis();
					mRemainPowerTimes -= 1;
				}
				if (mRemainPowerTimes < 0) {
					isPower = false;
					isSpeedPower = false;
					mFirst = true;
					this.clearShapeModifiers();
					this.setAlpha(1.0f);

					if (mVelocityX != 0) {
						mVelocityX = (mVelocityX > 0) ? mTiledMapScale
								* Const.CRAB_NORMAL_SPEED : mTiledMapScale
								* -Const.CRAB_NORMAL_SPEED;
					} else if (mVelocityY != 0) {
						mVelocityY = (mVelocityY > 0) ? mTiledMapScale
								* Const.CRAB_NORMAL_SPEED : mTiledMapScale
								* -Const.CRAB_NORMAL_SPEED;
					}

					if (!isPutBomb) {
						this.animate(new long[] { 200, 200 }, 0, 1, true);
					}

					mLastVelocityX = -1;
					mLastVelocityY = -1;

				}
			}

		}

		private void setGetPower() {
			isDigMode = false;
			isDigging = false;
			mDigFirst = true;
			mFirst = true;
			isPower = true;
			mPowerUpdate = System.currentTimeMillis();
			this.stopAnimation();
			this.setCurrentTileIndex(4);
		}

		private void setGetSpeedPower() {
			mFirst = true;
			isSpeedPower = true;
			mPowerUpdate = System.currentTimeMillis();
			this.setAlpha(0.8f);
		}

		private void setRotate(){
			if(isStatic()){
				//没有动画
				if(isBreeding || isDigging || isPutBomb){
					if(mRotation !=0){
						mRotation = 0;
					}
				}else{
					if(mRotation !=0){
						mRotation = 0;	
					}
					if(isAnimationRunning()){
						stopAnimation();
					}
					if(isBombMode){
						setCurrentTileIndex(9);
					}else if(isDigMode){
						setCurrentTileIndex(15);
					}else if(isPower){
						setCurrentTileIndex(4);
					}else{
						setCurrentTileIndex(0);
					}
				}
			}else{
		
				if(mVelocityX != 0){
					//crab朝哪里于哪个方向移动
					if(isBombMode){
						mFirstIndex = mVelocityX > 0 ? 9 : 11;
						mLastIndex = mVelocityX > 0 ? 10 : 12;
					}else if(isDigMode){
						mFirstIndex = mVelocityX > 0 ? 15 : 17;
				        mLastIndex = mVelocityX > 0 ? 16 : 18;
					}else{
						mFirstIndex = mVelocityX > 0 ? 0 : 2;
						mLastIndex = mVelocityX > 0 ? 1 : 3;
					}
			    	mAngle = 0.0f;
			    	if(mVelocityX != mLastVelocityX){
			    		//重设角度
			    		mRotation = mAngle;
			    		if(isPower){
			    			mFirstIndex = mVelocityX > 0 ? 4 : 5;
			    			if(getCurrentTileIndex() != mFirstIndex){
			    				//更换图片
								setCurrentTileIndex(mFirstIndex);
			    			}
			    		}else{
			    			animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
			    		}
			    		//用以区分方向
			    		mLastVelocityY = 0;
			    	}
			        //使用mVelocityX来判断当前移动风向
		    		mLastVelocityX = mVelocityX;
				}else if(mVelocityY != 0){
					//判断是哪一个方向移动
					if(isBombMode){
						mFirstIndex = 9;
			        	mLastIndex = 10;
					}else if(isDigMode){
						mFirstIndex = 15;
			        	mLastIndex = 16;
					}else{
						mFirstIndex = 0;
			        	mLastIndex = 1;
					}
			    	mAngle = mVelocityY > 0 ? 90.0f : -90.0f;
			    	if(mVelocityY != mLastVelocityY){
			    		mRotation = mAngle;
			    		if(isPower){
			    			mFirstIndex = 4;
			    			if(getCurrentTileIndex() != mFirstIndex){
								//更换图片
								setCurrentTileIndex(mFirstIndex);
			    			}
			    		}else{
			               animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
			    		}
			    		mLastVelocityX = 0;
			    	}
					mLastVelocityY =mVelocityY;
				}
			}
		}
		
		private void checkCollides(){
			//注意确保X,Y移动一个格子，这样当撞上障碍物的时候，才能够比较清晰快速了解撞上哪个障碍物
			float px = -1, py = -1;
			int tileX = getTileIndexX(mX, getVelocityX());
			int tileY = getTileIndexY(mY, getVelocityY());
			if(mVelocityX > 0){
				if(tileX + 1 <= BORDER_RIGHT && mHasBlock[tileY][tileX + 1] == 1){
					mVelocityX = 0;//最终导致无法移动
					px = tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst. MAP_TILE_HEIGHT;
				}
			}else if(mVelocityX < 0){
				if(tileX - 1 >= BORDER_LEFT && mHasBlock[tileY][tileX - 1] == 1){
					mVelocityX = 0;
					px = tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst. MAP_TILE_HEIGHT;
				}
			}else if(mVelocityY > 0){
				if(tileY + 1 <=BORDER_DOWN  && mHasBlock[tileY + 1][tileX ] == 1){
					mVelocityY = 0;
					px= tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst.MAP_TILE_HEIGHT;
				}
			}else if(mVelocityY < 0){
				if(tileY - 1 >= BORDER_UP && mHasBlock[tileY - 1][tileX ] == 1){
					mVelocityY = 0;
					px= tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst.MAP_TILE_HEIGHT;
				}
			}
			if(px >= 0 && py >= 0){
				setPosition(CommonConst.MAP_TILE_WIDTH/2.0f + px - mWidth / 2,
						CommonConst.MAP_TILE_HEIGHT/2.0f + py - mHeight / 2);
				//强制更新设置
				mLastVelocityY = -1;
				mLastVelocityX = -1;
			}
		}
		
		private void checkOutSide(){
			if(getTileIndexX(mX, getVelocityX()) < BORDER_LEFT && mVelocityX < 0){
				mX = CommonConst.MAP_WIDTH - CommonConst.MAP_TILE_WIDTH * 1.2f;
			}else if(getTileIndexX(mX, getVelocityX()) > BORDER_RIGHT && mVelocityX > 0){
				mX = CommonConst.MAP_TILE_WIDTH * 0.2f;
			}else if(getTileIndexY(mY, getVelocityY()) < BORDER_UP && mVelocityY < 0){
				mY = CommonConst.MAP_HEIGHT - CommonConst.MAP_TILE_HEIGHT * 1.2f;
			}else if(getTileIndexY(mY, getVelocityY()) > BORDER_DOWN && mVelocityY > 0){
				mY = CommonConst.MAP_TILE_HEIGHT * 0.2f;
			}
		}
	}

	/**
	 * 道具
	 */
	
	private class Prop{
		//数量
		private int mPropCount = 10;
		public Sprite mSpriteProp = null;
		
		public int mType = -1;


		private ChangeableText mTextPropCount;
		private TextureRegion mTextureRegion;

		//挂载在哪个Scene上
		private Scene mScene;
		public int mLayer;

		private float mX;
		private float mY;


		public Prop(int pType, float pX, float pY, TextureRegion pTextureRegion,Scene pScene, int pLayer) {
			mTextureRegion = pTextureRegion;
			mScene = pScene;
			mLayer = pLayer;
			mX = pX;
			mY = pY;
			mType = pType;
			mPropCount = mPropInfoTable.mPropInformations.get(mType).getCount();
		}
		/**
		 * 在mScene上绘制
		 */
		public void create(){
		
			mSpriteProp = new Sprite(mX, mY, mTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE,mTextureRegion){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						doCreateProp(Prop.this.mType);
					}
					return false;
				}


			};
			mTextPropCount = new ChangeableText(0, 0, mFontHud, String.valueOf(mPropCount), 2);
			mTextPropCount.setPosition(mSpriteProp.getX() + mSpriteProp.getWidth() - mTextPropCount.getWidth() - 10 * CommonConst.RALE_SAMALL_VALUE,  mSpriteProp.getY() + mSpriteProp.getHeight() - mTextPropCount.getHeight()- 5 * CommonConst.RALE_SAMALL_VALUE);
			mScene.getLayer(mLayer).addEntity(mSpriteProp);
			mScene.registerTouchArea(mSpriteProp);
			mScene.getLayer(mLayer + 1).addEntity(mTextPropCount);
		}

		private void reducePropCount(){
			mPropCount--;
			mTextPropCount.setText(String.valueOf(mPropCount));
			mPropInfoTable.mPropInformations.get(mType).setCount(mPropCount);
		}
		
		public void destroy(){
			//需要设置为隐藏
			mScene.unregisterTouchArea(mSpriteProp);
			mSpriteProp.setVisible(false);
			mSpriteProp.clearShapeModifiers();
			mSpriteProp.setPosition(0, 0);
			
		}
	}
	
	//小鸡
	private class Chick extends AnimatedSprite{
		//跟随小鸡
		private boolean isLinked = true;
		private float mAngle = 0.0f; 
		private int mFirstIndex;
		private int mLastIndex;
		private Direction  mDirection = Direction.STOP;
		private Direction  mLastDirection = Direction.STOP;
		public int mLinkindex = 0;
		//Chick前面的一个的列和行
		public int mForeRow;
		public int mForeColumn;
		//当前的列和行
		public int mCurrentRow;
		public int mCurrentColumn;
		
		//标识鸡的类型
		public int mType = -1;
		
		public Chick(float pX, float pY,float pTileWidth,float pTileHeight,
				TiledTextureRegion pTiledTextureRegion, int pLinkindex, int pType){
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mLinkindex = pLinkindex;
			mType = pType;
			
		}
		
		boolean isOutSide = false;
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
		  if(isLinked && !mSpriteCrab.isBreeding){
			 move();
		  }
		  setRotate();
		  checkOutSide();
		  super.onManagedUpdate(pSecondsElapsed);
		}
		//获取当前所在行
		private int getCurrentRow(){
			return getTileIndexY(getY(), 0);
		}
		
		//获取当前所在列
		private int getCurrentColumn(){
			return getTileIndexX(getX(), 0);
		}
		
		//移动小鸡
		public void move(){
			if(mSpriteCrab.isStatic() && !isGetFarm){
				mDirection = Direction.STOP;
			}else{
				if(mLinkindex < mSpriteCrab.mPosition.size() && mLinkindex + 1 < mSpriteCrab.mPosition.size())
				{
					mForeRow = mSpriteCrab.mPosition.get(mLinkindex).row;
					mForeColumn = mSpriteCrab.mPosition.get(mLinkindex).column;
					mCurrentRow = mSpriteCrab.mPosition.get(mLinkindex+1).row;
					mCurrentColumn = mSpriteCrab.mPosition.get(mLinkindex+1).column;
					if(!(mCurrentRow == mForeRow && mCurrentColumn == mForeColumn)){
						if(mCurrentColumn == mForeColumn){
							//向上下移动
							if(mForeRow > mCurrentRow){
								if(mForeRow - mCurrentRow < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.DOWN;
								}else{
									isOutSide = true;
									mDirection = Direction.UP;
								}
							}else if(mCurrentRow > mForeRow){
								if(mCurrentRow - mForeRow < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.UP;
								}else{
									isOutSide = true;
									mDirection = Direction.DOWN;
								}
							}
						}else if(mForeRow == mCurrentRow){
							//左右移动
							if(mForeColumn > mCurrentColumn){
								if(mForeColumn - mCurrentColumn < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.RIGHT;
								}else{
									isOutSide = true;
									mDirection = Direction.LEFT;
								}
							}else if(mCurrentColumn > mForeColumn){
								if(mCurrentColumn - mForeColumn < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.LEFT;
								}else{
									isOutSide = true;
									mDirection = Direction.RIGHT;
								}
							}
						}
					}
				}
			}
		}
		
		private void setPositionByIndex(int pRow,int pColumn){
			float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - getWidth() / 2;
			float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - getHeight() / 2;
			setPosition(px, py);
		}
		
		private void updatePosition(int pTargetRow,int pTargetColumn){
			//移动到指定点,增加移动的定时器
			float time = 0.0f;
			if(!mSpriteCrab.isPower){
				time = 0.5f * mTiledMapScale;
				if(mLinkindex == 0){
					//最前面鸡纠结运行
					time = 0.6f*mTiledMapScale;
				}
			}else{
				time = 0.2f * mTiledMapScale;
				if(mLinkindex == 0){
					//最前面鸡纠结运行
					time = 0.3f*mTiledMapScale;
				}
			}
			clearShapeModifiers();
			float targetX = pTargetColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - mWidth / 2; 
			float targetY = pTargetRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - mHeight / 2;
			addShapeModifier(new MoveModifier(time, getX(), targetX, getY(), targetY));
		}
		
		
		private void setRotate(){
			//切换方向
			if(mLastDirection != mDirection){
				mLastDirection = mDirection;
					switch (mDirection) {
					case UP:
						mFirstIndex = 0;
						mLastIndex = 1;
				    	mAngle = -90.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case DOWN:
						mFirstIndex = 0;
						mLastIndex = 1;
				    	mAngle = 90.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case LEFT:
						mFirstIndex = 2;
						mLastIndex = 3;
				    	mAngle = 0.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case RIGHT:
						mFirstIndex = 0;
						mLastIndex = 1;
				    	mAngle = 0.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case STOP:
						if(isAnimationRunning()){
							//重设角度
							mRotation = 0.0f;
							//结束动画
							stopAnimation();
							if(mSpriteCrab.getCurrentTileIndex() < 4 && mSpriteCrab.isStatic()){
								setCurrentTileIndex(mSpriteCrab.getCurrentTileIndex());
							}
						}
						break;
					default:
						break;
					}
				
			}
		}
		
		private void checkOutSide(){
			if(isOutSide){
				//重生小鸡
				isOutSide = false;
				mForeRow = mSpriteCrab.mPosition.get(mLinkindex).row;
				mForeColumn = mSpriteCrab.mPosition.get(mLinkindex).column;
				setDirectPosition(mForeRow,mForeColumn);
			}
		}
		
		private void setDirectPosition(int pTargetRow, int pTargetColumn){
			clearShapeModifiers();
			float targetX = pTargetColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - mWidth / 2; 
			float targetY = pTargetRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - mHeight / 2;
			setPosition(targetX,targetY);
		}
		
	}

	//蛇，按固定间隔切换两帧图片
	private class Snake extends AnimatedSprite{
		private long mUpdateInterVal = 2000L;
		private long mUpdateTileIndex = 0L;
		private boolean isEnable = true;

		public Snake(float pX, float pY,float pTileWidth,float pTileHeight,
				TiledTextureRegion pTiledTextureRegion, long pUpdateInterVal){
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mUpdateTileIndex = System.currentTimeMillis();
			mUpdateInterVal = pUpdateInterVal;
		}

		public void setEnable(boolean isEnable){
			this.isEnable = isEnable;
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			if(isEnable){
				if(System.currentTimeMillis() - mUpdateTileIndex >= mUpdateInterVal){
					mUpdateTileIndex = System.currentTimeMillis();
					if(getCurrentTileIndex() == 0){
						setCurrentTileIndex(1);
					}else{
						setCurrentTileIndex(0);
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		}
	}
}
