package com.nordelio.games.common.store.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

public class StoreGameInfo {
	private GameInformation mGameInfo = new GameInformation();
	/**
	 * Kept in load order, and write saves it in that same order after the game-info line. load
	 * appends to this list, so loading twice doubles the entries.
	 */
	private ArrayList<LevelEntity> mLevelEntity = new ArrayList<LevelEntity>();

	public void load(Context mContext)throws Exception{
		try 
		{
			final String[] data;
			// Reads a file when an SD card is present, otherwise an encrypted string from
			// preferences. If nothing has been saved, the default game info stays and the level
			// list is built below.
			if(!CommonPortConst.isNoSDCard)
				data = Utils.readFile(TablePath.INFO_GAME_PATH);
			else{
				// A missing key yields "", so it is treated the same as nothing saved.
				String savedData = checkPreferences(mContext);
				if(savedData != null && !savedData.equals(""))
					data = OriginalDataProcess.AES1282Strings(savedData);
				else 
					data = null;
			}
			
			if(data != null && data.length > 0)
			{
				for(int i = 0;i < data.length;i++)
				{
					String[] item = null;
					// Only the first line is game info; every other line is parsed as a level
					// entry.
					if(i == 0)
						item = Utils.getSplitData(data[i],12);
					else 
						item = Utils.getSplitData(data[i],6);
					try{
						if(i == 0)
							mGameInfo = new GameInformation(item);
						else
						{
							LevelEntity levelInfo = new LevelEntity(item);
							mLevelEntity.add(levelInfo);
						}
					}catch(final Exception e){
						throw e;
					}
						
				}
			}
			// First run: every level of PortConst.LevelInfo, the first level of each mode open
			if(mLevelEntity.size() == 0)
				for(int i = 0;i < PortConst.LevelInfo.length;i++)
					for(int j = 0;j < PortConst.LevelInfo[i].length;j++)
						for(int k = 0;k < PortConst.LevelInfo[i][j];k++)
							mLevelEntity.add(new LevelEntity(i, j, k, j == 0 && k == 0));
		} 
		catch (final Exception e) 
		{
			throw e;
		}
	}
	
	/**
	 * Returns "" when nothing has been saved under "GameInfo".
	 */
	public String checkPreferences(Context mContext) {
		SharedPreferences preferences = 
			mContext.getSharedPreferences(Const.GAME_NAME, Context.MODE_WORLD_READABLE);
		return preferences.getString("GameInfo", "");
	}
	
	public String checkVersionPreferences(Context mContext) {
		SharedPreferences preferences = 
			mContext.getSharedPreferences(Const.GAME_NAME, Context.MODE_WORLD_READABLE);
		return preferences.getString("Version", "");
	}

	public void write(Context mContext)throws Exception{
		// One slot more than the level count: index 0 holds the game info and index i+1 holds
		// level i, matching the layout load expects.
		final String[] data = new String[mLevelEntity.size() + 1];
		data[0] = mGameInfo.toString();
		for(int i = 0;i < mLevelEntity.size(); i++)
		{
			data[i + 1] = mLevelEntity.get(i).toString();
		}
		if(data != null && data.length > 0)
		{
			// Picks the store with the same flag load uses, so data comes back from where it went
			// only while that flag is unchanged.
			if(!CommonPortConst.isNoSDCard)
				Utils.writeFile(TablePath.INFO_GAME_PATH,data);
			else
			{
				SharedPreferences preferences = 
					mContext.getSharedPreferences(Const.GAME_NAME, Context.MODE_WORLD_READABLE);
				SharedPreferences.Editor preEdit = preferences.edit();
				preEdit.putString("GameInfo", OriginalDataProcess.Strings2AES128(data));
				// The version stored is this fixed value, whatever the data holds.
				preEdit.putString("Version", "1.0.702");
				preEdit.commit();
			}
		}
	}
	
