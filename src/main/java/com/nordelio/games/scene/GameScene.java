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

public class GameScene extends F2FScene  implements ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener{
	
	/***********************关卡和游戏状态***********************/
	public static enum ChildSceneStatus
	{
		UNDIFINE,
		GAME_HELP_DIALOG,
		GAME_START_DIALOG,	  
		GAME_OVER_FAIL,
		GAME_OVER_OK,
		GAME_NEXLLEVEL,
		GAME_PASSALLLEVEL,
		GAME_PASSALLLEVEL_LITE
	}

	private class PropProperty
	{
		public int mNumber = 0;
		public PropProperty(int pNumber)
		{
			mNumber = pNumber;
		}
	}

	private class PropSprite extends AnimatedSprite
	{
		int mRow = 0;
		int mColumn = 0;
		int mType = -1;
		private boolean isEnable = false;
		public PropSprite(int pType, float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion)
		{
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType = pType;
		}
	}

	private String mStrTitleRules;
	private String mStrTileDynamicDialog;
	
	/***********************背景图层相关***************************/
	private int[][] mHasBlock;
	private int[] mStarLevel;
	private int BORDER_DOWN;
	private int BORDER_LEFT;
	private int BORDER_RIGHT;
	private int BORDER_UP;
	/***********************Scene资源***************************/
	private TextureRegion mTRNight;	
	private TextureRegion mTRStartPositon;  //起始点
	/**
	 * Empty until loadTextures fills it from the resource table.
	 */
	private TextureRegion mTRGhost[] = {};  //鬼怪
	private TextureRegion mTRPower;
	private TextureRegion[] mTRProp = new TextureRegion[2]; //0是铲子，1是炸弹包
	private TiledTextureRegion[] mTRPropAnimation = new TiledTextureRegion[2]; ///道具动画0是铲子，1是炸弹包
	
	private TiledTextureRegion mTRCrab;				//螃蟹
	private TiledTextureRegion[] mTTRTurtle; 		//乌龟
	private TiledTextureRegion mTTRPowerStone;   	//能源点
	private TiledTextureRegion mTTRSnake;  			//蛇
	private TiledTextureRegion mTTRSpeedStone;  	//加速
	
	private String captionValue;
	/***********************Scene元件以及动画***************************/ 
	//角色和动物
	private ArrayList<Ghost> mSpriteGhost = new ArrayList<Ghost>(); 	//鬼怪组
	
	private Crab mSpriteCrab;  //螃蟹   
	private Sprite mSpriteNight;
	private Sprite mSpritePower;

	private Sprite mSpriteStartPosition; //起始点
	private ArrayList<GameEntity> mSpriteGold = new ArrayList<GameEntity>(); //金币
	private ArrayList<Snake> mSpriteSnakes = new ArrayList<Snake>(); //蛇组
	private ArrayList<Turtle> mSpriteTurtle = new ArrayList<Turtle>(); //乌龟组
	
	private ArrayList<DynamicDialog> mDynamicDialog = new ArrayList<DynamicDialog>(); 
	private EmptyDialog mEmptyDialog;
	private ContextMenuScene mContextMenuScene;
	public HudMenu mHudMenu;
	
	//道具
	private ArrayList<PropSprite> mProps = new ArrayList<PropSprite>();
	private Prop mPropSpade;
	private Prop mPropExplosive;
	HashMap<String, PropProperty> mPropProperty = new HashMap<String, PropProperty>();
	
	/***********************游戏状态属性****************************/
	public boolean isGameOver = false;
	public boolean isUpdate = true;
	/***********************Scaling/Zooming****************************/
	private boolean isScaleFromRealSize = false;
	private SurfaceScrollDetector mScrollDetector;
	private PinchZoomDetector mPinchZoomDetector;
	private float mPinchZoomStartedCameraZoomFactor;
	
	/******************以Entity和Scene为载体实现game逻辑*****************/
	
	private TMXLayer tmxLayer;     

	private ChangeableText mGetScore;  //得分显示
	
	
	/******************标记Game结束逻辑*****************/
	private boolean mIsSucced ; //通关
	private boolean mIsPallAll; //全部完成

