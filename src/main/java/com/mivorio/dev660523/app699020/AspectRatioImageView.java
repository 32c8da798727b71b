/*
 * Image view that sizes itself to keep its drawable's aspect ratio, letting the width fix the
 * height, the height fix the width, or both fit the drawable inside the space. onMeasure works out
 * the room inside padding and may shrink it to a fraction of a chosen ancestor's size. It then
 * passes exact specs to ImageView.onMeasure, or the incoming specs unchanged when there is no
 * drawable, no usable intrinsic size or no drive bit.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final boolean widthDriven;
	private final boolean heightDriven;
	/**
	 * Id of the ancestor whose size limits this view; -1 means no anchor.
	 */
	private final int anchorId;
	/**
	 * Fractions of the anchor's width and height used as limits; when both are 1 the anchor step
	 * is skipped even if an id is set.
	 */
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
		// aspectDrive is a bit mask: bit 1 lets width drive height, bit 2 lets height drive width,
		// and both fit the image inside both limits.
		this.widthDriven = (a.getInt(R.styleable.AspectRatioImageView_aspectDrive, 0) & 1) == 1;
		this.heightDriven = (a.getInt(R.styleable.AspectRatioImageView_aspectDrive, 0) & 2) == 2;

		this.anchorId = a.getResourceId(R.styleable.AspectRatioImageView_aspectAnchor, -1);
		this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1);
		this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int paddingWidth = getPaddingLeft() + getPaddingRight();
		int paddingHeight = getPaddingTop() + getPaddingBottom();
		// Room left for the image once padding is removed; the branches below scale the drawable
		// into it and add the padding back.
		double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
		double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;
		View parent;
		ViewGroup.LayoutParams lp;

		// Limit the available size by a fraction of the size of an ancestor view
		if (this.anchorId != -1 && !(this.widthRatio == 1 && this.heightRatio == 1)) {
			parent = (View) getParent();
			while (parent != null) {
				if (parent.getId() == anchorId) {
					lp = parent.getLayoutParams();
					if (lp != null) {
						// A positive layout width or height is used as given, otherwise the
						// ancestor's measured size; for example, width 600 with ratio 0.5 gives
						// 300, minus padding.
						double anchorWidth = lp.width > 0 ? lp.width * this.widthRatio : parent.getMeasuredWidth() * this.widthRatio;
						double anchorHeight = lp.height > 0 ? lp.height * this.heightRatio : parent.getMeasuredHeight() * this.heightRatio;
						anchorWidth -= paddingWidth;
						anchorHeight -= paddingHeight;

						// The anchor only narrows the limits: a result that is not positive, or is
						// larger than the spec, is ignored.
						if (anchorHeight > 0 && maxHeight > anchorHeight) {
							maxHeight = anchorHeight;
						}
						if (anchorWidth > 0 && maxWidth > anchorWidth) {
							maxWidth = anchorWidth;
						}
					}
					break;
				}
				parent = (View) parent.getParent();
			}
		}

		Drawable imageDrawable = getDrawable();
		if (imageDrawable != null) {
			if (widthDriven && heightDriven) {
				double intrinsicWidth = imageDrawable.getIntrinsicWidth();
				double intrinsicHeight = imageDrawable.getIntrinsicHeight();
				if (intrinsicWidth > 0 && intrinsicHeight > 0) {
					double scaleWidth = maxWidth / intrinsicWidth;
					double scaleHeight = maxHeight / intrinsicHeight;
					// The smaller scale fits both limits: with 300 by 400 of room and a 200 by 100
					// drawable the scales are 1.5 and 4, so 1.5 gives 300 by 150 plus padding.
					double scale = Math.min(Math.abs(scaleWidth), Math.abs(scaleHeight));

					super.onMeasure(
							MeasureSpec.makeMeasureSpec((int) (scale * intrinsicWidth + .5) + paddingWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec((int) (scale * intrinsicHeight + .5) + paddingHeight, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (widthDriven) {
				double intrinsicWidth = imageDrawable.getIntrinsicWidth();
				if (intrinsicWidth > 0) {
					// Width keeps its incoming spec and height is set exactly: 300 of room and a
					// 200 by 100 drawable give 300*100/200, rounded by adding .5, so 150 plus
					// vertical padding.
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
							(int) (maxWidth * imageDrawable.getIntrinsicHeight() / intrinsicWidth + .5) + paddingHeight,
							MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (heightDriven) {
				double intrinsicHeight = imageDrawable.getIntrinsicHeight();
				if (intrinsicHeight > 0) {
					// This mirrors the width case: width is intrinsic width times room height over
					// intrinsic height, while the height spec passes through.
					super.onMeasure(
							MeasureSpec.makeMeasureSpec((int) (imageDrawable.getIntrinsicWidth() * maxHeight / intrinsicHeight + .5) + paddingWidth, MeasureSpec.EXACTLY),
							heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
