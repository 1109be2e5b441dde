// Stands in for AndEngine's FontManager: loading a font does nothing, since no glyphs are rendered.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public synchronized void loadFont(final Font pFont) {
	}

	public synchronized void loadFonts(final Font... pFonts) {
		for(final Font font : pFonts) {
			this.loadFont(font);
		}
	}
}
