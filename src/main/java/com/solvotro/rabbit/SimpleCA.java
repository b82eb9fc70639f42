package com.solvotro.rabbit;

/**
 * 简单的碰撞检测类
 * 
 */
public class SimpleCA
{

	/**
	 * 圆形碰撞检测
	 * 
	 * @param c1x 圆1中心x
	 * @param c1y 圆1中心y
	 * @param c1rad 圆1半径
	 * @param c2x 圆2中心x
	 * @param c2y 圆2中心y
	 * @param c2rad 圆2半径
	 * @return 两圆是否相交
	 */
	public static boolean isCircleCross(float c1x, float c1y, float c1rad,
			float c2x, float c2y, float c2rad)
	{
		// Squared distances are compared, so no square root is needed. Circles that only touch do
		// not count as crossing.
		if ((c1x - c2x) * (c1x - c2x) + (c1y - c2y) * (c1y - c2y) < (c1rad + c2rad)
				* (c1rad + c2rad))
			return true;
		else
			return false;
	}
}
