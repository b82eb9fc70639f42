/*
 * Runs a falling-object game on a SurfaceView. A background thread, started when the surface is
 * created, wakes about every 25 ms and draws the screen selected by viewID. While a round is
 * running, the same thread spawns objects, moves them, adds to the score, tests them against the
 * rabbit and expires timed states. A java.util.Timer advances the rabbit's walk frame every 150
 * ms. Touches go through down, move and up handlers that mark a button pressed on down and act on
 * release, moving viewID between the select, menu, game, help, options and high-score screens. The
 * UI thread, the loop thread and the timer threads all share GameElem, Rabbit and the foList of
 * FallObjects.
 */
package com.solvotro.rabbit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The touch handlers use isGameOver to split an active round from every other state, so the menu,
 * help, options and score screens are handled only in their isGameOver branches.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	SurfaceHolder holder;
	GameElem mGameElem;
	Rabbit mRabbit;
	LoadImage mLoadImg;
	HotChicksThread hcThread;
	DrawingImage drawer;
	/**
	 * Chooses both what draw() paints and which touch branch runs; loadingAinm and handleUpEvent
	 * compare it with SELECT_VIEW using >, so they depend on the numeric order of the GameElem
	 * view constants.
	 */
	int viewID;
	/**
	 * Objects now on screen: genObject appends to it, objectFall and collisionDet remove from it,
	 * and backToMenu, restartGame and checkGameOver clear it, while drawGameBody reads it on the
	 * same loop thread.
	 */
	ArrayList<FallObject> foList;
	/**
	 * Last spawn stamps for the three independent generators in genObject: A for fireballs, B for
	 * the 1500 ms pickup roll and C for the brick-or-bomb roll; restartGame resets all three and
	 * reassignTime shifts them past pauses.
	 */
	long oldTimeA;
	long oldTimeB;
	long oldTimeC;
	/**
	 * Time of the latest genObject call; calScore reads it, so calScore must run after genObject
	 * in the same frame.
	 */
	long newTime;
	/**
	 * Round start. genObject measures the difficulty tier from it and calScore measures timeScore
	 * from it; reassignTime moves it forward by each pause so paused time counts for neither.
	 */
	long gameOldTime;
	/**
	 * Wall-clock bounds of the current pause; resumeGame passes their difference to reassignTime.
	 */
	long pauseOldTime;
	long pauseNewTime;
	/**
	 * Countdown start handed to countDown on each game-over frame while isCountStart is set.
	 */
	long downTime;
	/**
	 * Volumes on a 0 to 100 scale, taken from the slider position as offset * 100 / bar width;
	 * soundVol goes with every playSoundPool call.
	 */
	int musicVol;
	int soundVol;
	SaveData save;
	Context context;
	MainActivity activity;
	Timer timer;

     /**
      * Frames left before the name-submit area accepts another submission; handleUpEvent sets it
      * to 20 and draw() lowers it by one per frame, down to 0.
      */
     int submitGuard=0;

	/**
	 * The cast means the view only works when its context is a MainActivity; any other context
	 * throws ClassCastException at construction.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (MainActivity) context;
	}

	/**
	 * Entry point for wiring the shared game objects. initObj creates the Timer that startTimer
	 * schedules on, so the two calls must stay in this order.
	 */
	public void setObject(GameElem ge, LoadImage li, Rabbit ra) {
		mGameElem = ge;
		mLoadImg = li;
		mRabbit = ra;
		initObj();
		startTimer();
		
	}

	/**
	 * Registers this view for surface callbacks, which is what later starts the loop thread in
	 * surfaceCreated, builds helpers and storage, loads images synchronously and leaves the view
	 * on the menu.
	 */
	private void initObj() {

		holder = this.getHolder();
		holder.addCallback(this);
		this.drawer = new DrawingImage();
		this.timer = new Timer();
		foList = new ArrayList<FallObject>();
		this.save = new SaveData(this.context);
		
		// viewID stays at SELECT_VIEW while images load and only moves to MENU_VIEW after
		// loadGameImage returns.
		viewID = GameElem.SELECT_VIEW;
		Sound.setBackgroundVolumn(musicVol);
		Sound.playBack(false);
		

		// Set before loading so the loop runs loadingAinm; loadingAinm clears it again once viewID
		// has moved past SELECT_VIEW.
		mGameElem.isLoading = true;
		mLoadImg.loadGameImage();
		
		viewID = GameElem.MENU_VIEW;
		Sound.playSoundPool(4, soundVol);
	}

	/**
	 * The task first runs at once and then every 150 ms on the Timer's own thread, so chicksAnim
	 * changes mRabbit at the same time as the loop thread draws it.
	 */
	public void startTimer() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				chicksAnim(); // 角色动画
			}

		}, 0, 150); // 每帧时长
	}

	/**
	 * Only switches the screen. Nothing is reset, and the round does not advance while isGameOver
	 * stays set; the GAME_VIEW up handler later calls restartGame.
	 */
	public void startNewGame() {
		viewID = GameElem.GAME_VIEW;
	}

	/**
	 * Reads the stored scores again before switching, so the high-score screen shows entries saved
	 * since the last visit; infoIds becomes null when nothing can be read.
	 */
	public void goHighScore() {
		mGameElem.infoIds = getInfoIds();
		viewID = GameElem.HIGH_VIEW;
	}

	public void goHelp() {
		viewID = GameElem.HELP_VIEW;
	}

	public void goOptions() {
		viewID = GameElem.OPTIONS_VIEW;
	}

	public void showAbout() {
		mGameElem.isShowAbout = true;
	}

	/**
	 * Also used to leave the help, options and score screens. Setting isGameOver stops the loop
	 * from advancing the round. isShowHelp makes the next entry into GAME_VIEW show help first,
	 * and the tap that dismisses it starts the round.
	 */
	public void backToMenu() {
		viewID = GameElem.MENU_VIEW;
		mGameElem.isGameOver = true;
		mGameElem.isGamePause = false;

		mGameElem.isShowHelp = true;

		foList.clear();
	}

	/**
	 * Records when the pause began; the loop stops advancing because isGamePause is checked before
	 * genObject runs.
	 */
	public void pauseGame() {
		mGameElem.btnPause_index = 1;
		mGameElem.isGamePause = true;
		pauseOldTime = System.currentTimeMillis();
	}

	/**
	 * Shifts every clock by the paused span. For example, paused at 10,000 ms and resumed at
	 * 14,000 ms, gameOldTime moves ahead 4,000 ms, so the tier and timeScore continue from where
	 * they stopped.
	 */
	public void resumeGame() {
		mGameElem.btnPause_index = 0;
		mGameElem.isGamePause = false;
		pauseNewTime = System.currentTimeMillis();
		reassignTime(pauseNewTime - pauseOldTime);
	}

	/**
	 * Begins a fresh round: clears scores and flags, sets 3 lives, cancels burn, guard and knock
	 * states, empties the list and sets all four clocks to now. As a result, the first fireball
	 * comes after 1000 ms and the first pickup roll after 1500 ms.
	 */
	public void restartGame() {
		mGameElem.isGameOver = false;
		mGameElem.isGamePause = false;
		mGameElem.timeScore = 0;
		mGameElem.distanceScore = 0;
		mGameElem.propsScore = 0;
		mGameElem.interval=1000.0;

		mRabbit.setLifeValue(3);
		mRabbit.burnTime = 0;
		mRabbit.guradTime = 0;
		mRabbit.knockedTime = 0;
		mRabbit.isBurn = false;
		mRabbit.isGuard = false;
		mRabbit.isKnocked = false;
		mRabbit.burnIndex = 0;
		mRabbit.knockedIndex = 0;

		foList.clear();

		oldTimeA = System.currentTimeMillis();
		oldTimeB = oldTimeA;
		oldTimeC = oldTimeA;
		gameOldTime = oldTimeA;
	}

	/**
	 * Adds the pause length to every stamp that is measured against the clock, including the
	 * rabbit's guard, burn and knock starts, so a 10 s guard keeps its remaining time across a
	 * pause.
	 */
	public void reassignTime(Long pauseTime) {
		gameOldTime += pauseTime;
		oldTimeA += pauseTime;
		oldTimeB += pauseTime;
		oldTimeC += pauseTime;
		mRabbit.guradTime += pauseTime;
		mRabbit.burnTime += pauseTime;
		mRabbit.knockedTime += pauseTime;
	}

	/**
	 * Picks the difficulty tier from the time since the round began: every 6 s the fireball
	 * interval drops by 100 ms and the shared fall speed rises by 0.5, until 54 s, after which
	 * they stay at 150 ms and 7.0. For example, 20,000 ms elapsed gives 700 ms and 4.0.
	 */
	public void genObject() {
		newTime = System.currentTimeMillis();
		long timespace = newTime - gameOldTime;
		// 速度改变 频率梯度
		if (timespace >= 0 && timespace <= 6000) {
			mGameElem.interval = 1000;
			FallObject.currSpeed=2.5f;
		} else if (timespace >= 6000 && timespace < 12000) {
			mGameElem.interval = 900;
			FallObject.currSpeed=3.0f;
		} else if (timespace >= 12000 && timespace < 18000) {
			mGameElem.interval = 800;
			FallObject.currSpeed=3.5f;
		} else if (timespace >= 18000 && timespace < 24000) {
			mGameElem.interval = 700;
			FallObject.currSpeed=4.0f;
		} else if (timespace >= 24000 && timespace < 30000) {
			mGameElem.interval = 600;
			FallObject.currSpeed=4.5f;
		} else if (timespace >= 30000 && timespace < 36000) {
			mGameElem.interval = 500;
			FallObject.currSpeed=5.0f;
		} else if (timespace >= 36000 && timespace < 42000) {
			mGameElem.interval = 400;
			FallObject.currSpeed=5.5f;
		} else if (timespace >= 42000 && timespace < 48000) {
			mGameElem.interval = 300;
			FallObject.currSpeed=6.0f;
		} else if (timespace >= 48000 && timespace < 54000) {
			mGameElem.interval = 200;
			FallObject.currSpeed=6.5f;
		} else {
			mGameElem.interval = 150;
			FallObject.currSpeed=7.0f;
		}
		// 判断生成时机
		if (newTime - oldTimeA > mGameElem.interval) {
			foList.add(new FallObject(FallObject.FIREBALL));
			oldTimeA = System.currentTimeMillis();
		}
		// Bricks and bombs use their own clock, 433 ms slower than the fireball interval; a tick may
		// add nothing.
		if (newTime - oldTimeC > (mGameElem.interval + 433)) { // 生成随机物体
			// Math.random() is in [0, 1), so half of these ticks add nothing, 30% add a brick and
			// 20% add a bomb.
			double random = Math.random();
			if (random >= 0.5 && random < 0.8) {
				foList.add(new FallObject(FallObject.BRICK));
			} else if (random >= 0.8 && random <= 1.0) {
				foList.add(new FallObject(FallObject.BOMB));
			}
			oldTimeC = System.currentTimeMillis();
		}
		// Each 1500 ms roll gives 40% cabbage, 30% carrot, banana or star (one of the three picked
		// by nextInt(3)), and 30% the tier-dependent box, bubble or tomato mix.
		if (newTime - oldTimeB >= 1500) { // 生成
			double random = Math.random();
			if (random >= 0 && random < 0.4) {
				foList.add(new FallObject(FallObject.CABBAGE));
			} else if (random >= 0.4 && random < 0.7) {
				foList.add(new FallObject(new int[] { FallObject.CARROT, FallObject.BANANA, FallObject.STAR }[new Random(
						System.currentTimeMillis()).nextInt(3)]));
			} else if (random >= 0.7 && random < 1.0) {
				// The mix of boxes, bubbles and tomatoes follows the tier: interval 400 or less is 36 s on,
				// 400 to 700 is 18 to 36 s, anything higher is earlier.
				if (mGameElem.interval <= 400) {
					// In the late tiers, 80% of this branch gives a box and the rest gives a
					// bubble or a tomato.
					if (Math.random() < 0.8) {
						foList.add(new FallObject(FallObject.BOX));
					} else {
						foList.add(new FallObject(new int[] { FallObject.BUBBLE, FallObject.TOMATO }[new Random(
								System.currentTimeMillis()).nextInt(2)]));
					}
				} else if (mGameElem.interval > 400 && mGameElem.interval <= 700) {
					// In the middle tiers, 40% gives a bubble and the rest gives a box or a
					// tomato.
					if (Math.random() < 0.4) {
						foList.add(new FallObject(FallObject.BUBBLE));
					} else {
						foList.add(new FallObject(new int[] { FallObject.BOX, FallObject.TOMATO }[new Random(
								System.currentTimeMillis()).nextInt(2)]));
					}
				} else {
					// In the early tiers, tomatoes are the most common: 0.3 × 0.7 = 21% of all
					// 1500 ms rolls, against 0.3 × 0.3 × 0.5 = 4.5% each for boxes and bubbles.
					if (Math.random() < 0.7) {
						foList.add(new FallObject(FallObject.TOMATO));
					} else {
						foList.add(new FallObject(new int[] { FallObject.BOX, FallObject.BUBBLE }[new Random(
								System.currentTimeMillis()).nextInt(2)]));
					}
				}
			}
			oldTimeB = System.currentTimeMillis(); // 复位oldTimeB
		}

	}

	/**
	 * Runs on the Timer thread every 150 ms. While the rabbit's rotation is non-zero it steps
	 * through frames 0 to 5 and wraps, one full cycle every 900 ms; at zero rotation it holds
	 * frame 0.
	 */
	public void chicksAnim() {
		if (mRabbit.getRotation() != 0) {
			mRabbit.setI(mRabbit.getI()+1);
			if (mRabbit.getI() > 5) {
				mRabbit.setI(0);
			}
		} else {
			mRabbit.setI(0);
		}

	}

	/**
	 * Plays burn frames 0 to 3 at 125 ms each from burnTime and then holds frame 4. It does
	 * nothing outside GAME_VIEW. It is called from checkTimeStatus during a round and on every
	 * game-over frame.
	 */
	public void rabbitFireAnim() {
		if (viewID == GameElem.GAME_VIEW) {
			long fireTime = System.currentTimeMillis() - mRabbit.burnTime;
			if (fireTime >= 0 && fireTime < 125) {
				mRabbit.burnIndex = 0;
			} else if (fireTime >= 125 && fireTime < 250) {
				mRabbit.burnIndex = 1;
			} else if (fireTime >= 250 && fireTime < 375) {
				mRabbit.burnIndex = 2;
			} else if (fireTime >= 375 && fireTime < 500) {
				mRabbit.burnIndex = 3;
			} else {
				mRabbit.burnIndex = 4;
			}
		}
	}

	/**
	 * Loops three 300 ms frames from knockedTime; for example, 1,350 ms later gives 1350 % 900 =
	 * 450, which is frame 1.
	 */
	public void rabbitKnockAnim() {
		long knockedTime = System.currentTimeMillis() - mRabbit.knockedTime;
		if ((knockedTime % 900) >= 0 && (knockedTime % 900) < 300) {
			mRabbit.knockedIndex = 0;
		} else if ((knockedTime % 900) >= 300 && (knockedTime % 900) < 600) {
			mRabbit.knockedIndex = 1;
		} else if ((knockedTime % 900) >= 600 && (knockedTime % 900) < 900) {
			mRabbit.knockedIndex = 2;
		}
	}

	/**
	 * Four 100 ms frames from eatTime. After 400 ms it clears isEatable, which also stops
	 * checkTimeStatus from calling it again.
	 */
	public void rabbitEatAnim() {
		long eatAnimTime = System.currentTimeMillis() - mRabbit.eatTime;
		if (eatAnimTime >= 0 && eatAnimTime < 100) {
			mRabbit.eatgraIndex = 0;
		} else if (eatAnimTime >= 100 && eatAnimTime < 200) {
			mRabbit.eatgraIndex = 1;
		} else if (eatAnimTime >= 200 && eatAnimTime < 300) {
			mRabbit.eatgraIndex = 2;
		} else if (eatAnimTime >= 300 && eatAnimTime < 400) {
			mRabbit.eatgraIndex = 3;
		} else {
			mRabbit.isEatable = false;
		}
	}

	/**
	 * A smokeTime of 0 means the smoke has not started, so the first call stamps it. Five 125 ms
	 * frames follow, and the fireball leaves the list once 625 ms have passed.
	 */
	public void smokeAnim(FallObject fobj) {
		if (fobj.smokeTime == 0) {
			fobj.smokeTime = System.currentTimeMillis();
		}
		long smokeTime = System.currentTimeMillis() - fobj.smokeTime;
		fobj.isSmoking = true;
		if (smokeTime >= 0 && smokeTime < 125) {
			fobj.smokeIndex = 0;
		} else if (smokeTime >= 125 && smokeTime < 250) {
			fobj.smokeIndex = 1;
		} else if (smokeTime >= 250 && smokeTime < 375) {
			fobj.smokeIndex = 2;
		} else if (smokeTime >= 375 && smokeTime < 500) {
			fobj.smokeIndex = 3;
		} else if (smokeTime >= 500 && smokeTime < 625) {
			fobj.smokeIndex = 4;
		} else {
			fobj.isSmoking = false;
			foList.remove(fobj);
		}
	}

	/**
	 * Reached both from objectFall (past maxy) and from collisionDet (on contact). Because expTime
	 * is stamped on the first call, the sound plays and the damage test runs only once per bomb.
	 * Damage applies when the rabbit's circle overlaps a blast of radius equal to the explosion
	 * bitmap width / 14.
	 */
	public void bombExplosion(FallObject fobj) {
		if (fobj.expTime == 0) {
			fobj.expTime = System.currentTimeMillis();
			Sound.playSoundPool(2, soundVol);
			if (SimpleCA.isCircleCross(mRabbit.getCircleParam()[0], mRabbit
					.getCircleParam()[1], mRabbit.getCircleParam()[2], fobj
					.getX(), fobj.getY(), mLoadImg.bmpBombep.getWidth() / 14) == true) {
				FallObject.effect(mRabbit, fobj);
				if (mRabbit.isGuard == false) {
					Sound.playSoundPool(3, soundVol);
				}
			}
		}
		// Seven 125 ms frames follow the blast, and the bomb is removed after 875 ms;
		// checkGameOver runs each call because the blast can take the last life.
		long expTime = System.currentTimeMillis() - fobj.expTime;
		fobj.isExplo = true;
		if (expTime >= 0 && expTime < 125) {
			fobj.expIndex = 0;
		} else if (expTime >= 125 && expTime < 250) {
			fobj.expIndex = 1;
		} else if (expTime >= 250 && expTime < 375) {
			fobj.expIndex = 2;
		} else if (expTime >= 375 && expTime < 500) {
			fobj.expIndex = 3;
		} else if (expTime >= 500 && expTime < 625) {
			fobj.expIndex = 4;
		} else if (expTime >= 625 && expTime < 750) {
			fobj.expIndex = 5;
		} else if (expTime >= 750 && expTime < 875) {
			fobj.expIndex = 6;
		} else {
			fobj.isExplo = false;
			foList.remove(fobj);
		}
		checkGameOver();
	}

	/**
	 * Loops four 80 ms frames, a 320 ms cycle; for example, 1,000 ms after the first call gives
	 * 1000 % 320 = 40, which is frame 0.
	 */
	public void fireBallAnim(FallObject fobj) {
		if (fobj.fireAnimTime == 0) {
			fobj.fireAnimTime = System.currentTimeMillis();
		}
		long fireBallAnimTime = System.currentTimeMillis() - fobj.fireAnimTime;
		if (fireBallAnimTime % 320 >= 0 && fireBallAnimTime % 320 < 80) {
			fobj.fireBallIndex = 0;
		} else if (fireBallAnimTime % 320 >= 80 && fireBallAnimTime % 320 < 160) {
			fobj.fireBallIndex = 1;
		} else if (fireBallAnimTime % 320 >= 160
				&& fireBallAnimTime % 320 < 240) {
			fobj.fireBallIndex = 2;
		} else if (fireBallAnimTime % 320 >= 240
				&& fireBallAnimTime % 320 < 320) {
			fobj.fireBallIndex = 3;
		}
	}

	/**
	 * Only cabbages, carrots and tomatoes animate here; each stamps its own start on first call and loops every
	 * 800 ms at 200 ms per frame.
	 */
	public void vegetableAinm(FallObject fobj) {
		switch (fobj.type) {
		case FallObject.CABBAGE:
			if (fobj.cabbageAnimTime == 0) {
				fobj.cabbageAnimTime = System.currentTimeMillis();
			}
			long cabbgAnimTime = System.currentTimeMillis()
					- fobj.cabbageAnimTime;
			// For example, 1,450 ms after the first call gives 1450 % 800 = 650, which is frame 3.
			if (cabbgAnimTime % 800 >= 0 && cabbgAnimTime % 800 < 200) {
				fobj.cabbageIndex = 0;
			} else if (cabbgAnimTime % 800 >= 200 && cabbgAnimTime % 800 < 400) {
				fobj.cabbageIndex = 1;
			} else if (cabbgAnimTime % 800 >= 400 && cabbgAnimTime % 800 < 600) {
				fobj.cabbageIndex = 2;
			} else if (cabbgAnimTime % 800 >= 600 && cabbgAnimTime % 800 < 800) {
				fobj.cabbageIndex = 3;
			} else if (cabbgAnimTime % 800 >= 800 && cabbgAnimTime % 800 < 1000) {
				fobj.cabbageIndex = 4;
			} else if (cabbgAnimTime % 800 >= 1000
					&& cabbgAnimTime % 800 < 1200) {
				fobj.cabbageIndex = 5;
			} else if (cabbgAnimTime % 800 >= 1200
					&& cabbgAnimTime % 800 < 1400) {
				fobj.cabbageIndex = 6;
			} else if (cabbgAnimTime % 800 >= 1400
					&& cabbgAnimTime % 800 < 1600) {
				fobj.cabbageIndex = 7;
			} else if (cabbgAnimTime % 800 >= 1600
					&& cabbgAnimTime % 800 < 1800) {
				fobj.cabbageIndex = 8;
			} else if (cabbgAnimTime % 800 >= 1800
					&& cabbgAnimTime % 800 < 2000) {
				fobj.cabbageIndex = 9;
			} else if (cabbgAnimTime % 800 >= 2000
					&& cabbgAnimTime % 800 < 2200) {
				fobj.cabbageIndex = 10;
			} else if (cabbgAnimTime % 800 >= 2200
					&& cabbgAnimTime % 800 < 2400) {
				fobj.cabbageIndex = 11;
			}
			break;
		case FallObject.CARROT:
			if (fobj.carrotAnimTime == 0) {
				fobj.carrotAnimTime = System.currentTimeMillis();
			}
			long carrotAnimTime = System.currentTimeMillis()
					- fobj.carrotAnimTime;
			if (carrotAnimTime % 800 >= 0 && carrotAnimTime % 800 < 200) {
				fobj.carrotIndex = 0;
			} else if (carrotAnimTime % 800 >= 200 && carrotAnimTime % 800 < 400) {
				fobj.carrotIndex = 1;
			} else if (carrotAnimTime % 800 >= 400 && carrotAnimTime % 800 < 600) {
				fobj.carrotIndex = 2;
			} else if (carrotAnimTime % 800 >= 600 && carrotAnimTime % 800 < 800) {
				fobj.carrotIndex = 3;
			} else if (carrotAnimTime % 800 >= 800 && carrotAnimTime % 800 < 1000) {
				fobj.carrotIndex = 4;
			} else if (carrotAnimTime % 800 >= 1000
					&& carrotAnimTime % 800 < 1200) {
				fobj.carrotIndex = 5;
			} else if (carrotAnimTime % 800 >= 1200
					&& carrotAnimTime % 800 < 1400) {
				fobj.carrotIndex = 6;
			} else if (carrotAnimTime % 800 >= 1400
					&& carrotAnimTime % 800 < 1600) {
				fobj.carrotIndex = 7;
			} else if (carrotAnimTime % 800 >= 1600
					&& carrotAnimTime % 800 < 1800) {
				fobj.carrotIndex = 8;
			} else if (carrotAnimTime % 800 >= 1800
					&& carrotAnimTime % 800 < 2000) {
				fobj.carrotIndex = 9;
			} else if (carrotAnimTime % 800 >= 2000
					&& carrotAnimTime % 800 < 2200) {
				fobj.carrotIndex = 10;
			} else if (carrotAnimTime % 800 >= 2200
					&& carrotAnimTime % 800 < 2400) {
				fobj.carrotIndex = 11;
			}
			break;
		case FallObject.TOMATO:
			if (fobj.tomatoAnimTime == 0) {
				fobj.tomatoAnimTime = System.currentTimeMillis();
			}
			long tomatoAnimTime = System.currentTimeMillis()
					- fobj.tomatoAnimTime;
			if (tomatoAnimTime % 800 >= 0 && tomatoAnimTime % 800 < 200) {
				fobj.tomatoIndex = 0;
			} else if (tomatoAnimTime % 800 >= 200 && tomatoAnimTime % 800 < 400) {
				fobj.tomatoIndex = 1;
			} else if (tomatoAnimTime % 800 >= 400 && tomatoAnimTime % 800 < 600) {
				fobj.tomatoIndex = 2;
			} else if (tomatoAnimTime % 800 >= 600 && tomatoAnimTime % 800 < 800) {
				fobj.tomatoIndex = 3;
			} else if (tomatoAnimTime % 800 >= 800 && tomatoAnimTime % 800 < 1000) {
				fobj.tomatoIndex = 4;
			} else if (tomatoAnimTime % 800 >= 1000
					&& tomatoAnimTime % 800 < 1200) {
				fobj.tomatoIndex = 5;
			} else if (tomatoAnimTime % 800 >= 1200
					&& tomatoAnimTime % 800 < 1400) {
				fobj.tomatoIndex = 6;
			} else if (tomatoAnimTime % 800 >= 1400
					&& tomatoAnimTime % 800 < 1600) {
				fobj.tomatoIndex = 7;
			} else if (tomatoAnimTime % 800 >= 1600
					&& tomatoAnimTime % 800 < 1800) {
				fobj.tomatoIndex = 8;
			} else if (tomatoAnimTime % 800 >= 1800
					&& tomatoAnimTime % 800 < 2000) {
				fobj.tomatoIndex = 9;
			} else if (tomatoAnimTime % 800 >= 2000
					&& tomatoAnimTime % 800 < 2200) {
				fobj.tomatoIndex = 10;
			} else if (tomatoAnimTime % 800 >= 2200
					&& tomatoAnimTime % 800 < 2400) {
				fobj.tomatoIndex = 11;
			}
			break;
		}
	}

	/**
	 * Called once per loop frame while isLoading is set. The spinner frame advances every third
	 * call and wraps from 8 to 0, so it cycles through frames 0 to 7.
	 */
	public void loadingAinm() {
		mGameElem.loadingNum++;
		if (mGameElem.loadingNum % 3 == 0) {
			mGameElem.loading_index++;
		}
		if (mGameElem.loading_index == 8) {
			mGameElem.loading_index = 0;
		}
		// Loading ends only after the view has moved past the language select screen.
		if (viewID > GameElem.SELECT_VIEW) {
			mGameElem.isLoading = false;
		}
	}

	/**
	 * Objects past maxy finish differently: fireballs play smoke, bombs explode, the rest are
	 * dropped at once. The list is walked from its end, so a removal moves no object still to come.
	 */
	public void objectFall() {
		int objectNum = foList.size();
		// The size check is there because bombExplosion can call checkGameOver, which clears the
		// list. The next pass then finds size 0 and the loop ends instead of indexing an empty
		// list.
		for (int i = objectNum - 1; i >= 0 && i < foList.size(); i--) {
			// The object moves first and is animated next, so frame choice and the maxy test use
			// its position for this frame.
			foList.get(i).objectFall(foList.get(i).type);
			if (foList.get(i).type == FallObject.FIREBALL) {
				fireBallAnim(foList.get(i));
			}
			if ((foList.get(i).type == FallObject.CABBAGE || foList.get(i).type == FallObject.CARROT)
					|| foList.get(i).type == FallObject.TOMATO) {
				vegetableAinm(foList.get(i));
			}

			// While smoking or exploding, an object stays in the list, so it reaches this branch
			// again every frame until its animation removes it.
			if (foList.get(i).getY() > foList.get(i).maxy) {
				if (foList.get(i).type == FallObject.FIREBALL) {
					smokeAnim(foList.get(i));
				} else if (foList.get(i).type == FallObject.BOMB) {
					bombExplosion(foList.get(i));
				} else {
					foList.remove(i);
				}
			}
		}
	}

	/**
	 * isSound makes the hit sound play once per object. Bombs stay in the list after a hit so
	 * bombExplosion can play out and remove them itself. As in objectFall, the list is walked from
	 * its end.
	 */
	public void collisionDet() {
		int objectNum = foList.size();
		//熊兔和掉落物发生碰撞
		for (int i = objectNum - 1; i >= 0 && i < foList.size(); i--) {
			// Kept, because a bomb's explosion may remove it or end the game and clear the list.
			FallObject fobj = foList.get(i);
			// Compares the rabbit's circle with the object's circle, each given as centre x,
			// centre y and radius.
			if (SimpleCA.isCircleCross(mRabbit.getCircleParam()[0], mRabbit
					.getCircleParam()[1], mRabbit.getCircleParam()[2], foList
					.get(i).getCircleParam()[0], foList.get(i)
					.getCircleParam()[1], foList.get(i).getCircleParam()[2])) {
				if (foList.get(i).isSound == true) {
					playSound(foList.get(i).type);
					foList.get(i).isSound = false;
				}

				// A bomb is not handed to effect here; bombExplosion applies its damage through
				// its own blast-radius test.
				if (foList.get(i).type == FallObject.BOMB) {
					if (foList.get(i).bombCount == 0) {
						foList.get(i).bombCount = 1;
					}
					bombExplosion(foList.get(i));
				} else {
					FallObject.effect(mRabbit, foList.get(i));
				}

				// 加分
				if (FallObject.isDouble == true) {
					mGameElem.propsScore += FallObject.getScore(fobj.type) * 2;
				} else {
					mGameElem.propsScore += FallObject.getScore(fobj.type);
				}
				if (fobj.type != FallObject.BOMB) {
					foList.remove(fobj);
				}
				// Runs after each hit, so the last life ends the round in the same frame; the list
				// it clears also ends the loop through the size check.
				checkGameOver();
			}
		}
	}

	/**
	 * Maps each type to a sound pool entry. Brick and fireball hits are silent while the rabbit is
	 * guarded. Bombs have no case because bombExplosion plays their sound.
	 */
	public void playSound(int type) {
		switch (type) {
		case FallObject.CABBAGE:
			Sound.playSoundPool(4, soundVol);
			break;
		case FallObject.CARROT:
			Sound.playSoundPool(4, soundVol);
			break;
		case FallObject.BANANA:
			Sound.playSoundPool(4, soundVol);
			break;
		case FallObject.TOMATO:
			Sound.playSoundPool(4, soundVol);
			break;
		case FallObject.BRICK:
			if (mRabbit.isGuard == false) {
				Sound.playSoundPool(3, soundVol);
			}
			break;
		case FallObject.FIREBALL:
			if (mRabbit.isGuard == false) {
				Sound.playSoundPool(3, soundVol);
			}
			break;
		case FallObject.BUBBLE:
			Sound.playSoundPool(1, soundVol);
			break;
		case FallObject.BOX:
			Sound.playSoundPool(1, soundVol);
			break;
		case FallObject.STAR:
			Sound.playSoundPool(1, soundVol);
			break;
		}
	}

	/**
	 * Ends the round only when lives are exactly 0. The total of the three scores goes to the
	 * rabbit. The save call uses the current time as its key and propsScore as the score; when it
	 * returns below 10, the activity gets message 2 and the name input is shown.
	 */
	public void checkGameOver() {
		if (mRabbit.getLifeValue() == 0) {
			mGameElem.isGameOver = true;
			mRabbit.setScore(mGameElem.timeScore + mGameElem.distanceScore
					+ mGameElem.propsScore);
			foList.clear();
			if (this.save.dataProcess(System.currentTimeMillis() + "",
					mGameElem.propsScore, false) < 10) {
				this.activity.myHandler
						.sendEmptyMessage(2);
				mGameElem.isShowInput = true;
			}
		}
	}

	/**
	 * Sorts in place into descending order by swapping any later larger value forward, O(n²); for
	 * example, {3, 9, 5} becomes {9, 5, 3}.
	 */
	public void sortSocres(int score[]) {
		int size = score.length;
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				if (score[i] < score[j]) {
					int temp = score[i];
					score[i] = score[j];
					score[j] = temp;
				}
			}
		}
	}

	/**
	 * Expires timed states against wall-clock stamps: guard after 10 s and burn after 500 ms. A
	 * knock lasts 5 s and doubles the rabbit's modulus when it ends. Each burn, knock and eat
	 * state updates its animation while active.
	 */
	public void checkTimeStatus() {
		if (mRabbit.isGuard == true) {
			if (System.currentTimeMillis() - mRabbit.guradTime >= 10000) {// 保护罩状态持续10秒
				mRabbit.isGuard = false;
			}
		}
		if (mRabbit.isBurn == true) {// 兔子被烧状态持续500毫秒
			rabbitFireAnim();
			if (System.currentTimeMillis() - mRabbit.burnTime >= 500) {
				mRabbit.isBurn = false;
			}
		}
		if (mRabbit.isKnocked == true) {
			rabbitKnockAnim();
			if (System.currentTimeMillis() - mRabbit.knockedTime >= 5000) {
				mRabbit.isKnocked = false;
				mRabbit.setModulus(2 * mRabbit.getModulus());
			}
		}
		if (mRabbit.isEatable == true) {
			rabbitEatAnim();
		}

	}

	/**
	 * Time score is the milliseconds played in this round, pauses excluded; for example, 42.5 s of
	 * play gives 42500.
	 */
	public void calScore() {
		mGameElem.timeScore = (int) (newTime - gameOldTime);
	}

	/**
	 * Shows 3, 2, 1 for each whole second since time and then starts the round. For example, 2,400
	 * ms gives accCD 2 and shows 1; from 3,000 ms on it clears the countdown and calls
	 * restartGame.
	 */
	public void countDown(long time) {
		long timeCD = System.currentTimeMillis();
		long accCD = (timeCD - time) / 1000;
		if (accCD >= 0 && accCD < 1) {
			mGameElem.currentNum = 3;
		} else if (accCD >= 1 && accCD < 2) {
			mGameElem.currentNum = 2;
		} else if (accCD >= 2 && accCD < 3) {
			mGameElem.currentNum = 1;
		} else if (accCD >= 3) {
			mGameElem.isCountStart = false;
			mGameElem.currentNum = -1;
			restartGame();
		}
	}

	/**
	 * Sorts the stored name-to-score entries from highest to lowest and returns null when
	 * SaveData.read gives nothing.
	 */
	public ArrayList<Map.Entry<String, Integer>> getInfoIds() {
		Map<String, Integer> saved = this.save.read();
		if (saved != null) {
			ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(saved.entrySet());
			Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {

				public int compare(Map.Entry<String, Integer> o1,
						Map.Entry<String, Integer> o2) {
					return o2.getValue() - o1.getValue();
				}

			});
			return entries;
		} else {
			return null;
		}

	}

	/**
	 * A press only sets a button's index to 1 so it is drawn pressed; the action happens on
	 * release in handleUpEvent, which also resets these indexes.
	 */
	public void handleDownEvent(MotionEvent e) {
		if (!mGameElem.isGameOver) {
			switch (viewID) {
			case GameElem.GAME_VIEW:
				if (!mGameElem.isShowExit) {
					if (!mGameElem.isGamePause) {
						// The pause button's hit box is padded by 10 px on every side, beyond
						// PAUSEW by PAUSEH.
						if (e.getX() >= mGameElem.btnPause_xy[0] - 10
								&& e.getX() <= mGameElem.btnPause_xy[0]
										+ LoadImage.PAUSEW + 10
								&& e.getY() >= mGameElem.btnPause_xy[1] - 10
								&& e.getY() <= mGameElem.btnPause_xy[1]
										+ LoadImage.PAUSEH + 10) {
							pauseGame();
							Sound.playSoundPool(4, soundVol);
						}
					} else if (mGameElem.isGamePause) {
						if (e.getX() >= mGameElem.btnResume_xy[0]
								&& e.getX() <= mGameElem.btnResume_xy[0]
										+ mLoadImg.bmpResume.getWidth() / 2
								&& e.getY() >= mGameElem.btnResume_xy[1]
								&& e.getY() <= mGameElem.btnResume_xy[1]
										+ mLoadImg.bmpResume.getHeight()) {
							mGameElem.btnResume_index = 1;
						}
						if (e.getX() >= mGameElem.btnRestart_xy[0]
								&& e.getX() <= mGameElem.btnRestart_xy[0]
										+ mLoadImg.bmpRestart.getWidth() / 2
								&& e.getY() >= mGameElem.btnRestart_xy[1]
								&& e.getY() <= mGameElem.btnRestart_xy[1]
										+ mLoadImg.bmpRestart.getHeight()) {
							mGameElem.btnRestart_index = 1;
						}
						if (e.getX() >= mGameElem.btnMenu_xy[0]
								&& e.getX() <= mGameElem.btnMenu_xy[0]
										+ mLoadImg.bmpMenu.getWidth() / 2
								&& e.getY() >= mGameElem.btnMenu_xy[1]
								&& e.getY() <= mGameElem.btnMenu_xy[1]
										+ mLoadImg.bmpMenu.getHeight()) {
							mGameElem.btnMenu_index = 1;
						}
					}
				}
				break;
			default:
				break;
			}
		} else {
			switch (viewID) {
			case GameElem.MENU_VIEW:
				if (!mGameElem.isShowExit && !mGameElem.isShowAbout) {
					if (e.getX() >= mGameElem.btnPlay_xy[0]
							&& e.getX() <= mGameElem.btnPlay_xy[0]
									+ mLoadImg.bmpPlay.getWidth() / 2
							&& e.getY() >= mGameElem.btnPlay_xy[1]
							&& e.getY() <= mGameElem.btnPlay_xy[1]
									+ mLoadImg.bmpPlay.getHeight()) {
						mGameElem.btnPlay_index = 1;
					}
					if (e.getX() >= mGameElem.btnhs_xy[0]
							&& e.getX() <= mGameElem.btnhs_xy[0]
									+ mLoadImg.bmpHscore.getWidth() / 2
							&& e.getY() >= mGameElem.btnhs_xy[1]
							&& e.getY() <= mGameElem.btnhs_xy[1]
									+ mLoadImg.bmpHscore.getHeight()) {
						mGameElem.btnHs_index = 1;
					}
					if (e.getX() >= mGameElem.btnHelp_xy[0]
							&& e.getX() <= mGameElem.btnHelp_xy[0]
									+ mLoadImg.bmpHelp.getWidth() / 2
							&& e.getY() >= mGameElem.btnHelp_xy[1]
							&& e.getY() <= mGameElem.btnHelp_xy[1]
									+ mLoadImg.bmpHelp.getHeight()) {
						mGameElem.btnHelp_index = 1;
					}
					if (e.getX() >= mGameElem.btnOptions_xy[0]
							&& e.getX() <= mGameElem.btnOptions_xy[0]
									+ mLoadImg.bmpOptions.getWidth() / 2
							&& e.getY() >= mGameElem.btnOptions_xy[1]
							&& e.getY() <= mGameElem.btnOptions_xy[1]
									+ mLoadImg.bmpOptions.getHeight()) {
						mGameElem.btnOptions_index = 1;
					}
						// The same condition guards the About action in handleUpEvent, so the
						// press highlight and the action stay in step.
						if ((MainActivity.SP != MainActivity.SP_THEAPPS)||(MainActivity.lan==MainActivity.LAN_KR)) {
							 if (e.getX() >= mGameElem.btnAbout_xy[0]
							 && e.getX() <= mGameElem.btnAbout_xy[0]
							 + mLoadImg.bmpAbout.getWidth() / 2
							 && e.getY() >= mGameElem.btnAbout_xy[1]
							 && e.getY() <= mGameElem.btnAbout_xy[1]
							 + mLoadImg.bmpAbout.getHeight()) {
							 mGameElem.btnAbout_index = 1;
							 }
						}
				}
				break;
			case GameElem.GAME_VIEW:
				// GAME_VIEW with isGameOver set covers both the help overlay before a round and
				// the game-over panel; no presses are marked while help is shown.
				if (!mGameElem.isShowExit && !mGameElem.isShowHelp) {
					// back button
					if (e.getX() >= mGameElem.btnPause_xy[0] - 10
							&& e.getX() <= mGameElem.btnPause_xy[0]
									+ mLoadImg.bmpBack.getWidth() / 2 + 10
							&& e.getY() >= mGameElem.btnPause_xy[1] - 10
							&& e.getY() <= mGameElem.btnPause_xy[1]
									+ mLoadImg.bmpBack.getHeight() + 10) {
						// The back button is not highlighted during the countdown or while the
						// name input is open.
						if (!mGameElem.isCountStart && !mGameElem.isShowInput) {
							mGameElem.btnBack_index = 1;
						}
					}
					// game over
					if (!mGameElem.isShowInput) {
						if (e.getX() >= mGameElem.playAgain_xy[0]
								&& e.getX() <= mGameElem.playAgain_xy[0]
										+ mLoadImg.bmpAgain.getWidth()
								&& e.getY() >= mGameElem.playAgain_xy[1]
								&& e.getY() <= mGameElem.playAgain_xy[1]
										+ mLoadImg.bmpAgain.getHeight()) {
							mGameElem.playAgain_index = 1;
						} else if (e.getX() >= mGameElem.highscore_xy[0]
								&& e.getX() <= mGameElem.highscore_xy[0]
										+ mLoadImg.bmpHscore.getWidth()
								&& e.getY() >= mGameElem.highscore_xy[1]
								&& e.getY() <= mGameElem.highscore_xy[1]
										+ mLoadImg.bmpHscore.getHeight()) {
							mGameElem.highscore_index = 1;
						} else if (e.getX() >= mGameElem.mainmenu_xy[0]
								&& e.getX() <= mGameElem.mainmenu_xy[0]
										+ mLoadImg.bmpmainMenu.getWidth()
								&& e.getY() >= mGameElem.mainmenu_xy[1]
								&& e.getY() <= mGameElem.mainmenu_xy[1]
										+ mLoadImg.bmpmainMenu.getHeight()) {
							mGameElem.mainmenu_index = 1;
						}
					}
				}
				break;
			case GameElem.HELP_VIEW:
				if (!mGameElem.isShowExit) {
					if (e.getX() >= mGameElem.btnBack_xy[0]
							&& e.getX() <= mGameElem.btnBack_xy[0]
									+ mLoadImg.bmpBack.getWidth() / 2
							&& e.getY() >= mGameElem.btnBack_xy[1]
							&& e.getY() <= mGameElem.btnBack_xy[1]
									+ mLoadImg.bmpBack.getHeight()) {
						mGameElem.btnBack_index = 1;
					}
				}
				break;
			case GameElem.OPTIONS_VIEW:
				if (!mGameElem.isShowExit) {
					if (e.getX() >= mGameElem.btnBack_xy[0]
							&& e.getX() <= mGameElem.btnBack_xy[0]
									+ mLoadImg.bmpBack.getWidth() / 2
							&& e.getY() >= mGameElem.btnBack_xy[1]
							&& e.getY() <= mGameElem.btnBack_xy[1]
									+ mLoadImg.bmpBack.getHeight()) {
						mGameElem.btnBack_index = 1;
					}
					if (e.getX() >= mGameElem.music_xy[0]
							&& e.getX() <= mGameElem.music_xy[0]
									+ mLoadImg.bmpSound.getWidth()
							&& e.getY() >= mGameElem.music_xy[1] - 10
							&& e.getY() <= mGameElem.music_xy[1]
									+ mLoadImg.bmpSound.getHeight() + 10) {
						// Tapping the music bar sets the volume from the offset; for example, 60
						// px into a 200 px wide bar gives 30. The hit box reaches 10 px above and
						// below the bar.
						mGameElem.btnSetMusic_xy[0] = (int) e.getX();
						mGameElem.musicL = (int) (e.getX() - mGameElem.music_xy[0]);
						musicVol = mGameElem.musicL * 100
								/ mLoadImg.bmpSound.getWidth();
						Sound.setBackgroundVolumn(musicVol);
						mGameElem.musicRectSrc.right = mGameElem.musicL;
						mGameElem.musicRectDes.right = mGameElem.music_xy[0]
								+ mGameElem.musicL;
					}
					if (e.getX() >= mGameElem.sound_xy[0]
							&& e.getX() <= mGameElem.sound_xy[0]
									+ mLoadImg.bmpSound.getWidth()
							&& e.getY() >= mGameElem.sound_xy[1] - 10
							&& e.getY() <= mGameElem.sound_xy[1]
									+ mLoadImg.bmpSound.getHeight() + 10) {
						mGameElem.btnSetSound_xy[0] = (int) e.getX();
						mGameElem.soundL = mGameElem.btnSetSound_xy[0]
								- mGameElem.sound_xy[0];
						// The new sound volume is only stored here; it takes effect on the next
						// playSoundPool call.
						soundVol = mGameElem.soundL * 100
								/ mLoadImg.bmpSound.getWidth();
						mGameElem.soundRectSrc.right = mGameElem.soundL;
						mGameElem.soundRectDes.right = mGameElem.sound_xy[0]
								+ mGameElem.soundL;
					}
				}
				break;
			case GameElem.HIGH_VIEW:
				if (!mGameElem.isShowExit) {
					if (e.getX() >= mGameElem.btnBack_xy[0]
							&& e.getX() <= mGameElem.btnBack_xy[0]
									+ mLoadImg.bmpBack.getWidth() / 2
							&& e.getY() >= mGameElem.btnBack_xy[1]
							&& e.getY() <= mGameElem.btnBack_xy[1]
									+ mLoadImg.bmpBack.getHeight()) {
						mGameElem.btnBack_index = 1;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the options sliders respond to drags, with the same offset-to-volume arithmetic as the
	 * press handler, so the volume follows the finger.
	 */
	public void handleMoveEvent(MotionEvent e) {
		if (!mGameElem.isGameOver) {
			switch (viewID) {
			case GameElem.GAME_VIEW:
				break;
			default:
				break;
			}
		} else {
			switch (viewID) {
			case GameElem.MENU_VIEW:
				break;
			case GameElem.GAME_VIEW:
				break;
			case GameElem.HELP_VIEW:
				break;
			case GameElem.OPTIONS_VIEW:
				if (!mGameElem.isShowExit) {
					if (e.getX() >= mGameElem.music_xy[0]
							&& e.getX() <= mGameElem.music_xy[0]
									+ mLoadImg.bmpSound.getWidth()
							&& e.getY() >= mGameElem.music_xy[1] - 10
							&& e.getY() <= mGameElem.music_xy[1]
									+ mLoadImg.bmpSound.getHeight() + 10) {
						mGameElem.btnSetMusic_xy[0] = (int) e.getX();
						mGameElem.musicL = mGameElem.btnSetMusic_xy[0]
								- mGameElem.music_xy[0];
						musicVol = mGameElem.musicL * 100
								/ mLoadImg.bmpSound.getWidth();
						Sound.setBackgroundVolumn(musicVol);
						System.out.println("music vol= " + musicVol);
						mGameElem.musicRectSrc.right = mGameElem.musicL;
						mGameElem.musicRectDes.right = mGameElem.music_xy[0]
								+ mGameElem.musicL;
					}
					if (e.getX() >= mGameElem.sound_xy[0]
							&& e.getX() <= mGameElem.sound_xy[0]
									+ mLoadImg.bmpSound.getWidth()
							&& e.getY() >= mGameElem.sound_xy[1] - 10
							&& e.getY() <= mGameElem.sound_xy[1]
									+ mLoadImg.bmpSound.getHeight() + 10) {
						mGameElem.btnSetSound_xy[0] = (int) e.getX();
						mGameElem.soundL = mGameElem.btnSetSound_xy[0]
								- mGameElem.sound_xy[0];
						soundVol = mGameElem.soundL * 100
								/ mLoadImg.bmpSound.getWidth();
						System.out.println("sound vol= " + soundVol);
						mGameElem.soundRectSrc.right = mGameElem.soundL;
						mGameElem.soundRectDes.right = mGameElem.sound_xy[0]
								+ mGameElem.soundL;
					}
				}
				break;
			case GameElem.HIGH_VIEW:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * An open exit dialog is checked first, on any screen past SELECT_VIEW. Its Yes and No boxes
	 * are fixed 60 by 30 px areas, and a hit returns at once so the tap goes no further.
	 */
	public void handleUpEvent(MotionEvent e) {
		if (mGameElem.isShowExit && viewID > GameElem.SELECT_VIEW) {
			if (e.getX() >= mGameElem.btnYes_xy[0]
					&& e.getX() <= mGameElem.btnYes_xy[0] + 60
					&& e.getY() >= mGameElem.btnYes_xy[1]
					&& e.getY() <= mGameElem.btnYes_xy[1] + 30) {
				this.activity.myHandler.sendEmptyMessage(1);
				Sound.playSoundPool(4, soundVol);
				return;
			} else if (e.getX() >= mGameElem.btnNo_xy[0]
					&& e.getX() <= mGameElem.btnNo_xy[0] + 60
					&& e.getY() >= mGameElem.btnNo_xy[1]
					&& e.getY() <= mGameElem.btnNo_xy[1] + 30) {
				mGameElem.isShowExit = false;
				Sound.playSoundPool(4, soundVol);
				return;
			}
		}
		// During a round, a release only matters on the pause panel. All three pressed states are
		// cleared first, so a finger that slid off a button leaves nothing highlighted.
		if (!mGameElem.isGameOver) {
			switch (viewID) {
			case GameElem.GAME_VIEW:
				if (!mGameElem.isShowExit) {
					if (mGameElem.isGamePause) {
						mGameElem.btnResume_index = 0;
						mGameElem.btnRestart_index = 0;
						mGameElem.btnMenu_index = 0;
						if (e.getX() >= mGameElem.btnResume_xy[0]
								&& e.getX() <= mGameElem.btnResume_xy[0]
										+ mLoadImg.bmpResume.getWidth() / 2
								&& e.getY() >= mGameElem.btnResume_xy[1]
								&& e.getY() <= mGameElem.btnResume_xy[1]
										+ mLoadImg.bmpResume.getHeight()) {
							resumeGame();
							Sound.playSoundPool(4, soundVol);
						}
						if (e.getX() >= mGameElem.btnRestart_xy[0]
								&& e.getX() <= mGameElem.btnRestart_xy[0]
										+ mLoadImg.bmpRestart.getWidth() / 2
								&& e.getY() >= mGameElem.btnRestart_xy[1]
								&& e.getY() <= mGameElem.btnRestart_xy[1]
										+ mLoadImg.bmpRestart.getHeight()) {
							restartGame();
							Sound.playSoundPool(4, soundVol);
						}
						if (e.getX() >= mGameElem.btnMenu_xy[0]
								&& e.getX() <= mGameElem.btnMenu_xy[0]
										+ mLoadImg.bmpMenu.getWidth() / 2
								&& e.getY() >= mGameElem.btnMenu_xy[1]
								&& e.getY() <= mGameElem.btnMenu_xy[1]
										+ mLoadImg.bmpMenu.getHeight()) {
							backToMenu();
							Sound.playSoundPool(4, soundVol);
							Sound.playBack(false);
						}
					}
				}
				break;
			default:
				break;
			}
		} else {
			switch (viewID) {
			case GameElem.SELECT_VIEW:
				// A tap outside both language buttons still goes on with the current lan value.
				// Every lan value chooses an asset folder, and the images are reloaded before the
				// menu appears.
				if (e.getX() >= mGameElem.chinese_xy[0]
						&& e.getX() <= mGameElem.chinese_xy[0]
								+ mLoadImg.bmpCN.getWidth()
						&& e.getY() >= mGameElem.chinese_xy[1]
						&& e.getY() <= mGameElem.chinese_xy[1]
								+ mLoadImg.bmpCN.getHeight()) {
					MainActivity.lan = MainActivity.LAN_CH;
				} else if (e.getX() >= mGameElem.english_xy[0]
						&& e.getX() <= mGameElem.english_xy[0]
								+ mLoadImg.bmpEN.getWidth()
						&& e.getY() >= mGameElem.english_xy[1]
						&& e.getY() <= mGameElem.english_xy[1]
								+ mLoadImg.bmpEN.getHeight()) {
					MainActivity.lan = MainActivity.LAN_EN;
				}
				if (MainActivity.lan == MainActivity.LAN_CH) {
					MainActivity.DIR = "ch/";
				} else if (MainActivity.lan == MainActivity.LAN_ZH) {
					MainActivity.DIR = "zh/";
				} else if (MainActivity.lan == MainActivity.LAN_EN) {
					MainActivity.DIR = "en/";
				} else if (MainActivity.lan == MainActivity.LAN_JP) {
					MainActivity.DIR = "jp/";
				} else if (MainActivity.lan == MainActivity.LAN_KR) {
					MainActivity.DIR = "kr/";
				} else {
					MainActivity.DIR = "";
				}
				mGameElem.isLoading = true;
				mLoadImg.loadGameImage();
				viewID = GameElem.MENU_VIEW;
				Sound.playSoundPool(4, soundVol);
				break;
			case GameElem.MENU_VIEW:
				if (!mGameElem.isShowExit) {
					mGameElem.btnPlay_index = 0;
					mGameElem.btnHs_index = 0;
					mGameElem.btnHelp_index = 0;
					mGameElem.btnOptions_index = 0;
					mGameElem.btnAbout_index = 0;
					if (mGameElem.isShowAbout) {
						// The About panel closes only from its bottom-right corner, an area 70 by
						// 60 units scaled by Tool.scaleHeight.
						if (e.getX() >= mGameElem.about_xy[0]+ mLoadImg.bmpAboutbg.getWidth()- 70*Tool.scaleHeight
								&& e.getX() <= mGameElem.about_xy[0]+ mLoadImg.bmpAboutbg.getWidth()
								&& e.getY() >= mGameElem.about_xy[1]+ mLoadImg.bmpAboutbg.getHeight()- 60*Tool.scaleHeight
								&& e.getY() <= mGameElem.about_xy[1]+ mLoadImg.bmpAboutbg.getHeight()) {
							mGameElem.isShowAbout = false;
							Sound.playSoundPool(4, soundVol);
						}
					} else {
						if (e.getX() >= mGameElem.btnPlay_xy[0]
								&& e.getX() <= mGameElem.btnPlay_xy[0]
										+ mLoadImg.bmpPlay.getWidth() / 2
								&& e.getY() >= mGameElem.btnPlay_xy[1]
								&& e.getY() <= mGameElem.btnPlay_xy[1]
										+ mLoadImg.bmpPlay.getHeight()) {
							startNewGame();
							Sound.playSoundPool(4, soundVol);
						}
						if (e.getX() >= mGameElem.btnhs_xy[0]
								&& e.getX() <= mGameElem.btnhs_xy[0]
										+ mLoadImg.bmpHscore.getWidth() / 2
								&& e.getY() >= mGameElem.btnhs_xy[1]
								&& e.getY() <= mGameElem.btnhs_xy[1]
										+ mLoadImg.bmpHscore.getHeight()) {
							goHighScore();
							mGameElem.isOverTohs = false;
							Sound.playSoundPool(4, soundVol);
						}
						if (e.getX() >= mGameElem.btnHelp_xy[0]
								&& e.getX() <= mGameElem.btnHelp_xy[0]
										+ mLoadImg.bmpHelp.getWidth() / 2
								&& e.getY() >= mGameElem.btnHelp_xy[1]
								&& e.getY() <= mGameElem.btnHelp_xy[1]
										+ mLoadImg.bmpHelp.getHeight()) {
							goHelp();
							Sound.playSoundPool(4, soundVol);
						}
						if (e.getX() >= mGameElem.btnOptions_xy[0]
								&& e.getX() <= mGameElem.btnOptions_xy[0]
										+ mLoadImg.bmpOptions.getWidth() / 2
								&& e.getY() >= mGameElem.btnOptions_xy[1]
								&& e.getY() <= mGameElem.btnOptions_xy[1]
										+ mLoadImg.bmpOptions.getHeight()) {
							goOptions();
							Sound.playSoundPool(4, soundVol);
						}
						if (e.getX() >= mGameElem.btnExit_xy[0]
								&& e.getX() <= mGameElem.btnExit_xy[0]
										+ mLoadImg.bmpbtnExit.getWidth()
								&& e.getY() >= mGameElem.btnExit_xy[1]
								&& e.getY() <= mGameElem.btnExit_xy[1]
										+ mLoadImg.bmpbtnExit.getHeight()) {
							mGameElem.isShowExit = true;
							Sound.playSoundPool(4, soundVol);
						}
						
							if ((MainActivity.SP != MainActivity.SP_THEAPPS)|| (MainActivity.lan == MainActivity.LAN_KR))
							{
								if (e.getX() >= mGameElem.btnAbout_xy[0]
										&& e.getX() <= mGameElem.btnAbout_xy[0]
												+ mLoadImg.bmpAbout.getWidth() / 2
										&& e.getY() >= mGameElem.btnAbout_xy[1]
										&& e.getY() <= mGameElem.btnAbout_xy[1]
												+ mLoadImg.bmpAbout.getHeight()) {
									showAbout();
									Sound.playSoundPool(4, soundVol);
								}
							}
						
					}
				}
				break;
			case GameElem.GAME_VIEW:
				if (!mGameElem.isShowExit) {
					// When help is showing, any tap (the else branch below) dismisses it, starts
					// the round and starts the music.
					if (!mGameElem.isShowHelp) {
						mGameElem.btnBack_index = 0;
						if (e.getX() >= mGameElem.btnPause_xy[0] - 10
								&& e.getX() <= mGameElem.btnPause_xy[0]
										+ mLoadImg.bmpBack.getWidth() / 2 + 10
								&& e.getY() >= mGameElem.btnPause_xy[1] - 10
								&& e.getY() <= mGameElem.btnPause_xy[1]
										+ mLoadImg.bmpBack.getHeight() + 10) {
							if (!mGameElem.isShowInput) {
								backToMenu();
								Sound.playSoundPool(4, soundVol);
								Sound.playBack(false);
							}
						}
						if (mGameElem.isShowInput) {
							// The submit box is set relative to the screen centre. On a 480 by 800
							// screen it spans x 206 to 271 and y 377 to 427.
							if (e.getX() >= MainActivity.screenWidth / 2 - 119 + 85
									&& e.getX() <= MainActivity.screenWidth / 2 - 119 + 150
									&& e.getY() >= MainActivity.screenHeight * 0.45f - 43
											+ 60
									&& e.getY() <= MainActivity.screenHeight * 0.45f - 43
											+ 110) {
								// 防止重复提交
								if (submitGuard == 0) {
									// Sends message 3 to the activity, then schedules the save so
									// activity.name can be read a second later on the view's timer
									// thread.
									this.activity.myHandler
											.sendEmptyMessage(3);
									// Saves the entered name after 1000 ms on the view's timer thread,
									// then hides the input.
									timer.schedule(new TimerTask() {

														@Override
														public void run() {
															save.dataProcess(
																	activity.name,
																	mGameElem.propsScore,
																	true);
															mGameElem.isShowInput = false;
														}
													}, 1000);
								}
								// Every tap in the box resets the guard, including taps made while
								// it is running; the break leaves the switch, so the game-over
								// buttons below are not tested.
								submitGuard = 20;
								break;
							}
						}
						// Pressed states from the game-over panel are cleared before the buttons
						// are tested.
						mGameElem.playAgain_index = 0;
						mGameElem.highscore_index = 0;
						mGameElem.mainmenu_index = 0;
						if (!mGameElem.isShowInput) {
							if (e.getX() >= mGameElem.playAgain_xy[0]
									&& e.getX() <= mGameElem.playAgain_xy[0]
											+ mLoadImg.bmpAgain.getWidth()
									&& e.getY() >= mGameElem.playAgain_xy[1]
									&& e.getY() <= mGameElem.playAgain_xy[1]
											+ mLoadImg.bmpAgain.getHeight()) {
								restartGame();
								Sound.playSoundPool(4, soundVol);
							} else if (e.getX() >= mGameElem.highscore_xy[0]
									&& e.getX() <= mGameElem.highscore_xy[0]
											+ mLoadImg.bmpHscore.getWidth()
									&& e.getY() >= mGameElem.highscore_xy[1]
									&& e.getY() <= mGameElem.highscore_xy[1]
											+ mLoadImg.bmpHscore.getHeight()) {
								goHighScore();
								Sound.playSoundPool(4, soundVol);
								mGameElem.isOverTohs = true;
							} else if (e.getX() >= mGameElem.mainmenu_xy[0]
									&& e.getX() <= mGameElem.mainmenu_xy[0]
											+ mLoadImg.bmpmainMenu.getWidth()
									&& e.getY() >= mGameElem.mainmenu_xy[1]
									&& e.getY() <= mGameElem.mainmenu_xy[1]
											+ mLoadImg.bmpmainMenu.getHeight()) {
								backToMenu();
								Sound.playSoundPool(4, soundVol);
								Sound.playBack(false);
							}
						}
					} else {
						mGameElem.isShowHelp = false;
						restartGame();
						Sound.playSoundPool(4, soundVol);
						Sound.playBack(true);
					}
				}
				break;
			case GameElem.HELP_VIEW:
				if (!mGameElem.isShowExit) {
					mGameElem.btnBack_index = 0;
					if (e.getX() >= mGameElem.btnBack_xy[0]
							&& e.getX() <= mGameElem.btnBack_xy[0]
									+ mLoadImg.bmpBack.getWidth() / 2
							&& e.getY() >= mGameElem.btnBack_xy[1]
							&& e.getY() <= mGameElem.btnBack_xy[1]
									+ mLoadImg.bmpBack.getHeight()) {
						backToMenu();
						Sound.playSoundPool(4, soundVol);
					}
				}
				break;
			case GameElem.OPTIONS_VIEW:
				if (!mGameElem.isShowExit) {
					mGameElem.btnBack_index = 0;
					if (e.getX() >= mGameElem.btnBack_xy[0]
							&& e.getX() <= mGameElem.btnBack_xy[0]
									+ mLoadImg.bmpBack.getWidth() / 2
							&& e.getY() >= mGameElem.btnBack_xy[1]
							&& e.getY() <= mGameElem.btnBack_xy[1]
									+ mLoadImg.bmpBack.getHeight()) {
						backToMenu();
						Sound.playSoundPool(4, soundVol);
					}
				}
				break;
			case GameElem.HIGH_VIEW:
				if (!mGameElem.isShowExit) {
					mGameElem.btnBack_index = 0;
					if (e.getX() >= mGameElem.btnBack_xy[0]
							&& e.getX() <= mGameElem.btnBack_xy[0]
									+ mLoadImg.bmpBack.getWidth() / 2
							&& e.getY() >= mGameElem.btnBack_xy[1]
							&& e.getY() <= mGameElem.btnBack_xy[1]
									+ mLoadImg.bmpBack.getHeight()) {
						// isOverTohs remembers whether the score screen was opened from the
						// game-over panel. If so, Back returns to GAME_VIEW with isGameOver still
						// set, which shows the game-over panel again instead of the menu.
						if (mGameElem.isOverTohs) {
							viewID = GameElem.GAME_VIEW;
						} else {
							backToMenu();
						}
						Sound.playSoundPool(4, soundVol);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// ///////////////////////// 绘制图像 /////////////////////////////
	private void draw() {
		// Counts the submit guard down once per frame and never lets it go below 0.
		this.submitGuard--;
		if(this.submitGuard<=0)
		{
			this.submitGuard=0;
		}

		Canvas c = holder.lockCanvas();
		// A new filter is applied each frame so bitmaps are drawn with anti-aliasing and
		// filtering.
		c.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		switch (viewID) {
		case GameElem.MMLOGO_VIEW:
			drawer.drawMMlogo(c, mLoadImg);
			break;
		case GameElem.SOCOLOGO_VIEW:
			drawer.drawSocologo(c, mLoadImg);
			break;
		case GameElem.SELECT_VIEW:
			drawer.drawGameSelect(c, mLoadImg, mGameElem);
			break;
		case GameElem.MENU_VIEW:
			drawer.drawGameMenu(c, mLoadImg, mGameElem);
			break;
		case GameElem.GAME_VIEW:
			drawer.drawGameBody(c, mLoadImg, mRabbit, mGameElem, foList);
			break;
		case GameElem.HELP_VIEW:
			drawer.drawGameHelp(c, mLoadImg, mGameElem);
			break;
		case GameElem.OPTIONS_VIEW:
			drawer.drawGameOptions(c, mLoadImg, mGameElem);
			break;
		case GameElem.HIGH_VIEW:
			drawer.drawGameScore(c, mLoadImg, mGameElem);
			break;
		}

		holder.unlockCanvasAndPost(c);
	}

	/**
	 * Returns true for every event, so this view keeps getting the move and up events that follow
	 * a down.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int actionType = e.getAction();
		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
			handleDownEvent(e);
			break;
		case MotionEvent.ACTION_UP:
			handleUpEvent(e);
			break;
		case MotionEvent.ACTION_MOVE:
			handleMoveEvent(e);
			break;
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// A new loop thread is made each time the surface is created, because surfaceDestroyed
		// stops the previous one and drops the reference.
		hcThread = new HotChicksThread();
		hcThread.start();
		System.out.println("create,....");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Clearing the flag ends the loop once the current iteration finishes.
		hcThread.setFlag(false);
		hcThread = null;
		timer.purge();
		System.out.println("destroy,.....");
	}

	// /////////////热鸡线程类///////////////////////////////////////
	class HotChicksThread extends Thread {
		private boolean flag = true;
		private final int SLEEPTIME = 25;

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			while (flag) {
				try {
					Thread.sleep(SLEEPTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {

					draw();// 绘制视图
					if (mGameElem.isLoading) {
						loadingAinm();
					}
					// Order matters: genObject sets newTime before calScore reads it, objects move
					// before the collision test, and timed states expire last. propsScore also
					// grows by one every active frame.
					if (!mGameElem.isGamePause && !mGameElem.isGameOver) {
						mGameElem.propsScore++;
						genObject(); // 生成掉落物
						objectFall(); // 掉落物下落过程
						calScore();
						collisionDet();// 碰撞检测
						checkTimeStatus();// 时间状态检测
					} else if (mGameElem.isGameOver) {
						rabbitFireAnim();
						if (mGameElem.isCountStart) {
							countDown(downTime);
						}
					}

				} catch (Exception ex) {
					// 忽略本帧异常，下一帧继续
				}
			}
			super.run();
		}
	}

}
