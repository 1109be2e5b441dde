package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * A Font whose size follows the screen scale: the given size is multiplied by pScale.
 */
public class BaseFont extends Font {

	public BaseFont(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor, float pScale) {
		super(pTexture, pTypeface, pSize * pScale, pAntiAlias, pColor);
	}
}
