/*
 * Checks the rules with no running game. It covers FallObject.effect on a fresh three-life Rabbit,
 * FallObject's score table, Rabbit.locate's tilt handling, hit circles built from LoadImage's
 * static sizes, and SimpleCA's circle test. FallObject.isDouble is static and so outlives each
 * test, which is why setUp clears it.
 */
package com.solvotro.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the play jobs rest on: item effects, tilt and hit circles. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private Rabbit rabbit;

	@Before
	public void setUp() {
		FallObject.isDouble = false;
		rabbit = new Rabbit();
		rabbit.setLifeValue(3);
	}

	/**
	 * Applies one item's effect as though the rabbit had caught it.
	 */
	private void hit(int type) {
		FallObject.effect(rabbit, new FallObject(type));
	}

	@Test
	public void vegetablesScoreByKindAndStartTheEatingSign() {
		assertEquals(200, FallObject.getScore(FallObject.CABBAGE));
		assertEquals(400, FallObject.getScore(FallObject.CARROT));
		assertEquals(800, FallObject.getScore(FallObject.BANANA));
		assertEquals(1500, FallObject.getScore(FallObject.TOMATO));
		assertEquals(0, FallObject.getScore(FallObject.BOMB));
		hit(FallObject.TOMATO);
		assertTrue(rabbit.isEatable);
		assertEquals(3, rabbit.getLifeValue());
	}

	@Test
	public void unguardedHitsHurtAndEndDoubleScore() {
		hit(FallObject.STAR);
		assertTrue(FallObject.isDouble);
		// Unguarded, a brick knocks the rabbit, cuts its modulus from 2.5 to 1.25 and ends double
		// score. A second brick leaves 1.25, so the slowdown does not stack.
		hit(FallObject.BRICK);
		assertTrue(rabbit.isKnocked);
		assertEquals(1.25f, rabbit.getModulus(), 0);
		assertFalse(FallObject.isDouble);
		hit(FallObject.BRICK);
		assertEquals(1.25f, rabbit.getModulus(), 0);

		hit(FallObject.STAR);
		// A fireball and a bomb each take one life, 3 to 2 to 1, and each ends double score.
		hit(FallObject.FIREBALL);
		assertEquals(2, rabbit.getLifeValue());
		assertTrue(rabbit.isBurn);
		assertFalse(FallObject.isDouble);

		hit(FallObject.STAR);
		hit(FallObject.BOMB);
		assertEquals(1, rabbit.getLifeValue());
		assertFalse(FallObject.isDouble);
	}

	@Test
	public void bubbleGuardsAgainstEveryHitAndRestoresSpeed() {
		hit(FallObject.BRICK);
		hit(FallObject.FIREBALL);
		// A bubble clears burn and knock and restores modulus 2.5. After it, a brick, a fireball
		// and a bomb change neither the lives nor the double score.
		hit(FallObject.BUBBLE);
		assertTrue(rabbit.isGuard);
		assertFalse(rabbit.isBurn);
		assertFalse(rabbit.isKnocked);
		assertEquals(2.5f, rabbit.getModulus(), 0);
		hit(FallObject.BUBBLE);
		assertEquals(2.5f, rabbit.getModulus(), 0);

		hit(FallObject.STAR);
		hit(FallObject.BRICK);
		hit(FallObject.FIREBALL);
		hit(FallObject.BOMB);
		assertEquals(2, rabbit.getLifeValue());
		assertFalse(rabbit.isKnocked);
		assertFalse(rabbit.isBurn);
		assertTrue(FallObject.isDouble);
	}

	@Test
	public void boxGivesALifeUpToThreeThenPoints() {
		rabbit.setLifeValue(2);
		hit(FallObject.BOX);
		assertEquals(3, rabbit.getLifeValue());
		// At three lives a box gives 100 points instead of a life, and 200 under the star, so 100
		// + 200 = 300.
		hit(FallObject.BOX);
		assertEquals(3, rabbit.getLifeValue());
		assertEquals(100, rabbit.getScore());
		hit(FallObject.STAR);
		hit(FallObject.BOX);
		assertEquals(300, rabbit.getScore());
	}

	@Test
	public void tiltIsRoundedHasADeadZoneAndIsClamped() {
		GameElem ge = new GameElem();
		// 3.14 rounds to 3.1. Times modulus 2.5 that is 7.75, moving x from 200 to 207.75, with
		// rotation 3.1 × 10 = 31. The circle's x stays centred on the image.
		rabbit.locate(3.14f, 0, 400, ge);
		assertEquals(207.75f, rabbit.getX(), 0.001f);
		assertEquals(31f, rabbit.getRotation(), 0.001f);
		assertEquals(15, ge.distanceScore);
		assertEquals(rabbit.getX() + rabbit.getChickWidth() / 2, rabbit.getCircleParam()[0], 0.001f);

		// -0.44 rounds to -0.4, inside the dead zone, so there is no move and rotation is 0. -0.46
		// rounds to -0.5 and moves -1.25, to 206.5.
		rabbit.locate(-0.44f, 0, 400, ge);
		assertEquals(207.75f, rabbit.getX(), 0.001f);
		assertEquals(0f, rabbit.getRotation(), 0);

		rabbit.locate(-0.46f, 0, 400, ge);
		assertEquals(206.5f, rabbit.getX(), 0.001f);

		// Large tilts clamp x to the range 0 to 400 and rotation to ±90 degrees. distanceScore is
		// unchanged after the clamped move to 0.
		rabbit.locate(100f, 0, 400, ge);
		assertEquals(400f, rabbit.getX(), 0);
		assertEquals(90f, rabbit.getRotation(), 0);
		int distance = ge.distanceScore;
		rabbit.locate(-200f, 0, 400, ge);
		assertEquals(0f, rabbit.getX(), 0);
		assertEquals(-90f, rabbit.getRotation(), 0);
		assertEquals(distance, ge.distanceScore);
	}

	@Test
	public void hitCirclesFollowEachItemsOwnImage() {
		// No image is loaded, so the static sizes are set here, and the expected radii and centre
		// follow from them. The fireball's centre keeps the same offset from y after a fall step.
		LoadImage.CABBAGEW = 40;
		LoadImage.CARROTW = 30;
		LoadImage.BRICKW = 60;
		LoadImage.BOMBW = 48;
		LoadImage.FIREBALLH = 40;
		assertEquals(15f, new FallObject(FallObject.CARROT).getCircleParam()[2], 0);
		assertEquals(12f, new FallObject(FallObject.BOMB).getCircleParam()[2], 0);
		FallObject fire = new FallObject(FallObject.FIREBALL);
		assertEquals(fire.getY() + 30f, fire.getCircleParam()[1], 0);
		fire.objectFall(FallObject.FIREBALL);
		assertEquals(fire.getY() + 30f, fire.getCircleParam()[1], 0);
	}

	@Test
	public void circlesCrossOnlyWhenTheyOverlap() {
		// The centres are 10 apart (a 6, 8 right triangle): radii 5 + 5.1 overlap, 5 + 5 only
		// touch and do not count, and centres 30 apart never cross.
		assertTrue(SimpleCA.isCircleCross(0, 0, 5, 6, 8, 5.1f));
		assertFalse(SimpleCA.isCircleCross(0, 0, 5, 6, 8, 5));
		assertFalse(SimpleCA.isCircleCross(0, 0, 5, 30, 0, 5));
	}
}
