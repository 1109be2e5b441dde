package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Const;
import com.nordelio.games.wayfinder.WayNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {
	private int BORDER_LEFT;
	private int BORDER_RIGHT;
	private int BORDER_UP;
	private int BORDER_DOWN;
	private int mHasBlock[][];
	private Crab mSpriteCrab;
	public boolean isGameOver = false;
	private float mEntityUpdateLimitedTime = 0.246f;
	private float mTiledMapScale;
	private ArrayList<Chick> mChicks;
	private ArrayList<Chick> mUnlinkedChicks;

	private class Turtle extends AnimatedSprite {
		private long mCheckCrossing = 0;

		private boolean isDead = false;

		private boolean mHuntChick = false;
		private List<WayNode> mWayToBearNest = new ArrayList<WayNode>();
		private int mLastDirection4PowerCrab = -1;
		private int mDirection4PowerCrab = -1;

		/**
		 * Manhattan distance in tiles, e.g. (3,5) to a target at (1,2) gives 2+3=5. The value is 0
		 * when there is no crab. Without power and with no chicks, the target stays at tile (0,0).
		 */
		private float getDistance(int pTileX, int pTileY) {
			float ret = 0;
			if (mSpriteCrab != null) {
				int posCrabTileX = 0;
				int posCrabTileY = 0;
				// without power the target is the first chick, with power it
				// is the crab itself
				if (!mSpriteCrab.isPower) {
					if (mUnlinkedChicks.size() > 0) {
						posCrabTileX = getTileIndexX(mUnlinkedChicks.get(0)
								.getX(), 0);
						posCrabTileY = getTileIndexY(mUnlinkedChicks.get(0)
								.getY(), 0);
					} else if (mChicks.size() > 0) {
						posCrabTileX = getTileIndexX(mChicks.get(0).getX(), 0);
						posCrabTileY = getTileIndexY(mChicks.get(0).getY(), 0);
					}
				} else {
					posCrabTileX = getTileIndexX(mSpriteCrab.getX(), 0);
					posCrabTileY = getTileIndexY(mSpriteCrab.getY(), 0);
				}
				ret = Math.abs(pTileX - posCrabTileX)
						+ Math.abs(pTileY - posCrabTileY);
			}
			return ret;
		}

		/**
		 * Centres the sprite on its tile. With 32-px tiles and a 24-px sprite, it sits 4 px in
		 * from the tile's origin.
		 */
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
				// Move at random when there is no crab to react to, it is hidden or dead, there is
				// nothing to chase or flee, or a hunt has no path.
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
						// The draw is only a starting point. Each pass steps cyclically to the
						// next option, so a closed side falls through to the next one. Case 0
						// always succeeds, so this loop ends within three passes.
						switch (crossing) {
						case 0:
							isFind = true;
							break;
						case 1:
							if (isLeft) {
								mVelocityX = -40.0f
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
								mVelocityX = 40.0f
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
					// Without power, (100,100) is a far-off seed, so the first open candidate
					// replaces it. This relies on tile indices staying well below 100. With power,
					// the seed is the current tile, so a sideways turn is taken only if it is
					// strictly farther from the crab.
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
						mVelocityX = -40.0f * mTiledMapScale;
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
						mVelocityX = 40.0f * mTiledMapScale;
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
			// Without power, only a stopped entity picks a new direction. With power, the choice
			// is re-made on every call, even while moving.
			if (mVelocityX != 0 || mVelocityY != 0) {
				if (!mSpriteCrab.isPower) {
					// when velocityX velocityY is not 0, it's moving status.
					return;
				}
			}
			int tileX = getTileIndexX(mX, getVelocityX());
			int tileY = getTileIndexY(mY, getVelocityY());
			boolean isFind = false;

			// Sideways moves need tileY strictly between BORDER_UP and BORDER_DOWN. Vertical moves
			// need the next row strictly inside too, so the border rows themselves are never
			// entered vertically.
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
							mVelocityX = -40.0f
									* mTiledMapScale;
							mVelocityY = 0;
							isFind = true;
						}
						break;
					case 1:
						if (isRight) {
							mVelocityX = 40.0f
									* mTiledMapScale;
							mVelocityY = 0;
							isFind = true;
						}
						break;
					case 2:
						if (isTop) {
							mVelocityX = 0;
							mVelocityY = -40.0f
									* mTiledMapScale;
							isFind = true;
						}
						break;
					case 3:
						if (isBottom) {
							mVelocityX = 0;
							mVelocityY = 40.0f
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
					mVelocityX = -40.0f * mTiledMapScale;
					mVelocityY = 0;
				} else if (leastDistanceTileX == tileX + 1
						&& leastDistanceTileY == tileY) {
					mVelocityX = 40.0f * mTiledMapScale;
					mVelocityY = 0;
				} else if (leastDistanceTileX == tileX
						&& leastDistanceTileY == tileY - 1) {
					mVelocityX = 0;
					mVelocityY = -40.0f * mTiledMapScale;
				} else if (leastDistanceTileX == tileX
						&& leastDistanceTileY == tileY + 1) {
					mVelocityX = 0;
					mVelocityY = 40.0f * mTiledMapScale;
				}
			}

			// Without power, the sprite is always re-centred so that it keeps to the tile grid
			// after a choice.
			if (!mSpriteCrab.isPower) {
				// Center it at the road to cross
				setPosition();
			} else {
				// With power this check runs even while moving, so snapping every call would pull
				// the sprite back to the tile centre each frame. It snaps only when the chosen
				// direction changes.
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
			// Once the game is over, nothing updates, including movement and animation in the
			// superclass.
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
						// Seconds are counted down from the resurrection time. The ghost respawns
						// only once the count drops below zero, so 5000 ms gives about six
						// one-second ticks, and 1000 ms gives about two.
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
				// This caps one step at 0.246 s of motion, e.g. 100 px/s moves at most 24.6 px.
				// Blocks are checked once per update on tile indices, so a long frame could
				// otherwise carry the sprite past a block tile.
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
				mResurrectionDuration = 5000L;
			} else {
				mResurrectionDuration = 1000L;
			}

			if (Const.GhostProperty[mType][1] == 1) {
				mVelocity = 100.0f;
			} else {
				mVelocity = 60.0f;
			}
			// it's random about +/-5%
			mVelocity = mVelocity * ((MathUtils.random(0, 10) - 5) / 100.0f + 1);
		}

		private void setRotate() {
			if (mVelocityX != 0) {
				mAngle = 0;
				// mRotation is written only when the velocity changes. Clearing the other axis
				// makes a return to a previous axis count as a change, e.g. right, then down, then
				// right again. Both horizontal directions use angle 0.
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
			float nextX = 0;
			float nextY = 0;
			int tileX = getTileIndexX(mX, getVelocityX());
			int tileY = getTileIndexY(mY, getVelocityY());
			// Only the next tile in the direction of travel is tested. On a block, the sprite
			// stops and is centred on its current tile.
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

			// A zero coordinate marks "no block hit", so a snap to row 0 or column 0 is skipped.
			if (nextX != 0 && nextY != 0) {
				setPosition(nextX + CommonConst.MAP_TILE_WIDTH / 2.0f - mWidth / 2.0f, nextY
						+ CommonConst.MAP_TILE_HEIGHT / 2.0f - mHeight / 2.0f);
				// Setting both to -1 makes setRotate see the next non-zero velocity as a change
				// and reapply the angle.
				mLastVelocityX = mLastVelocityY = -1;
			}
		}

		private void checkCrossing() {
			// check crossings at most once a second after mCheckCrossing
			if (System.currentTimeMillis() - mCheckCrossing > 1000) {
				int mCurrentTileIndex_X = getTileIndexX(mX, getVelocityX());
				int mCurrentTileIndex_Y = getTileIndexY(mY, getVelocityY());

				// Moving horizontally looks for vertical exits, and vice versa. The one-second gap
				// after a turn keeps the entity from turning again at the crossing it is still on.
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
				// This wraps through the side edges. Leaving left re-enters 1.2 tiles from the
				// right edge, leaving right re-enters 0.2 tiles in. Returning true skips the
				// crossing check this frame.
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
	}
}
