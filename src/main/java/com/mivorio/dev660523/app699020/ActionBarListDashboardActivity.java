/*
 * Abstract dashboard activity base that also handles list item clicks.
 */
package com.mivorio.dev660523.app699020;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
