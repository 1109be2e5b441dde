/*
 * Checks that Const.getTextId maps dialog id 6 to its string resource and returns -1 for id 8,
 * which has none.
 */
package com.nordelio.games.res;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.framework.R;

@RunWith(RobolectricTestRunner.class)
public class ConstTest {
	@Test
	public void textIdOfADialogId() {
		assertEquals(R.string.str_dynamic_dialog_006, Const.getTextId(6));
		assertEquals(-1, Const.getTextId(8));
	}
}
