package com.nordelio.games.common;

import android.text.TextUtils;

import java.util.ArrayList;

import org.anddev.andengine.opengl.font.Font;

/**
 * Text measuring and wrapping for the scenes, on the engine's font metrics. Lines are separated
 * by "\n".
 */
public class Utils {

	/**
	 * The game ships one image per name, so the asset to load is the path itself.
	 */
	public static String getImageName(String pAssetPath) {
		return pAssetPath;
	}

	/**
	 * The pixel width of the widest line.
	 */
	public static int getMaxCharacterLens(Font pFont, String pText) {
		int max = 0;
		for (String line : pText.split("\n")) {
			max = Math.max(max, pFont.getStringWidth(line));
		}
		return max;
	}

	/**
	 * The height of all lines together.
	 */
	public static float getLineHight(Font pFont, String pText) {
		return pText.split("\n").length * pFont.getLineHeight();
	}

	/**
	 * Wraps pText so that no line is wider than pMaxWidth pixels. Lines break at spaces, or at any
	 * character when pBreakAnywhere is set; a single word wider than a line stays whole. pMaxLines
	 * greater than 0 keeps only that many lines.
	 */
	public static String getAutoLine(Font pFont, String pText, int pMaxWidth, boolean pBreakAnywhere, int pMaxLines) {
		ArrayList<String> lines = new ArrayList<String>();
		String separator = pBreakAnywhere ? "" : " ";
		for (String paragraph : pText.split("\n")) {
			String line = "";
			for (String word : paragraph.split(separator)) {
				String candidate = line.length() == 0 ? word : line + separator + word;
				if (line.length() > 0 && pFont.getStringWidth(candidate) > pMaxWidth) {
					lines.add(line);
					line = word;
				} else {
					line = candidate;
				}
			}
			lines.add(line);
		}
		if (pMaxLines > 0 && lines.size() > pMaxLines) {
			return TextUtils.join("\n", lines.subList(0, pMaxLines));
		}
		return TextUtils.join("\n", lines);
	}
}
