/*
 * Shows the maximum, minimum, range and mean of one chart series at a time, read from a serialized
 * renderer and dataset in the starting intent, and lets the user fling left or right to move
 * between series. onCreate must bind the views, collect the eligible series indexes with
 * getShowStatCount, and only then compute the statistics for curIndex with getAllData and draw the
 * page dots with addImage. curIndex indexes showIndexList, not the dataset; each fling changes it,
 * recomputes the values and redraws the dots. upLayout feeds touches to the gesture detector, and
 * releasing a touch outside mainLayout finishes the activity.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.ColumnObject;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class StatisticsActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	//sensor name
	private MarqueeTextView showSensorTitle = null;
	//sensor unit name
	private MarqueeTextView sensorUnit = null;
	//sensor max-min difference
	private TextView sensorDifValue = null;
	//sensor average value
	private TextView sensorAverage = null;
	//sensor max value
	private TextView sensorMaxValue = null;
	//sensor min value
	private TextView sensorMinValue = null;
	//显示当前页
	private LinearLayout pageLayout = null;
	// 主layout，用于用户触摸后实现对话框消失
	private RelativeLayout mainLayout = null;
	//dataList
	protected ArrayList<Double> dataList = null;
	// 最大值、最小值、差值与平均值
	private double maxValues = 0, minValues = 0, difValues = 0, averageValues = 0;
	//top title
	private String title = "";
	//当前单位名称
	private String curUnitName = "";
	//手势识别类
	private GestureDetector mGestureDetector = null;
	// 触发滑动界面的layout
	private LinearLayout upLayout = null;
	//向左开始滑动距离
	private int leftValue = 120;
	// 向右开始滑动距离
	private int rightValue = -120;
	// 动画
	private Animation myAnimation = null;
	// 可显示统计信息的系列序号
	private ArrayList<Integer> showIndexList = null;
	/**
	 * getAllData reads the dataset and the renderer at the same index, so series i must be drawn
	 * by renderer i.
	 */
	private XYMultipleSeriesRenderer curXYMRenderer = null;
	private XYMultipleSeriesDataset curXYMDataset = null;
	//当前数据属于第几条
	private int curIndex = 0;
	//位图
	private 	Bitmap pointBitmap = null;
	
	/**
	 * The format pattern passed to NumberUtils.formatValue for each of the four displayed values.
	 */
	private String formatStr = "0.00";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_info);
		initView();
		// The list must exist before getShowStatCount appends series indexes to it.
		showIndexList = new ArrayList<Integer>();
		// 得到渲染器与数据集
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle.containsKey("Dataset_Statistik")
					&& bundle.containsKey("Renderer_Statistik")) {
				curXYMRenderer = (XYMultipleSeriesRenderer) bundle.getSerializable("Renderer_Statistik");
				curXYMDataset = (XYMultipleSeriesDataset) bundle.getSerializable("Dataset_Statistik");
			}
		}
		// 显示传感器信息
		getShowStatCount();
		// curIndex starts at 0, so the first eligible series is shown first.
		getAllData(showIndexList.get(curIndex));
		// 像素点
		addImage();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		showSensorTitle = (MarqueeTextView) findViewById(R.id.tv_sensorName);
		sensorUnit = (MarqueeTextView) findViewById(R.id.tv_sensor_unit);
		sensorDifValue = (TextView) findViewById(R.id.sensor_dif_value);
		sensorAverage = (TextView) findViewById(R.id.sensor_average_value);
		sensorMaxValue = (TextView) findViewById(R.id.sensor_max);
		sensorMinValue = (TextView) findViewById(R.id.sensor_min);
		pageLayout = (LinearLayout) findViewById(R.id.pages_layout);
		mainLayout = (RelativeLayout) findViewById(R.id.totalInfolayout);
		mainLayout.setBackgroundResource(R.drawable.layout_corn_half_bg);
		// 显示滑动布局
		upLayout = (LinearLayout) findViewById(R.id.up_layout);
		// 滑动手势事件
		upLayout.setOnTouchListener(this);
		// 长按事件
		upLayout.setLongClickable(true);
		// This activity is the gesture listener, so onFling below receives the detected swipes.
		mGestureDetector = new GestureDetector(this);
	}

	/*
	 * 像素点滑动
	 */
	private void addImage() {
		// Clearing first keeps repeated calls from piling up dots; there is one dot per eligible
		// series, orange for curIndex and grey for the rest.
		pageLayout.removeAllViews();
		// 绘制位图,添加ImageView
		for (int i = 0; i < showIndexList.size(); i++) {
			ImageView imv = new ImageView(this);
			imv.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			imv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == curIndex) {
				imv.setImageBitmap(drawPoint(Color.argb(255, 255, 144, 0), 5));// 显示选中状态
			} else {
				imv.setImageBitmap(drawPoint(Color.argb(255, 179, 179, 179), 5));// 显示未选中状态
			}
			imv.setPadding(2, 0, 0, 0);
			pageLayout.addView(imv);
			pageLayout.setGravity(Gravity.CENTER);

		}
	}

	// 画点
	private Bitmap drawPoint(int color, int radius) {
		// 首先构建一个空的位图
		pointBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
		// The bitmap is 2 × radius square and the circle is centred at (radius, radius), so radius
		// 5 gives a 10 × 10 bitmap filled by the dot; pointBitmap keeps only the most recent one.
		Canvas canvas = new Canvas(pointBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setColor(color);// 设置画笔的颜色
		paint.setStyle(Paint.Style.FILL);// 设置画笔风格
		paint.setStrokeWidth(3f);// 画笔宽度
		canvas.drawCircle(radius, radius, radius, paint);// 画圆点
		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存已经设置好的状态
		canvas.restore();// 恢复画布状态
		return pointBitmap;
	}

	// bitmap快速回收
	private void pointBitmapRecyle() {
		if (pointBitmap != null && !pointBitmap.isRecycled()) {
			pointBitmap.recycle();
		}
	}

	@Override
	protected void onStop() {
		// Only the last dot bitmap is recycled here; onRestart calls addImage to draw new dots
		// when the screen comes back.
		pointBitmapRecyle();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新绘制像素点
		addImage();
	}

	// 标题,最大值，最小值，和
	private void getAllData(int index) {
		XYSeries tempSeries = curXYMDataset.getSeriesAt(index);
		XYSeriesRenderer xyRender = (XYSeriesRenderer) curXYMRenderer.getSeriesRendererAt(index);
		// The unit comes from the workbook column named by the renderer's y column, or stays empty
		// when no column matches.
		ColumnObject curCol = BaseActivity.workBook.getColumnByVarName(xyRender.getyDataColumn());
		if (curCol != null) {
			curUnitName = curCol.getColInfo().getUnitName();
		} else {
			curUnitName = "";
		}
		float leftSelValue = curXYMRenderer.getSelectLeftValeus();
		float rightSelValue = curXYMRenderer.getSelectRightValeus();
		int renderType = xyRender.getDataType();
		// Series of data type 2 are not summarised, and the fields and labels are left as they
		// were.
		if (renderType != 2) {
			dataList = new ArrayList<Double>();
			int count = tempSeries.getItemCount();
			title = xyRender.getLineName();
			// 使用选择区域
			if (curXYMRenderer.isSelectionArea()) {
				// With a selection area, only points whose x lies between the two bounds,
				// inclusive, are counted: bounds 2 and 5 over x = 1 to 6 keep the points at 2, 3,
				// 4 and 5.
				for (int i = 0; i < count; i++) {
					if (tempSeries.getX(i) >= leftSelValue
							&& tempSeries.getX(i) <= rightSelValue) {
						dataList.add(tempSeries.getY(i));
					}
				}
			} else {
				for (int i = 0; i < count; i++) {
					dataList.add(tempSeries.getY(i));
				}
			}
			if (dataList.size() > 0) {
				// dataList is a new list on each call, so sorting it leaves the series untouched;
				// [3, 1, 4] sorts to [1, 3, 4], giving min 1, max 4, range 3 and mean 8/3.
				Collections.sort(dataList);
				minValues = dataList.get(0);
				maxValues = dataList.get(dataList.size() - 1);
				difValues = maxValues - minValues;
				// 求和
				double sum = 0;
				for (int i = 0; i < dataList.size(); i++) {
					sum += dataList.get(i);
				}
				averageValues = sum / dataList.size();
				showStaticsInfo();
			} else {
				// With no points in range, the labels are shown without numbers.
				showSensorTitle.setText(title);
				sensorUnit.setText(curUnitName);
				sensorMaxValue.setText(R.string.text_maxValue);
				sensorMinValue.setText(R.string.text_minValue);
				sensorDifValue.setText(R.string.text_difference);
				sensorAverage.setText(R.string.text_avgValue);
			}
		}
	}
	//显示当前统计值
	public void showStaticsInfo(){
		showSensorTitle.setText(title);
		sensorUnit.setText(curUnitName);
		sensorMaxValue.setText(getString(R.string.text_maxValue) + NumberUtils.formatValue(maxValues, formatStr));
		sensorMinValue.setText(getString(R.string.text_minValue) + NumberUtils.formatValue(minValues, formatStr));
		sensorDifValue.setText(getString(R.string.text_difference)
				+ NumberUtils.formatValue(difValues, formatStr));
		sensorAverage.setText(getString(R.string.text_avgValue) + NumberUtils.formatValue(averageValues, formatStr));
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
	     // e1 is the press and e2 the release. A leftward move of 200 pixels exceeds 120, so the
	     // next series is shown, wrapping to 0 after the last; a move below -120 goes back,
	     // wrapping to the last series.
	     if (e1.getX() - e2.getX() > leftValue) {
				// 向左滑动
				myAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
				curIndex++;
				if (curIndex == showIndexList.size()) {
					curIndex = 0;
				}
				getAllData(showIndexList.get(curIndex));
				// With a single series the data is reloaded, but the dots and animation are
				// skipped because nothing changes.
				if (showIndexList.size() > 1) {
					addImage();
					upLayout.startAnimation(myAnimation);
				}
			} else if (e1.getX() - e2.getX() < rightValue) {
				// 向右滑动
				myAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
				curIndex--;
				if (curIndex < 0) {
					curIndex = showIndexList.size() - 1;
				}
				getAllData(showIndexList.get(curIndex));
				if (showIndexList.size() > 1) {
					addImage();
					upLayout.startAnimation(myAnimation);

				}
			}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * upLayout delivers its touches here, and the gesture detector turns them into the onFling
	 * callbacks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return mGestureDetector.onTouchEvent(event);
	}
	//得到有效数据
	public void getShowStatCount(){
		// Index 0 is skipped and type 2 renderers are left out, so showIndexList holds the
		// remaining renderer indexes in ascending order.
		for (int i = 1; i < curXYMRenderer.getSeriesRendererCount(); i++) {
			XYSeriesRenderer xyRender = (XYSeriesRenderer) curXYMRenderer
					.getSeriesRendererAt(i);
			if (xyRender.getDataType() != 2) {
				showIndexList.add(i);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final int height = mainLayout.getHeight();
		final int width = mainLayout.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:// 抬起
			int x = (int) event.getX();
			int y = (int) event.getY();
			// As in the other dialog-style screens, a release on or beyond the layout's width or
			// height finishes the activity.
			if (x > 0 && x < width && y > 0 && y < height) {// 在矩形内

			} else { // 在矩形外
				finish();
			}

			break;
		}

		return false;
	}
	
}
