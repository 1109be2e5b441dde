package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * A StrokeFont whose size and outline follow the screen scale: both are multiplied by pScale.
 */
public class BaseStrokeFont extends StrokeFont {

	public BaseStrokeFont(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor,
			float pStrokeWidth, int pStrokeColor, boolean pStrokeOnly, float pScale) {
		super(pTexture, pTypeface, pSize * pScale, pAntiAlias, pColor, pStrokeWidth * pScale, pStrokeColor, pStrokeOnly);
	}
}
