/*
 * An ImageView that tints its image with a colour from the tintColor attribute. It picks the
 * colour for the current drawable state and applies it again whenever a stateful list's state
 * changes.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
	private ColorStateList tintList;
	/**
	 * SRC_IN keeps the image's alpha shape and replaces its colours with the tint.
	 */
	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTint(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadTint(context, attrs, defStyleAttr);
	}

	private void applyTint() {
		if (tintList != null) {
			// A state with no entry in the list gets 0, which is fully transparent and under
			// SRC_IN makes the image invisible.
			int color = tintList.getColorForState(getDrawableState(), 0);
			setColorFilter(color, tintMode);
		}
	}

	private void loadTint(Context context, AttributeSet attrs, int defStyle) {
		try {
			if (context != null) {
				// tintColor is tried first as a resource id so color-state-list resources resolve;
				// otherwise the inline color is read.
				final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);
				int tintListId = a.getResourceId(R.styleable.TintableImageView_tintColor, 0);
				if (tintListId != 0) {
					tintList = AppCompatResources.getColorStateList(context, tintListId);
				} else {
					tintList = a.getColorStateList(R.styleable.TintableImageView_tintColor);
				}
				a.recycle();
				// The tint is applied here as well as on state changes, so a colour that does not
				// vary with state is set once at construction.
				applyTint();
			}
		} catch (Resources.NotFoundException ex) {
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Plain colours never change with state, so only stateful lists need to be applied again.
		if (tintList != null && tintList.isStateful()) {
			applyTint();
		}
	}
}
