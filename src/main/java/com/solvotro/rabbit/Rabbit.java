/*
 * Holds the player rabbit's position, size, tilt angle, life, score and public effect timers and
 * flags, and moves it sideways from a tilt reading. locate turns the reading into a rotation and
 * an x step, keeps x within the given bounds, adds to the shared GameElem distance score, then
 * rebuilds the circle (centre x, centre y, radius) from the new x.
 */
package com.solvotro.rabbit;

/**
 * 实体
 * 
 */
public class Rabbit
{

	// 加速系数
	private float modulus = 2.5f;
	// 角色的x,y坐标和宽度和高度
	private float x = 200f, y = 458f * Tool.scaleHeight - LoadImage.RABBITH;
	/**
	 * y and circleParam are computed once, at construction, from Tool.scaleHeight, which is 0
	 * until Tool.resizeImage has run; after that only locate refreshes circleParam.
	 */
	private int chickWidth = LoadImage.RABBITW, chickHeight = LoadImage.RABBITH;
	// 旋转角度
	private float rotation;
	private int i;
	// 角色的圆形参数（圆的中心点坐标，半径）
	private float[] circleParam = { x + chickWidth / 2, y + chickHeight / 2,
			chickWidth * 0.3f };
	// 当前角色生命值，得分，保护时间
	private int lifeValue = 100, score;
	public long guradTime = 0;
	public long knockedTime = 0;
	public long burnTime = 0;
	public long eatTime = 0;
	// 是否装载了保护壳
	public boolean isGuard;

	public boolean isKnocked;

	public boolean isBurn;

	public boolean isEatable;
	
	
	public int knockedIndex;
	public int burnIndex;
	public int eatgraIndex;

	public float getX()
	{
		return x;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float y)
	{
		this.y = y;
	}

	public int getChickWidth()
	{
		return chickWidth;
	}

	public void setChickWidth(int chickWidth)
	{
		this.chickWidth = chickWidth;
	}

	public int getChickHeight()
	{
		return chickHeight;
	}

	public void setChickHeight(int chickHeight)
	{
		this.chickHeight = chickHeight;
	}

	public float getRotation()
	{
		return rotation;
	}

	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}

	public int getI()
	{
		return i;
	}

	public void setI(int i)
	{
		this.i = i;
	}

	public float[] getCircleParam()
	{
		return circleParam;
	}

	public void setCircleParam(float[] circleParam)
	{
		this.circleParam = circleParam;
	}

	public int getLifeValue()
	{
		return lifeValue;
	}

	public void setLifeValue(int lifeValue)
	{
		this.lifeValue = lifeValue;
	}

	public float getModulus()
	{
		return modulus;
	}

	public void setModulus(float modulus)
	{
		this.modulus = modulus;
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	/**
	 * Example: GravityX 2.34 rounds to tilt 2.3, giving rotation 23, an x step of 2.5 * 2.3 = 5.75
	 * and, away from the edges, a distance gain of 11.5.
	 */
	public void locate(float GravityX, int minX, int maxX, GameElem mGameElem)
	{

		float tilt = Math.round(GravityX * 10) / 10f;
		// Readings from -0.4 to 0.4 after rounding count as level, so they neither rotate nor move
		// the rabbit.
		if (Math.abs(tilt) < 0.5)
		{
			tilt = 0;
		}
		rotation = 10 * tilt;
		if (rotation > 90)
		{
			rotation = 90;
		} else if (rotation < -90)
		{
			rotation = -90;
		}

		x += modulus * tilt;

		// x stays within minX to maxX, and distance score grows by 5 * |tilt| only when the rabbit
		// is not pressed against an edge.
		if (x <= minX)
		{
			x = minX;
		} else if (x >= maxX)
		{
			x = maxX;
		} else
		{
			mGameElem.distanceScore += 5 * Math.abs(tilt);
		}

		// A new array is made on each call, so an array fetched earlier from getCircleParam keeps
		// the old position.
		setCircleParam(new float[] { x + chickWidth / 2, y + chickHeight / 2,
				chickWidth * 0.3f });

	}
}
