package com.mivorio.dev660523.app699020;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
  implements com.bumptech.glide.d.a
{
  @Override
  public final void a(GlideBuilder paramGlideBuilder)
  {
    // Prefers ARGB_8888, four bytes per pixel, over lower-memory decode formats.
    paramGlideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
