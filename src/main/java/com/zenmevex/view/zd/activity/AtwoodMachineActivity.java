/*
 * Runs an Atwood machine experiment screen on top of RotaryBaseActivity, whose load hooks drive
 * the flow. Before a run, beforeStartLoadData reads and locks the radius and two mass fields and
 * shows the theoretical acceleration (m1 - m2) / (m1 + m2) times standard gravity. While data
 * loads, processOnLoadData refreshes the instantaneous line speed and, when recording, appends
 * time/speed points to chart series 1. After a stop or reset, calActualValue turns that series
 * into an average acceleration and a percent error against the stored theoreticalValue.
 * onActivityResult applies chart edits returned by other screens, and fullScreen/quitFullScreen
 * resize the chart.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.entity.AxisValueInfo;
import com.zenmevex.chart.entity.ChartFileInfo;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.PositiveNumKeyListener;
import com.zenmevex.zd.entity.CalAverageAcceleration;

import java.util.ArrayList;

import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 
 * @Description: 阿特伍德机
 */
public class AtwoodMachineActivity extends RotaryBaseActivity {
	private Button aogBut = null;// 校零
	
	// 实验数据
	private TextView labNameTV = null;
	private EditText radiusET = null;
	private EditText bigQualityET = null;
	private EditText smallQualityET = null;
	private TextView theoreticalValueTV = null;// 理论值
	private TextView lnSpeedValueTV = null;// 瞬时速度
	private TextView actualValueTV = null;// 实测值
	private TextView rateErrorValueTV = null;// 百分比误差
	
	// 图表
	private LinearLayout linLayout = null;
	private LinearLayout otherLayout = null;
	private RelativeLayout titleLayout = null;
	private RelativeLayout bottomLayout = null;
	private GraphicalChart2D mChart = null;
	/**
	 * Set by the first pre-draw pass so the rotary line is created only once, after the chart view
	 * exists.
	 */
	private boolean haveChartView = false;// 是否是首次打开界面
	private double radiusValue = 0;// 半径值
	private double bigQualityValue = 0;
	private double smallQualityValue = 0;
	private double theoreticalValue = 0;// 理论值
	/**
	 * Chart width captured on that first pre-draw pass; quitFullScreen restores the chart to it.
	 */
	private int chartWidth = 0;
	