	/******************Game Score*****************/
	private Font mFontHud;
	private Font mFontTextDialogTitle; //ContextMenu 标题
	private Font mFontScoreHint; 
	private Font mFontCaption;
	
	/******************游戏动态参数*****************/
	private float mEntityUpdateLimitedTime = 0.246f;
	private float mCollideLimitDistance = 32; 
	private float mTileIndexLimitScaleX = 0.5f;
	private float mTileIndexLimitScaleY = 0.5f; 
	
	private final float mPowerSpeedRate = 2; //魔法石速率
	
	private float ERROR_VALUE_X = 3.0f;
	private float ERROR_VALUE_Y = 3.0f;
	
	private float mLastSpeedX;
	private float mLastSpeedY;
	
	/******************倒计时*****************/  
	private int REMAIN_TIME = 120;
	/******************分数*****************/
	private int mScore = 0;
	private int mScoreValue = 0;
	
	/******************游戏状态*****************/
	private GameEntity[][] mValuableEntity;
	
	private int level = 0;
	private int subLevel = 0;
	private int insideIndex = 0;
	private int life = -1;
	private int Layer_BGStone = 1;
	private int Layer_Submarine = 2;
	private int Layer_Bubble = 3;
    private int Layer_OutSide = 4;
    
	private TMXTiledMap mTMXTiledMap;
	private String[] mText;
	private Font[] mTextFont;

	private float original_x = 0,original_y = 0;
	public boolean isFirstPlayGame = true ;
	public boolean isTimeLimitedPlaying = false;
	private boolean isChildSceneClick = false;
	float[] sceneTouchdata = new float[5];
	float xLastSpeed = -1;
	float yLastSpeed = -1;
	int mLastGetGoldRow = 0;
	int mLastGetGoldColumn = 0;

	private List<Node> mUnpassList = new LinkedList<Node>();
	
	private int GAME_LIFE = 3;
	public final int TIME_OVER = 0;
	public final int LIFE_OVER = 1;
	
	private Sprite mEggBar;
	private Sprite mChickBar;
	private boolean mMenuBackToUp = false;
	
	private ChangeableText[] mTextEgg = new ChangeableText[4];
	private ChangeableText[] mTextChick = new ChangeableText[4];
	private int[] mXScoreScale = new int[4];
	
	private int[] mGetEggCount = new int[4];//收获获得的蛋数量
	private int[] mTotalEggCount = new int[4];//本关奖励的蛋数量
	private int[] mHuntByBearCount = new int[4];//本关被熊打到的次数
	private int[] mChickPassLevelCount = new int[4];//本关小鸡过的关数
	private int[] mChickToFarmCount = new int[4];//本关回到窝的小鸡数	
	//超级蛋出现的概率
	private int mLastRandomEggType = -1;
	private int[] mRandomBonusEgg = new int[4];
	
	//超级鸟窝出现的概率
	private int mLastRandomNestType = -1;
	private int[] mRandomBonusNest = new int[4];
	private int mRandomBonusGold = 0;
	private TextureRegion mDialogBtn1;
	private TextureRegion mDialogBtn2;
	
	/**
	 * Count format such as "3/10".
	 */
	private final String mFormartChickCount = "%d/%d";
	private ArrayList[] mSpriteGetEggs = new ArrayList[4];
	private ArrayList<BearNest> mBearNests = new ArrayList<BearNest>(); //整个图当中所有的熊窝	
	public class BearNest
	{
		public int mRow;
		public int mColumn;
		private Sprite mSpriteCageChickens;
		private ChangeableText mTextHuntChickens;
		private ArrayList<Chick> mHuntChicks = new ArrayList<Chick>();
		/**
		 * Cage count format such as "= 2".
		 */
		private String mStrCageCount = "= %d";
		public BearNest(int pRow,int pColumn)
		{
			mRow = pRow;
			mColumn = pColumn;
		}
		private void updateHubtChickCount(Chick chick)
		{
		}
		private void setBombBearNest()
		{
		}
	}
	private int mRandomGoldCount = 0;
	private int mRandomEggCount = 0;
	private int mRandomNestCount = 0;
	private int mRandomTotalCount = 0;	
	
