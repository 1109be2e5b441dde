/*
 * Holds the player's gold total and a list of PropInformation rows, and moves both to and from
 * storage. When CommonPortConst.isNoSDCard is false it uses the text file at PROP_INFO_PATH;
 * otherwise it uses one encrypted string in SharedPreferences. load and write choose the store by
 * the same flag. The stored form is a gold line followed by one line per prop.
 */
package com.nordelio.games.propdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.entity.PropType;
import com.nordelio.games.res.Const;

import java.util.ArrayList;

public class PropInformationTable {
	public static String PROP_INFO_PATH = TablePath.GAME_PATH
			+ TablePath.SEPARATOR_PATH + "Props.txt";

	public static String PROP_PERFERENCES = "F2FAngryChickenProp";

	public int mTotalGold = 0;
	public ArrayList<PropInformation> mPropInformations = new ArrayList<PropInformation>();

	public String checkPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Const.GAME_NAME,
				Context.MODE_WORLD_READABLE);
		return prefs.getString(PROP_PERFERENCES, "");
	}

	/**
	 * Appends to mPropInformations without clearing it first. When nothing is stored or readable,
	 * it adds one default entry per index below PropType.PROP_TOTAL_COUNT.
	 */
	public void load(Context context) throws Exception {
		String[] datas = null;
		if (CommonPortConst.isNoSDCard == false) {
			try {
				// A failed file read is swallowed and leaves datas null, which leads to the
				// defaults; a failed decrypt in the other branch propagates to the caller.
				datas = Utils.readFile(PROP_INFO_PATH);
			} catch (Exception e) {
			}
		} else {
			String str = checkPreferences(context);
			if (str != null && str.equals("") == false) {
				datas = OriginalDataProcess.AES1282Strings(str);
			}
		}
		if (datas != null) {
			if (datas.length > 0) {
				try {
					loadTotalGold(datas[0]);
					for (int i = 1; i < datas.length; i++) {
						String[] dataItems = Utils.getSplitData(datas[i], 3);
						PropInformation pi = new PropInformation(dataItems);
						mPropInformations.add(pi);
					}
				} catch (Exception e) {
					throw e;
				}
				// Fill in default entries for props missing from the saved data
				if (mPropInformations.size() < PropType.PROP_TOTAL_COUNT) {
					// Example: if PROP_TOTAL_COUNT were 5 and three rows were stored, indexes 3
					// and 4 would each get an entry with that index as id, 0, and PropPrice of
					// that index.
					int size = mPropInformations.size();
					// Pads the list to two entries. The index i also indexes PropType.PropPrice,
					// so PropPrice needs at least two values.
					for (int i = size; i < PropType.PROP_TOTAL_COUNT; i++) {
						mPropInformations.add(new PropInformation(
								String.valueOf(i), 0, PropType.PropPrice[i]));
					}
				}
			} else {
				for (int i = 0; i < PropType.PROP_TOTAL_COUNT; i++) {
					mPropInformations.add(new PropInformation(String.valueOf(i),
							0, PropType.PropPrice[i]));
				}
			}

		} else {
			for (int i = 0; i < PropType.PROP_TOTAL_COUNT; i++) {
				mPropInformations.add(new PropInformation(String.valueOf(i), 0,
						PropType.PropPrice[i]));
			}
		}
	}

	public void write(Context context) throws Exception {
		String[] datas = new String[mPropInformations.size() + 1];
		datas[0] = toString();
		for (int i = 0; i < mPropInformations.size(); i++) {
			datas[i + 1] = mPropInformations.get(i).toString();
		}
		if (datas != null) {
			if (datas.length > 0) {
				if (CommonPortConst.isNoSDCard == false) {
					Utils.writeFile(PROP_INFO_PATH, datas);
				} else {
					SharedPreferences prefs = context
							.getSharedPreferences(Const.GAME_NAME,
									Context.MODE_WORLD_READABLE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(PROP_PERFERENCES,
							OriginalDataProcess.Strings2AES128(datas));
					editor.commit();
				}
			}
		}
	}

	/**
	 * Only the first field is parsed; a non-numeric value throws NumberFormatException, which load
	 * rethrows.
	 */
	public void loadTotalGold(String info) {
		String[] dates = info.split(TablePath.SEPARATOR_ITEM);
		mTotalGold = Integer.parseInt(dates[0]);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The trailing 0 is a second field that loadTotalGold ignores. For 250 gold the line is
		// 250, the separator, then 0.
		sb.append(mTotalGold).append(TablePath.SEPARATOR_ITEM).append(0);
		return sb.toString();
	}
}
