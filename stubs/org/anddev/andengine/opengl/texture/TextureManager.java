// Stands in for AndEngine's TextureManager: records which textures are loaded; nothing is uploaded.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	public synchronized void loadTexture(final Texture pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public synchronized void loadTextures(final Texture... pTextures) {
		for(final Texture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	public synchronized void unloadTexture(final Texture pTexture) {
		this.mTexturesLoaded.remove(pTexture);
	}

	public synchronized boolean isTextureLoaded(final Texture pTexture) {
		return this.mTexturesLoaded.contains(pTexture);
	}
}
