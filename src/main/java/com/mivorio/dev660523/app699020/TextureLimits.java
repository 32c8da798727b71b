/*
 * Static fields stay 0 until a probe stores real limits.
 */
package com.mivorio.dev660523.app699020;

/**
 * The largest bitmap a hardware canvas accepts, as recorded by the MaxTextureSize probes.
 */
final class TextureLimits {
	static int maxBitmapWidth;
	static int maxBitmapHeight;
}
