/*
 * Keeps decoded asset bitmaps in a process-wide LRU keyed by asset path. A lookup answers at once
 * on a hit. On a miss it queues a decode on one background thread, which stores the result in the
 * cache and posts it to the caller's callback on the main thread. The cache, the decode thread and
 * the main-thread handler all belong to the single instance that getInstance creates.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Memory-bounded cache of decoded asset images, shared by the index grid and the photo pager.
 */
public final class ImageCache {
	public interface Callback {
		void onDrawableLoaded(BitmapDrawable drawable);
	}

	private static ImageCache instance;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One thread only, so decodes run in request order; this is what lets a later request for the
	 * same asset find the earlier result in its own cache check.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	// An eighth of the heap, counted in bytes of bitmap data.
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		// Entries are sized by bitmap bytes, so the limit is a byte budget: a 256 MB heap gives
		// 33,554,432 bytes, and a 1000 by 1000 ARGB_8888 bitmap counts 4,000,000, so about eight
		// fit. The min with Integer.MAX_VALUE keeps the int cast from overflowing.
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return value.getBitmap().getByteCount();
		}
	};

	private ImageCache(Context context) {
		resources = context.getApplicationContext().getResources();
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; only the application
	 * context's resources are kept, not the passed context.
	 */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or null after starting to decode it off the main
	 * thread; the callback then gets the drawable on the main thread.
	 */
	public BitmapDrawable getDrawable(final String assetPath, final Callback callback) {
		// LruCache's get and put are synchronized, so this thread and the decode thread can share
		// the cache.
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable != null) {
			return drawable;
		}
		// Every miss queues its own task with its own callback, so two requests for one asset both
		// get called, the second from the cache.
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				// A request queued earlier for the same asset may have decoded it meanwhile.
				BitmapDrawable cached = cache.get(assetPath);
				final BitmapDrawable loaded = cached != null ? cached : decode(assetPath);
				// When decoding fails no callback is ever posted, so the caller keeps whatever it
				// showed while waiting.
				if (loaded != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onDrawableLoaded(loaded);
						}
					});
				}
			}
		});
		return null;
	}

	/**
	 * Decodes the asset and caches it; null when it can't be read.
	 */
	private BitmapDrawable decode(String assetPath) {
		Bitmap bitmap = null;
		// try-with-resources closes the asset stream even when decoding throws; BitmapFactory
		// returns null for data it cannot decode, which takes the same null path as an
		// IOException.
		try (InputStream input = resources.getAssets().open(assetPath)) {
			bitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
		// Runs on the decode thread; put may evict least recently used entries until the byte
		// budget fits again.
		cache.put(assetPath, drawable);
		return drawable;
	}
}
