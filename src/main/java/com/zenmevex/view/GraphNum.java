/*
 * Shows one variable as a large number, with its name above and its unit below. reSetVarInfo binds
 * a variable and shows its latest value at once. During a run, startLoadCBData creates the handler
 * and resets the count; after that, each addData posts the newest formatted value only when the
 * DataTable has grown, and the handler's setText triggers the redraw. onDraw reads only valueStr
 * for the number.
 */
package com.zenmevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.activity.BaseActivity;

/**
 * 数字显示视图：显示所选变量的名称、最新数值和单位
 */
public class GraphNum extends View {
	private GNumUIRefreshHander UIHander = null;
	/** 当前显示的变量，变量名为""表示未选择 */
	private BaseVarInfo curVarInfo = new BaseVarInfo();
	/** 已显示的数据长度 */
	private int dataSize = 0;
	private String valueStr = "";
	private Paint paint = new Paint();

	public GraphNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public GraphNum(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public String getCurVarName() {
		return curVarInfo.getVarName();
	}

	/**
	 * Binds the variable and shows its latest value, or 0 in its format when it has no data yet.
	 */
	public void reSetVarInfo(BaseVarInfo varInfo) {
		curVarInfo = varInfo;
		double value = 0.0;
		// Counting from the table's current size means addData posts nothing until a new row
		// arrives.
		dataSize = 0;
		DataTable dataTable = BaseActivity.columnsDataMap.get(curVarInfo.getVarName());
		if (dataTable != null && dataTable.getCount() > 0) {
			dataSize = dataTable.getCount();
			value = dataTable.getLast().getValue();
		}
		setText(NumberUtils.formatValue(value, curVarInfo.getFormatString()));
	}

	public void setText(String text) {
		valueStr = text;
		// postInvalidate lets this run from any thread.
		postInvalidate();
	}

	/**
	 * Called before a run. The new handler is bound to the calling thread's Looper, so the values
	 * queued by addData are shown on that thread.
	 */
	public void startLoadCBData() {
		UIHander = new GNumUIRefreshHander();
		// Starting from 0 makes the first addData post as soon as the table has any row.
		dataSize = 0;
	}

	//显示最新数据
	public void addData() {
		DataTable dataTable = BaseActivity.columnsDataMap.get(curVarInfo.getVarName());
		// UIHander stays null until startLoadCBData runs, so this path needs that call first.
		// Posting only on growth avoids queuing the same row twice.
		if (dataTable != null && dataTable.getCount() > dataSize) {
			dataSize = dataTable.getCount();
			Bundle bundle = new Bundle();
			// Formatting happens here on the caller's thread, so the handler only sets the string.
			bundle.putString("Value", NumberUtils.formatValue(dataTable.getLast().getValue(), curVarInfo.getFormatString()));
			Message msg = new Message();
			msg.what = 0;
			msg.setData(bundle);
			UIHander.sendMessage(msg);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 变量名称在上，数值居中，单位在下
		paint.setColor(Color.parseColor("#375b91"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height / 10f);
		canvas.drawText(curVarInfo.getName(), width / 2f, height / 6f, paint);
		canvas.drawText(curVarInfo.getUnit(), width / 2f, height * 11 / 12f, paint);

		paint.setColor(Color.BLACK);
		float textSize = height / 3f;
		paint.setTextSize(textSize);
		float textWidth = paint.measureText(valueStr);
		// 数值过长时缩小字体
		if (textWidth > width * 0.9f) {
			// Example: width 300 and text measuring 400 at size 100 shrink the size to 100 * 270 /
			// 400 = 67.5, so the number fills 90% of the width.
			paint.setTextSize(textSize * width * 0.9f / textWidth);
		}
		canvas.drawText(valueStr, width / 2f, height / 2f - (paint.ascent() + paint.descent()) / 2, paint);
	}

	//用于界面刷新
	private class GNumUIRefreshHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			setText(msg.getData().getString("Value"));
		}
	}
}
