package com.nordelio.games.common.res;

public class ShopConst {
	/**
	 * One row per in-app prop: 0 more time, 1 one more life, 2 no ads. Columns: perPanId,
	 * productId.
	 */
	public static String[][] PropInfo = { { "f2f", "prop_time" },
			{ "f2f", "prop_life" }, { "f2f", "prop_no_ads" } };
}
