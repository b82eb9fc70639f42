/*
 * Models one falling item in the rabbit game: where it spawns, how fast it drops, the collision
 * circle that follows it, and what it does to a Rabbit when caught. The constructor picks a random
 * column and calls initPara, which sets the type's speed, lowest y (maxy) and circle. Each later
 * objectFall call moves the item down and shifts the circle's centre y with it. The static effect
 * method applies a caught item to the Rabbit. The statics currSpeed and isDouble are shared by
 * every item, so one item's effect can change how others score.
 */
package com.solvotro.rabbit;

import java.util.Random;

public class FallObject {
	/**
	 * Type codes: initPara, objectFall, getScore and effect all switch on them, so a new type
	 * needs a case in each.
	 */
	public static final int CABBAGE = 1;
	public static final int CARROT  = 2;
	public static final int BANANA  = 3;
	public static final int TOMATO  = 4;
	public static final int BRICK   = 5;
	public static final int FIREBALL= 6;
	public static final int BOMB    = 7;
	public static final int BUBBLE  = 8;
	public static final int BOX 	= 9;
	public static final int STAR	= 10;
	
	public static final int SPEED_SLOW = 2;
	public static final int SPEED_NORM = 4;
	public static final int SPEED_FAST = 6;
	/**
	 * Shared by all items; initPara reads it, so a change affects only items set up afterwards.
	 */
	public static float currSpeed = SPEED_SLOW;
	
	/**
	 * Double-score flag shared by all items: starEffect sets it, boxEffect reads it, and unguarded
	 * brick, fireball or bomb hits clear it.
	 */
	public static boolean isDouble = false;
	public int type;
	
	private float x;
	private float y;
	
	public float speed; 
	/**
	 * Largest top y for this item: the scaled 460 line minus the image height, so the image's
	 * bottom edge sits on that line.
	 */
	public float maxy;
	
	/**
	 * Collision circle as {centre x, centre y, radius}; only objectFall moves it, and only its y.
	 */
	private float[] circleParam;
	
	public boolean isExplo ;
	public int expIndex;
	public long expTime;
	
	public boolean isSmoking;
	public int smokeIndex;
	public long smokeTime;
	
	public int fireBallIndex;
	public long fireAnimTime;
	
	public int cabbageIndex;
	public long cabbageAnimTime;
	
	public int carrotIndex;
	public long carrotAnimTime;
	
	public int tomatoIndex;
	public long tomatoAnimTime;
	
	public int bombCount;
	public int[] point;
	
	public boolean isSound = true;
	
	/**
	 * Spawn columns, 20 evenly spaced x positions across the screen width.
	 */
	private static int[] rndx = new int[20];
	
	static{
		for(int i=0;i<rndx.length;i++){
			// Integer arithmetic: a width of 854 gives a step of 854/20 = 42, so columns 0, 42,
			// ... 798. This runs once on first use of the class, so if screenWidth is still 0
			// then, every column is 0.
			rndx[i] = MainActivity.screenWidth/20*i;
		}
	}
	
	public FallObject(int type){
		// The seed is the current millisecond, so items created in the same millisecond draw the
		// same column.
		Random rd = new Random(System.currentTimeMillis());
		this.type = type;
		
		// Starts 40 pixels above the top edge, so the item slides into view.
		y = -40.0f;
		x = rndx[rd.nextInt(rndx.length)];
		// Must run after x and y are set, because the circle centre is computed from them.
		initPara(type);
	}
	
