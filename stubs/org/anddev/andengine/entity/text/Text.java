// Stand-in for the engine's Text: a string in a font; its size is the measured text (lines split at \n).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	private final Font mTextFont;
	private String mTextString;

	public Text(float pX, float pY, Font pFont, String pText) {
		super(pX, pY, 0, 0);
		mTextFont = pFont;
		updateText(pText);
	}

	public String getText() {
		return mTextString;
	}

	/** Sets the string and measures it: the widest line, and the line height times the lines. */
	void updateText(String pText) {
		mTextString = pText;
		final String[] lines = pText.split("\n", -1);
		int width = 0;
		for(String line : lines) {
			width = Math.max(width, mTextFont.getStringWidth(line));
		}
		mWidth = width;
		mHeight = lines.length * mTextFont.getLineHeight();
	}
}
