package com.nordelio.games.scene;
import android.util.Log;
import android.view.MotionEvent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.DynamicDialog;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.wayfinder.Node;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene implements
		ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {

	private Crab mSpriteCrab;
	private TextureRegion[] mTRGhost = new TextureRegion[0];
	private ArrayList<Ghost> mSpriteGhost = new ArrayList<Ghost>();
	private ArrayList<Turtle> mSpriteTurtle = new ArrayList<Turtle>();
	private ArrayList<DynamicDialog> mDynamicDialog = new ArrayList<DynamicDialog>();
	private ArrayList<Snake> mSpriteSnakes = new ArrayList<Snake>();
	public boolean isGameOver = false;
	private int REMAIN_TIME;
	private int life, GAME_LIFE;
	private int Layer_BGStone, Layer_Submarine, Layer_Bubble;

	/** scroll detector **/
	private SurfaceScrollDetector mScrollDetector;
	private float original_x;
	private float original_y;
	private boolean isChildSceneClick;

	/** Font **/
	private Font mFontTextDialogTitle;
	private Font mFontCaption;
	private Font mFontHud;
	private Font mFontScoreHint;

	private ChangeableText mGetScore;

	/** pinch zoom detector **/
	private PinchZoomDetector mPinchZoomDetector;
	private TMXLayer tmxLayer;
	private TMXTiledMap mTMXTiledMap;

	private List<Node> mUnpassList;
	private int[][] mHasBlock;

	public HudMenu mHudMenu;
	private int[] mTotalEggCount;
	private int[] mChickPassLevelCount;

	private TiledTextureRegion[] mTTRTurtle;

	private GameEntity[][] mValuableEntity;

	private TiledTextureRegion mTTRSnake;

	private TiledTextureRegion mTTRPowerStone;
	private TiledTextureRegion mTTRSpeedStone;

	private int[] mRandomBonusEgg;
	private int[] mRandomBonusNest;
	private int mRandomBonusGold;

	private int mRandomGoldCount;

	private int mRandomEggCount;
	private int mRandomNestCount;

	private int[] mStarLevel;

	private int mChickenToBombHouseLimit;
	private int mBombHouseCount;

	private class PropProperty {
		public int mNumber = 0;

		public PropProperty(int pNumber) {
			mNumber = pNumber;
		}
	}

	HashMap<String, PropProperty> mPropProperty;

	public class BearNest {

		public int mRow, mColumn;
		private ArrayList<Chick> mHuntChicks;
		private Sprite mSpriteCageChickens;
		private ChangeableText mTextHuntChickens;
		private String mStrCageCount = "= %d";

		public BearNest(int pRow, int pColumn) {
			mHuntChicks = new ArrayList<Chick>();
			mRow = pRow;
			mColumn = pColumn;
		}

		private void setBombBearNest() {
		}

		private void updateHubtChickCount(Chick pChick) {
		}
	}

	private ArrayList<BearNest> mBearNests;

	private float mTiledMapScale;
	private int BORDER_DOWN;

	private void showGetScore(int pTileX, int pTileY, int pScore) {
		// Clearing the old fade first makes a new score restart at full alpha instead of fading
		// out mid-way.
		mGetScore.clearShapeModifiers();
		mGetScore.setVisible(true);
		mGetScore.setAlpha(1);
		mGetScore.setText(String.valueOf(pScore));
		// pTileY is the column and gives x; pTileX is the row and gives y. This centres the text
		// on the tile.
		float px = pTileY * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f
				- mGetScore.getWidth() / 2;
		float py = pTileX * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f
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

	private void setBackgroundLayer() {
		final TMXLayer tmxLayer = mTMXTiledMap.getTMXLayers().get(0);
		tmxLayer.setScale(mTiledMapScale);
		// Scaling about the top-left corner keeps layer tiles aligned with entity positions, which
		// are also multiplied by mTiledMapScale.
		tmxLayer.setScaleCenter(0, 0);
		this.getBottomLayer().addEntity(tmxLayer);
	}

	private void setForegroundLayer() {
		// Layer index 2 is taken as the foreground and drawn on the top layer, above the entities.
		final TMXLayer tmxLayer = mTMXTiledMap.getTMXLayers().get(2);
		tmxLayer.setScale(mTiledMapScale);
		tmxLayer.setScaleCenter(0, 0);
		this.getTopLayer().addEntity(tmxLayer);
	}

	private int mRandomTotalCount; // the blocks which can change into
	private boolean isCanBeBlown, isCanBeDug;

	private void setMapLayer() {

		for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++) {
			for (int j = 0; j < CommonConst.MAP_ARRAY_X; j++) {

				// Arguments are (column, row), so i is the row and j is the column, matching
				// mHasBlock[i][j].
				final TMXTile pTMXtile = tmxLayer.getTMXTile(j, i);
				int type = pTMXtile.getGlobalTileID();

				// Global ID 0 means no tile, so no entity is created and mValuableEntity keeps
				// null for that cell.
				if (type > 0) {

					GameEntity sse = null;

					this.isCanBeBlown = false;
					this.isCanBeDug = false;

					// Besides mapping the tile ID, this sets isCanBeBlown and isCanBeDug as a side
					// effect, so both must be reset just before each call.
					type = getTileType(type);

					if (type == 1010) {
						sse = new GameEntity(type, pTMXtile.getTileX()
								* mTiledMapScale, pTMXtile.getTileY()
								* mTiledMapScale, mTTRPowerStone, this,
								this.Layer_BGStone, mTiledMapScale);
						sse.createEntity();
					} else if (type == 1012) {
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
						sse.mEnableDistroy = this.isCanBeBlown;
						sse.mEnableBeDug = this.isCanBeDug;

						if (this.isCanBeBlown || this.isCanBeDug) {
							// need to be changed into random prop
							mRandomTotalCount++;
						}

						sse.createEntity();
					}

					if (type == 1025) {
						mBearNests.add(new BearNest(i, j));
					}
					if (type == 1026) {
						// mChickenToBombHouseLimit was just set by getTileType for this tile, so
						// each bomb house takes its own tile's "chicken" value; a tile without
						// that property reuses the last value read.
						sse.mData = mChickenToBombHouseLimit;
						mBombHouseCount++;
					}

					// The row just below BORDER_DOWN is always impassable for any non-empty tile,
					// whatever its type.
					if (i == (this.BORDER_DOWN + 1)) {
						mHasBlock[i][j] = 1;
						mUnpassList.add(new Node(i, j));
					} else if (type == 1001) {
						mHasBlock[i][j] = 1;
						mUnpassList.add(new Node(i, j));
					}

					switch (type) {
					case 1002:
						mTotalEggCount[0]++;
						break;
					case 1003:
						mTotalEggCount[1]++;
						break;
					case 1004:
						mTotalEggCount[2]++;
						break;
					case 1005:
						mTotalEggCount[3]++;
						break;
					default:
						break;
					}
					mValuableEntity[i][j] = sse;
				}
			}
		}
		// Integer division truncates each share. For 7 convertible blocks: gold 3, egg 2, nest 1,
		// so the shares can total less than mRandomTotalCount.
		mRandomGoldCount = mRandomTotalCount * 50 / 100;
		mRandomEggCount = mRandomTotalCount * 30 / 100;
		mRandomNestCount = mRandomTotalCount * 20 / 100;
	}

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

			// The first matching flag wins in this order: pile, obstacle, farm, bomb_house,
			// bearnest; only then are seastar, pearl and stone levels checked. A tile with none of
			// these keeps its global ID.
			if (tmxTilePropertes.containsTMXProperty("pile", "true")) {
				type = 1031;
			} else if (tmxTilePropertes.containsTMXProperty("obstacle", "true")) {
				type = 1001;
			}

			else if (tmxTilePropertes.containsTMXProperty("farm", "true")) {
				type = 1024;
			} else if (tmxTilePropertes.containsTMXProperty("bomb_house",
					"true")) {
				type = 1026;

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
				type = 1025;
			} else {
				// Later k values overwrite earlier matches, so a tile listing several levels ends
				// up with the highest one found.
				for (int k = 0; k < 5; k++) {
					if (tmxTilePropertes.containsTMXProperty("seastar",
							String.valueOf(k))) {
						switch (k) {
						case 0:
							type = 1002;
							break;
						case 1:
							type = 1003;
							break;
						case 2:
							type = 1004;
							break;
						case 3:
							type = 1005;
							break;
						case 4:
							type = 1006;
							break;
						case 5:
							type = 1007;
							break;
						case 6:
							type = 1011;
							break;
						default:
							break;
						}
					} else if (tmxTilePropertes.containsTMXProperty("pearl",
							String.valueOf(k))) {
						switch (k) {
						case 0:
							type = 1008;
							break;
						case 1:
							type = 1009;
							break;
						case 2:
							type = 1020;
							break;
						case 3:
							type = 1023;
							break;
						default:
							break;
						}
					} else if (tmxTilePropertes.containsTMXProperty("stone",
							String.valueOf(k))) {
						switch (k) {
						case 0:
							type = 1010;
							break;
						case 1:
							type = 1012;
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
					// The object type string is parsed as the index into mTTRTurtle.
					createTurtle(Integer.parseInt(objType), px, py);
				} else if (objName.equals("Ghost")) {

				} else if (objName.equals("Snake")) {
					createSnake(px, py);
				} else if (objName.equals("Timer")) {
					// A missing or non-numeric "Number" throws NumberFormatException here, which
					// is not caught.
					REMAIN_TIME = Integer.parseInt(properties
							.get("Number"));
				} else if (objName.equals("Life")) {
					try {

						mPropProperty.put(objName,
								new PropProperty(Integer.parseInt(properties
										.get("Number"))));
						initializeLife(mPropProperty.get(objName).mNumber);
					} catch (Exception e) {
						// A missing or non-numeric "Number" falls back to the current GAME_LIFE.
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
					// The object must carry seastar0 to seastar3, or parseInt throws.
					for (int k = 0; k < 4; k++) {
						mChickPassLevelCount[k] = Integer.parseInt(properties
								.get(String.format("seastar%d", k)));
					}
				} else if (objName.equals("RandomBonus")) {
					// Requires gold, seastar0 to seastar3 and nest0 to nest3 properties, all
					// numeric.
					mRandomBonusGold = Integer.parseInt(properties.get("gold"));
					for (int k = 0; k < 4; k++) {
						mRandomBonusEgg[k] = Integer.parseInt(properties
								.get(String.format("seastar%d", k)));
						mRandomBonusNest[k] = Integer.parseInt(properties
								.get(String.format("nest%d", k)));
					}
				}
			}
		}
	}

	private void initializeTileMap() {
		setBackgroundLayer();
		setMapLayer();
		setObjectLayer();
		setForegroundLayer();

		// Must run after setMapLayer, because it reads the egg counts that setMapLayer fills in.
		setStarLevel();
		setRandomBonus();
	}

	private void setRandomBonus() {
	}

	private void setStarLevel() {
		mStarLevel = new int[CommonConst.STAR_NUM];
		int totalScore = 0;
		// Types 1002 to 1005 line up with mTotalEggCount[0..3], so nType advances with i.
		int nType = 1002;
		for (int i = 0; i < 4; i++) {
			int countType = mTotalEggCount[i];
			final int basescore = (Integer) Const.Type.get_gameScore().get(nType);
			totalScore += (basescore * countType);
			nType++;
		}
		for (int i = 0; i < CommonConst.STAR_NUM; i++) {
			// Each threshold is truncated. With a total score of 250 and a scale of 0.5, the
			// threshold is 125.
			mStarLevel[i] = (int) (totalScore * Const.SCORE_LEVEL_SCALE[i]);
		}
	}

	private void initializeLife(int pLife) {
		// Both are set so that addLife later caps life at this starting value.
		life = pLife;
		GAME_LIFE = pLife;
	}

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

		// nextInt(4) gives 0 to 3, so the interval is 3000, 4000, 5000 or 6000 ms.
		long updateInterver = (new Random().nextInt(4) + 3) * 1000;
		float target_x = px * mTiledMapScale;
		float target_y = py * mTiledMapScale;

		float tileWidth = mTTRSnake.getTileWidth();
		float scaledTileWidth = tileWidth * mTiledMapScale;

		float tileHeight = mTTRSnake.getTileHeight();
		float scaledTileHeight = tileHeight * mTiledMapScale;

		// Each snake gets its own region copy, so its animation frame is independent of the
		// others.
		TiledTextureRegion region = mTTRSnake.clone();

		Snake snake = new Snake(target_x, target_y, scaledTileWidth,
				scaledTileHeight, region, updateInterver);
		this.getLayer(Layer_BGStone).addEntity(snake);

		mSpriteSnakes.add(snake);
	}

	private void createTurtle(int pType, float px, float py) {
		float target_x = px * mTiledMapScale;
		float target_y = py * mTiledMapScale;
		// Each turtle gets its own region copy of its type, scaled like the map.
		Turtle turtle = new Turtle(pType, target_x, target_y, mTTRTurtle[pType]
				.getTileWidth() * mTiledMapScale, mTTRTurtle[pType]
				.getTileHeight() * mTiledMapScale, mTTRTurtle[pType].clone());

		this.getLayer(Layer_Submarine).addEntity(turtle);
		mSpriteTurtle.add(turtle);
	}

	@Override
	public void setGameOver(int pGameOverType) {
		isGameOver = true;
		if (PortConst.enableStoreMode) {
			int dialogType = -1;
			// 0 comes from checkTime (time up) and 1 from checkLife (no lives). Any other value
			// leaves dialogType at -1.
			if (pGameOverType == 0){
				String perPanId = ShopConst.PropInfo[0][0];
				String productId = ShopConst.PropInfo[0][1];
				if (F2FGameActivity.getTableLoad().getPropEnable(perPanId, productId) > 0) {
					dialogType = 8;
				} else {
					dialogType = 10;
				}
			}else if(pGameOverType == 1){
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
			setGameOver(1);
		}
	}

	@Override
	public void checkTime() {
		if (mHudMenu!=null && mHudMenu.remainTime <= 0) {
			setGameOver(0);
		}
	}

	private boolean addLife() {
		boolean flag = false;
		// Refuses to exceed the map's starting life or to revive from a negative count; returns
		// false when nothing changed.
		if (life < GAME_LIFE && life>=0) {
			life++;
			if (mHudMenu != null) {
				mHudMenu.setRemainLife(life);
			}
			flag = true;
		}
		return flag;
	}

	private void plusLife() {
		life--;
		if (mHudMenu != null) {
			mHudMenu.setRemainLife(life);
		}
		// Game over fires only when life reaches exactly 0; checkLife handles values below zero.
		if (life == 0) {
			// With level 2 and inside index 3, the label is "play_end_2_3/failure/life".
			GoogleAnalyticsUtils
					.setTracker("play_end_"
							+ String.valueOf(this.mContext.getMGameInfo()
									.getMLevelIndex())
							+ "_"
							+ String.valueOf(this.mContext.getMGameInfo()
									.getMInsideIndex() + "/failure/life"));
			setGameOver(1);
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

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// When pinch zoom is disabled in PortConst, the scroll detector is never fed.
		if (!this.isGameOver) {
			if (PortConst.enablePinchZoom) {
				if (mPinchZoomDetector != null) {
					mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);
					if (mPinchZoomDetector.isZooming()) {
						// Scrolling stays off for the rest of a zoom and is only re-enabled on the
						// next ACTION_DOWN, so leftover fingers after a pinch do not scroll.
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

			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				original_x = pSceneTouchEvent.getX();
				original_y = pSceneTouchEvent.getY();
			} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (!isChildSceneClick) {
					if ((mSpriteCrab != null) && !mSpriteCrab.isDead) {
						saveSceneTouchEvent(original_x, original_y,
								pSceneTouchEvent.getX(),
								pSceneTouchEvent.getY());
						// The start point moves up after each save, so each stored segment covers
						// only the motion since the last move event.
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
		// Always consumes the event, even after game over.
		return true;
	}

	float[] sceneTouchdata;

	private void saveSceneTouchEvent(float x1, float y1, float x2, float y2) {

		// The fifth slot is a state marker: while it holds 2, new moves are not stored; storing a
		// move sets it to 1 and overwrites any earlier segment.
		if (sceneTouchdata[4] != 2) {

			sceneTouchdata[0] = x1;
			sceneTouchdata[1] = y1;
			sceneTouchdata[2] = x2;
			sceneTouchdata[3] = y2;
			sceneTouchdata[4] = 1;
		}
	}

}
