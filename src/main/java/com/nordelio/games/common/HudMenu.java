package com.nordelio.games.common;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The in-game HUD on the camera: the score bar with the score at the top left, and under it the
 * remaining time and the lives when they are enabled. Layer 0 holds the bars, layer 1 the texts.
 */
public class HudMenu {

	public HUD mHud;
	public Sprite mSpriteScoreBar;
	public boolean mEnableLife = true;
	public boolean mEnableRemainTime = true;
	// Seconds left
	public int remainTime;

	private F2FGameActivity mContext;
	private Font mFont;
	private F2FScene mScene;
	private int mLife;
	private long mLastTime;

	private ChangeableText mTextScore;
	private ChangeableText mTextTime;
	private ChangeableText mTextLife;

	public HudMenu(F2FGameActivity pContext, Font pFont, F2FScene pScene, int pRemainTime, int pLife) {
		mContext = pContext;
		mFont = pFont;
		mScene = pScene;
		remainTime = pRemainTime;
		mLife = pLife;
	}

	public void createHud() {
		mHud = new HUD(2);

		TextureRegion trScoreBar = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.HUD_SCORE_BAR.mKey);
		float px = 10f * CommonConst.RALE_SAMALL_VALUE;
		float py = 10f * CommonConst.RALE_SAMALL_VALUE;
		mSpriteScoreBar = new Sprite(px, py, trScoreBar.getWidth() * CommonConst.RALE_SAMALL_VALUE, trScoreBar.getHeight() * CommonConst.RALE_SAMALL_VALUE, trScoreBar);
		mHud.getLayer(0).addEntity(mSpriteScoreBar);

		mTextScore = new ChangeableText(0, 0, mFont, "0", 8);
		mTextScore.setPosition(px + 15f * CommonConst.RALE_SAMALL_VALUE, py + (mSpriteScoreBar.getHeight() - mTextScore.getHeight()) / 2);
		mHud.getLayer(1).addEntity(mTextScore);

		// Time and lives go one under the other, below the score bar
		py += mSpriteScoreBar.getHeight() + 5f * CommonConst.RALE_SAMALL_VALUE;
		if (mEnableRemainTime) {
			mTextTime = new ChangeableText(px, py, mFont, String.valueOf(remainTime), 4);
			mHud.getLayer(1).addEntity(mTextTime);
			py += mTextTime.getHeight();
		}
		if (mEnableLife) {
			mTextLife = new ChangeableText(px, py, mFont, "x" + String.valueOf(mLife), 4);
			mHud.getLayer(1).addEntity(mTextLife);
		}

		// The HUD keeps being updated while the game scene is paused under a dialog, so the
		// countdown stops by itself only when the game is over or the time is out.
		mLastTime = System.currentTimeMillis();
		mHud.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				updateRemainTime();
			}
		});

		mContext.getEngine().getCamera().setHUD(mHud);
	}

	// One second off per second; the scene checks the time each time it drops
	private void updateRemainTime() {
		if (!mEnableRemainTime || CommonConst.IS_GAMEOVER || remainTime <= 0) {
			mLastTime = System.currentTimeMillis();
			return;
		}
		if (System.currentTimeMillis() - mLastTime >= 1000) {
			mLastTime = System.currentTimeMillis();
			setRemainTime(remainTime - 1);
			mScene.checkTime();
		}
	}

	public void setScore(int pScore) {
		mTextScore.setText(String.valueOf(pScore));
	}

	public void setRemainTime(int pRemainTime) {
		remainTime = pRemainTime;
		if (mEnableRemainTime) {
			mTextTime.setText(String.valueOf(remainTime));
		}
	}

	public void setRemainLife(int pLife) {
		mLife = pLife;
		if (mEnableLife) {
			mTextLife.setText("x" + String.valueOf(mLife));
		}
	}

	// The time text swells and shrinks back once
	public void setTimeBonusEffect() {
		if (mEnableRemainTime) {
			mTextTime.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.3f, 1f, 1.5f), new ScaleModifier(0.3f, 1.5f, 1f)));
		}
	}

	public void destory() {
		mContext.getEngine().getCamera().setHUD(null);
	}
}
