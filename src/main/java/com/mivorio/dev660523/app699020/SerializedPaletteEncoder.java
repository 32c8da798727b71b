/*
 * A Glide encoder that writes a palette through SerializablePalette's custom Java serialization,
 * the same format SerializedPaletteDecoder reads back.
 */
package com.mivorio.dev660523.app699020;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder<Palette> {
	private static boolean writePalette(Resource<Palette> resource, OutputStream os) {
		SerializablePalette pal = new SerializablePalette(resource.get());
		try {
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(pal);
			// ObjectOutputStream buffers its data, so the flush pushes it into os. The stream is
			// not closed, which leaves os open for the caller.
			oos.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}


	@Override
	public String getId() {
		return SerializedPaletteEncoder.class.getSimpleName();
	}

	@Override
	public boolean encode(Resource<Palette> resource, OutputStream os) {
		return writePalette(resource, os);
	}
}
