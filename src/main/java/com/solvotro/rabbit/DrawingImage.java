/*
 * Draws every screen of a rabbit game with falling objects onto an Android Canvas. The images come
 * from the bitmaps held by LoadImage, and GameElem supplies the flags, frame indexes and button
 * coordinates that decide what is drawn. Most sprites go through drawCommonAnim, which cuts one
 * frame from a horizontal strip of equal-width frames and draws it at a point; drawNumber builds
 * digit strings on top of that same routine. The two Rect fields are shared scratch space that
 * each frame draw overwrites, so concurrent calls on one instance would interfere. drawGameBody
 * paints its layers in a fixed order so that overlays and dialogs land on top, and the other
 * public methods each draw one whole screen.
 */
package com.solvotro.rabbit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

public class DrawingImage {
	/**
	 * Scratch rectangles shared by drawChicksAnimation and drawCommonAnim. Each call sets all four
	 * sides before drawing, so no value carries over from the previous call.
	 */
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	/**
	 * Used only by drawGameScore for player names: black, anti-aliased, 18 px text.
	 */
	Paint mpaint = new Paint();
	
	public DrawingImage()
	{
		mpaint.setColor(Color.BLACK);
		mpaint.setAntiAlias(true);
		mpaint.setTextSize(18);
	}
	
	/**
	 * Works like drawCommonAnim fixed at six frames, but places the frame at the rabbit's float
	 * position truncated to int. For example, with a 600-px-wide sheet and i=2 the source is x
	 * 200..400 and the destination is 100 px wide at (x, y).
	 */
	private void drawChicksAnimation(Rabbit chicks, Canvas canvas, Bitmap bmp, int i) {
		srcRect.top = 0;
		srcRect.left = (bmp.getWidth() * i / 6);
		srcRect.right = (bmp.getWidth() * (i + 1) / 6);
		srcRect.bottom = bmp.getHeight();
		dstRect.top = (int) chicks.getY();
		dstRect.left = (int) chicks.getX();
		dstRect.right = (int) chicks.getX() + bmp.getWidth() / 6;
		dstRect.bottom = (int) chicks.getY() + bmp.getHeight();
		canvas.drawBitmap(bmp, srcRect, dstRect, null);
	}

	/**
	 * Frame i must lie in 0..number-1, and a number of zero would divide by zero. Multiplying
	 * before dividing keeps the frame edges close to exact. For example, a 120-px sheet with
	 * number=2 and i=1 gives source x 60..120, drawn at X..X+60 and Y..Y+height.
	 */
	public void drawCommonAnim(Canvas canvas, int X, int Y, Bitmap bmp,
			int i, int number) {
		srcRect.top = 0;
		srcRect.left = (bmp.getWidth() * i / number);
		srcRect.right = (bmp.getWidth() * (i + 1) / number);
		srcRect.bottom = bmp.getHeight();
		dstRect.top = Y;
		dstRect.left = X;
		dstRect.right = bmp.getWidth() / number + X;
		dstRect.bottom = bmp.getHeight() + Y;
		canvas.drawBitmap(bmp, srcRect, dstRect, null);
	}

