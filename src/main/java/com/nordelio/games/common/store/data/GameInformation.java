package com.nordelio.games.common.store.data;

import com.nordelio.games.common.CommonConst;

/**
 * The first line of the saved game info, 12 fields: the level indices, then the settings kept
 * in CommonConst (music, help shown, invite dialog, passed levels, active mode). Reading a line
 * sets those settings; toString takes them from CommonConst. The last four fields are written as
 * 0 and not read.
 */
public class GameInformation {
	public int mLevelIndex = 0;
	public int mSubLevelIndex = 0;
	public int mInsideIndex = 0;

	public GameInformation() {
	}

	public GameInformation(String[] pItem) {
		mLevelIndex = Integer.parseInt(pItem[0]);
		mSubLevelIndex = Integer.parseInt(pItem[1]);
		mInsideIndex = Integer.parseInt(pItem[2]);
		CommonConst.GAME_MUSIC_ON = Boolean.parseBoolean(pItem[3]);
		CommonConst.GAME_HELP_SHOW = Boolean.parseBoolean(pItem[4]);
		CommonConst.ENBALE_SHOW_INVITE_DIALOG = Boolean.parseBoolean(pItem[5]);
		CommonConst.PASS_LEVEL_NUM = Integer.parseInt(pItem[6]);
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = Integer.parseInt(pItem[7]);
	}

	@Override
	public String toString() {
		String s = TablePath.SEPARATOR_ITEM;
		return mLevelIndex + s + mSubLevelIndex + s + mInsideIndex + s
				+ CommonConst.GAME_MUSIC_ON + s + CommonConst.GAME_HELP_SHOW + s
				+ CommonConst.ENBALE_SHOW_INVITE_DIALOG + s + CommonConst.PASS_LEVEL_NUM + s
				+ CommonConst.LEVEL_ACTIVE_MODE_INDEX + s + 0 + s + 0 + s + 0 + s + 0;
	}
}
