/*
 * Gives every RecyclerView item the same margin on each side and pads the RecyclerView by that
 * same amount.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// adds some space around the recycler grid and between its items
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private int spacing;

	public SpacingItemDecoration(Context context) {
		float pixelsPerDp = context.getResources().getDisplayMetrics().density;
		// This is 2dp rounded to pixels: a density of 2.625 gives 5.25 + 0.5, which truncates to 5
		// pixels.
		spacing = (int) ((2 * pixelsPerDp) + 0.5);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The padding is applied once and then skipped while the left padding matches. Clipping is
		// turned off so items scroll through the padding.
		if (parent.getPaddingLeft() != spacing) {
			parent.setPadding(spacing, spacing, spacing, spacing);
			parent.setClipToPadding(false);
		}

		outRect.top = spacing;
		outRect.bottom = spacing;
		outRect.left = spacing;
		outRect.right = spacing;
	}
}
