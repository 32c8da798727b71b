/*
 * Asks the package manager whether any activity handles attaching an image or the system wallpaper
 * picker, and starts that picker.
 */
package com.mivorio.dev660523.app699020;

import android.app.Activity;
import android.content.Intent;

/**
 * Used when no app takes the ATTACH_DATA chooser: the system's wallpaper picker.
 */
final class WallpaperFallback {
	/**
	 * Whether some activity takes ACTION_ATTACH_DATA for images.
	 */
	static boolean isChooserSupported() {
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * Whether some activity handles the wallpaper picker.
	 */
	static boolean isAvailable() {
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void show(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean isHandled(Intent intent) {
		// Flags 0 means no filtering, so an empty result means no installed activity matches; the
		// application context lets these checks run without an activity.
		return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
