package com.mivorio.dev660523.app699020;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable {
	Palette palette;

	public SerializablePalette(Palette p) {
		palette = p;
	}

	// known palette targets, keyed by their settings
	private static final Map<String, Target> paletteKeys = new HashMap<>();
	static {
		paletteKeys.put(keyOf(Target.b), Target.b);
		paletteKeys.put(keyOf(Target.a), Target.a);
		paletteKeys.put(keyOf(Target.c), Target.c);
		paletteKeys.put(keyOf(Target.e), Target.e);
		paletteKeys.put(keyOf(Target.f), Target.f);
		paletteKeys.put(keyOf(Target.d), Target.d);
		paletteKeys.put(keyOf(PaletteTargets.FIRST), PaletteTargets.FIRST);
		paletteKeys.put(keyOf(PaletteTargets.SECOND), PaletteTargets.SECOND);
		paletteKeys.put(keyOf(PaletteTargets.THIRD), PaletteTargets.THIRD);
		paletteKeys.put(keyOf(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
		paletteKeys.put(keyOf(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
		paletteKeys.put(keyOf(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
		paletteKeys.put(keyOf(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
		paletteKeys.put(keyOf(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
	}

	/**
	 * Joins ten target fields with underscores in a fixed order; changing the order changes every
	 * key. Arrays i, h and g need at least three elements.
	 */
	private static String keyOf(Target s) {
		StringBuilder sb = new StringBuilder();
		sb.append(s.j);
		sb.append("_");
		sb.append(s.i[2]);
		sb.append("_");
		sb.append(s.i[1]);
		sb.append("_");
		sb.append(s.h[0]);
		sb.append("_");
		sb.append(s.h[1]);
		sb.append("_");
		sb.append(s.h[2]);
		sb.append("_");
		sb.append(s.i[0]);
		sb.append("_");
		sb.append(s.g[0]);
		sb.append("_");
		sb.append(s.g[1]);
		sb.append("_");
		sb.append(s.g[2]);
		return sb.toString();
	}
}
