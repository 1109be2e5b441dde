package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Resource;
import com.nordelio.games.wayfinder.Node;
import com.nordelio.games.wayfinder.PathFinding;
import com.nordelio.games.wayfinder.WayNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener,
        PinchZoomDetector.IPinchZoomDetectorListener {
    /**
     * Tile-index bounds of the map, used for lookahead and edge wrapping.
     */
    private int BORDER_DOWN;
    private int BORDER_LEFT;
    private int BORDER_RIGHT;
    private int BORDER_UP;
    /**
     * Indexed [row][column]. 1 marks a blocked tile and 0 an open one.
     */
    private int[][] mHasBlock;
	public boolean isGameOver = false;
    private enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        STOP
    }

    public class BearNest {
        public int mRow;
        public int mColumn;
        public BearNest(int pRow, int pCol) {
            mRow = pRow;
            mColumn = pCol;
        }

        private ArrayList<Chick> mHuntChicks = new ArrayList<Chick>();
        private Sprite mSpriteCageChickens;
        private String mStrCageCount = "= %d";

        private ChangeableText mTextHuntChickens;

        private void updateHubtChickCount(Chick pChick) {
        }

        private void setBombBearNest() {
        }
    }
	
	private ArrayList<BearNest> mBearNests;
	private float mTiledMapScale;
	public HudMenu mHudMenu;
	private Crab mSpriteCrab;
	/**
	 * Upper bound in seconds on the time step passed to the sprite update.
	 */
	private float mEntityUpdateLimitedTime = 0.246F;
	
	public enum ChildSceneStatus {
		UNDIFINE,
		GAME_HELP_DIALOG,
		GAME_START_DIALOG,
		GAME_OVER_FAIL,
		GAME_OVER_OK,
		GAME_NEXLLEVEL,
		GAME_PASSALLLEVEL,
		GAME_PASSALLLEVEL_LITE
	}

    boolean isReplay;
    private ArrayList<Chick> mChicks;
    private ArrayList<Chick> mUnlinkedChicks;
    private boolean isBackToMode;

    @Override
    public void back()  {
        // Clears the passed-level count before leaving the scene.
        CommonConst.PASS_LEVEL_NUM = 0;
        if (CommonConst.GAME_MUSIC_ON) {
            mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
        }
        // The HUD may be absent, so the HUD and props are torn down only when it exists.
        if (mHudMenu != null) {
            mHudMenu.destory();
            distroyProp();
        }
        savePropInformation();
        disableHud();
        // A replay starts the next level directly. Otherwise the sublevel scene is reset and the
        // status returns to the level menu or the sublevel menu, depending on isBackToMode.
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
     * A roaming enemy that walks tile to tile, turns at openings, wraps at map edges and, while
     * carrying a chick, follows a computed path to the nearest nest.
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
        private List<WayNode> mWayToBearNest = new ArrayList<WayNode>();
        private int mWayIndex = 0;
        private Direction mLastDirection = Direction.STOP;
        private Chick mChickHunt = null;
        private boolean mEnableRebirth = true;
        private BearNest home = null;
        private int mWayStartRow = 0;
        private int mWayStartColumn = 0;
        private boolean isRunGetWay = false;
        private boolean isFindWay = false;

        private int mLastDirection4PowerCrab = -1;
        private int mDirection4PowerCrab = -1;
		
		public Turtle(int pType, float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight,pTextureRegion);
            mOriginalX = pX;
            mOriginalY = pY;
            mType = pType;
			animate(new long[] { 200, 200 }, 0, 1, true);
		}
		
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
            // Nothing moves or animates once the game is over.
            if(!GameScene.this.isGameOver) {
                if(!isDead) {
                    // While carrying a chick, the turtle only follows the path once the background
                    // search has set isFindWay. A null path drops isRunGetWay, so later frames
                    // fall back to free roaming.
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
                        getRandomBearNest();
                        checkCollides();
                        checkStaticCrossing();
                        if(!checkOutSide()) {
                            checkCrossing();
                        }
                    }
                    setRotate();
                }
                else {
                    // A dead turtle waits out the respawn countdown unless rebirth is disabled.
                    if (mEnableRebirth) {
                        initialize();
                    }
                }
                // Cap the step at 0.246 s so one long frame moves the turtle at most 40 × scale ×
                // 0.246 px (about 9.8 px at scale 1) and cannot jump past the tile where a turn or
                // collision check should fire.
                if (pSecondsElapsed > mEntityUpdateLimitedTime) {
                    super.onManagedUpdate(mEntityUpdateLimitedTime);
                }
                else  {
                    super.onManagedUpdate(pSecondsElapsed);
                }
            }
		}

        /**
         * Only orthogonal neighbours give a direction. For example, current (3,4) and next (4,4)
         * give DOWN. A diagonal or identical tile gives STOP.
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

        private void getRandomBearNest() {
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
                            home.updateHubtChickCount(mChickHunt);
                        }
                        isFindWay = false;
                        stopAnimation();
                        this.animate(new long[] {200, 200}, 0, 1, true);
                        // Setting both last velocities to -1 makes the next setRotate see a change
                        // and restart the walking animation.
                        mLastVelocityY = -1.0f;
                        mLastVelocityX = -1.0f;
                        break;
                    }
                }
            }
        }

        private void updateWayToBearNest() {
            // The index advances only when the turtle's tile equals the current waypoint. Reaching
            // the last waypoint delivers the chick.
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

        private void sendChickToBearNest() {
            mHuntChick = false;
            if (home != null) {
                if (CommonConst.GAME_MUSIC_ON) {
                    mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CHICK_TO_BEARNEST);
                }
                home.updateHubtChickCount(mChickHunt);
            }
            isFindWay = false;
            stopAnimation();
            this.animate(new long[] {200, 200}, 0, 1, true);
            mLastVelocityY = -1.0f;
            mLastVelocityX = -1.0f;
        }

        private void updateNextSpeed(int mCurrentRow,  int mCurrentColumn, int mForeRow, int mForeColumn) {
            Direction mDirection;
            mDirection = getNextDirection(mCurrentRow, mCurrentColumn, mForeRow, mForeColumn);
            // Re-centre and change speed only on a real turn, so straight runs are not snapped at
            // every tile.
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
                    mVelocityY = -40f * mTiledMapScale;
                    break;
                case DOWN:
                    mVelocityX = 0;
                    mVelocityY = 40f * mTiledMapScale;
                    break;
                case LEFT:
                    mVelocityX = -40f * mTiledMapScale;
                    mVelocityY = 0;
                    break;
                case RIGHT:
                    mVelocityX = 40f * mTiledMapScale;
                    mVelocityY = 0;
                    break;
                default:
                    break;
            }
        }

        /**
         * Resets the path state before starting a search. mWayToBearNest stays null until the
         * search returns. If the turtle already stands on the chosen nest, the chick is delivered
         * at once and no search runs.
         */
        private void findWayToBearNest(int starRow, int starColumn) {
            home = getBearNest(starRow, starColumn);
            if (home != null) {
                mWayIndex = 0;
                mWayToBearNest = null;
                mHuntChick = true;
                mLastDirection = Direction.STOP;
                // Stop and centre on the tile so the tile index matches the first waypoint
                // exactly.
                this.setVelocity(0, 0);
                setTilePosition();
                mLastVelocityY = -1.0f;
                mLastVelocityX = -1.0f;
                mWayStartRow = starRow;
                mWayStartColumn = starColumn;
                isFindWay = false;
                isRunGetWay = true;
                // Frames 4-5 are the carrying-chick frames. Frames 0-1 are the plain ones.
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
            // The worker assigns mWayToBearNest before setting isFindWay, and the update loop
            // reads the flag first, so a set flag means the path field has already been written.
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
         * Picks the nest with the smallest Manhattan distance. For example, start (2,3) and nest
         * (5,1) give 3 + 2 = 5. On a tie the earlier nest in the list wins. Returns null when the
         * list is empty or holds only nulls.
         */
        public BearNest getBearNest(int starRow, int startColumn) {
            BearNest home = null, finalHome = null;
            int distance = 9999;
            int finalDistance = 9999;
            for (int i=0; i<mBearNests.size(); i++) {
                home = mBearNests.get(i);
                if (home != null) {
                    distance = Math.abs(starRow - home.mRow) + Math.abs(startColumn - home.mColumn);
                    if (distance < finalDistance) {
                        finalDistance = distance;
                        finalHome = home;
                    }
                }
            }
            return finalHome;
        }

        /**
         * Respawn countdown. The first call sets 3 and a timestamp, and each full second takes one
         * off. At t ≥ 4 s the count reaches -1 and the turtle is reset. isTurtleFirst is then
         * re-armed for the next death.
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

        private void setTilePosition()  {
            this.setPosition(getTileX(mX) + CommonConst.MAP_TILE_WIDTH / 2.0F  - this.mWidth / 2.0F,
                    getTileX(mY) + CommonConst.MAP_TILE_HEIGHT / 2.0F - this.mHeight / 2.0F);
        }

        /**
         * Frames 0-3 are plain and 4-7 are carrying. Horizontal travel uses 0-1 (right) or 2-3
         * (left). Vertical travel reuses the right-facing frames rotated ±90°. The animation
         * restarts only when the velocity on that axis changes.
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
					// Clearing the other axis's last velocity makes a later return to that axis
					// count as a change.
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
		
        /**
         * Looks one tile ahead in the direction of travel. If that tile is blocked, motion on that
         * axis stops and the turtle is snapped to the centre of the tile it is on.
         */
        private void checkCollides() {
            float px = 0.0f;
            float py = 0.0f;
            int tileX = getTileIndexX(mX, getVelocityX());
            int tileY = getTileIndexY(mY, this.getVelocityY());
            if (mVelocityX > 0) {
                tileX++;
                // The border check keeps the lookahead index inside the bounds of mHasBlock.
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
            if (px != 0 && py != 0) {
                this.setPosition(px + CommonConst.MAP_TILE_WIDTH / 2.0F - this.mWidth / 2.0F,
                        py + CommonConst.MAP_TILE_HEIGHT / 2.0F - this.mHeight / 2.0F);
                mLastVelocityY = -1.0f;
                mLastVelocityX = -1.0f;
            }
        }

        /**
         * Turn checks run at most once per second after the last turn, since mCheckCrossing is set
         * only when a turn is taken. Horizontal travel looks for up/down openings and vertical
         * travel for left/right ones.
         */
        private void checkCrossing() {
            if (System.currentTimeMillis() - mCheckCrossing > 1000) {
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
            // Strict comparisons mean rows on the top and bottom border never count as openings.
            if ((tileY - 1 > BORDER_UP) && mHasBlock[tileY - 1][tileX] == 0) {
                up = true;
            }
            if ((tileY + 1 < BORDER_DOWN) && mHasBlock[tileY + 1][tileX] == 0) {
                down = true;
            }
            if (up || down) {
                // The turtle reacts to the crab only when the crab is visible and alive and there
                // is something at stake: the crab is powered, the turtle is carrying, or chicks
                // remain. While carrying, this also requires a known path.
                if (mSpriteCrab != null && mSpriteCrab.isVisible() && !mSpriteCrab.isDead &&
                        (mSpriteCrab.isPower || mHuntChick || mChicks.size() != 0 || mUnlinkedChicks.size() != 0) &&
                        (!mHuntChick || (mHuntChick && mWayToBearNest != null))) {
                    int targetX;
                    int targetY;
                    // A powered crab makes the turtle flee: the candidate with the larger
                    // getDistance wins. Otherwise it chases: the smaller-or-equal candidate wins.
                    if (mSpriteCrab.isPower) {
                        targetX = tileX;
                        targetY = tileY;
                    }
                    else {
                        // The start of (100,100) acts as a far-off placeholder that the current
                        // tile replaces in the chase case.
                        targetX = 100;
                        targetY = 100;
                    }
                    // Candidates are checked in the order stay, up, down. With <= the later
                    // candidate wins ties when chasing. With > the earlier one wins ties when
                    // fleeing.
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
                    // A turn happens only if up or down was chosen. Staying on the current tile
                    // keeps the horizontal course.
                    if (targetX == tileX && targetY == tileY - 1) {
                        mVelocityX = 0;
                        mVelocityY = -40f * mTiledMapScale;
                        mCheckCrossing = System.currentTimeMillis();
                        if (!mSpriteCrab.isPower) {
                            GameScene.this.setPosition();
                        }
                    } else if (targetX == tileX && targetY == tileY + 1) {
                        mVelocityX = 0;
                        mVelocityY = 40f * mTiledMapScale;
                        mCheckCrossing = System.currentTimeMillis();
                        if (!mSpriteCrab.isPower) {
                            GameScene.this.setPosition();
                        }
                    }
                }
                else {
                    // Starts at a random choice: 0 keeps course, 1 tries up, 2 tries down. A
                    // closed choice falls through to the next one modulo 3. The loop always ends
                    // because case 0 always sets isFind.
                    int randomCrossing = (new Random()).nextInt(3);
                    while (!isFind) {
                        switch (randomCrossing) {
                            case 0:
                                isFind = true;
                                break;
                            case 1:
                                if (up) {
                                    mVelocityX = 0;
                                    mVelocityY = -40f * mTiledMapScale;
                                    mCheckCrossing = System.currentTimeMillis();
                                    GameScene.this.setPosition();
                                    isFind = true;
                                }
                                break;
                            case 2:
                                if (down) {
                                    mVelocityX = 0;
                                    mVelocityY = 40f * mTiledMapScale;
                                    mCheckCrossing = System.currentTimeMillis();
                                    GameScene.this.setPosition();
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
	}
}
