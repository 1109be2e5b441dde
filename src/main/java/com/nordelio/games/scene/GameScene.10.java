package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import java.util.LinkedList;
import java.util.Random;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 游戏主场景
 */
public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {

	/**
	 * Moves in straight lines at mVelocity scaled by mTiledMapScale and picks a direction at
	 * crossings. When GhostProperty[mType][0] is non-zero and the crab is visible and alive, it
	 * heads toward the crab, or away from it while the crab is powered. Otherwise it chooses at
	 * random.
	 */
	private class Ghost extends Sprite {
		/** The starting time of the last crossing */
		private long mCheckCrossing = 0;
		private boolean isDead = false;
		private int mType = 0;
		private float mVelocity = 0;
		/**
		 * Direction codes used with a powered crab: 0 left, 1 right, 2 up, 3 down. -1 means none
		 * has been chosen yet.
		 */
		private int mLastDirection4PowerCrab = -1;
		private int mDirection4PowerCrab = -1;

		private void findUpDownCrossing(int curTileX, int curTileY) {
			boolean isUp = false;
			boolean isDown = false;
			boolean isFind = false;
			// A row equal to BORDER_UP or BORDER_DOWN is never treated as open, so the neighbour
			// row must lie strictly between the two.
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

					// With power the search starts from the current tile and comparisons use >, so
					// the ghost turns only toward a neighbour strictly farther from the crab than
					// where it stands. Ties keep the earlier candidate.
					if (mSpriteCrab.isPower) {
						crossTileX = curTileX;
						crossTileY = curTileY;
					} else {
						// Without power the search starts from tile (100,100), which is meant to
						// be farther from the crab than any map tile, so the first tested tile
						// replaces it. Comparisons use <=, so on a tie the later candidate wins:
						// down beats up, and up beats staying.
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

					// If the best tile is the current one, velocity is left unchanged and the
					// ghost keeps its heading through the crossing.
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
					// Case 0 always ends the loop, so it runs at most three times. Starting at a
					// random index and wrapping modulo 3 lets staying, or either open direction,
					// be tried first.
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

		/**
		 * Centres the sprite in its tile. For example, if getTileX gives 64, the tile is 32 wide
		 * and the sprite 20 wide, x = 64 + 16 - 10 = 70.
		 */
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

			// Here column BORDER_LEFT itself counts as open; only BORDER_RIGHT is excluded.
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
					// Same bounded search as the vertical case: index 0 keeps the current heading
					// and always ends the loop.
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

		/**
		 * Precondition: mSpriteCrab must be non-null, since isPower is read before any null check.
		 * A ghost with GhostProperty[mType][0] == 1 chooses again on every call while the crab is
		 * powered, not only when it stands still.
		 */
		private void checkStaticCrossing() {
			// If the ghost is stationary, or flees a powered crab, choose a new direction
			if ((mVelocityX == 0 && mVelocityY == 0)
					|| (mSpriteCrab.isPower && Const.GhostProperty[mType][0] == 1)) {
				int curTileX = getTileIndexX(mX, getVelocityX());
				int curTileY = getTileIndexY(mY, getVelocityY());

				boolean isUp = false;
				boolean isDown = false;
				boolean isLeft = false;
				boolean isRight = false;
				boolean isFind = false;

				// Horizontal moves are considered only when the row lies strictly inside BORDER_UP
				// and BORDER_DOWN. Vertical moves are considered only when the column lies
				// strictly inside BORDER_LEFT and BORDER_RIGHT.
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

					// Candidates are tried in the order left, right, up, down. With the tie rules
					// above, a powered crab's ties go to left and an unpowered crab's ties go to
					// down.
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
					// At least one of the four flags must be true here: this loop has no stay
					// case, so it only ends on an open direction. Starting at a random index and
					// wrapping modulo 4 gives each open direction the same chance to be tried
					// first.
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
				if (!mSpriteCrab.isPower) {
					setPosition();
				} else {
					// While the crab is powered this block runs on every call, even when the ghost
					// is already moving, so snapping to the tile centre only on a change of
					// direction keeps it from being pulled back each time. mDirection4PowerCrab is
					// written only in the powered branch, so it keeps its last value when no
					// neighbour is strictly farther.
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
			// Manhattan distance in tile indices: tile (3,5) against the crab at (6,4) gives 3 + 1
			// = 4. It returns 0 for every tile when there is no crab. The chase branches call it
			// only after checking that the crab is non-null.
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

	public class Position {
		public Position(int row, int column) {
			this.row = row;
			this.column = column;
		}

		int row;
		int column;
	}

	private class Crab extends AnimatedSprite {
		/** The position array of the crab walking */
		private LinkedList<Position> mPosition = new LinkedList<Position>();
		private int mLastRow = 0;
		private int mLastColumn = 0;
		private float mAngle = 0;
		private float mOriginalX = 0;
		private float mOriginalY = 0;
		private boolean isPower = false;
		private boolean isDead = false;
		private boolean isSpeedPower = false;
		private boolean isEnable = true;
		private boolean isInvincible = false;
		private boolean isBreeding = false;
		private boolean isBombMode = false;
		private boolean isDigMode = false;
		private boolean isDigging = false;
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
			// Breeding stays disabled until the crab stands at least one tile away from the last
			// breeding tile on either axis.
			if (!mEnableBreeding) {
				int column = getTileIndexX(getX(), 0);
				int row = getTileIndexY(getY(), 0);
				// Check if the crab in or out of the distance
				if (Math.abs(column - mLastBreedingColumn) >= 1
						|| Math.abs(row - mLastBreedingRow) >= 1) {
					mEnableBreeding = true;
				}
			} else {
				// Once breeding is enabled again, the same one-tile move away also sets
				// isToNestFirst again.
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

		/**
		 * Same rule as for breeding, using the bomb house row and column kept by the scene.
		 */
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
			// Shows the hint only once per visit. Both flags are cleared and the tile is recorded,
			// and checkEnableBombHouse sets them again after the crab moves a tile away. Outside
			// bomb mode mValuableEntity[row][column] must be non-null, because its mData fills the
			// hint.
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

		/**
		 * Same one-tile rule for the farm, which also sets isBackHomeFirst again.
		 */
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

	}

	/**
	 * Indexed [row][column]; 0 marks an open tile that ghosts may enter.
	 */
	private int[][] mHasBlock;

	private Crab mSpriteCrab;

	private GameEntity[][] mValuableEntity;

	private float mTiledMapScale;

	private int BORDER_UP, BORDER_DOWN, BORDER_LEFT, BORDER_RIGHT;

	/** The last row index of farm */
	private int mLastFarmRow;

	/** The last column index of farm */
	private int mLastFarmColumn;

	/** The last entered bomb house column index */
	private int mLastBombHouseColumn;

	/** The last entered bomb house row index */
	private int mLastBombHouseRow;

}
