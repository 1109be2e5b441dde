// Stands in for AndEngine's TMXTiledMap: an orthogonal TMX map with its tilesets, tile layers and object groups.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXTiledMap {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

	TMXTiledMap(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXTileSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	/** In file order. */
	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}

	/** The properties the tileset gives this tile, or null when it gives none. */
	public TMXProperties<TMXTileProperty> getTMXTileProperties(final int pGlobalTileID) {
		final TMXTileSet tileSet = this.getTMXTileSet(pGlobalTileID);
		return tileSet == null ? null : tileSet.getTMXTilePropertiesFromGlobalTileID(pGlobalTileID);
	}

	TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		return this.getTMXTileSet(pGlobalTileID).getTextureRegionFromGlobalTileID(pGlobalTileID);
	}

	/** The tileset with the highest first id not above the given id. */
	private TMXTileSet getTMXTileSet(final int pGlobalTileID) {
		TMXTileSet found = null;
		for(final TMXTileSet tileSet : this.mTMXTileSets) {
			if(tileSet.getFirstGlobalTileID() <= pGlobalTileID && (found == null || tileSet.getFirstGlobalTileID() > found.getFirstGlobalTileID())) {
				found = tileSet;
			}
		}
		return found;
	}
}
