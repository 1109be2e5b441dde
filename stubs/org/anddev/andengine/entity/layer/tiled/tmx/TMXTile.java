// Stands in for AndEngine's TMXTile: one cell of a TMX layer; global tile id 0 is an empty cell without a region.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXTile {
	private final int mGlobalTileID;
	private final int mTileX;
	private final int mTileY;
	private final TextureRegion mTextureRegion;

	TMXTile(final int pGlobalTileID, final int pTileX, final int pTileY, final TextureRegion pTextureRegion) {
		this.mGlobalTileID = pGlobalTileID;
		this.mTileX = pTileX;
		this.mTileY = pTileY;
		this.mTextureRegion = pTextureRegion;
	}

	public int getGlobalTileID() {
		return this.mGlobalTileID;
	}

	/** Left edge in unscaled map pixels: column * tile width. */
	public int getTileX() {
		return this.mTileX;
	}

	/** Top edge in unscaled map pixels: row * tile height. */
	public int getTileY() {
		return this.mTileY;
	}

	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}
}
