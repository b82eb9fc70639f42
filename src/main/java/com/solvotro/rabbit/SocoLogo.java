package com.solvotro.rabbit;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class SocoLogo extends View
{
	LoadImage loadImg;
	DrawingImage drawer = new DrawingImage();

	public SocoLogo(Context context, LoadImage loadImg)
	{
		super(context);
		// LoadImage has already scaled the logo (bmpsoco) and set Tool.dx.
		this.loadImg = loadImg;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawer.drawSocologo(canvas, loadImg);
	}

}
