/*
 * Lets the user edit the x and y values of one chart data point in a small window and hands the
 * new point back to the caller. initView reads the point, the x and y column names and the point's
 * line and list positions from the launching Intent. It picks a number format for each axis from
 * the workbook columns and shows both values in that format. The OK button parses both fields,
 * packs the new point with the two positions into the same Intent and finishes. A tap outside the
 * main layout closes the window without a result.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumKeyListener;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.activity.BaseActivity;

/**
 * 数据点坐标修改页面
 * 
 */
public class XYValueSetActivity extends Activity implements View.OnClickListener {
	/* x坐标值编辑框 */
	private EditText xAxiesEdit = null;
	/* y坐标值编辑框 */
	private EditText yAxiesEdit = null;
	/* 当前数据点 */
	private XYValueInfo curXYValue = null;
	/* 确认按钮 */
	private Button okBtn = null;
	/* 取消按钮 */
	private Button cancleBtn = null;
	/* x和y值的数值格式 */
	private String xFormatStr = "";
	/**
	 * Both formats start empty and stay empty when exactly one of the two column names is blank,
	 * or when either column is missing from the workbook.
	 */
	private String yFormatStr = "";
	/* 所编辑的数据点所在线的位置 */
	private int curLinePosition = 0;
	/* 所编辑的数据点所在列表里面的位置 */
	private int curLineSelIndex = 0;
	/* 布局文件主layout */
	private LinearLayout mainLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.axies_set);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The main layout is kept so that onTouchEvent can measure its width and height.
		mainLayout = (LinearLayout) findViewById(R.id.xyAiesSetLayout);
		xAxiesEdit = (EditText) findViewById(R.id.x_axis_values);
		yAxiesEdit = (EditText) findViewById(R.id.y_axis_values);
		okBtn = (Button) findViewById(R.id.axies_set_ok_btn);
		cancleBtn = (Button) findViewById(R.id.axies_set_cancel_btn);

		okBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		xAxiesEdit.setKeyListener(new NumKeyListener());
		yAxiesEdit.setKeyListener(new NumKeyListener());
		// 获取传过来的参数
		Bundle bd = getIntent().getExtras();
		// The extras must carry "axies", "xDataColumn" and "yDataColumn". The two column strings
		// are compared with equals right below, so each must be present.
		curXYValue = (XYValueInfo) bd.getSerializable("axies");
		String xDataColumn = bd.getString("xDataColumn");
		String yDataColumn = bd.getString("yDataColumn");
		// These two positions are not used on this screen. They are passed back unchanged in the
		// result so the caller knows which point was edited.
		curLinePosition = bd.getInt("curLinePosition");
		curLineSelIndex = bd.getInt("curLineSelIndex");
		// x和y轴都没有指定了变量
		if (xDataColumn.equals("") && yDataColumn.equals("")) {
			xFormatStr = "0.0000";
			yFormatStr = "0.0000";
		} else if (!xDataColumn.equals("") && !yDataColumn.equals("")) {
			String varName = "";
			// x坐标为时间序列
			boolean isTimestime = false;
			boolean isCount = false;
			// A "timestamp@" or "count@" column name wraps the real variable name. For example,
			// "timestamp@T1" gives varName "T1", and a plain "T1" is used as it is.
			int timeStart = xDataColumn.indexOf("timestamp@");
			if (timeStart != -1) {
				// 时间序列 TIMESTAMP@var
				varName = xDataColumn.substring("timestamp@".length(), xDataColumn.length());
				isTimestime = true;
			} else {
				// x为序号
				int seqStart = xDataColumn.indexOf("count@");
				if (seqStart != -1) {
					// 序号 COUNT@var
					varName = xDataColumn.substring("count@".length(), xDataColumn.length());
					isCount = true;
				} else {
					varName = xDataColumn;
				}
			}
			// Formats are set only when both the x variable and the y column exist in the shared
			// workbook. Otherwise both keep their initial value.
			if (BaseActivity.workBook.columnExist(varName) && BaseActivity.workBook.columnExist(yDataColumn)) {
				// y值的格式
				yFormatStr = BaseActivity.workBook.getColumnByVarName(yDataColumn).getColInfo().getFormatStr();
				// x轴为选择变量值的格式
				if (!isTimestime && !isCount) {
					// Only a plain variable on the x axis takes its column's own format. Time
					// series fall back to four decimals, and sequence numbers use "0" with no
					// decimals.
					xFormatStr = BaseActivity.workBook.getColumnByVarName(varName).getColInfo().getFormatStr();
				} else if (isTimestime) {
					// x为时间格式
					xFormatStr = "0.0000";
				} else if (isCount) {
					// x坐标为序号
					xFormatStr = "0";
				}
			}
		}
		// The cursor is placed after the last character so that typing appends to the shown value.
		xAxiesEdit.setText(NumberUtils.formatValue(curXYValue.getxValue(), xFormatStr));
		xAxiesEdit.setSelection(xAxiesEdit.getText().length());
		yAxiesEdit.setText(NumberUtils.formatValue(curXYValue.getyValue(), yFormatStr));
		yAxiesEdit.setSelection(yAxiesEdit.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.axies_set_cancel_btn:
			finish();
			break;
		case R.id.axies_set_ok_btn:
			String xValueStr = xAxiesEdit.getText().toString().trim();
			String yValueStr = yAxiesEdit.getText().toString().trim();
			// A field that is blank after trimming stops here with a prompt, and the window stays
			// open.
			if (xValueStr.equals("") || yValueStr.equals("")) {
				Toast.makeText(this, getString(R.string.input_coordinate_values), Toast.LENGTH_SHORT).show();
				return;
			}
			double xValue = 0.00;
			double yValue = 0.00;
			try {
				// In the special-decimal-point mode, text that contains "." is read with
				// Double.valueOf. All other text goes through NumberUtils.parseStr. Any parse
				// exception shows an error and keeps the window open.
				if (Constant.isSpecialDecimalPoint()) {
					if (xValueStr.indexOf(".") != -1) {
						xValue = Double.valueOf(xValueStr);
					} else {
						xValue = NumberUtils.parseStr(xValueStr);
					}
					if (yValueStr.indexOf(".") != -1) {
						yValue = Double.valueOf(yValueStr);
					} else {
						yValue = NumberUtils.parseStr(yValueStr);
					}
				} else {
					xValue = NumberUtils.parseStr(xValueStr);
					yValue = NumberUtils.parseStr(yValueStr);
				}
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.error_value), Toast.LENGTH_SHORT).show();
				return;
			}
			// The fields are rewritten in their axis format before the window closes.
			xAxiesEdit.setText(NumberUtils.formatValue(xValue, xFormatStr));
			xAxiesEdit.setSelection(xAxiesEdit.getText().length());
			yAxiesEdit.setText(NumberUtils.formatValue(yValue, yFormatStr));
			yAxiesEdit.setSelection(yAxiesEdit.getText().length());
			// The result reuses the launching Intent, so its original extras travel back together
			// with the new bundle.
			Intent i = getIntent();
			Bundle bd = new Bundle();
			XYValueInfo newXYValue = new XYValueInfo();
			newXYValue.setxValue(xValue);
			newXYValue.setyValue(yValue);
			bd.putInt("curLinePosition", curLinePosition);
			bd.putInt("curLineSelIndex", curLineSelIndex);
			bd.putSerializable("newXYValue", newXYValue);
			i.putExtras(bd);
			// 返回修改后的坐标值
			setResult(14, i);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Touches on the layout's edges (x or y equal to 0) count as outside. Returning false
		// reports that the event was not consumed.
		int mHeight = mainLayout.getHeight();
		int mWidth = mainLayout.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// 点击区域在主布局之外时关闭页面
			if (x > 0 && x < mWidth && y > 0 && y < mHeight) {
			} else {
				finish();
			}
			break;
		}
		return false;
	}

}
