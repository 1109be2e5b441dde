package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import java.util.ArrayList;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {
	// ===========================================================
	// Fields
	// ===========================================================

	boolean isReplay;

	private Sprite mSpritePower;
	private Sprite mSpriteNight;

	private TextureRegion mTRPower;
	private TiledTextureRegion mTRCrab;
	private TextureRegion mTRStartPositon;
	private TextureRegion mTRNight;

	private ArrayList<Chick> mUnlinkedChicks;
	private ArrayList<Chick> mChicks;

	private ArrayList<Turtle> mSpriteTurtle = new ArrayList<Turtle>();

	private int mScore;
	public HudMenu mHudMenu;

	private int Layer_Submarine;
	private int Layer_Bubble;
	private int Layer_OutSide;

	// update the game or stop.
	public boolean isGameOver = false;
	public boolean isUpdate = true;

	public boolean isTimeLimitedPlaying;
	private boolean mMenuBackToUp;

	private int[] mHuntByBearCount;

	private float mTiledMapScale;
	private Crab mSpriteCrab;
	private Sprite mSpriteStartPosition;

	private GameEntity[][] mValuableEntity;

	private boolean isFirstCheckPass;

	private boolean isBackToMode;

	float xLastSpeed;
	float yLastSpeed;

	// Kills every visible bear around the exploded tile
	private void checkKillBearByExplosive(int pRow, int pColumn) {
		if (mSpriteCrab != null && !mSpriteCrab.isDead) {
			for (int i = 0; i < mSpriteTurtle.size(); i++) {
				Turtle turtle = mSpriteTurtle.get(i);
				if (turtle != null) {
					int bearRow = getTileIndexY(turtle.getY(), 0);
					int bearColumn = getTileIndexX(turtle.getX(), 0);
					// Centre of the exploded tile; with a tile width of 32, column 3 gives x 112.
					float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f;
					float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f;
					// There is no return here, unlike checkKillBear, so every bear in the 3x3
					// tiles around the blast that touches the tile centre dies.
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

	private void getKillBearBonus(Turtle turtle) {
		int row = getTileIndexY(turtle.getY(), 0);
		int column = getTileIndexX(turtle.getX(), 0);
		float targetX = column * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f;
		float targetY = row * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f;
		// The bonus is read from the score table under key 1015 and shown centred on the bear's
		// tile.
		int bonus = (Integer) Const.Type.get_gameScore().get(1015);
		mScore += bonus;
		createTextAddScore(targetX, targetY, bonus);
	}

	// A bear that is not carrying a chick takes the first chick it touches,
	// unless the crab stands on the bear's tile
	private void checkBearGetChick() {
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
						// A bear on the crab's own tile cannot take chicks; otherwise the chick
						// must be within one tile in each direction and actually collide.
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
						// The count is raised before checkFail so the check sees this capture;
						// setTurtleDead lowers it again when the chick is dropped.
						mHuntByBearCount[chick.mType]++;
						checkFail(chick.mType);
						turtle.findWayToBearNest(bearRow, bearColumn);
						// At most one chick is taken per call, and loose chicks are tried before
						// chicks linked to the crab.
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
						// setUnlink runs before the removal, so index m still names the taken
						// chick in the crab's list.
						mSpriteCrab.setUnlink(m);
						chick.setVisible(false);
						chick.isLinked = false;
						turtle.mChickHunt = mChicks.remove(m);
						mHuntByBearCount[chick.mType]++;
						checkFail(chick.mType);
						turtle.findWayToBearNest(bearRow, bearColumn);
						// Removal shifts later chicks down one place; renumbering keeps each
						// mLinkindex equal to the chick's position in mChicks.
						for (int i = 0; i < mChicks.size(); i++) {
							mChicks.get(i).mLinkindex = i;
						}
						return;
					}
				}
			}
		}
	}

	private void checkCollideWithMoveEntity() {
		// A powered crab only kills bears; bears only take chicks while the crab has no power,
		// never both in one call.
		if (!mSpriteCrab.isPower) {
			checkBearGetChick();
		} else {
			checkKillBear();
		}
	}

	private void setCrabDead() {
		// The guard keeps sound, vibration and the blink from repeating for a crab that is already
		// dead.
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
		mSpriteCrab.isDead = true;
		mSpriteCrab.setVelocity(0, 0);
		mSpriteCrab.setRotation(0);
		mSpriteCrab.stopAnimation();
		mSpriteCrab.setCurrentTileIndex(8);
		// Time of death in milliseconds, kept on the crab.
		mSpriteCrab.mDeadDuration = System.currentTimeMillis();
		// Ten loops of a 0.1 s fade out and a 0.1 s fade in blink the crab for 2 s; the listener
		// hides it when the loop ends.
		mSpriteCrab.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				mSpriteCrab.setVisible(false);
			}
		}, 10, new SequenceShapeModifier(new AlphaModifier(0.1f, 1.0f, 0.0f), new AlphaModifier(0.1f, 0.0f, 1.0f))));
	}

	// Puts the crab back on its start tile and fades out the start marker
	private void initializeCrab() {
		mSpriteCrab.isInvincible = true;
		mSpriteCrab.isDead = false;
		mSpriteCrab.isPower = false;
		mSpriteCrab.isSpeedPower = false;
		mSpriteCrab.setVelocity(0, 0);
		mSpriteCrab.stopAnimation();
		// Clearing first stops a blink still running from the death, whose listener would
		// otherwise hide the crab again after the reset.
		mSpriteCrab.clearShapeModifiers();
		mSpriteCrab.setAlpha(1.0f);
		mSpriteCrab.setVisible(true);
		mSpriteCrab.setPosition(mSpriteCrab.mOriginalX, mSpriteCrab.mOriginalY);
		mSpriteCrab.setRotation(0);
		mSpriteCrab.animate(new long[] { 200, 200 }, 0, 1, true);
		mSpriteCrab.setInvincible();
		mSpriteCrab.mLastVelocityX = mSpriteCrab.mLastVelocityY = -1;

		mSpriteStartPosition.clearShapeModifiers();
		mSpriteStartPosition.setAlpha(1.0f);
		mSpriteStartPosition.setVisible(true);
		// The start marker fades over 1 s and is then hidden.
		mSpriteStartPosition.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				mSpriteStartPosition.setVisible(false);
			}
		}, new AlphaModifier(1.0f, 1.0f, 0.0f)));
		// Same -1 reset as the crab's last velocity above.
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
		pGhost.isDead = true;
		pGhost.setVelocity(0, 0);
		pGhost.mDeadDuration = System.currentTimeMillis();
		// Five loops of 0.2 s blink the ghost for 1 s before it is hidden.
		pGhost.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				pGhost.setVisible(false);
			}
		}, 5, new SequenceShapeModifier(new AlphaModifier(0.1f, 1.0f, 0.0f), new AlphaModifier(0.1f, 0.0f, 1.0f))));
	}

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
			mHuntByBearCount[pTurtle.mChickHunt.mType]--;
			// The dropped chick goes back to the loose list, where any bear can take it again.
			mUnlinkedChicks.add(pTurtle.mChickHunt);
			pTurtle.mChickHunt = null;
			pTurtle.mHuntChick = false;
		}
		pTurtle.setRotation(0);
		pTurtle.setCurrentTileIndex(8);
		// Eight loops of 0.2 s blink the bear for 1.6 s before it is hidden.
		pTurtle.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				pTurtle.setVisible(false);
			}
		}, 8, new SequenceShapeModifier(new AlphaModifier(0.1f, 1.0f, 0.0f), new AlphaModifier(0.1f, 0.0f, 1.0f))));
		// Same -1 values that initializeCrab sets for the crab.
		pTurtle.mLastVelocityX = pTurtle.mLastVelocityY = -1;
	}

	// Handles the entity on the given tile; nests, farm, dig piles and gold return false
	private boolean processGetEntity(int px, int py) {
		// px indexes the first array dimension and is treated as the row, py as the column.
		int type = mValuableEntity[px][py].mType;
		boolean result;
		switch (type) {
			case 1010:
				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
				}
				mSpriteCrab.setGetPower();
				showPowerful(px, py);
				result = true;
				break;
			case 1012:
				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
				}
				mSpriteCrab.setGetSpeedPower();
				result = true;
				break;
			// Egg tiles 1002 to 1005 map to egg types 0 to 3.
			case 1002:
				addEgg(0);
				result = true;
				break;
			case 1003:
				addEgg(1);
				result = true;
				break;
			case 1004:
				addEgg(2);
				result = true;
				break;
			case 1005:
				addEgg(3);
				result = true;
				break;
			// Nest types 0 to 3 come from the non-consecutive codes 1008, 1009, 1020 and 1023.
			case 1008:
				mSpriteCrab.setInNest(0, px, py);
				result = false;
				break;
			case 1009:
				mSpriteCrab.setInNest(1, px, py);
				result = false;
				break;
			case 1020:
				mSpriteCrab.setInNest(2, px, py);
				result = false;
				break;
			case 1023:
				mSpriteCrab.setInNest(3, px, py);
				result = false;
				break;
			case 1024:
				mSpriteCrab.setInFarm(px, py);
				result = false;
				break;
			case 1025:
				result = bombBearNest(px, py);
				break;
			case 1026:
				result = setGetBombFromBombHouse(px, py);
				break;
			case 1030:
				getBomb();
				result = true;
				break;
			case 1031:
				mSpriteCrab.setDigPile(px, py);
				result = false;
				break;
			case 1032:
				getGold(px, py);
				result = false;
				break;
			// Unknown codes return true, like the stones and eggs.
			default:
				result = true;
				break;
		}
		return result;
	}

	private boolean setGetBombFromBombHouse(int pRow, int pColumn) {
		return false;
	}

	private void killAllBear() {
		for (int i = 0; i < mSpriteTurtle.size(); i++) {
			Turtle turtle = mSpriteTurtle.get(i);
			if (turtle != null && turtle.isVisible() && !turtle.isDead) {
				getKillBearBonus(turtle);
				setTurtleDead(turtle);
				// mEnableRebirth is cleared only for bears killed here, not for those killed by
				// touch or explosion.
				turtle.mEnableRebirth = false;
			}
		}
	}

	private boolean bombBearNest(int pRow, int pColumn) {
		return false;
	}

	// Bears carrying a chick to the given nest look for a new way
	private void refindWayToBearNest(int pRow, int pColumn) {
		for (int k = 0; k < mSpriteTurtle.size(); k++) {
			Turtle turtle = mSpriteTurtle.get(k);
			if (turtle != null && turtle.mHuntChick) {
				int bearRow = getTileIndexY(turtle.getY(), 0);
				int bearColumn = getTileIndexX(turtle.getX(), 0);
				if (turtle.mWayToBearNest != null) {
					// The last step of the path is the nest the bear is heading for; a non-null
					// path is expected to hold at least one step.
					int targetRow = turtle.mWayToBearNest.get(turtle.mWayToBearNest.size() - 1).getRow();
					int targetColumn = turtle.mWayToBearNest.get(turtle.mWayToBearNest.size() - 1).getColumn();
					if (targetRow == pRow && targetColumn == pColumn) {
						turtle.findWayToBearNest(bearRow, bearColumn);
					}
				}
			}
		}
	}

	private void getTimeBonus() {
		isGameOver = false;
		if (mHudMenu != null) {
			mHudMenu.remainTime += 30;
			// Example: 5 left becomes 35, which is above 10 and ends time-limited play; the HUD is
			// updated in either case.
			if (mHudMenu.remainTime > 10) {
				isTimeLimitedPlaying = false;
			}
			mHudMenu.setRemainTime(mHudMenu.remainTime);
			mHudMenu.setTimeBonusEffect();
		}
	}

	private void getLifeBonus() {
		isGameOver = false;
		// The loop runs once, so one life is added.
		for (int i = 0; i < 1; i++) {
			addLife();
		}
	}

	private void updateScore(int px, int py, int pBonus) {
		// Zero or negative bonuses leave the score and the HUD untouched.
		if (pBonus > 0) {
			mScore += pBonus;
			showGetScore(px, py, pBonus);
			mHudMenu.setScore(mScore);
		}
	}

	private void initializeCrab(float pTouchX, float pTouchY) {

		// The start point is scaled by mTiledMapScale, the same factor applied to every size
		// below.
		float pX = pTouchX * mTiledMapScale;
		float pY = pTouchY * mTiledMapScale;

		final float crabWidth = this.mTRCrab.getTileWidth() * mTiledMapScale;
		final float crabHeight = this.mTRCrab.getTileHeight() * mTiledMapScale;
		mSpriteCrab = new Crab(pX, pY, crabWidth, crabHeight, mTRCrab);

		// StartPosition
		float sp_x = pX + mSpriteCrab.getWidth() / 2 - mTRStartPositon.getWidth() * mTiledMapScale / 2;
		// The start marker is centred horizontally on the crab, and its centre sits half a tile
		// above the crab's top edge.
		float sp_y = pY - CommonConst.MAP_TILE_HEIGHT / 2.0f - mTRStartPositon.getHeight() * mTiledMapScale / 2;
		mSpriteStartPosition = new Sprite(sp_x, sp_y, mTRStartPositon.getWidth() * mTiledMapScale, mTRStartPositon
				.getHeight()
				* mTiledMapScale, mTRStartPositon);

		// The camera follows the crab from its creation on.
		mContext.getEngine().getCamera().setChaseShape(mSpriteCrab);
		this.getLayer(Layer_Bubble).addEntity(mSpriteStartPosition);
		this.getLayer(Layer_Submarine).addEntity(mSpriteCrab);

		if (PortConst.enableGameNightMode) {
			final float center_crab_x = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			final float center_crab_y = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			// The night sprite is twice the scaled texture size and offset by one full scaled
			// size, so its centre is the crab's centre.
			mSpriteNight = new Sprite(center_crab_x - mTRNight.getWidth() * mTiledMapScale, center_crab_y
					- mTRNight.getHeight() * mTiledMapScale, 0 + 2 * mTRNight.getWidth() * mTiledMapScale, 0 + 2
					* mTRNight.getHeight() * mTiledMapScale, mTRNight);

			this.getLayer(Layer_OutSide).addEntity(mSpriteNight);
		}
	}

	private void initializeScoreHint() {
		resetScoreScale();
	}

	private void initializePower() {
		mSpritePower = new Sprite(0, 0, mTRPower.getWidth() * mTiledMapScale,
				mTRPower.getHeight() * mTiledMapScale, mTRPower);
		mSpritePower.setVisible(false);
		this.getLayer(Layer_Bubble).addEntity(mSpritePower);
	}

	private void replayGame() {
		isFirstCheckPass = true;
		isUpdate = true;

		isReplay = true;
		isGameOver = true;
		mMenuBackToUp = true;

		isBackToMode = false;

	}

	private void showPowerful(int pTileX, int pTileY) {
		mSpritePower.clearShapeModifiers();
		mSpritePower.setVisible(true);
		mSpritePower.setAlpha(1.0f);
		// pTileX is the row and pTileY the column, as passed from processGetEntity, so the column
		// sets x. With a tile width of 32 and column 4, the tile centre is at x 144 before half
		// the sprite width is subtracted.
		float px = pTileY * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - mSpritePower.getWidth() / 2;
		float py = pTileX * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - mSpritePower.getHeight() / 2;
		mSpritePower.setPosition(px, py);
		// The power marker stays fully opaque for 3 s, fades over 2 s, and is then hidden.
		mSpritePower.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
						mSpritePower.setVisible(false);
					}
				}, new AlphaModifier(3f, 1.0f, 1.0f), new AlphaModifier(2f, 1.0f, 0.0f)));
	}
}
