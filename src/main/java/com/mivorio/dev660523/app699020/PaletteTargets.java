/*
 * Builds eight fixed Palette targets, one for each pair of target lightness (0.2, 0.4, 0.6 or 0.8)
 * and target saturation (0.2 or 0.8). All share the same weights and full acceptance ranges, and
 * each is created once when the class loads.
 */
package com.mivorio.dev660523.app699020;

import android.support.v7.graphics.Target;

/**
 * The eight targets that PaletteResourceDecoder asks for: four lightness levels, each for muted
 * and for saturated colours. Each accepts any swatch, so every target gets one from a non-empty
 * palette. The weights add up to exactly 1, so Palette's normalising leaves them unchanged and
 * SerializablePalette's keys stay stable.
 */
final class PaletteTargets {
	static final Target FIRST = target(0.2f, 0.2f);
	static final Target SECOND = target(0.2f, 0.8f);
	static final Target THIRD = target(0.4f, 0.2f);
	static final Target FOURTH = target(0.4f, 0.8f);
	static final Target FIFTH = target(0.6f, 0.2f);
	static final Target SIXTH = target(0.6f, 0.8f);
	static final Target SEVENTH = target(0.8f, 0.2f);
	static final Target EIGHTH = target(0.8f, 0.8f);

	/**
	 * Ranges of 0 to 1 admit every swatch, so the target values only steer scoring: SECOND, at
	 * lightness 0.2 and saturation 0.8, favours dark vivid swatches. Being non-exclusive, one
	 * swatch may win several targets.
	 */
	private static Target target(float lightness, float saturation) {
		return new Target.Builder()
				.setMinimumLightness(0f).setTargetLightness(lightness).setMaximumLightness(1f)
				.setMinimumSaturation(0f).setTargetSaturation(saturation).setMaximumSaturation(1f)
				.setSaturationWeight(0.25f).setLightnessWeight(0.5f).setPopulationWeight(0.25f)
				.setExclusive(false)
				.build();
	}
}
