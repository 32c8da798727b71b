/*
 * A Glide decoder that reads a SerializablePalette from the stream with Java object
 * deserialization and returns its rebuilt palette. The requested width and height are ignored.
 */
package com.mivorio.dev660523.app699020;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder<InputStream, Palette> {
	private static Resource<Palette> readPalette(InputStream source) throws IOException {
		try {
			SerializablePalette p = (SerializablePalette) new ObjectInputStream(source).readObject();
			return new SimpleResource<>(p.palette);
		} catch (Exception e) {
			throw new IOException("Cannot read palette", e);
		}
	}


	@Override
	public Resource<Palette> decode(InputStream source, int width, int height
	) throws IOException {
		return readPalette(source);
	}

	@Override
	public String getId() {
		return SerializedPaletteDecoder.class.getSimpleName();
	}
}
