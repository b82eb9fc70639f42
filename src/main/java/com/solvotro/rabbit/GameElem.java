/*
 * Holds the game's screen and UI state: view ids, dialog and pause flags, score counters, and
 * button press indices. It also holds on-screen coordinates, each scaled from a reference layout
 * of 854 by 480 to the actual screen. The coordinate arrays are computed when a GameElem is
 * constructed, so MainActivity's screen size must be known by then. After construction, init
 * builds the music and sound bar rectangles from musicL and soundL.
 */
package com.solvotro.rabbit;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Map;

public class GameElem {
	
	/**
	 * View ids for the screens the game switches between.
	 */
	public static final int MMLOGO_VIEW   = 1;//mm图
	public static final int SOCOLOGO_VIEW = 2;//logo图
	public static final int SELECT_VIEW   = 3;//家的图像
	public static final int MENU_VIEW     = 4;//菜单
	public static final int GAME_VIEW     = 5;//游戏界面
	public static final int HELP_VIEW     = 6;//帮助
	public static final int OPTIONS_VIEW  = 7;
	public static final int HIGH_VIEW     = 8;
	
	/**
	 * Starts true, so no game counts as running until one is started.
	 */
	public boolean isGameOver = true;//游戏结束标志
	
	public boolean isShowExit;//是否显示退出
	
	public boolean isShowAbout;//是否显示关于
	
	public boolean isShowHelp = true;//显示帮助
	
	public boolean isShowInput; //显示输入信息
	
	public boolean isLoading;//加载图片
	
	public boolean isGamePause;//是否暂停
	
	/**
	 * -1 means no entry is selected yet.
	 */
	public int currentNum = -1;//关于数字下标

	public int loadingNum = 0;//加载数字下标
	
	public int distanceScore;//路程分数
	public int timeScore    ;//时间分数  奖励分数
	public int propsScore   ;//道具附加分数
	public int totalScore   ;//总分数
	
	public boolean isCountStart;
	public double interval;//记录间隔
	public boolean isOverTohs;
	
	/**
	 * Pairs of a String key with an Integer value.
	 */
	ArrayList<Map.Entry<String, Integer>> infoIds = new ArrayList<Map.Entry<String, Integer>>();
	
	/**
	 * Each pair is {x, y} in pixels: the reference-layout position times the screen size over 854
	 * (or 480), truncated. On a 1280-wide screen, 60 becomes (int)(1280*60/854f) = 89.
	 */
	public int[] numDis_xy = {
			(int)(MainActivity.screenWidth*60/854f), 
			(int)(MainActivity.screenHeight*25/480f)
			};  //分数显示坐标
	
	public int[] numTime_xy = {
			(int)(MainActivity.screenWidth*580/854f), 
			(int)(MainActivity.screenHeight*25/480f)
		    };
	
	public int[] plus_xy = {
			(int)(MainActivity.screenWidth*96/854f), 
			(int)(MainActivity.screenHeight*40/480f)
		    };  //加号显示坐标
	
	public int[] numMoney_xy = {
			(int)(MainActivity.screenWidth*111/854f), 
			(int)(MainActivity.screenHeight*34/480f)
		    }; //奖励分数坐标
	
	public int[] numTotal_xy1 = {
			(int)(MainActivity.screenWidth*540/854f), 
			(int)(MainActivity.screenHeight*189/480f)
			};
	
	public int[] numTotal_xy2 = {
			(int)(MainActivity.screenWidth*620/854f), 
			(int)(MainActivity.screenHeight*261/480f)
			};
	
	public int[] numTotal_xy3 = {
			(int)(MainActivity.screenWidth*550/854f), 
			(int)(MainActivity.screenHeight*325/480f)
			};
	
	/**
	 * The multiply runs in int before the float divide, so the result is truncated only once, by
	 * the cast.
	 */
	public int[] num1_xy = {
			(int)(MainActivity.screenWidth*131/854f), 
			(int)(MainActivity.screenHeight*193/480f)
			};
	
	public int[] btnPlay_xy = {
			(int)(MainActivity.screenWidth*362/854f), 
			(int)(MainActivity.screenHeight*210/480f)
			};//播放按钮坐标
	
	public int[] btnhs_xy = {
			(int)(MainActivity.screenWidth*362/854f),
			(int)(MainActivity.screenHeight*261/480f)
			};
	
	public int[] btnHelp_xy = {
			(int)(MainActivity.screenWidth*362/854f),
			(int)(MainActivity.screenHeight*311/480f)
			};
	
	public int[] btnOptions_xy = {
			(int)(MainActivity.screenWidth*362/854f),
			(int)(MainActivity.screenHeight*361/480f)
			};
	
	public int[] btnAbout_xy = {
			(int)(MainActivity.screenWidth*18/854f), 
			(int)(MainActivity.screenHeight*415/480f)
			};
	
	public int[] btnExit_xy = {
			(int)(MainActivity.screenWidth*118/854f), 
			(int)(MainActivity.screenHeight*415/480f)
			};
	
	public int[] btnBack_xy = {
			(int)(MainActivity.screenWidth*760/854f), 
			(int)(MainActivity.screenHeight*14/480f)
			};
	
	public int[] btnResume_xy = {
			(int)(MainActivity.screenWidth*334/854f), 
			(int)(MainActivity.screenHeight*100/480f)
			};//暂停时 继续按钮
	
