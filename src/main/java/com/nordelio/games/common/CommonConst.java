package com.nordelio.games.common;

/**
 * Values shared by every game of the framework. Const extends this class; the mutable ones are
 * set at start-up, by the map loader or by the saved game info.
 */
public class CommonConst {
	// Screen size in camera pixels; the activity may set them at start-up.
	public static int CAMERA_WIDTH = 800;
	public static int CAMERA_HEIGHT = 480;
	public static int CAMERA_MAX_WIDTH = 800;
	public static int CAMERA_MAX_HEIGHT = 480;

	// Global UI scale, and the scale of the stars on the level screen
	public static float RALE_SAMALL_VALUE = 1f;
	public static float RALE_SMALL_STAR = 0.6f;

	// Set from the TMX map when a level loads
	public static int MAP_ARRAY_X;
	public static int MAP_ARRAY_Y;
	public static float MAP_TILE_WIDTH;
	public static float MAP_TILE_HEIGHT;
	public static float MAP_WIDTH;
	public static float MAP_HEIGHT;

	// Settings kept in the saved game info (GameInformation)
	public static boolean GAME_MUSIC_ON = true;
	public static boolean GAME_HELP_SHOW = true;
	public static boolean ENBALE_SHOW_INVITE_DIALOG = true;
	public static int PASS_LEVEL_NUM = 0;
	public static int LEVEL_ACTIVE_MODE_INDEX = 0;

	public static boolean IS_GAMEOVER = false;
	public static boolean ENABLE_SHOW_ADVIEW = true;

	// The invite dialog shows once this many levels have been passed
	public static final int PASS_LEVEL_MAXNUM = 5;
	public static final int PASS_LEVEL_BY_HIGH_SCORE = 100;

	public static final int STAR_NUM = 3;

	// Shorter swipes on the level screen count as taps
	public static final float MIN_TOUCH_DEFAUT = 20f;

	/**
	 * The dimming overlay under dialogs; components from 0 to 1.
	 */
	public static class GrayColor {
		public static float red = 0f;
		public static float green = 0f;
		public static float blue = 0f;
		public static float alpha = 0.6f;
	}
}
