// Stands in for AndEngine's TMXTileSet: an embedded tileset, its image on a Texture of its own, and its tile properties.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.HashMap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXTileSet {
	private final int mFirstGlobalTileID;
	private final int mTileWidth;
	private final int mTileHeight;
	private Texture mTexture;
	private int mTileColumns;
	private final HashMap<Integer, TMXProperties<TMXTileProperty>> mTMXTileProperties = new HashMap<Integer, TMXProperties<TMXTileProperty>>();

	TMXTileSet(final int pFirstGlobalTileID, final int pTileWidth, final int pTileHeight) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	int getFirstGlobalTileID() {
		return this.mFirstGlobalTileID;
	}

	/** The image region decides how many tiles fit in a row. */
	void setImage(final TextureRegion pImageRegion) {
		this.mTexture = pImageRegion.getTexture();
		this.mTileColumns = pImageRegion.getWidth() / this.mTileWidth;
	}

	TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		final int localTileID = pGlobalTileID - this.mFirstGlobalTileID;
		final int column = localTileID % this.mTileColumns;
		final int row = localTileID / this.mTileColumns;
		return new TextureRegion(this.mTexture, column * this.mTileWidth, row * this.mTileHeight, this.mTileWidth, this.mTileHeight);
	}

	/** The properties of the tile with this local id, created empty on first use. */
	TMXProperties<TMXTileProperty> addTMXTileProperties(final int pLocalTileID) {
		TMXProperties<TMXTileProperty> properties = this.mTMXTileProperties.get(pLocalTileID);
		if(properties == null) {
			properties = new TMXProperties<TMXTileProperty>();
			this.mTMXTileProperties.put(pLocalTileID, properties);
		}
		return properties;
	}

	TMXProperties<TMXTileProperty> getTMXTilePropertiesFromGlobalTileID(final int pGlobalTileID) {
		return this.mTMXTileProperties.get(pGlobalTileID - this.mFirstGlobalTileID);
	}
}
