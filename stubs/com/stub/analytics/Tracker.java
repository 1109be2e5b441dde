// Stands in for the analytics tracker service: records and logs each page view; nothing is sent anywhere.
package com.stub.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.util.Log;

public class Tracker {
	private static final List<String> mPages = Collections.synchronizedList(new ArrayList<String>());

	public static void trackPageView(final String pPage) {
		mPages.add(pPage);
		Log.i("Tracker", "page view " + pPage);
	}

	/** The pages tracked so far, oldest first. */
	public static List<String> getPages() {
		return mPages;
	}
}
