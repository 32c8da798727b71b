/*
 * Tests the palette path: one PaletteResourceDecoder that, as these tests expect, reads either an
 * image or a stream written by PaletteEncoder, and in both cases gives a Palette with a swatch for
 * each of eight fixed targets. Photos come from the app's assets, and synthetic PNGs and
 * hand-built byte streams cover the edge cases. It also checks that PaletteTarget asks for the
 * original size and forwards the palette, and that the app's Glide setup decodes a JPEG as
 * ARGB_8888.
 */
package com.mivorio.dev660523.app699020;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {
	/**
	 * This is the asset folder shared by decodePhoto and the Glide test, and the trailing slash is
	 * needed because file names are appended to it directly.
	 */
	private static final String PHOTOS = "Gallery112733/gallery_699020_660523_112733/";

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The serialized-palette decoder and the bitmap decoder are both handed in, and the tests rely
	 * on it picking between them from the stream's content alone.
	 */
	private final PaletteResourceDecoder decoder =
			new PaletteResourceDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(context));

	private Palette decode(InputStream in) throws IOException {
		// Passing SIZE_ORIGINAL for both sides asks for no downscaling, and the cast throws
		// ClassCastException if the resource holds anything other than a Palette.
		return (Palette) decoder.decode(in, SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL).get();
	}

	private Palette decodePhoto(String name) throws IOException {
		// The stream is closed once decode returns, so the decoder must have read everything it
		// needs by then.
		try (InputStream in = context.getAssets().open(PHOTOS + name)) {
			return decode(in);
		}
	}

	private static void assertSwatchForEachTarget(Palette palette) {
		// This is list equality, so the palette must have exactly these eight targets in this
		// order.
		assertEquals(Arrays.asList(PaletteTargets.FIRST, PaletteTargets.SECOND, PaletteTargets.THIRD,
				PaletteTargets.FOURTH, PaletteTargets.FIFTH, PaletteTargets.SIXTH, PaletteTargets.SEVENTH,
				PaletteTargets.EIGHTH), palette.getTargets());
		for (Target target : palette.getTargets()) {
			assertNotNull(palette.getSwatchForTarget(target));
		}
	}

	private static byte[] encode(Palette palette) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(new PaletteEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), out));
		return out.toByteArray();
	}

	@Test
	public void imageGivesSwatchForEachTarget() throws IOException {
		assertSwatchForEachTarget(decodePhoto("photo_1.jpg"));
	}

	@Test
	public void imageOfColoursTheFilterRejectsGivesSwatchesThroughRetry() throws IOException {
		// The test name says the default filter rejects colours such as pure white, yet every
		// target must still get a swatch.
		Bitmap white = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the decoder sees exactly white pixels.
		white.compress(Bitmap.CompressFormat.PNG, 100, png);

		assertSwatchForEachTarget(decode(new ByteArrayInputStream(png.toByteArray())));
	}

	@Test
	public void storedPaletteReadsBackEqualFromFile() throws IOException {
		Palette palette = decodePhoto("photo_2.jpg");
		// A file stream, as from Glide's disk cache, cannot mark: the decoder must buffer it.
		Path file = Files.createTempFile("palette", null);
		Files.write(file, encode(palette));

		Palette read;
		try (InputStream in = Files.newInputStream(file)) {
			read = decode(in);
		}
		Files.delete(file);
		// The comparison checks the swatch list, the targets and each target's chosen swatch, so a
		// round trip must keep the choices as well as the colours.
		assertEquals(palette.getSwatches(), read.getSwatches());
		assertEquals(palette.getTargets(), read.getTargets());
		for (Target target : palette.getTargets()) {
			assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
		}
	}

	@Test
	public void streamStartingWithZeroButNoValidPaletteFailsWithIOException() throws IOException {
		ByteArrayOutputStream otherObject = new ByteArrayOutputStream();
		// The stream starts with the leading 0 byte and then holds a valid Java serialization of
		// the wrong type, a String.
		otherObject.write(0);
		try (ObjectOutputStream oos = new ObjectOutputStream(otherObject)) {
			oos.writeObject("not a palette");
		}
		// The last int before the end-of-data marker is the swatch index chosen for the last target.
		byte[] otherSwatch = encode(decodePhoto("photo_3.jpg"));
		// This overwrites the four bytes just before the final marker byte, so for a 200-byte
		// stream bytes 195 to 198 become 0xFF. As a big-endian int that is -1, an index outside
		// the swatch list.
		Arrays.fill(otherSwatch, otherSwatch.length - 5, otherSwatch.length - 1, (byte) 0xFF);

		// The three streams are a lone zero byte, a wrong object and an out-of-range swatch index.
		// Only IOException is caught, so any other exception escapes and fails the test.
		byte[][] streams = {{0}, otherObject.toByteArray(), otherSwatch};
		for (int i = 0; i < streams.length; i++) {
			try {
				decode(new ByteArrayInputStream(streams[i]));
				fail("read a palette from stream " + i);
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void paletteTargetAsksForOriginalSizeAndHandsPaletteToCallback() {
		// The palette is built from a single red swatch with a population of 1, enough for the
		// target to pass it on unchanged.
		Palette palette = new Palette.Builder(Collections.singletonList(new Palette.Swatch(Color.RED, 1))).generate();
		Palette[] loaded = new Palette[1];
		PaletteTarget target = new PaletteTarget(p -> loaded[0] = p);

		int[] size = new int[2];
		// The size is asserted right after getSize returns, so the test expects the callback to
		// run synchronously.
		target.getSize((w, h) -> {
			size[0] = w;
			size[1] = h;
		});
		assertArrayEquals(new int[] {SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL}, size);
		target.onResourceReady(palette, null);
		assertSame(palette, loaded[0]);
	}

	@Test
	public void glideOfTheAppDecodesJpegAsArgb8888() throws InterruptedException {
		Object[] result = new Object[1];
		Glide.with(context).load(Uri.parse("file:///android_asset/" + PHOTOS + "photo_1.jpg")).asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
						result[0] = bitmap;
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						result[0] = e;
					}
				});
		// This waits at most 250 rounds of 20 ms, about 5 seconds, and stops once either callback
		// has stored a result.
		for (int i = 0; i < 250 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The message is the result as text, so a failure shows the exception that onLoadFailed
		// stored.
		assertTrue(String.valueOf(result[0]), result[0] instanceof Bitmap);
		// A JPEG has no alpha channel, so this config reflects the decode format chosen, not the
		// image itself.
		assertEquals(Bitmap.Config.ARGB_8888, ((Bitmap) result[0]).getConfig());
	}
}
