// Stands in for AndEngine's FontManager: records which fonts are loaded; no glyphs are rendered.
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public synchronized void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public synchronized void loadFonts(final Font... pFonts) {
		for(final Font font : pFonts) {
			this.loadFont(font);
		}
	}

	public synchronized boolean isFontLoaded(final Font pFont) {
		return this.mFontsLoaded.contains(pFont);
	}
}
