/*
 * Checks that saved data comes back as written: the prop table through its file, the share table
 * through preferences, and the string cipher on its own. setUp clears isNoSDCard and deletes the
 * prop file, so each test starts from the defaults; the test that uses preferences sets the flag
 * again itself.
 */
package com.nordelio.games.common.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.propdata.PropInformationTable;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {
	private Context mContext;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		CommonPortConst.isNoSDCard = false;
		// With the file gone, the first test expects load() to produce the two default props
		// rather than fail.
		new File(PropInformationTable.PROP_INFO_PATH).delete();
	}

	@Test
	public void propTableHasTwoDefaultsAndIsReadBack() throws Exception {
		PropInformationTable table = new PropInformationTable();
		table.load(mContext);
		assertEquals(2, table.mPropInformations.size());
		assertEquals(0, table.mPropInformations.get(0).getCount());
		assertEquals(10, table.mPropInformations.get(0).getPrice());
		assertEquals(5, table.mPropInformations.get(1).getPrice());

		// a saved table with one prop gets the second default back
		table.mTotalGold = 42;
		table.mPropInformations.get(0).setCount(3);
		// Only one prop is written, so the read-back size of 2 and the price of 5 show that load
		// adds the missing default again.
		table.mPropInformations.remove(1);
		table.write(mContext);
		table = new PropInformationTable();
		table.load(mContext);
		assertEquals(42, table.mTotalGold);
		assertEquals(2, table.mPropInformations.size());
		assertEquals(3, table.mPropInformations.get(0).getCount());
		assertEquals(5, table.mPropInformations.get(1).getPrice());
	}

	@Test
	public void shareTableIsReadBackFromPreferences() throws Exception {
		// Set after setUp, so only this test takes the storage path used when there is no SD card.
		CommonPortConst.isNoSDCard = true;
		AllGameShareTable table = new AllGameShareTable();
		table.mTotalScore = 120;
		// Adding the same prop pair twice must read back as an enable count of 2, while the
		// untouched prop stays at 0.
		table.plusProp(ShopConst.PropInfo[1][0], ShopConst.PropInfo[1][1]);
		table.plusProp(ShopConst.PropInfo[1][0], ShopConst.PropInfo[1][1]);
		table.write(mContext);
		table = new AllGameShareTable();
		table.load(mContext);
		assertEquals(120, table.mTotalScore);
		assertEquals(2, table.getPropEnable(ShopConst.PropInfo[1][0], ShopConst.PropInfo[1][1]));
		assertEquals(0, table.getPropEnable(ShopConst.PropInfo[0][0], ShopConst.PropInfo[0][1]));
	}

	@Test
	public void linesAreEncryptedAndDecrypted() throws Exception {
		String[] lines = { "0,0,1,true,2,250", "1,0,0,false,0,0" };
		String data = OriginalDataProcess.Strings2AES128(lines);
		// The plain word must not appear in the encrypted text, and decrypting must give back the
		// same lines in the same order.
		assertFalse(data.contains("true"));
		assertArrayEquals(lines, OriginalDataProcess.AES1282Strings(data));
	}
}
