package com.mivorio.dev660523.app699020;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads either an encoded image or a palette stored by PaletteEncoder; the first byte tells which.
 */
public class PaletteResourceDecoder implements ResourceDecoder<InputStream, Palette> {
	private final ResourceDecoder<InputStream, Palette> paletteDecoder;
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteResourceDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
	                              ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private Resource<Palette> decodeStream(InputStream source, int width, int height
	) throws IOException {
		// Take a buffered stream so we can reset after peeking the flag.
		InputStream bis = source.markSupported() ? source : new BufferedInputStream(source);
		// A BufferedInputStream always supports mark, so this fires only if wrapping gives no
		// markable stream.
		if (!bis.markSupported()) {
			throw new IllegalArgumentException("Cannot peek");
		}
		// A limit of 1 is enough because exactly one byte is read before the reset.
		bis.mark(1);
		// An empty stream reads -1, which is not 0, so it goes to image decoding.
		boolean isEncodedBitmap = (bis.read() != 0);
		bis.reset();

		// read()-result is 0 -> this stream used serialization format
		return isEncodedBitmap ? decodePaletteFromImage(bis, width, height)
				: decodePaletteResource(bis, width, height);
	}

	/**
	 * Decode a stored palette with the palette decoder, after skipping its leading 0 byte.
	 */
	private Resource<Palette> decodePaletteResource(InputStream source, int width, int height
	) throws IOException {
		// Consumes the 0 marker so the palette decoder starts at its own data.
		if (source.read() != 0) {
			throw new IOException("Cannot read palette magic.");
		}
		return paletteDecoder.decode(source, width, height);
	}

	/**
	 * Extract color palette from the source image.
	 */
	private Resource<Palette> decodePaletteFromImage(InputStream source, int width, int height
	) throws IOException {
		// The finally block calls bitmapResource.recycle() whether or not building the palette throws.
		Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
		try {
			Palette palette = new Palette.Builder(bitmapResource.get())
					.clearTargets()
					.addTarget(PaletteTargets.FIRST)
					.addTarget(PaletteTargets.SECOND)
					.addTarget(PaletteTargets.THIRD)
					.addTarget(PaletteTargets.FOURTH)
					.addTarget(PaletteTargets.FIFTH)
					.addTarget(PaletteTargets.SIXTH)
					.addTarget(PaletteTargets.SEVENTH)
					.addTarget(PaletteTargets.EIGHTH)
					.generate();

			// fallback when no swatches were found.
			boolean emptyPalette = palette.getSwatches().isEmpty();
			// The retry repeats the same targets but clears the builder's filters before generating.
			if (emptyPalette) {
				Palette.Builder builder = new Palette.Builder(bitmapResource.get())
						.clearTargets()
						.addTarget(PaletteTargets.FIRST)
						.addTarget(PaletteTargets.SECOND)
						.addTarget(PaletteTargets.THIRD)
						.addTarget(PaletteTargets.FOURTH)
						.addTarget(PaletteTargets.FIFTH)
						.addTarget(PaletteTargets.SIXTH)
						.addTarget(PaletteTargets.SEVENTH)
						.addTarget(PaletteTargets.EIGHTH);
				builder.clearFilters();
				palette = builder.generate();
			}

			return new SimpleResource<>(palette);
		} finally {
			bitmapResource.recycle();
		}
	}

	@Override
	public Resource<Palette> decode(InputStream source, int width, int height
	) throws IOException {
		return decodeStream(source, width, height);
	}

	@Override
	public String getId() {
		return PaletteResourceDecoder.class.getSimpleName();
	}
}
