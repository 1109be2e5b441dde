/*
 * The String[] constructor reads the fields in the order toString writes them, so "p1,3,100" gives
 * id p1, count 3 and price 100, and writes back unchanged.
 */
package com.nordelio.games.propdata;

import com.nordelio.games.common.store.data.TablePath;

/**
 * One prop of the prop table, stored as one line: id, count, price.
 */
public class PropInformation {
	private String mId;
	private int mCount;
	private int mPrice;

	public PropInformation(String[] pItem) {
		mId = pItem[0];
		// A count or price that is not a number makes parseInt throw.
		mCount = Integer.parseInt(pItem[1]);
		mPrice = Integer.parseInt(pItem[2]);
	}

	public PropInformation(String pId, int pCount, int pPrice) {
		mId = pId;
		mCount = pCount;
		mPrice = pPrice;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int pCount) {
		mCount = pCount;
	}

	public int getPrice() {
		return mPrice;
	}

	@Override
	public String toString() {
		return mId + TablePath.SEPARATOR_ITEM + mCount + TablePath.SEPARATOR_ITEM + mPrice;
	}
}
