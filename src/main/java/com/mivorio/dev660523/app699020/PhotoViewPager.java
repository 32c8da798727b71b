/*
 * A ViewPager that only adds one package-visible field for the zoomed photo; its two constructors
 * pass straight through, the second serving inflation from XML.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager of photo_main.
 */
public class PhotoViewPager extends ViewPager {
	/**
	 * The photo zoomed on the page before; forgotten when another page is selected.
	 */
	View zoomedPhoto;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
