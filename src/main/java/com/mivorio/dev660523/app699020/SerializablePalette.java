/*
 * Carries a Palette through Java serialization by writing a custom format of swatches and target
 * keys instead of the Palette object. Reading rebuilds the palette with Palette.Builder from the
 * stored swatches and maps each key back to a known target constant. It refuses the stream if a
 * key is unknown or if regeneration picks a different swatch for any target.
 */
package com.mivorio.dev660523.app699020;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
	/**
	 * Changing this makes streams written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The default mechanism never writes this field, because writeObject does not call
	 * defaultWriteObject; only the custom format below carries it.
	 */
	Palette palette;

	public SerializablePalette(Palette p) {
		palette = p;
	}

	// known palette targets, keyed by their settings
	private static final Map<String, Target> paletteKeys = new HashMap<>();
	static {
		// Targets are matched by their settings, not by identity, so reading maps each key back
		// onto these shared constants. Two targets with identical settings would share one key,
		// and the later put would win.
		paletteKeys.put(keyOf(Target.VIBRANT), Target.VIBRANT);
		paletteKeys.put(keyOf(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		paletteKeys.put(keyOf(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		paletteKeys.put(keyOf(Target.MUTED), Target.MUTED);
		paletteKeys.put(keyOf(Target.DARK_MUTED), Target.DARK_MUTED);
		paletteKeys.put(keyOf(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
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
	 * Joins ten target settings with underscores in a fixed order; changing the order changes every
	 * key.
	 */
	private static String keyOf(Target s) {
		StringBuilder sb = new StringBuilder();
		// For example, an exclusive target with population weight 0.5 yields a key beginning
		// true_0.5_.
		sb.append(s.isExclusive());
		sb.append("_");
		sb.append(s.getPopulationWeight());
		sb.append("_");
		sb.append(s.getLightnessWeight());
		sb.append("_");
		sb.append(s.getMinimumLightness());
		sb.append("_");
		sb.append(s.getTargetLightness());
		sb.append("_");
		sb.append(s.getMaximumLightness());
		sb.append("_");
		sb.append(s.getSaturationWeight());
		sb.append("_");
		sb.append(s.getMinimumSaturation());
		sb.append("_");
		sb.append(s.getTargetSaturation());
		sb.append("_");
		sb.append(s.getMaximumSaturation());
		return sb.toString();
	}

	/**
	 * Writes the swatches (colour and population), then each target by its key with the index of
	 * the swatch it selected, or -1.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		List<Palette.Swatch> swatches = palette.getSwatches();
		out.writeInt(swatches.size());
		for (Palette.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		List<Target> targets = palette.getTargets();
		out.writeInt(targets.size());
		for (Target target : targets) {
			out.writeUTF(keyOf(target));
			out.writeInt(swatches.indexOf(palette.getSwatchForTarget(target)));
		}
	}

	/**
	 * Rebuilds the palette from the same swatches and targets; it selects the written swatch for
	 * each target again, and a stream where it does not is refused.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		List<Palette.Swatch> swatches = new ArrayList<>();
		// The loop counts down from the stored count, so a count of 0 or a negative count reads no
		// swatches.
		for (int i = in.readInt(); i > 0; i--) {
			// Java evaluates arguments left to right, so the first int is the colour and the
			// second is the population, matching writeObject's order.
			swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
		}
		Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
		Target[] targets = new Target[in.readInt()];
		int[] selected = new int[targets.length];
		for (int i = 0; i < targets.length; i++) {
			String key = in.readUTF();
			targets[i] = paletteKeys.get(key);
			if (targets[i] == null) {
				throw new InvalidObjectException("Unknown palette target " + key);
			}
			selected[i] = in.readInt();
			builder.addTarget(targets[i]);
		}
		// Generation reruns the selection on the stored swatches instead of restoring it, which is
		// why each target's choice is checked below.
		palette = builder.generate();
		for (int i = 0; i < targets.length; i++) {
			if (swatches.indexOf(palette.getSwatchForTarget(targets[i])) != selected[i]) {
				throw new InvalidObjectException("Palette selects another swatch for " + keyOf(targets[i]));
			}
		}
	}
}
