/*
 * Robolectric unit tests for four pieces around the gallery: when InterstitialHelperBase runs a
 * pending action, when its AudioServiceReceiver keeps a paused AudioItem, that an AudioItem
 * round-trips through a Parcel, and that MivorioPreferencesFragment attaches to a plain
 * AppCompatActivity. The interstitial and audio tests share static fields on
 * InterstitialHelperBase, which the @After method resets so that no test sees another's leftovers.
 */
package com.mivorio.dev660523.app699020;

import static com.mivorio.dev660523.app699020.InterstitialState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
	@After
	public void clearAudioState() {
		InterstitialHelperBase.awaitingAudioItem = false;
		InterstitialHelperBase.pendingAudioItem = null;
	}

	/** Times the action has run after showInterstitial, onActivityPaused and onActivityStopped. */
	private static String runs(int state, boolean loaded) {
		// Stubs the helper so it can always show; only getAdState and isLoaded vary between cases.
		InterstitialHelperBase helper = new InterstitialHelperBase() {
			protected int getAdState() {
				return state;
			}

			protected boolean canShowOn(Activity activity) {
				return true;
			}

			protected boolean isReady() {
				return true;
			}

			protected boolean isLoaded() {
				return loaded;
			}
		};
		// An array cell lets the lambda increment a count that this method still reads.
		int[] count = {0};
		helper.showInterstitial(() -> count[0]++);
		// Each digit is the count after one step: "011" means not run by showInterstitial, run
		// once at pause, and not run again at stop.
		String seen = "" + count[0];
		helper.onActivityPaused();
		seen += count[0];
		helper.onActivityStopped();
		return seen + count[0];
	}

	@Test
	public void interstitialRunsPendingActionOnceAtItsState() {
		// Without a loaded ad the action always runs at once (ON_STOP gives 111). AFTER_SHOW with
		// a loaded ad runs before showInterstitial returns, while ON_PAUSE and ON_STOP wait for
		// that lifecycle call.
		assertEquals("111", runs(IMMEDIATE, false));
		assertEquals("111", runs(AFTER_SHOW, true));
		assertEquals("not loaded: at once", "111", runs(ON_STOP, false));
		assertEquals("011", runs(ON_PAUSE, true));
		assertEquals("001", runs(ON_STOP, true));
	}

	private static AudioItem item() {
		// Built from a fresh Parcel, so each call yields a distinct instance, which the assertSame
		// below relies on.
		return AudioItem.CREATOR.createFromParcel(Parcel.obtain());
	}

	/** The app's action and extra names are hidden as "", so one Intent key cannot hold both values. */
	private static Intent broadcast(String action, String state, AudioItem item) {
		// Both getters are overridden, so the receiver sees this state and item whatever real
		// extras the Intent holds.
		return new Intent(action) {
			@Override
			public String getStringExtra(String name) {
				return "".equals(name) ? state : null;
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return "".equals(name) ? (T) item : null;
			}
		};
	}

	@Test
	public void audioReceiverKeepsPausedItemOnlyWhileAwaiting() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem first = item(), second = item();
		// Not awaiting yet, so even a matching Paused broadcast is ignored.
		receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("", "Paused", first));
		assertNull(InterstitialHelperBase.pendingAudioItem);

		InterstitialHelperBase.awaitingAudioItem = true;
		// While awaiting, a different action and a Playing state are both ignored and leave the
		// flag set.
		receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("other", "Paused", first));
		receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("", "Playing", first));
		assertNull(InterstitialHelperBase.pendingAudioItem);
		assertTrue(InterstitialHelperBase.awaitingAudioItem);

		// The first Paused item is kept and clears the flag, so the second Paused broadcast no
		// longer replaces it.
		receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("", "Paused", first));
		receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("", "Paused", second));
		assertSame(first, InterstitialHelperBase.pendingAudioItem);
		assertFalse(InterstitialHelperBase.awaitingAudioItem);
	}

	@Test
	public void audioItemSurvivesParcelRoundTrip() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(item(), 0);
		// The trailing int shows that the item read back exactly the bytes it wrote; a misaligned
		// read would not give 42.
		parcel.writeInt(42);
		parcel.setDataPosition(0);
		// The typed readParcelable overload checks the class as well as unparceling.
		assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader(), AudioItem.class) instanceof AudioItem);
		assertEquals(42, parcel.readInt());
		parcel.recycle();
	}

	@Test
	public void preferencesFragmentOpensInAppCompatActivity() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		MivorioPreferencesFragment fragment = new MivorioPreferencesFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// commit() only queues the transaction; idling the main looper runs it, so the fragment is
		// added and its view and preference screen are built.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment.isAdded());
		assertNotNull(fragment.getView());
		assertNotNull(fragment.getPreferenceScreen());
	}
}
