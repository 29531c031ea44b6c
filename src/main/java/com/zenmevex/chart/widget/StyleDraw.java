/*
 * Draws one small line or marker sample in a fixed spot on the view, using an antialiased paint in
 * the colour given to the constructor, with the shape picked by the flag. Flag 0 draws a solid
 * line and 1 a dashed one. Flags 2, 4 and 6 draw a filled circle, triangle and rectangle, and 3, 5
 * and 7 draw the outlines of the same shapes.
 */
package com.zenmevex.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

public class StyleDraw  extends View{

	/**
	 * Stays -1 with the one-argument constructor, which falls to the default branch and draws
	 * nothing.
	 */
	private int flag=-1;
	private Paint paint=new Paint();
	private Path path=new Path();
	/**
	 * The pattern is 5 px drawn and 5 px gap, repeated, with a phase of 1; only the dashed-line
	 * case puts it on the paint.
	 */
	private PathEffect effects = new DashPathEffect(new float[] { 5,5,5, 5},1);
	
	public StyleDraw(Context context) {
		super(context);
	}
	
	public StyleDraw(Context context,int i,int color) {
		super(context);
		flag=i;
		paint.setColor(color);
		paint.setAntiAlias(true);
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (flag) {
		case 0:
			canvas.drawLine(18, 15, 68, 15, paint);
			break;
		case 1:
			paint.setStyle(Paint.Style.STROKE);
			path.moveTo(18, 15);
			path.lineTo(68,15);
			paint.setPathEffect(effects);
			paint.setStrokeWidth(1);
			canvas.drawPath(path, paint);
			break;
		case 2:
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(45,15, 10, paint);
			break;
		case 3:
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(45,15, 10, paint);
			break;
		case 4:
			paint.setStyle(Paint.Style.FILL);
			path.moveTo(35, 22);
			path.lineTo(55, 22);
			path.lineTo(45, 5);
			path.close();
			canvas.drawPath(path, paint);
			
			break;
		case 5:
			paint.setStyle(Paint.Style.STROKE);
			
			path.moveTo(35, 22);
			path.lineTo(55, 22);
			path.lineTo(45, 5);
			path.close();
			canvas.drawPath(path, paint);
			break;
		case 6:
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(35,5, 58, 25, paint);
			break;
		case 7:
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(35,5, 58, 25, paint);
			break;
		default:
			break;
		}
	
	}
     
}
