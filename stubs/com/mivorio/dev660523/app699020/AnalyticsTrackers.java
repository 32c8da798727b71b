// Stand-in for the analytics service's trackers, which can't be had here. It tracks nothing.
package com.mivorio.dev660523.app699020;

public final class AnalyticsTrackers {
	public static final class Holder {
		public static final AnalyticsTrackers INSTANCE = new AnalyticsTrackers();
	}
}
