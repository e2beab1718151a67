/*
 * Runs the app's start-up path under the test runner and saves pictures of it. It sets up an
 * orientation sensor, gives media sources a known duration and holds AsyncTasks on a paused
 * executor, so the game's loading runs only when called for. Both screens are built from the
 * intents that started them, with the game picture taken while it aims at its target heading.
 */
package com.talviTec.aliensinhouse.free.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * The app's start in its host here, Robolectric (not a test): a device with an orientation sensor
 * launches the manifest's launcher activity, presses Play, turns to the alien, and writes both
 * screens to target/menu.png and target/game.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PausedExecutorService loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);

		Activity menu = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		snapshot(menu, "menu.png");

		menu.findViewById(R.id.playButton).performClick();
		MainGhost_Activity game = (MainGhost_Activity) launch(shadowOf(menu).getNextStartedActivity());
		// The game's loading runs only here. Idling the main looper then finishes the main-thread
		// steps before the aim.
		loader.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// A heading equal to the target puts the alien in the picture.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] {game.targetHeading, 0, 0}).build());
		snapshot(game, "game.png");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class is looked up by the name in the intent's component. asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void snapshot(Activity activity, String name) throws IOException {
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative, so the file lands under target in the working directory. Opening
		// the stream fails if that directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/" + name);
	}
}
