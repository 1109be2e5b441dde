// Stands in for AndEngine's MusicManager: the engine's holder of music; nothing is played here.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
