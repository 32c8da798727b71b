/*
 * Finds the app's launcher activity by asking the package manager, starts it through Robolectric,
 * and polls the main looper until the grid's thumbnails have drawables. It then reports the
 * result, draws the window into a bitmap, and checks the title and the number of loaded
 * thumbnails.
 */
package com.mivorio.dev660523.app699020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher would: the MAIN/LAUNCHER activity of the manifest. Prints
 * what the screen shows and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		// The package restriction means only this app's MAIN/LAUNCHER entry can match, and get(0)
		// takes the first one. With no such entry in the manifest, get(0) throws
		// IndexOutOfBoundsException.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo;
		// Naming the component makes the intent explicit, so the activity receives the same intent
		// a launcher would send it.
		main.setClassName(info.packageName, info.name);
		// asSubclass throws ClassCastException if the resolved class is not an Activity, and
		// setup() runs create, start, resume and visible in order.
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();

		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		int loaded = 0;
		// This waits at most 100 rounds of 20 ms. It goes on while nothing has loaded, or while
		// fewer thumbnails have loaded than rows are laid out: with 6 children and 4 loaded it
		// goes round again, and with 6 of 6 it stops. An empty grid keeps loaded at 0, so the loop
		// uses all 100 rounds.
		for (int i = 0; i < 100 && (loaded == 0 || loaded < grid.getChildCount()); i++) {
			// Running queued main-thread work delivers results that background loading posted
			// back, and the sleep gives that loading time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			// The count restarts from zero each round, so it reflects the views as they are now.
			loaded = 0;
			for (int c = 0; c < grid.getChildCount(); c++) {
				ImageView thumbnail = (ImageView) grid.getChildAt(c).findViewById(R.id.thumbnail);
				loaded += thumbnail.getDrawable() != null ? 1 : 0;
			}
		}
		System.out.println("Screen: \"" + activity.getTitle() + "\", " + grid.getChildCount()
				+ " thumbnails laid out, " + loaded + " loaded");

		View window = activity.getWindow().getDecorView();
		// The size comes from the finished layout, and a zero width or height would make
		// createBitmap throw IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The relative path resolves against the working directory, so the target folder must
		// already exist or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertEquals(activity.getString(R.string.Gallery112733_activity_title), activity.getTitle().toString());
		// loaded counts only the children laid out, so this holds only when every entry of the
		// photo index fits on screen at once.
		assertEquals(activity.getResources().getStringArray(R.array.Gallery112733_photo_index_files).length, loaded);
	}
}
