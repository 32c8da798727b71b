/*
 * Builds the app's custom views in code, with Robolectric attribute sets standing in for layout
 * XML, and checks their measuring, tinting, sliding and hiding, hardware-limit probing, grid spans
 * and spacing. Views that need a window or layout are put into a bare Activity through activity(),
 * and idle() then drains the main looper so animations and layout finish. TextureLimits is static
 * state written by both probe views, so its test resets it before drawing.
 */
package com.mivorio.dev660523.app699020;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.*;
import android.view.View.MeasureSpec;
import android.view.animation.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Runs the main looper; Robolectric advances the clock frame by frame until animations end. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A plain Activity has no layout of its own, so setContentView makes the given view the whole
	 * screen, and idle lets the layout pass run.
	 */
	private static Activity activity(View content) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(content);
		idle();
		return activity;
	}

	/** Measures a 200x100 image with 10 px padding; the anchor (id share) counts only with a ratio other than 1. */
	private String aspect(String drive, ViewGroup parent, int widthSpec, int heightSpec, String widthRatio) {
		// The attribute values are strings as they would appear in XML, and the anchor is given as
		// a reference to the id share.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectDrive, drive)
				.addAttribute(R.attr.aspectAnchor, "@id/share").addAttribute(R.attr.aspectWidthRatio, widthRatio).build();
		AspectRatioImageView view = new AspectRatioImageView(ctx, attrs);
		ShapeDrawable image = new ShapeDrawable();
		image.setIntrinsicWidth(200);
		image.setIntrinsicHeight(100);
		view.setImageDrawable(image);
		// The 10 px padding on each side adds 20 px to both measured dimensions.
		view.setPadding(10, 10, 10, 10);
		parent.addView(view);
		view.measure(widthSpec, heightSpec);
		return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
	}

	@Test
	public void aspectRatioImageViewSizesFromDrawable() {
		int wide = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
		// Width is fixed at 320, leaving 300 for content. Half of that is a 150 px content height,
		// and adding 20 px of padding gives 170.
		assertEquals("320x170", aspect("width", new FrameLayout(ctx), MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), wide, "1"));
		// Height is fixed at 170, leaving 150 for content. Twice that is a 300 px content width,
		// and adding 20 px of padding gives 320.
		assertEquals("320x170", aspect("height", new FrameLayout(ctx), wide, MeasureSpec.makeMeasureSpec(170, MeasureSpec.EXACTLY), "1"));
		int box = MeasureSpec.makeMeasureSpec(420, MeasureSpec.AT_MOST);
		int high = MeasureSpec.makeMeasureSpec(320, MeasureSpec.AT_MOST);
		// Filling the 420 px limit leaves 400 for content and a 200 px content height, so the
		// height is 220, inside the 320 px limit.
		assertEquals("420x220", aspect("width|height", new FrameLayout(ctx), box, high, "1"));
		// The anchor two levels up is 220 wide: half of it less padding leaves 90 px for the image.
		FrameLayout anchor = new FrameLayout(ctx), inner = new FrameLayout(ctx);
		anchor.setId(R.id.share);
		anchor.addView(inner);
		// The anchor is never measured or laid out, so only its layout params carry the 220 px
		// width.
		anchor.setLayoutParams(new ViewGroup.LayoutParams(220, 1000));
		// The 90 px content width gives a 45 px content height, and adding the 20 px of padding
		// gives 65.
		assertEquals("110x65", aspect("width|height", inner, box, high, "0.5"));
	}

	private static PorterDuffColorFilter srcIn(int color) {
		return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	@Test
	public void tintableImageViewAppliesAndFollowsItsTint() {
		TintableImageView red = new TintableImageView(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#ffff0000").build());
		// A plain colour tint becomes a SRC_IN filter in that colour.
		assertEquals(srcIn(Color.RED), red.getColorFilter());
		TintableImageView text = new TintableImageView(ctx, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tintColor, "@color/abc_primary_text_material_light").build());
		assertEquals(srcIn(ctx.getColor(R.color.primary_text_default_material_light)), text.getColorFilter());
		text.setEnabled(false);
		assertEquals(srcIn(ctx.getColor(R.color.primary_text_disabled_material_light)), text.getColorFilter());
	}

	@Test
	public void slidingPanelHidesAtOnceOrWhenItsSlideEnds() {
		SlidingPanel detached = new SlidingPanel(ctx, null);
		detached.setShown(true, false);
		assertEquals(View.VISIBLE, detached.getVisibility());
		// Even with animation asked for, a panel with no window goes GONE at once.
		detached.setShown(false, true);
		assertEquals("nothing on screen to slide", View.GONE, detached.getVisibility());

		RelativeLayout root = new RelativeLayout(ctx);
		Activity activity = activity(root);
		// The slide duration is set in milliseconds, and the assertion on the running animation
		// below reads it back.
		SlidingPanel panel = new SlidingPanel(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "1000").build());
		panel.addView(new View(activity), new LinearLayout.LayoutParams(100, 50));
		root.addView(panel);
		panel.setShown(true, false);
		idle();
		// Without animation, the panel hides immediately even when it is attached.
		panel.setShown(false, false);
		assertEquals(View.GONE, panel.getVisibility());

		panel.setShown(true, true);
		idle();
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.setShown(false, true);
		// With animation, the panel stays VISIBLE until the slide ends, and the idle() below lets
		// that animation finish.
		assertEquals("still sliding", View.VISIBLE, panel.getVisibility());
		assertEquals(1000, panel.getAnimation().getDuration());
		idle();
		assertEquals(View.GONE, panel.getVisibility());
	}

	/**
	 * The canvas claims hardware acceleration and reports the given maximum bitmap size, so the
	 * probes take their GPU path.
	 */
	private static Canvas gpu(int maxWidth, int maxHeight) {
		return new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public int getMaximumBitmapWidth() {
				return maxWidth;
			}

			@Override
			public int getMaximumBitmapHeight() {
				return maxHeight;
			}
		};
	}

	@Test
	public void textureProbesRecordHardwareLimitsAndStopDrawing() {
		// The limits are static and may hold values from earlier draws, so they are reset first.
		TextureLimits.maxBitmapWidth = TextureLimits.maxBitmapHeight = 0;
		MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(ctx, null);
		assertFalse(software.willNotDraw());
		// A software canvas records no limits, yet the probe still stops drawing afterwards.
		software.draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertEquals(0, TextureLimits.maxBitmapWidth);
		assertTrue(software.willNotDraw());

		FrameLayout parent = new FrameLayout(ctx);
		MaxTextureSizeView view = new MaxTextureSizeView(ctx, null);
		parent.addView(view);
		view.draw(gpu(4096, 2048));
		assertEquals(4096, TextureLimits.maxBitmapWidth);
		assertEquals(2048, TextureLimits.maxBitmapHeight);
		// After recording the limits, the probe view has removed itself from its parent.
		assertEquals(0, parent.getChildCount());

		MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(ctx, null);
		// A later draw overwrites the earlier limits instead of keeping the larger ones.
		layout.draw(gpu(8192, 16384));
		assertEquals(8192, TextureLimits.maxBitmapWidth);
		assertEquals(16384, TextureLimits.maxBitmapHeight);
		assertTrue(layout.willNotDraw());
	}

	/** Span count of a 3-column grid 1.3 screens wide once laid out. */
	private static int spanCount() {
		FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
		Activity activity = activity(root);
		RecyclerView grid = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		grid.setLayoutManager(manager);
		// The grid is 1.3 screens wide, so a 320 px screen gives a 416 px grid.
		root.addView(grid, new FrameLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels * 13 / 10, 100));
		idle();
		return manager.getSpanCount();
	}

	@Test
	public void columnGridAdjustsSpanCountOnlyOnLargeScreens() {
		assertEquals(3, spanCount());
		// Cells of a third of the screen: 4 spans of 1.3 screens give 0.325 screens, the closest.
		RuntimeEnvironment.setQualifiers("+large");
		// The added qualifier applies to the new activity that spanCount builds.
		assertEquals(4, spanCount());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void spacingDecorationPadsItemsAndGrid() {
		RecyclerView grid = new RecyclerView(ctx);
		Rect offsets = new Rect();
		// This single call both sets the item offsets and pads the grid itself.
		new SpacingItemDecoration(ctx).getItemOffsets(offsets, new View(ctx), grid, new RecyclerView.State());
		// At hdpi density (1.5), 3 px matches 2 dp.
		assertEquals(new Rect(3, 3, 3, 3), offsets);
		assertEquals(new Rect(3, 3, 3, 3), new Rect(grid.getPaddingLeft(), grid.getPaddingTop(), grid.getPaddingRight(), grid.getPaddingBottom()));
		// With clipping to padding turned off, items can scroll into the padded edge.
		assertFalse(grid.getClipToPadding());
	}

	@Test
	public void gradientDrawableIsOneSharedGradient() {
		Drawable gradient = GradientDrawables.getGradientDrawable();
		// The same instance comes back on every call, so a change to it affects every user.
		assertSame(gradient, GradientDrawables.getGradientDrawable());
		assertTrue(((PaintDrawable) gradient).getShaderFactory().resize(10, 100) instanceof LinearGradient);
	}

	@Test
	public void menuIconTinterTintsOnlyTheItemsIcon() {
		MenuItem item = new PopupMenu(ctx, new View(ctx)).getMenu().add("share");
		ColorDrawable icon = new ColorDrawable(Color.BLACK);
		Drawable.ConstantState shared = icon.getConstantState();
		item.setIcon(icon);
		// The tint is expected to mutate the icon first, so the saved constant state is left
		// untouched.
		MenuIconTinter.tintIcon(item, Color.RED);
		// A tint makes a ColorDrawable translucent; other holders of the shared state stay opaque.
		assertEquals(PixelFormat.TRANSLUCENT, item.getIcon().getOpacity());
		assertEquals(PixelFormat.OPAQUE, shared.newDrawable().getOpacity());
	}

	@Test
	public void visibilityHideListenerHidesViewWhenAnimationEnds() {
		View view = new View(ctx);
		activity(view);
		Animation fade = new AlphaAnimation(1, 0);
		fade.setDuration(400);
		// An alpha animation does not change visibility by itself, so the listener is what sets
		// GONE when it ends.
		fade.setAnimationListener(new VisibilityHideListener(view));
		view.startAnimation(fade);
		idle();
		assertEquals(View.GONE, view.getVisibility());
	}
}
