// Stands in for AndEngine's TMXObjectGroup: the objects of one <objectgroup>, in file order.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXObjectGroup {
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}
}
