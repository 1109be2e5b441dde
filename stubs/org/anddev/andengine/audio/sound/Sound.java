// Stands in for AndEngine's Sound: keeps whether it plays; no sound is made.
package org.anddev.andengine.audio.sound;

public class Sound {
	private boolean mPlaying;

	Sound() {
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void setLoopCount(final int pLoopCount) {
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}
}
