// Stands in for AndEngine's TMXLayer: a tile layer of a TMX map, an entity a scene layer can hold; its tiles are not drawn.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.shape.Shape;

public class TMXLayer extends Shape {
	private final int mTileColumns;
	private final TMXTile[] mTMXTiles;

	/** The ids come row by row, as in csv data; its size is columns x rows tiles in unscaled map pixels. */
	TMXLayer(final TMXTiledMap pTMXTiledMap, final int pTileColumns, final int pTileRows, final int[] pGlobalTileIDs) {
		super(0, 0, pTileColumns * pTMXTiledMap.getTileWidth(), pTileRows * pTMXTiledMap.getTileHeight());
		this.mTileColumns = pTileColumns;
		this.mTMXTiles = new TMXTile[pGlobalTileIDs.length];
		for(int i = 0; i < pGlobalTileIDs.length; i++) {
			final int globalTileID = pGlobalTileIDs[i];
			this.mTMXTiles[i] = new TMXTile(globalTileID,
					(i % pTileColumns) * pTMXTiledMap.getTileWidth(), (i / pTileColumns) * pTMXTiledMap.getTileHeight(),
					globalTileID == 0 ? null : pTMXTiledMap.getTextureRegionFromGlobalTileID(globalTileID));
		}
	}

	/** Every cell has a tile; an empty one has global tile id 0. */
	public TMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		return this.mTMXTiles[pTileRow * this.mTileColumns + pTileColumn];
	}
}