	/**
	 * Sets speed, maxy and circleParam for the given type from the current x and y. An unknown
	 * type leaves all three unset.
	 */
	public void initPara(int type){
		switch (type) {
		case CABBAGE:
			// Most types fall 1.5 times currSpeed per step: with SPEED_SLOW (2) that is 3 pixels
			// per objectFall call.
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460 - LoadImage.CABBAGEH;
			circleParam = new float[]{x+LoadImage.CABBAGEW*0.5f,
					                  y+LoadImage.CABBAGEH*0.5f,
					                  LoadImage.CABBAGEW*0.5f
									  };
			break;
		case CARROT:
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460  - LoadImage.CARROTH;
			circleParam = new float[]{x+LoadImage.CARROTW*0.5f,
					                  y+LoadImage.CARROTH*0.5f,
					                  LoadImage.CARROTW*0.5f
									  };
			break;
		case BANANA:
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460  - LoadImage.BANANAH;
			circleParam = new float[]{x+LoadImage.BANANAW*0.5f,
					                  y+LoadImage.BANANAH*0.5f,
					                  LoadImage.BANANAW*0.5f
									  };
			break;
		case TOMATO:
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460  - LoadImage.TOMATOH;
			circleParam = new float[]{x+LoadImage.TOMATOW*0.5f,
					                  y+LoadImage.TOMATOH*0.5f,
					                  LoadImage.TOMATOW*0.5f
									  };
			break;
		case BRICK:
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460  - LoadImage.BRICKH;
			circleParam = new float[]{x+LoadImage.BRICKW*0.5f,
					                  y+LoadImage.BRICKH*0.5f,
					                  LoadImage.BRICKH*0.5f
									  };
			break;
		case FIREBALL:
			speed = currSpeed;
			maxy  = Tool.scaleHeight*460 - LoadImage.FIREBALLH;
			// The fireball's circle is small and sits low in the image: centre at 1/8 of the width
			// and 3/4 of the height, radius 1/8 of the width.
			circleParam = new float[]{x+LoadImage.FIREBALLW*0.125f,
					                  y+LoadImage.FIREBALLH*0.75f,
					                  LoadImage.FIREBALLW*0.125f
									  };
			break;
		case BOMB:
			// The point array is allocated only for bombs.
			point = new int[2];
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460 - LoadImage.BOMBH;
			circleParam = new float[]{x+LoadImage.BOMBW*0.25f,
					                  y+LoadImage.BOMBH*0.5f,
					                  LoadImage.BOMBW*0.25f
									  };
			break;
		case BUBBLE:
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460 - LoadImage.BUBBLEH;
			circleParam = new float[]{x+LoadImage.BUBBLEW*0.5f,
					                  y+LoadImage.BUBBLEH*0.5f,
					                  LoadImage.BUBBLEW*0.5f
									  };
			break;
		case BOX:
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460 - LoadImage.BOXH;
			circleParam = new float[]{x+LoadImage.BOXW*0.5f,
					                  y+LoadImage.BOXH*0.5f,
					                  LoadImage.BOXW*0.5f
									  };
			break;
		case STAR:
			speed = currSpeed * 1.5f;
			maxy  = Tool.scaleHeight*460 - LoadImage.STARH;
			circleParam = new float[]{x+LoadImage.STARW*0.5f,
					                  y+LoadImage.STARH*0.5f,
					                  LoadImage.STARW*0.5f
									  };
			break;
		default:
			break;	
		}
	}
	/**
	 * 落下运动 
	 * */
	public void objectFall(int type){
		// Moves the item down by speed and keeps the circle's centre y at the same offset that
		// initPara used. The offsets in this switch must match those in initPara, or the circle
		// drifts away from the image.
		y += speed;
		float tmpy = 0.0f;
		switch (type) {//取得图片的半高
		case CABBAGE:
			tmpy = LoadImage.CABBAGEH*0.5f;
			break;
		case CARROT:
			tmpy = LoadImage.CARROTH*0.5f;
			break;
		case BANANA:
			tmpy = LoadImage.BANANAH*0.5f;
			break;
		case TOMATO:
			tmpy = LoadImage.TOMATOH*0.5f;
			break;
		case BRICK:
			tmpy = LoadImage.BRICKH*0.5f;
			break;
		case FIREBALL:
			tmpy = LoadImage.FIREBALLH*0.75f;
			break;
		case BOMB:
			tmpy = LoadImage.BOMBH*0.5f;
			break;
		case BUBBLE:
			tmpy = LoadImage.BUBBLEH*0.5f;
			break;
		case BOX:
			tmpy = LoadImage.BOXH*0.5f;
			break;
		case STAR:
			tmpy = LoadImage.STARH*0.5f;
			break;
		default:
			break; 
		}
		// Only the centre y is refreshed; centre x keeps the value from initPara.
		circleParam[1] = y+tmpy;
	}

	/**
	 * 取得每个水果的分数
	 * @param type
	 * @return score
	 */
	public static int getScore(int type){
		// Vegetables score 200, 400, 800 or 1500; every other type scores 0.
		int score = 0;
		switch (type) {
		case CABBAGE:
			score = 200;
			break;	
		case CARROT:
			score = 400;
			break;	
		case BANANA:
			score = 800;
			break;
		case TOMATO:
			score = 1500;
			break;
		default:
			break;
		}
		return score;
	}

