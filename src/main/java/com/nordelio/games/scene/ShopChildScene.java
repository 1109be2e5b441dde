/*
 * Builds a modal shop overlay for the game scene: a dimmed full-screen layer, a shop panel, an
 * animated gold counter, a grid of prop tiles, a detail pane for the selected prop, and buy and
 * start buttons. The constructor copies the gold total from the game scene's prop table, then
 * loadScene lays out every sprite and ends by selecting prop 0. Touching a tile calls
 * updateSelectProp, which records currentProp and refreshes the count and price texts. buyProp
 * charges the shared prop table for currentProp, and startGame removes the overlay, writes the
 * table and hands control back to the game scene.
 */
package com.nordelio.games.scene;

import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.entity.PropType;
import com.nordelio.games.framework.R;
import com.nordelio.games.propdata.PropInformation;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds three layers: the bottom layer dims the game, layer 1 holds panels and tiles, and the top
 * layer holds texts and animated gold.
 */
public class ShopChildScene extends CameraScene {

	private F2FGameActivity mContext;
	private GameScene mGameScene;
	// 道具
	ArrayList<PropItem> mProps;

	// 字体
	Font mFontHud;

	// 总金币
	int mTotalGold = 8998;
	ChangeableText mTextTotalGold;
	// 当前的道具数量
	ChangeableText mTextPropCount;
	// 当前的道具价格
	ChangeableText mTextPropPrice;
	// 背景
	TextureRegion selectbg;
	// 父窗口大小
	private float mParentWidth;
	private float mParentHeight;

	/**
	 * Index shared by mProps and mPropInformations; only updateSelectProp changes it, and buyProp
	 * reads it.
	 */
	private int currentProp = 0;

	/**
	 * Top-left corner of the detail pane, stored before the tiles are built because PropItem.show
	 * places each enlarged icon relative to it.
	 */
	float mLeftBGx;
	float mLeftBGy;

	public ShopChildScene(Camera pCamera, F2FGameActivity pContext,
			GameScene pGameScene) {
		super(3, pCamera);
		mProps = new ArrayList<PropItem>();

		mContext = pContext;
		mGameScene = pGameScene;
		// Must come before loadScene, which formats the gold text from this value.
		mTotalGold = mGameScene.mPropInfoTable.mTotalGold;
		loadScene();
		// With the background off, the game scene stays visible beneath the semi-transparent gray
		// rectangle.
		this.setBackgroundEnabled(false);
	}

	public void loadScene() {
		// 坐标偏移量
		float offset_Y = 15 * CommonConst.RALE_SAMALL_VALUE;
		// 父窗口大小
		mParentWidth = CommonConst.CAMERA_WIDTH;
		mParentHeight = CommonConst.CAMERA_HEIGHT;
		// 获取字体
		mFontHud = mContext.mResource
				.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		// 设置最底层
		Rectangle mSpriteOutsideIndistinctLayer = new Rectangle(0, 0,
				mParentWidth, mParentHeight);
		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red,
				CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);

		getBottomLayer().addEntity(mSpriteOutsideIndistinctLayer);

