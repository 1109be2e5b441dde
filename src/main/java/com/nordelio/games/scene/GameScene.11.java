package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import java.util.ArrayList;
import java.util.LinkedList;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;

public class GameScene extends F2FScene implements
		ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {

	private GameEntity[][] mValuableEntity;

	public boolean isGameOver = false;

	private float mEntityUpdateLimitedTime = 0.246f;

	private int[] mGetEggCount;

	private float mTiledMapScale;

	boolean isGetFarm;

	private int mLastFarmRow;

	private int mLastFarmColumn;

	private int mChickesCountToHome;

	private int mLastDigColumn;

	private int mLastDigRow;

	float xLastSpeed;

	float yLastSpeed;

	private ArrayList<Chick> mUnlinkedChicks;

	private ArrayList<Chick> mChicks;

	public class Position {
		int row;
		int column;

		public Position(int pRow, int pColumn) {
			row = pRow;
			column = pColumn;
		}
	}

	private class Crab extends AnimatedSprite {

		private int mLastRow = 0;

		private int mLastColumn = 0;

		private boolean isPower = false;

		private boolean isDead = false;

		private boolean isSpeedPower = false;

		private boolean isEnable = true;

		private boolean isInvincible = false;

		private boolean isBreeding = false;

		private boolean isDigMode = false;

		private boolean isDigging = false;

		private boolean isPutBomb = false;

		private long mDeadDuration = 0;

		private long mInvincibleDuration = 0;

		private long mBreedDuration = 0;

		private long mDigDuration = 0;

		private long mPutBombDuration = 0;

		private long mPowerUpdate = 0;

		private float mLastVelocityX;

		private float mLastVelocityY;

		private int mRemainTimes;

		private int mRemainPowerTimes;

		private int mRemainPutBombTimes;
		
		private int mRemainDigTimes;

		private int mBreedType;

		private boolean mFirst = true;

		private boolean mCrabFirst = true;

		private boolean mBreedFirst = true;

		private boolean mDigFirst = true;
		
		private boolean mPutBombFirst = true;
		
		private boolean mEnableBreeding = false;

		private LinkedList<Position> mPosition = new LinkedList<Position>();

		private int mLastBreedingRow = 0;

		private int mLastBreedingColumn = 0;

		private boolean mEnableFarm = false;

		private boolean mEnableDig = true;

		private boolean isBackHomeFirst = true;

		private boolean isDigFirst = true;

		private boolean isToNestFirst = true;

		private void checkEnableDig() {
			// After a dig, digging is re-armed only once the crab stands on a different tile than
			// the one it dug. This stops it from digging the same pile again while standing on it.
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
				// Snaps the crab to the tile centre. For example, column 3 with 32-wide tiles and
				// a 24-wide sprite gives 96 + 16 - 12 = 100.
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
			// With no chicks, the hint is shown only once per isBackHomeFirst. Farm entry is
			// disabled and the tile is recorded, as happens on a real entry.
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
					// Snapshot of how many chicks are being brought home at entry.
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

			// pType indexes mGetEggCount, so it must lie within that array. Types other than 0-3
			// show an empty hint.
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

					// Rotation, alpha pulses and the running animation are cleared first, so the
					// breeding frames 6-7 show at full opacity.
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
				// While breeding, one chick is bred per second for as long as eggs of this type
				// remain. Breeding ends on the first tick that finds none.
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
				// With one count and an 800 ms tick, the bomb is put down about 0.8 s after the
				// put-bomb state starts.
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
				// mRemainDigTimes starts at 2 and ends at <= 0, so digging finishes about two
				// seconds after it starts.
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
							int mRandomBonusType = mValuableEntity[mLastDigRow][mLastDigColumn].mRandomBonusType;
							mValuableEntity[mLastDigRow][mLastDigColumn] = null;
						}

						// The dug tile's valuable entity is removed first. A new random object is
						// then created at a position chosen from the dug tile.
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

		public void setLeaveFram() {
			isGetFarm = false;
		}

		public void updateLinkedChick() {
			// The trail only advances while the crab moves or is in the farm.
			if (isGetFarm
					|| this.getVelocityX() != 0 
					|| this.getVelocityY() != 0) {
				int column = getTileIndexX(this.getX(), 0f);
				int row = getTileIndexY(this.getY(), 0f);
				if (mLastRow != row || mLastColumn != column) {
					// The trail holds tiles newest first and never grows past chick count + 1
					// after a step. With 2 chicks and 3 entries, a new tile makes 4, and 4 >= 2 +
					// 2 removes the oldest, so it stays at 3.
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
				ArrayList<Chick> mUnlinked = new ArrayList<Chick>();
				for (int i = 0; i < mUnlinkedChicks.size(); i++) {
					Chick chick = mUnlinkedChicks.get(i);
					if (chick != null) {
						int mChickRow = chick.getCurrentRow();
						int mChickColumn = chick.getCurrentColumn();
						// && binds tighter than ||. A chick links when it is in the same column
						// within one row, or in the same row within one column, including the
						// crab's own tile. Diagonal neighbours never link.
						if (Math.abs(mCrabRow - mChickRow) <= 1
								&& mCrabColumn == mChickColumn	
								|| Math.abs(mCrabColumn - mChickColumn) <= 1
								&& mCrabRow == mChickRow) {
							chick.isLinked = true;
							// The link index is the chick's position in mChicks at the moment it
							// is appended.
							chick.mLinkindex = mChicks.size();
							mChicks.add(chick);
							mUnlinked.add(chick);
						}
					}
				}
				// Linked chicks are gathered first and removed after the loop, so mUnlinkedChicks
				// is not changed while it is being indexed.
				mUnlinkedChicks.removeAll(mUnlinked);
			}
		}

		private boolean checkUnlinkedChick() {
			boolean flag = false;
			if (mUnlinkedChicks.size() > 0) {
				flag = true;
			}
			return flag;
		}

		/**
		 * Keeps chicks 0..pIndex linked and detaches every later one. An index at or past the
		 * chick count does nothing.
		 */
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
			// Pulses alpha 1.0 to 0.2 and back, 0.2 s each way, until checkInitialInvincibl clears
			// it.
			this.addShapeModifier(new LoopShapeModifier(
					new SequenceShapeModifier(new AlphaModifier(0.2f, 1.0f,
							0.2f), new AlphaModifier(0.2f, 0.2f, 1.0f))));
		}

		protected void onPositionChanged() {

			if (isEnable && !isDead) {
				// Collisions are checked before the base class runs, and only for a live, enabled
				// crab.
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

					checkInitialInvincibl();

					checkIsPowerful();

					// New chicks are linked before the trail is updated, so the trail's length
					// limit already counts them this frame.
					checkLinked();

					updateLinkedChick();

					checkEnableBreeding();

					checkEnableFarm();

					checkEnableBombHouse();

					checkInNest();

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

		private void checkInitialInvincibl() {
			if (isInvincible) {
				if (mCrabFirst) {
					mRemainTimes = 1;
					mDeadDuration = System.currentTimeMillis();
					mCrabFirst = false;
				}
				// mRemainTimes starts at 1 and the phase ends only when it drops below 0, so
				// invincibility lasts about two one-second ticks.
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
			// This shares mCrabFirst, mDeadDuration and mRemainTimes with the invincibility timer.
			// The two never run in the same frame, because one needs isDead and the other !isDead.
			// Game-over tips appear about two seconds after death.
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
				// Only one axis is boosted, and X wins when both are non-zero. With scale 1 the
				// speed becomes 220 instead of the normal 110.
				if (mVelocityX != 0) {
					mVelocityX = (mVelocityX > 0) ? mTiledMapScale
							* 110f * 2
							: mTiledMapScale * -110f
									* 2;
				} else if (mVelocityY != 0) {
					mVelocityY = (mVelocityY > 0) ? mTiledMapScale
							* 110f * 2
							: mTiledMapScale * -110f
									* 2;
				}

				if (mFirst) {
					// Counts 6 down to below 0 on one-second ticks from mPowerUpdate, so the boost
					// lasts about seven seconds.
					mRemainPowerTimes = 6;
					mDeadDuration = System.currentTimeMillis();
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
				// When the boost ends, the moving axis is restored to the normal 110 * scale in
				// its current direction.
				if (mRemainPowerTimes < 0) {
					isPower = false;
					isSpeedPower = false;
					mFirst = true;
					this.clearShapeModifiers();
					this.setAlpha(1.0f);

					if (mVelocityX != 0) {
						mVelocityX = (mVelocityX > 0) ? mTiledMapScale
								* 110f : mTiledMapScale
								* -110f;
					} else if (mVelocityY != 0) {
						mVelocityY = (mVelocityY > 0) ? mTiledMapScale
								* 110f : mTiledMapScale
								* -110f;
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
			// Picking up power cancels any dig in progress. mFirst restarts the pulse and the
			// countdown on the next update.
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

	}

}
