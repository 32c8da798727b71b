/*
 * View that, on its first draw, copies the hardware canvas's maximum bitmap width and height into
 * TextureLimits and then removes itself from its parent, so it takes part in the layout only once.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView
  extends View
{
  public MaxTextureSizeView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Makes sure onDraw runs, since that is where the limits are read.
    setWillNotDraw(false);
  }
  
  public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    setWillNotDraw(false);
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Records the hardware canvas's bitmap size limits, then removes itself
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (canvas.isHardwareAccelerated()))
    {
      TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
      TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
    }
    ((ViewGroup)getParent()).removeView(this);
    // The parent is cast to ViewGroup, so this view has to sit inside a ViewGroup.
    setWillNotDraw(true);
  }
}