	//属性所有的道具
	public PropInformationTable mPropInfoTable = new PropInformationTable();
	private Font mTitleFont;
	private String mTitle;

	private long mUpdateEmptyDialog = 0;
	private boolean isZoom = false;
	
	private boolean isZoomFirst = true;
	private int mRemainZoomTimes = 0;
	
	
	private float mTiledMapScale = 1;
	private int mLastDrawMinRow = 0;
	private int mLastDrawMinColumn = 0;
	private int mCameraWith = 0;
	private int mCameraHeight = 0;
	
	private boolean isFirstUpdateDraw = true;
	private boolean isFirstUpdateBack = true;
	
	private boolean isPassLevel = false;
	private long mPassLevelDelay = 0;

	private boolean isFirstCheckPass = true;
	private int mCheckPassRemain = 0;
	
	private float EGG_SHOW_SCALE_WIDTH = 0.5f;
	private float EGG_SHOW_SCALE_HEIGHT = 0.6f;
	
	boolean isGetFarm = false;
	private int mLastFarmRow = 0;
	private int mLastFarmColumn = 0;
	private int mChickesCountToHome = 0;
	private int mLastBombHouseColumn = 0;
	private int mLastBombHouseRow = 0;
	private int mLastDigColumn = 0;
	private int mLastDigRow = 0;
	private ArrayList<Sprite> mSpriteBombs = new ArrayList<Sprite>();
	private ArrayList<AnimatedSprite> mSpriteExplosion = new ArrayList<AnimatedSprite>();
	private Queue<RemovedObject> removedSpriteList = new LinkedList<RemovedObject>();
	boolean isReplay = false;
	private boolean isCanBeBlown = false;
	private boolean isCanBeDug = false;
	private int mChickenToBombHouseLimit = 0;
	private int mBombHouseCount = 0;
	
	private ArrayList<Chick> mUnlinkedChicks = new ArrayList<Chick>();
	private ArrayList<Chick> mChicks = new ArrayList<Chick>();
	/**
	 * Starts as UNDIFINE until a dialog state is set.
	 */
	private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;
	private boolean isBackToMode = false;
	