		// 商店背景图
		TextureRegion shopbg = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_BG_SHOP.mKey);
		// Centres the scaled panel; e.g. camera width 800 and scaled panel width 600 give startx =
		// 100.
		float startx = (mParentWidth - shopbg.getWidth()
				* CommonConst.RALE_SAMALL_VALUE) / 2;
		float starty = (mParentHeight - shopbg.getHeight()
				* CommonConst.RALE_SAMALL_VALUE) / 2;
		// 设置背景
		Sprite mSpriteShop = new Sprite(startx, starty, shopbg.getWidth()
				* CommonConst.RALE_SAMALL_VALUE, shopbg.getHeight()
				* CommonConst.RALE_SAMALL_VALUE, shopbg.clone());
		this.getLayer(1).addEntity(mSpriteShop);

		// 总的金币数据量
		TextureRegion goldbg = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_BG_GOLD.mKey);
		float px = startx + 60 * CommonConst.RALE_SAMALL_VALUE;
		float py = starty + offset_Y;
		// 设置总的金币背景
		Sprite mSpriteGoldBg = new Sprite(px, py, goldbg.getWidth()
				* CommonConst.RALE_SAMALL_VALUE, goldbg.getHeight()
				* CommonConst.RALE_SAMALL_VALUE, goldbg.clone());
		this.getLayer(1).addEntity(mSpriteGoldBg);
		// 动画金币
		px = startx + 40 * CommonConst.RALE_SAMALL_VALUE;
		py = starty + offset_Y;
		TiledTextureRegion pTRGold = mContext.mResource
				.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PROP_GOLD.mKey);
		AnimatedSprite mSpriteGold = new AnimatedSprite(px, py, pTRGold
				.getTileWidth() * CommonConst.RALE_SAMALL_VALUE, pTRGold
				.getTileHeight() * CommonConst.RALE_SAMALL_VALUE, pTRGold
				.clone());
		// 设置到顶层
		this.getTopLayer().addEntity(mSpriteGold);
		mSpriteGold.setScale(1.2f);
		mSpriteGold.animate(300, true);
		// 总的金币数
		mTextTotalGold = new ChangeableText(0, 0, mFontHud, String.format(
				"%05d", mTotalGold), 5);
		// 设置文字位置
		mTextTotalGold
				.setPosition(mSpriteGoldBg.getX()
						+ (mSpriteGoldBg.getWidth() - mTextTotalGold.getWidth())
						/ 2 + 20 * CommonConst.RALE_SAMALL_VALUE,
						mSpriteGoldBg.getY()
								+ (mSpriteGoldBg.getHeight() - mTextTotalGold
										.getHeight()) / 2);
		this.getTopLayer().addEntity(mTextTotalGold);
		// 道具左边背景
		TextureRegion leftbg = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_BG_LEFT.mKey);
		px = startx + 30 * CommonConst.RALE_SAMALL_VALUE;
		// Stacks the left pane below the gold background with a 5-unit scaled gap, since py still
		// holds the gold row's y.
		py = py + mSpriteGoldBg.getHeight() + 5 * CommonConst.RALE_SAMALL_VALUE;
		// 设置左边背景
		Sprite mSpriteLeftBg = new Sprite(px, py, leftbg.getWidth()
				* CommonConst.RALE_SAMALL_VALUE, leftbg.getHeight()
				* CommonConst.RALE_SAMALL_VALUE, leftbg.clone());
		this.getLayer(1).addEntity(mSpriteLeftBg);
		mLeftBGx = px;
		mLeftBGy = py;
		// 购买背景
		TextureRegion buybg = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_BG_BUY.mKey);
		px = mSpriteLeftBg.getX()
				+ ((mSpriteLeftBg.getWidth() - (buybg.getWidth() * CommonConst.RALE_SAMALL_VALUE)) / 2);
		// Aligns the buy button with the pane's bottom edge, 12 unscaled units higher, centred
		// horizontally by the px above.
		py = mSpriteLeftBg.getY() + mSpriteLeftBg.getHeight()
				- (buybg.getHeight() + 12) * CommonConst.RALE_SAMALL_VALUE;
		final Sprite mSpriteBuyBg = new Sprite(px, py, buybg.getWidth()
				* CommonConst.RALE_SAMALL_VALUE, buybg.getHeight()
				* CommonConst.RALE_SAMALL_VALUE, buybg.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_DOWN buys, so one tap buys once; returning true consumes the move
				// and up events of that touch as well.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// 购买道具
					buyProp();
				}
				return true;
			}
		};
		this.getLayer(1).addEntity(mSpriteBuyBg);
		this.registerTouchArea(mSpriteBuyBg);

		String buy = mContext.getResources().getString(R.string.str_shop_buy);
		final Text mTextBuy = new Text(0, 0, mFontHud, buy);
		mTextBuy.setScale(0.8f);
		// 设置文字位置
		mTextBuy.setPosition(mSpriteBuyBg.getX()
				+ (mSpriteBuyBg.getWidth() - mTextBuy.getWidth()) / 2,
				mSpriteBuyBg.getY()
						+ (mSpriteBuyBg.getHeight() - mTextBuy.getHeight()) / 2);
		this.getTopLayer().addEntity(mTextBuy);

		// 开始背景
		TextureRegion start = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_BG_START.mKey);
		// Places the start button in the screen's bottom-right corner with a 10-unit margin,
		// independent of the shop panel.
		px = mParentWidth - (start.getWidth() + 10)
				* CommonConst.RALE_SAMALL_VALUE;
		py = mParentHeight - (start.getHeight() + 10)
				* CommonConst.RALE_SAMALL_VALUE;
		final Sprite mSpriteStartBg = new Sprite(px, py, start.getWidth()
				* CommonConst.RALE_SAMALL_VALUE, start.getHeight()
				* CommonConst.RALE_SAMALL_VALUE, start.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// 开始游戏
					startGame();
				}
				return true;
			}
		};
		this.getLayer(1).addEntity(mSpriteStartBg);
		this.registerTouchArea(mSpriteStartBg);

		// 每一行最多3个
		float first_x = startx + mSpriteShop.getWidth() / 2 + 40
				* CommonConst.RALE_SAMALL_VALUE;
		float first_y = starty + 30 * CommonConst.RALE_SAMALL_VALUE;
		float next_x = first_x;
		float next_y = first_y;
		float offset_X = 15 * CommonConst.RALE_SAMALL_VALUE;
		// offset_Y is reused here as the gap between tile rows.
		offset_Y = 30 * CommonConst.RALE_SAMALL_VALUE;
		selectbg = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_BG_SELECT.mKey);
		// Every third index starts a new row: i = 1 and 2 shift right by tile width plus offset_X,
		// while i = 3 resets x to first_x and moves down by tile height plus offset_Y.
		for (int i = 0; i < PropType.PROP_TOTAL_COUNT; i++) {
			if (i != 0) {
				if (i % 3 == 0) {
					next_x = first_x;
					next_y = next_y + selectbg.getHeight()
							* CommonConst.RALE_SAMALL_VALUE + offset_Y;
				} else {
					// 下一个x轴移动
					next_x = next_x + selectbg.getWidth()
							* CommonConst.RALE_SAMALL_VALUE + offset_X;
				}
			}
			// The loop index is the prop type, used as the index into the GAME_PROP texture array
			// and into mPropInformations; updateSelectProp calls get(i) without a size check, so
			// the table needs at least PROP_TOTAL_COUNT entries.
			PropItem prop = new PropItem(next_x, next_y, i);
			prop.show();
			mProps.add(prop);
		}
		// 当前道具个数
		mTextPropCount = new ChangeableText(0, 0, mFontHud, String.format(
				"X %02d", 0), 4);
		mTextPropCount.setPosition(mLeftBGx + mSpriteLeftBg.getWidth() / 2
				+ 10 * CommonConst.RALE_SAMALL_VALUE, mLeftBGy + 60
				* CommonConst.RALE_SAMALL_VALUE);

		px = mLeftBGx + (mSpriteLeftBg.getWidth() / 2 - 64
				* CommonConst.RALE_SAMALL_VALUE);
		py = mLeftBGy + mSpriteLeftBg.getHeight() / 2 + 5
				* CommonConst.RALE_SAMALL_VALUE;
		AnimatedSprite mSpriteGoldPrice = new AnimatedSprite(px, py, pTRGold
				.getTileWidth() * CommonConst.RALE_SAMALL_VALUE, pTRGold
				.getTileHeight() * CommonConst.RALE_SAMALL_VALUE, pTRGold
				.clone());
		// 设置到顶层
		this.getTopLayer().addEntity(mSpriteGoldPrice);
		mSpriteGoldPrice.animate(400, true);

		// 当前道具价格
		mTextPropPrice = new ChangeableText(0, 0, mFontHud, String.format("%d",
				0), 4);
		mTextPropPrice.setPosition(mSpriteGoldPrice.getX()
				+ mSpriteGoldPrice.getWidth() + 10
				* CommonConst.RALE_SAMALL_VALUE, mSpriteGoldPrice.getY()
				+ mSpriteGoldPrice.getHeight() / 2 - mTextPropPrice.getHeight()
				* CommonConst.RALE_SAMALL_VALUE / 2);
		// Both texts are added only after their positions are set.
		this.getTopLayer().addEntity(mTextPropCount);
		this.getTopLayer().addEntity(mTextPropPrice);

		// Must run after the count and price texts exist, since it calls setText on them; it hides
		// every tile background and detail icon except prop 0's.
		updateSelectProp(0);

	}

	/**
	 * 开始游戏
	 */
	private void startGame() {
		if (CommonConst.GAME_MUSIC_ON) {
			if (mContext.mResource != null)
				mContext.mResource
						.playSound(Resource.SOUNDTURE.SOUND_START);
		}
		// Removes this overlay from the engine's current scene before the table is saved.
		mContext.getEngine().getScene().clearChildScene();
		try {
			mGameScene.mPropInfoTable.write(mContext);
		} catch (Exception e) {
			// A write failure is only logged, so the game still starts with the in-memory counts.
			Log.e("write prop information error!", e.toString());
		}
		// Runs after the overlay is cleared and the table is written.
		mContext.getmGameScene().setChildSceneClick(true);
		mContext.getmGameScene().onShopStart();

	}

	/**
	 * One grid tile: a selectable background, the prop icon, and an enlarged copy of the icon in
	 * the detail pane.
	 */
	private class PropItem {
		private float mX;
		private float mY;
		private Sprite mBackground;
		private Sprite mProp;
		// 道具消息图
		private Sprite mPropMsg;
		private int mType;

		public PropItem(float pX, float pY, int pType) {
			mX = pX;
			mY = pY;
			mType = pType;
		}

		/**
		 * Requires selectbg, mLeftBGx and mLeftBGy to be set first, which loadScene does before
		 * its loop.
		 */
		public void show() {
			TextureRegion t = mContext.mResource
					.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_PROP.mKey)[mType];
			// The background sprite is the tile's touch target; the icon on top is not registered.
			mBackground = new Sprite(mX, mY, selectbg.getWidth()
					* CommonConst.RALE_SAMALL_VALUE, selectbg.getHeight()
					* CommonConst.RALE_SAMALL_VALUE, selectbg) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if (CommonConst.GAME_MUSIC_ON) {
							if (mContext.mResource != null)
								mContext.mResource
										.playSound(Resource.SOUNDTURE.SOUND_SELECTED);
						}
						updateSelectProp(mType);
					}
					return true;
				}
			};
			// Background and icon go to layer 1, under the texts on the top layer.
			getLayer(1).addEntity(mBackground);
			registerTouchArea(mBackground);

			// 设置图标
			float x = mBackground.getX()
					+ (mBackground.getWidth() - t.getWidth()
							* CommonConst.RALE_SAMALL_VALUE) / 2;
			float y = mBackground.getY()
					+ (mBackground.getHeight() - t.getHeight()
							* CommonConst.RALE_SAMALL_VALUE) / 2;
			mProp = new Sprite(x, y, t.getWidth()
					* CommonConst.RALE_SAMALL_VALUE, t.getHeight()
					* CommonConst.RALE_SAMALL_VALUE, t);
			getLayer(1).addEntity(mProp);
			// 设置道具消息图
			x = mLeftBGx + 50 * CommonConst.RALE_SAMALL_VALUE;
			y = mLeftBGy + 50 * CommonConst.RALE_SAMALL_VALUE;
			mPropMsg = new Sprite(x, y, t.getWidth()
					* CommonConst.RALE_SAMALL_VALUE, t.getHeight()
					* CommonConst.RALE_SAMALL_VALUE, t);
			// Enlarges the detail copy; the grid icon keeps its scaled texture size.
			mPropMsg.setScale(1.6f);
			getLayer(1).addEntity(mPropMsg);
		}

		/**
		 * 设置是否显示不同的背景
		 * 
		 * @param pSelected
		 */
		private void setSelected(boolean pSelected) {
			// Toggles the tile's highlight background and its detail icon together.
			mBackground.setVisible(pSelected);
			mPropMsg.setVisible(pSelected);
		}

	}

	/**
	 * 购买道具
	 */
	private void buyProp() {
		// Skips the purchase when currentProp has no matching entry in the table.
		if (currentProp < mGameScene.mPropInfoTable.mPropInformations.size()) {
			PropInformation pi = mGameScene.mPropInfoTable.mPropInformations
					.get(currentProp);
			if (pi != null) {
				// Refuses when gold is below the price or the count is already 99; e.g. gold 100,
				// price 30, count 5 gives count 6 and gold 70, shown as "00070" and "X 06".
				if (!(mTotalGold < pi.getPrice() || pi.getCount() >= 99)) {
					if (CommonConst.GAME_MUSIC_ON) {
						if (mContext.mResource != null)
							mContext.mResource
									.playSound(Resource.SOUNDTURE.SOUND_CLEAR);
					}
					// 道具数量增加
					pi.setCount(pi.getCount() + 1);
					// 总金币减少
					mGameScene.mPropInfoTable.mTotalGold -= pi.getPrice();
					// 刷新显示
					mTotalGold = mGameScene.mPropInfoTable.mTotalGold;
					mTextTotalGold.setText(String.format("%05d", mTotalGold));
					mTextPropCount.setText(String.format("X %02d", pi
							.getCount()));
					mTextPropPrice.setText(String.valueOf(pi.getPrice()));

				} else {
					// A refused purchase only plays the prohibit sound and changes no data or
					// text.
					if (CommonConst.GAME_MUSIC_ON) {
						if (mContext.mResource != null)
							mContext.mResource
									.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
					}
				}
			}
		}
	}

	/**
	 * 选中道具
	 * 
	 * @param pType
	 */
	private void updateSelectProp(int pType) {
		// 更新道具数据
		for (int i = 0; i < mProps.size(); i++) {
			// A pType outside 0 to size-1 selects nothing, so every tile is deselected and
			// currentProp stays the same.
			PropItem prop = mProps.get(i);
			if (prop != null) {
				if (pType == i) {
					currentProp = pType;
					prop.setSelected(true);
					// 更新道具个数和价钱
					PropInformation pi = mGameScene.mPropInfoTable.mPropInformations
							.get(i);
					if (pi != null) {
						// If the entry is null, the texts keep the previous prop's values.
						mTextPropCount.setText(String
								.format("X %02d", pi.getCount()));
						mTextPropPrice.setText(String.valueOf(pi.getPrice()));
					}
				} else {
					prop.setSelected(false);
				}

			}
		}
	}
}