	public GameInformation getMGameInfo() {
		return mGameInfo;
	}
	public void setMGameInfo(GameInformation gameInfo) {
		mGameInfo = gameInfo;
	}
	/**
	 * Returns the live list, so a caller's changes are what write later saves.
	 */
	public ArrayList<LevelEntity> getMLevelEntity() {
		return mLevelEntity;
	}

	public void setMLevelEntity(ArrayList<LevelEntity> levelEntity) {
		mLevelEntity = levelEntity;
	}

	/**
	 * The selection accessors read and write fields of the game-info record, so they are saved
	 * with it.
	 */
	public int getMLevelIndex() {
		return mGameInfo.mLevelIndex;
	}
	public void setMLevelIndex(int levelIndex) {
		mGameInfo.mLevelIndex = levelIndex;
	}
	public int getMSubLevelIndex() {
		return mGameInfo.mSubLevelIndex;
	}
	public void setMSubLevelIndex(int subLevelIndex) {
		mGameInfo.mSubLevelIndex = subLevelIndex;
	}
	public int getMInsideIndex() {
		return mGameInfo.mInsideIndex;
	}
	public void setMInsideIndex(int insideIndex) {
		mGameInfo.mInsideIndex = insideIndex;
	}

	// The live entries of a mode, in inside order
	public ArrayList<LevelEntity> getLevelInfoByModeID(int modeId) {
		ArrayList<LevelEntity> list = new ArrayList<LevelEntity>();
		for(LevelEntity entity : mLevelEntity)
			if(entity.mLevelIndex == modeId)
				list.add(entity);
		return list;
	}

	/**
	 * Linear scan that returns the first entry matching all three indexes, or null when none does.
	 */
	private LevelEntity getLevelEntityByIndex(int level, int subLevel, int insideIndex) {
		for(LevelEntity entity : mLevelEntity)
			if(entity.mLevelIndex == level && entity.mSubLevelIndex == subLevel && entity.mInsideIndex == insideIndex)
				return entity;
		return null;
	}

	// True only when the score is a new best, which is then kept
	public boolean updateScoreByIndex(int level, int subLevel, int insideIndex, int score) {
		LevelEntity entity = getLevelEntityByIndex(level, subLevel, insideIndex);
		// Equal scores do not count. For example, with a best of 120, a score of 120 returns
		// false, while 150 returns true and stores 150.
		if(entity == null || score <= entity.mLevelScoreMax)
			return false;
		entity.mLevelScoreMax = score;
		return true;
	}

	/**
	 * Overwrites the star count unconditionally, so a lower value replaces a higher one.
	 */
	public void updateStarByIndex(int level, int subLevel, int insideIndex, int star) {
		LevelEntity entity = getLevelEntityByIndex(level, subLevel, insideIndex);
		if(entity != null)
			entity.mStar = star;
	}

	// A level that is not in the list is left alone
	public void updateEnableByIndex(int level, int subLevel, int insideIndex, boolean enable) {
		LevelEntity entity = getLevelEntityByIndex(level, subLevel, insideIndex);
		if(entity != null)
			entity.mIsEnable = enable;
	}

	/**
	 * An unknown level reads as 0, the same as a level never scored.
	 */
	public int getMaxLevelScoreByIndex(int level, int subLevel, int insideIndex) {
		LevelEntity entity = getLevelEntityByIndex(level, subLevel, insideIndex);
		return (entity == null) ? 0 : entity.mLevelScoreMax;
	}

	// The number of thresholds the score reaches, 0 to CommonConst.STAR_NUM
	public int getStarClassification(int[] starLevels, int score) {
		int star = 0;
		// The thresholds need not be sorted; each one reached adds one. For example, {100, 200,
		// 300} with a score of 250 gives 2.
		for(int i = 0;i < starLevels.length;i++)
			if(score >= starLevels[i])
				star++;
		return star;
	}

	/**
	 * Failures are logged and swallowed, so callers cannot tell whether the save happened.
	 */
	public void saveGameInfo(Context mContext) {
		try {
			write(mContext);
		} catch(final Exception e) {
			Log.e("save game info error!", e.toString());
		}
	}
}
