/*
 * An animation listener that sets a view to GONE when the animation ends. It holds the view weakly
 * so the listener does not keep it alive.
 */
package com.mivorio.dev660523.app699020;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityHideListener implements Animation.AnimationListener {
	final WeakReference<View> viewRef;
	final int visibilityOnEnd;

	public VisibilityHideListener(View view) {
		viewRef = new WeakReference<>(view);
		visibilityOnEnd = View.GONE;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View view = viewRef.get();
		// If the view has already been collected, there is nothing to hide.
		if (view != null) {
			view.setVisibility(visibilityOnEnd);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
