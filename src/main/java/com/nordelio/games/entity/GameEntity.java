/*
 * Holds one on-screen game object of a given type together with its game-logic state, such as
 * removal, taken and timing fields. The constructors only record the type, position, texture
 * region, scene, layer and scale. createEntity then builds either an AnimatedSprite (when a tiled
 * region was given) or a plain Sprite and adds it to that layer. addSprite and removeSprite put
 * the same sprite back on its layer or take it off again, resetting its modifiers and visibility.
 * The bonus value is looked up by type in a shared score map.
 */
package com.nordelio.games.entity;

import com.nordelio.games.res.Const;

import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 游戏实体类,精灵的专业英语Sprite,创建多种实体(例如,老鼠,LOGO,文字等). 
 *
 */
public class GameEntity {
	public int mRemainTimes;
	public Sprite mSpriteEntity = null;
	public AnimatedSprite mASEntity = null;
	private float mSizeScale = 1.0f;
	public long mResurrectionDuration = 0;;
	public boolean isRemoved = false;
	public boolean isTaken = false;
	public boolean isUpdateFirst = true;
	public boolean mEnableDistroy = false;
	public boolean mEnableBeDug = false;
	public int mData = 0;
	public int mRandomBonusType = -1;
	/**
	 * Drawn once per instance, in the range 1000 to 3999.
	 */
	public long interval = 1000 + new Random().nextInt(3000);
	public long updateTime = 0;
	public boolean isInitialPosition = true;
	private Scene mScene;
	private TextureRegion mTextureRegion;
	private TiledTextureRegion mTiledTextureRegion;
	public int mType;
	private float mX;
	private float mY;
	public int mLayer;
	
	public GameEntity(int pType,float pX,float pY,TextureRegion pTextureRegion,Scene pScene,int pLayer,final float pScale) {
		mTextureRegion = pTextureRegion;
		mScene = pScene;
		mLayer = pLayer;
		mX = pX;
		mY = pY;
		mType = pType;
		this.mSizeScale = pScale;
	}
	
	public GameEntity(int pType,float pX,float pY,TiledTextureRegion pTiledTextureRegion,Scene pScene,int pLayer,final float pScale) {
		mTiledTextureRegion = pTiledTextureRegion;
		mScene = pScene;
		mLayer = pLayer;
		mX = pX;
		mY = pY;
		mType = pType;
		this.mSizeScale = pScale;
	}
	
	/**
	 * Returns 0 when the score map is missing or has no entry for this type.
	 */
	public int getmBonus() {
		if(Const.Type.get_gameScore() != null 
				&& Const.Type.get_gameScore().get(Integer.valueOf(mType)) != null)
			return Const.Type.get_gameScore().get(Integer.valueOf(mType)).intValue();
		else return 0;
	}

	public void createEntity(){
		// A type of 0 or below builds nothing, leaving both sprite fields null, so addSprite and
		// removeSprite then do nothing.
		if(mType > 0){
			if(mTiledTextureRegion != null){
				// Size is the tile size times the scale. A clone of the region is passed, so the
				// sprite does not use the caller's region object.
				mASEntity = 
					new AnimatedSprite(mX, mY, mTiledTextureRegion.getTileWidth()*mSizeScale,mTiledTextureRegion.getTileHeight()*mSizeScale,mTiledTextureRegion.clone());
				// these two types spin continuously while animating
				if(mType == Const.Type.POWER || mType == Const.Type.SPEEDSTONE)
				{
					mASEntity.addShapeModifier(
						new LoopShapeModifier(new SequenceShapeModifier(new RotationModifier(3f,0, 360))));
					// Loops the animation at 500 ms per frame. Animated sprites of other types are
					// created without starting an animation.
					mASEntity.animate(500,true);
				}
				mScene.getLayer(mLayer).addEntity(mASEntity);
			}else{
				// Used when no tiled region was given, with the plain region scaled the same way.
				mSpriteEntity = new Sprite(mX,mY,mTextureRegion.getWidth()*mSizeScale,mTextureRegion.getHeight()*mSizeScale,mTextureRegion.clone());
				mScene.getLayer(mLayer).addEntity(mSpriteEntity);
			}
		}
	}
	
	public void addSprite(){
		// Re-adding resets the removed and taken flags. Clearing modifiers stops any effect still
		// running from before, including the POWER/SPEEDSTONE rotation, which is not restarted
		// here.
		isRemoved = false;
		isTaken = false;
		// At most one of the two sprites exists, and the plain sprite is checked first.
		if(mSpriteEntity != null){
			mSpriteEntity.clearShapeModifiers();
			mSpriteEntity.setVisible(true);
			mSpriteEntity.setAlpha(1);
			mScene.getLayer(mLayer).addEntity(mSpriteEntity);
		}else if(mASEntity != null){
			mASEntity.clearShapeModifiers();
			mASEntity.setAlpha(1);
			mASEntity.setVisible(true);
			mScene.getLayer(mLayer).addEntity(mASEntity);
		}
	}
	
	/**
	 * Leaves isRemoved and isTaken unchanged. The animated sprite also has its animation stopped.
	 */
	public void removeSprite(){
		if(mSpriteEntity != null){
			mSpriteEntity.clearShapeModifiers();
			mSpriteEntity.setVisible(false);
			mScene.getLayer(mLayer).removeEntity(mSpriteEntity);
		}else if(mASEntity != null){
			mASEntity.clearShapeModifiers();
			mASEntity.stopAnimation();
			mASEntity.setVisible(false);
			mScene.getLayer(mLayer).removeEntity(mASEntity);
		}
	}
}
