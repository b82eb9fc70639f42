/*
 * Decodes and holds the bitmaps the game draws, as public fields that other classes read directly.
 * The constructor first decodes the language-independent images from drawable resources and passes
 * most of them through Tool.resizeImage. initData then derives static sizes from a few of them, so
 * those sizes exist as soon as one instance has been built. The language-dependent images come
 * from the asset folder named by MainActivity.DIR and are decoded only when loadGameImage is
 * called, which must happen after DIR has been assigned. A file that fails to load in that method
 * leaves only its own field null.
 */
package com.solvotro.rabbit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvotro.rabbiten.R;

import java.io.InputStream;

/**
 * MainActivity creates one instance and passes it to the logo views, GameElem.init and
 * GameView.setObject. Its fields are public and mutable, so any holder can read or replace an
 * image.
 */
public class LoadImage {

	// 图片
	public Bitmap bmpMainbg;// 游戏背景
	public Bitmap bmpSmoke;// 冲刺烟雾
	public Bitmap bmpRabbit;// 兔子
	public Bitmap bmpFireRab;// 火烧兔子
	public Bitmap bmpPause;// 暂停

	public Bitmap bmpBana;// 香蕉
	public Bitmap bmpCabbage;// 白菜
	public Bitmap bmpCarrot;// 胡萝卜
	public Bitmap bmpTomato;// 番茄
	public Bitmap bmpBrick;// 砖块
	public Bitmap bmpFireBall;// 火球
	public Bitmap bmpBomb;// 炸弹
	public Bitmap bmpBombep;// 炸弹爆炸
	public Bitmap bmpBubble;// 气球
	public Bitmap bmpBox;// 箱子
	public Bitmap bmpStar;// 星星

	public Bitmap bmpNumTotal;// 数字旁边的+7
	public Bitmap bmpGuardBig; // 大擎天柱
	public Bitmap bmpNumScore;// 分数数字
	public Bitmap bmpNumDis;// 冲刺百分比数字
	public Bitmap bmpNumMoney;// 奖励金钱数字
	public Bitmap bmpPlus;// 加号

	public Bitmap bmpNum1;// 倒计时1
	public Bitmap bmpNum2;// 倒计时2
	public Bitmap bmpNum3;// 倒计时3

	public Bitmap bmpDizzy;// 眩晕（对兔子）
	public Bitmap bmpHealth;// 健康
	public Bitmap bmphurt;// 受伤

	public Bitmap bmpOptions;// options
	public Bitmap bmpSoundset;
	public Bitmap bmpSound;
	public Bitmap bmpBack;
	public Bitmap bmpAbout;
	public Bitmap bmpAboutbg;

	public Bitmap bmpgra;// 兔子游戏结束
	public Bitmap bmpPausebg;// 暂停界面背景
	public Bitmap bmpCN;// 中文
	public Bitmap bmpEN;// 英文

	public Bitmap bmpsoco;// logo
	public Bitmap bmpmm;// logo
	public Bitmap bmpLoading;// loading界面

	// 按语言目录加载的图片
	public Bitmap bmpHscore; // High Score btn
	/**
	 * Like bmpHscore above, this field and the Bitmap fields down to bmpOptibg are filled only by
	 * loadGameImage, except bmpTheAppsIcon. So are bmpOptions and bmpAboutbg. All of them stay
	 * null until that method runs, or if their asset fails to load.
	 */
	public Bitmap bmpHelp;
	public Bitmap bmpHelp2;
	public Bitmap bmpPlay; // Play btn
	public Bitmap bmpExit; // Exit btn
	public Bitmap bmpAgain; // again
	public Bitmap bmphscore; // hscore
	public Bitmap bmpResume;
	public Bitmap bmpRestart;
	public Bitmap bmpMenu;
	public Bitmap bmpmainMenu;
	public Bitmap bmpbtnExit;

	/**
	 * Package-private and set only in loadCommonImage, and only when MainActivity.SP equals
	 * SP_THEAPPS; otherwise it stays null.
	 */
	Bitmap bmpTheAppsIcon;

	public Bitmap bmpgameOverbg; // 游戏结束背景

	public Bitmap bmpMenubg; // 主菜单背景
	public Bitmap bmpInput; // 游戏结束 { 输入框背景,
							// 提交按钮，取消按钮}
	public Bitmap bmpHsbg; // 高分榜背景
	public Bitmap bmpHelpbg; // 帮助界面背景
	public Bitmap bmpOptibg; // 设置界面背景

	/**
	 * Kept so that loadGameImage, which runs after construction, can reach the asset manager.
	 */
	public Context context;

