/*
 * A ViewHandler in which all overrides return false, or 0 for priority, for any activity, layout,
 * view or layout id, so it claims no handling at all.
 */
package com.mivorio.dev660523.app699020;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpHandlerC extends ViewHandler {
	@Override
	protected boolean shouldHandle() {
		return false;
	}

	@Override
	public boolean handleGroup(Activity activity, ViewGroup layout, int resLayoutId) {
		return false;
	}

	@Override
	protected boolean handleView(Activity host, View view) {
		return false;
	}

	@Override
	protected int priority() {
		return 0;
	}
}
