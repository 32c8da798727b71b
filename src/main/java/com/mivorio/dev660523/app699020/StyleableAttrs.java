package com.mivorio.dev660523.app699020;

/**
 * The styleable arrays of the app's views (res/values/attrs.xml).
 */
final class StyleableAttrs {
	static final class AspectRatioStyleable {
		// 0: tintColor
		static final int[] TintableImageView = R.styleable.TintableImageView;
		// 0: slideDuration
		static final int[] SlidingPanel = R.styleable.SlidingPanel;
		// 0: aspectDrive, 1: aspectAnchor, 2: aspectWidthRatio, 3: aspectHeightRatio
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
