package com.nordelio.games.res;

/**
 * Switches and level counts of this port of the game.
 */
public class PortConst {
	public static boolean enableStoreMode = true;
	public static boolean enableAddGold = true;
	public static boolean enablePinchZoom = true;
	public static boolean enableSMS = true;
	public static boolean enableGameNightMode = false;
	public static boolean enableLiteVersion = false;
	public static boolean enableScoreGame = false;

	/**
	 * Indexed [mode][sublevel]: the number of levels in it. One row per Const.GameMode.
	 */
	public static int[][] LevelInfo = { { 11 }, { 2 }, { 2 } };
}
