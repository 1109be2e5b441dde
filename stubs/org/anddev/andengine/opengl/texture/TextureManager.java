// Stands in for AndEngine's TextureManager: loading and unloading a texture do nothing, since nothing is uploaded.
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public synchronized void loadTexture(final Texture pTexture) {
	}

	public synchronized void loadTextures(final Texture... pTextures) {
		for(final Texture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	public synchronized void unloadTexture(final Texture pTexture) {
	}
}
