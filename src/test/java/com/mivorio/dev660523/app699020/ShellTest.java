/*
 * Tests the app's shell. Dashboard, a DashboardActivity subclass, covers the options menu,
 * sharing, the about dialog and the licence check. The gallery pager checks Up navigation, and the
 * content provider must serve bundled assets by URI. Most steps idle the main looper after setup
 * or a click so that posted work, such as dialogs and started intents, has happened before
 * anything is asserted.
 */
package com.mivorio.dev660523.app699020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	/**
	 * A dashboard screen as a subclass of the app would write it.
	 */
	public static class Dashboard extends DashboardActivity {
		@Override
		protected boolean hidesActionBar() { return false; }

		@Override
		protected boolean hasContentAd() { return true; }

		@Override
		protected boolean shouldShowAds() { return true; }

		/**
		 * The screens the dashboard links to are read from a string-array resource instead of
		 * being fixed in code.
		 */
		@Override
		public String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }

		@Override
		protected String getActivityTitle() { return "Dashboard"; }

		/**
		 * The test below expects the key "none" to pass the check, so the activity stays open.
		 */
		@Override
		protected boolean checkLicense() { return new LicenseChecker().check(this, "none"); }

		/**
		 * The dashboard reuses the photo index layout as its content.
		 */
		@Override
		protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
	}

	/**
	 * Carries a licence key, which would need Google Play's licensing server.
	 */
	public static class KeyedDashboard extends Dashboard {
		/**
		 * With this key the check fails, and the test expects the activity to finish itself during
		 * setup.
		 */
		@Override
		protected boolean checkLicense() { return new LicenseChecker().check(this, "MIIBIjANBgkq"); }
	}

	/**
	 * The authority is the provider's full class name, and the rest of the path is the asset's
	 * path inside the app's assets.
	 */
	private static final String PHOTO = "content://com.mivorio.dev660523.app699020.provider.FileAssetProvider/Gallery112733/gallery_699020_660523_112733/photo_2.jpg";

	@Test
	public void dashboardOffersAboutAndSharesTheApp() {
		Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Dashboard", activity.getTitle());
		// This layout is present because hasContentAd returns true, and the stubbed AdManager
		// leaves it empty.
		assertNotNull(activity.findViewById(R.id.contentAdLayout));
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.about));
		assertNotNull(menu.findItem(R.id.share));

		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must name both the app and its package, and the text is the failure
		// message.
		assertTrue(text, text.contains(activity.getString(R.string.app_name)) && text.contains(activity.getPackageName()));

		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
		// Idling lets the dialog that the click posted actually show before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AlertDialog && about.isShowing());
		String message = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
		assertTrue(message, message.contains("1.0"));
	}

	@Test
	public void licenceCheckRefusesAnyKeyButNone() {
		// setup() runs the licence check, and isFinishing tells whether it refused.
		assertFalse(Robolectric.buildActivity(Dashboard.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(KeyedDashboard.class).setup().get().isFinishing());
	}

	@Test
	public void upFromThePagerReturnsToTheIndex() {
		ActivityController<Gallery112733_Content> controller = Robolectric.buildActivity(Gallery112733_Content.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// android.R.id.home is the Up button's item id.
		assertTrue(shadowOf(controller.get()).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(controller.get()).getNextStartedActivity();
		// Up starts the index activity by explicit class name and finishes the pager.
		assertEquals(Gallery112733.class.getName(), up.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
		// The index has no parent: Up is not taken there.
		Gallery112733 index = Robolectric.buildActivity(Gallery112733.class).setup().get();
		// A false result means the menu helper left Up unhandled for the index.
		assertFalse(ActivityUtils.handleMenuItem(index, new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
	}

	@Test
	public void providerServesAssets() throws Exception {
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		long size;
		// The asset's own length is the reference value for both the cursor column and the file
		// descriptors below.
		try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd("Gallery112733/gallery_699020_660523_112733/photo_2.jpg")) {
			size = asset.getLength();
		}
		// With a null projection, one row with display name, size, MIME type and _data columns is
		// expected, and _data holds just the file name.
		try (Cursor cursor = resolver.query(Uri.parse(PHOTO), null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
			assertEquals(size, cursor.getLong(cursor.getColumnIndex("_size")));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
			assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_data")));
		}
		assertEquals("image/jpeg", resolver.getType(Uri.parse(PHOTO)));
		try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(PHOTO), "r");
				AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(Uri.parse(PHOTO), "image/*", null)) {
			assertEquals(size, file.getLength());
			assertEquals(size, typed.getLength());
		}

		// An unknown asset: no size column, and opening it fails with the app's message.
		Uri missing = Uri.parse(PHOTO.replace("photo_2", "photo_9"));
		try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
			// getColumnIndex returns -1 because the size column is left out, while the query
			// itself still succeeds and gives a cursor.
			assertEquals(-1, cursor.getColumnIndex("_size"));
		}
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			throw new AssertionError("opened a missing asset");
		} catch (FileNotFoundException e) {
			// The expected message is the unable_to_open_file string formatted with the missing
			// URI.
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}
}
