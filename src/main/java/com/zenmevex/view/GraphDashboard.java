/*
 * Draws a round gauge for one variable. reSetVarInfo binds a variable and takes its range and
 * latest value from BaseActivity.columnsDataMap, addData follows later values, addZDData sets a
 * value directly, and reDrawScale changes the range. Each of these only stores state and calls
 * postInvalidate, so any thread may call them, and onDraw renders from the stored scale and value.
 */
package com.zenmevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.activity.BaseActivity;

/**
 * 仪表盘视图：刻度弧从左下方顺时针到右下方，指针指向当前数值
 */
public class GraphDashboard extends View {
	/** 刻度弧的起始角度和扫过的角度（度，顺时针，0度为3点钟方向） */
	private static final float START_ANGLE = 135f;
	/**
	 * Starting at 135 degrees and sweeping 270 ends at 405, which is 45 degrees at the lower
	 * right, leaving the bottom quarter open.
	 */
	private static final float SWEEP_ANGLE = 270f;
	/** 主刻度数 */
	private static final int MAJOR_TICKS = 10;
	/** 每个主刻度间的小刻度数 */
	private static final int MINOR_TICKS = 5;

	/** 当前显示的变量，变量名为""表示未选择 */
	private BaseVarInfo curVarInfo = new BaseVarInfo();
	/**
	 * The scale stays 0..100 until a variable with a non-empty range, or reDrawScale, sets it.
	 */
	private float minScale = 0f;
	private float maxScale = 100f;
	private float curValue = 0f;
	private Paint paint = new Paint();
	private RectF arcRect = new RectF();

	public GraphDashboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public GraphDashboard(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public String getCurVarName() {
		return curVarInfo.getVarName();
	}

	/**
	 * Binds the variable, takes its range as the scale when the range is not empty, and points at
	 * its latest value (0 when it has no data yet).
	 */
	public void reSetVarInfo(BaseVarInfo varInfo) {
		curVarInfo = varInfo;
		// A variable whose maximum is not above its minimum keeps the previous scale.
		if (curVarInfo.getMaxValue() > curVarInfo.getMinValue()) {
			minScale = (float) curVarInfo.getMinValue();
			maxScale = (float) curVarInfo.getMaxValue();
		}
		curValue = 0f;
		DataTable dataTable = BaseActivity.columnsDataMap.get(curVarInfo.getVarName());
		if (dataTable != null && dataTable.getCount() > 0) {
			curValue = (float) dataTable.getLast().getValue();
		}
		postInvalidate();
	}

	/**
	 * 重绘刻度
	 */
	public void reDrawScale(float min, float max) {
		minScale = min;
		maxScale = max;
		postInvalidate();
	}

	//显示变量的最新数据
	public void addData() {
		// With no table, or a table with no rows, the value and the drawing stay as they were.
		DataTable dataTable = BaseActivity.columnsDataMap.get(curVarInfo.getVarName());
		if (dataTable != null && dataTable.getCount() > 0) {
			curValue = (float) dataTable.getLast().getValue();
			postInvalidate();
		}
	}

	//转动实验直接设置数值
	public void addZDData(float value) {
		curValue = value;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The dial fills 90% of the smaller half-size, so it stays round in any view shape, and
		// every stroke width and text size scales with it.
		float radius = Math.min(cx, cy) * 0.9f;

		// 表盘
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#375b91"));
		paint.setStrokeWidth(radius / 40f);
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, paint);

		// 刻度和刻度值
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(radius / 9f);
		// 50 small divisions, with a major tick and label every fifth, give 11 labels running from
		// minScale to maxScale.
		int ticks = MAJOR_TICKS * MINOR_TICKS;
		for (int i = 0; i <= ticks; i++) {
			double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / ticks);
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			boolean major = i % MINOR_TICKS == 0;
			float inner = radius * (major ? 0.85f : 0.92f);
			// Reset on every tick because drawing a label switches the shared paint to FILL.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(major ? radius / 60f : radius / 120f);
			canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + radius * cos, cy + radius * sin, paint);
			if (major) {
				float labelR = radius * 0.72f;
				// Example: with scale 0..100, i 25 gives the label 50 at 135 + 135 = 270 degrees,
				// straight up.
				float scaleValue = minScale + (maxScale - minScale) * i / ticks;
				paint.setStyle(Paint.Style.FILL);
				// Subtracting half of ascent plus descent centres the text vertically on the label
				// point.
				canvas.drawText(NumberUtils.formatValue(scaleValue, "0.##"), cx + labelR * cos,
						cy + labelR * sin - (paint.ascent() + paint.descent()) / 2, paint);
			}
		}

		// 变量名称、数值和单位
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawText(curVarInfo.getName(), cx, cy - radius * 0.3f, paint);
		paint.setTextSize(radius / 6f);
		canvas.drawText(NumberUtils.formatValue(curValue, curVarInfo.getFormatString()) + " " + curVarInfo.getUnit(), cx,
				cy + radius * 0.6f, paint);

		// 指针，超出刻度范围时停在两端
		float ratio = (curValue - minScale) / (maxScale - minScale);
		// Example: on a 0..100 scale, 150 gives 1.5, which is held at 1, and 50 gives 0.5,
		// pointing straight up.
		ratio = Math.max(0f, Math.min(1f, ratio));
		double needleAngle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * ratio);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(radius / 30f);
		canvas.drawLine(cx, cy, cx + radius * 0.8f * (float) Math.cos(needleAngle),
				cy + radius * 0.8f * (float) Math.sin(needleAngle), paint);
		canvas.drawCircle(cx, cy, radius / 15f, paint);
	}
}
