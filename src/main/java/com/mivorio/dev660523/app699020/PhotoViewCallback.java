/*
 * Works like the ImageView callback, but for a PhotoView: the bitmap is shown only if the view is
 * still reachable and still tagged with this callback's key.
 */
package com.mivorio.dev660523.app699020;

import android.graphics.drawable.BitmapDrawable;

import uk.co.senab.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewCallback implements ImageCache.Callback {
	private final SoftReference<PhotoView> viewRef;
	private final String expectedTag;

	public PhotoViewCallback(PhotoView view, String tag) {
		viewRef = new SoftReference<>(view);
		expectedTag = tag;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable) {
		final PhotoView view = viewRef.get();
		if (view != null) {
			Object tag = view.getTag();
			if (tag instanceof String) {
				if (((String) tag).equalsIgnoreCase(expectedTag)) {
					view.setImageDrawable(drawable);
					// Clearing the tag makes a later delivery for the same key skip this view.
					view.setTag(null);
				}
			}
		}
	}
}
