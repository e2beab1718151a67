/*
 * Robolectric tests for the game screen, drawn with native graphics so that pixels of the overlay
 * view can be compared with colours decoded from drawables. Each test reaches the game the way a
 * player does: it clicks Play on a menu and builds MainGhost_Activity from the intent that click
 * started. Meanwhile the game's loading AsyncTask waits on a paused executor until load runs it.
 * loadAndHoldCountdown then cancels the game's Timer and returns its TimerTask, so seconds pass
 * only when a test calls run. Orientation events steer the aim, touches on the overlay fire, and
 * private counters and the shared sound pool are read by reflection.
 */
package com.talviTec.aliensinhouse.free.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainGhostActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * One paused executor per test instance. play installs it for AsyncTask, and nothing queued on
	 * it runs until load calls runAll.
	 */
	private final PausedExecutorService loader = new PausedExecutorService();
	private ActivityController<MainGhost_Activity> controller;
	private MainGhost_Activity game;
	/**
	 * Stays null unless play was asked for the sensor, so aim is only meaningful after play(true).
	 */
	private Sensor orientation;

	/** Starts the game as the menu's Play button does, with the loading task held back. */
	private MainGhost_Activity play(boolean withOrientationSensor) {
		if (withOrientationSensor) {
			// The sensor is added before the game is built, so the game can find it when it looks
			// for one during loading.
			orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
			shadowOf(sensors).addSensor(orientation);
		}
		// Installed before the game is built, so the game's loading task queues here instead of
		// running at once.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		FirstActivity menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
		menu.findViewById(R.id.playButton).performClick();
		// setup resumes the game with its loading still held, which is why the progress layout is
		// still visible until load runs.
		controller = Robolectric.buildActivity(MainGhost_Activity.class, shadowOf(menu).getNextStartedActivity()).setup();
		game = controller.get();
		return game;
	}

	private void load() {
		// Runs the held loading work, then idles the main looper so the main-thread steps that
		// follow it complete before the test goes on.
		loader.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Loads the game and takes over its countdown from the Timer thread, so each tick runs when a test says. */
	private TimerTask loadAndHoldCountdown() {
		play(true);
		load();
		Timer timer = ReflectionHelpers.getField(game, "timer");
		// Cancelling the Timer stops its thread from ticking. The task object stays usable, and
		// calling run on it by hand gives a countdown whose timing is fixed by the test.
		timer.cancel();
		return ReflectionHelpers.getField(game, "timerTask");
	}

	private static void tick(TimerTask countdown, int times) {
		for (int i = 0; i < times; i++) {
			countdown.run();
		}
	}

	@After
	public void leaveTheGame() {
		// Teardown skips a game that a test has already destroyed.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private View overlay() {
		// Loading adds this view as the third child of the content frame, after the camera preview
		// at index 0. Before loading there are only two children.
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(2);
	}

	private Bitmap frame() {
		View overlay = overlay();
		// Draws the overlay into an offscreen bitmap of the same size, so pixel checks see exactly
		// what the game paints.
		Bitmap frame = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(frame));
		return frame;
	}

	private Bitmap aim(int azimuth) {
		// The heading goes in as the first of the three orientation values and is sent to every
		// registered listener before the frame is drawn.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {azimuth, 0, 0}).build());
		return frame();
	}

	/** Touches the middle of the fire button where it is drawn, then draws the frame that fires. */
	private Bitmap fire() {
		// For example, on a 480-pixel-high overlay this touches y = 480 - 125 = 355.
		return touch(overlay().getHeight() - 65 - 60);
	}

	private Bitmap touch(int y) {
		View overlay = overlay();
		// x lies 70 px in from the right edge. Each touch is a single ACTION_DOWN, with no up
		// event after it.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, overlay.getWidth() - 10 - 60, y, 0));
		return frame();
	}

	private int colourOf(int drawable, int x, int y) {
		// The checks assume the frame draws each image at its own size, so a bitmap coordinate
		// lines up with the drawn pixel.
		return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(x, y);
	}

	/** The colour at the middle of the alien, where it stands now. */
	private int alienSpot(Bitmap frame) {
		return frame.getPixel(game.ghost_currentPosition + 30, frame.getHeight() / 2);
	}

	private static int counter(MainGhost_Activity game, String name) {
		// Reads a private Integer field by name and unboxes it into an int.
		return ReflectionHelpers.<Integer>getField(game, name);
	}

	private static boolean played(int sound) {
		// The pool is a static field of the sound handler, shared by every game in the process.
		// wasResourcePlayed reports whether a raw resource was ever played on it.
		SoundPool sounds = ReflectionHelpers.getStaticField(Sound_HandlerClass.class, "all_sounds");
		return shadowOf(sounds).wasResourcePlayed(sound);
	}

	private SharedPreferences settings() {
		return context.getSharedPreferences(Constants_Class.MUSIC_PREFERENCE, Context.MODE_PRIVATE);
	}

	@Test
	public void loadsBehindTheProgressLayoutThenRunsTheGame() throws Exception {
		play(true);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertEquals(View.VISIBLE, game.findViewById(R.id.progressLayout).getVisibility());
		// Before loading, the content frame holds only two children; loading adds the overlay as
		// the third.
		assertEquals(2, content.getChildCount());

		load();
		assertEquals(View.GONE, game.findViewById(R.id.progressLayout).getVisibility());
		assertEquals(3, content.getChildCount());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(sensors).hasListener(game, orientation));
		assertNotNull(ReflectionHelpers.getField(game, "timer"));

		SurfaceView preview = (SurfaceView) content.getChildAt(0);
		SurfaceHolder holder = preview.getHolder();
		// The fake surface never reports its own lifecycle, so each registered callback is driven
		// by hand, which is what starts the camera preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.OPAQUE, preview.getWidth(), preview.getHeight());
		}
		Camera camera = ReflectionHelpers.getField(preview, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		// The chosen preview size must be one that the camera itself lists as supported.
		assertTrue(camera.getParameters().getSupportedPreviewSizes().contains(camera.getParameters().getPreviewSize()));

		Sound_HandlerClass.playMovegun_sound();
		assertTrue(played(R.raw.move_gun));
	}

	@Test
	public void withoutAnOrientationSensorItSaysSoAndNeverCountsDown() {
		play(false);
		load();
		assertEquals("Sensor Not Found.", ShadowToast.getTextOfLatestToast());
		// Without the sensor a toast is shown and no Timer is created, so there is no countdown at
		// all.
		assertNull(ReflectionHelpers.getField(game, "timer"));
	}

	@Test
	public void aimShowsTheAlienInsideTheHeadingWindowAndStepsItAgainstTheTurn() {
		loadAndHoldCountdown();
		int target = game.targetHeading;
		int centre = overlay().getWidth() / 2;
		// The alien moves one fifteenth of the width per step: on a 480-px overlay, that is 32 px.
		int step = overlay().getWidth() / 15;
		int alien = colourOf(R.drawable.alien_1, 30, 30);

		// One degree short of the target the alien is not drawn, and its arrival sound has not
		// played.
		assertNotEquals(alien, alienSpot(aim(target - 1)));
		assertFalse(played(R.raw.ghost_comming_1));

		assertEquals(alien, alienSpot(aim(target)));
		assertEquals(centre, game.ghost_currentPosition);
		assertTrue(played(R.raw.ghost_comming_1));

		// Each event moves the alien one step against the change in heading, whatever the size of
		// the turn. Going from +1 to +90 is still only one more step, and turning back to +89
		// undoes one step.
		assertEquals(alien, alienSpot(aim(target + 1)));
		assertEquals(centre - step, game.ghost_currentPosition);
		assertEquals(alien, alienSpot(aim(target + 90)));
		assertEquals(centre - 2 * step, game.ghost_currentPosition);
		aim(target + 89);
		assertEquals(centre - step, game.ghost_currentPosition);

		// 91 degrees past the target lies outside the window. The alien is not drawn there, and
		// its position holds where it was.
		assertNotEquals(alien, alienSpot(aim(target + 91)));
		assertEquals(centre - step, game.ghost_currentPosition);

		// Near north the window runs on past 360, and turning on through north still steps left.
		game.targetHeading = 330;
		// Two aims bring the heading up through the window, so the move from 350 to 10 is read as
		// a 20-degree turn onward, not as 340 degrees back.
		aim(340);
		aim(350);
		int before = game.ghost_currentPosition;
		assertEquals(alien, alienSpot(aim(10)));
		assertEquals(before - step, game.ghost_currentPosition);
	}

	@Test
	public void fireKillsTheAlienInTheCrosshairAndScoresTheSecondsLeft() {
		TimerTask countdown = loadAndHoldCountdown();
		// Two ticks leave 8 seconds. The kill below scores them at ten points each, giving 80.
		tick(countdown, 2);
		int target = game.targetHeading;
		aim(target);
		// After aiming at the target and then one degree on, the alien stands one step left of
		// centre, and that is where it is hit.
		aim(target + 1);
		int hitAt = game.ghost_currentPosition;

		Bitmap frame = fire();
		assertTrue(played(R.raw.fire_voice));
		assertTrue(played(R.raw.ghost_death));
		// The killed-alien image is drawn at the spot of the hit, and the fire image appears at
		// the bottom centre.
		assertEquals(colourOf(R.drawable.alien_kill_image, 30, 30), frame.getPixel(hitAt + 5, frame.getHeight() / 2));
		assertEquals(colourOf(R.drawable.fire_2, 20, 100), frame.getPixel(frame.getWidth() / 2, frame.getHeight() - 30));
		assertEquals(80, counter(game, "score"));
		assertEquals(1, counter(game, "alienIndex"));
		// The kill moves on to the next alien, which starts again at the centre.
		assertEquals(frame.getWidth() / 2, game.ghost_currentPosition);

		// 80 is drawn in digit images from the right: 0, then 8.
		Bitmap scored = frame();
		// Digits are 24 px wide and counted from 10 px inside the right edge, so the 0 sits at
		// right - 48 and the 8 at right - 72.
		int right = scored.getWidth() - 10;
		assertEquals(colourOf(R.drawable.score_0, 1, 1), scored.getPixel(right - 2 * 24 + 1, 7));
		assertEquals(colourOf(R.drawable.score_8, 1, 1), scored.getPixel(right - 3 * 24 + 1, 7));
	}

	@Test
	public void fireHitsOnlyInTheAliensMiddleThird() {
		loadAndHoldCountdown();
		aim(game.targetHeading);
		// Each row gives the alien's x, the touch y and the expected number of kills. A 60-px
		// alien is hit only with its left edge between centre - 40 and centre - 20, which keeps
		// the crosshair in the alien's middle third.
		int centre = overlay().getWidth() / 2;
		// The button answers where it is drawn, 65 px above the bottom: its top row fires, the strip below does not.
		int bottom = overlay().getHeight() - 65;
		int middle = bottom - 60;
		int[][] shots = {{centre - 41, middle, 0}, {centre - 40, middle, 1}, {centre - 19, middle, 0}, {centre - 20, middle, 1},
				{centre - 30, bottom - 119, 1}, {centre - 30, bottom + 5, 0}};
		for (int[] shot : shots) {
			aim(game.targetHeading);
			// The alien's x is forced directly, so only the position and the touch decide whether
			// the shot hits.
			game.ghost_currentPosition = shot[0];
			int before = counter(game, "killCount");
			touch(shot[1]);
			assertEquals("alien at " + shot[0] + ", touch at " + shot[1], before + shot[2], counter(game, "killCount"));
		}
	}

	@Test
	public void effectsStaySilentWithTheMusicSettingOff() {
		settings().edit().putBoolean(Constants_Class.MUSIC_STATUS, false).commit();
		loadAndHoldCountdown();
		aim(game.targetHeading);
		aim(game.targetHeading + 1);
		fire();
		// The kill still counts even though every effect stays silent.
		assertEquals(1, counter(game, "killCount"));
		assertFalse(played(R.raw.ghost_comming_1));
		assertFalse(played(R.raw.fire_voice));
		assertFalse(played(R.raw.ghost_death));
	}

	@Test
	public void countdownCostsALifeAndBringsTheNextAlien() {
		TimerTask countdown = loadAndHoldCountdown();
		// Each run takes one second off, so the first run gives 9 and eight runs leave 2.
		for (int seconds = 9; seconds >= 2; seconds--) {
			countdown.run();
			assertEquals(seconds, game.seconds);
		}
		aim(game.targetHeading);
		aim(game.targetHeading + 1);
		assertEquals(0, counter(game, "lifeCounter"));

		// The tick from 2 to 1 costs a life for the alien still standing, vibrates for 200 ms and
		// brings the next alien in at the centre.
		countdown.run();
		assertEquals(1, game.seconds);
		assertEquals(1, counter(game, "lifeCounter"));
		assertEquals(1, counter(game, "alienIndex"));
		assertEquals(overlay().getWidth() / 2, game.ghost_currentPosition);
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());

		Bitmap frame = frame();
		int heart = colourOf(R.drawable.life_image, 12, 12);
		int width = frame.getWidth();
		// Hearts are drawn 24 px wide from the right edge at y 46. With one life lost, the two
		// rightmost slots hold hearts and the third does not.
		assertEquals(heart, frame.getPixel(width - 24 + 12, 46));
		assertEquals(heart, frame.getPixel(width - 48 + 12, 46));
		assertNotEquals(heart, frame.getPixel(width - 72 + 12, 46));

		// Index 7 is the last one: the next alien after it wraps back to 0.
		ReflectionHelpers.setField(game, "alienIndex", 7);
		tick(countdown, 9);
		assertEquals(0, counter(game, "alienIndex"));
	}

	@Test
	public void gameOverStoresABeatenBestAndRetryStartsAgain() {
		TimerTask countdown = loadAndHoldCountdown();
		// One tick leaves 9 seconds, so the kill scores 90.
		countdown.run();
		aim(game.targetHeading);
		aim(game.targetHeading + 1);
		fire();
		tick(countdown, 27);
		// Idling the main looper lets any posted UI work finish before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Over !", shadowOf(over).getTitle().toString());
		assertEquals("Ghost Killed : 1\nScore : 90\nHighest : 90", shadowOf(over).getMessage().toString());
		// The default of 0 means a score that was never stored would fail this check.
		assertEquals(90, settings().getInt(Constants_Class.HIGHEST_SCORE, 0));

		over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, counter(game, "lifeCounter"));
		assertEquals(0, counter(game, "score"));
		assertEquals(9, counter(game, "timerCounter"));
		assertNotNull(ReflectionHelpers.getField(game, "timer"));
		// Retry replaces both the Timer and its task, so the countdown held by this test no longer
		// drives the game.
		assertNotEquals(countdown, ReflectionHelpers.getField(game, "timerTask"));
	}

	@Test
	public void gameOverKeepsAnUnbeatenBestAndMenuClosesTheGame() {
		// A best of 1000 is above any score this test reaches, so game over must leave it
		// untouched.
		settings().edit().putInt(Constants_Class.HIGHEST_SCORE, 1000).commit();
		tick(loadAndHoldCountdown(), 27);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ghost Killed : 0\nScore : 0\nHighest : 1000", shadowOf(over).getMessage().toString());
		assertEquals(1000, settings().getInt(Constants_Class.HIGHEST_SCORE, 0));
		over.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button takes the player back to the menu by finishing the game.
		assertTrue(game.isFinishing());
	}

	@Test
	public void backClosesTheGameWithNoInterstitialLoaded() {
		play(true);
		load();
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void leavingStopsTheListenerAndCountdownAndDestroyingLetsTheWakeLockGo() {
		// The first game since the app started is left while it still loads.
		ReflectionHelpers.setStaticField(Sound_HandlerClass.class, "all_sounds", null);
		play(true);
		// This first game is torn down while its loading task is still held on the paused
		// executor.
		controller.pause().stop().destroy();

		play(true);
		load();
		// The lock is kept before pausing, because stop releases the listener and the Timer but
		// keeps the wake lock; only destroy releases it.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		controller.pause().stop();
		assertFalse(shadowOf(sensors).hasListener(game));
		assertNull(ReflectionHelpers.getField(game, "timer"));
		assertTrue(wakeLock.isHeld());
		controller.restart().resume();
		load();
		controller.pause().stop().destroy();
		assertFalse(wakeLock.isHeld());
	}
}