	/**
	 * Uses full scale only when the camera exceeds the maximum size in both directions. Otherwise,
	 * or when isScaleFromRealSize is set, the map uses RALE_SAMALL_VALUE.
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
	 * The SmoothCamera's maximum velocity is set to the map size, so it can cross the whole map in
	 * about a second. The bounds keep the view inside the map.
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
	 * Redraws only the tiles the camera has uncovered. The first call draws the whole map. Later
	 * calls do work only when the camera's top-left tile has changed.
	 */
	private void updateDraw()
	{
	    // The first pass covers every row 0..MAP_ARRAY_Y and every column 0..MAP_ARRAY_X, so the
	    // starting view is complete wherever the camera sits.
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
	    	
	    	// Nothing is redrawn while the camera stays inside the same top-left tile, so small
	    	// scrolls cost nothing.
	    	if(mLastDrawMinRow != pMinRow || mLastDrawMinColumn != pMinColumn)
	    	{
	    		int minColumn = 0;
	    		int maxColumn = 0;
	    		// The column range spans both the old and the new window, clipped to the map
	    		// width. Example: last min column 3, new 5, mCameraWith 10 gives columns 3..15, or
	    		// fewer near the right edge.
	    		if(pMinColumn > mLastDrawMinColumn)
	    		{
	    			minColumn = mLastDrawMinColumn;
	    			maxColumn = pMinColumn + mCameraWith;
	    			if(maxColumn > CommonConst.MAP_ARRAY_X)
	    				maxColumn = CommonConst.MAP_ARRAY_X;
	    		}
	    		else
	    		{
	    			minColumn = pMinColumn;
	    			maxColumn = mLastDrawMinColumn + mCameraWith;
	    			if(maxColumn > CommonConst.MAP_ARRAY_X)
	    				maxColumn = CommonConst.MAP_ARRAY_X;
	    		}
	    		
	    		int minRow = 0;
	    		int maxRow = 0;
	    		// Rows follow the same rule as columns, using mCameraHeight and clipping at
	    		// MAP_ARRAY_Y.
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
	    		
	    		// updateCamera takes rows first, then columns.
	    		updateCamera(minRow,maxRow,minColumn,maxColumn);
	    		// The last-drawn corner is stored only after drawing, so the next move measures
	    		// from what is actually on screen.
	    		mLastDrawMinColumn = pMinColumn;
	    		mLastDrawMinRow = pMinRow;
	    	}
	    }

	}
	
	/**************Load 资源******************/
	public GameScene(F2FGameActivity pContext){
		// Resets the global game-over flag before anything loads, so a new scene does not start
		// out already over.
		super(5,pContext);
		
		CommonConst.IS_GAMEOVER = false;
		
		level = mContext.getMGameInfo().getMLevelIndex();
	    subLevel = mContext.getMGameInfo().getMSubLevelIndex();
	    insideIndex = mContext.getMGameInfo().getMInsideIndex();
	    
		// Resources load first, then the scene's touch handling, then the game starts.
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

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
		// The drag is divided by the zoom factor so content follows the finger at any zoom. At
		// zoom 2, a 20 px drag moves the center 10 units. The sign is negated so the map moves
		// with the finger, not against it.
		float zoomFactor = ((SmoothCamera) mContext.getEngine().getCamera()).getZoomFactor();
		((SmoothCamera) mContext.getEngine().getCamera()).offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
		
	}
	
	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent) {
		// The HUD is disabled and the base zoom recorded only when no child scene is open.
		if(!hasChildScene())
		{
			disableHud();
			mPinchZoomStartedCameraZoomFactor = ((SmoothCamera) mContext.getEngine().getCamera()).getZoomFactor();
		}
	}

	/**
	 * The pinch factor is relative to the zoom captured when the pinch started, not to the
	 * previous event. Start 1.5 with pinch 2 gives 3, so the zoom does not compound across events.
	 */
	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {
		if(!hasChildScene())
		{
			((SmoothCamera) mContext.getEngine().getCamera()).setZoomFactor(this.mPinchZoomStartedCameraZoomFactor * pZoomFactor);
		}
	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {
		// Ending a pinch opens the empty dialog as a child scene. Because of that, hasChildScene
		// blocks further pinches until updateZoomTime closes it.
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
     * Countdown that ends a zoom session. The first call arms it at 5. Each later call at least
     * 1000 ms after the previous decrement lowers it by one. The session closes when it drops
     * below 0, roughly six seconds after arming. It advances only while it is being called, and
     * does nothing once the game is over.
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
		    	
		    	// Closing clears the child scene, re-enables the HUD, resets the zoom to 1 and
		    	// re-arms isZoomFirst, so the next pinch starts a fresh countdown.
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
    
	@Override
	public void loadScene() {
		if(PortConst.enablePinchZoom)
		{
			// mEmptyDialog and the detectors exist only when pinch zoom is enabled.
			mEmptyDialog = new EmptyDialog(1,mContext.getEngine().getCamera());
			this.mScrollDetector = new SurfaceScrollDetector(this);
			// mPinchZoomDetector stays null when multitouch is unsupported or its constructor
			// throws. Any use of it has to handle null.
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
	
	private void loadResources(){
		// Runs first so mTiledMapScale is set before the rest of loading.
		loadSceneSize();
			loadTextures();
		loadFont();
		loadStringsFromXml();
			loadTmxTiledMap();
		loadHelpPreferences();
		loadPropInfo();
		Const.Type.loadScore();
	}
	
	private void loadPropInfo()
	{
		
	}
	
	/**
	 * Help is shown only once. The global flag is copied, then cleared, so later scenes in the
	 * same run skip it. The updated state is then passed to setGameInfo.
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
		mStrTileDynamicDialog = res.getString(R.string.str_tips);
	}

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
	}
	
	public HUD getHud(){
		return mHudMenu.mHud;
	}

}
