/*
 * The String[] constructor reads the six fields in the order toString writes them, so a line
 * round-trips: "0,1,3,true,2,1500" gives mode 0, sub-level 1, inside 3, enabled, 2 stars and a
 * best score of 1500.
 */
package com.nordelio.games.common.store.data;

/**
 * One level of the saved level list, stored as one line of 6 fields: mode index, sub-level
 * index, inside index, enabled, stars, best score.
 */
public class LevelEntity {
	int mLevelIndex;
	int mSubLevelIndex;
	int mInsideIndex;
	boolean mIsEnable;
	/**
	 * A level built by the first constructor starts with no stars and a best score of 0.
	 */
	int mStar = 0;
	int mLevelScoreMax = 0;

	public LevelEntity(int pLevelIndex, int pSubLevelIndex, int pInsideIndex, boolean pIsEnable) {
		mLevelIndex = pLevelIndex;
		mSubLevelIndex = pSubLevelIndex;
		mInsideIndex = pInsideIndex;
		mIsEnable = pIsEnable;
	}

	public LevelEntity(String[] pItem) {
		mLevelIndex = Integer.parseInt(pItem[0]);
		mSubLevelIndex = Integer.parseInt(pItem[1]);
		mInsideIndex = Integer.parseInt(pItem[2]);
		// parseBoolean gives true only for "true", ignoring case; any other text gives false.
		mIsEnable = Boolean.parseBoolean(pItem[3]);
		mStar = Integer.parseInt(pItem[4]);
		mLevelScoreMax = Integer.parseInt(pItem[5]);
	}

	public boolean getIsEnable() {
		return mIsEnable;
	}

	public void setIsEnable(boolean pIsEnable) {
		mIsEnable = pIsEnable;
	}

	public int getStar() {
		return mStar;
	}

	public int getLevelScoreMax() {
		return mLevelScoreMax;
	}

	@Override
	public String toString() {
		String s = TablePath.SEPARATOR_ITEM;
		return mLevelIndex + s + mSubLevelIndex + s + mInsideIndex + s + mIsEnable + s + mStar + s + mLevelScoreMax;
	}
}
