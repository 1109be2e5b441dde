/*
 * Builds scaled fonts from typeface files in the app's assets. Every path is prefixed with one
 * static base path, and setAssetBasePath sets that prefix for all later calls. Scaling by pScale
 * happens inside BaseFont and BaseStrokeFont.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Makes scaled fonts from font files under the asset base path.
 */
public class BaseFontFactory {

	private static String sAssetBasePath = "";

	/**
	 * pAssetBasePath ends with "/", as "fonts/".
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static BaseFont createFromAsset(Texture pTexture, Context pContext, String pAssetPath,
			float pSize, boolean pAntiAlias, int pColor, float pScale) {
		// The path is plain concatenation: base "fonts/" plus "title.ttf" reads "fonts/title.ttf".
		// Every factory call uses the base path set before it.
		return new BaseFont(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath),
				pSize, pAntiAlias, pColor, pScale);
	}

	public static BaseStrokeFont createStrokeFromAsset(Texture pTexture, Context pContext, String pAssetPath,
			float pSize, boolean pAntiAlias, int pColor, float pStrokeWidth, int pStrokeColor, boolean pStrokeOnly,
			float pScale) {
		// pStrokeWidth is passed on unscaled, because BaseStrokeFont multiplies it by pScale along
		// with the size.
		return new BaseStrokeFont(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath),
				pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor, pStrokeOnly, pScale);
	}
}
