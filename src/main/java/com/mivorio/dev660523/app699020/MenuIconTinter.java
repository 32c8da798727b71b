package com.mivorio.dev660523.app699020;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

/**
 * Tints the icon of a menu item with the given color.
 */
public final class MenuIconTinter {
	/**
	 * A null item or a null icon leaves the menu unchanged.
	 */
	public static void tintIcon(MenuItem item, int color) {
		if (item != null) {
			Drawable orig = item.getIcon();
			if (orig != null) {
				Drawable icon = DrawableCompat.wrap(orig);
				// Mutating first keeps other holders of the same drawable from taking this color.
				DrawableCompat.setTint(icon.mutate(), color);
				item.setIcon(icon);
			}
		}
	}
}
