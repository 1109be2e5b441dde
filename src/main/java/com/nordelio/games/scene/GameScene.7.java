package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.F2FRecommendationDialog;
import com.nordelio.games.common.scene.dialog.GameOverDialog;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import java.util.ArrayList;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

// 游戏场景
public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {
	private String mStrTitleRules;
	private ContextMenuScene mContextMenuScene;

	public HudMenu mHudMenu;

	/**
	 * 游戏
	 */
	public boolean isGameOver = false;
	public boolean isUpdate = true;
	private ChildSceneStatus mStatus;

	private Sprite mSpriteNight;
	private Crab mSpriteCrab;

	private TextureRegion mDialogBtn1;
	private TextureRegion mDialogBtn2;
	private String mTitle;
	private String[] mText;
	private Font mTitleFont;
	private Font[] mTextFont;
	private float mTileIndexLimitScaleX = .5f;
	private float mTileIndexLimitScaleY = .5f;
	private float ERROR_VALUE_X;
	private float ERROR_VALUE_Y;

	private String captionValue;
	private Font mFontCaption;
	private Font mFontTextDialogTitle;

	/**
	 * 游戏地图信息
	 */
	private int mHasBlock[][];

	public PropInformationTable mPropInfoTable;

	/**
	 * 当前等级
	 */
	private int level, subLevel;
	private int mScore;
	public boolean isFirstPlayGame = false;
	private boolean isFirstCheckPass;

	/**
	 * 当前系列关卡内的第几关
	 */
	private int insideIndex;
	private int[] mStarLevel;

	private int BORDER_LEFT;
	private int BORDER_RIGHT;
	private int BORDER_UP;
	private int BORDER_DOWN;

	private int Layer_Submarine;

	public enum ChildSceneStatus {
		UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL, GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE
	}

	private ArrayList<Chick> mChicks;
	private boolean isBackToMode;
	private boolean mIsPallAll;
	private boolean mMenuBackToUp;
	private boolean mIsSucced;
	private int mScoreValue;
	private boolean isChildSceneClick;

	private float mTiledMapScale;

	// 触控数据: 起点x, 起点y, 终点x, 终点y, 状态
	float[] sceneTouchdata;

	/**
	 * sceneTouchdata[4] is 1 while a swipe is pending, 2 while it is being applied, and 0 once it
	 * is used or dropped. A swipe that cannot turn the crab while it is still moving goes back to
	 * 1, so it is retried on later updates and acts as a buffered turn.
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
	 * Returns true when there is no crab, it is dead, or both of its velocities are zero.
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

	private boolean driveCrab(float original_x, float original_y,
			float target_x, float target_y) {
		float pVelocityX = 0;
		float pVelocityY = 0;
		float distanceX = Math.abs(target_x - original_x);
		float distanceY = Math.abs(target_y - original_y);

		// The swipe follows its longer axis, and that distance must exceed the scaled threshold.
		// If ERROR_VALUE_X were 20 with a scale of 1.5, a horizontal swipe would need to be longer
		// than 30. Equal distances are ignored.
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
	 * These hold the last velocity applied on each axis, with -1 marking the axis as not in use.
	 */
	float xLastSpeed, yLastSpeed;

	/**
	 * Returns true, which consumes the swipe, when there is no crab, it is dead or it is placing a
	 * bomb. Returns false only when the next tile is blocked, so the caller can keep the swipe
	 * pending.
	 */
	private boolean driveCrab(float pVelocityX, float pVelocityY) {
		if (mSpriteCrab == null || mSpriteCrab.isDead || mSpriteCrab.isPutBomb) {
			return true;
		} else {
			if (Math.abs(pVelocityX) >= Math.abs(pVelocityY)) {
				// Speed is 110 times the map scale on one axis only, giving 165 at a scale of 1.5.
				pVelocityX = pVelocityX > 0 ? 110.0f
						* mTiledMapScale : -110.0f
						* mTiledMapScale;
				pVelocityY = 0;

				if (checkPath(pVelocityX, true)) {
					return false;
				}
				// The crab is snapped to its tile centre and given a new velocity only when the
				// direction changes. Setting the other axis to -1 makes a later turn onto that
				// axis always differ and snap again.
				if (pVelocityX != xLastSpeed) {
					// getTileX rounds to the nearest tile's left edge. Adding half a tile and
					// subtracting half the sprite centres the crab on that tile.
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
				pVelocityY = pVelocityY > 0 ? 110.0f
						* mTiledMapScale : -110.0f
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
		// A limit scale of .5 rounds to the nearest tile. With a tile width of 32, x = 47 gives
		// (47 + 16) / 32 = 1.97, which truncates to column 1.
		return (int) (((pX + CommonConst.MAP_TILE_WIDTH * mTileIndexLimitScaleX) / CommonConst.MAP_TILE_WIDTH));
	}

	private int getTileIndexY(float pY, float pSpeedY) {
		return (int) (((pY + CommonConst.MAP_TILE_HEIGHT * mTileIndexLimitScaleY) / CommonConst.MAP_TILE_HEIGHT));
	}

	private float getTileX(float pX) {
		// Same rounding as getTileIndexX, returned in pixels. With a tile width of 32, x = 47
		// gives 32.
		return (int) (((pX + CommonConst.MAP_TILE_WIDTH / 2.0f) / CommonConst.MAP_TILE_WIDTH))
				* CommonConst.MAP_TILE_WIDTH;
	}

	private float getTileY(float pY) {
		return (int) (((pY + CommonConst.MAP_TILE_HEIGHT / 2.0f) / CommonConst.MAP_TILE_HEIGHT))
				* CommonConst.MAP_TILE_HEIGHT;
	}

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

			// Clearing first stops move modifiers from stacking. The night overlay eases to the
			// crab's centre over 0.1 s, and the move is skipped if it is already there.
			if (lastX != x || lastY != y) {
				mSpriteNight.clearShapeModifiers();
				mSpriteNight.addShapeModifier(new MoveModifier(0.1f, lastX, x,
						lastY, y));
			}
		}
	}

	/** 增加跟随的小鸡 **/
	public void addFollowChick(int type) {
		// The check comes before the add, so the list can hold at most 81 chicks. Each chick
		// spawns at the crab's current tile and takes the list size before insertion as its index.
		if (mChicks.size() <= 80) {
			final int column = getTileIndexX(mSpriteCrab.getX(), 0);
			final int row = getTileIndexY(mSpriteCrab.getY(), 0);
			final TiledTextureRegion tiledTR = mContext.mResource
					.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.GAME_CHICKS.mKey)[type]
					.clone();
			Chick chick = new Chick((float) (column
					* CommonConst.MAP_TILE_WIDTH), (float) (row
					* CommonConst.MAP_TILE_HEIGHT), mTiledMapScale
					* tiledTR.getTileWidth(), mTiledMapScale
					* tiledTR.getTileHeight(), tiledTR, mChicks.size(), type);
			getLayer(Layer_Submarine).addEntity(chick);
			mChicks.add(chick);
		}
	}

	// -----背包设置--------------------------------------
	private void setGoldSore(int pGoldenCount) {
		if (PortConst.enableStoreMode) {
		}
		// The amount added is always mScore; pGoldenCount does not affect it.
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
		mDialogBtn1 = pDialogBtn1;
		mDialogBtn2 = pDialogBtn2;
		mTitle = pTitle;
		mText = pText;
		mTitleFont = pTitleFont;
		mTextFont = pTextFont;
	}

	public void setNextLevel() {
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		// This runs before the inside index is advanced, so the tag carries the stage just
		// finished.
		GoogleAnalyticsUtils.setTracker("play_start_"
				+ String.valueOf(mContext.getMGameInfo().getMLevelIndex())
				+ "_"
				+ String.valueOf(mContext.getMGameInfo().getMInsideIndex()
						+ "/previous_level"));
		// The index is advanced before resources are unloaded and props saved, and startNextLevel
		// runs last.
		mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
		unloadGameResource();
		savePropInformation();
		mContext.startNextLevel();
	}

	private void savePropInformation() {
	}

	private void unloadGameResource() {
	}

	// -------------保存过关信息---------------------
	private void saveGameInfo(boolean isPassLevel) {
		if (isPassLevel) {
			// The star rating is recomputed only when updateScoreByIndex returns true.
			if (mContext
					.getMGameInfo()
					.updateScoreByIndex(level, subLevel, insideIndex,
							mScore)) {
				int star = mContext.getMGameInfo().getStarClassification(
						mStarLevel, mScore);
				mContext.getMGameInfo().updateStarByIndex(level, subLevel,
						insideIndex, star);
			}
			// LevelInfo[level][0] is used as the number of stages in the series. Passing the last
			// stage unlocks the same inside index in subLevel + 1; any earlier stage unlocks the
			// next stage. Nothing is written when isPassLevel is false.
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

	public void showStartHint() {
		mDialogBtn1 = null;
		mDialogBtn2 = null;
		String[] text = { captionValue };
		Font[] textFont = { mFontCaption };
		setDialogInfo(mDialogBtn1, mDialogBtn2, mStrTitleRules, text,
				mFontTextDialogTitle, textFont);
		// The status makes OK start the round.
		mStatus = ChildSceneStatus.GAME_START_DIALOG;
		showTextDialog();
	}

	private void showHint(String msg) {
		mDialogBtn1 = null;
		mDialogBtn2 = null;
		String[] text = { msg };
		Font[] textFont = { mFontCaption };
		setDialogInfo(mDialogBtn1, mDialogBtn2, mStrTitleRules, text,
				mFontTextDialogTitle, textFont);
		// UNDIFINE makes OK only restore the HUD.
		mStatus = ChildSceneStatus.UNDIFINE;
		showTextDialog();
	}

	private void loadNextLevelTips() {
		showGameOverDialog(true, false, mScore);
		mStatus = ChildSceneStatus.GAME_NEXLLEVEL;
	}

	private void loadPassAllLevelTips() {
		// Both branches show the same dialog. Only the status differs, and it decides how the
		// dialog buttons respond.
		if (PortConst.enableLiteVersion) {
			showGameOverDialog(true, true, mScore);
			mStatus = ChildSceneStatus.GAME_PASSALLLEVEL_LITE;
		} else {
			showGameOverDialog(true, true, mScore);
			mStatus = ChildSceneStatus.GAME_PASSALLLEVEL;

		}
	}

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

	public void showShopDialog() {
		ShopChildScene shop = new ShopChildScene(mContext.getEngine()
				.getCamera(), mContext, this);
		disableHud();
		setChildScene(shop, false, true, true);
	}

	@Override
	public void showHelpDialog() {
		ImageDialog dialog2 = new ImageDialog(
				2, mContext.getEngine()
						.getCamera(), null, 1, mContext);
		disableHud();
		setChildScene(dialog2, false, true, true);
		mStatus = ChildSceneStatus.GAME_HELP_DIALOG;
	}

	private void showTextDialog() {
		TextDialog dialog = new TextDialog(3, mContext.getEngine().getCamera(),
				mTitle, mText, mTitleFont, mTextFont, mDialogBtn1,
				mDialogBtn2, mContext);
		disableHud();
		setChildScene(dialog, false, true, true);
	}

	private void showGameOverDialog(boolean pIsSucced, boolean isPallAll,
			int pScoreValue) {
		// These fields must be set before showOKDialog and showGameOverDialog() read them.
		CommonConst.IS_GAMEOVER = true;
		mScoreValue = pScoreValue;
		mIsSucced = pIsSucced;
		mIsPallAll = isPallAll;
		if (pIsSucced) {
			setGoldSore(CommonConst.PASS_LEVEL_BY_HIGH_SCORE);
			// PASS_LEVEL_NUM is capped at PASS_LEVEL_MAXNUM.
			if (CommonConst.PASS_LEVEL_NUM < CommonConst.PASS_LEVEL_MAXNUM) {
				CommonConst.PASS_LEVEL_NUM++;
			}
			if ((mContext.getMGameInfo().getStarClassification(mStarLevel,
					pScoreValue) == CommonConst.STAR_NUM)
					&& (PortConst.enableAddGold && PortConst.enableStoreMode)) {
				// setGoldSore adds mScore no matter what argument it gets, so this second call
				// credits the score again for a full-star pass.
				setGoldSore(CommonConst.PASS_LEVEL_BY_HIGH_SCORE);
				mContext.showMsgDialog(2);
			} else if (CommonConst.ENBALE_SHOW_INVITE_DIALOG) {
				// The invite dialog appears once. The flag is cleared and saved before the dialog
				// is shown.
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

	@Override
	public void showOKDialog() {
		// When every level is passed and score game is enabled, message dialog 12 replaces the
		// game-over dialog.
		if (mIsPallAll && mIsSucced && PortConst.enableScoreGame) {
			mContext.showMsgDialog(12);
		} else {
			showGameOverDialog();
		}
	}

	@Override
	public void showGameOverDialog() {
		disableHud();
		// The stage label is 1-based, so level 0 with inside index 2 shows "1-3". The next-level
		// option is true only for a success that is not the final pass.
		GameOverDialog dialog = new GameOverDialog(mContext.getEngine()
				.getCamera(), mContext, mIsSucced && !mIsPallAll, mIsSucced,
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
		initializeHudScene();
		if (isFirstPlayGame) {
			showHelpDialog();
		} else {
			showStartHint();
		}
		ShowProp();
	}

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

	public void onNextLevelBtn() {
		isChildSceneClick = true;
		if (mIsPallAll) {
			isFirstCheckPass = true;
			isUpdate = true;
			isGameOver = true;
			isBackToMode = true;
			// The mode index moves to the series after the one just completed.
			CommonConst.LEVEL_ACTIVE_MODE_INDEX = level + 1;
			mMenuBackToUp = true;
		} else {
			setNextLevel();
		}
	}

	public void onImageDialogCancelBtn() {
		isChildSceneClick = true;
		// On first play, closing help leads to the start hint. The flag is then cleared, so later
		// help dialogs only restore the HUD.
		if (isFirstPlayGame) {
			showStartHint();
			isFirstPlayGame = false;
		} else {
			enableHud();
		}
	}

	@Override
	public void onTextDialogOKBtn() {
		isChildSceneClick = true;
		// The crab is created only after the start hint is confirmed. GAME_NEXLLEVEL and
		// GAME_HELP_DIALOG do nothing on OK.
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
		disableHud();
		// The context menu is created once, and later calls reload and reuse it.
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

}
