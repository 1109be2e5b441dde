package com.nordelio.games.common.store.data;

import android.os.Environment;

import com.nordelio.games.res.Const;

/**
 * Where the saved data lives, and how its lines are split.
 */
public class TablePath {
	public static final String SEPARATOR_PATH = "/";

	// Splits the fields of a stored line; a plain comma, so it is safe as a regex too
	public static final String SEPARATOR_ITEM = ",";

	public static String GAME_PATH = Environment.getExternalStorageDirectory()
			.getPath() + SEPARATOR_PATH + Const.GAME_NAME;

	public static String INFO_GAME_PATH = GAME_PATH + SEPARATOR_PATH + "GameInfo.txt";
}
