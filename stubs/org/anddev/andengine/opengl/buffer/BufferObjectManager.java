// Stands in for AndEngine's BufferObjectManager: there are no GL buffers here, so clearing does nothing.
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager INSTANCE = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return INSTANCE;
	}

	public void clear() {
	}
}
