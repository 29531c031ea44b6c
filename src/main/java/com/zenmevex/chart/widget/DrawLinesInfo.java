/*
 * Draws a small legend sample, chosen by flag, around the fixed point (33, 15): a solid or dashed
 * line for 0 and 1, a filled or outlined circle for 2 and 3, a triangle for 4 and 5, and a square
 * for 6 and 7. The paint keeps the color set in the constructor, and each case sets the style and
 * width it needs before drawing. The context-only constructor leaves flag at -1, which matches no
 * case, so nothing is drawn.
 */
package com.zenmevex.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

/**
 * class DrawLinesInfo -- 自定义View,应用于颜色等状态的展示
 */

public class DrawLinesInfo extends View {

    private int flag = -1;
    private int size = 1;
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Dash pattern of 5 units on and 5 off, starting 1 unit into the pattern; only the dashed line
     * uses it.
     */
    private PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);

    public DrawLinesInfo(Context context) {
        super(context);
    }

    /**
     * 自定义View的提供了一个带参的构造器
     * @param context
     * @param flag   标志
     * @param color  颜色
     * @param size   大小（点尺寸大小）
     */
    public DrawLinesInfo(Context context, int flag, int color, int size) {
        super(context);
        this.flag = flag;
        this.size = size;
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (flag) {
            case 0:
                canvas.drawLine(18, 15, 48, 15, paint);
                break;
            case 1:
                path.moveTo(18, 15);
                path.lineTo(48, 15);
                paint.setPathEffect(effects);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                canvas.drawPath(path, paint);
                break;
            case 2:
                paint.setStrokeWidth(size);
                paint.setStyle(Paint.Style.FILL);
                // Here size is the radius, so size 3 spans x from 30 to 36.
                canvas.drawCircle(33, 15, size, paint);
                break;
            case 3:
                paint.setStrokeWidth(size);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(33, 15, size, paint);
                break;
            case 4:
                paint.setStyle(Paint.Style.FILL);
                if (size > 4) {
                    // Worked for size 6: the base runs from (27, 22) to (39, 22) and the apex is
                    // at (33, 7), with the apex x taken by integer division of 67 by 2.
                    path.moveTo(27, 16 + size);
                    path.lineTo(33 + size, 16 + size);
                    path.lineTo((28 + 33 + size) / 2, 13 - size);
                    path.close();
                } else {
                    // Small sizes use a narrower base: size 2 gives (32, 18), (37, 18) and the
                    // apex (35, 11).
                    path.moveTo(32, 16 + size);
                    path.lineTo(35 + size, 16 + size);
                    path.lineTo((33 + 35 + size) / 2, 13 - size);
                }
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 5:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                if (size > 4) {
                    path.moveTo(27, 15 + size);
                    path.lineTo(33 + size, 15 + size);
                    path.lineTo((28 + 33 + size) / 2, 13 - size);
                } else {
                    path.moveTo(32, 15 + size);
                    path.lineTo(33 + 2 + size, 15 + size);
                    path.lineTo((33 + 35 + size) / 2, 13 - size);
                }
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 6:
                paint.setStyle(Paint.Style.FILL);
                // Here size is half the side: size 3 gives the square from (30, 12) to (36, 18).
                canvas.drawRect(33 - size, 15 - size, 33 + size, 15 + size, paint);
                break;
            case 7:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                canvas.drawRect(33 - size, 15 - size, 33 + size, 15 + size, paint);
                break;
        }
    }
}
