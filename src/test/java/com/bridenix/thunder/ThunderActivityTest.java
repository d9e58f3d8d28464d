/*
 * Robolectric tests that drive ThunderActivity through its lifecycle, screen taps and the flash
 * menu item, then check the shown drawable, the thunder MediaPlayer, the camera torch and toasts.
 * Each test builds the activity with start, which first sets whether the device reports a camera
 * flash. Background AsyncTask work is held in a paused executor, and media clips get a fixed short
 * duration, so a test can step the clip's end and its follow-up work in a set order.
 */
package com.bridenix.thunder;

import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThunderActivityTest {

	/**
	 * Queued AsyncTask work runs only when a test calls runAll, so results can't arrive before the
	 * test is ready for them.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Every media source reports a 100 ms duration and zero preparation delay, so a clip
		// finishes once the main looper has advanced past 100 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * The flash feature must be set before setup, because setup already runs create and resume,
	 * and the tests show the camera being opened then.
	 */
	private static ActivityController<ThunderActivity> start(boolean hasFlash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
		return Robolectric.buildActivity(ThunderActivity.class).setup();
	}

	private static void tap(ThunderActivity activity) {
		// A lone ACTION_DOWN at (0,0) with no matching ACTION_UP is enough to trigger a strike.
		activity.lightImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static String shownName(ThunderActivity activity) {
		// The drawable's source resource id gives its entry name, so tests compare names such as
		// "tap" rather than bitmaps.
		int id = shadowOf(activity.lightImage.getDrawable()).getCreatedFromResId();
		return activity.getResources().getResourceEntryName(id);
	}

	@Test
	public void startsOnTheTapPictureUnderTheBanner() {
		ThunderActivity activity = start(false).get();
		assertEquals("tap", shownName(activity));
		LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.linearLayout);
		assertTrue(linearLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void tapFlashesLightningWithThunderAndTorchUntilTheClipEnds() {
		ThunderActivity activity = start(true).get();
		tap(activity);
		MediaPlayer first = activity.mp;
		// The pattern accepts light1 to light14, while the thunder pattern below also accepts
		// thunder0.
		assertTrue(shownName(activity).matches("light([1-9]|1[0-4])"));
		assertTrue(first.isPlaying());
		assertTrue(activity.getResources().getResourceEntryName(shadowOf(first).getSourceResId())
				.matches("thunder([0-9]|1[0-4])"));
		assertEquals(FLASH_MODE_TORCH, activity.cam.getParameters().getFlashMode());

		// EMULATE makes calls that are invalid in the player's current state act as a real player
		// would instead of throwing, so the second tap can be checked while the clip is still
		// playing.
		shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		tap(activity);
		assertSame(first, activity.mp);

		// 200 ms passes the 100 ms clip end, so completion fires on the main looper. The queued
		// background work then runs, and a final idle delivers its result back to the main thread.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		background.runAll();
		shadowOf(getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals("tap", shownName(activity));
		// The picture must be fully opaque again, at alpha 255, once the strike ends.
		assertEquals(255, activity.lightImage.getImageAlpha());

		tap(activity);
		assertNotSame(first, activity.mp);
		assertTrue(activity.mp.isPlaying());
	}

	@Test
	public void flashMenuTogglesTheFlash() {
		ThunderActivity activity = start(true).get();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.lightning_menu);
		activity.onOptionsItemSelected(item);
		assertEquals("Flash disabled", ShadowToast.getTextOfLatestToast());
		activity.onOptionsItemSelected(item);
		assertEquals("Flash enabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thunderPlaysWithoutTheTorchWhenTheFlashIsDisabledOrMissing() {
		ThunderActivity disabled = start(true).get();
		// A bare RoboMenuItem carrying the menu id toggles the flash off without building the
		// menu.
		disabled.onOptionsItemSelected(new RoboMenuItem(R.id.lightning_menu));
		tap(disabled);
		assertTrue(disabled.mp.isPlaying());
		assertNotEquals(FLASH_MODE_TORCH, disabled.cam.getParameters().getFlashMode());
		ThunderActivity missing = start(false).get();
		tap(missing);
		assertTrue(missing.mp.isPlaying());
		assertNull(missing.cam);
	}

	/**
	 * Camera.open always throws here, as when the camera is busy, and the activity must still play
	 * the thunder with a null cam.
	 */
	@Implements(Camera.class)
	public static class ShadowCameraInUse {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = ShadowCameraInUse.class)
	public void thunderPlaysWithoutTheTorchWhileAnotherAppHoldsTheCamera() {
		ThunderActivity activity = start(true).get();
		tap(activity);
		assertTrue(activity.mp.isPlaying());
		assertNull(activity.cam);
	}

	@Test
	public void resumeOpensTheCameraForTheFlashAndPauseReleasesIt() {
		ActivityController<ThunderActivity> controller = start(true);
		Camera cam = controller.get().cam;
		assertNotNull(cam);
		controller.pause();
		assertTrue(shadowOf(cam).isReleased());
		assertNull(controller.get().cam);
		controller.resume();
		assertNotNull(controller.get().cam);
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.lightning_menu));
		// With the flash disabled, a new pause and resume cycle leaves the camera closed.
		controller.pause().resume();
		assertNull(controller.get().cam);
	}
}
