// Stand-in for the engine's ChangeableText: a Text whose string can change, cut to its character capacity.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	private final int mCharactersMaximum;

	public ChangeableText(float pX, float pY, Font pFont, String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		mCharactersMaximum = pCharactersMaximum;
	}

	/** Longer text is cut to the capacity; the size follows the new text. */
	public void setText(String pText) {
		updateText(pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText);
	}
}
