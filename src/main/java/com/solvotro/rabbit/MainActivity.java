/*
 * Runs the game in a single activity. It makes the window full screen, records the screen size in
 * static fields and builds the shared image, game-state, rabbit and sound objects. It then steps
 * through the splash views to the game layout. Timers post message codes to myHandler, which
 * switches views on the main thread. Tilt readings move the rabbit while play is running, and the
 * back key stores the volume settings in the activity's preferences.
 */
package com.solvotro.rabbit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solvotro.rabbiten.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements SensorEventListener {

	// --------- 游戏常量 -------------
	public static int screenWidth;// 屏幕宽
	public static int screenHeight;// 屏幕高

	public static MainActivity mainAcitivity;

	public static int SP_NONE = 0;
	public static int SP_THEAPPS = 1;
	/**
	 * With any value but SP_NONE, SPLogo is shown before SocoLogo. With SP_THEAPPS, LoadImage also
	 * reads the extra icon.
	 */
	public static int SP = MainActivity.SP_THEAPPS;

	public static int LAN_CH = 0;
	public static int LAN_ZH = 1;
	public static int LAN_EN = 2;
	public static int LAN_JP = 3;
	public static int LAN_KR = 4;
	public static int lan = MainActivity.LAN_EN;
	/**
	 * Asset folder prefix chosen in onCreate from lan: it ends in a slash, or is empty for an
	 * unknown lan. LoadImage.loadGameImage prepends it to its file names.
	 */
	public static String DIR;

	// ------------------------------

	public String name;

	public static int NORMAL_DEVICE = 0;
	public static int SPECIAL_DEVICE_GALAXYTAP2 = 1;
	public static int device = MainActivity.NORMAL_DEVICE;

	private LoadImage mLoadImg;// 加载资源
	private SensorManager mSensorMgr;// 重力感应
	private Rabbit mChick;// 兔子

	private GameView gameView;
	private EditText editText;

	private ActivityManager activityManager;

	private GameElem mGameElem;

	private String keyMusic;
	private String keySound;
	private String keyMusicL;
	private String keySoundL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before any content view is set. initVars must run
		// before the logo views are built, because they take mLoadImg.
		initWindowParams();

		initVars();

		if (SP != SP_NONE)
			toSPLogo(); // 跳转到theapps闪屏界面
		else
			toSocoLogo(); // 跳转到LOGO界面

		mainAcitivity = this;

		// 语言选择
		if (lan == LAN_CH) {
			DIR = "ch/";
		} else if (lan == LAN_ZH) {
			DIR = "zh/";
		} else if (lan == LAN_EN) {
			DIR = "en/";
		} else if (lan == LAN_JP) {
			DIR = "jp/";
		} else if (lan == LAN_KR) {
			DIR = "kr/";
		} else {
			DIR = "";
		}

	}

	/**
	 * 跳转到游戏界面
	 * */

	protected void toGame() {

		// shareData writes into gameView, so it has to come after findViewById. This also puts the
		// stored volumes in place before GameView receives its objects.
		setContentView(R.layout.game);
		gameView = this.findViewById(R.id.gameview);
		
		shareData();

		mGameElem.init(mLoadImg);// 初始化游戏数据
		gameView.setObject(mGameElem,mLoadImg,mChick);
		editText = findViewById(R.id.editText);
	}

	protected void toSocoLogo() {
		SocoLogo sp = new SocoLogo(this, mLoadImg);
		setContentView(sp);
		Timer sptimer = new Timer();
		// The TimerTask runs on the timer's own thread, so it only sends a message and leaves
		// setContentView to the handler on the main thread. The timer cancels itself after its
		// single run.
		sptimer.schedule(new TimerTask() {
			public void run() {
				myHandler.sendEmptyMessage(5);
				sptimer.cancel();
			}
		}, 2000);
	}

	protected void toSPLogo() {
		SPLogo sp = new SPLogo(this, mLoadImg);
		setContentView(sp);
		Timer sptimer = new Timer();
		sptimer.schedule(new TimerTask() {
			public void run() {
				myHandler.sendEmptyMessage(4);
				sptimer.cancel();
			}
		}, 2000);
	}

	/**
	 * 初始化窗口参数
	 */
	private void initWindowParams() {
		DisplayMetrics dm = new DisplayMetrics();
		// remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		screenHeight = dm.heightPixels;

		if (device == SPECIAL_DEVICE_GALAXYTAP2) {
			screenHeight -= 50;
		}
	}

	private void initVars() {
		// 实例化 Activity ，服务
		activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mLoadImg = new LoadImage(this);// 加载图片

		mGameElem = new GameElem();// 游戏数据
		mChick = new Rabbit();// 兔子属性
		Sound.init(this);// 游戏音效初始化

		keyMusic = "music";
		keySound = "sound";
		keyMusicL = "musicL";
		keySoundL = "soundL";
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 4 follows the first splash, 5 the second. 2 and 3 show and read the name field,
			// 1 finishes the activity, and other codes are ignored.
			switch (msg.what) {
			case 1:
				finish();
				break;

			case 2:
				showEditText();
				break;

			case 3:
				getEditText();
				break;

			case 4:
				toSocoLogo();
				break;

			case 5:
				toGame();
				break;
			}
		};
	};

	/**
	 * Needs editText, which exists only after toGame. Every size and margin, horizontal ones
	 * included, is scaled by Tool.scaleHeight; at 1.5, for example, the field is offset 300 px
	 * left and 315 px top and measures 300 by 45.
	 */
	public void showEditText() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText
				.getLayoutParams();
		lp.setMargins((int) (200 * Tool.scaleHeight), (int) (210 * Tool.scaleHeight), 0,
				0);
		lp.height = (int) (30 * Tool.scaleHeight);
		lp.width = (int) (200 * Tool.scaleHeight);

		editText.setLayoutParams(lp);

		editText.setVisibility(View.VISIBLE);

	}

	public void getEditText() {
		// Stores the typed text in name, then clears and hides the field so that the next
		// showEditText starts empty.
		name = editText.getText().toString();

		editText.setText("");

		editText.setVisibility(View.INVISIBLE);
	}

	public void onSensorChanged(SensorEvent event) {

		// Only the Y-axis acceleration is used. It is passed with the range 0 to screenWidth −
		// RABBITW, e.g. 800 − 100 = 700 on an 800 px screen, and it is ignored while the game is
		// paused or over.
		float areaV = event.values[SensorManager.DATA_Y];
		if (!mGameElem.isGamePause && !mGameElem.isGameOver) {
			mChick.locate(areaV, 0, screenWidth - LoadImage.RABBITW, mGameElem);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void shareData()// 读取共享数据
	{
		// Mode 0 gives the private preferences of this activity, the same ones onKeyDown writes.
		// Volumes default to 70, and both positions default to 70% of the sound bitmap's width,
		// e.g. 140 for a 200 px bitmap.
		SharedPreferences settings = getPreferences(0);// preferences
		int musicVol = settings.getInt(keyMusic, 70); // music
		gameView.musicVol=musicVol;
		
		int soundVol = settings.getInt(keySound, 70);// sound
		gameView.soundVol=soundVol;

		int musicL = settings.getInt(keyMusicL,
				(int) (mLoadImg.bmpSound.getWidth() * 0.7));// 音乐移动的位置
		mGameElem.musicL = musicL;

		int soundL = settings.getInt(keySoundL,
				(int) (mLoadImg.bmpSound.getWidth() * 0.7));// 音效移动的位置
		mGameElem.soundL = soundL;

	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is always consumed, so it never closes the activity by itself. Past the select view
		// it only sets isShowExit, and commit writes the settings synchronously.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gameView!=null && gameView.viewID > GameElem.SELECT_VIEW)
				mGameElem.isShowExit = true;

			// 闪屏阶段游戏界面尚未创建，无设置可保存
			if (gameView != null) {
				SharedPreferences settings = getPreferences(0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt(keyMusic, gameView.musicVol);
				editor.putInt(keySound, gameView.soundVol);
				editor.putInt(keyMusicL, mGameElem.musicL);
				editor.putInt(keySoundL, mGameElem.soundL);

				editor.commit();
			}

			return true;
		}
		return super.onKeyDown(keyCode, msg);

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameView != null) {
			// Views from the select view onward, except the game view, call playBack(false), and
			// the game view calls playBack(true). Before toGame, no music is started here.
			if (gameView.viewID >= GameElem.SELECT_VIEW && gameView.viewID != GameElem.GAME_VIEW)
				Sound.playBack(false);
			else if (gameView.viewID == GameElem.GAME_VIEW) {
				Sound.playBack(true);
			}
		}

		// Registered here and unregistered in onStop, so readings can still arrive between onPause
		// and onStop.
		mSensorMgr.registerListener(this,
				mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {

		super.onPause();
		Sound.stopBackgroundMusic();

		if (gameView != null)
			gameView.pauseGame();
	}

	@Override
	protected void onStop() {

		super.onStop();
		mSensorMgr.unregisterListener(MainActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Sound.stopAllSound();
		activityManager.restartPackage(getPackageName());
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
