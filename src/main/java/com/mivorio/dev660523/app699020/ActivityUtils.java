/*
 * Helpers for activities: one finds where the calling activity's class sits in a resource list of
 * class names, and the other routes the about and home menu items to Navigator.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityUtils {
	static int getActivityIndex(Context context) {
		String[] activityClasses = context.getResources().getStringArray(R.array.activity_000_classes);
		String activityClassName = context.getClass().getName();
		String activityPackageName = context.getPackageName() + ".";

		for (int i = 0, len = activityClasses.length; i < len; ++i) {
			// Entries are relative to the app package, so an entry Main matches only the class
			// <package>.Main. When nothing matches, the method returns -1.
			if (activityClassName.equals(activityPackageName + activityClasses[i])) {
				return i;
			}
		}
		return -1;
	}

	static boolean handleMenuItem(AppCompatActivity activity, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.about:
				return Navigator.showAbout(activity);

			case android.R.id.home:
				// If Navigator declines home navigation, control falls out of the switch and the
				// method returns false.
				if (Navigator.navigateUp(activity)) {
					return true;
				}
		}
		return false;
	}
}
