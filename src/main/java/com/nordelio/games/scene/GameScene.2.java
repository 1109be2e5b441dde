package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {

	private Font mFontHud;

	// HUD
	public HudMenu mHudMenu;

	private float mTiledMapScale;

	private Sprite mSpriteStartPosition;// 起点
	private Crab mSpriteCrab;// 小巨蟹
	private TiledTextureRegion[] mTRPropAnimation = new TiledTextureRegion[2]; // [2-道具:炸弹、下地工具]

	private ArrayList<Turtle> mSpriteTurtle = new ArrayList<Turtle>(); // 乌龟

	public boolean isGameOver = false;
	public boolean isUpdate = true;

	// 实体更新周期(时间限制)
	private float mEntityUpdateLimitedTime = 0.246F;

	// 碰撞体(距离限制)
	private float mCollideLimitDistance = 32.0F;

	/**
	 * 剩余时间
	 */
	private int REMAIN_TIME;
	// 图层Id
	private int Layer_BGStone;
	private int Layer_Submarine;
	private int Layer_Bubble;
	private int Layer_OutSide;
	public boolean isFirstPlayGame;
	private int GAME_LIFE;

	// -----------------------------------------------------
	// Map相关
	// -----------------------------------------------------
	// Key:0-空间，1-障碍
	private int[][] mHasBlock;
	// 地图上的物品
	private GameEntity[][] mValuableEntity;

	// 视窗内的瓦片数
	private int mCameraWith;
	private int mCameraHeight;

	// 放置道具前小巨蟹的速度
	private float mLastSpeedX;
	private float mLastSpeedY;

	// 随机生成物品的剩余数量
	private int[] mRandomBonusEgg;
	private int[] mRandomBonusNest;
	private int mRandomBonusGold;
	private int mRandomGoldCount;
	private int mRandomEggCount;
	private int mRandomNestCount;
	private int mRandomTotalCount;

	private ArrayList<Chick> mUnlinkedChicks;
	private ArrayList<Chick> mChicks;

	private void updateCamera(int pRowMin, int pRowMax, int pColumnMin,
			int pColumnMax) {
		final float cameraLeftX = mContext.getEngine().getCamera().getMinX();
		final float cameraTopY = mContext.getEngine().getCamera().getMinY();
		final float cameraWidth = mContext.getEngine().getCamera().getWidth();
		final float cameraHeight = mContext.getEngine().getCamera().getHeight();

		// 通过每次更新当前视窗范围附近的对象的隐藏标记,达到快速运算的效果
		for (int row = pRowMin; row < pRowMax; row++) {
			for (int column = pColumnMin; column < pColumnMax; column++) {
				// A cell off the map returns instead of being skipped, so the first such cell ends
				// the whole scan. Later cells then keep their old visibility.
				if (row < 0 || row >= CommonConst.MAP_ARRAY_Y || column < 0
						|| column >= CommonConst.MAP_ARRAY_X) {
					return;
				}
				if (mValuableEntity[row][column] != null
						&& !mValuableEntity[row][column].isRemoved) {
					final Sprite sprite = mValuableEntity[row][column].mSpriteEntity;
					final AnimatedSprite panimatedSprite = mValuableEntity[row][column].mASEntity;
					if (sprite != null) {
						// When an entity has both a plain sprite and an animated one, the plain
						// sprite wins.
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

	private void checkInCamera(Shape pShape, final float cameraLeftX,
			final float cameraTopY, final float cameraWidth,
			final float cameraHeight) {
		// The tests are strict, so a shape whose edge only touches the camera still counts as
		// inside.
		if (pShape.getX() + pShape.getWidth() < cameraLeftX
				|| pShape.getX() > cameraLeftX + cameraWidth
				|| pShape.getY() + pShape.getHeight() < cameraTopY
				|| pShape.getY() > cameraTopY + cameraHeight) {
			// Visibility is changed only when it differs from the wanted state.
			if (pShape.isVisible()) {
				pShape.setVisible(false);
			}
		} else {
			if (!pShape.isVisible()) {
				pShape.setVisible(true);
			}
		}
	}

	private TMXTiledMap mTMXTiledMap;
	private TMXLayer tmxLayer;

	private int BORDER_UP;
	private int BORDER_DOWN;
	private int BORDER_LEFT;
	private int BORDER_RIGHT;

	private void loadTmxTiledMap() {
		// 加载地图文件
		mContext.mResource.loadTmxTiledMap();
		mTMXTiledMap = mContext.mResource
				.getTmxTiledMapByKey(Resource.TILEDMAP.TILEDMAP.mKey);
		// 获取对应的TmxLayer
		tmxLayer = mTMXTiledMap.getTMXLayers().get(1);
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

		// The scale appears above and below the line and cancels, so this depends only on the raw
		// tile width. For example, 32-pixel tiles give 32 / 220 ≈ 0.145 s at any scale.
		mEntityUpdateLimitedTime = CommonConst.MAP_TILE_WIDTH
				/ (110.0F * mTiledMapScale * 2.0F);

		// For example, 32-pixel tiles at scale 1.5 are 48 wide, giving a collide distance of 24.
		mCollideLimitDistance = CommonConst.MAP_TILE_WIDTH / 2.0F;

		// 初始化地图数组
		mHasBlock = new int[CommonConst.MAP_ARRAY_Y][CommonConst.MAP_ARRAY_X];
		mValuableEntity = new GameEntity[CommonConst.MAP_ARRAY_Y][CommonConst.MAP_ARRAY_X];

		// The extra tile covers one that is only partly visible: a 480-wide camera over 48-wide
		// tiles gives 11.
		mCameraWith = (int) (mContext.getEngine().getCamera().getWidth()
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

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				// After game over, only the back-to-menu and level-pass checks run. They stop once
				// checkBackToUpScene clears isUpdate.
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
				// 检测动态对话框
				checkDynamicDialog();

				// 删除Entity
				doRemoveEntity();
			}
		});
	}

	private boolean isPassLevel;
	private long mPassLevelDelay;
	private boolean isFirstCheckPass;
	private int mCheckPassRemain;

	/**
	 * 过关后,延迟一段时间后切换画面。
	 */
	private void checkPass() {
		if (isPassLevel) {
			// The timer restarts only while isFirstCheckPass is true, so set it together with
			// isPassLevel. Otherwise the delay is measured from an old timestamp.
			if (isFirstCheckPass) {
				mCheckPassRemain = 1;
				mPassLevelDelay = System.currentTimeMillis();
				isFirstCheckPass = false;
			}
			// mCheckPassRemain starts at 1 and drops once per elapsed second. It goes below zero
			// after the second drop, so setPassLevel runs about two seconds after the pass is
			// first seen.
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

	private boolean mMenuBackToUp;
	private boolean isFirstUpdateBack;
	float xLastSpeed;
	float yLastSpeed;

	// Menu返回檢查
	private void checkBackToUpScene() {
		if (mMenuBackToUp) {
			if (isFirstUpdateBack) {
				this.mSpriteCrab.setVisible(false);
				this.mSpriteCrab.setPosition(0.0F, 0.0F);
				isFirstUpdateBack = false;
			}
			final float cameraLeftX = mContext.getEngine().getCamera()
					.getMinX();
			final float cameraTopY = mContext.getEngine().getCamera().getMinY();
			// Teardown waits until the camera's top-left reaches the map origin. The crab was
			// hidden and moved to (0,0) on the first pass.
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

		getBottomLayer().clear();
		getLayer(this.Layer_BGStone).clear();
		// 清空全部Layer内容
		getLayer(Layer_Submarine).clear();
		getLayer(Layer_Bubble).clear();
		getLayer(Layer_OutSide).clear();
	}

	private Prop mPropSpade;
	private Prop mPropExplosive;
	private ArrayList<PropSprite> mProps;

	// 金币
	private ArrayList<GameEntity> mSpriteGold;

	// 炸碉爆发效果
	private ArrayList<AnimatedSprite> mSpriteExplosion;

	// -----------------------------------------------------
	// Class: Position
	// -----------------------------------------------------
	/**
	 * 地图行列位置
	 */
	public class Position {

		int row;
		int column;

		public Position(final int pRow, final int pColumn) {
			this.row = pRow;
			this.column = pColumn;
		}
	}

	/**
	 * Type 0 is a bomb and 1 the digging tool. isEnable stays true from placement until the prop
	 * has acted.
	 */
	private class PropSprite extends AnimatedSprite {

		// 当前位置Y
		int mRow = 0;
		// 当前位置X
		int mColumn = 0;
		// Prop类型
		int mType = -1;
		// Prop起作用了
		private boolean isEnable = false;

		public PropSprite(final int pType, final float pX, final float pY,
				final float pTileWidth, final float pTileHeight,
				final TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			this.mType = pType;
		}
	}

	// 启动HudScene
	private void initializeHudScene() {
		mHudMenu = new HudMenu(mContext, mFontHud, this, REMAIN_TIME, GAME_LIFE);
		mHudMenu.mEnableLife = false;
		mHudMenu.mEnableRemainTime = false;
		mHudMenu.createHud();
		ShowEggChickBar();
	}

	/**
	 * Resetting the frame and isEnable lets checkPutDownBomb reuse this sprite.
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
		this.mSpriteCrab.setVelocity(mLastSpeedX, mLastSpeedY);
		yLastSpeed = -1.0F;
		xLastSpeed = -1.0F;
	}

	// 在小巨蟹所在瓦片放下炸弹
	private void checkPutDownBomb() {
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
				if (sprite.mType == 0 && !sprite.isEnable) {
					sprite.setPosition(px, py);
					sprite.setCurrentTileIndex(0);
					sprite.setVisible(true);
					isFind = true;
					break;
				}
			}
			if (!isFind) {
				final float tileWidth = mTiledMapScale
						* mTRPropAnimation[0].getTileWidth();
				final float tileHeight = mTiledMapScale
						* mTRPropAnimation[0].getTileHeight();
				sprite = new PropSprite(0, px, py, tileWidth, tileHeight,
						mTRPropAnimation[0].clone());
				getLayer(Layer_Bubble).addEntity(sprite);
				this.mProps.add(sprite);
			}
			sprite.mRow = row;
			sprite.mColumn = column;
			sprite.isEnable = true;
			// The bomb takes effect in doUpdateProp once this animation has stopped.
			sprite.animate(200L, 5);
			mPropExplosive.reducePropCount();
			// Restores the velocity that doCreateProp saved before stopping the crab.
			resumeCrabStatus();
		}
	}

	// 使用道具 0-炸弹 1-下地工具
	private void doCreateProp(int pType) {
		if (mSpriteCrab != null && !mSpriteCrab.isBreeding
				&& !mSpriteCrab.isDigging && !mSpriteCrab.isPutBomb) {
			if (pType == 0) {
				final int column = getTileIndexX(mSpriteCrab.getX(), 0.0F);
				final int row = getTileIndexY(mSpriteCrab.getY(), 0.0F);
				boolean isFind = false;
				for (int index = 0; index < this.mProps.size(); index++) {
					final PropSprite sprite = this.mProps.get(index);
					if (sprite.mType == 0 && sprite.isEnable
							&& sprite.mRow == row && sprite.mColumn == column) {
						isFind = true;
						break;
					}
				}
				// A bomb is refused when none are left, one is already armed on this tile, or the
				// tile holds an entity.
				if (mPropExplosive.mPropCount <= 0 || isFind
						|| mValuableEntity[row][column] != null) {
					if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
						mContext.mResource
								.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
					}
					return;
				}
				// Velocity is saved before it is zeroed so checkPutDownBomb can restore it. The
				// crab snaps to the tile's top-left corner.
				mSpriteCrab.isPutBomb = true;
				saveCurrentCrabStatus();
				final float px = column * CommonConst.MAP_TILE_WIDTH;
				final float py = row * CommonConst.MAP_TILE_HEIGHT;
				mSpriteCrab.setVelocity(0.0F, 0.0F);
				mSpriteCrab.setPosition(px, py);
				mSpriteCrab.animate(new long[] { 400L, 400L }, 13, 14, 0);
			} else if (pType == 1) {
				// The spade is refused when none are left or the crab is already in dig, bomb or
				// power mode.
				if (mPropSpade.mPropCount <= 0 || mSpriteCrab.isDigMode
						|| mSpriteCrab.isBombMode || mSpriteCrab.isPower) {
					if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
						mContext.mResource
								.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
					}
					return;
				}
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
		for (int index = 0; index < this.mProps.size(); index++) {
			final PropSprite sprite = this.mProps.get(index);
			// A prop acts only after its animation has stopped.
			if (sprite != null && sprite.isEnable
					&& !sprite.isAnimationRunning()) {
				switch (sprite.mType) {
				case 0:
					doExplosive(sprite);
					break;
				case 1:
					doSpade(sprite);
					break;
				default:
					break;
				}
			}
		}
	}

	private void doSpade(PropSprite pSprite) {
		final int pRow = pSprite.mRow;
		final int pColumn = pSprite.mColumn;
		// The spade's tile must hold an entity here; a null cell throws before the block is
		// cleared.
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
		// Neighbours are checked row by row from the upper left, skipping the centre, so the
		// result is the first free one. The (0,0) fallback is returned whether or not that tile is
		// free.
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

	private void checkExplosiveArea(int pRow, int pColumn) {
		// Only destructible blocks that hold an entity are cleared, but the kill check below runs
		// for every tile.
		if (mHasBlock[pRow][pColumn] == 1
				&& mValuableEntity[pRow][pColumn] != null
				&& mValuableEntity[pRow][pColumn].mEnableDistroy) {
			final int mRandomBonusType = mValuableEntity[pRow][pColumn].mRandomBonusType;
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
		// Types 1-4 and 5-8 map to egg and nest indexes 0-3. Negative types and types above 8
		// create nothing.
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
		// nest. mRandomTotalCount must stay equal to the three counts added together; if it is
		// larger, high rolls create nothing.
		final int random = MathUtils.random(1, mRandomTotalCount);
		final int borderGold = mRandomGoldCount;
		final int borderEgg = borderGold + mRandomEggCount;
		final int borderNest = borderEgg + mRandomNestCount;
		if (random > 0 && random <= borderGold) {
			createProp(pRow, pColumn);
			mRandomGoldCount--;
			mRandomTotalCount--;
		} else if (random > borderGold && random <= borderEgg) {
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

}
