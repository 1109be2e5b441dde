/*
 * Builds and runs the screen that lists the levels of the current game mode as a paged grid of
 * tiles, ten to a page, with a back button, page dots, previous and next buttons and, in gold
 * mode, a gold counter. The constructor loads textures, level records and counts, lays out every
 * tile so that later pages reuse the first page's ten slots, then creates the buttons and shows
 * the current page through updateStatus. Touches arrive through handleTouchEvent, where a short
 * horizontal move is a tap and a longer one flips the page. A tap on a tile opens a gold purchase
 * dialog, starts an SMS step that checkSMSStatus polls each frame, or switches the activity to the
 * game.
 */
package com.nordelio.games.common.scene;

import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FVector;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.SubLevelUnit;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.res.SMSConst;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SubLevelScene extends F2FScene{

	/**
	 * Time of the last countdown step, read only in the update handler.
	 */
	private long gameupdateTime;
	/**
	 * True until the first update frame, which then starts the countdown.
	 */
	private boolean isRemainTimeFirst = true;
	/**
	 * Countdown steps left before taps are accepted; the first frame overwrites the 120 with 1, so
	 * a single 200 ms step is enough.
	 */
	private int remainTime = 120;
	/**
	 * While true, handleTouchEvent ignores every ACTION_UP, so neither taps nor swipes act; the
	 * countdown clears it and backToMenu sets it again.
	 */
	private boolean isMove = true;

	/**
	 * Set once the countdown ends, after which the update handler only polls the SMS state.
	 */
	private boolean mEnableOprate = false;
	/**
	 * Outcome of the last gold check, read when the dialog's OK button is pressed; nothing resets
	 * it afterwards.
	 */
	private EnableLevelStatus mBuyStatus = EnableLevelStatus.UNDIFINE;
	
	//载入场景相关
	private final int Layer_Zero = 0;
	/**
	 * Number, star and score entities go on this layer, above the tiles on layer zero.
	 */
	private final int Layer_One = 1;
	
	/**
	 * Row of the mode's level table; nothing in this class changes it, so it stays 0.
	 */
	private int sublevel = 0;
	private String format_score;
	
	private int insideLevelCount = 0;
	private Sprite[] mSpriteSubLevels;
	private SubLevelUnit[] mLevelProperty;//小级别的一些参数解释信息
	/**
	 * Screen slots of the first page's ten tiles; a tile on a later page takes slot i % 10, so
	 * every page shows its tiles at the same spots.
	 */
	private float[][] mPosition = new float[10][2];
	/**
	 * Tiles per row; it keeps 4 only if the width check in initializeSubLevelInfo never overflows.
	 */
	private int columnCount = 4;
	
	/**
	 * Per-level records (open flag, stars, best score) indexed like the tiles; must hold at least
	 * insideLevelCount entries.
	 */
	private ArrayList<LevelEntity> levelList = new ArrayList<LevelEntity>();
	
	//增加相关的关卡到成就
	public AllGameShareTable mF2FShareTable = new AllGameShareTable();
	
	//原材料的资源
	private TextureRegion mTRBG;
	private TextureRegion mTRBack;
	private TextureRegion mTRStarLight;
	private TextureRegion mTRStarGray;
	private TextureRegion mTRSubLevelEnable;
	private TextureRegion mTRSubLevelDisable;
	private TiledTextureRegion mTRUpPage;
	private TiledTextureRegion mTRDownPage;
	private TiledTextureRegion mTTRPoint;
	private Font mFont;
	private TextureRegion[] mTRLevelIndex = new TextureRegion[10];
	
	//增加显示金币
	private ChangeableText mTotalGold;

	//实际显示对象
	private Sprite mSpriteBack;
	private AnimatedSprite mUpSprite;
	private AnimatedSprite mNextSprite;
	private AnimatedSprite[] mSpritePoint;

	//实际参数
	private int mCurrentIndex = 0;
	/**
	 * Left x of the previous-page button; it stays at half the camera width when there are no
	 * pages.
	 */
	private float mLeftButtonX = CommonConst.CAMERA_WIDTH/2;
	/**
	 * Left x of the next-page button, set once the page dots are laid out.
	 */
	private float mRightButtonX = CommonConst.CAMERA_WIDTH/2;
	/**
	 * Vertical centre of the page dots, used to put both page buttons on the same line.
	 */
	private float mPointCenterY = 0;
	
	/**
	 * Touch position at ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
	 * swipe.
	 */
	private float tagetPX = 0;
	private float tagetPY = 0;
	private float curretPX = 0;
	private float curretPY = 0;
	
	/**
	 * Pages of ten tiles, rounded up.
	 */
	private int mPageCount = 0;

	/**
	 * Builds the scene in a fixed order: resources, then the background so it enters layer zero
	 * first, the tiles, the back button, the page dots, the page buttons (which need the dot
	 * positions) and finally updateStatus (which needs the page buttons).
	 */
	public SubLevelScene(F2FGameActivity context) {
		super(2, context);
		loadResource();
		
		//显示背景图片
		initializeBackGroud();
		//Show gold info
		ShopButton mShop = new ShopButton();
		mShop.showShop(mContext, this, 1, "SubLevelScene");
		
		//绘制子卡关
		initializeSubLevelInfo();
		
		//绘制按钮
		initializeButton();
		
		//初始化小按钮
		initializePoint();
		
		initializeUpNextButton();
		
		//铺设跳转按钮！
		updateStatus();
		
		this.enableSceneTouch();
		
		//这个是提示的时间
		this.registerUpdateHandler(new IUpdateHandler(){

			public void reset() {			
			}

			// Runs every frame: SMS state is polled first, then a short countdown unlocks touch.
			// Frame one sets remainTime to 1 and stamps the time; the first frame at least 200 ms
			// later drops it to 0, which sets mEnableOprate and clears isMove, so taps in that
			// opening moment do nothing.
			public void onUpdate(float pSecondsElapsed) {
				
				//SMS提示
				checkSMSStatus();
				
				if (!mEnableOprate){
	
					if (isRemainTimeFirst){
						remainTime = 1;
						gameupdateTime = System.currentTimeMillis();
						isRemainTimeFirst = false;
					}
					
					
					if (System.currentTimeMillis() - gameupdateTime >= 200){
						gameupdateTime = System.currentTimeMillis();
						remainTime --;
					}
				
					if (remainTime <= 0){
						mEnableOprate = true;
						//立马暂停屏幕
						isMove = false;
					}
					
				}
			}});	
		
	}

	@Override
	public void loadScene() {
		
	}
	
	/**
	 * Sizes the tile, property and point arrays from the mode's level count and works out the page
	 * count.
	 */
	private void loadLevelCount() {
		insideLevelCount = PortConst.LevelInfo[Const.GAME_MODEID][sublevel];
		
		mSpriteSubLevels = new Sprite[insideLevelCount];
		mLevelProperty = new SubLevelUnit[insideLevelCount];
		mSpritePoint = new AnimatedSprite[insideLevelCount];
		
		// Ceiling of count / 10: 25 levels give 3 pages, 20 give 2, and 0 gives 0.
		mPageCount = (insideLevelCount%10 != 0) ? (insideLevelCount/10 + 1) : (insideLevelCount/10); 
	}

	// Load File
	private void loadResource() {

		// The share table and gold counter are set up only in gold mode; enableLevel depends on
		// this, and it is reachable only after a gold check.
		if (Const.enableSublevelByGold){
			loadShareInfo();
		}
		
		loadTextrue();
		
		// Must run before the layout and before updateStatus, which all size their loops by
		// insideLevelCount and mPageCount.
		loadLevelCount();
		
		loadSubLevelInfos();
		
		loadStringsFromXml();
	}
	
	private void loadStringsFromXml(){
		// Format of the best score shown under each open tile; it has to be loaded before
		// initializeSubLevelInfo uses it.
		format_score = mContext.getResources().getString(R.string.str_score_formart);
	}
	
	// 这个只在第一次加载使用
	private void loadTextrue() {
		mTRBG = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_BG.mKey);
		mTRBack = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_LEFT.mKey);
		mTRUpPage = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_UP_PAGE.mKey);
		mTRDownPage = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_DOWN_PAGE.mKey);
		mTRStarLight = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.STAR_LINGHT.mKey);
		mTRStarGray = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.STAR_UNLINGHT.mKey);
		mTTRPoint = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.TILED_POINT.mKey);
		
		mTRSubLevelEnable = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey);
		mTRSubLevelDisable = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_DISABLE.mKey);
		
		mTRLevelIndex = mContext.commonResource.getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey);
		mFont = mContext.mResource.getBaseFontByKey(Resource.FONT.SUBLEVEL_SCORE.mKey);
	}
	
	private void loadSubLevelInfos(){
		levelList = mContext.getMGameInfo().getLevelInfoByModeID(Const.GAME_MODEID);
	}	
	
	/**
	 * Lays out one sprite per level and, for open levels only, a number, stars and best score;
	 * locked levels get just the disabled tile and an empty SubLevelUnit.
	 */
	private void initializeSubLevelInfo(){
		
		mTRSubLevelEnable = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey);
		mTRSubLevelDisable = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_DISABLE.mKey);
		
		float unitLength_x = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey).getWidth()*CommonConst.RALE_SAMALL_VALUE;
		float unitLength_y = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey).getHeight()*CommonConst.RALE_SAMALL_VALUE;
		//x空出1/4 y空出1/2
		float offset_x = unitLength_x/4;
		float offset_y = 100 * CommonConst.RALE_SAMALL_VALUE;
		
		float x = offset_x;
		float y = offset_y;
		
		// Counts columns: after step i the right edge is offset_x + (i + 1)(unit + offset_x). With
		// width 800, unit 100 and offset 25, step 6 reaches 900 > 800, so columnCount becomes 5.
		for (int i = 0; i < 10; i++){
			x = x + unitLength_x + offset_x;
			if (x > CommonConst.CAMERA_WIDTH){
				//line count
				columnCount = i-1;
				break;
			}
		}
		
		// Row width without the trailing gap, used to centre every row: 5 * 125 - 25 = 600, so
		// rows start at (800 - 600) / 2 = 100.
		float allContentWidth = columnCount*(unitLength_x + offset_x) - offset_x;
		
		x = (CommonConst.CAMERA_WIDTH - allContentWidth)/2;
		
		int SubXIndex = 0;
		
		for (int i = 0; i < insideLevelCount; i++){
			// Starts a new row, 1.5 tile heights lower, after columnCount tiles.
			if (SubXIndex + 1 > columnCount){
				SubXIndex = 0;
				x = (CommonConst.CAMERA_WIDTH - allContentWidth)/2;
				y = y + unitLength_y * 1.5f;
			}
			
			// Only indexes 0 to 9 are stored, and reading back slot i % 10 places tile 10 exactly
			// over tile 0, tile 11 over tile 1 and so on, so the row arithmetic matters only on
			// the first page.
			savePosition(i, x, y);
			x = getPosition(i).getX();
			y = getPosition(i).getY();
			
			//根据开启情况来调整
			boolean isEnable = levelList.get(i).getIsEnable();			
			
			// Sized from the enabled texture either way, so open and locked tiles share one
			// footprint.
			mSpriteSubLevels[i] = new Sprite(x, 
											 y, 
											 mTRSubLevelEnable.getWidth()*CommonConst.RALE_SAMALL_VALUE,
											 mTRSubLevelEnable.getHeight()*CommonConst.RALE_SAMALL_VALUE,
											 (isEnable) ? mTRSubLevelEnable : mTRSubLevelDisable
											 );
			// then add to Layer Zero
			getLayer(Layer_Zero).addEntity(mSpriteSubLevels[i]);
			
			mLevelProperty[i] = new SubLevelUnit();
			
			//Number 需要留出1/2宽度,1/2高度 数字外框的宽度
			float number_center_x = x + unitLength_x/2;
			float number_center_y = y + unitLength_y/2;
			
			//Star 的位置
			float star_x = x + 17.5f * CommonConst.RALE_SAMALL_VALUE;
			// Puts the stars along the tile's bottom: tile bottom minus the scaled star height
			// minus a 13.5 unit margin.
			float star_y = mSpriteSubLevels[i].getHeight() + y - mTRStarLight.getHeight()*CommonConst.RALE_SMALL_STAR*CommonConst.RALE_SAMALL_VALUE - 13.5f * CommonConst.RALE_SAMALL_VALUE;
			
			//Explain 文字的中心
			float under_center_x = x + unitLength_x/2;
			// Score text is centred 10 scaled units below the tile.
			float under_center_y = y + unitLength_y + 10.f * CommonConst.RALE_SAMALL_VALUE;

			// Parts are added only for open levels, yet updateStatus still calls enable and
			// disable on every unit.
			if (isEnable){
				mLevelProperty[i].setmNumberEntity(i, this, Layer_One, number_center_x, number_center_y, mTRLevelIndex);
				mLevelProperty[i].setmStarEntity(levelList.get(i).getStar(), this, Layer_One, star_x, star_y, mTRStarLight, mTRStarGray);
				mLevelProperty[i].setmExplainEntity(this, Layer_One, under_center_x, under_center_y, String.format(format_score, levelList.get(i).getLevelScoreMax()), mFont, isEnable);				
				
				mLevelProperty[i].getmNumberEntity().addLevelIndex();
				mLevelProperty[i].getmStarEntity().addStars();
				mLevelProperty[i].getmExplainEntity().addExplain();
			
			}
			
			// Next tile's x; on later pages the next pass replaces it with the stored slot.
			x = x + unitLength_x + offset_x;
			SubXIndex ++;
		}
			
		
	}
	
	/**
	 * Stores slots for the first page only; other indexes are ignored.
	 */
	private void savePosition(int pIndex, float pX, float pY){
		if (pIndex >= 0 && pIndex < 10){
			mPosition[pIndex][0] = pX;
			mPosition[pIndex][1] = pY;
		}
	}
	
	/**
	 * Reads slot pIndex % 10, which is how later pages reuse the first page's layout.
	 */
	private F2FVector getPosition(int pIndex){
		int index = pIndex%10;
		float px = mPosition[index][0];
		float py = mPosition[index][1];
		return new F2FVector(px, py);
	}
	
	/**
	 * Full-camera background, added to layer zero before the tiles and buttons so those are drawn
	 * over it.
	 */
	private void initializeBackGroud(){
		Sprite bg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRBG);
		// then add to Layer Zero
		getLayer(Layer_Zero).addEntity(bg);
	}
	
	//放回按钮
	private void initializeButton(){
		// Back button in the bottom left, a fifth of its width from the left edge and 1.2 of its
		// height above the bottom.
		float back_original_x = mTRBack.getWidth()*CommonConst.RALE_SAMALL_VALUE*0.2f;
		float back_original_y = CommonConst.CAMERA_HEIGHT - mTRBack.getHeight()*CommonConst.RALE_SAMALL_VALUE*1.2f;
		
		mSpriteBack = new Sprite(back_original_x,back_original_y, mTRBack.getWidth()*CommonConst.RALE_SAMALL_VALUE, mTRBack.getHeight()*CommonConst.RALE_SAMALL_VALUE, mTRBack){
			@Override
	 		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				//除非是有Up Touch需要进入game，否则就以Action down 为Key
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){ //这里设定Action
					// Acts on ACTION_DOWN; returning true for every action keeps the touch from
					// going further.
					backToMenu();
				}
				return true;
			}
		};
		// then add to Layer Zero
		getLayer(Layer_Zero).addEntity(mSpriteBack);
		//给回级菜单注册
		this.registerTouchArea(mSpriteBack);
	}
	
	//根据子关卡的长度来确定
	private void initializePoint(){
		
		// With no pages no dots are made and the page buttons keep their default positions.
		if (mPageCount <= 0)
			return;
		
		//设置轮过程的剪接数
		float offset = 20f*CommonConst.RALE_SAMALL_VALUE;
		float pointLength = 0;
		
		for (int i = 0; i < mPageCount; i++){
			pointLength = pointLength + mTTRPoint.getTileWidth()*CommonConst.RALE_SAMALL_VALUE + offset;
		}
		
		// Drops the trailing gap: 3 dots of width 20 with gap 20 give 3 * 40 - 20 = 100.
		pointLength = pointLength - offset;
		
		float y = CommonConst.CAMERA_HEIGHT - mTTRPoint.getTileHeight()*CommonConst.RALE_SAMALL_VALUE*2;
		float x = (CommonConst.CAMERA_WIDTH - pointLength)/2;
	
		// The previous button sits left of the first dot by 1.5 unscaled button widths plus one
		// gap.
		mLeftButtonX = (x - mTRUpPage.getTileWidth()*1.5f);
		mLeftButtonX = mLeftButtonX - offset;
		mPointCenterY = mTTRPoint.getTileHeight()/2 + y;
		
		
		for (int i = 0; i < mPageCount; i++){
			// Each dot clones the tiled region so it can show its own tile: 0 for the current
			// page, 1 for the rest.
			mSpritePoint[i] = new AnimatedSprite(x,
												 y, 
												 mTTRPoint.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
												 mTTRPoint.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
												 mTTRPoint.clone());
		
			//赛到两个点之间
			x += mTTRPoint.getTileWidth()*CommonConst.RALE_SAMALL_VALUE + offset;
			//唯一的点设置为0
			if (i == mCurrentIndex){
				mSpritePoint[i].setCurrentTileIndex(0);
			}else{
				mSpritePoint[i].setCurrentTileIndex(1);
			}
			
			getLayer(Layer_Zero).addEntity(mSpritePoint[i]);
			
		}
		// After the loop x is one gap past the last dot; the next button starts half an unscaled
		// button width further on.
		mRightButtonX = x + mTRUpPage.getTileWidth() * 0.5f;
		
	}
	
	/**
	 * Must run after initializePoint, whose positions it reads; both buttons clone their regions
	 * so their tiles change independently.
	 */
	private void initializeUpNextButton(){
		
		//初始化UP 按钮
		float up_next_y = mPointCenterY - (mTRUpPage.getTileHeight()*CommonConst.RALE_SAMALL_VALUE)/2;
		
		mUpSprite = new AnimatedSprite(mLeftButtonX,
									   up_next_y, 
									   mTRUpPage.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
									   mTRUpPage.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
									   mTRUpPage.clone()){
			@Override
	 		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				//除非是有Up Touch需要进入game，否则就以Action down 为Key
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){ //这里设定Action
					doUp();
				}
				return true;
			}
		};
		// then add to Layer Zero
		getLayer(Layer_Zero).addEntity(mUpSprite);
		
		//给Up Sprite 按钮注册
		this.registerTouchArea(mUpSprite);
		
		mNextSprite = new AnimatedSprite(mRightButtonX,
										 up_next_y, 
				 					     mTRDownPage.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
				 					     mTRDownPage.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
				 					     mTRDownPage.clone()){
			@Override
	 		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				//除非是有Up Touch需要进入game，否则就以Action down 为Key
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){ //这里设定Action
					doNext();
				}
				return true;
			}
		};
		
		// then add to Layer Zero
		getLayer(Layer_Zero).addEntity(mNextSprite);
		//给Next Sprite 按钮注册
		this.registerTouchArea(mNextSprite);
	}
	
	/**
	 * True on the last page or beyond; with zero pages, page 0 already counts as last.
	 */
	private boolean checkIsLastPage(int pIndex){
		return ((pIndex + 1)>=mPageCount)?true:false;
	}
	
	/**
	 * Syncs the visuals with mCurrentIndex: tile 1 greys a page button at either end, only the
	 * current page's tiles show, and its dot is highlighted.
	 */
	private void updateStatus(){
		
		//Up button
		if (mCurrentIndex == 0){
			mUpSprite.setCurrentTileIndex(1);
		}else{
			mUpSprite.setCurrentTileIndex(0);
		}
		
		//Next button
		if (checkIsLastPage(mCurrentIndex)){
			mNextSprite.setCurrentTileIndex(1);
		}else{
			mNextSprite.setCurrentTileIndex(0);
		}
		
		//只显示当前页的子关卡
		for (int i = 0; i < insideLevelCount; i++){
			// Page p shows levels 10p to 10p + 9, so page 1 shows 10 to 19.
			if (i >= (mCurrentIndex)*10 && i < (mCurrentIndex + 1)*10){
				mSpriteSubLevels[i].setVisible(true);
				mLevelProperty[i].enable();
			}else{
				mSpriteSubLevels[i].setVisible(false);
				mLevelProperty[i].disable();
			}
		}
		
		//Update Point Status
		for (int i = 0; i < mPageCount; i++){
			if (i == mCurrentIndex){
				mSpritePoint[i].setCurrentTileIndex(0);
			}else{
				mSpritePoint[i].setCurrentTileIndex(1);
			}
		}
		
	}
	
	/**
	 * Does nothing on the first page.
	 */
	private void doUp(){
		if (mCurrentIndex - 1 >= 0){
			mCurrentIndex--;	
			updateStatus();
		}
	}
	
	/**
	 * Does nothing on the last page.
	 */
	private void doNext(){
		if (!checkIsLastPage(mCurrentIndex)){
			mCurrentIndex++;
			updateStatus();
		}
	}
	
	private void backToMenu(){
		// Setting isMove again stops any later ACTION_UP in handleTouchEvent from opening a level
		// while the scene is left.
		isMove = true;	
		mContext.commonResource.unLoadSubLevelResource();	
		mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
	}
	
	/**
	 * A DOWN records the start point. An UP whose horizontal distance from it is under the
	 * threshold is a tap, and any longer move flips pages: a finger moving right goes to the
	 * previous page, otherwise to the next, whatever the vertical movement.
	 */
	public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) {

		for (int i = 0; i < touchEvents.size(); i++) {
			final TouchEvent pSceneTouchEvent = touchEvents.get(i);
			
			if (null != pSceneTouchEvent){
				
				//记录目标点
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					tagetPX = pSceneTouchEvent.getX();
					tagetPY = pSceneTouchEvent.getY();
							
				}else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					//记录当前点
					if (isMove) return;
					
					// Reached only after the start-up countdown; before that, the return above
					// also drops the rest of the list.
					curretPX = pSceneTouchEvent.getX();
					curretPY = pSceneTouchEvent.getY();
					
					// A tap must start and end inside the same tile. Later pages' tiles lie on the
					// first page's slots and the scan ignores visibility, so the first hit is
					// always an index from 0 to 9, which onAreaTouch turns into an absolute index.
					if (Math.abs(tagetPX-curretPX)<CommonConst.MIN_TOUCH_DEFAUT*CommonConst.RALE_SAMALL_VALUE){
						for (int index = 0; index < insideLevelCount; index++){
							if (mSpriteSubLevels[index] == null) continue;
							
							if (checkInTouch(mSpriteSubLevels[index], tagetPX, tagetPY) && checkInTouch(mSpriteSubLevels[index], curretPX, curretPY)){
								//处理touch
								onAreaTouch(index);
								return;
							}
						}
					}else if (Math.abs(tagetPX-curretPX)>=CommonConst.MIN_TOUCH_DEFAUT*CommonConst.RALE_SAMALL_VALUE){
						//滑动翻页
						doUpDown(tagetPX, curretPX);
					}
				}
			}
		}
	}
	
	/**
	 * Inclusive bounds test on the sprite's position and size; a null sprite never matches.
	 */
	private boolean checkInTouch(Sprite pBaseSprite, float pTouchX, float pTouchY){
		
		if (pBaseSprite == null)
			return false;

		if (pTouchX >= pBaseSprite.getX() && pTouchX <= pBaseSprite.getX() + pBaseSprite.getWidth() && 
			pTouchY >= pBaseSprite.getY() && pTouchY <= pBaseSprite.getY() + pBaseSprite.getHeight()){
			return true;
		}else{
			return false;
		}
	}
	
	//是点击动作
	private void onAreaTouch(int subIndex){
		
		// subIndex is a slot on the first page, so page 2, slot 3 gives 2 * 10 + 3 = 23.
		mTouchIndex = mCurrentIndex * 10 + subIndex;
		
		//enable Level
		if (checkEnableLevelByGold())
			return;
		
		// Reached only when no gold dialog was shown. The level must exist, be open and lie below
		// the mode's level count, which is insideLevelCount while sublevel is 0.
		if ((mTouchIndex < levelList.size()) && levelList.get(mTouchIndex).getIsEnable() && (mTouchIndex < PortConst.LevelInfo[Const.GAME_MODEID][0])){
			mContext.getMGameInfo().setMSubLevelIndex(sublevel);
			mContext.getMGameInfo().setMInsideIndex(mTouchIndex);
			
			// The SMS check and clickLevelIndex both use mTouchIndex - 1, and checkSMSStatus saves
			// its key from that same value, so a level paid for stops asking.
			if (Const.enableSMS && checkIsNeedSMS(mContext.getMGameInfo().getMLevelIndex(), subIndex - 1 + mCurrentIndex * 10)){
				//弹出对话框
				
				isSMSSendCanle = false;
				
				// Dialog 17 asks about the SMS; once clickLevelIndex is set, checkSMSStatus
				// handles the wait and the result on later frames.
				mContext.showMsgDialog(17);
				
				clickLevelIndex = subIndex - 1 + mCurrentIndex * 10;
				
			}else{
				
				// An open level with no SMS needed switches straight to the game and logs the
				// start as play_start_<level>_<inside>/from_menu.
				mContext.setStatus(F2FGameActivity.Status.GAME);
				
				//Google Analytic Point
				GoogleAnalyticsUtils.setTracker("play_start_" + String.valueOf(mContext.getMGameInfo().getMLevelIndex()) + "_" + String.valueOf(mContext.getMGameInfo().getMInsideIndex() + "/from_menu"));
			
			}
		}
		
	}
	
	private void doUpDown(float orginal_x, float target_x){
		boolean isLeft = ((target_x - orginal_x) > 0)?true:false;
		
		if (isLeft){
			doUp();
		}else{
			doNext();
		}
		
	}
	
	/**
	 * Lets the progress dialog and its send event fire once per attempt.
	 */
	private boolean isFirstShowSMSDialog = true;
	/**
	 * Pending SMS level, or -1 when none is waiting.
	 */
	private int clickLevelIndex = -1;
	/**
	 * Absolute index of the last tapped tile; enableLevel unlocks this entry after the dialog.
	 */
	private int mTouchIndex = 0;
	
	/**
	 * The cancel branch comes first, so a cancel wins over a result that arrives in the same
	 * frame.
	 */
	private void checkSMSStatus(){
		
		//现在加到Update里面
		if (Const.enableSMS){
			
			// A cancel sends its event once: clickLevelIndex is -1 after it.
			if (isSMSSendCanle && clickLevelIndex != -1){
				clickLevelIndex = -1;
				isFirstShowSMSDialog = true;
				
				//Google Analytic Point
				GoogleAnalyticsUtils.setTracker("/Send_SMS/cancle");
				
			}else{
				
				// While a level is pending, the progress dialog is shown once and
				// SMSConst.SMS_STATUS is polled every frame.
				if (clickLevelIndex != -1){
				
					// Shows the progress dialog and sends the tracker event once per attempt; the
					// flag is re-armed on success, failure and cancel.
					if (isFirstShowSMSDialog){
						isFirstShowSMSDialog = false;
						
						//弹框
						//显示一个Progress对话框
						mContext.showMsgDialog(19);
						
						//Google Analytic Point
						GoogleAnalyticsUtils.setTracker("/Send_SMS/send_in_game_" + String.valueOf(clickLevelIndex + 1));
						
					}
					
					//检测实现
					if (SMSConst.SMS_STATUS == 0){
						
						// Status 0 remembers the level under the key checkIsNeedSMS reads,
						// confirms success and clears the pending level.
						mContext.saveSMSSettings(String.valueOf(mContext.getMGameInfo().getMLevelIndex()) + "_" + String.valueOf(clickLevelIndex));
						
						//显示对话框说明方式成功				
						mContext.showMsgDialog(20);
						
						clickLevelIndex = -1;
						
						isFirstShowSMSDialog = true;
					}else if (SMSConst.SMS_STATUS == 1){
						isFirstShowSMSDialog = true;
						
						//显示对话框，说明发送失败
						mContext.showMsgDialog(18);
					}
				}
				
			}
			
		}	
	}

	/**
	 * Looks the pair up in Const.SMS_SUB_LEVEL; the first matching row decides, and a saved
	 * preference under "level_sublevel" means it is already paid. Pairs not in the table never
	 * need SMS.
	 */
	private boolean checkIsNeedSMS(int levelIndex, int sublevelIndex){
		
		boolean result = false;
		for (int i = 0; i < Const.SMS_SUB_LEVEL.length; i++){
			if (levelIndex == Const.SMS_SUB_LEVEL[i][0] && sublevelIndex == Const.SMS_SUB_LEVEL[i][1]){
				result = (!mContext.loadSMSPreferences(String.valueOf(levelIndex) + "_" + String.valueOf(sublevelIndex)));
				return result;
			}
		}
		
		return result;
	}
	
	/**
	 * Called after the SMS step succeeds; enters the game and logs the same start event as a
	 * direct tap.
	 */
	@Override
	public void setSMSNextProcess() {
		//发送成功的消息，进入游戏
		mContext.setStatus(F2FGameActivity.Status.GAME);
		//Google Analytic Point
		GoogleAnalyticsUtils.setTracker("play_start_" + String.valueOf(mContext.getMGameInfo().getMLevelIndex()) + "_" + String.valueOf(mContext.getMGameInfo().getMInsideIndex() + "/from_menu"));
	}
	
	//Share Pre
	private void loadShareInfo(){
		//读取金币的数目
		
		try {
			//读取金币的数目
			mF2FShareTable.load(mContext);
		} catch (Exception e) {
			// A failed load is only logged, so the scene still builds and shows whatever total the
			// table holds.
			Log.e("load f2f share error!",e.toString());
		}
		
		//显示金币
		Font mTitleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		String str = String.valueOf(mF2FShareTable.mTotalScore);
		
		// Gold total drawn at 1.5 scale near the top-right corner of the top layer; enableLevel
		// updates its text after a purchase.
		mTotalGold = new ChangeableText(0, 0, mTitleFont, str);
		
		mTotalGold.setScale(1.5f);
		float px = CommonConst.CAMERA_WIDTH - mTotalGold.getWidth() - 20f*CommonConst.RALE_SAMALL_VALUE;
		float py = 20f*CommonConst.RALE_SAMALL_VALUE;
		mTotalGold.setPosition(px, py);
		
		this.getTopLayer().addEntity(mTotalGold);
	}
	
	/**
	 * A failed write is only logged, so the deducted gold stays in memory even if it was not
	 * stored.
	 */
	private void writeShareInfo(){
		//保存金币的数目
		try {
			
			mF2FShareTable.write(mContext);
			
		} catch (Exception e) {
			Log.e("write f2f share error!",e.toString());
		}
	}
	
	/**
	 * In gold mode, a tap on an existing locked level opens the buy dialog and returns true so
	 * onAreaTouch stops there. With 500 gold and a price of 300 the status is BUY_SUCCESS; with
	 * 200 it is BUY_MONEY_NOT_ENOUGH. Nothing is paid until OK is pressed.
	 */
	private boolean checkEnableLevelByGold(){
		
		if (Const.enableSublevelByGold){
			// An empty cell of the last page holds no level to unlock
			if (mTouchIndex < levelList.size() && !levelList.get(mTouchIndex).getIsEnable()){
				String caption = "";
				int level  = Const.GAME_MODEID;
				
				// The price depends only on mode and sublevel, so every locked level of a mode
				// costs the same.
				if (mF2FShareTable.mTotalScore >= Const.sublevelGoldInfo[level][sublevel]){//成功
					caption = mContext.getResources().getString(R.string.enable_sublevel_hint);
					mBuyStatus = EnableLevelStatus.BUY_SUCCESS;
				}else{
					caption = mContext.getResources().getString(R.string.enable_sublevel_money_not_enough);
					mBuyStatus = EnableLevelStatus.BUY_MONEY_NOT_ENOUGH;
				}
				
				showGetLevelDialog(caption);
				
				return true;
			}else{
				return false;
			}
			
		}else{
			return false;
		}
		
		
	}
	
	//改使能
	private void enableLevel(){
		// Runs only from OK after BUY_SUCCESS and uses the mTouchIndex of that tap. With 500 gold
		// and a price of 300, 200 is left, shown on the counter and written out before the
		// activity returns to the level list.
		int level  = Const.GAME_MODEID;
		levelList.get(mTouchIndex).setIsEnable(true);
		
		mF2FShareTable.mTotalScore -= Const.sublevelGoldInfo[level][sublevel];
		mTotalGold.setText(String.valueOf(mF2FShareTable.mTotalScore));
		//别忘了写！
		writeShareInfo();
		mContext.setGameInfo();
		// Built anew, so the bought level shows open
		mContext.resetSubLevelScene();
		mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
	}
	
	/**
	 * Shows a one-line tip dialog with the given caption over this scene.
	 */
	private void showGetLevelDialog(String pCaption){
		//show dialog
		Font mTitleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		Font mFontCaption = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
	
		String mTitle = mContext.getResources().getString(R.string.str_tips);
		String[] mText = {pCaption};
		Font[] mTextFont = {mFontCaption};
		
		
		TextDialog dialog = new TextDialog(3, 
										   mContext.getEngine().getCamera(), 
										   mTitle,
										   mText, 
										   mTitleFont, 
										   mTextFont, 
										   null, 
										   null, 
										   mContext);
		
		// Added as a child scene that is not modal for drawing but modal for updates and touch, so
		// this scene stays visible behind it.
		this.setChildScene(dialog, false, true, true);
		
	}
	
	/**
	 * Result of the gold check for the last tapped locked level.
	 */
	private enum EnableLevelStatus{
		UNDIFINE,
		BUY_MONEY_NOT_ENOUGH,
		BUY_SUCCESS
	}
	
	@Override
	public void onTextDialogOKBtn() {
		// Only a successful check does anything here: it spends the gold and unlocks the level.
		switch (mBuyStatus) {
			case BUY_MONEY_NOT_ENOUGH:
				
				break;
			case BUY_SUCCESS:
				//成就金币解锁
				enableLevel();
				break;
			default:
				break;
			}
	}

	@Override
	public void onTextDialogCancelBtn() {
		// Cancel acts on no status, so nothing is bought.
		switch (mBuyStatus) {
			case BUY_MONEY_NOT_ENOUGH:
				break;
			case BUY_SUCCESS:
				break;
			default:
				break;
			}

	}
}
