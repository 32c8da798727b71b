/*
 * Shows the panel pinned to the bottom of a RelativeLayout parent and hides it again, optionally
 * sliding it up in, or sliding and fading it out. setShown compares against the remembered shown
 * flag, so a repeat call with the same state does nothing.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Can slide in/out a linear layout from bottom of parent. The slide duration is read from the
 * panel's slideDuration attribute.
 */
public class SlidingPanel extends LinearLayout {

	private int duration = 300;
	private boolean shown = false;
	private Animation fadeAnimation = null;


	Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};


	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// read custom attributes
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		// 300 ms is both the field default and the fallback when the attribute is absent.
		duration = ta.getInt(R.styleable.SlidingPanel_slideDuration, 300);
		ta.recycle();

		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	public void setShown(boolean shown, boolean doAnimation) {
		if (shown != this.shown) {
			Rect tempRect = new Rect();
			// This is taken before anything changes. False means none of the panel is on screen,
			// and a hide then skips the animation.
			boolean visibleRect = getLocalVisibleRect(tempRect);
			Animation slideAnimation = null;
			AnimationSet animSet = new AnimationSet(true);

			this.shown = shown;
			if (this.shown) {
				// These RelativeLayout params give the panel full width and pin it to the parent's
				// bottom, which assumes the parent is a RelativeLayout.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				setLayoutParams(params);
				setVisibility(View.VISIBLE);
				if (doAnimation) {
					// The slide starts one panel height below the panel's place and moves up into
					// it.
					slideAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
				}
			} else if (doAnimation && visibleRect) {
				slideAnimation = new TranslateAnimation(0, 0, 0, getHeight());
				// The panel stays visible while it moves, and hideListener sets it GONE when the
				// slide ends.
				slideAnimation.setAnimationListener(hideListener);

				animSet.addAnimation(fadeAnimation);
			} else {
				setVisibility(View.GONE);
			}

			// slideAnimation is set only when animating. The set's duration applies to every
			// child, the fade included.
			if (doAnimation && slideAnimation != null) {
				animSet.addAnimation(slideAnimation);
				animSet.setDuration(duration);
				animSet.setInterpolator(new AccelerateInterpolator(1.0f));
				startAnimation(animSet);
			}
		}
	}

	static class SavedState extends BaseSavedState {
		int value;

		private SavedState(Parcel in) {
			super(in);
			value = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// value is written after the superclass state, matching the read order in the Parcel
			// constructor.
			out.writeInt(value);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
