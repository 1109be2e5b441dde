// Stands in for AndEngine's Font: measures text with android.graphics.Paint on its typeface and size; nothing is drawn.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {
	private final Texture mTexture;
	private final Paint mPaint = new Paint();

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	/** Height of one line: from the ascent to the descent of the typeface at this size. */
	public int getLineHeight() {
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}

	public int getStringWidth(final String pText) {
		return (int) Math.ceil(this.mPaint.measureText(pText));
	}
}
