/*
 * Drives the menu's secondary pages by tapping the drawn GameView at the button positions GameElem
 * exposes, a few pixels inside each button. Most tests start from launchWithSurface, so a frame
 * loop draws into the screen bitmap and waitForPixel can confirm a page was painted. Results are
 * read from view.viewID, GameElem's flags, GameView's volumes and the Robolectric shadows of
 * Sound's player and sound pool.
 */
package com.solvotro.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solvotro.rabbiten.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Jobs 10 to 14: help, options, about, the exit dialog and Back key, leaving and returning. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTestBase {

	/**
	 * Sends both halves of a Back key press to the activity, as a device would.
	 */
	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Reads the left gain of the most recent vegetable sound played through the sound pool.
	 */
	private float lastEffectGain() {
		List<ShadowSoundPool.Playback> played = shadowOf(Sound.soundPool)
				.getResourcePlaybacks(R.raw.vegetable);
		return played.get(played.size() - 1).leftVolume;
	}

	@Test
	public void helpPageAndBackToTheMenu() {
		launchWithSurface();
		GameElem ge = view.mGameElem;
		tap(ge.btnHelp_xy[0] + 10, ge.btnHelp_xy[1] + 10);
		assertEquals(GameElem.HELP_VIEW, view.viewID);
		// Waits for the help page's colour in the corner, which shows the loop drew the page and
		// did not only switch viewID.
		waitForPixel(5, 5, Color.rgb(0xe0, 0xe8, 0xf8));
		tap(ge.btnBack_xy[0] + 10, ge.btnBack_xy[1] + 10);
		assertEquals(GameElem.MENU_VIEW, view.viewID);
	}

	@Test
	public void optionBarsSetTheVolumesWhichBackSavesForTheNextStart() {
		launchWithSurface();
		GameElem ge = view.mGameElem;
		// Expected bar lengths scale with the loaded sound-bar bitmap's width, not a fixed pixel
		// count.
		int bar = view.mLoadImg.bmpSound.getWidth();
		// defaults: 70, and 70 % of the bar
		assertEquals(70, view.musicVol);
		assertEquals(70, view.soundVol);
		// Worked default: 70 of 100 fills (int)(bar * 0.7) pixels of the bar and sets the music
		// player's gain to 0.7.
		assertEquals((int) (bar * 0.7), ge.musicL);
		assertEquals(0.7f, shadowOf(Sound.bgPlayer).getLeftVolume(), 0.001f);

		tap(ge.btnOptions_xy[0] + 10, ge.btnOptions_xy[1] + 10);
		assertEquals(GameElem.OPTIONS_VIEW, view.viewID);
		// A press halfway along the music bar gives (bar/2)/bar * 100 = 50 and moves the bar's
		// right edge to the touch x. A move a quarter of the way along the sound bar gives 25.
		touch(MotionEvent.ACTION_DOWN, ge.music_xy[0] + bar / 2, ge.music_xy[1] + 5);
		assertEquals(50, view.musicVol);
		assertEquals(ge.music_xy[0] + bar / 2, ge.musicRectDes.right);
		assertEquals(0.5f, shadowOf(Sound.bgPlayer).getLeftVolume(), 0.001f);
		touch(MotionEvent.ACTION_MOVE, ge.sound_xy[0] + bar / 4, ge.sound_xy[1] + 5);
		assertEquals(25, view.soundVol);
		assertEquals(bar / 4, ge.soundL);
		tap(ge.btnBack_xy[0] + 10, ge.btnBack_xy[1] + 10);
		// By the time Back is tapped, the last vegetable sound has played at gain 0.25, which is
		// the new sound volume.
		assertEquals(0.25f, lastEffectGain(), 0.001f);

		// The Back key, stopGame and a fresh launch show the volumes were kept. The bars and the
		// sound button's x are rebuilt from 50 and 25, and music gain is 0.5 again.
		pressBack();
		stopGame();
		launchWithSurface();
		assertEquals(50, view.musicVol);
		assertEquals(25, view.soundVol);
		assertEquals(bar / 2, view.mGameElem.musicL);
		assertEquals(view.mGameElem.sound_xy[0] + bar / 4, view.mGameElem.btnSetSound_xy[0]);
		assertEquals(0.5f, shadowOf(Sound.bgPlayer).getLeftVolume(), 0.001f);
	}

	@Test
	public void aboutPanelOpensAndItsCloseBoxHidesIt() {
		launchWithSurface();
		GameElem ge = view.mGameElem;
		tap(ge.btnAbout_xy[0] + 10, ge.btnAbout_xy[1] + 10);
		assertTrue(ge.isShowAbout);
		waitForPixel(ge.about_xy[0] + 100, ge.about_xy[1] + 100, Color.rgb(0xff, 0xf8, 0xe0));
		// Taps just inside the about panel's bottom-right corner, where its close box is.
		tap(ge.about_xy[0] + view.mLoadImg.bmpAboutbg.getWidth() - 10,
				ge.about_xy[1] + view.mLoadImg.bmpAboutbg.getHeight() - 10);
		assertFalse(ge.isShowAbout);

		// hidden with the partner build in English
		MainActivity.SP = MainActivity.SP_THEAPPS;
		tap(ge.btnAbout_xy[0] + 10, ge.btnAbout_xy[1] + 10);
		assertFalse(ge.isShowAbout);
	}

	@Test
	public void exitDialogFromTheButtonOrBackKeyClosesOnYes() {
		MainActivity.SP = MainActivity.SP_NONE;
		// Built directly rather than through launch, so Back arrives while a splash still shows,
		// and there it must not finish the activity.
		controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		pressBack();
		assertFalse(activity.isFinishing());
		awaitGame();
		attachSurface();
		GameElem ge = view.mGameElem;
		tap(ge.btnExit_xy[0] + 10, ge.btnExit_xy[1] + 10);
		assertTrue(ge.isShowExit);
		tap(ge.btnNo_xy[0] + 10, ge.btnNo_xy[1] + 10);
		assertFalse(ge.isShowExit);

		// Back on the help page opens the exit dialog instead of leaving the page.
		tap(ge.btnHelp_xy[0] + 10, ge.btnHelp_xy[1] + 10);
		pressBack();
		assertTrue(ge.isShowExit);
		tap(ge.btnYes_xy[0] + 10, ge.btnYes_xy[1] + 10);
		// Runs queued main-thread work so the effect of Yes is in place before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The frame loop is stopped before the activity is torn down. After destroy the music must
		// be stopped and the sound map empty.
		stopGame();
		controller.pause().stop().destroy();
		assertFalse(Sound.bgPlayer.isPlaying());
		assertTrue(Sound.soundPoolMap.isEmpty());
	}

	@Test
	public void theDialogTakesAReleaseBeforeTheButtonBehindIt() {
		launchWithSurface();
		GameElem ge = view.mGameElem;
		ge.isShowExit = true;
		// the No box overlaps the Play button's corner
		tap(ge.btnNo_xy[0] + 1, ge.btnNo_xy[1] + 2);
		assertFalse(ge.isShowExit);
		assertEquals(GameElem.MENU_VIEW, view.viewID);
	}

	@Test
	public void leavingPausesTheRunAndReturningPlaysItsMusic() {
		// The accelerometer must exist before launch for MainActivity to listen to it while
		// resumed.
		addAccelerometer();
		launchWithSurface();
		assertTrue(shadowOf(sensorManager()).hasListener(activity));
		startRun();
		// Pausing the activity pauses the run and the music. Resuming plays the game music again,
		// and stopping unregisters the sensor listener.
		controller.pause();
		assertTrue(view.mGameElem.isGamePause);
		assertFalse(Sound.bgPlayer.isPlaying());
		controller.resume();
		assertTrue(Sound.bgPlayer.isPlaying());
		assertEquals(R.raw.game_bgmusic, Sound.gameBackgroundMusic);
		controller.pause().stop();
		assertFalse(shadowOf(sensorManager()).hasListener(activity));
	}
}
