// Stands in for AndEngine's Music: keeps the player state (playing, looping, position); no sound is made.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mLooping;
	private int mPosition;

	Music() {
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public int getPosition() {
		return this.mPosition;
	}
}