	/**
	 * initData assigns only some of these statics; before the first LoadImage is constructed,
	 * those read 0 (the int default). Each new instance overwrites them with sizes taken from its
	 * own bitmaps.
	 */
	public static int RABBITW;// 兔子宽
	public static int RABBITH;// 兔子高
	public static int CABBAGEW;// 白菜宽
	public static int CABBAGEH;// 白菜高
	public static int CARROTW;// 胡萝卜宽
	public static int CARROTH;// 胡萝卜高
	public static int BANANAW;// 香蕉宽
	public static int BANANAH;// 香蕉高
	public static int TOMATOW;// 番茄宽
	public static int TOMATOH;// 番茄高
	public static int BRICKW;// 砖块宽
	public static int BRICKH;// 砖块高
	public static int FIREBALLW;// 火球宽
	public static int FIREBALLH;// 火球高
	public static int BOMBW;// 炸弹宽
	public static int BOMBH;// 炸弹高
	public static int BUBBLEW;// 气球宽
	public static int BUBBLEH;// 气球高
	public static int BOXW;// 箱子宽
	public static int BOXH;// 箱子高
	public static int STARW;// 星星宽
	public static int STARH;// 星星高
	public static int PAUSEW;// 暂停键宽
	public static int PAUSEH;// 暂停键高

	public static int GUARDW;// 大擎天柱宽
	public static int GUARDH;// 大擎天柱高
	public static int FIRECHICKH;// 大擎天柱喷火高
	public static int MENUW;// 菜单宽
	public static int MENUH;// 菜单高
	public static int GOLDW;// 金币宽
	public static int GOLDH;// 金币高
	public static int RESTARTW;// 重试键宽
	public static int RESTARTH;// 重试键高

	/**
	 * Order matters: initData reads sizes from bitmaps that loadCommonImage has just stored, so
	 * calling it first would throw a NullPointerException.
	 */
	public LoadImage(Context context) {

		this.context = context;
		loadCommonImage(context);
		initData();
	}

