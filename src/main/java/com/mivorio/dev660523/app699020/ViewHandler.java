/*
 * An abstract contract with no state: a subclass says whether it applies, handles a whole layout
 * or a single view, and reports its priority.
 */
package com.mivorio.dev660523.app699020;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHandler {
	protected abstract boolean shouldHandle();

	public abstract boolean handleGroup(Activity activity, ViewGroup layout, int resLayoutId);

	protected abstract boolean handleView(Activity host, View view);

	protected abstract int priority();
}
