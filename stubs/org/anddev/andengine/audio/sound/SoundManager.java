// Stands in for AndEngine's SoundManager: the engine's holder of sounds; nothing is played here.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
