/*
 * Holds the shared gold total and the counts of bought props in memory, and moves them to and from
 * storage. load replaces them from the file under GAME_PATH, or from one encrypted preference
 * string when CommonPortConst.isNoSDCard is set; write saves them to the same place. plusProp and
 * getPropEnable touch only the map, so a change lasts only once write runs.
 */
package com.nordelio.games.common.store.data;

import android.content.Context;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared gold and the counts of bought props. Stored as lines: the gold, then one line
 * "perPanId,productId,count" per prop.
 */
public class AllGameShareTable {
	public static String SHARE_INFO_PATH = TablePath.GAME_PATH
			+ TablePath.SEPARATOR_PATH + "Share.txt";

	public static String SHARE_PERFERENCES = "F2FShare";

	public int mTotalScore = 0;
	// "perPanId,productId" to count
	private HashMap<String, Integer> mProps = new HashMap<String, Integer>();

	/**
	 * Leaves the table as it is when nothing was saved yet.
	 */
	public void load(Context pContext) throws Exception {
		String[] datas = null;
		if (!CommonPortConst.isNoSDCard) {
			datas = Utils.readFile(SHARE_INFO_PATH);
		} else {
			String str = pContext.getSharedPreferences(Const.GAME_NAME,
					Context.MODE_WORLD_READABLE).getString(SHARE_PERFERENCES, "");
			if (!str.equals(""))
				datas = OriginalDataProcess.AES1282Strings(str);
		}
		// A null here means nothing was saved yet, so the gold and the map keep whatever values
		// they hold now.
		if (datas == null)
			return;
		// A first line that is not a number makes parseInt throw, and load then ends before the
		// props are read.
		mTotalScore = Integer.parseInt(datas[0]);
		// Clearing first leaves the map with only the saved props, with no leftovers from earlier
		// calls.
		mProps.clear();
		for (int i = 1; i < datas.length; i++) {
			// The limit of 3 keeps any further commas inside the count field.
			String[] item = Utils.getSplitData(datas[i], 3);
			// The key is rebuilt with the same comma that plusProp and getPropEnable use, so
			// lookups match the loaded entries.
			mProps.put(item[0] + TablePath.SEPARATOR_ITEM + item[1], Integer.parseInt(item[2]));
		}
	}

	public void write(Context pContext) throws Exception {
		// One slot for the gold and one per prop. The props come out in HashMap order, and load
		// does not depend on that order.
		String[] datas = new String[mProps.size() + 1];
		datas[0] = String.valueOf(mTotalScore);
		int i = 1;
		for (Map.Entry<String, Integer> prop : mProps.entrySet())
			datas[i++] = prop.getKey() + TablePath.SEPARATOR_ITEM + prop.getValue();
		if (!CommonPortConst.isNoSDCard) {
			Utils.writeFile(SHARE_INFO_PATH, datas);
		} else {
			pContext.getSharedPreferences(Const.GAME_NAME, Context.MODE_WORLD_READABLE).edit()
					.putString(SHARE_PERFERENCES, OriginalDataProcess.Strings2AES128(datas)).commit();
		}
	}

	public void plusProp(String pPerPanId, String pProductId) {
		// Counting starts from getPropEnable, so the first purchase stores 0 + 1 = 1 and the
		// second stores 2.
		mProps.put(pPerPanId + TablePath.SEPARATOR_ITEM + pProductId, getPropEnable(pPerPanId, pProductId) + 1);
	}

	/**
	 * The count of that prop, 0 when it was never bought.
	 */
	public int getPropEnable(String pPerPanId, String pProductId) {
		Integer count = mProps.get(pPerPanId + TablePath.SEPARATOR_ITEM + pProductId);
		return (count == null) ? 0 : count;
	}
}
