/*
 * Each constant is only the file name of a font under assets/fonts/. The path is not part of the
 * value, and the class loads nothing itself.
 */
package com.nordelio.games.res;

/**
 * Font files under assets/fonts/.
 */
public class FontConst {
	public static final String START_FONT_ABOUT_TITLE = "about_title.ttf";
	public static final String START_FONT_ABOUT = "about.ttf";
	public static final String START_FONT_PLAY = "play.ttf";
	public static final String FONT_COLLISION_HINT = "collision_hint.ttf";
	public static final String LEVEL_DESCRIB_FONT = "level_describ.ttf";
	public static final String DIALOG_TITLE_FONT = "dialog_title.ttf";
	public static final String DIALOG_TIP_FONT = "dialog_tip.ttf";
	public static final String DIALOG_CONTENT_FONT = "dialog_content.ttf";
	public static final String DEFOUT_FONT = "default.ttf";
}
