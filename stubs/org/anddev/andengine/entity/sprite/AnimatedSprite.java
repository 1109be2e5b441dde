// Stand-in for the engine's AnimatedSprite: a sprite on a tiled region whose tiles animate over time.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private static final int LOOP_CONTINUOUS = -1;

	private final TiledTextureRegion mAnimatedTextureRegion;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mAnimationFrame;
	private int mLoopsLeft;
	private float mFrameSecondsElapsed;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		mAnimatedTextureRegion = pTiledTextureRegion;
		mCurrentTileIndex = pTiledTextureRegion.getCurrentTileIndex();
	}

	/** Every tile in order, each for pFrameDurationEach ms; once, or for ever. */
	public void animate(long pFrameDurationEach, boolean pLoop) {
		animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/** Every tile in order, pLoopCount + 1 passes in all. */
	public void animate(long pFrameDurationEach, int pLoopCount) {
		animate(pFrameDurationEach, pLoopCount, null);
	}

	/** As animate(long, int); the listener hears once when the last pass ends. */
	public void animate(long pFrameDurationEach, int pLoopCount, IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[mAnimatedTextureRegion.getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		startAnimation(frameDurations, 0, pLoopCount, pAnimationListener);
	}

	/** Tiles pFirstTileIndex..pLastTileIndex, each for its own duration (ms); once, or for ever. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		startAnimation(pFrameDurations, pFirstTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/** Tiles pFirstTileIndex..pLastTileIndex, pLoopCount + 1 passes in all, then it rests on the last tile. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, int pLoopCount) {
		startAnimation(pFrameDurations, pFirstTileIndex, pLoopCount, null);
	}

	/** Freezes the tile shown; no listener is called. */
	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
		mAnimatedTextureRegion.setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!mAnimationRunning) {
			return;
		}
		mFrameSecondsElapsed += pSecondsElapsed;
		while(mAnimationRunning && mFrameSecondsElapsed >= mFrameDurations[mAnimationFrame] / 1000f) {
			mFrameSecondsElapsed -= mFrameDurations[mAnimationFrame] / 1000f;
			if(mAnimationFrame < mFrameDurations.length - 1) {
				mAnimationFrame++;
			} else if(mLoopsLeft != 0) {
				if(mLoopsLeft > 0) {
					mLoopsLeft--;
				}
				mAnimationFrame = 0;
			} else {
				mAnimationRunning = false;
				if(mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			setCurrentTileIndex(mFirstTileIndex + mAnimationFrame);
		}
	}

	/** Restarts at once on the first tile, replacing a running animation. */
	private void startAnimation(long[] pFrameDurations, int pFirstTileIndex, int pLoopCount, IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mFirstTileIndex = pFirstTileIndex;
		mLoopsLeft = pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationFrame = 0;
		mFrameSecondsElapsed = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
	}

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}
}
