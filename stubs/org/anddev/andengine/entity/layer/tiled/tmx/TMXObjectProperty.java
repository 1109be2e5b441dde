// Stands in for AndEngine's TMXObjectProperty: a property of a map object.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXObjectProperty extends TMXProperty {

	TMXObjectProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