	/**
	 * 道具效果
	 * 
	 * @param rabbit
	 *            兔子
	 * @param fobj
	 *            落下的物体
	 */
	public static void effect(Rabbit rabbit, FallObject fobj) {
		// Dispatches on the item's own type field. All four vegetables share one effect, and an
		// unknown type does nothing.
		int type = fobj.type;
		switch (type) {
		case FallObject.CABBAGE:
		case FallObject.CARROT:
		case FallObject.BANANA:
		case FallObject.TOMATO:
			vegeEffect(rabbit);// 蔬菜效果
			break;
		case FallObject.BRICK:
			brickEffect(rabbit);// 砖头效果
			break;
		case FallObject.FIREBALL:
			fireBallEffect(rabbit);// 火球效果
			break;
		case FallObject.BOMB:
			bombEffect(rabbit, fobj);// 炸弹效果
			break;
		case FallObject.BUBBLE:
			bubbleEffect(rabbit);// 护罩效果
			break;
		case FallObject.BOX:
			boxEffect(rabbit);// 宝箱效果
			break;
		case FallObject.STAR:
			starEffect(rabbit);// 星星效果
			break;
		default:
			break;
		}
	}

	/**
	 * 蔬菜效果
	 * 
	 * @param v
	 */
	private static void vegeEffect(Rabbit v) {
		// Stamps the time so the Rabbit side can time how long the eating state lasts.
		v.isEatable = true;
		v.eatTime = System.currentTimeMillis();
	}

	/**
	 * 砖头效果
	 * 
	 * @param v
	 */
	private static void brickEffect(Rabbit v) {
		// A guarded rabbit ignores the brick. An unguarded hit clears double scoring and knocks
		// the rabbit.
		if (!v.isGuard) {
			if (isDouble) {
				isDouble = false;
			}
			v.isKnocked = true;
			v.knockedTime = System.currentTimeMillis();
			// Exact float match: only the doubled value 2.5 is halved, so 2.5 becomes 1.25, which
			// bubbleEffect can double back to 2.5.
			if (v.getModulus() == 2.5f) {
				v.setModulus(v.getModulus()*0.5f);
			}
		}
	}

	/**
	 * 火球效果
	 * 
	 * @param v
	 */
	private static void fireBallEffect(Rabbit v) {
		if (!v.isGuard) {   // 无保护状态下
			if (isDouble) { // 双倍得分时命中
				isDouble = false;
			}
			v.setLifeValue(v.getLifeValue()-1);   // 生命值 -1	
			v.isBurn = true;
			v.burnTime = System.currentTimeMillis();
		}
	}

	/**
	 * 炸弹效果
	 * 
	 * @param v
	 * @param fobj
	 */
	private static void bombEffect(Rabbit v, FallObject fobj) {
		// The same guard check and life loss as the fireball, but without the burn state.
		if (!v.isGuard) {   // 无保护状态下
			if (isDouble) {
				isDouble = false; // 双倍得分时命中
			}
			v.setLifeValue(v.getLifeValue()-1);     // 生命值 -1
		}
	}

	/**
	 * 护罩效果
	 * 
	 * @param v
	 */
	private static void bubbleEffect(Rabbit v) {
		// Turns on the guard and cancels the burn and knock states from earlier hits.
		v.isGuard = true;
		v.isBurn = false;
		v.isKnocked = false;
		// Doubles the modulus only while it is below 2.5: 1.25 becomes 2.5, and 2.5 stays 2.5.
		if (v.getModulus() < 2.5f) {
			v.setModulus(v.getModulus()*2);
		}
		v.guradTime = System.currentTimeMillis();
	}

	/**
	 * 宝箱效果
	 * 
	 * @param v
	 */
	private static void boxEffect(Rabbit v) {
		// At full life (3 or more) the box adds score, 200 while doubled and 100 otherwise. Below
		// that it adds one life, capped at 3: life 2 becomes 3.
		if (v.getLifeValue() >= 3) {
			if (isDouble) {
				v.setScore(v.getScore()+200);
			} else {
				v.setScore(v.getScore()+100);
			} 
		} else {
			v.setLifeValue(v.getLifeValue()+1);  // 生命值+1
			if (v.getLifeValue() >= 3) {
				v.setLifeValue(3);    // 设置为3
			}
		}
	}

	/**
	 * 双倍效果
	 * 
	 * @param v
	 */
	private static void starEffect(Rabbit v) {
		// Only sets the shared flag; nothing here times it out.
		isDouble = true;
	}
	
	public float getX() {
		return x;
	}

	/**
	 * Does not move the collision circle; its centre x changes only when initPara runs.
	 */
	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Returns the live array, not a copy, so the caller sees each later objectFall update.
	 */
	public float[] getCircleParam() {
		return circleParam;
	}

	public void setCircleParam(float[] circleParam) {
		this.circleParam = circleParam;
	}

}
