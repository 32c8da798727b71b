/*
 * A Glide target that requests the source at its original size and hands each decoded Palette to a
 * PaletteCallback. Clearing and failure are left entirely to BaseTarget.
 */
package com.mivorio.dev660523.app699020;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget<Palette> {
	/**
	 * The field is package-private and not final, so code in this package may replace or null it
	 * between loads.
	 */
	PaletteCallback callback;
	private final int width;
	private final int height;

	public PaletteTarget(PaletteCallback callback) {
		this.callback = callback;
		// Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so getSize passes the check with
		// these fixed values and the exception branch is not reached.
		this.width = Integer.MIN_VALUE;
		this.height = Integer.MIN_VALUE;
	}

	@Override
	public void getSize(SizeReadyCallback cb) {
		if (Util.isValidDimensions(width, height)) {
			cb.onSizeReady(width, height);
		} else
			throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor" + " or call override()");
	}

	@Override
	public void onResourceReady(Palette palette, GlideAnimation<? super Palette> glideAnimation) {
		// With a null callback the palette is dropped.
		if (callback != null) {
			callback.onPaletteLoaded(palette);
		}
	}

	@Override
	public void onLoadCleared(Drawable drawable) {
		// The callback is not told about clears or failures.
		super.onLoadCleared(drawable);
	}

	@Override
	public void onLoadFailed(Exception exception, Drawable drawable) {
		super.onLoadFailed(exception, drawable);
	}
}
