// Stand-in for the ad network, which is not rebuilt here. It shows no ads and leaves the ad
// layouts (which may be null) as they are.
package com.mivorio.dev660523.app699020;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
	public static void init() {
	}

	public static void refresh() {
	}

	public static void loadContentAd(Activity activity, LinearLayout layout) {
	}

	public static void setupAdLayout(Activity activity, LinearLayout layout) {
	}

	public static void showBanner(Activity activity, LinearLayout layout, AdSettings.AdPlacement placement) {
	}

	public static void onInterstitialDone() {
	}
}
