/*
 * Runs a point-and-shoot game over a live camera preview. The orientation sensor's heading decides
 * whether an alien shows and where it slides, and a tap on the fire button kills it when the
 * centre sight lies on it. onStart shows the camera surface and a loading overlay. A background
 * task loads bitmaps and sounds, then adds the drawing overlay, registers the sensor and starts a
 * 1.5 second timer. Sensor readings redraw the overlay, whose onDraw shares game state with the
 * timer thread. After three lost lives the timer posts to a Handler on the UI thread, which shows
 * the game-over dialog.
 */
package com.talviTec.aliensinhouse.free.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainGhost_Activity extends Activity implements SensorEventListener {

	private SensorManager sensorManager;
	/**
	 * Set in onPostExecute; onSensorChanged and the fire touch call invalidate through it, so
	 * sensor events must not arrive before it is assigned.
	 */
	private static Augumenting_theViews augmentedScreen;
	private Sensor sensor;
	private PowerManager.WakeLock wakeLock;
	private LayoutInflater inflator;
	private View progressbarLayout;
	private RelativeLayout relativeLayout;
	private Vibrator vibrator;
	private SharedPreferences sharePreferences;
	public static final float RADIUS_VALUE = 48.0f;
	/**
	 * Left edge of the alien image in pixels; it starts at half the display width, is reset there,
	 * and moves by one fifteenth of the view width per heading change.
	 */
	int ghost_currentPosition;
	/**
	 * Count shown by the radar marker and used as the kill multiplier; the timer sets it from
	 * timerCounter, so it runs from 9 down to 1, and it is 0 before the first tick. It also
	 * indexes pointBitmap, whose ten images cover 0 to 9.
	 */
	long seconds;
	private int screeDisplayWidth;
	private Point_class pointClass_object;
	/**
	 * Which of the eight alien images is current; 8 means none is drawn or hit-tested until the
	 * timer wraps it back to 0.
	 */
	private int alienIndex = 0;
	private int killCount = 0;
	/**
	 * Heading at the last redraw inside the alien window; 0 means unset, which cannot clash with a
	 * real value because those are never below 45.
	 */
	private int lastHeading = 0;
	private Handler dialogHandler = null;
	/**
	 * Ticks left for the current alien, reset to 9 on a kill, on a lost life and on Retry.
	 */
	private int timerCounter = 9;
	/**
	 * Lives lost so far; three life icons minus this many are drawn, and 3 ends the game.
	 */
	private int lifeCounter = 0;
	private int score = 0;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private Bitmap ghostBitmap[] = new Bitmap[9], killBitmap;
	private Bitmap[] pointBitmap = new Bitmap[10];
	private Bitmap[] fireBitmap = new Bitmap[2];
	private Bitmap[] scoreDigitBitmap = new Bitmap[10];
	/**
	 * Compass heading, 45 to 360 degrees, at which the current alien's window starts; it is chosen
	 * again on each kill, each lost life and each wrap of alienIndex.
	 */
	int targetHeading;
	private PublisherInterstitialAd interstitialAd;
	/**
	 * Lets the back button show the ad only between onResume and onPause.
	 */
	private boolean interstitial_condition = true;
	private ScreenSurface wholeCameraView;

	/**
	 * Message code the timer thread posts so the dialog is built on the UI thread.
	 */
	private static final int beingKilledDialog = 0;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager powermanager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		wakeLock = powermanager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
		// Each start acquires it again and one release at destroy must let it go.
		wakeLock.setReferenceCounted(false);
		WindowManager w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
		Display d = w.getDefaultDisplay();
		// Pixel width of the display at creation, used later to put the alien back in the middle.
		screeDisplayWidth = d.getWidth();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The ad starts loading here; onBackPressed shows it only once isLoaded reports true.
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start rebuilds the screen: the alien is centred, a new camera surface becomes the
		// content, and the progress overlay sits on top until loading ends.
		ghost_currentPosition = screeDisplayWidth / 2;
		wholeCameraView = new ScreenSurface(getApplicationContext());
		setContentView(wholeCameraView);
		inflator = getLayoutInflater();
		progressbarLayout = inflator.inflate(R.layout.progressbar, null);
		relativeLayout = progressbarLayout.findViewById(R.id.progressLayout);
		addContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor gives azimuth, pitch and roll in degrees, and only the azimuth
		// drives the game. It may be null on devices without the sensor, which onPostExecute
		// reports with a toast.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// Created on the UI thread, so messages the timer thread sends through sendMessage are
		// handled there.
		dialogHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case beingKilledDialog:
					displayDialog();
					break;
				}
			}
		};
		new InitializeAll_inBackground().execute();

	}

	@Override
	public void onBackPressed() {
		// The ad is shown only when the activity is resumed and the ad has loaded; back then goes
		// on to finish as usual.
		if (interstitial_condition) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
		super.onBackPressed();
	}

	
	@Override
	protected void onPause() {
		interstitial_condition = false;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		interstitial_condition = true;
	}

	public void onStop() {
		super.onStop();
		// Sensor listening and the timer are only started when a sensor exists, so both are torn
		// down under the same check; sounds are paused either way.
		if (sensor != null) {
			sensorManager.unregisterListener(this);
			stopTimer();
		}
		Sound_HandlerClass.pausesounds();
	}

	public void onDestroy() {
		super.onDestroy();
		wakeLock.release(); 
		if (sensor != null) {
			sensorManager.unregisterListener(this);
			stopTimer();
		}
		Sound_HandlerClass.pausesounds();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/*
	 * background task for initialization of all variables and objects and all
	 * other non-class component
	 */
	public class InitializeAll_inBackground extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// getting all ghost drawable image
			for (int gImage_index = 1; gImage_index < 9; gImage_index++) {
				String gImageName = "alien_" + gImage_index;
				int gImageID = getResources().getIdentifier(gImageName, "drawable", getPackageName());
				BitmapDrawable bdrawable = (BitmapDrawable) getResources().getDrawable(gImageID);
				ghostBitmap[gImage_index - 1] = bdrawable.getBitmap();
			}

			// getting all point drawable image
			for (int pImage_index = 0; pImage_index < 10; pImage_index++) {
				String pImageName = "point_" + pImage_index;
				int pImageID = getResources().getIdentifier(pImageName, "drawable", getPackageName());
				BitmapDrawable bdrawable = (BitmapDrawable) getResources().getDrawable(pImageID);
				pointBitmap[pImage_index] = bdrawable.getBitmap();
			}

			// getting all fire animation drawable image
			for (int fire_index = 1; fire_index <= 2; fire_index++) {
				String fireImageName = "fire_" + fire_index;
				int FireImage_ID = getResources().getIdentifier(fireImageName, "drawable", getPackageName());
				BitmapDrawable bdrawable = (BitmapDrawable) getResources().getDrawable(FireImage_ID);
				fireBitmap[fire_index - 1] = bdrawable.getBitmap();

			}

			// getting all digits (0-9) drawable image
			for (int nuImage_index = 0; nuImage_index <= 9; nuImage_index++) {
				String nuImage_name = "score_" + nuImage_index;
				int nuImage_ID = getResources().getIdentifier(nuImage_name, "drawable", getPackageName());
				BitmapDrawable bdrawable = (BitmapDrawable) getResources().getDrawable(nuImage_ID);
				scoreDigitBitmap[nuImage_index] = bdrawable.getBitmap();
			}

			killBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alien_kill_image);
			// The kill image is scaled to the first alien's size so it covers the alien at the
			// same spot.
			killBitmap = Bitmap.createScaledBitmap(killBitmap, ghostBitmap[0].getWidth(), ghostBitmap[0].getHeight(), false);
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			Sound_HandlerClass.loadingSounds(MainGhost_Activity.this);
			int minimum_number = 45;
			Random randomNumber = new Random();
			// nextInt(316) gives 0 to 315, so the first target heading is 45 to 360.
			targetHeading = minimum_number + randomNumber.nextInt(316);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after loading; the overlay only exists from here, so the
			// sensor, whose events call invalidate on it, is registered after the overlay is
			// added.
			relativeLayout.setVisibility(View.GONE);
			augmentedScreen = new Augumenting_theViews(MainGhost_Activity.this);
			MainGhost_Activity.this.addContentView(augmentedScreen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			wakeLock.acquire();
			sensorManager.registerListener(MainGhost_Activity.this, sensor, SensorManager.SENSOR_DELAY_UI);
			// Without a sensor no timer runs, so the countdown, lives and alien changes never
			// advance.
			if (sensor != null) {
				timeStarter();
			} else {
				Toast.makeText(MainGhost_Activity.this, "Sensor Not Found.", Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float[] values = event.values;
			// A new Point_class per reading replaces the shared one; onDraw reads only its
			// x_value, the azimuth.
			pointClass_object = new Point_class();
			pointClass_object.x_value = (int) values[0];
			pointClass_object.y_value = (int) values[1];
			pointClass_object.z_value = (int) values[2];
			augmentedScreen.invalidate();
		}

	}

	class Augumenting_theViews extends View {
		private Bitmap circle_bitmap, fir_bitmap, sight_bitmap, life_bitmap;
		private Boolean fire = false;
		private int screen_Height, screen_Width;
		final Handler musicHandler = new Handler();
		Paint paint;

		// Initializing
		public Augumenting_theViews(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			sharePreferences = getSharedPreferences(Constants_Class.MUSIC_PREFERENCE, Context.MODE_PRIVATE);
			paint = new Paint();
			paint.setTextSize(45);
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);

		}

		// Main View Drawing Area
		@SuppressLint("DrawAllocation")
		@Override
		public void onDraw(Canvas canvas) {

			try {
				canvas.drawColor(Color.TRANSPARENT);

				// Draw Redar
				circle_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.redar_image);

				Matrix transformMatrix = new Matrix();

				transformMatrix.setTranslate(1, 1);
				// The radar turns with the azimuth around its own centre. Until the first reading
				// pointClass_object is null, so the exception is caught and nothing after the
				// background is drawn.
				transformMatrix.preRotate(pointClass_object.x_value, circle_bitmap.getWidth() / 2, circle_bitmap.getHeight() / 2);

				canvas.drawBitmap(circle_bitmap, transformMatrix, null);

				// Draw Point
				Matrix pointMatrix = new Matrix();
				// Places the bottom centre of the point image at the radar centre. That point is
				// the rotation pivot, so the marker points along targetHeading.
				pointMatrix.setTranslate(circle_bitmap.getWidth() / 2 - pointBitmap[(int) seconds].getWidth() / 2, circle_bitmap.getHeight() / 2 - pointBitmap[(int) seconds].getHeight());
				// The marker image is chosen by seconds, so it changes as the countdown runs.
				pointMatrix.preRotate(targetHeading, pointBitmap[(int) seconds].getWidth() / 2, pointBitmap[(int) seconds].getHeight());
				canvas.drawBitmap(pointBitmap[(int) seconds], pointMatrix, null);

				// Example: a 1080 pixel wide view moves the alien 72 pixels per heading change.
				final int Step_value_for_alien_moving = (getWidth()) / 15;

				screen_Height = this.getHeight();
				screen_Width = this.getWidth();

				/*
				 * while the heading is within 90 degrees past targetHeading, show the alien and
				 * move it opposite to the device's turning.
				 */
				// The heading counted on from targetHeading, so the window runs on past 360.
				int heading = targetHeading + ((int) pointClass_object.x_value - targetHeading + 360) % 360;
				if (alienIndex < 8) {
					if (heading <= (targetHeading + 90)) {
						// The first redraw in the window only records the heading. Later ones step
						// the alien right when the heading falls and left when it rises, one step
						// per redraw whatever the size of the change.
						if (lastHeading == 0) {
							lastHeading = heading;
						} else if (lastHeading > heading) {
							ghost_currentPosition = ghost_currentPosition + Step_value_for_alien_moving;
							lastHeading = heading;
						} else if (lastHeading < heading) {
							ghost_currentPosition = ghost_currentPosition - Step_value_for_alien_moving;
							lastHeading = heading;
						}
						canvas.drawBitmap(ghostBitmap[alienIndex], ghost_currentPosition, (screen_Height / 2) - ghostBitmap[alienIndex].getHeight() / 2, null);
						if (sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)) {
							// Called on every redraw while the alien is in view, with the alien's
							// index.
							startSound(alienIndex);
						}
					}
				}
				fir_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fire_button);
				// The button sits 10 pixels from the right and 65 from the bottom; onTouchEvent
				// tests the same rectangle.
				canvas.drawBitmap(fir_bitmap, screen_Width - fir_bitmap.getWidth() - 10, screen_Height - fir_bitmap.getHeight() - 65, null);

				sight_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.firing_point);

				canvas.drawBitmap(sight_bitmap, (screen_Width / 2) - sight_bitmap.getWidth() / 2, (screen_Height / 2) - sight_bitmap.getHeight() / 2, null);

				// loop for displaying fire animation and killing ghost
				for (int kill_index = 0; kill_index < 2; kill_index++) {
					// Draw Fire
					if (fire) {
						final Bitmap fireBitmapScaled = Bitmap.createScaledBitmap(fireBitmap[kill_index], fireBitmap[kill_index].getWidth() / 2, screen_Height / 2, false);
						canvas.drawBitmap(fireBitmapScaled, (screen_Width / 2) - (fireBitmapScaled.getWidth() / 2), screen_Height - fireBitmapScaled.getHeight() - 20, null);
						if (kill_index == 0 && alienIndex < 8) {
							// A hit needs the screen centre within the middle third of the alien.
							// For a 1080 pixel view and a 300 pixel alien, its left edge must lie
							// between 340 and 440.
							if (ghost_currentPosition + ghostBitmap[alienIndex].getWidth() / 3 <= (screen_Width / 2)) {
								if (ghost_currentPosition + ((ghostBitmap[alienIndex].getWidth() / 3) * 2) >= (screen_Width / 2)) {
									alienIndex++;
									killCount++;
									// Faster kills score more: a kill at seconds 7 adds 70.
									score = (int) (score + 10 * seconds);
									timerCounter = 9;
									canvas.drawBitmap(killBitmap, ghost_currentPosition, (screen_Height / 2) - killBitmap.getHeight() / 2, null);
									if (sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)) {// playing kill effect sound
										// alienIndex was already incremented, so the sound gets
										// the index after the kill.
										playKill(alienIndex);
									}
									// The next alien gets a new heading and starts centred, and
									// the cleared lastHeading makes its first redraw only record
									// the heading.
									int minimumNumber = 45;
									Random randomNumber = new Random();
									targetHeading = minimumNumber + randomNumber.nextInt(316);
									ghost_currentPosition = (screeDisplayWidth / 2);
									lastHeading = 0;
								}
							}
						}
						if (kill_index == 1) {
							fire = false;
						}
					}
				}

				if(score>0){
				int n = score, n1;
				int digit_index = 0;
				// Digits come out least significant first, each one digit width further left. For
				// 70, the 0 is drawn at the width minus two digit widths minus 10, then the 7 one
				// width left of it.
				while (n > 0) {
					n1 = n % 10;
					n = n / 10;
					digit_index++;
					canvas.drawBitmap(scoreDigitBitmap[n1], screen_Width - (scoreDigitBitmap[n1].getWidth() * (digit_index + 1)) - 10, (scoreDigitBitmap[n1].getHeight() / 2) - 10, null);

				}
				}
				else
				{
					// A zero score shows as three zero digits.
					for (int scoreIndex = 0; scoreIndex < 3; scoreIndex++)
					canvas.drawBitmap(scoreDigitBitmap[0], screen_Width - (scoreDigitBitmap[0].getWidth() * (scoreIndex + 1)) - 10, (scoreDigitBitmap[0].getHeight() / 2) - 10, null);
				}
				
				// The icons stand right-aligned on a row below the score digits.
				for (int life_index = 0; life_index < (3 - lifeCounter); life_index++) {
					life_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.life_image);
					canvas.drawBitmap(life_bitmap, screen_Width - (life_bitmap.getWidth() * (life_index + 1)), (life_bitmap.getHeight() / 2) + scoreDigitBitmap[0].getHeight() - 10, null);
				}
			} catch (Exception ghostException) {
				ghostException.printStackTrace();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent touchEvent) {
			// Returns true for every event so the view keeps receiving the gesture's later events.
			super.onTouchEvent(touchEvent);

			switch (touchEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// fir_bitmap and the screen size are set in onDraw; a touch before the first draw
				// throws on the null bitmap, and the empty catch ignores it.
				try {
					float X_directionPressed = touchEvent.getX(0);
					float Y_directionPressed = touchEvent.getY(0);

					/*
					 * fire when the touch falls on the fire button
					 */

					if (X_directionPressed >= (screen_Width - 10) - fir_bitmap.getWidth() && Y_directionPressed >= ((screen_Height - 65) - fir_bitmap.getHeight())) {
						if (X_directionPressed <= screen_Width - 10) {
							if (Y_directionPressed <= screen_Height - 65) {
								// The flag is read and cleared by the next onDraw, which
								// invalidate requests.
								fire = true;
								if (sharePreferences.getBoolean(Constants_Class.MUSIC_STATUS, true)) { // playing fire
																										// effect
																										// sound
									startFire(alienIndex);
								}
								augmentedScreen.invalidate();
							}
						}
					}
				} catch (Exception fireException) {

				}
				break;
			}
			return true;
		}
	}

	public synchronized void startSound(int soundIndex) {
		Sound_HandlerClass.playsounds(soundIndex);
	}

	public synchronized void startFire(int fire_Index) {
		Sound_HandlerClass.playFireSound(fire_Index);
	}

	public synchronized void playKill(int fire_Index) {
		Sound_HandlerClass.playExplodingSound(fire_Index);
	}

	private void timeStarter() {
		try {
			// A cancelled Timer or TimerTask cannot be scheduled again, which is why stopTimer
			// nulls both and this creates new ones.
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask == null) {
				timerTask = new TimerTask() {

					@Override
					public void run() {

						// seconds takes the value before the decrement, so ticks give 9, 8 … 1.
						// When timerCounter reaches 0 after seconds 1, a life is lost, so each
						// alien gets nine ticks, 13.5 seconds.
						seconds = timerCounter--;
						if (lifeCounter < 3) {
							if (timerCounter == 0) {
								// A lost life skips the current alien, vibrates for 200 ms, and
								// sets up a new heading and position.
								lifeCounter++;
								timerCounter = 9;
								int min = 45;
								Random r = new Random();
								targetHeading = min + r.nextInt(316);
								ghost_currentPosition = (screeDisplayWidth / 2);
								alienIndex++;
								vibrator.vibrate(200);
								lastHeading = 0;
							}
						}
						// Also reached on the same tick the third life is lost. It publishes the
						// score in Constants_Class.GAMES_SCOR, stores the best only when beaten,
						// and posts the dialog because this runs on the timer thread.
						if (lifeCounter >= 3) {
							stopTimer();
							Constants_Class.GAMES_SCOR=score;
							if (sharePreferences.getInt(Constants_Class.HIGHEST_SCORE, 0) < score) {
								SharedPreferences.Editor editor = sharePreferences.edit();
								editor.putInt(Constants_Class.HIGHEST_SCORE, score);
								editor.commit();
							}
							sendMessage(beingKilledDialog);
						}
						// After the eighth alien the sequence starts again from the first.
						if (alienIndex >= 8) {
							alienIndex = 0;
							int min = 45;
							Random r = new Random();
							targetHeading = min + r.nextInt(316);
							ghost_currentPosition = (screeDisplayWidth / 2);
						}

						try {
							Thread.sleep(0);
						} catch (InterruptedException exception) {

						}
					}
				};
			}
			if (timer != null && timerTask != null) {
				// The first tick comes 1.5 seconds after start, then one every 1.5 seconds.
				timer.schedule(timerTask, 1500, 1500);
			}
		} catch (Exception exception) {
		}
	}

	private void stopTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public void sendMessage(int m) {
		if (dialogHandler != null) {
			// Obtains a Message aimed at the handler; nothing is sent before onStart has created
			// it.
			Message message = Message.obtain(dialogHandler, m);
			dialogHandler.sendMessage(message);
		}
	}

	/**
	 * One orientation reading; x_value, y_value and z_value take the event's three values cut to
	 * whole degrees.
	 */
	class Point_class {
		@Override
		public String toString() {
			return x_value + ", " + y_value;
		}

		float x_value, y_value, z_value;
		public float dx;
		public float dy;

	}

	class ScreenSurface extends SurfaceView implements SurfaceHolder.Callback {

		SurfaceHolder s_holder;
		Camera camera;

		/**
		 * Registers itself for surface callbacks, so the camera is opened when the surface exists
		 * and released when it goes.
		 */
		ScreenSurface(Context context) {
			super(context);
			try {
				s_holder = getHolder();
				s_holder.addCallback(this);
				s_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			} catch (Exception cameraFetch) {
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// A camera left from an earlier surface is stopped and released first, because the
				// camera has to be released before it can be opened again.
				if (camera != null) {
					try {
						camera.stopPreview();
					} catch (Exception e) {

					}
					try {
						camera.release();
					} catch (Exception e) {

					}
					camera = null;
				}
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
			} catch (Exception exception) {

				// On any failure the camera is released and left null; surfaceChanged then fails
				// on it, and its catch leaves the preview off.
				try {
					if (camera != null) {
						try {
							camera.stopPreview();
						} catch (Exception e) {

						}
						try {
							camera.release();
						} catch (Exception e) {

						}
						camera = null;
					}
				} catch (Exception g) {
				}
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			try {
				if (camera != null) {
					try {
						camera.stopPreview();
					} catch (Exception e) {

					}
					try {
						camera.release();
					} catch (Exception e) {

					}
					camera = null;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			try {
				// Runs after surfaceCreated with the surface size; the preview starts here, only
				// after the size and orientation are set.
				Camera.Parameters parameters = camera.getParameters();
				final float aspect = (float) w / h;

				int best_width = 0, best_height = 0;

				// The supported preview size nearest the surface's aspect.
				float best_difference = Float.MAX_VALUE;
				for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
					// Example: for a 1920 by 1080 surface (aspect about 1.78), a 1280 by 720 size
					// (difference 0) beats 640 by 480 (about 0.44); on a tie the size listed first
					// stays.
					float difference = Math.abs((float) size.width / size.height - aspect);
					if (difference < best_difference) {
						best_difference = difference;
						best_width = size.width;
						best_height = size.height;
					}
				}

				// Both stay zero only when the list has no sizes, so a fixed 480 by 320 is used.
				if (best_width == 0 || best_height == 0) {
					best_width = 480;
					best_height = 320;
				}

				try {
					parameters.setPreviewSize(best_width, best_height);
					switch (getWindowManager().getDefaultDisplay().getRotation()) {
					case Surface.ROTATION_0:
						// The camera's sensor image is landscape. Upright portrait needs a 90
						// degree turn, and each further quarter turn of the display takes 90 off.
						camera.setDisplayOrientation(90);
						break;
					case Surface.ROTATION_90:
						camera.setDisplayOrientation(0);
						break;
					case Surface.ROTATION_270:
						camera.setDisplayOrientation(180);
						break;
					case Surface.ROTATION_180:
						camera.setDisplayOrientation(270);
						break;
					}
				} catch (Exception ex) {
					// If this block throws, the preview size falls back to 480 by 320.
					parameters.setPreviewSize(480, 320);
				}
				camera.setParameters(parameters);
				camera.startPreview();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}

	protected void displayDialog() {
		// Runs on the UI thread from dialogHandler; the best score read here already includes this
		// game's if it was higher.
		int hightestScore=sharePreferences.getInt(Constants_Class.HIGHEST_SCORE, 0);
		AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
		mbuilder.setTitle("Game Over !");
		mbuilder.setMessage("Ghost Killed : " + killCount + "\nScore : " + score+"\nHighest : "+hightestScore);
		// Not cancelable, so the player must choose Retry or Menu.
		mbuilder.setCancelable(false);
		mbuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// Retry clears the counters and restarts the timer; stopTimer left it null, so
				// timeStarter builds a new one.
				alienIndex = 0;
				killCount=0;
				lifeCounter = 0;
				score = 0;
				timerCounter = 9;
				ghost_currentPosition = (screeDisplayWidth / 2);
				timeStarter();
			}
		});
		mbuilder.setNegativeButton("Menu", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Menu ends this activity.
				finish();
			}
		});
		AlertDialog alert = mbuilder.create();
		alert.show();
	}
}
