/*
 * LinearLayout that, on its first draw, copies the hardware canvas's maximum bitmap width and
 * height into TextureLimits and then turns drawing off so that onDraw is not called again.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout
  extends LinearLayout
{
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // A LinearLayout skips onDraw by default. Without this call, the limits would never be
    // recorded.
    setWillNotDraw(false);
  }
  
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    setWillNotDraw(false);
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Records the hardware canvas's bitmap size limits once, then stops drawing
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (canvas.isHardwareAccelerated()))
    {
      TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
      TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
    }
    // Drawing is turned off even after a software-canvas draw, in which case the limits stay
    // unrecorded.
    setWillNotDraw(true);
  }
}
