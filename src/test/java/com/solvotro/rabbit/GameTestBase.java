package com.solvotro.rabbit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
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

	@Before
	public void setUpStatics() {
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity.SP = MainActivity.SP_THEAPPS;
		MainActivity.lan = MainActivity.LAN_EN;
		FallObject.isDouble = false;
	}

	@After
	public void stopGame() {
		if (view != null) {
			if (view.hcThread != null)
				view.surfaceDestroyed(view.holder);
			view.timer.cancel();
		}
	}

	/** Launches the activity and waits through the splashes to the game layout. */
	MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitFor(() -> activity.findViewById(com.solvotro.rabbiten.R.id.gameview) != null);
		view = activity.findViewById(com.solvotro.rabbiten.R.id.gameview);
		return activity;
	}

	/** Launches, then starts the frame loop on a bitmap-backed surface. */
	void launchWithSurface() {
		MainActivity.SP = MainActivity.SP_NONE;
		launch();
		final Canvas canvas = new Canvas(Bitmap.createBitmap(MainActivity.screenWidth,
				MainActivity.screenHeight, Bitmap.Config.ARGB_8888));
		view.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		};
		view.surfaceCreated(view.holder);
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
