/*
 * Static navigation helpers for activities: a plain start, Up navigation to the manifest's parent
 * screen, and an About dialog showing the app name and version. navigateUp and showAbout return
 * booleans suited to menu handling, where true means the action was taken.
 */
package com.mivorio.dev660523.app699020;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

final class Navigator {
	static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	/**
	 * Goes to the parent screen that the manifest declares; false when the screen has none.
	 */
	static boolean navigateUp(AppCompatActivity activity) {
		// NavUtils reads the parent from the activity's manifest entry; null means none is
		// declared.
		Intent upIntent = NavUtils.getParentActivityIntent(activity);
		if (upIntent == null) {
			return false;
		}
		// Brings back the parent already in the task instead of stacking a new one on top.
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(upIntent);
		// Finishing the child keeps Back from returning to it after going up.
		activity.finish();
		return true;
	}

	static boolean showAbout(AppCompatActivity activity) {
		String versionName;
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry falls back to an empty version rather than failing the
			// dialog.
			versionName = "";
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.options_menu_about)
				.setMessage(activity.getString(R.string.about_text, activity.getString(R.string.app_name), versionName))
				.setPositiveButton(android.R.string.ok, null)
				.create().show();
		// Always true, since the dialog is shown in every case.
		return true;
	}
}
