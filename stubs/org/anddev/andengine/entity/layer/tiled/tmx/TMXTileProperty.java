// Stands in for AndEngine's TMXTileProperty: a property a tileset gives one of its tiles.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTileProperty extends TMXProperty {

	TMXTileProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
