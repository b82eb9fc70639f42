/*
 * Plays the game end to end through the real frame loop: each test launches with a bitmap surface,
 * then taps drawn buttons or sends accelerometer events. It then waits, with waitFor or
 * waitForPixel, for the loop thread to act. dropOnRabbit places items so a catch or hit happens on
 * the next frame and not by chance, and loseLastLife ends a run the same way. Tests that need the
 * score table full write it through SaveData before launch.
 */
package com.solvotro.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solvotro.rabbiten.R;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

/** Jobs 2 to 9: the menu, a run and what ends it, driven as a player drives them. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameTestBase {

	/** Ends the run: the last life goes to a fireball that lands on the rabbit. */
	private void loseLastLife() {
		// With one life left, the fireball's hit ends the run. waitFor gives the loop thread time
		// to reach the collision.
		view.mRabbit.setLifeValue(1);
		dropOnRabbit(FallObject.FIREBALL);
		waitFor(() -> view.mGameElem.isGameOver);
	}

	/** A full table that no short run ranks in: p0 100000 up to p9 1000000. */
	private void fillTable() {
		// Ten entries make the table full: i = 0 gives p0 100000 and i = 9 gives p9 1000000.
		Map<String, Integer> table = new TreeMap<String, Integer>();
		for (int i = 0; i < 10; i++)
			table.put("p" + i, (i + 1) * 100000);
		new SaveData(RuntimeEnvironment.getApplication()).writeData(table);
	}

	@Test
	public void menuButtonsShowTheirPressedFrameAndActOnRelease() {
		launchWithSurface();
		GameElem ge = view.mGameElem;
		waitForPixel(5, 5, Color.rgb(0xc8, 0xe6, 0xa0));
		// Four presses with no release each mark one button as pressed, so the four indices add to
		// 4. One release brings the sum to 0 and acts only on Play, the button under it.
		touch(MotionEvent.ACTION_DOWN, ge.btnPlay_xy[0] + 10, ge.btnPlay_xy[1] + 10);
		touch(MotionEvent.ACTION_DOWN, ge.btnhs_xy[0] + 10, ge.btnhs_xy[1] + 10);
		touch(MotionEvent.ACTION_DOWN, ge.btnHelp_xy[0] + 10, ge.btnHelp_xy[1] + 10);
		touch(MotionEvent.ACTION_DOWN, ge.btnOptions_xy[0] + 10, ge.btnOptions_xy[1] + 10);
		assertEquals(4, ge.btnPlay_index + ge.btnHs_index + ge.btnHelp_index + ge.btnOptions_index);
		// the pressed frame is the second one in the strip
		waitForPixel(ge.btnPlay_xy[0] + 3, ge.btnPlay_xy[1] + 22, Color.rgb(0xf0, 0xa0, 0x20));
		touch(MotionEvent.ACTION_UP, ge.btnPlay_xy[0] + 10, ge.btnPlay_xy[1] + 10);
		assertEquals(0, ge.btnPlay_index + ge.btnHs_index + ge.btnHelp_index + ge.btnOptions_index);
		assertEquals(GameElem.GAME_VIEW, view.viewID);
	}

	@Test
	public void playShowsTheHelpPictureAndATapStartsARun() {
		launchWithSurface();
		GameElem ge = view.mGameElem;
		// Play shows the help picture while the run is still marked over. The score is set to 777
		// so that the tap starting the run can be seen to reset it.
		tap(ge.btnPlay_xy[0] + 10, ge.btnPlay_xy[1] + 10);
		waitForPixel(5, 5, Color.rgb(0xd8, 0xf0, 0xd0));
		assertTrue(ge.isGameOver);
		ge.propsScore = 777;
		tap(sx(400), sy(240));
		assertFalse(ge.isGameOver);
		assertEquals(3, view.mRabbit.getLifeValue());
		// The check is below 777, not zero, because the running loop adds score after the reset.
		assertTrue(ge.propsScore < 777);
		assertEquals(R.raw.game_bgmusic, Sound.gameBackgroundMusic);
		assertTrue(Sound.bgPlayer.isPlaying());
		waitFor(() -> !view.foList.isEmpty());
		// HUD: the third heart and the pause button
		waitForPixel(ge.health_xy[0] + 2 * 29 + 12, ge.health_xy[1] + 12, Color.rgb(0xe0, 0x10, 0x30));
		waitForPixel(ge.btnPause_xy[0] + 3, ge.btnPause_xy[1] + 22, Color.rgb(0x1f, 0x4e, 0x9c));
		waitForPixel(ge.numMoney_xy[0] + 1, ge.numMoney_xy[1] + 1, Color.rgb(0x20, 0x30, 0x80));
	}

	@Test
	public void tiltMovesAndTurnsTheRabbit() {
		Sensor accelerometer = addAccelerometer();
		SensorManager sm = sensorManager();
		launchWithSurface();
		startRun();
		// Tilt 3.14 rounds to 3.1, and 3.1 times the modulus 2.5 moves the rabbit 7.75 px and
		// turns it 31 degrees, as RulesTest traces through Rabbit.locate.
		float x = view.mRabbit.getX();
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 3.14f, 9 }).build());
		assertEquals(x + 7.75f, view.mRabbit.getX(), 0.001f);
		assertEquals(31f, view.mRabbit.getRotation(), 0.001f);
		// ignored while paused
		tap(view.mGameElem.btnPause_xy[0] + 5, view.mGameElem.btnPause_xy[1] + 5);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 3.14f, 9 }).build());
		// While paused, the same event must leave x unchanged.
		assertEquals(x + 7.75f, view.mRabbit.getX(), 0.001f);
	}

	@Test
	public void caughtVegetableScoresAndFireballBurns() {
		launchWithSurface();
		startRun();
		int before = view.mGameElem.propsScore;
		FallObject cabbage = dropOnRabbit(FallObject.CABBAGE);
		waitFor(() -> !view.foList.contains(cabbage));
		// At least 200 rather than exactly 200, since the run keeps scoring while the test waits.
		assertTrue(view.mGameElem.propsScore >= before + 200);
		assertTrue(view.mRabbit.isEatable);
		// The fireball takes one of three lives and sets the burn sign without ending the run.
		dropOnRabbit(FallObject.FIREBALL);
		waitFor(() -> view.mRabbit.getLifeValue() == 2);
		assertTrue(view.mRabbit.isBurn);
		assertFalse(view.mGameElem.isGameOver);
		assertTrue(shadowOf(Sound.soundPool).wasResourcePlayed(R.raw.hurt));
	}

	@Test
	public void pauseOverlayResumesRestartsAndLeavesForTheMenu() {
		launchWithSurface();
		startRun();
		GameElem ge = view.mGameElem;
		tap(ge.btnPause_xy[0] + 5, ge.btnPause_xy[1] + 5);
		assertTrue(ge.isGamePause);
		long started = view.gameOldTime;
		int score = ge.propsScore;
		// Waiting for the overlay gives the loop time to run, and the unchanged score shows a
		// paused loop adds none.
		waitForPixel(5, 5, Color.rgb(0x3f, 0x56, 0x60));
		assertEquals(score, ge.propsScore);
		tap(ge.btnResume_xy[0] + 10, ge.btnResume_xy[1] + 10);
		assertFalse(ge.isGamePause);
		// Resume moves gameOldTime forward past the paused span.
		assertTrue(view.gameOldTime > started);

		tap(ge.btnPause_xy[0] + 5, ge.btnPause_xy[1] + 5);
		// 5000 is more than this short run reaches, so a lower score after Restart shows the score
		// was reset.
		ge.propsScore = 5000;
		tap(ge.btnRestart_xy[0] + 10, ge.btnRestart_xy[1] + 10);
		assertFalse(ge.isGamePause);
		assertTrue(ge.propsScore < 5000);

		tap(ge.btnPause_xy[0] + 5, ge.btnPause_xy[1] + 5);
		tap(ge.btnMenu_xy[0] + 10, ge.btnMenu_xy[1] + 10);
		assertEquals(GameElem.MENU_VIEW, view.viewID);
		// Menu from the pause overlay leaves the run marked over.
		assertTrue(ge.isGameOver);
	}

	@Test
	public void gameOverOffersPlayAgainAndTheMenu() {
		// With a full table this short run cannot rank, so no name input appears and the game-over
		// buttons can be reached.
		fillTable();
		launchWithSurface();
		startRun();
		GameElem ge = view.mGameElem;
		loseLastLife();
		assertFalse(ge.isShowInput);
		waitForPixel(5, 5, Color.rgb(0x5a, 0x1e, 0x1e));
		tap(ge.playAgain_xy[0] + 10, ge.playAgain_xy[1] + 10);
		assertFalse(ge.isGameOver);
		assertEquals(3, view.mRabbit.getLifeValue());

		loseLastLife();
		tap(ge.mainmenu_xy[0] + 10, ge.mainmenu_xy[1] + 10);
		assertEquals(GameElem.MENU_VIEW, view.viewID);

		tap(ge.btnPlay_xy[0] + 10, ge.btnPlay_xy[1] + 10);
		tap(sx(400), sy(240));
		loseLastLife();
		// Once the run is over, a tap at the pause button's spot goes back to the menu.
		tap(ge.btnPause_xy[0] + 5, ge.btnPause_xy[1] + 5);
		assertEquals(GameElem.MENU_VIEW, view.viewID);
	}

	@Test
	public void rankingScoreEntersItsNameInTheTableOnce() {
		// The table starts empty here, so any score ranks and the name input appears.
		launchWithSurface();
		startRun();
		GameElem ge = view.mGameElem;
		loseLastLife();
		waitFor(() -> ge.isShowInput);
		waitFor(() -> activity.findViewById(R.id.editText).getVisibility() == View.VISIBLE);
		((EditText) activity.findViewById(R.id.editText)).setText("Ann");
		int score = ge.propsScore;
		float okX = MainActivity.screenWidth / 2 - 119 + 100;
		float okY = MainActivity.screenHeight * 0.45f + 40;
		// Tapping OK twice checks that a second tap adds no second entry: the table must hold
		// exactly one.
		tap(okX, okY);
		tap(okX, okY);
		waitFor(() -> !ge.isShowInput);
		Map<String, Integer> table = new SaveData(activity).read();
		assertEquals(1, table.size());
		assertEquals(Integer.valueOf(score), table.get("Ann"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.editText).getVisibility());
	}

	@Test
	public void highScoreTableListsHighestFirstAndBackReturns() {
		fillTable();
		launchWithSurface();
		GameElem ge = view.mGameElem;
		tap(ge.btnhs_xy[0] + 10, ge.btnhs_xy[1] + 10);
		assertEquals(GameElem.HIGH_VIEW, view.viewID);
		// infoIds lists the highest score first: p9 (1000000) at 0, p8 next and p0 last at 9.
		assertEquals("p9", ge.infoIds.get(0).getKey());
		assertEquals("p8", ge.infoIds.get(1).getKey());
		assertEquals("p0", ge.infoIds.get(9).getKey());
		waitForPixel(5, 5, Color.rgb(0xf4, 0xf0, 0xd0));
		tap(ge.btnBack_xy[0] + 10, ge.btnBack_xy[1] + 10);
		assertEquals(GameElem.MENU_VIEW, view.viewID);

		// opened from the game-over screen, Back returns there
		startRun();
		loseLastLife();
		tap(ge.highscore_xy[0] + 10, ge.highscore_xy[1] + 10);
		assertEquals(GameElem.HIGH_VIEW, view.viewID);
		tap(ge.btnBack_xy[0] + 10, ge.btnBack_xy[1] + 10);
		assertEquals(GameElem.GAME_VIEW, view.viewID);
		assertTrue(ge.isGameOver);
	}
}
