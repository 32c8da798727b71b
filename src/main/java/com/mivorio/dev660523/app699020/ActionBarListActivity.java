/*
 * Abstract base for activities that also handle list item clicks.
 */
package com.mivorio.dev660523.app699020;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
}