	/**
	 * Passes this screen's layout to the base onCreate, which must set the content before initView
	 * looks views up.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.layout_atwood_machine);
		
		initView();
	}
	
	private void initView() {
		aogBut = (Button)findViewById(R.id.aogBut);
		aogBut.setVisibility(View.VISIBLE);
		aogBut.setOnClickListener(this);
		// 图表
		linLayout = (LinearLayout) findViewById(R.id.linear_main);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		titleLayout = (RelativeLayout) findViewById(R.id.zdlab_tbar);
		bottomLayout = (RelativeLayout) findViewById(R.id.zdlab_bbars);
		// The chart is created and attached to linear_main here; later code reads series 1, so the
		// rotary line added in onPreDraw must exist before any calculation.
		mChart = new GraphicalChart2D(this);
		mChart.showChart(linLayout, this);
		
		radiusET = (EditText)findViewById(R.id.radiusET);
		bigQualityET = (EditText)findViewById(R.id.bigQualityET);
		smallQualityET = (EditText)findViewById(R.id.smallQualityET);
		theoreticalValueTV = (TextView)findViewById(R.id.theoreticalValueTV);// 理论值
		lnSpeedValueTV = (TextView)findViewById(R.id.lnSpeedValueTV);// 瞬时速度
		actualValueTV = (TextView)findViewById(R.id.actualValueTV);// 实测值
		rateErrorValueTV = (TextView)findViewById(R.id.rateErrorValueTV);// 百分比误差
		
		// 实验名称
		labNameTV = (TextView) findViewById(R.id.labNameTV);
		labNameTV.setText(R.string.button_atwood_machine_but);
		
		// 实验数据默认值
		radiusET.setText(NumberUtils.formatValue(15.4, "#.####"));
		bigQualityET.setText(NumberUtils.formatValue(199.9, "#.####"));
		smallQualityET.setText(NumberUtils.formatValue(37.55, "#.####"));
		// Moves each cursor to the end of the prefilled text.
		radiusET.setSelection(radiusET.getText().length());
		bigQualityET.setSelection(bigQualityET.getText().length());
		smallQualityET.setSelection(smallQualityET.getText().length());
		
		// The listener returns true on every pass so drawing always proceeds; only the first pass
		// does work.
		mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!haveChartView) {
					addRotaryLine();
					haveChartView = true;
					chartWidth = mChart.getG2DView().getWidth();
				}
				return true;
			}
		});
		
		// 只能输入正数
		radiusET.setKeyListener(new PositiveNumKeyListener());
		bigQualityET.setKeyListener(new PositiveNumKeyListener());
		smallQualityET.setKeyListener(new PositiveNumKeyListener());
	}
	
	/**
	 * Zeroing shows a toast and recalculates the measured value from whatever series 1 already
	 * holds; the base class still handles the click afterwards.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.aogBut) {// 校零
			Toast.makeText(this, R.string.button_zd_aog, Toast.LENGTH_SHORT).show();
			
			calActualValue();
		}
		super.onClick(view);
	}
	
	/**
	 * Clears the previous chart and integral state, resets the speed throttle, then parses and
	 * locks the three inputs so they cannot change mid-run.
	 */
	@Override
	protected void beforeStartLoadData() {
		super.beforeStartLoadData();
		// 关闭之前的内容
		mChart.closeDataTable();
		mChart.clearChartData();
		mChart.cleanIntegralInfo();
		
		lastRunTime = 0;
		
		// 半径
		String sqrLengthStr = radiusET.getText().toString().trim();
		try {
			// With the special decimal-point setting, text containing "." goes through
			// Double.valueOf; any other text goes through NumberUtils.parseStr.
			if (Constant.isSpecialDecimalPoint()) {
				if (sqrLengthStr.contains(".")) {
					radiusValue = Double.valueOf(sqrLengthStr);
				} else {
					radiusValue = NumberUtils.parseStr(sqrLengthStr);
				}
			} else {
				radiusValue = NumberUtils.parseStr(sqrLengthStr);
			}
			
			// Non-positive results and any exception fall back to the default, e.g. "0" becomes
			// 15.4.
			if (radiusValue <= 0) {
				radiusValue = 15.4;
			}
		} catch (Exception e) {
			radiusValue = 15.4;
		}
		// Writes the normalised value back, so the field shows exactly what the run uses.
		radiusET.setText(NumberUtils.formatValue(radiusValue, "#.####"));
		radiusET.setSelection(radiusET.getText().length());
		radiusET.setEnabled(false);
		// Only the radius is handed to rotaryDataMap; the masses feed just the theoretical value.
		rotaryDataMap.setRadius(radiusValue);
		
		// 大质量
		String lastBigQualityStr = bigQualityET.getText().toString().trim();
		try {
			if (Constant.isSpecialDecimalPoint()) {
				if (lastBigQualityStr.contains(".")) {
					bigQualityValue = Double.valueOf(lastBigQualityStr);
				} else {
					bigQualityValue = NumberUtils.parseStr(lastBigQualityStr);
				}
			} else {
				bigQualityValue = NumberUtils.parseStr(lastBigQualityStr);
			}
			if (bigQualityValue <= 0) {
				bigQualityValue = 199.9;
			}
		} catch (Exception e) {
			bigQualityValue = 199.9;
		}
		bigQualityET.setText(NumberUtils.formatValue(bigQualityValue, "#.####"));
		bigQualityET.setSelection(bigQualityET.getText().length());
		bigQualityET.setEnabled(false);
		
		// 小质量
		String lastSmallQualityStr = smallQualityET.getText().toString().trim();
		try {
			if (Constant.isSpecialDecimalPoint()) {
				if (lastSmallQualityStr.contains(".")) {
					smallQualityValue = Double.valueOf(lastSmallQualityStr);
				} else {
					smallQualityValue = NumberUtils.parseStr(lastSmallQualityStr);
				}
			} else {
				smallQualityValue = NumberUtils.parseStr(lastSmallQualityStr);
			}
			if (smallQualityValue <= 0) {
				smallQualityValue = 37.55;
			}
		} catch (Exception e) {
			smallQualityValue = 37.55;
		}
		smallQualityET.setText(NumberUtils.formatValue(smallQualityValue, "#.####"));
		smallQualityET.setSelection(smallQualityET.getText().length());
		smallQualityET.setEnabled(false);
		
		// Must run before any calActualValue call in this run, since it stores theoreticalValue
		// for the error calculation.
		theoreticalValueTV.setText(getTheoreticalValue(bigQualityValue, smallQualityValue));
		lnSpeedValueTV.setText("");
		actualValueTV.setText("");
		rateErrorValueTV.setText("");
		// Zeroing is blocked while loading and re-enabled by afterStopLoadData or resetSensors.
		aogBut.setClickable(false);
	}
	
