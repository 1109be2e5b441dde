// Stands in for AndEngine's Music: keeps whether it plays; no sound is made.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;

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
	}

	public void setLooping(final boolean pLooping) {
	}
}