	public int[] btnRestart_xy = {
			(int)(MainActivity.screenWidth*324/854f), 
			(int)(MainActivity.screenHeight*200/480f)
			};//暂停时 重新按钮
	
	public int[] btnMenu_xy = {
			(int)(MainActivity.screenWidth*365/854f), 
			(int)(MainActivity.screenHeight*300/480f)
			};//暂停时 菜单按钮
	
	public int[] btnPause_xy = {
			(int)(MainActivity.screenWidth*780/854f), 
			(int)(MainActivity.screenHeight*20/480f)
			};//播放时 暂停按钮
	
	public int[] btnSetMusic_xy = {
			(int)(MainActivity.screenWidth*456/854f), 
			(int)(MainActivity.screenHeight*117/480f)
			};
	
	public int[] btnSetSound_xy = {
			(int)(MainActivity.screenWidth*456/854f), 
			(int)(MainActivity.screenHeight*196/480f)
			};
	
	/**
	 * Source and destination rectangles for drawing the music bar; they stay null until init runs.
	 */
	public Rect musicRectSrc  ;
	
	public Rect musicRectDes  ;
	
	/**
	 * Top-left of the music bar, three scaled pixels below the music button's y.
	 */
	public int[] music_xy = {
			(int)(MainActivity.screenWidth*456/854f), 
			(int)(MainActivity.screenHeight*120/480f)
			};
	public Rect soundRectSrc  ;
	
	public Rect soundRectDes  ;
	
	public int[] sound_xy = {
			(int)(MainActivity.screenWidth*456/854f), 
			(int)(MainActivity.screenHeight*198/480f)
			};
	
	public int[] health_xy = {
			(int)(MainActivity.screenWidth*600/854f), 
			(int)(MainActivity.screenHeight*25/480f)
			};
	
	public int[] about_xy = {
			(int)(MainActivity.screenWidth*232/854f), 
			(int)(MainActivity.screenHeight*128/480f)
			};
	
	public int[] chinese_xy = {
			(int)(MainActivity.screenWidth*115/854f),
			(int)(MainActivity.screenHeight*130/480f)
			};
	public int[] english_xy = {
			(int)(MainActivity.screenWidth*500/854f),
			(int)(MainActivity.screenHeight*130/480f)
			};
	public int[] exitDialog_xy = {
			(int)(MainActivity.screenWidth*250/854f),
			(int)(MainActivity.screenHeight*150/480f)
			};

	public int[] btnYes_xy = {
			(int)(MainActivity.screenWidth*315/854f),
			(int)(MainActivity.screenHeight*250/480f)
			};
	
	public int[] btnNo_xy = {
			(int)(MainActivity.screenWidth*490/854f),
			(int)(MainActivity.screenHeight*250/480f)
			};
	
	public int[] playAgain_xy = {
			(int)(MainActivity.screenWidth*350/854f),
			(int)(MainActivity.screenHeight*190/480f)
			};
	
	public int[] highscore_xy = {
			(int)(MainActivity.screenWidth*350/854f),
			(int)(MainActivity.screenHeight*260/480f)
			};
	
	public int[] mainmenu_xy = {
			(int)(MainActivity.screenWidth*350/854f),
			(int)(MainActivity.screenHeight*330/480f)
			};
	
	public int[] loading_xy = {
			(int)(MainActivity.screenWidth*400/854f),
			(int)(MainActivity.screenHeight*370/480f)
			};

   //按钮按下标志
	
	public int btnPlay_index    = 0 ;
	public int btnHs_index      = 0 ;
	public int btnHelp_index    = 0 ;
	public int btnOptions_index = 0 ;
	public int btnAbout_index   = 0 ;
	public int btnBack_index    = 0 ;
	public int btnPause_index   = 0 ;
	public int btnResume_index  = 0 ;
	public int btnRestart_index = 0 ;
	public int btnMenu_index    = 0 ;
	public int playAgain_index  = 0 ;
	public int highscore_index  = 0 ;
	public int mainmenu_index   = 0 ;
	public int loading_index    = 0 ;
	
	/**
	 * Pixel widths of the music and sound bars, read by init, so set them before calling it.
	 */
	public int musicL = 0; //音乐长度
	public int soundL = 0; //声音长度
	
	/**
	 * Moves the two setting buttons right by their bar lengths and builds the bar rectangles. The
	 * button shift adds to the arrays, so a second call shifts them again.
	 */
	public void init(LoadImage mLoad){
		
		btnSetMusic_xy[0] += musicL;
		btnSetSound_xy[0] += soundL;
		
		// Takes the leftmost musicL pixels of bmpSound at full height; a musicL of 0 gives an
		// empty rectangle.
		musicRectSrc  = new Rect(0, 0, musicL, mLoad.bmpSound.getHeight());
		
		// The destination has the same size as the source, so the bar is drawn unscaled at
		// music_xy.
		musicRectDes  = new Rect(music_xy[0], music_xy[1], music_xy[0]+musicL, music_xy[1]+mLoad.bmpSound.getHeight());
		
		// Both bars are cut from bmpSound and use its height.
		soundRectSrc  = new Rect(0, 0, soundL, mLoad.bmpSound.getHeight());
		
		soundRectDes  = new Rect(sound_xy[0], sound_xy[1], sound_xy[0]+soundL, sound_xy[1]+mLoad.bmpSound.getHeight());
	}
}
