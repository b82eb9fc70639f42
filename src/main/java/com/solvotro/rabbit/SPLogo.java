/*
 * A View that shows one logo bitmap, scaled by Tool.resizeImage, and draws it at the horizontal
 * offset Tool.dx, which that same resize call computes in the constructor.
 */
package com.solvotro.rabbit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.solvotro.rabbiten.R;

public class SPLogo extends View
{
	Bitmap logo;

	public SPLogo(Context context, LoadImage loadImg)
	{
		super(context);
		logo = Tool.resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.splogo));

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawBitmap(logo, Tool.dx, 0, null);
	}

}
