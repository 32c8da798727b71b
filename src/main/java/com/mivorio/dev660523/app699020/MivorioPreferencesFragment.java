/*
 * Shows a preference screen that the fragment's own preference manager creates empty, with no
 * preferences added to it.
 */
package com.mivorio.dev660523.app699020;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getContext()));
	}
}