	/**
	 * Unlocks the inputs and computes the result before the base stop handling runs.
	 */
	@Override
	protected void afterStopLoadData() {
		radiusET.setEnabled(true);
		bigQualityET.setEnabled(true);
		smallQualityET.setEnabled(true);
		aogBut.setClickable(true);
		
		calActualValue();
		
		super.afterStopLoadData();
	}
	

	/**
	 * Computes a result only if a run was active, so a reset while idle just unlocks the inputs.
	 */
	@Override
	public void resetSensors() {
		radiusET.setEnabled(true);
		bigQualityET.setEnabled(true);
		smallQualityET.setEnabled(true);
		aogBut.setClickable(true);
		
		if (isStartLoad) {
			calActualValue();
		}
		
		super.resetSensors();
	}
	
	@Override
	public void onSensorPlugOut(CBSensorInfo sensorInfo) {
		// Inputs unlock only once no channel sensors remain.
		if (channelSensors.isEmpty()) {
			radiusET.setEnabled(true);
			bigQualityET.setEnabled(true);
			smallQualityET.setEnabled(true);
			theoreticalValueTV.setClickable(true);
		}
		super.onSensorPlugOut(sensorInfo);
	}
	
	/**
	 * 理论值
	 * @param bigQuality 大质量
	 * @param smallQuality 小质量
	 * @return
	 */
	private String getTheoreticalValue(double bigQuality, double smallQuality) {
		// Example with the defaults: (199.9 - 37.55) / (199.9 + 37.55) * 9.80665 = 0.683723 *
		// 9.80665 ≈ 6.705. Equal masses give 0.
		theoreticalValue = (bigQuality - smallQuality) / (bigQuality + smallQuality) * 9.80665;
		return NumberUtils.formatValue(theoreticalValue, "0.000");
	}
	
	/**
	 * 计算实验值
	 */
	private void calActualValue() {
		// Empty series 1 means nothing to measure, so only the speed text is cleared and earlier
		// results stay.
		if (mChart.getSeriesAt(1).getItemCount() == 0) {
			lnSpeedValueTV.setText("");
			return;
		}
		
		if (rotaryDataMap == null) return;
		
		// Averages acceleration over chart series 1 using the sensor frequency.
		CalAverageAcceleration calAcce = 
				new CalAverageAcceleration(mChart, 1, rotaryDataMap.getFrequency());
		double actualValue = calAcce.getAverageAcceleration();
		
		lnSpeedValueTV.setText("");
		actualValueTV.setText(NumberUtils.formatValue(actualValue, "0.000"));
		
		// 百分比误差 = (理论值-实测值的绝对值)/理论值x100%
		double errorValue = Math.abs(theoreticalValue - actualValue) / theoreticalValue * 100;
		rateErrorValueTV.setText(NumberUtils.formatValue(errorValue, zdFormatStr));
	}
	
	/**
	 * 校零
	 */
	@Override
	protected void setZero() {
		// Shows a zero speed before the base class performs the zeroing.
		lnSpeedValueTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
		super.setZero();
	}
	
	/**
	 * Called for each incoming data update; the on-screen speed is throttled while chart points
	 * are not.
	 */
	@Override
	protected void processOnLoadData() {
		long currentTime = System.currentTimeMillis();
		// A lastRunTime of 0 forces the first update to show; after that the text changes at most
		// once per 200 ms.
		if (lastRunTime == 0 || currentTime - lastRunTime >= 200L) {
			lnSpeedValueTV.setText(NumberUtils.formatValue(rotaryDataMap.getLineSpeed(), zdFormatStr));// 瞬时速度
			lastRunTime = currentTime;
		}
		
		// 线性速度
		if (isRecordData) {
			// Time is the count of samples since the record start times the collect interval, e.g.
			// (12 - (1 + 1)) * 0.05 = 0.5, rounded to two decimals.
			double xValue = NumberUtils.roundDouble(
					(rotaryDataMap.getDataIndex() - (recordIndex + 1)) * experInfo.getCollectInterval(), 2);
			double yValue = NumberUtils.roundDouble(rotaryDataMap.getLineSpeed(), 2);
			mChart.addZDData(xValue, yValue);
		}
	}

