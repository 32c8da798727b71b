/*
 * Common base of the app's activities. initializeActivity runs a subclass's licence, layout and
 * title hooks in order, and turns on Up navigation when a parent exists. Option items go first to
 * ActivityUtils and only otherwise to AppCompat. The nested LicenseChecker compares a key against
 * one fixed value.
 */
package com.mivorio.dev660523.app699020;

import android.app.Activity;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. A subclass calls initializeActivity() from onCreate, after
 * super.onCreate and before it looks up its views.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract boolean shouldShowAds();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract boolean checkLicense();

	protected abstract void setContentLayout();

	/**
	 * An activity whose licence check fails finishes at once; its layout is still set so that the
	 * subclass's view lookups in onCreate find their views.
	 */
	protected void initializeActivity() {
		// finish() only schedules the activity's end, so execution continues into the layout and
		// title steps below.
		if (!checkLicense()) {
			finish();
		}
		setContentLayout();
		setTitle(getActivityTitle());

		// The Up button shows only where the manifest names a parent screen.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && NavUtils.getParentActivityName(this) != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Short-circuits: when ActivityUtils reports the item handled, AppCompat's own handling
		// never runs.
		return ActivityUtils.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * The app carries no licence key ("none"), so there is nothing to verify. Any other key would
	 * have to be checked by Google Play's licensing server, which this build cannot reach, so it is
	 * refused.
	 */
	public static class LicenseChecker {
		/**
		 * The activity argument is unused; equals is called on the literal, so a null key gives
		 * false rather than throwing.
		 */
		public boolean check(Activity activity, String key) {
			return "none".equals(key);
		}
	}
}
