/*
 * Builds a rectangle drawable whose vertical gradient fades one colour from transparent at the top
 * to its full alpha at the bottom, and caches it in an LruCache.
 */
package com.mivorio.dev660523.app699020;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawables {
	private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

	public static Drawable getGradientDrawable() {
		int topColor = -1526726204;
		int bottomColor = -452984832;

		// topColor is the key and both colours are constants, so after the first build every call
		// returns the same instance.
		Drawable drawable = drawableCache.get(topColor);
		if (drawable == null) {
			int shadeCount = 2;
			// max(12, 2) makes this 12.
			shadeCount = Math.max(12, shadeCount);

			PaintDrawable paintDrawable = new PaintDrawable();
			drawable = paintDrawable;
			paintDrawable.setShape(new RectShape());

			final int[] alphas = new int[shadeCount];
			final int baseRed = Color.red(bottomColor);
			final int baseGreen = Color.green(bottomColor);
			final int baseBlue = Color.blue(bottomColor);
			final int baseAlpha = Color.alpha(bottomColor);

			for (int i = 0; i < shadeCount; i++) {
				final float x = i * 1.0f / (shadeCount - 1);
				// With x = i/11, shade i=0 gets alpha 0, i=6 gets about 16% of baseAlpha, and i=11
				// gets all of it.
				final float opacity = Math.max(0, Math.min(1, (float) Math.pow(x, 3)));

				int alpha = (int) (opacity * baseAlpha);
				alphas[i] = Color.argb(alpha, baseRed, baseGreen, baseBlue);
			}

			final float startX = 0;
			final float startY = 0;
			final float endX = 0;
			final float endY = 1;

			paintDrawable.setShaderFactory((new ShapeDrawable.ShaderFactory() {
				@Override
				public Shader resize(int width, int height) {
					// Null positions spread the colours evenly from the top edge to the bottom
					// edge, and CLAMP repeats the end colours beyond them.
					return new LinearGradient(width * startX, height * startY,
							width * endX, height * endY,
							alphas, null, Shader.TileMode.CLAMP);
				}
			}));
			drawableCache.put(topColor, drawable);
		}
		return drawable;
	}
}