	/**
	 * Builds the single line-speed curve that becomes chart series 1, the series calActualValue
	 * reads.
	 */
	@Override
	protected void addRotaryLine() {
		// 创建线速度曲线
		mChart.addRotaryLine(getString(R.string.show_linear_speed));
		mChart.setXTitle(getString(R.string.time));
		mChart.setYTitle(getString(R.string.y_name_aw_ln_speed));
		mChart.invalidate();
		mChart.updateLengde(1);
	}
	
	/**
	 * Releases the chart and legend bitmaps once the activity is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop(); 
		mChart.legendBitmapRecycle();
		mChart.recyleBitmap();
	}
	
	/**
	 * Each result code selects one chart edit, and each branch checks for its bundle keys first.
	 * Codes 13 to 19 are matched against their required keys; for code 10 the keys inside the
	 * bundle decide the action.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (resultCode == 15
					&& bundle.containsKey("ImageFileInfo")) {
				// 保存图表
				ChartFileInfo fileInfo = (ChartFileInfo) bundle.getSerializable("ImageFileInfo");
				
				// An empty path means nothing was saved, so no toast is shown.
				String filePath = ScreenShortUnit.saveChartViewFile(this, fileInfo.getFolderPath(), 
						fileInfo.getFileName(), fileInfo.getFileType(), 
						mChart.toBitmap(), mChart.getLegendBitmap(),
						mChart.getLeftMargin(), mChart.getTopMargin());
				
				if (!filePath.equals("")) {
					Toast.makeText(this,
							getString(R.string.file_save_path) + filePath, Toast.LENGTH_LONG).show();
				}
			} else if (16 == resultCode
					&& bundle.containsKey("allData")
					&& bundle.containsKey("oldLineName")) {// 线条设置
				XYSeriesRenderer xySeries = (XYSeriesRenderer)bundle.getSerializable("allData");
				String oldLineName = bundle.getString("oldLineName");
				mChart.updataLineInfo(xySeries, oldLineName);
				mChart.updateLengde(0);
			} else if (14 == resultCode 
			        && bundle.containsKey("newXYValue") // 点击数据表数值
			        && bundle.containsKey("curLinePosition")) {
			    XYValueInfo newXYValueInfo = (XYValueInfo)bundle.getSerializable("newXYValue");
			    // The row index is read from curLineSelIndex, a key the condition does not check.
			    int curSelIndex = bundle.getInt("curLineSelIndex");
			    int curLineSel = bundle.getInt("curLinePosition");
			    mChart.getSeriesAt(curLineSel).updateXYValueByIndex(curSelIndex, newXYValueInfo);
			    mChart.updateDataTableListView(curSelIndex, newXYValueInfo);
			    mChart.invalidate();
			} else if (13 == resultCode // 打开数据表页面
			        && bundle.containsKey("selLineIndex")) {
			    int position = bundle.getInt("selLineIndex");
			    // Opens the data table for the chosen line using that renderer's name and colour.
			    XYSeriesRenderer renderer = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position);
			    mChart.changeDataTableValue(position, renderer.getLineName(),
			            renderer.getLineColor());
			} else if (17 == resultCode // 坐标轴设置
			        && bundle.containsKey("axisValue")) {
			    AxisValueInfo axisInfo = (AxisValueInfo)bundle.getSerializable("axisValue");
				mChart.upDataAxisValues(axisInfo);
			} else if (18 == resultCode
					&& bundle.containsKey("flagInfoRes")
					&& bundle.containsKey("flagIdRes")) {// 标签设置
				FlagInfo flagInfo = (FlagInfo)bundle.getSerializable("flagInfoRes");
				int flagId = bundle.getInt("flagIdRes");
				boolean isSuccess = mChart.getxyRenderer().resetFlagById(flagId, flagInfo);
				if (isSuccess) mChart.invalidate();
			} else if (19 == resultCode 
					&& bundle.containsKey("deleteId")) {
				// Deletion is all-or-nothing: one original-data line (type 0) in the list cancels
				// it with a toast naming that line.
				boolean canDelete = true;
				ArrayList<Integer> deleteIdList = bundle.getIntegerArrayList("deleteId");
				for (int index = 0; index < deleteIdList.size(); index++) {
					XYSeriesRenderer renderer = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(deleteIdList.get(index));
					// 0是原始数据
					if (renderer.getDataType() == 0) {
						String lineName = renderer.getLineName();
						Toast.makeText(this, "\"" + lineName + "\"" + getString(R.string.prompt_del_var_suffix), Toast.LENGTH_SHORT).show();
						canDelete = false;
						break;
					}
				}
				if (canDelete) mChart.zdDelLines(deleteIdList);
				// Returns at once after the deletion branch.
				return;
			} else if (10 == resultCode) {// 高级分析
			    if (bundle.containsKey("position")
			    		&& bundle.containsKey("integralColor")) {// 积分选择
			        int position = bundle.getInt("position");
			        int selectColor = bundle.getInt("integralColor");
			        mChart.setIntegre(position, selectColor);
			    } else if (bundle.containsKey("Delete_integration")
			    		&& bundle.containsKey("position")) {// 删除积分
			        int position = bundle.getInt("position");
			        SimpleSeriesRenderer simpSerRen = mChart.getxyRenderer().getSeriesRendererAt(position);
			        ((XYSeriesRenderer)simpSerRen).setFillBelowLine(false);
			        ((XYSeriesRenderer)simpSerRen).setFillPoints(true);
			        mChart.getSeriesAt(position).cancleIntegral();
			        mChart.invalidate();
			    } else if (bundle.containsKey("DataTable")
			    		&& bundle.containsKey("position")) {// 曲线列表查看数据表
			        int position = bundle.getInt("position");
			        mChart.dataTableAction(position);
			    } else if (bundle.containsKey("Smoothing") // 平滑处理
			    		&& bundle.containsKey("position")) {
			        int position = bundle.getInt("position");
			        mChart.smoothLine(position);
			    } else if (bundle.containsKey("lineName")// 拟合
			    		&& bundle.containsKey("polyNum")
			    		&& bundle.containsKey("position")
			    		&& bundle.containsKey("fitStyle")
			    		&& mChart.getxyRenderer().getSeriesRendererCount() > 1) {
			        // Fitting needs more than one series renderer; it adds a function line, then
			        // refreshes the legend.
			        mChart.addFitLine(bundle.getString("lineName"), 
			        		bundle.getInt("fitStyle"),
			        		bundle.getInt("polyNum"), 
			        		bundle.getInt("position"));// 创建函数线
			        mChart.updateLengde(1);
			    }
			}
		}
	}

	/**
	 * Reads the decor view size on the calling thread, then on the UI thread hides the bars and
	 * stretches the chart to that size.
	 */
	@Override
	public void fullScreen() {
		final View mView = getWindow().getDecorView();
		final int width = mView.getWidth();
		final int height = mView.getHeight();
		
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);
				
