package com.solvotro.rabbit;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Tool
{
	public static float scaleWidth;
	public static float scaleHeight;
	public static float dx;
	public static final float originalWidth=854;
	public static final float originalHeight=480;
	public static Bitmap resizeImage(Bitmap bitmap) {
		int width = bitmap.getWidth();	
		int height = bitmap.getHeight();
		// Scale factors are relative to the 854x480 layout. Images scale by height alone, and dx
		// centres them. For example, at 1280x720 the scale is 1.5 and dx = (1280 - 1281) / 2 =
		// -0.5.
		scaleWidth = MainActivity.screenWidth / originalWidth;
		scaleHeight = MainActivity.screenHeight/ originalHeight;
		dx = (MainActivity.screenWidth - scaleHeight*originalWidth) / 2;
		Matrix matrix = new Matrix();
		// 先恢复原始状态，否则经过变换后，缩放大小会叠加
		matrix.reset();
		matrix.postScale(scaleHeight, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, true);
		// The source bitmap is recycled, so callers must not use it afterwards. At scale 1
		// createBitmap returns the source itself, which is then kept.
		if (resizedBitmap != bitmap && !bitmap.isRecycled())
		{
			bitmap.recycle();
			System.gc();
		}
		
		return resizedBitmap;
	}
}
