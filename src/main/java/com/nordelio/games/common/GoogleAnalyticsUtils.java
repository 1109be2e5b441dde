package com.nordelio.games.common;

import com.stub.analytics.Tracker;

/**
 * Sends page views to the analytics tracker.
 */
public class GoogleAnalyticsUtils {

	public static void setTracker(String pPage) {
		Tracker.trackPageView(pPage);
	}
}
