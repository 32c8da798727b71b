/*
 * Wraps another palette encoder and writes one 0 flag byte before the delegate's output.
 * PaletteResourceDecoder peeks that byte and so decodes the rest as a stored palette rather than
 * as an image.
 */
package com.mivorio.dev660523.app699020;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements ResourceEncoder<Palette> {
	private final ResourceEncoder<Palette> encoder;

	public PaletteEncoder(ResourceEncoder<Palette> encoder) {
		this.encoder = encoder;
	}

	private boolean encodeStream(Resource<Palette> resource, OutputStream os) {
		// A leading 0 marks a stored palette; an encoded image starts with a byte that is not 0.
		try {
			os.write(0);
			return encoder.encode(resource, os);
		} catch (IOException e) {
			// A write failure is reported as false, the same result as a failed delegate encode.
			return false;
		}
	}

	@Override
	public String getId() {
		return PaletteEncoder.class.getSimpleName();
	}

	@Override
	public boolean encode(Resource<Palette> resource, OutputStream os) {
		return encodeStream(resource, os);
	}
}
