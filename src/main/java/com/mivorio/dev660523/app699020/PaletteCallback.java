/*
 * A single-method listener that PaletteTarget notifies with each palette a load delivers.
 */
package com.mivorio.dev660523.app699020;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
	void onPaletteLoaded(Palette palette);
}