				ViewGroup.LayoutParams layoutParams = linLayout.getLayoutParams();
				layoutParams.height = height;
				layoutParams.width = width;
				linLayout.setLayoutParams(layoutParams);
				// The chart view is told the title bar height and a zero width offset, which
				// quitFullScreen resets to 0.
				mChart.getG2DView().setScreenHight(titleLayout.getHeight());
				mChart.getG2DView().setScreenWidth(0);
				mChart.addLayoutHight();
				
				Rect rect = new Rect();
				// Only the area above the bottom 45 pixels is marked for redraw.
				rect.set(0, 0, width, height - 45);
				mChart.getG2DView().addInvalidRegion(rect);
			}
		});
	}

	/**
	 * Restores the bars and sets the chart height to the window height minus 85 and its width to
	 * chartWidth; if the first pre-draw pass has not run, chartWidth is still 0.
	 */
	@Override
	public void quitFullScreen() {
		final View mView = getWindow().getDecorView();
		final int height = mView.getHeight();
		
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				otherLayout.setVisibility(View.VISIBLE);
				
				mChart.getG2DView().setScreenHight(0);
				mChart.getG2DView().setScreenWidth(0);
				mChart.removeLayoutHight();
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
				layoutParams.height = height - 85;
				layoutParams.width = chartWidth;
				linLayout.setLayoutParams(layoutParams);
				mChart.invalidate();
			}
		});
	}
	
}
