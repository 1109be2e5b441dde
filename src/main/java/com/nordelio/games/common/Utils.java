package com.nordelio.games.common;

import android.text.TextUtils;

import com.nordelio.games.common.base.BaseSprite;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Text measuring and wrapping for the scenes, on the engine's font metrics (lines are separated
 * by "\n"), and the dimmed backdrop of the dialogs.
 */
public class Utils {

	/**
	 * Dims the whole screen on layer 0 of a dialog scene and centres pPanel, at the UI scale, on
	 * layer pLayer; the panel returned places the dialog's contents.
	 */
	public static BaseSprite addDialogPanel(Scene pScene, int pLayer, TextureRegion pPanel) {
		Rectangle dim = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		dim.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue);
		dim.setAlpha(CommonConst.GrayColor.alpha);
		pScene.getLayer(0).addEntity(dim);

		BaseSprite panel = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pPanel, false);
		panel.setPosition((CommonConst.CAMERA_WIDTH - panel.getWidth()) / 2, (CommonConst.CAMERA_HEIGHT - panel.getHeight()) / 2);
		pScene.getLayer(pLayer).addEntity(panel);
		return panel;
	}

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
