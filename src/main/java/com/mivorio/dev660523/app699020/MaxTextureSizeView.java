package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Single-use probe view. On its first draw it stores the hardware canvas's bitmap limits in
 * TextureLimits, then leaves the layout.
 */
public class MaxTextureSizeView
  extends View
{
  public MaxTextureSizeView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setWillNotDraw(false);
  }
  
  public MaxTextureSizeView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    setWillNotDraw(false);
  }
  
  @Override
  public void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    // Records the hardware canvas's bitmap size limits, then removes itself
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (paramCanvas.isHardwareAccelerated()))
    {
      TextureLimits.maxBitmapWidth = paramCanvas.getMaximumBitmapWidth();
      TextureLimits.maxBitmapHeight = paramCanvas.getMaximumBitmapHeight();
    }
    ((ViewGroup)getParent()).removeView(this);
    setWillNotDraw(true);
  }
}
