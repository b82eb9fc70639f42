/*
 * Steps GameView's game logic by hand: each test launches, calls restartGame, then calls
 * genObject, objectFall, collisionDet, pauseGame and resumeGame itself. It checks the state these
 * calls share: GameElem, the rabbit, foList and FallObject's static fields. No surface is
 * attached, so results come from these direct calls and not from waiting on drawn frames.
 */
package com.solvotro.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solvotro.rabbiten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game clocks and scoring that the frame loop runs, stepped by hand. */
@RunWith(RobolectricTestRunner.class)
public class GameViewRulesTest extends GameTestBase {

	/**
	 * Backdates gameOldTime so the game seems to have run for played ms. One genObject call must
	 * then set that tier's spawn interval and the shared FallObject.currSpeed, matched exactly
	 * since the delta is 0.
	 */
	private void tier(long played, double interval, float speed) {
		view.gameOldTime = System.currentTimeMillis() - played;
		view.genObject();
		assertEquals(interval, view.mGameElem.interval, 0);
		assertEquals(speed, FallObject.currSpeed, 0);
	}

	@Test
	public void difficultyRisesEverySixSecondsAndPausesDoNotCount() {
		MainActivity.SP = MainActivity.SP_NONE;
		launch();
		view.restartGame();
		// Worked tiers: 0 ms gives 1000 and 2.5. At 6.5 s one six-second step has passed, giving
		// 900 and 3.0, so each step takes off 100 ms and adds 0.5. At 40 s six steps give 400 and
		// 5.5. At 60 s ten steps would give 0 and 7.5, but the limits asserted are 150 and 7.0.
		tier(0, 1000, 2.5f);
		tier(6500, 900, 3.0f);
		tier(40000, 400, 5.5f);
		tier(60000, 150, 7.0f);

		view.restartGame();
		// Moving oldTimeA back 1.1 s makes the next genObject put a fireball first in foList.
		view.oldTimeA -= 1100;
		view.genObject();
		assertEquals(FallObject.FIREBALL, view.foList.get(0).type);

		long started = view.gameOldTime;
		// guradTime starts equal to gameOldTime, so after resume it must equal the shifted
		// gameOldTime.
		view.mRabbit.guradTime = started;
		view.pauseGame();
		// Backdating the pause by 3 s must push gameOldTime and oldTimeB forward by at least 3 s
		// on resume, so paused time does not count toward the clocks.
		view.pauseOldTime -= 3000;
		view.resumeGame();
		assertTrue(view.gameOldTime - started >= 3000);
		assertEquals(view.gameOldTime, view.mRabbit.guradTime);
		assertTrue(view.oldTimeB - started >= 3000);
	}

	@Test
	public void starDoublesCaughtPointsAndBombsHurtOnlyInsideTheBlast() {
		MainActivity.SP = MainActivity.SP_NONE;
		launch();
		view.restartGame();
		// One objectFall step brings the star onto the rabbit, and collisionDet applies it: it
		// sets the shared double-score flag and plays the props sound.
		dropOnRabbit(FallObject.STAR);
		view.objectFall();
		view.collisionDet();
		assertTrue(FallObject.isDouble);
		assertTrue(shadowOf(Sound.soundPool).wasResourcePlayed(R.raw.props));
		dropOnRabbit(FallObject.CABBAGE);
		view.objectFall();
		view.collisionDet();
		// A cabbage is worth 200, doubled to 400 under the star. Both caught items must leave
		// foList.
		assertEquals(400, view.mGameElem.propsScore);
		assertTrue(view.foList.isEmpty());

		// A bomb at its lowest y, 300 px to the side, explodes without costing a life. The same
		// bomb right above the rabbit costs one, plays the bomb sound and ends double scoring.
		FallObject far = new FallObject(FallObject.BOMB);
		far.setX(view.mRabbit.getCircleParam()[0] + 300);
		far.setY(far.maxy);
		view.foList.add(far);
		view.objectFall();
		assertTrue(far.isExplo);
		assertEquals(3, view.mRabbit.getLifeValue());

		FallObject near = new FallObject(FallObject.BOMB);
		near.setX(view.mRabbit.getCircleParam()[0]);
		near.setY(near.maxy);
		view.foList.clear();
		view.foList.add(near);
		view.objectFall();
		assertTrue(near.isExplo);
		assertTrue(shadowOf(Sound.soundPool).wasResourcePlayed(R.raw.bomb));
		assertEquals(2, view.mRabbit.getLifeValue());
		assertFalse(FallObject.isDouble);
	}

	@Test
	public void itemsThatLeaveTheListDoNotStopTheRestOfTheStep() {
		MainActivity.SP = MainActivity.SP_NONE;
		launch();
		view.restartGame();
		// The landed cabbage leaves the list in the same objectFall pass that must still move the
		// brick behind it by exactly its speed.
		FallObject landed = new FallObject(FallObject.CABBAGE);
		landed.setY(landed.maxy);
		FallObject falling = new FallObject(FallObject.BRICK);
		float y = falling.getY();
		view.foList.add(landed);
		view.foList.add(falling);
		view.objectFall();
		assertEquals(1, view.foList.size());
		assertEquals(y + falling.speed, falling.getY(), 0);

		view.foList.clear();
		dropOnRabbit(FallObject.CABBAGE);
		dropOnRabbit(FallObject.CARROT);
		view.objectFall();
		view.collisionDet();
		// Two items caught in one step add up: 200 + 400 = 600, and both leave the list.
		assertEquals(600, view.mGameElem.propsScore);
		assertTrue(view.foList.isEmpty());

		// a bomb that takes the last life ends the run and empties the list
		view.mRabbit.setLifeValue(1);
		dropOnRabbit(FallObject.CABBAGE);
		dropOnRabbit(FallObject.BOMB).setX(view.mRabbit.getCircleParam()[0]);
		view.objectFall();
		view.collisionDet();
		assertTrue(view.mGameElem.isGameOver);
		assertTrue(view.foList.isEmpty());
	}
}
