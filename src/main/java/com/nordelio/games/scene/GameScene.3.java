package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.GameEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import java.util.ArrayList;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene implements ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {
	public HudMenu mHudMenu;

	private Font mFontHud;
	private TextureRegion[] mTRProp = new TextureRegion[2];
	private int mScore;
	private int Layer_BGStone, Layer_Bubble;
	private GameEntity[][] mValuableEntity;
	private ChangeableText[] mTextEgg;
	private ChangeableText[] mTextChick;
	private int[] mGetEggCount;
	private int[] mTotalEggCount;
	private int[] mChickPassLevelCount;
	private int[] mChickToFarmCount;
	private ArrayList<Sprite>[] mSpriteGetEggs;
	private Sprite mEggBar, mChickBar;
	private float mTiledMapScale;
	private Prop mPropSpade, mPropExplosive;
	int mLastGetGoldRow, mLastGetGoldColumn;
	private ArrayList<GameEntity> mSpriteGold;
	private int mLastRandomEggType, mLastRandomNestType;
	private float EGG_SHOW_SCALE_WIDTH;
	private float EGG_SHOW_SCALE_HEIGHT;

	private void getGold(int px, int py) {
		if (mValuableEntity[px][py] != null) {
			mLastGetGoldRow = px;
			mLastGetGoldColumn = py;

			AnimatedSprite prop = mValuableEntity[px][py].mASEntity;
			final float pX = prop.getX();
			final float pY = prop.getY();
			final float cameraMinX = mContext.getEngine().getCamera().getMinX();
			final float cameraMinY = mContext.getEngine().getCamera().getMinY();
			// gold flies to the score display in the top-left corner of the camera
			final float targetX = cameraMinX + 60.0F * CommonConst.RALE_SAMALL_VALUE;
			final float targetY = cameraMinY + 30.0F * CommonConst.RALE_SAMALL_VALUE;
			float moveTime;
			// Duration is 0.1 s per tile along the longer axis, so the speed stays roughly
			// constant. Gold 5 tiles across and 2 tiles down from the target takes max(2, 5) * 0.1
			// = 0.5 s.
			moveTime = Math.max(Math.abs(pY - targetY) / Const.MAP_TILE_HEIGHT, Math.abs(pX - targetX) / Const.MAP_TILE_WIDTH) * 0.1f;
			// The score is added at once, but the HUD only shows it when the flight ends, so
			// several golds in flight can each push a total that already includes the others.
			mScore += Const.Type.get_gameScore().get(1032).intValue();

			if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CLEAR);
			}
			prop.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
					AnimatedSprite sprite = (AnimatedSprite) pItem;
					if (sprite != null) {
						sprite.stopAnimation();
						sprite.setVisible(false);
						// Flags the pooled entity whose sprite just finished. The hidden sprite is
						// what lets createGold pick this entity up again.
						for (int i = 0; i < mSpriteGold.size(); i++) {
							if (mSpriteGold.get(i) != null) {
								if (sprite.equals(mSpriteGold.get(i).mASEntity)) {
									mSpriteGold.get(i).isRemoved = true;
									break;
								}
							}
						}
					}
					mHudMenu.setScore(mScore);
				}
			}, new ParallelShapeModifier(new AlphaModifier(moveTime, 1f, 0.5f), new MoveModifier(moveTime, pX, targetX, pY, targetY))));

		}
	}

	private boolean createGold(int pRow, int pColumn) {
		float pX = CommonConst.MAP_TILE_WIDTH * pColumn;
		float pY = CommonConst.MAP_TILE_HEIGHT * pRow;
		boolean isFind = false;
		GameEntity gold = null;
		// reuse a hidden gold entity if there is one
		for (int m = 0; m < mSpriteGold.size(); m++) {
			gold = mSpriteGold.get(m);
			if (!gold.mASEntity.isVisible()) {
				gold.mASEntity.setPosition(pX, pY);
				gold.mASEntity.animate(200, true);
				gold.addSprite();
				isFind = true;
				break;
			}
		}
		if (!isFind) {
			TiledTextureRegion pTRGold = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PROP_GOLD.mKey);
			// The tiled region is cloned so each gold sprite keeps its own animation frame instead
			// of sharing one with every other gold.
			gold = new GameEntity(1032, pX, pY, pTRGold.clone(), this, Layer_BGStone, mTiledMapScale);
			gold.createEntity();
			gold.mASEntity.animate(200, true);
			mSpriteGold.add(gold);
		}

		// The cell now points at the gold, whether it was reused or new. getGold reads it from
		// here.
		mValuableEntity[pRow][pColumn] = gold;
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
		}
		return true;
	}

	private void createProp(int pRow, int pColumn) {
		if (createGold(pRow, pColumn)) {

		}
	}

	private void createChickNest(int pType, int pRow, int pColumn) {

		int type = 0;
		// pType must be 0..3. It also indexes the nest texture array below.
		switch (pType) {
		case 0:
			type = 1008;
			break;
		case 1:
			type = 1009;
			break;
		case 2:
			type = 1020;
			break;
		case 3:
			type = 1023;
			break;
		}

		TextureRegion trEgg = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_CHICK_NEST.mKey)[pType];

		// Centres the texture in its tile. With a 48-wide tile, a 32-wide texture and scale 1,
		// column 2 gives 96 + 24 - 16 = 104.
		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F - trEgg.getWidth() * mTiledMapScale / 2.0F;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F - trEgg.getHeight() * mTiledMapScale / 2.0F;
		final GameEntity sse = new GameEntity(type, px, py, trEgg, this, Layer_BGStone, mTiledMapScale);

		sse.createEntity();
		mValuableEntity[pRow][pColumn] = sse;
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
		}
	}

	private void createEgg(int pType, int pRow, int pColumn) {

		int type = 0;
		switch (pType) {
		case 0:
			type = 1002;
			break;
		case 1:
			type = 1003;
			break;
		case 2:
			type = 1004;
			break;
		case 3:
			type = 1005;
			break;
		}

		TextureRegion trEgg = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_EGG.mKey)[pType];

		float px = pColumn * CommonConst.MAP_TILE_WIDTH + CommonConst.MAP_TILE_WIDTH / 2.0F - trEgg.getWidth() * mTiledMapScale / 2.0F;
		float py = pRow * CommonConst.MAP_TILE_HEIGHT + CommonConst.MAP_TILE_HEIGHT / 2.0F - trEgg.getHeight() * mTiledMapScale / 2.0F;
		final GameEntity sse = new GameEntity(type, px, py, trEgg, this, Layer_BGStone, mTiledMapScale);

		sse.createEntity();
		mValuableEntity[pRow][pColumn] = sse;
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_GET_STONE);
		}

		// Counting created eggs per type is what getRandomEggType relies on to skip types with no
		// eggs on the map.
		mTotalEggCount[pType]++;
	}

	// picks a type that has eggs and differs from the last one picked for eggs or nests
	private int getRandomEggType(boolean isEgg) {
		boolean flag = false;
		for (int i = 0; i < mTotalEggCount.length; i++) {
			if (mTotalEggCount[i] > 0) {
				flag = true;
				break;
			}
		}
		if (flag) {
			// The search starts at a random type in 0..3 and walks forward modulo 4. It returns
			// the first type that has eggs and differs from the last pick.
			int random = MathUtils.random(0, 3);
			while (true) {
				int type = random % 4;
				// Eggs and nests keep separate "last type" records, so an egg pick never blocks
				// the same type for a nest.
				if ((isEgg && (mLastRandomEggType != type)) || (!isEgg) && (mLastRandomNestType != type)) {
					if (mTotalEggCount[type] > 0) {
						if (isEgg) {
							mLastRandomEggType = type;
						} else {
							mLastRandomNestType = type;
						}
						return type;
					}
				}
				random++;
			}
		}
		// Reached only when no type has any eggs yet.
		return 0;
	}

	// explodes the prop's cell and its four neighbours
	private void doExplosive(PropSprite pSprite) {
		int pRow = pSprite.mRow;
		int pColumn = pSprite.mColumn;
		// The prop is disabled before any cell is hit, so the explosion cannot start the same prop
		// again.
		disableProp(pSprite);
		// Each of the five cells (above, below, centre, left, right) is hit only if it lies inside
		// the map, so an edge prop hits fewer cells.
		if (pRow - 1 >= 0 && pRow - 1 < CommonConst.MAP_ARRAY_Y - 1 && pColumn >= 0 && pColumn <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow - 1, pColumn);
			checkExplosiveArea(pRow - 1, pColumn);
		}
		if (pRow + 1 >= 0 && pRow + 1 <= CommonConst.MAP_ARRAY_Y - 1 && pColumn >= 0 && pColumn <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow + 1, pColumn);
			checkExplosiveArea(pRow + 1, pColumn);
		}
		if (pRow >= 0 && pRow <= CommonConst.MAP_ARRAY_Y - 1 && pColumn >= 0 && pColumn <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow, pColumn);
			checkExplosiveArea(pRow, pColumn);
		}
		if (pRow >= 0 && pRow <= CommonConst.MAP_ARRAY_Y - 1 && pColumn - 1 >= 0 && pColumn - 1 <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow, pColumn - 1);
			checkExplosiveArea(pRow, pColumn - 1);
		}
		if (pRow >= 0 && pRow <= CommonConst.MAP_ARRAY_Y - 1 && pColumn + 1 >= 0 && pColumn + 1 <= CommonConst.MAP_ARRAY_X - 1) {
			setExplosion(pRow, pColumn + 1);
			checkExplosiveArea(pRow, pColumn + 1);
		}
	}

	private class PropSprite extends AnimatedSprite {
		int mRow = 0;
		int mColumn = 0;
		int mType = -1;
		/**
		 * Props start disabled until something enables them.
		 */
		private boolean isEnable = false;

		public PropSprite(int pType, final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType = pType;
		}
	}

	private void distroyProp() {
	}

	private void ShowProp() {
		float px = mHudMenu.mSpriteScoreBar.getX() + mHudMenu.mSpriteScoreBar.getWidth(), py = 0;

		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		py += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		// Type 0 is the explosive and type 1 the spade. Each matches its index in mTRProp.
		mPropExplosive = new Prop(0, px, py, mTRProp[0], mHudMenu.mHud, 0);
		mPropExplosive.create();
		// The spade sits to the right of the explosive, with a 10-unit scaled gap.
		px += mPropExplosive.mSpriteProp.getWidth();
		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;

		mPropSpade = new Prop(1, px, py, mTRProp[1], mHudMenu.mHud, 0);
		mPropSpade.create();

	}

	private void ShowEggChickBar() {
		float barLeft_X = 50, barRight_X = 130, bar_Up_Y = 12, bar_Down_Y = 50;
		float x = mHudMenu.mSpriteScoreBar.getX();
		// The bars start two score-bar widths from the bar's left edge.
		float px = mHudMenu.mSpriteScoreBar.getWidth() * 2 + x, py = 0;

		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		py += 10.0F * CommonConst.RALE_SAMALL_VALUE;
		TextureRegion mTREggBar = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_EGG_BAR.mKey);
		TextureRegion mTRChickBar = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CHICK_BAR.mKey);

		//Egg bar
		mEggBar = new Sprite(px, py, mTREggBar.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTREggBar.getHeight() * CommonConst.RALE_SAMALL_VALUE, mTREggBar);
		// Bars go on HUD layer 0 and counts on layer 1, so the text draws over the bars.
		mHudMenu.mHud.getLayer(0).addEntity(mEggBar);
		px += mEggBar.getWidth();
		px += 10.0F * CommonConst.RALE_SAMALL_VALUE;

		//Egg count text
		mTextEgg[0] = new ChangeableText(mEggBar.getX() + barLeft_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[0]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[0]);

		mTextEgg[1] = new ChangeableText(mEggBar.getX() + barRight_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[1]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[1]);

		mTextEgg[2] = new ChangeableText(mEggBar.getX() + barLeft_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[2]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[2]);

		mTextEgg[3] = new ChangeableText(mEggBar.getX() + barRight_X * CommonConst.RALE_SAMALL_VALUE, mEggBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.valueOf(mGetEggCount[3]),
				4);
		mHudMenu.mHud.getLayer(1).addEntity(mTextEgg[3]);

		//Chick Bar
		mChickBar = new Sprite(px, py, mTRChickBar.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRChickBar.getHeight() * CommonConst.RALE_SAMALL_VALUE, mTRChickBar);
		mHudMenu.mHud.getLayer(0).addEntity(mChickBar);

		//Chick Farm count text
		mTextChick[0] = new ChangeableText(mChickBar.getX() + (barLeft_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[0],
				mChickPassLevelCount[0]), 5);
		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[0]);

		mTextChick[1] = new ChangeableText(mChickBar.getX() + (barRight_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Up_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[1],
				mChickPassLevelCount[1]), 5);
		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[1]);
		mTextChick[2] = new ChangeableText(mChickBar.getX() + (barLeft_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[2],
				mChickPassLevelCount[2]), 5);
		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[2]);

		mTextChick[3] = new ChangeableText(mChickBar.getX() + (barRight_X - 8) * CommonConst.RALE_SAMALL_VALUE, mChickBar.getY() + bar_Down_Y * CommonConst.RALE_SAMALL_VALUE, mFontHud, String.format("%d/%d", mChickToFarmCount[3],
				mChickPassLevelCount[3]), 5);

		mHudMenu.mHud.getLayer(1).addEntity(mTextChick[3]);

	}

	@Override
	public void useProp(int pType) {
		String perPanId = ShopConst.PropInfo[pType][0];
		String productId = ShopConst.PropInfo[pType][1];
		// Each use is first recorded through plusProp. A type outside 0..2 still needs a PropInfo
		// row but does nothing else.
		switch (pType) {
		case 0:
			F2FGameActivity.getTableLoad().plusProp(perPanId, productId);
			getTimeBonus();
			break;
		case 1:
			F2FGameActivity.getTableLoad().plusProp(perPanId, productId);
			getLifeBonus();
			break;
		case 2:
			F2FGameActivity.getTableLoad().plusProp(perPanId, productId);
			mContext.removeAdView();
			break;
		}
	}

	// lays out the collected eggs above the nest, five per row
	private void showGetEgg(int pType, float pX, float pY) {
		int pCount = mGetEggCount[pType];
		// Rows round up: 7 eggs give 7/5 + 1 = 2 rows.
		int row = pCount / 5 + (pCount % 5 != 0 ? 1 : 0);

		float offset_X = 0 * mTiledMapScale, offset_Y = 0 * mTiledMapScale;
		float first_x, first_y;
		float next_x, next_y;
		float center_nest_x = pX + CommonConst.MAP_TILE_WIDTH / 2.0F, center_nest_y = pY;

		TextureRegion trEgg = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_EGG.mKey)[pType];

		float sigleEggWidth = trEgg.getWidth() * mTiledMapScale;
		float sigleEggHeight = trEgg.getHeight() * mTiledMapScale;

		float totalWidth;

		float totalHeight = row * sigleEggHeight * EGG_SHOW_SCALE_HEIGHT + (row - 1) * offset_Y;

		// Any count above five fills a full row of five, so the width stops growing.
		if (pCount > 5) {
			totalWidth = 5 * sigleEggWidth * EGG_SHOW_SCALE_WIDTH + 4 * offset_X;
		} else {
			totalWidth = pCount * sigleEggWidth * EGG_SHOW_SCALE_WIDTH + (pCount - 1) * offset_X;
		}

		first_x = center_nest_x - totalWidth / 2;
		// The block is stacked upward so its bottom edge sits on pY.
		first_y = center_nest_y - totalHeight;

		// The block is kept inside the map horizontally, with the right edge checked first.
		if (first_x + totalWidth > CommonConst.MAP_WIDTH) {
			first_x = CommonConst.MAP_WIDTH - totalWidth;
		} else if (first_x < 0) {
			first_x = 0;
		}
		// The list is rebuilt from the current count on every call.
		mSpriteGetEggs[pType] = new ArrayList<Sprite>();
		for (int i = 0; i < pCount; i++) {
			Sprite sprite = new Sprite(pX, pY, sigleEggWidth, sigleEggHeight, trEgg.clone());
			getLayer(Layer_Bubble).addEntity(sprite);
			mSpriteGetEggs[pType].add(sprite);
		}
		ArrayList<Sprite> eggs = mSpriteGetEggs[pType];

		next_x = first_x;
		next_y = first_y;

		for (int i = 0; i < pCount; i++) {
			if (i == 0) {
			} else {
				// Every fifth egg starts a new row at the left edge.
				if ((i % 5) == 0) {
					next_x = first_x;
					next_y = next_y + EGG_SHOW_SCALE_HEIGHT * sigleEggHeight + offset_Y;
				} else {
					next_x = next_x + EGG_SHOW_SCALE_WIDTH * sigleEggWidth + offset_X;
				}
			}
			eggs.get(i).setPosition(next_x, next_y);
			eggs.get(i).setVisible(true);
		}

	}

	private void setBreedChick(int pType) {
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_TURTLE);
		}
		int i = mGetEggCount[pType];
		ArrayList<Sprite> eggs = mSpriteGetEggs[pType];

		// Only the first visible egg is hidden, so one breed removes one egg.
		for (int i1 = 0; i1 < eggs.size(); i1++) {
			if (eggs.get(i1).isVisible()) {
				eggs.get(i1).setVisible(false);
				break;
			}
		}

		mGetEggCount[pType]--;
		mTextEgg[pType].setText(String.valueOf(mGetEggCount[pType]));

		// The count is decremented and the HUD updated before the chick is added.
		addFollowChick(pType);

	}

	private void disableGetEggsShow(int pType) {

		ArrayList<Sprite> eggs = mSpriteGetEggs[pType];
		for (int i = 0; i < eggs.size(); i++) {
			if (eggs.get(i).isVisible()) {
				eggs.get(i).setVisible(false);
				// Only visible eggs are taken off the layer. The whole list is then cleared.
				getLayer(Layer_Bubble).removeEntity(eggs.get(i));
			}
		}
		mSpriteGetEggs[pType].clear();
	}

	private void initializeGetEggSprites() {
		// Each of the four egg types needs a list before setBreedChick or disableGetEggsShow reads
		// it.
		for (int i = 0; i < 4; i++) {
			mSpriteGetEggs[i] = new ArrayList<Sprite>();
		}
	}

}
