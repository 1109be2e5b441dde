package com.nordelio.games.common;

public class CommonPortConst {
	/**
	 * True when no SD card is mounted: the saved data then goes to encrypted preferences instead
	 * of files. The activity sets it at start-up.
	 */
	public static boolean isNoSDCard = false;
}
