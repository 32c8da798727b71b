/*
 * Two static helpers built on the application context and system services. One asks
 * WallpaperManager whether this device lets the app set a wallpaper, and the other wraps a
 * plain-text share of the app in a chooser.
 */
package com.mivorio.dev660523.app699020;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class DeviceCapability {
	/**
	 * True when this device does not let the app set a wallpaper: none is supported, or a policy
	 * forbids setting it.
	 */
	static boolean isWallpaperRestricted() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		// isSetWallpaperAllowed exists from API 24 and isWallpaperSupported from API 23, hence the
		// split; below API 23 the method always answers false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
	}

	/**
	 * A chooser for a text that recommends the app: its name and its store page.
	 */
	static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The text resource is formatted with two arguments in this order: the app's name, then
		// its package name.
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getString(R.string.app_name), context.getPackageName()));
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}
}
