package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.propdata.PropInformationTable;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 *管理游戏逻辑相关的类
 */
public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener{
	private Font mFontHud;
	private float mTiledMapScale;
	//记录地图中有障碍物的地方，为1有障碍物，为0没有障碍物
	private int[][] mHasBlock;
	public PropInformationTable mPropInfoTable;

	//crab的类，继承自AnimatedSprite
	private Crab mSpriteCrab;
	//地图的边界，CRAB越过边框时，自动移动到另一边
	private int BORDER_UP,BORDER_DOWN,BORDER_LEFT,BORDER_RIGHT;
	
	private class Crab extends AnimatedSprite{

		private float mLastVelocityX;
		private float mLastVelocityY;
		//是否带羽毛球拍子
		private boolean isPower = false;
		//是否正在生育小鸡
		private boolean isBreeding = false;
		//是否在使用炸弹道具状态
		private boolean isBombMode = false; 
		//是否在使用挖坑道具状态
		private boolean isDigMode = false;
		//正在挖坑
		private boolean isDigging = false;
		//放炸弹, 正在放炸弹
		private boolean isPutBomb = false;
		private int mFirstIndex;
		private int mLastIndex;
		private float mAngle = 0.0f; 

		private void setRotate(){
			if(isStatic()){
				//没有动画
				if(isBreeding || isDigging || isPutBomb){
					if(mRotation !=0){
						mRotation = 0;
					}
				}else{
					if(mRotation !=0){
						mRotation = 0;	
					}
					if(isAnimationRunning()){
						stopAnimation();
					}
					if(isBombMode){
						setCurrentTileIndex(9);
					}else if(isDigMode){
						setCurrentTileIndex(15);
					}else if(isPower){
						setCurrentTileIndex(4);
					}else{
						setCurrentTileIndex(0);
					}
				}
			}else{
		
				if(mVelocityX != 0){
					//crab朝哪里于哪个方向移动
					if(isBombMode){
						mFirstIndex = mVelocityX > 0 ? 9 : 11;
						mLastIndex = mVelocityX > 0 ? 10 : 12;
					}else if(isDigMode){
						mFirstIndex = mVelocityX > 0 ? 15 : 17;
				        mLastIndex = mVelocityX > 0 ? 16 : 18;
					}else{
						mFirstIndex = mVelocityX > 0 ? 0 : 2;
						mLastIndex = mVelocityX > 0 ? 1 : 3;
					}
			    	mAngle = 0.0f;
			    	// Frames only restart when the direction changes. Calling animate every update
			    	// would keep resetting it to the first frame.
			    	if(mVelocityX != mLastVelocityX){
			    		//重设角度
			    		mRotation = mAngle;
			    		if(isPower){
			    			mFirstIndex = mVelocityX > 0 ? 4 : 5;
			    			if(getCurrentTileIndex() != mFirstIndex){
			    				//更换图片
								setCurrentTileIndex(mFirstIndex);
			    			}
			    		}else{
			    			animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
			    		}
			    		//用以区分方向
			    		mLastVelocityY = 0;
			    	}
			        //使用mVelocityX来判断当前移动风向
		    		mLastVelocityX = mVelocityX;
				}else if(mVelocityY != 0){
					//判断是哪一个方向移动
					if(isBombMode){
						mFirstIndex = 9;
			        	mLastIndex = 10;
					}else if(isDigMode){
						mFirstIndex = 15;
			        	mLastIndex = 16;
					}else{
						mFirstIndex = 0;
			        	mLastIndex = 1;
					}
			    	// Vertical movement reuses the right-facing frames, rotated by plus or minus
			    	// 90 degrees.
			    	mAngle = mVelocityY > 0 ? 90.0f : -90.0f;
			    	if(mVelocityY != mLastVelocityY){
			    		mRotation = mAngle;
			    		if(isPower){
			    			mFirstIndex = 4;
			    			if(getCurrentTileIndex() != mFirstIndex){
								//更换图片
								setCurrentTileIndex(mFirstIndex);
			    			}
			    		}else{
			               animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
			    		}
			    		mLastVelocityX = 0;
			    	}
					mLastVelocityY =mVelocityY;
				}
			}
		}
		
		private void checkCollides(){
			//注意确保X,Y移动一个格子，这样当撞上障碍物的时候，才能够比较清晰快速了解撞上哪个障碍物
			float px = 0, py = 0;
			int tileX = getTileIndexX(mX, getVelocityX());
			int tileY = getTileIndexY(mY, getVelocityY());
			if(mVelocityX > 0){
				// Only the neighbouring tile in the direction of motion is tested. The border
				// check keeps the index inside mHasBlock, which is indexed [row][column].
				if(tileX + 1 <= BORDER_RIGHT && mHasBlock[tileY][tileX + 1] == 1){
					mVelocityX = 0;//最终导致无法移动
					px = tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst. MAP_TILE_HEIGHT;
				}
			}else if(mVelocityX < 0){
				if(tileX - 1 >= BORDER_LEFT && mHasBlock[tileY][tileX - 1] == 1){
					mVelocityX = 0;
					px = tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst. MAP_TILE_HEIGHT;
				}
			}else if(mVelocityY > 0){
				if(tileY + 1 <=BORDER_DOWN  && mHasBlock[tileY + 1][tileX ] == 1){
					mVelocityY = 0;
					px= tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst.MAP_TILE_HEIGHT;
				}
			}else if(mVelocityY < 0){
				if(tileY - 1 >= BORDER_UP && mHasBlock[tileY - 1][tileX ] == 1){
					mVelocityY = 0;
					px= tileX * CommonConst.MAP_TILE_WIDTH;
					py = tileY * CommonConst.MAP_TILE_HEIGHT;
				}
			}
			// Snaps the crab to the centre of the tile it is on when blocked. For example, with
			// 32-pixel tiles, a 20-pixel-wide crab and tileX 3, x becomes 16 + 96 - 10 = 102.
			if(px != 0 && py != 0){
				setPosition(CommonConst.MAP_TILE_WIDTH/2.0f + px - mWidth / 2,
						CommonConst.MAP_TILE_HEIGHT/2.0f + py - mHeight / 2);
				//强制更新设置
				mLastVelocityY = -1;
				mLastVelocityX = -1;
			}
		}
		
		private void checkOutSide(){
			if(getTileIndexX(mX, getVelocityX()) < BORDER_LEFT && mVelocityX < 0){
				// Wraps to the opposite edge. For example, with MAP_WIDTH 480 and 32-pixel tiles,
				// x becomes 480 - 38.4 = 441.6. Leaving to the right lands at 6.4.
				mX = CommonConst.MAP_WIDTH - CommonConst.MAP_TILE_WIDTH * 1.2f;
			}else if(getTileIndexX(mX, getVelocityX()) > BORDER_RIGHT && mVelocityX > 0){
				mX = CommonConst.MAP_TILE_WIDTH * 0.2f;
			}else if(getTileIndexY(mY, getVelocityY()) < BORDER_UP && mVelocityY < 0){
				mY = CommonConst.MAP_HEIGHT - CommonConst.MAP_TILE_HEIGHT * 1.2f;
			}else if(getTileIndexY(mY, getVelocityY()) > BORDER_DOWN && mVelocityY > 0){
				mY = CommonConst.MAP_TILE_HEIGHT * 0.2f;
			}
		}
			
	}

	/**
	 * 道具
	 */
	
	private class Prop{
		//数量
		private int mPropCount = 10;
		public Sprite mSpriteProp = null;
		
		public int mType = -1;


		private ChangeableText mTextPropCount;
		private TextureRegion mTextureRegion;

		//挂载在哪个Scene上
		private Scene mScene;
		public int mLayer;

		private float mX;
		private float mY;


		public Prop(int pType, float pX, float pY, TextureRegion pTextureRegion,Scene pScene, int pLayer) {
			mTextureRegion = pTextureRegion;
			mScene = pScene;
			mLayer = pLayer;
			mX = pX;
			mY = pY;
			mType = pType;
			// mType must be a valid index into mPropInformations. The starting count comes from
			// the table, not from the field default.
			mPropCount = mPropInfoTable.mPropInformations.get(mType).getCount();
		}
		/**
		 * 在mScene上绘制
		 */
		public void create(){
		
			mSpriteProp = new Sprite(mX, mY, mTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE,mTextureRegion){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						doCreateProp(Prop.this.mType);
					}
					// Returning false leaves the touch unconsumed. Only ACTION_DOWN triggers
					// doCreateProp.
					return false;
				}


			};
			// The text is built with room for 2 characters, so counts with more digits do not fit.
			mTextPropCount = new ChangeableText(0, 0, mFontHud, String.valueOf(mPropCount), 2);
			mTextPropCount.setPosition(mSpriteProp.getX() + mSpriteProp.getWidth() - mTextPropCount.getWidth() - 10 * CommonConst.RALE_SAMALL_VALUE,  mSpriteProp.getY() + mSpriteProp.getHeight() - mTextPropCount.getHeight()- 5 * CommonConst.RALE_SAMALL_VALUE);
			mScene.getLayer(mLayer).addEntity(mSpriteProp);
			mScene.registerTouchArea(mSpriteProp);
			// The count text goes on the layer above the sprite, so layer mLayer + 1 must exist.
			mScene.getLayer(mLayer + 1).addEntity(mTextPropCount);
		}

		private void reducePropCount(){
			mPropCount--;
			mTextPropCount.setText(String.valueOf(mPropCount));
			// Writes the new count back into the table so it is kept outside this Prop.
			mPropInfoTable.mPropInformations.get(mType).setCount(mPropCount);
		}
		
		public void destroy(){
			//需要设置为隐藏
			mScene.unregisterTouchArea(mSpriteProp);
			mSpriteProp.setVisible(false);
			mSpriteProp.clearShapeModifiers();
			mSpriteProp.setPosition(0, 0);
			
		}
	}
	
	private enum Direction{
		UP,DOWN,LEFT,RIGHT,STOP
	}
	
	public class Position{
		int row;
		int column;
		public Position(int pRow,int pColumn){
			row = pRow;
			column = pColumn;
		}
		
	}
	
	//小鸡
	private class Chick extends AnimatedSprite{
		//跟随小鸡
		private boolean isLinked = true;
		private float mAngle = 0.0f; 
		private int mFirstIndex;
		private int mLastIndex;
		private Direction  mDirection = Direction.STOP;
		private Direction  mLastDirection = Direction.STOP;
		public int mLinkindex = 0;
		//Chick前面的一个的列和行
		public int mForeRow;
		public int mForeColumn;
		//当前的列和行
		public int mCurrentRow;
		public int mCurrentColumn;
		
		//标识鸡的类型
		public int mType = -1;
		
		public Chick(float pX, float pY,float pTileWidth,float pTileHeight,
				TiledTextureRegion pTiledTextureRegion, int pLinkindex, int pType){
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mLinkindex = pLinkindex;
			mType = pType;
			
		}
		
		boolean isOutSide = false;
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
		  if(isLinked && !mSpriteCrab.isBreeding){
			 move();
		  }
		  setRotate();
		  // This runs after move() in the same update, so a jump triggered by a wrap replaces any
		  // tween started this frame.
		  checkOutSide();
		  super.onManagedUpdate(pSecondsElapsed);
		}
		//获取当前所在行
		private int getCurrentRow(){
			return getTileIndexY(getY(), 0);
		}
		
		//获取当前所在列
		private int getCurrentColumn(){
			return getTileIndexX(getX(), 0);
		}
		
		//移动小鸡
		public void move(){
			// With the crab standing still and isGetFarm false, chicks stop. Otherwise they keep
			// following the stored path.
			if(mSpriteCrab.isStatic() && !isGetFarm){
				mDirection = Direction.STOP;
			}else{
				if(mLinkindex < mSpriteCrab.mPosition.size() && mLinkindex + 1 < mSpriteCrab.mPosition.size())
				{
					mForeRow = ((Position) mSpriteCrab.mPosition.get(mLinkindex)).row;
					mForeColumn = ((Position) mSpriteCrab.mPosition.get(mLinkindex)).column;
					mCurrentRow = ((Position) mSpriteCrab.mPosition.get(mLinkindex+1)).row;
					mCurrentColumn = ((Position) mSpriteCrab.mPosition.get(mLinkindex+1)).column;
					// Position entry mLinkindex is the tile ahead of this chick and mLinkindex + 1
					// is its own tile. Only moves along one row or one column are handled;
					// diagonal steps are ignored.
					if(!(mCurrentRow == mForeRow && mCurrentColumn == mForeColumn)){
						if(mCurrentColumn == mForeColumn){
							//向上下移动
							if(mForeRow > mCurrentRow){
								// A gap of 3 or more tiles means the leader wrapped across the map
								// border. The chick is then not tweened back across the whole map;
								// checkOutSide places it directly on the leader's tile.
								if(mForeRow - mCurrentRow < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.DOWN;
								}else{
									isOutSide = true;
									mDirection = Direction.UP;
								}
							}else if(mCurrentRow > mForeRow){
								if(mCurrentRow - mForeRow < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.UP;
								}else{
									isOutSide = true;
									mDirection = Direction.DOWN;
								}
							}
						}else if(mForeRow == mCurrentRow){
							//左右移动
							if(mForeColumn > mCurrentColumn){
								if(mForeColumn - mCurrentColumn < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.RIGHT;
								}else{
									isOutSide = true;
									mDirection = Direction.LEFT;
								}
							}else if(mCurrentColumn > mForeColumn){
								if(mCurrentColumn - mForeColumn < 3){
									updatePosition(mForeRow, mForeColumn);
									mDirection = Direction.LEFT;
								}else{
									isOutSide = true;
									mDirection = Direction.RIGHT;
								}
							}
						}
					}
				}
			}
		}
		
		private void setPositionByIndex(int pRow,int pColumn){
			float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - getWidth() / 2;
			float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - getHeight() / 2;
			setPosition(px, py);
		}
		
		private void updatePosition(int pCurrentRow,int pCurrentColumn){
			//移动到指定点,增加移动的定时器
			float time = 0.0f;
			// The tween time scales with mTiledMapScale. It is shorter while the crab has power,
			// and the lead chick (index 0) gets a slightly longer time than the rest.
			if(!mSpriteCrab.isPower){
				time = 0.5f * mTiledMapScale;
				if(mLinkindex == 0){
					//最前面鸡纠结运行
					time = 0.6f*mTiledMapScale;
				}
			}else{
				time = 0.2f * mTiledMapScale;
				if(mLinkindex == 0){
					//最前面鸡纠结运行
					time = 0.3f*mTiledMapScale;
				}
			}
			// Existing modifiers are cleared so that move tweens do not stack on each other.
			clearShapeModifiers();
			float targetX = pCurrentColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - mWidth / 2; 
			float targetY = pCurrentRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - mHeight / 2;
			addShapeModifier(new MoveModifier(time, getX(), targetX, getY(), targetY));
		}
		
		
		private void setRotate(){
			//切换方向
			if(mLastDirection != mDirection){
				mLastDirection = mDirection;
					switch (mDirection) {
					case UP:
						mFirstIndex = 0;
						mLastIndex = 1;
				    	mAngle = -90.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case DOWN:
						mFirstIndex = 0;
						mLastIndex = 1;
				    	mAngle = 90.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case LEFT:
						mFirstIndex = 2;
						mLastIndex = 3;
				    	mAngle = 0.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case RIGHT:
						mFirstIndex = 0;
						mLastIndex = 1;
				    	mAngle = 0.0f;
				        mRotation = mAngle;
				        animate(new long[]{200,200},mFirstIndex,mLastIndex,true);
						break;
					case STOP:
						if(isAnimationRunning()){
							//重设角度
							mRotation = 0.0f;
							//结束动画
							stopAnimation();
							// On stop, the chick copies the crab's frame, but only when the crab
							// is static on one of its tiles below 4.
							if(mSpriteCrab.getCurrentTileIndex() < 4 && mSpriteCrab.isStatic()){
								setCurrentTileIndex(mSpriteCrab.getCurrentTileIndex());
							}
						}
						break;
					default:
						break;
					}
				
			}
		}
		
		private void checkOutSide(){
			if(isOutSide){
				//重生小鸡
				isOutSide = false;
				// Expects the position list to still hold mLinkindex, the entry that move() read.
				mForeRow = ((Position) mSpriteCrab.mPosition.get(mLinkindex)).row;
				mForeColumn = ((Position) mSpriteCrab.mPosition.get(mLinkindex)).column;
				setDirectPosition(mForeRow,mForeColumn);
			}
		}
		
		private void setDirectPosition(int pCurrentRow, int pCurrentColumn){
			clearShapeModifiers();
			float targetX = pCurrentColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0f - mWidth / 2; 
			float targetY = pCurrentRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0f - mHeight / 2;
			setPosition(targetX,targetY);
		}
		
	}

	//蛇，按固定间隔切换两帧图片
	private class Snake extends AnimatedSprite{
		private long mUpdateInterVal = 2000L;
		private long mUpdateTileIndex = 0L;
		private boolean isEnable = true;

		public Snake(float pX, float pY,float pTileWidth,float pTileHeight,
				TiledTextureRegion pTiledTextureRegion, long pUpdateInterVal){
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mUpdateTileIndex = System.currentTimeMillis();
			mUpdateInterVal = pUpdateInterVal;
		}

		public void setEnable(boolean isEnable){
			this.isEnable = isEnable;
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			if(isEnable){
				// Uses the wall clock rather than pSecondsElapsed, so frames flip every
				// mUpdateInterVal milliseconds of real time. Any frame other than 0 flips back to
				// 0.
				if(System.currentTimeMillis() - mUpdateTileIndex >= mUpdateInterVal){
					mUpdateTileIndex = System.currentTimeMillis();
					if(getCurrentTileIndex() == 0){
						setCurrentTileIndex(1);
					}else{
						setCurrentTileIndex(0);
					}
				}
				// While disabled, the base update is skipped too, so modifiers and animation on
				// the snake freeze.
				super.onManagedUpdate(pSecondsElapsed);
			}
		}
	}

	private class PropProperty{
		public int mNumber = 0;

		public PropProperty(int pNumber){
			mNumber = pNumber;
		}
	}

	private class PropSprite extends AnimatedSprite{
		int mRow = 0;
		int mColumn = 0;
		int mType = -1;
		private boolean isEnable = false;

		public PropSprite(int pType, float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion){
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType = pType;
		}
	}

	/**
	 * 熊窝
	 */
	
	public class BearNest{
		//熊窝笼子
		private Sprite mSpriteCageChickens;
		//熊窝笼子chickens
		private ChangeableText mTextHuntChickens;
		
		//捕获的鸡
		private ArrayList<Chick> mHuntChicks = new ArrayList<Chick>();
		
		//笼子中数量的显示格式
		private String mStrCageCount = "= %d";
		//当前熊的位置
		public int mRow,mColumn;
		
		/**
		 * 构造函数
		 * @param pRow
		 * @param pColumn
		 */
		public BearNest(int pRow, int pColumn){
			mRow = pRow;
			mColumn = pColumn;
		}
		
		private void updateHubtChickCount(Chick pChick){
		}
		
		private void setBombBearNest(){
		}
	}	

	boolean isGetFarm = false;

}