	/**
	 * Each drawable is decoded with BitmapFactory.decodeResource and stored in its field, in most
	 * cases after a pass through Tool.resizeImage.
	 */
	private void loadCommonImage(Context context) {

		bmpMainbg = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_bg));
		bmpRabbit = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.rabbit_ani_chiki));
		bmpPause = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.btn_pause));
		bmpFireRab = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.rabbit_fire));

		bmpSmoke = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.smoke));
		bmpGuardBig = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.guard_big));
		bmpNumScore = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.number_score));
		bmpNumDis = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.number_dis));
		bmpNumMoney = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.number_money));

		bmpPlus = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.plus));
		bmpCabbage = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.cabbage));
		bmpCarrot = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.carrot));
		bmpBana = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.banana));
		bmpTomato = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.tomato));
		bmpBrick = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.brick));
		bmpFireBall = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.fire));
		bmpBomb = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.bomb));
		bmpBubble = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.bubble));
		bmpBox = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.box));
		bmpStar = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.star));
		bmpNumTotal = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.number_total));

		bmpBack = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.btn_back));
		bmpNum1 = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.num1));
		bmpNum2 = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.num2));
		bmpNum3 = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.num3));

		bmpDizzy = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.rabbit_dizzy));
		// The one image in this method stored as decoded, without Tool.resizeImage, so its
		// dimensions are exactly those the decoder produced.
		bmpBombep = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bombep);
		bmpHealth = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.health));

		bmpSoundset = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.btn_soundset));
		bmpSound = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.sound));
		bmpAbout = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.btn_about));
		bmphurt = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.rabbit_hurt));
		bmpgra = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.rabbit_gratulation));
		bmpPausebg = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.pasue_bg));
		bmpCN = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.chinese));
		bmpEN = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.english));

		bmpsoco = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.logo));

		bmpmm = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.splogo));

		bmpLoading = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.loading));
		// The icon is read only for the SP_THEAPPS setting. Any exception from opening, decoding
		// or resizing is caught and ignored, so the constructor still finishes, but the field may
		// then be left null.
		if (MainActivity.SP == MainActivity.SP_THEAPPS) {
			try {
				InputStream icon = context.getAssets().open("theApps/theApps.png");
				bmpTheAppsIcon = BitmapFactory.decodeStream(icon);
				// The stream is closed before resizing because only the decoded bitmap is needed
				// from here on.
				icon.close();
				bmpTheAppsIcon = Tool.resizeImage(bmpTheAppsIcon);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each image sits in its own try block, so a missing or unreadable file leaves only that field
	 * unset and the remaining files still load. Paths are DIR plus a file name; with DIR "en/",
	 * for example, the menu background is read from assets/en/menu_bg.png. MainActivity.onCreate
	 * assigns DIR only after it has constructed this object, which is why this loading cannot
	 * happen in the constructor.
	 */
	public void loadGameImage() {

		// 按语言目录加载
		try {
			bmpMenubg = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "menu_bg.png"));
			bmpMenubg = Tool.resizeImage(bmpMenubg);
		} catch (Exception e) {
		}

		try {
			bmpHsbg = BitmapFactory.decodeStream((context.getAssets().open(
					MainActivity.DIR + "hscore_bg.png")));
			bmpHsbg = Tool.resizeImage(bmpHsbg);
		} catch (Exception e) {
		}

		try {
			bmpHelpbg = BitmapFactory.decodeStream((context.getAssets().open(
					MainActivity.DIR + "help_bg.png")));
			bmpHelpbg = Tool.resizeImage(bmpHelpbg);
		} catch (Exception e) {
		}

		try {
			bmpOptibg = BitmapFactory.decodeStream((context.getAssets().open(
					MainActivity.DIR + "options_bg.png")));
			bmpOptibg = Tool.resizeImage(bmpOptibg);
		} catch (Exception e) {
		}

		try {
			bmpAboutbg = BitmapFactory.decodeStream((context.getAssets().open(
					MainActivity.DIR + "about_bg.png")));
			bmpAboutbg = Tool.resizeImage(bmpAboutbg);
		} catch (Exception e) {
		}

		try {
			bmpgameOverbg = BitmapFactory.decodeStream((context.getAssets()
					.open(MainActivity.DIR + "gameover_bg.png")));
			bmpgameOverbg = Tool.resizeImage(bmpgameOverbg);
		} catch (Exception e) {
		}

		try {
			bmpPlay = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_play.png"));
			bmpPlay = Tool.resizeImage(bmpPlay);
		} catch (Exception e) {
		}

		try {
			bmpHscore = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_hs.png"));
			bmpHscore = Tool.resizeImage(bmpHscore);
		} catch (Exception e) {
		}

		try {
			bmpOptions = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_set.png"));
			bmpOptions = Tool.resizeImage(bmpOptions);
		} catch (Exception e) {
		}

		try {
			bmpHelp = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_help.png"));
			bmpHelp = Tool.resizeImage(bmpHelp);
		} catch (Exception e) {
		}

		try {
			bmpResume = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_resume.png"));
			bmpResume = Tool.resizeImage(bmpResume);
		} catch (Exception e) {
		}

		try {
			bmpRestart = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_restart.png"));
			bmpRestart = Tool.resizeImage(bmpRestart);
		} catch (Exception e) {
		}
		try {
			bmpMenu = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_menu.png"));
			bmpMenu = Tool.resizeImage(bmpMenu);
		} catch (Exception e) {
		}

		try {
			bmpExit = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "exit.png"));
			bmpExit = Tool.resizeImage(bmpExit);

		} catch (Exception e) {
		}

		// Unlike the other images here, the input background is not passed through
		// Tool.resizeImage and keeps its decoded size.
		try {
			bmpInput = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "input.png"));

		} catch (Exception e) {
		}

		try {
			bmpHelp2 = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "help2_bg.png"));
			bmpHelp2 = Tool.resizeImage(bmpHelp2);

		} catch (Exception e) {
		}

		try {
			bmpAgain = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "playagain.png"));
			bmpAgain = Tool.resizeImage(bmpAgain);

		} catch (Exception e) {
		}
		try {
			bmphscore = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "highscore.png"));
			bmphscore = Tool.resizeImage(bmphscore);

		} catch (Exception e) {
		}

		try {
			bmpmainMenu = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "mainmenu.png"));
			bmpmainMenu = Tool.resizeImage(bmpmainMenu);
		} catch (Exception e) {
		}

		try {
			bmpbtnExit = BitmapFactory.decodeStream(context.getAssets().open(
					MainActivity.DIR + "btn_exit.png"));
			bmpbtnExit = Tool.resizeImage(bmpbtnExit);
		} catch (Exception e) {
		}

	}

	/**
	 * Turns bitmap sizes into the static constants. A division by 6 or 12 treats the image as that
	 * many equal-width columns and keeps one column's width, truncated by integer division. For
	 * example, a rabbit image 606 px wide gives RABBITW = 606 / 6 = 101, while RABBITH is the full
	 * height. Every bitmap read here must have decoded; a null one would throw.
	 */
	private void initData() {

		// 兔子
		RABBITW = bmpRabbit.getWidth() / 6;
		RABBITH = bmpRabbit.getHeight();

		// 白菜
		CABBAGEW = bmpCabbage.getWidth() / 12;
		CABBAGEH = bmpCabbage.getHeight();

		// 胡萝卜
		CARROTW = bmpCarrot.getWidth() / 12;
		CARROTH = bmpCarrot.getHeight();

		// 香蕉
		BANANAW = bmpBana.getWidth();
		BANANAH = bmpBana.getHeight();

		// 番茄
		TOMATOW = bmpTomato.getWidth() / 12;
		TOMATOH = bmpTomato.getHeight();

		// 砖块
		BRICKW = bmpBrick.getWidth();
		BRICKH = bmpBrick.getHeight();

		// 火球
		FIREBALLW = bmpFireBall.getWidth();
		FIREBALLH = bmpFireBall.getHeight();

		// 炸弹
		BOMBW = bmpBomb.getWidth();
		BOMBH = bmpBomb.getHeight();

		// 气球
		BUBBLEW = bmpBubble.getWidth();
		BUBBLEH = bmpBubble.getHeight();

		// 箱子
		BOXW = bmpBox.getWidth();
		BOXH = bmpBox.getHeight();

		// 星星
		STARW = bmpStar.getWidth();
		STARH = bmpStar.getHeight();

		// 暂停键
		PAUSEW = bmpPause.getWidth() / 2;
		// The pause button is split into two columns; an image 120 px wide gives PAUSEW = 60.
		PAUSEH = bmpPause.getHeight();

	}
}
