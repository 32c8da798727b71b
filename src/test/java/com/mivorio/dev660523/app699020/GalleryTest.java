/*
 * Robolectric end-to-end tests of the Gallery112733 index grid and the Gallery112733_Content
 * pager. They cover thumbnails, opening a photo, titles and captions, caption toggling across
 * recreation, sharing, and setting a wallpaper through its permission, naming and fallback paths.
 * Helpers wait for ImageCache's background decodes by watching image view tags, drive context
 * menus either directly or by a real long press, and unwrap chooser intents to check what the app
 * started.
 */
package com.mivorio.dev660523.app699020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Path of the photos after the provider authority in shared URIs.
	 */
	private static final String FOLDER = "Gallery112733/gallery_699020_660523_112733/";
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper until no image view waits for its photo (the app tags it meanwhile). */
	private static void settle(Activity activity) throws InterruptedException {
		// Decodes run on ImageCache's own thread and post back to the main looper, so the loop
		// sleeps to let that thread work and then idles to deliver the result; 500 rounds of 10 ms
		// cap the wait at about 5 s.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 500 && waiting(activity.getWindow().getDecorView()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean waiting(View view) {
		// A String tag on an ImageView marks a photo still loading; the search goes depth first
		// through every ViewGroup.
		if (view instanceof ImageView && view.getTag() instanceof String) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (waiting(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static Gallery112733 index() throws InterruptedException {
		Gallery112733 index = Robolectric.buildActivity(Gallery112733.class).setup().get();
		settle(index);
		return index;
	}

	private static View thumbnail(Gallery112733 index, int position) {
		// The child index matches the position only because the grid lays out every item, which
		// the first test checks.
		return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
	}

	private static View page(Gallery112733_Content pager, int position) {
		// Only pages the pager has created have an entry here; the reference leads to the fragment
		// and thus to its current view.
		return pager.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	/** Long-presses the view and picks the context menu item of the group, as the user would. */
	private static void pickContextItem(Activity activity, View view, int group) {
		// Filling a ContextMenuBuilder runs the view's context-menu creation directly, with no
		// dialog or touch; the first item of the group is then sent as a context-menu selection.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getGroupId() == group) {
				activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
				return;
			}
		}
		throw new AssertionError("no context menu item of group " + group);
	}

	/** Presses and holds the view with touch events, then picks the item of the group from the menu that shows. */
	private static void holdAndPick(View view, int group) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Advancing the clock past the tap plus long-press timeouts lets the pending long-press
		// check fire before the finger lifts, which opens the menu dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("no context menu shows", menu);
		// The menu dialog's list adapter yields the MenuItems themselves, so their group ids can
		// be compared.
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getGroupId() == group) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no context menu item of group " + group);
	}

	private static Intent chosen(Activity activity, String action) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The app wraps its intent in a chooser, and the wrapped intent travels in EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, intent.getAction());
		return intent;
	}

	private static void assertShares(Activity activity, String photo) {
		Intent send = chosen(activity, Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		// The expected URI is the FileAssetProvider authority followed by the asset folder and the
		// file name.
		assertEquals(Uri.parse("content://com.mivorio.dev660523.app699020.provider.FileAssetProvider/" + FOLDER + photo),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void indexShowsEveryPhotoAsASquareThumbnail() throws Exception {
		Gallery112733 index = index();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		// Every indexed file gets a laid-out cell, each with a decoded drawable, a cleared tag and
		// equal width and height.
		assertEquals(index.getResources().getStringArray(R.array.Gallery112733_photo_index_files).length, grid.getChildCount());
		assertTrue(grid.getPaddingLeft() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertNotNull(thumbnail.getDrawable());
			assertNull(thumbnail.getTag());
			assertTrue(thumbnail.getLayoutParams().width > 0);
			assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
		}

		// A late load reaches a view only while it still waits for that photo.
		ImageView view = new ImageView(index);
		view.setTag("photo_1.jpg");
		BitmapDrawable drawable = new BitmapDrawable(index.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		// A callback for another photo leaves the view alone. The one for PHOTO_1.jpg is applied
		// although the case differs, so the path match ignores case, and it clears the tag.
		new ImageViewCallback(view, "photo_2.jpg").onDrawableLoaded(drawable);
		assertNull(view.getDrawable());
		new ImageViewCallback(view, "PHOTO_1.jpg").onDrawableLoaded(drawable);
		assertSame(drawable, view.getDrawable());
		assertNull(view.getTag());
	}

	@Test
	public void tappingAThumbnailOpensThePagerAtThatPhoto() throws Exception {
		Gallery112733 index = index();
		// Grid position 2 reaches the pager as current item 2 through the started intent.
		thumbnail(index, 2).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery112733_Content.class.getName(), intent.getComponent().getClassName());
		Gallery112733_Content pager = Robolectric.buildActivity(Gallery112733_Content.class, intent).setup().get();
		assertEquals(2, pager.viewPager.getCurrentItem());
	}

	@Test
	public void pagerShowsEachPhotoWithTitleAndCaption() throws Exception {
		Gallery112733_Content pager = Robolectric.buildActivity(Gallery112733_Content.class).setup().get();
		String[] titles = pager.getResources().getStringArray(R.array.Gallery112733_photo_titles);
		String[] captions = pager.getResources().getStringArray(R.array.Gallery112733_photo_captions);
		// Only the first two pages are checked; each is made current and settled before its
		// drawable and texts are read.
		for (int i = 0; i < 2; i++) {
			pager.viewPager.setCurrentItem(i);
			settle(pager);
			View page = page(pager, pager.viewPager.getCurrentItem());
			assertEquals(i, pager.viewPager.getCurrentItem());
			assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
			assertEquals(captions[i], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
			// Captions start visible when no state was saved.
			assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
		}
	}

	@Test
	public void captionsItemHidesAndShowsCaptionsAcrossRecreation() throws Exception {
		ActivityController<Gallery112733_Content> controller = Robolectric.buildActivity(Gallery112733_Content.class).setup();
		settle(controller.get());
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// The current page slides its caption out; the next live page hides it at once.
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
		// The current page animates out, so it reaches GONE only after the looper has run the
		// animation for a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption_panel).getVisibility());

		// Recreation rebuilds the fragments from saved state; hidden captions survive because the
		// fragments keep the flag in their arguments.
		controller.recreate();
		settle(controller.get());
		assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption_panel).getVisibility());
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// Showing takes effect at once on both pages.
		assertEquals(View.VISIBLE, page(controller.get(), 0).findViewById(R.id.caption_panel).getVisibility());
		assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void shareGivesAChooserForTheProviderUriOfThatPhoto() throws Exception {
		Gallery112733 index = index();
		// Group 3 is sharing; grid position 1 maps to photo_2.jpg, since the file numbers start at
		// 1.
		pickContextItem(index, thumbnail(index, 1), 3);
		assertShares(index, "photo_2.jpg");

		// The index_position extra opens the pager on that photo, here photo_3.jpg.
		Gallery112733_Content pager = Robolectric.buildActivity(Gallery112733_Content.class,
				new Intent(app, Gallery112733_Content.class).putExtra("index_position", 2)).setup().get();
		settle(pager);
		shadowOf(pager).clickMenuItem(R.id.share);
		assertShares(pager, "photo_3.jpg");
		// Sharing by long-pressing the photo must give the same result as the options item.
		holdAndPick(page(pager, 2).findViewById(R.id.photo), 3);
		assertShares(pager, "photo_3.jpg");
	}

	@Test
	public void setAsWallpaperCopiesThePhotoUnderANewNameAndOffersIt() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rasta Wallpapers");
		Gallery112733 index = index();
		// Group 1 sets the wallpaper; a file length of 1507 shows that the whole photo was copied.
		pickContextItem(index, thumbnail(index, 0), 1);
		Intent attach = chosen(index, Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", attach.getType());
		assertEquals(1507, new File(folder, "wallpaper.jpg").length());
		// The copy is registered in MediaStore by its path, the offered URI points into that
		// table, and a media-scan broadcast names the file.
		ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(), scan.getData().getPath());

		Gallery112733_Content pager = Robolectric.buildActivity(Gallery112733_Content.class,
				new Intent(app, Gallery112733_Content.class).putExtra("index_position", 1)).setup().get();
		settle(pager);
		// A second copy must not overwrite the first: wallpaper.jpg keeps its 1507 bytes and the
		// new photo goes to wallpaper1.jpg with 2050.
		shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
		chosen(pager, Intent.ACTION_ATTACH_DATA);
		assertEquals(1507, new File(folder, "wallpaper.jpg").length());
		assertEquals(2050, new File(folder, "wallpaper1.jpg").length());
	}

	@Test
	public void wallpaperAsksForStorageAndContinuesOnceGranted() throws Exception {
		Gallery112733_Content pager = Robolectric.buildActivity(Gallery112733_Content.class).setup().get();
		settle(pager);
		shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
		// Without the permission the app requests it with request code 2, which Robolectric
		// records as a REQUEST_PERMISSIONS activity start.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(pager).getNextStartedActivity().getAction());
		assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Result 0 is PERMISSION_GRANTED, and the matching request code lets the activity resume
		// the pending wallpaper action.
		pager.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
		chosen(pager, Intent.ACTION_ATTACH_DATA);

		// Once the user declined, a rationale comes first and its OK asks again.
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery112733 index = index();
		pickContextItem(index, thumbnail(index, 0), 1);
		// With a rationale due, the permission is not requested until the rationale dialog's OK is
		// pressed.
		assertNull(shadowOf(index).getLastRequestedPermission());
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserTheFallbackOrWallpaperManagerSetsIt() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes startActivity fail when nothing resolves the intent, so neither
		// the chooser nor the picker can open and the app has to set the bitmap through
		// WallpaperManager.
		shadowOf(app).checkActivities(true);
		Gallery112733_Content pager = Robolectric.buildActivity(Gallery112733_Content.class).setup().get();
		settle(pager);
		shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Two change broadcasts must still give exactly one toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// Where the system's wallpaper picker is there, it opens instead.
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "WallpaperPicker";
		// Registering a resolver for ACTION_SET_WALLPAPER makes WallpaperFallback.isAvailable
		// true, so the next attempt opens the picker instead.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
	}
}
