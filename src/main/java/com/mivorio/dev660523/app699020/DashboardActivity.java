/*
 * Base dashboard activity. On create it either turns off up navigation or records its index in the
 * activity class list, loads a content ad when the subclass asks, and refreshes ads. The menu
 * gains an always-visible share action. Other items go first to ActivityUtils and then to the
 * superclass.
 */
package com.mivorio.dev660523.app699020;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioActivity {
	int dashboardIndex = -1;
	private ImageView backgroundImage;

	/**
	 * Subclass hook: true suppresses the up arrow and skips the index lookup.
	 */
	abstract protected boolean hidesActionBar();

	abstract protected boolean hasContentAd();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeActivity();

		if (hidesActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			}
		} else {
			// Position of this activity in getActivityClasses(), matched as package name plus
			// entry; stays -1 if absent. Only worked out when the action bar is shown.
			if (dashboardIndex == -1) {
				int i = -1;

				String[] names = getActivityClasses();

				String className = getClass().getName();
				String packagePrefix = getPackageName() + ".";

				int length = names.length;
				for (int j = 0; j < length; j++) {
					if (className.equals(packagePrefix + names[j])) {
						i = j;
						break;
					}
				}

				dashboardIndex = i;
			}
		}

		if (hasContentAd()) {
			AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout));
		}

		AdManager.refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();

		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Added after inflating the dashboard menu, so share sits alongside those items in the
		// action bar.
		MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (menuItem != null) {
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.share:
				startActivity(DeviceCapability.createShareIntent(this));
				break;
			default:
				// Returns false only when neither ActivityUtils nor the superclass handled the
				// item.
				if (!ActivityUtils.handleMenuItem(this, item)) {
					if (!super.onOptionsItemSelected(item)) {
						result = false;
					}
				}
				break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
