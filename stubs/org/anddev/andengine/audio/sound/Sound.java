// Stands in for AndEngine's Sound: keeps the player state (playing, loop count); no sound is made.
package org.anddev.andengine.audio.sound;

public class Sound {
	private boolean mPlaying;
	private int mLoopCount;

	Sound() {
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void setLoopCount(final int pLoopCount) {
		this.mLoopCount = pLoopCount;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public int getLoopCount() {
		return this.mLoopCount;
	}
}