	/**
	 * The sheet holds ten glyphs ordered 0 to 9. Each character sits at x + i*width, so a
	 * non-digit such as '-' draws nothing but still leaves a blank slot. For example, "305" with
	 * 20-px glyphs draws frame 3 at x, frame 0 at x+20 and frame 5 at x+40.
	 */
	public void drawNumber(Canvas canvas, Bitmap bitmapNumMoney, int x, int y, String s) {
		int lenNum = s.length();
		int width = bitmapNumMoney.getWidth() / 10;
		for (int i = 0; i < lenNum; i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '0':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 0, 10);
				break;
			case '1':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 1, 10);
				break;
			case '2':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 2, 10);
				break;
			case '3':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 3, 10);
				break;
			case '4':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 4, 10);
				break;
			case '5':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 5, 10);
				break;
			case '6':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 6, 10);
				break;
			case '7':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 7, 10);
				break;
			case '8':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 8, 10);
				break;
			case '9':
				drawCommonAnim(canvas, x + i * width, y, bitmapNumMoney, 9, 10);
				break;
			}
		}
	}

	public void drawGameBody(Canvas canvas, LoadImage mLoadImg, Rabbit mChick, GameElem mGameElem, List<FallObject> foList) {
		if (mGameElem.isShowHelp) {// 如果是帮助状态		
			canvas.drawBitmap(mLoadImg.bmpHelp2, Tool.dx, 0, null);
		} else {
			canvas.drawBitmap(mLoadImg.bmpMainbg, Tool.dx, 0, null);
			
			if (mGameElem.isGameOver == false) {// 游戏没有结束
				// The normal running frame is drawn only when neither the burning nor the knocked
				// sprite replaces it. save/rotate/restore turns the sprite about the rabbit's
				// centre without leaving the rotation on later draws.
				if((mChick.isBurn==false)&&(mChick.isKnocked==false)){
					canvas.save();
					canvas.rotate(mChick.getRotation(), mChick.getX() + mChick.getChickWidth() / 2,
						mChick.getY() + mChick.getChickHeight() / 2);
					drawChicksAnimation(mChick, canvas, mLoadImg.bmpRabbit, mChick.getI()); // 得到兔子运行动画的帧
					canvas.restore();
				}
				// The shield is centred on the rabbit's centre and drawn unrotated, after the
				// rabbit so it covers it.
				if (mChick.isGuard)
					canvas.drawBitmap(mLoadImg.bmpGuardBig, mChick.getX() + mChick.getChickWidth() / 2
						- mLoadImg.bmpGuardBig.getWidth() / 2,
						mChick.getY() + mChick.getChickHeight() / 2-mLoadImg.bmpGuardBig.getHeight()/2, null);
				if (mChick.isBurn) {
					canvas.save();
					canvas.rotate(mChick.getRotation(), mChick.getX() + mChick.getChickWidth() / 2,
						mChick.getY() + mChick.getChickHeight() / 2);
					drawCommonAnim(canvas, (int) mChick.getX(), (int)mChick.getY(), mLoadImg.bmpFireRab, mChick.burnIndex, 5);
					canvas.restore();
				}
				if (mChick.isKnocked) {
					canvas.save();
					canvas.rotate(mChick.getRotation(), mChick.getX() + mChick.getChickWidth() / 2,
						mChick.getY() + mChick.getChickHeight() / 2);
					// The same knockedIndex picks the frame in both the 3-frame dizzy strip and
					// the 6-frame hurt strip, and both are drawn at the rabbit's corner under its
					// rotation.
					drawCommonAnim(canvas, (int)mChick.getX(), (int)mChick.getY(), mLoadImg.bmpDizzy, mChick.knockedIndex, 3);
					drawCommonAnim(canvas, (int)mChick.getX(), (int)mChick.getY(), mLoadImg.bmphurt, mChick.knockedIndex, 6);
					canvas.restore();
				}
				// The eat effect sits 5 px right of and 30 px above the rabbit, using a 4-frame
				// strip.
				if (mChick.isEatable)
					drawCommonAnim(canvas, (int)mChick.getX() + 5, (int)mChick.getY() - 30,
							mLoadImg.bmpgra, mChick.eatgraIndex, 4);
				///////////////食物or危险
				for (int i = 0; i < foList.size(); i++) {
					float x = foList.get(i).getX();
					float y = foList.get(i).getY();
					// A type matching none of these cases is skipped. Animated foods use 12-frame
					// strips, and each object keeps its own frame index.
					switch (foList.get(i).type) {

					case FallObject.CABBAGE:// 绘制白菜
						drawCommonAnim(canvas, (int) x, (int) y,
								mLoadImg.bmpCabbage, foList.get(i).cabbageIndex, 12);
						break;
					case FallObject.CARROT:// 绘制胡萝卜
						drawCommonAnim(canvas, (int) x, (int) y,
								mLoadImg.bmpCarrot, foList.get(i).carrotIndex, 12);
						break;
					case FallObject.BANANA:// 绘制香蕉
						canvas.drawBitmap(mLoadImg.bmpBana, x, y, null);
						break;
					case FallObject.TOMATO:// 绘制番茄
						drawCommonAnim(canvas, (int) x, (int) y,
								mLoadImg.bmpTomato, foList.get(i).tomatoIndex, 12);
						break;
					case FallObject.BRICK:// 绘制砖头
						canvas.drawBitmap(mLoadImg.bmpBrick, x, y, null);
						break;
					case FallObject.FIREBALL:// 绘制火球或烟雾
						if (foList.get(i).isSmoking == false) {
							drawCommonAnim(canvas, (int) x, (int) y, mLoadImg.bmpFireBall, foList.get(i).fireBallIndex, 4);
							
						} else if (foList.get(i).isSmoking) {
							// Smoke is anchored to maxy + 10 rather than the current y, so it
							// stays at that height while x follows the object.
							drawCommonAnim(canvas, (int) x,
									(int) foList.get(i).maxy + 10, mLoadImg.bmpSmoke, foList.get(i).smokeIndex, 5);
						}
						break;
					// The explosion frame is shifted left by one twelfth of the 7-frame sheet's
					// width and up by a quarter of its height from maxy. For example, an 840x200
					// sheet draws a 120-px frame starting at x-70 and y at maxy-50.
					case FallObject.BOMB:// 绘制炸弹或爆炸
						if (foList.get(i).isExplo == false)
							canvas.drawBitmap(mLoadImg.bmpBomb, x, y, null);
						else if (foList.get(i).isExplo == true)
							drawCommonAnim(canvas,
									(int) foList.get(i).getX() - (mLoadImg.bmpBombep.getWidth())/12, 
									(int) foList.get(i).maxy - mLoadImg.bmpBombep.getHeight()/4,
									mLoadImg.bmpBombep, foList.get(i).expIndex, 7);
						break;
					case FallObject.BUBBLE:// 绘制泡泡
						canvas.drawBitmap(mLoadImg.bmpBubble, x, y, null);
						break;
					case FallObject.BOX:// 绘制礼品盒
						canvas.drawBitmap(mLoadImg.bmpBox, x, y, null);
						break;
					case FallObject.STAR:// 绘制幸运星
						canvas.drawBitmap(mLoadImg.bmpStar, x, y, null);
						break;
					}
				}
				// Hearts are spaced by their width plus 5 px. With a 30-px heart, three lives draw
				// at x, x+35 and x+70. Any other value, including 0 or more than 3, draws no
				// hearts.
				switch (mChick.getLifeValue()) { 
				case 1:
					canvas.drawBitmap(mLoadImg.bmpHealth, mGameElem.health_xy[0],
							mGameElem.health_xy[1], null);
					break;
				case 2:
					canvas.drawBitmap(mLoadImg.bmpHealth, mGameElem.health_xy[0],
							mGameElem.health_xy[1], null);
					canvas.drawBitmap(mLoadImg.bmpHealth,
							mGameElem.health_xy[0] + mLoadImg.bmpHealth.getWidth() + 5,
							mGameElem.health_xy[1], null);
					break;
				case 3:
					canvas.drawBitmap(mLoadImg.bmpHealth, mGameElem.health_xy[0],
							mGameElem.health_xy[1], null);
					canvas.drawBitmap(mLoadImg.bmpHealth,
							mGameElem.health_xy[0] + mLoadImg.bmpHealth.getWidth() + 5,
							mGameElem.health_xy[1], null);
					canvas.drawBitmap(mLoadImg.bmpHealth,
							mGameElem.health_xy[0] + mLoadImg.bmpHealth.getWidth() * 2 + 10,
							mGameElem.health_xy[1], null);
					break;
				}
				// The pause button is drawn before the pause background, so while paused it is
				// covered and the resume, restart and menu buttons sit on top.
				drawCommonAnim(canvas, mGameElem.btnPause_xy[0],
						mGameElem.btnPause_xy[1], mLoadImg.bmpPause, mGameElem.btnPause_index, 2);
				if (mGameElem.isGamePause) {
					canvas.drawBitmap(mLoadImg.bmpPausebg, Tool.dx, 0, null);
					
					drawCommonAnim(canvas, mGameElem.btnResume_xy[0],
							mGameElem.btnResume_xy[1], mLoadImg.bmpResume, mGameElem.btnResume_index, 2);
					drawCommonAnim(canvas, mGameElem.btnRestart_xy[0],
							mGameElem.btnRestart_xy[1], mLoadImg.bmpRestart, mGameElem.btnRestart_index, 2);
					drawCommonAnim(canvas, mGameElem.btnMenu_xy[0], mGameElem.btnMenu_xy[1],
								mLoadImg.bmpMenu, mGameElem.btnMenu_index, 2);
				}
			}
			// This cannot overlap the block above, because that block runs only when the game is
			// not over. Here the rabbit is always drawn with a burning frame, whatever isBurn
			// holds, and the back button reuses the pause button's position.
			if (mGameElem.isGameOver) {// 游戏结束
				canvas.drawBitmap(mLoadImg.bmpgameOverbg, Tool.dx, 0, null);
				
				drawCommonAnim(canvas, mGameElem.playAgain_xy[0],
						mGameElem.playAgain_xy[1], mLoadImg.bmpAgain, mGameElem.playAgain_index, 2);
				drawCommonAnim(canvas, mGameElem.highscore_xy[0],
						mGameElem.highscore_xy[1], mLoadImg.bmphscore, mGameElem.highscore_index, 2);
				drawCommonAnim(canvas, mGameElem.mainmenu_xy[0], mGameElem.mainmenu_xy[1],
						mLoadImg.bmpmainMenu, mGameElem.mainmenu_index, 2);
				if (mGameElem.isShowInput) {
					canvas.drawBitmap(mLoadImg.bmpInput, MainActivity.screenWidth / 2 - 119,
							MainActivity.screenHeight * 0.45f - 24, null);
				}				
				drawCommonAnim(canvas, (int)mChick.getX(), (int)mChick.getY(), mLoadImg.bmpFireRab, mChick.burnIndex, 5);
				if (mGameElem.isCountStart){
					// Countdown digits 1 to 3 all share the num1_xy position, and any other value
					// shows no digit.
					switch(mGameElem.currentNum) {
					case 1:
						canvas.drawBitmap(mLoadImg.bmpNum1, mGameElem.num1_xy[0], mGameElem.num1_xy[1], null);
						break;
					case 2:
						canvas.drawBitmap(mLoadImg.bmpNum2, mGameElem.num1_xy[0], mGameElem.num1_xy[1], null);
						break;
					case 3:
						canvas.drawBitmap(mLoadImg.bmpNum3, mGameElem.num1_xy[0], mGameElem.num1_xy[1], null);
						break;
					}
				}					
				
				drawCommonAnim(canvas, mGameElem.btnPause_xy[0],
						mGameElem.btnPause_xy[1], mLoadImg.bmpBack, mGameElem.btnBack_index, 2);
			}
			// 绘制加加球
			canvas.drawBitmap(mLoadImg.bmpPlus, mGameElem.plus_xy[0], mGameElem.plus_xy[1],
					null);
			// 绘制道具数目
			drawNumber(canvas, mLoadImg.bmpNumMoney, mGameElem.numMoney_xy[0],mGameElem.numMoney_xy[1], String.valueOf(mGameElem.propsScore));
			
		}
		// Checked after the whole if/else, so the exit dialog covers the help screen as well as
		// the game.
		if (mGameElem.isShowExit) {// 如果显示退出对话框
			
			canvas.drawBitmap(mLoadImg.bmpExit, mGameElem.exitDialog_xy[0], mGameElem.exitDialog_xy[1],
					null);
		}
	}
	

	/**
	 * Draws the layers in order: background, four two-frame buttons, the exit button, then the
	 * optional about and exit overlays on top.
	 */
	public void drawGameMenu(Canvas canvas, LoadImage mLoadImg, GameElem mGameElem) {
		canvas.drawBitmap(mLoadImg.bmpMenubg, Tool.dx, 0, null);
		
		drawCommonAnim(canvas, mGameElem.btnPlay_xy[0],
				mGameElem.btnPlay_xy[1], mLoadImg.bmpPlay, mGameElem.btnPlay_index, 2);
		
		drawCommonAnim(canvas, mGameElem.btnhs_xy[0], mGameElem.btnhs_xy[1],
				mLoadImg.bmpHscore, mGameElem.btnHs_index, 2);
		drawCommonAnim(canvas, mGameElem.btnHelp_xy[0],
				mGameElem.btnHelp_xy[1], mLoadImg.bmpHelp, mGameElem.btnHelp_index, 2);
		drawCommonAnim(canvas, mGameElem.btnOptions_xy[0],
				mGameElem.btnOptions_xy[1], mLoadImg.bmpOptions, mGameElem.btnOptions_index, 2);
		canvas.drawBitmap(mLoadImg.bmpbtnExit, mGameElem.btnExit_xy[0], mGameElem.btnExit_xy[1],
				null);
		// 绘制about
		if (mGameElem.isShowAbout) {
			canvas.drawBitmap(mLoadImg.bmpAboutbg, mGameElem.about_xy[0], mGameElem.about_xy[1],
					null);
		}
		if (mGameElem.isShowExit) {
			canvas.drawBitmap(mLoadImg.bmpExit, mGameElem.exitDialog_xy[0], mGameElem.exitDialog_xy[1],
					null);
		}	
		
		/*绘制TheApps图标*/
		if(MainActivity.SP == MainActivity.SP_THEAPPS && MainActivity.lan == MainActivity.LAN_KR)
			canvas.drawBitmap(mLoadImg.bmpTheAppsIcon, MainActivity.screenWidth-mLoadImg.bmpTheAppsIcon.getWidth()-8, 8.0f, null);
		// Together with the check above, the about button is hidden only for SP_THEAPPS in a
		// language other than LAN_KR. The icon, inset 8 px from the top-right corner, appears only
		// for SP_THEAPPS with LAN_KR.
		if(MainActivity.SP != MainActivity.SP_THEAPPS || MainActivity.lan == MainActivity.LAN_KR)
			drawCommonAnim(canvas, mGameElem.btnAbout_xy[0],
				mGameElem.btnAbout_xy[1], mLoadImg.bmpAbout, mGameElem.btnAbout_index, 2);
	}

	public void drawGameScore(Canvas canvas, LoadImage mLoadImg, GameElem mGameElem) {
		// 排行
		canvas.drawBitmap(mLoadImg.bmpHsbg, Tool.dx, 0, null);			
		for (int i = 0; i < mGameElem.infoIds.size(); i++) {
			if(mGameElem.infoIds != null && mGameElem.infoIds.get(i) != null){

				int startX = (int) (300.0f * Tool.scaleWidth);
				// Rows are 35 units apart. The score's top edge is 26 units above the name's
				// baseline, because drawText uses y as the baseline while bitmaps use the top
				// edge. For example, at i=2 the name baseline is 200*scaleHeight and the digits'
				// top is 174*scaleHeight.
				int startY = (int) ((35 * i + 130) * Tool.scaleHeight);
				
				int scoreX = (int) (450.0f * Tool.scaleWidth);
				int scoreY = (int) ((35 * i + 104) * Tool.scaleHeight);
				
				// Only the key's text before the first ':' is shown, and a key with no colon is
				// shown whole.
				canvas.drawText(mGameElem.infoIds.get(i).getKey().split(":")[0], startX, startY, mpaint);
				drawNumber(canvas, mLoadImg.bmpNumScore, scoreX,
						scoreY, String.valueOf(mGameElem.infoIds.get(i).getValue()));
			}
		}
		
		if (mGameElem.isShowExit)
		{
			canvas.drawBitmap(mLoadImg.bmpExit, mGameElem.exitDialog_xy[0], mGameElem.exitDialog_xy[1],
					null);
		}
		
		// Drawn after the exit dialog, so the back button stays visible above it. The help and
		// options screens keep the same order.
		drawCommonAnim(canvas, mGameElem.btnBack_xy[0], mGameElem.btnBack_xy[1],
				mLoadImg.bmpBack, mGameElem.btnBack_index, 2);
	}

	public void drawGameHelp(Canvas canvas, LoadImage mLoadImg, GameElem mGameElem) {
		// 绘制帮助
		canvas.drawBitmap(mLoadImg.bmpHelpbg, Tool.dx, 0, null);		
		
		if (mGameElem.isShowExit)
		{
			canvas.drawBitmap(mLoadImg.bmpExit, mGameElem.exitDialog_xy[0], mGameElem.exitDialog_xy[1],
					null);
		}
		
		drawCommonAnim(canvas, mGameElem.btnBack_xy[0], mGameElem.btnBack_xy[1],
				mLoadImg.bmpBack, mGameElem.btnBack_index, 2);
	}

	public void drawGameOptions(Canvas canvas, LoadImage mLoadImg, GameElem mGameElem) {
		// 绘制游戏声音设置
		canvas.drawBitmap(mLoadImg.bmpOptibg, Tool.dx, 0, null);
		

		if (mGameElem.isShowExit)
		{
			canvas.drawBitmap(mLoadImg.bmpExit, mGameElem.exitDialog_xy[0], mGameElem.exitDialog_xy[1],
					null);
		}
		
		// In the options screen the back button comes before the sound images, so those can cover
		// it where they overlap.
		drawCommonAnim(canvas, mGameElem.btnBack_xy[0], mGameElem.btnBack_xy[1],
				mLoadImg.bmpBack, mGameElem.btnBack_index, 2);

		// 音乐
		canvas.drawBitmap(mLoadImg.bmpSound, mGameElem.musicRectSrc, mGameElem.musicRectDes, null);
		// 声音
		canvas.drawBitmap(mLoadImg.bmpSound, mGameElem.soundRectSrc, mGameElem.soundRectDes, null);
		// 音乐设置按钮
		canvas.drawBitmap(mLoadImg.bmpSoundset, mGameElem.btnSetMusic_xy[0], mGameElem.btnSetMusic_xy[1],
				null);
		// 声音设置按钮
		canvas.drawBitmap(mLoadImg.bmpSoundset, mGameElem.btnSetSound_xy[0], mGameElem.btnSetSound_xy[1],
				null);
	}
	
	/*选择中文还是英文*/
	public void drawGameSelect(Canvas canvas, LoadImage mLoadImg, GameElem mGameElem) {
		canvas.drawBitmap(mLoadImg.bmpMainbg, Tool.dx, 0, null);
		canvas.drawBitmap(mLoadImg.bmpCN, mGameElem.chinese_xy[0], mGameElem.chinese_xy[1], null);
		canvas.drawBitmap(mLoadImg.bmpEN, mGameElem.english_xy[0], mGameElem.english_xy[1], null);
		// While loading, an 8-frame spinner is drawn over the language choices.
		if(mGameElem.isLoading)
			drawCommonAnim(canvas, mGameElem.loading_xy[0], mGameElem.loading_xy[1] , mLoadImg.bmpLoading, mGameElem.loading_index, 8);
	}
	/**
	 * The logo screens draw one full image at the Tool.dx offset, like the backgrounds.
	 */
	public void drawMMlogo(Canvas canvas, LoadImage mLoadImg) {
		canvas.drawBitmap(mLoadImg.bmpmm, Tool.dx, 0, null);
	}
	public void drawSocologo(Canvas canvas, LoadImage mLoadImg) {
		canvas.drawBitmap(mLoadImg.bmpsoco, Tool.dx, 0, null);
	}
}
