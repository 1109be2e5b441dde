// Stands in for AndEngine's TMXProperties: the list of properties of a tile or an object.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXProperties<T extends TMXProperty> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	/** True when one property has both this name and this value. */
	public boolean containsTMXProperty(final String pName, final String pValue) {
		for(int i = 0; i < this.size(); i++) {
			final T property = this.get(i);
			if(property.getName().equals(pName) && property.getValue().equals(pValue)) {
				return true;
			}
		}
		return false;
	}
}
