/*
 * Grid layout manager that, on large screens, raises the span count so each cell's width comes
 * closest to the screen width divided by the requested columns. The count is worked out when
 * attached to a RecyclerView, or deferred to the first global layout if that view has no width
 * yet. The override of setSpanCount keeps columnCount equal to the last span count set, and the
 * weak reference is only filled while attached.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	protected int columnCount;
	protected WeakReference<RecyclerView> recyclerRef;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		recyclerRef = new WeakReference<>(null);
	}

	/**
	 * Runs once: it removes itself before recomputing, using the older removal method below API
	 * 16.
	 */
	protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public SpanCountListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			((GridLayoutManager) recyclerView.getLayoutManager())
					.setSpanCount(calculateSpanCount(ColumnGridLayoutManager.this.columnCount));
		}
	}

	/**
	 * spanCount must be positive, since widths are divided by it. With spanCount 3, screen 1200
	 * and recycler 1600, the target is 400; 3 spans give 533 (diff 133) and 4 give 400 (diff 0). 5
	 * gives 320 (diff 80), which is worse than before, so the search stops and returns 4.
	 */
	protected final int calculateSpanCount(int spanCount) {
		RecyclerView recyclerView = recyclerRef.get();

		if (recyclerView != null) {
			if (recyclerView.getWidth() == 0) {
				// Not laid out yet; recalculate once the layout is known
				recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
			} else {
				Context context = recyclerView.getContext();

				if (ScreenUtils.isLargeScreen(context)) {

					int recyclerWidth = recyclerView.getWidth();
					int targetCellWidth = ScreenUtils.getScreenWidth(context) / spanCount;

					int optimumSpanCount = spanCount;
					int minSpread = Integer.MAX_VALUE;

					int lastDiff = Integer.MAX_VALUE;

					int newSpanCount;
					int widthDiff;

					// Pick the span count whose cell width is closest to the target cell width
					for (int i = 0; i < 9; i++) {
						newSpanCount = spanCount + i;

						int cellWidth = recyclerWidth / newSpanCount;
						widthDiff = Math.abs(cellWidth - targetCellWidth);

						if (widthDiff < minSpread) {
							minSpread = widthDiff;
							optimumSpanCount = newSpanCount;
						} else {
							if (widthDiff > lastDiff) break;
						}
						lastDiff = widthDiff;
					}

					return optimumSpanCount;
				} else {
					return spanCount;
				}
			}
		}
		// Detached or not yet laid out: the requested count is kept for now.
		return spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);

		recyclerRef = new WeakReference<>(view);

		setSpanCount(calculateSpanCount(columnCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		columnCount = spanCount;
	}
}
