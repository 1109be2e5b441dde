// Stand-in for the engine's IShapeModifier and its listener.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape> {
	public interface IShapeModifierListener {
		/** pShape is the shape the modifier was added to. */
		void onModifierFinished(IModifier<IShape> pModifier, IShape pShape);
	}
}
