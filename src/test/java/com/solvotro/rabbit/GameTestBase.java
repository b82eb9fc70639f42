package com.solvotro.rabbit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for the game's tests: launches MainActivity, waits out its real-time
 * timers, gives GameView a surface whose canvas draws on a bitmap, and touches the view.
 */
public abstract class GameTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	GameView view;
	Bitmap screen;

	@Before
	public void setUpStatics() {
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity.SP = MainActivity.SP_THEAPPS;
		MainActivity.lan = MainActivity.LAN_EN;
	}

	@After
	public void stopGame() {
		// touched only after a launch: FallObject picks its columns from the screen width
		FallObject.isDouble = false;
		if (view != null) {
			if (view.hcThread != null)
				view.surfaceDestroyed(view.holder);
			view.timer.cancel();
		}
	}

	/** Gives the device an accelerometer, which MainActivity listens to while resumed. */
	static Sensor addAccelerometer() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager()).addSensor(accelerometer);
		return accelerometer;
	}

	static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Launches the activity and waits through the splashes to the game layout. */
	void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		awaitGame();
	}

	void awaitGame() {
		waitFor(() -> activity.findViewById(com.solvotro.rabbiten.R.id.gameview) != null);
		view = activity.findViewById(com.solvotro.rabbiten.R.id.gameview);
	}

	/** Launches without the first splash, then gives the game its surface. */
	void launchWithSurface() {
		MainActivity.SP = MainActivity.SP_NONE;
		launch();
		attachSurface();
	}

	/** Starts the frame loop on a bitmap-backed surface. */
	void attachSurface() {
		screen = Bitmap.createBitmap(MainActivity.screenWidth, MainActivity.screenHeight,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(screen);
		view.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		};
		view.surfaceCreated(view.holder);
	}

	/** Waits until the frame loop has drawn this colour at a screen position. */
	void waitForPixel(float x, float y, int colour) {
		try {
			waitFor(() -> screen.getPixel((int) x, (int) y) == colour);
		} catch (AssertionError e) {
			throw new AssertionError("pixel " + Integer.toHexString(screen.getPixel((int) x, (int) y)));
		}
	}

	/** Taps Play on the menu, then the help picture, and waits for the run's first steps. */
	void startRun() {
		tap(view.mGameElem.btnPlay_xy[0] + 10, view.mGameElem.btnPlay_xy[1] + 10);
		tap(sx(400), sy(240));
		waitFor(() -> view.mGameElem.propsScore > 0);
	}

	/** Drops an item of this type onto the rabbit, where the frame loop's next step finds it. */
	FallObject dropOnRabbit(int type) {
		FallObject fo = new FallObject(type);
		float[] circle = view.mRabbit.getCircleParam();
		fo.setY(circle[1] - fo.getCircleParam()[1] + fo.getY() - fo.speed);
		fo.getCircleParam()[0] = circle[0];
		view.foList.add(fo);
		return fo;
	}

	/** Polls the condition, running the main looper between tries, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Scales a design x of the 854x480 screen to the real one. */
	static float sx(float x) {
		return x * MainActivity.screenWidth / 854f;
	}

	static float sy(float y) {
		return y * MainActivity.screenHeight / 480f;
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap: down, then up, at a screen position. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
