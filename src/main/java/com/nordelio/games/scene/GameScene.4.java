package com.nordelio.games.scene;

import android.content.res.Resources;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.RemovedObject;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.DynamicDialog;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import java.util.ArrayList;
import java.util.Queue;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene implements
		ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {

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

    private ArrayList<Chick> mChicks;
    private ArrayList<DynamicDialog> mDynamicDialog = new ArrayList<DynamicDialog>();
    private Queue<RemovedObject> removedSpriteList;
	private Crab mSpriteCrab;
	private ChildSceneStatus mStatus;
	public HudMenu mHudMenu;
	/**
	 * Indexed [row][column], bounded by MAP_ARRAY_Y and MAP_ARRAY_X.
	 */
	private GameEntity mValuableEntity [][];
	
	public boolean isGameOver = false;
	private float mCollideLimitDistance = 32.0F;
	private Font mFontCaption;
	private Font mFontScoreHint;
	private String mStrTileDynamicDialog;
	private Font mFontTextDialogTitle;
	private int mScore;
	private int level;
	private int insideIndex;
	private int Layer_BGStone;
	private int Layer_Submarine;
	private int Layer_Bubble;
	private ChangeableText[] mTextEgg;
	private ChangeableText[] mTextChick;
	private int[] mXScoreScale;
	private int[] mGetEggCount;
	private int[] mTotalEggCount;
	private int[] mHuntByBearCount;
	private int[] mChickPassLevelCount;
	private int[] mChickToFarmCount;
	private float mTiledMapScale;
	private boolean isPassLevel;
	boolean isGetFarm;
	private int mLastFarmRow;
	private int mLastFarmColumn;
	private ArrayList<AnimatedSprite> mSpriteExplosion;

	/**
	 * True only when every one of the four types has reached its pass count. Both arrays must hold
	 * at least four entries.
	 */
	private boolean checkChickToFarm(){
		for (int i = 0; i < 4 ; i++){
			if (mChickToFarmCount[i] < mChickPassLevelCount[i]){
				return false;
			}
		}
		return true;
	}
	/*
	 被熊抓走的过多,导致无法过关，游戏失败
	 */
	private void checkFail(int pType){
		// Fails once the eggs still obtainable cannot reach the target. With 10 total, 4 hunted
		// and 7 needed, 6 < 7 kills the crab.
		if (mTotalEggCount[pType] - mHuntByBearCount[pType] < mChickPassLevelCount[pType]){
			setCrabDead();
		}
	}

	private void checkAnimationOver(){
		// Finished animations are closed only while the crab is alive and moving.
		if (mSpriteCrab != null && !mSpriteCrab.isDead && !mSpriteCrab.isStatic()){
			if (mSpriteCrab.isBreeding){
				mSpriteCrab.setBreedingOver();
			}
			if (isGetFarm){
				mSpriteCrab.setLeaveFram();
			}
			if (mSpriteCrab.isDigging){
				mSpriteCrab.setDiggingOver();
			}
		}
	}

	private void resetScoreScale(){
		for (int i = 0; i < 4 ; i++){
			mXScoreScale[i] = 1;
		}
	}

	private void setExplosion(int pRow, int pColumn){
		TiledTextureRegion tureExp = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_EXPLOSION.mKey);
		//取得爆炸的位置，让动画的中央与格子的中心重合
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F
		- tureExp.getTileWidth() * mTiledMapScale / 2;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F
		- tureExp.getTileHeight() * mTiledMapScale / 2;
		boolean isFind = false;
		AnimatedSprite mSpriteExo = null;
		// Pool reuse. A sprite is free only when it is hidden and not animating. onAnimationEnd
		// hides it again, so it becomes free after it plays. The pool only grows.
		for(int i = 0 ; i < mSpriteExplosion.size(); i++){
			//找一个没引用的
			mSpriteExo = mSpriteExplosion.get(i);
			if (mSpriteExo.isVisible() || mSpriteExo.isAnimationRunning()){
				continue;
			}else{
				mSpriteExo.setPosition(px, py);
				mSpriteExo.setCurrentTileIndex(0);
				mSpriteExo.setVisible(true);
				isFind = true;
				break;
			}
		}
		if (!isFind){
			//如果没有了就重新创建一个，保存它以便使用
			mSpriteExo = new AnimatedSprite(px, py,
					tureExp.getTileWidth() * mTiledMapScale
					,tureExp.getTileHeight() * mTiledMapScale
					,tureExp.clone());
			getLayer(Layer_Submarine).addEntity(mSpriteExo);
			mSpriteExplosion.add(mSpriteExo);
		}
		if (CommonConst.GAME_MUSIC_ON){
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BOMB);
		}
		mSpriteExo.animate(200, 0, new AnimatedSprite.IAnimationListener(){

			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
			   if (pAnimatedSprite != null){
				   pAnimatedSprite.setVisible(false);
			   }
			}
		});
	}

    private boolean getBomb(){
    	return false;
    }

    private void setCreateBomb(int pRow, int pColumn){
    	//先放一个占位符
    }

	private void createBomb(int pRow, int pColumn){
    	TextureRegion textureBomb = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BOMB.mKey);
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F
		- textureBomb.getWidth() * mTiledMapScale / 2;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F
		- textureBomb.getHeight() * mTiledMapScale / 2;
    	// Placing the bomb in mValuableEntity lets checkGetValuableEntity find it, since 1030 is
    	// in isValuableEntity.
    	GameEntity sse = new GameEntity(1030, px, py, textureBomb, this, Layer_BGStone, mTiledMapScale);
    	sse.createEntity();
    	mValuableEntity[pRow][pColumn] = sse;
    }

	private void checkGetChick(){
		if (isGetFarm){
			// When the queue has emptied at the farm, the delivery ends, the multipliers are reset
			// and level completion is checked.
			if (mChicks.size() == 0){
				isGetFarm = false;
				resetScoreScale();
				checkPassLevel();
			}
			//判断是否装载小动物
			else if (mChicks.size() > 0 && mChicks.get(0) != null &&
					mChicks.get(0).getCurrentRow() == mLastFarmRow &&
					mChicks.get(0).getCurrentColumn() == mLastFarmColumn){
				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null){
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
				}
				// addChick reads the chick's row and column, so it must run before the chick is
				// taken out of the queue.
				addChick(mChicks.get(0));
				removeChickFromCorp(0);
				// Renumbers the links so each mLinkindex matches its new list position after the
				// head is removed.
				for (int i = 0; i < mChicks.size(); i++){
					mChicks.get(i).mLinkindex = i;
				}
			}
		}
	}

	private void removeChickFromCorp(int index){
		//从动物队列中删除一个动物
		if (mChicks != null && mChicks.size() > index &&
				mChicks.get(index) != null && mChicks.get(index).isVisible()){
			mChicks.get(index).setVisible(false);
			getLayer(Layer_Submarine).removeEntity(mChicks.get(index));
			mChicks.remove(index);
		}
	}

	private void createTextXScore(float pX, float pY, int pXScale){
		// The initial text length sets the capacity of the ChangeableText.
		ChangeableText mXText = new ChangeableText(pX, pY, mFontScoreHint,
				String.format("X %d", pXScale), String.format("X %d", pXScale).length());
		mXText.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener(){
					public void onModifierFinished(IModifier<IShape> pShapeModifier,
							IShape pShape) {
						ChangeableText ct = (ChangeableText)pShape;
			        	ct.setVisible(false);
						// Entities are not removed inside the modifier callback. They are queued
						// under the queue's lock and taken off later by doRemoveEntity.
						synchronized (removedSpriteList) {
							removedSpriteList.offer(new RemovedObject(ct, Layer_Bubble));
						}
					}
				},
                new ParallelShapeModifier(
                		new AlphaModifier(0.5f, 1.0f, 0.0f),
                		new ScaleModifier(0.5f, 1.0f, 3.0f)
                		)
        		)
        );
		getLayer(Layer_Bubble).addEntity(mXText);
	}

	/**
	 * Removes at most one queued entity per call. A backlog drains over several calls.
	 */
	private void doRemoveEntity(){
		synchronized (removedSpriteList) {
	    	RemovedObject rs = removedSpriteList.poll();
	    	if (rs != null){
	    		getLayer(rs._layer).removeEntity(rs._sprite);
	    	}
		}
	}

	private void createTextAddScore(float pX, float pY, int pScore){
		float cameraMinX = mContext.getEngine().getCamera().getMinX();
		float cameraMinY = mContext.getEngine().getCamera().getMinY();
		//算算摄象头位置，计算加分的目标位置乘于缩放系数
		float targetX = cameraMinX + 60 * mTiledMapScale;
		float targetY = cameraMinY + 30 * mTiledMapScale;
		//计算移动时间,每移动一个格子高度用0.2s
		float moveTime = Math.abs((pY - targetY) / Const.MAP_TILE_HEIGHT * 0.2f);
		//加分的提示移动到画面左上角
		ChangeableText mGetScore = new ChangeableText(pX, pY, mFontScoreHint,
				String.format("+ %d", pScore), String.format("+ %d", pScore).length());
		mGetScore.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener(){
					public void onModifierFinished(IModifier<IShape> pShapeModifier,
							IShape pShape) {
						ChangeableText ct = (ChangeableText)pShape;
			        	ct.setVisible(false);
						synchronized (removedSpriteList) {
							removedSpriteList.offer(new RemovedObject(ct, Layer_Bubble));
						}
						// The HUD shows the new score only when the text arrives. mScore already
						// holds the bonus before that.
						mHudMenu.setScore(mScore);
					}
				},
                new ParallelShapeModifier(
                		new AlphaModifier(moveTime, 1.0f, 0.5f),
                		new MoveModifier(moveTime, pX, targetX, pY, targetY)
                		)
        		)
        );
		getLayer(Layer_Bubble).addEntity(mGetScore);
	}

	private void addChick(Chick pChick){
		int pType = pChick.mType;
		int row = pChick.getCurrentRow();
		int column = pChick.getCurrentColumn();
		float targetX = column * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F;
		float targetY = row * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F;
		mChickToFarmCount[pType]++;
		mTextChick[pType].setText(String.format("%d/%d", 
				mChickToFarmCount[pType], mChickPassLevelCount[pType]));
		int bonus = 0;
		// Multiplier per chick type within one delivery. With a base score of 10, successive
		// chicks earn 10, 20, 30. The "X n" hint appears only from the second chick on.
		// resetScoreScale sets it back to 1 once the queue is empty.
		if (mXScoreScale[pType] > 1){
			createTextXScore(targetX, targetY, mXScoreScale[pType]);
			bonus = mXScoreScale[pType] * getScore(pType);
		}else{
			bonus = getScore(pType);
		}
		mXScoreScale[pType]++;
		mScore += bonus;
		createTextAddScore(targetX, targetY, bonus);
	}

	private int getScore(int pChickType){
		int score = 0;
		switch(pChickType){
			case 0:
				score = (Integer) Const.Type.get_gameScore().get(1002);
				break;

			case 1:
				score = (Integer) Const.Type.get_gameScore().get(1003);
				break;

			case 2:
				score = (Integer) Const.Type.get_gameScore().get(1004);
				break;

			case 3:
				score = (Integer) Const.Type.get_gameScore().get(1005);
				break;
		}
		return score;
	}

	private void addEgg(int pType){
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null){
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_STAR);
		}
		mGetEggCount[pType]++;
		mTextEgg[pType].setText(String.valueOf(mGetEggCount[pType]));
	}

	private void setPassLevel(){
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null){
			mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PASSLEVEL);
		}
		// The crab is hidden and parked at the origin, so it no longer takes part in collision or
		// dialog checks.
		mSpriteCrab.setVisible(false);
		mSpriteCrab.setPosition(0, 0);
		//如果所有关卡都通过
		if (insideIndex + 1 >= PortConst.LevelInfo[level][0]){
			loadPassAllLevelTips();
		}else{
			loadNextLevelTips();
		}
		// Progress is saved after the tip dialog is loaded.
		saveGameInfo(true);
	}

	private void checkPassLevel(){
		//在所有小动物都送到农场并且队列中没有小动物时通过
		if (checkChickToFarm() && mChicks.size() == 0){
			isPassLevel = true;
			isGameOver = true;
		}
	}

	/**
	 * Overlap is tested per axis between centres, within mCollideLimitDistance inclusive. This
	 * makes a square zone, not a circle.
	 */
	private boolean checkCollides(float pX, float pY, float pWidth, float pHeight){
		if (mSpriteCrab != null && !mSpriteCrab.isDead){
			float crab_centerx = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			float crab_centery = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			float sprite_centerx = pX + pWidth / 2;
			float sprite_centery = pY + pHeight /2;
			if (Math.abs(sprite_centerx - crab_centerx) <= mCollideLimitDistance 
					&&  Math.abs(sprite_centery - crab_centery) <= mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	private boolean checkCollides(Sprite valuableSprite){
		if (mSpriteCrab != null && !mSpriteCrab.isDead){
			float crab_centerx = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			float crab_centery = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			float sprite_centerx = valuableSprite.getX() + valuableSprite.getWidth() / 2;
			float sprite_centery = valuableSprite.getY() + valuableSprite.getHeight() /2;
			if (Math.abs(sprite_centerx - crab_centerx) <= mCollideLimitDistance 
					&&  Math.abs(sprite_centery - crab_centery) <= mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	/**
	 * No crab check here. The caller supplies the centre point directly.
	 */
	private boolean checkCollides(float pCenterX, float pCenterY
			, AnimatedSprite valuableSprite){
		float crab_centerx = pCenterX;
		float crab_centery = pCenterY;
		float sprite_centerx = valuableSprite.getX() + valuableSprite.getWidth() / 2;
		float sprite_centery = valuableSprite.getY() + valuableSprite.getHeight() /2;
		if (Math.abs(sprite_centerx - crab_centerx) <= mCollideLimitDistance 
				&&  Math.abs(sprite_centery - crab_centery) <= mCollideLimitDistance) {
			return true;
		}
		return false;
	}

	private boolean checkCollides(AnimatedSprite valuableSprite){
		if (mSpriteCrab != null && !mSpriteCrab.isDead){
			float crab_centerx = mSpriteCrab.getX() + mSpriteCrab.getWidth() / 2;
			float crab_centery = mSpriteCrab.getY() + mSpriteCrab.getHeight() / 2;
			float sprite_centerx = valuableSprite.getX() + valuableSprite.getWidth() / 2;
			float sprite_centery = valuableSprite.getY() + valuableSprite.getHeight() /2;
			if (Math.abs(sprite_centerx - crab_centerx) <= mCollideLimitDistance 
					&&  Math.abs(sprite_centery - crab_centery) <= mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses strict < where the crab checks use <=. Centres exactly at the limit do not count as a
	 * hit.
	 */
	private boolean checkBear2ChickCollides(Turtle bearSprite, Chick chick){
		if (bearSprite != null && !bearSprite.isDead && chick != null){
			float crab_centerx = bearSprite.getX() + bearSprite.getWidth() / 2;
			float crab_centery = bearSprite.getY() + bearSprite.getHeight() / 2;
			float sprite_centerx = chick.getX() + chick.getWidth() / 2;
			float sprite_centery = chick.getY() + chick.getHeight() /2;
			if (Math.abs(sprite_centerx - crab_centerx) < mCollideLimitDistance 
					&&  Math.abs(sprite_centery - crab_centery) < mCollideLimitDistance) {
				return true;
			}
		}
		return false;
	}

	private void checkGetValuableEntity(){
		//检查是否得到可以利用的宝物
		if (mValuableEntity != null && mSpriteCrab !=null && !mSpriteCrab.isDead){
			// Scans the 3x3 tiles around the crab and skips cells outside the map.
			int column = getTileIndexX(mSpriteCrab.getX(), 0);
			int row = getTileIndexY(mSpriteCrab.getY(), 0);
			for (int i = row - 1; i < row + 2; i++){
				for (int j = column - 1; j < column + 2; j++){
					if (i >= 0 && i < CommonConst.MAP_ARRAY_Y && j >= 0 && j < CommonConst.MAP_ARRAY_X){
						if (mValuableEntity[i][j] != null && isValuableEntity(mValuableEntity[i][j].mType)){
							Sprite valuableSprite = mValuableEntity[i][j].mSpriteEntity;
							AnimatedSprite valuableAnimatedSprite = mValuableEntity[i][j].mASEntity;
							//如果需要删除
							if (mValuableEntity[i][j].isRemoved){
								mValuableEntity[i][j].removeSprite();
								mValuableEntity[i][j] = null;
								continue;
								//如果是普通图片sprite的情况下
							}else if (valuableSprite != null){
								//碰撞到宝物
								if (!mValuableEntity[i][j].isRemoved
										&& checkCollides(valuableSprite)){
									// The cell is cleared only if processGetEntity returns true.
									// Otherwise the entity stays and can be hit again on a later
									// call. Either way the scan stops at the first collision.
									if (processGetEntity(i, j)){
										//去掉宝物
										mValuableEntity[i][j].removeSprite();
										mValuableEntity[i][j] = null;
									}
									return;
								}
								//如果是动画图片animatedsprite的情况下
							}else if (valuableAnimatedSprite != null){
								if (!mValuableEntity[i][j].isRemoved
										&& checkCollides(valuableAnimatedSprite)){
									if (mValuableEntity[i][j].mType == 1012){
										// Type 1012 records its pickup time before
										// processGetEntity runs.
										mValuableEntity[i][j].mResurrectionDuration = System.currentTimeMillis();
									}
									//碰撞到宝物
									if (processGetEntity(i, j)){
										//去掉宝物
										mValuableEntity[i][j].removeSprite();
										mValuableEntity[i][j] = null;
									}	
									return;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Type 1012 entities come back after being hidden. mRemainTimes starts at 1 and drops by one
	 * per full second, so revival comes once it goes below 0, about two seconds after the hidden
	 * state is first seen. Only one entity is revived per call.
	 */
	private void checkResurrectionEntity(){
		//检查是否有需要复活的宝物
		for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++){
			for (int j = 0; j < CommonConst.MAP_ARRAY_X; j++){
				GameEntity sse = mValuableEntity[i][j];
				if (sse != null && sse.mASEntity != null
						&& sse.mType == 1012
						&& !sse.mASEntity.isVisible()){
					//隐藏后倒计时复活
					if (sse.isUpdateFirst){
						sse.mRemainTimes = 1;
						sse.mResurrectionDuration = System.currentTimeMillis();
						sse.isUpdateFirst = false;
					}
					if (System.currentTimeMillis() - sse.mResurrectionDuration >= 1 * 1000){
						sse.mResurrectionDuration = System.currentTimeMillis();
						sse.mRemainTimes -= 1;
					}
					if (sse.mRemainTimes < 0){
						sse.isRemoved = false;
						sse.mASEntity.setVisible(true);
						sse.isUpdateFirst = true;
						return;
					}
				}
			}
		}
	}
	
	private boolean isValuableEntity(int pType){
		return pType == 1002
		|| pType == 1003
		|| pType == 1004
		|| pType == 1005
		|| pType == 1006
		|| pType == 1007
		|| pType == 1008
		|| pType == 1009
		|| pType == 1020
		|| pType == 1023
		|| pType == 1024
		|| pType == 1010
		|| pType == 1011
		|| pType == 1012
		|| pType == 1025
		|| pType == 1026
		|| pType == 1032
		|| pType == 1030
		|| pType == 1031;
	}

	private String getDynamicDialogText(int pType){
		String sText = "";
		Resources res = mContext.getResources();
		int resid = Const.getTextId(pType);
		// A negative id means no text, so the dialog gets an empty string.
		if (resid < 0){
			return sText;
		}
		return res.getString(resid);
	}

	private void checkDynamicDialog(){
		//检查是否碰到了对话框
		if (mSpriteCrab == null || mSpriteCrab.isDead || !mSpriteCrab.isVisible()){
			return;
		}
		for (int i = 0; i < mDynamicDialog.size(); i++){
			DynamicDialog dd = mDynamicDialog.get(i);
			if (dd != null && !dd.isDisplayed()){
				if (checkCollides(dd.getmX(), dd.getmY(), dd.getmWidth(), dd.getmHeight())){
					// Marked as displayed before showing, so each dialog appears only once. At
					// most one is opened per call.
					dd.setDisplayed(true);
					String[] text = new String[1];
					Font[] textFont = new Font[1];
					TextureRegion btn1 = null;
					TextureRegion btn2 = null;
					String title = mStrTileDynamicDialog;
					text[0] = getDynamicDialogText(dd.getmType());
					textFont[0] = mFontCaption;
					setDialogInfo(btn1, btn2, title, text, mFontTextDialogTitle, textFont);
					mStatus = ChildSceneStatus.UNDIFINE;
					showTextDialog();
					return;
				}
			}
		}
	}

}
