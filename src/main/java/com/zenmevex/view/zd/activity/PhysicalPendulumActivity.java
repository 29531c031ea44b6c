/*
 * Runs a physical pendulum experiment on top of the rotary base screen. While data loads, it shows
 * the cumulative angle and, once recording starts, plots time against angle on a 2D chart. When
 * loading stops, it works out the period and Aog values from the chart data, using the entered
 * pendulum length and the sample frequency. The base drives the order of calls:
 * beforeStartLoadData validates and locks the length field, processOnLoadData runs for each rotary
 * sample, and afterStopLoadData unlocks the field and computes the results. onActivityResult
 * applies edits that chart-editing screens send back, chosen by result code, and the full-screen
 * methods resize the chart container using the width captured at the first pre-draw.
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
import com.zenmevex.zd.entity.AogInfo;
import com.zenmevex.zd.entity.TPeriodANDAog;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class PhysicalPendulumActivity extends RotaryBaseActivity{
	private Button cycleBut = null;
	/**
	 * This field hides the base class's protected labNameTV, so the base initView fills its own
	 * copy and this one is filled again here.
	 */
	private TextView labNameTV = null;
	private EditText pendLengthET = null;
	private TextView angualTV = null;
	private TextView cyclePendTV = null;
	private TextView aogValueTV = null;
	
	private LinearLayout linLayout = null;  //全屏
	private LinearLayout otherLayout = null;
	private RelativeLayout titleLayout = null;
	private RelativeLayout bottomLayout = null;
	
	private GraphicalChart2D mChart = null;//绘图操作类
	/**
	 * Set on the first pre-draw so the chart line and axis titles are added only once, even though
	 * the listener fires before every frame.
	 */
	private boolean haveChartView = false;//判断是否已有绘图区
	
	/**
	 * Set by beforeStartLoadData from the text field; it falls back to 32.05 when the text cannot
	 * be parsed or is zero or negative, and is then passed to the period and Aog calculation.
	 */
	private double pendLengthValue = 0.0;//摆长
	/**
	 * Chart view width captured at the first pre-draw; quitFullScreen restores the container to
	 * this width, and it stays 0 if no pre-draw has happened yet.
	 */
	private int chartWidth = 0;//用于退出全屏幕
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base two-argument onCreate sets the content view and wires the shared buttons before
		// the local initView below runs findViewById on this layout.
		super.onCreate(savedInstanceState, R.layout.layout_physical_pend);
		
		initView();
	}
	
	private void initView(){
		cycleBut = (Button) findViewById(R.id.cycleBut);
		cycleBut.setVisibility(View.VISIBLE);
		cycleBut.setOnClickListener(this);
		linLayout = (LinearLayout) findViewById(R.id.linear_main);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		titleLayout = (RelativeLayout) findViewById(R.id.zdlab_tbar);
		bottomLayout = (RelativeLayout) findViewById(R.id.zdlab_bbars);
		
		mChart = new GraphicalChart2D(this);
		mChart.showChart(linLayout, this);
		
		pendLengthET = (EditText) findViewById(R.id.pendLengthET);
		angualTV = (TextView) findViewById(R.id.angualTV);
		cyclePendTV = (TextView) findViewById(R.id.cyclePendTV);
		aogValueTV = (TextView) findViewById(R.id.aogValueTV);
		
		labNameTV = (TextView) findViewById(R.id.labNameTV);
		labNameTV.setText(R.string.button_physical_pendulum);
		
		// Default length shown at launch; it is the same value beforeStartLoadData falls back to.
		pendLengthET.setText(NumberUtils.formatValue(32.05, "#.####"));
		angualTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
		
		//将光标定位在输入框最后
		pendLengthET.setSelection(pendLengthET.getText().length());
		
		// The chart view's width is only known once layout has run, so the first pre-draw records
		// it and adds the line; returning true lets every frame draw.
		mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// 添加绘图区
				if(!haveChartView){
					addRotaryLine();
					haveChartView = true;
					chartWidth = mChart.getG2DView().getWidth();
				}
				return true;
			}
		});
		// Restricts the length field to positive number input.
		pendLengthET.setKeyListener(new PositiveNumKeyListener());
	}
	
	@Override
	protected void beforeStartLoadData() {
		super.beforeStartLoadData();
		//清空relative中的数据
		mChart.closeDataTable();
		mChart.clearChartData();//需先关闭表格，再清除数据
		// Clears any integral shading left from the previous run.
		mChart.cleanIntegralInfo();
		
		// Resetting this to 0 makes the first sample after start update the angle label at once,
		// bypassing the 200 ms throttle in processOnLoadData.
		lastRunTime = 0l;
		angualTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
		cyclePendTV.setText("");
		aogValueTV.setText("");
		
		String pendLength = pendLengthET.getText().toString().trim();
		try{
			// With the special decimal-point setting on, text that contains '.' goes through
			// Double.valueOf and other text through NumberUtils.parseStr; any exception or a value
			// of 0 or below gives 32.05 (for example "0" → 0.0 → 32.05).
			if(Constant.isSpecialDecimalPoint()){
		       	if(pendLength.contains("."))
		        	pendLengthValue = Double.valueOf(pendLength);
		       	else
		           	pendLengthValue = NumberUtils.parseStr(pendLength);
			}else
				pendLengthValue = NumberUtils.parseStr(pendLength);
			
			if(pendLengthValue <= 0.0) pendLengthValue = 32.05;
			
		}catch(Exception ex){
			pendLengthValue = 32.05;
		}
		
		// Writes the value actually used back to the field, with at most four decimals, so the
		// screen shows what the calculation will get.
		pendLengthET.setText(NumberUtils.formatValue(pendLengthValue, "#.####"));
		pendLengthET.setSelection(pendLengthET.getText().length());
		
		//禁止修改摆长
		pendLengthET.setEnabled(false);
		// The cycle button stays unclickable while loading; afterStopLoadData, resetSensors and
		// onSensorPlugOut make it clickable again.
		cycleBut.setClickable(false);
	}
	
	@Override
	protected void processOnLoadData() {
		long curRunTime = System.currentTimeMillis();
		// Throttles the label to one update per 200 ms: samples at 0, 150 and 260 ms update it at
		// 0 and 260 only.
		if(lastRunTime == 0 || (curRunTime - lastRunTime) >= 200){
			angualTV.setText(NumberUtils.formatValue(rotaryDataMap.getSumRoundAngle(), zdFormatStr));
			lastRunTime = curRunTime;
		}
		
		//送入绘图数据
		if(isRecordData){
			// Time is counted from the sample after the one the base captured in recordIndex when
			// Record was pressed; with recordIndex 100 and interval 0.01, dataIndex 101 gives 0.00
			// and dataIndex 151 gives 0.5, rounded to two decimals.
			double curTime = NumberUtils.roundDouble((rotaryDataMap.getDataIndex() - (recordIndex + 1))
					* experInfo.getCollectInterval(), 2);
			double linearValue = NumberUtils.roundDouble(rotaryDataMap.getSumRoundAngle(), 2);
			mChart.addZDData(curTime, linearValue);
		}
	}
	
	/**
	 * 添加绘图线条
	 */
	@Override
	protected void addRotaryLine(){
		// Called once from the pre-draw listener, after the chart view has its size.
		mChart.addRotaryLine(getString(R.string.physical_pendulum_name));
		mChart.setXTitle(getString(R.string.time));//横坐标 时间
		mChart.setYTitle(getString(R.string.pend_angle_legend_name));//纵坐标 摆角
		mChart.invalidate();
		mChart.updateLengde(1);
	}
	
	@Override
	protected void afterStopLoadData() {
		//解禁止修改摆长
		pendLengthET.setEnabled(true);
		cycleBut.setClickable(true);
		
		//获取振幅及周期
		getAogInfo();
		
		// The period and Aog values are computed before the super call; the base afterStopLoadData
		// does nothing.
		super.afterStopLoadData();
	}
	
	@Override
	public void resetSensors() {
		//解禁止修改摆长
		pendLengthET.setEnabled(true);
		cycleBut.setClickable(true);
		
		// This reads isStartLoad before super.resetSensors clears it, so results are computed only
		// if a run was active.
		if(isStartLoad) getAogInfo();
		
		super.resetSensors();
	}
	
	@Override
	public void onSensorPlugOut(CBSensorInfo cbSensor) {
		// The length field and cycle button are unlocked only when no sensors remain, matching the
		// base, which resets its run state in the same case.
		if(channelSensors.isEmpty()){
			//解禁止修改摆长
			pendLengthET.setEnabled(true);
			cycleBut.setClickable(true);
		}
		super.onSensorPlugOut(cbSensor);
	}
	
	@Override
	protected void setZero(){
		// The base calls this hook right after zeroing the rotary data, so the label drops to 0
		// without waiting for the next sample.
		angualTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
		super.setZero();
	}
	
	/**
	 * 获取周期和振幅 
	 */
	private void getAogInfo(){
		// Stays null until the first start, so pressing cycle before any run does nothing.
		if(rotaryDataMap == null) return;
		// Frequency is the base's collect interval × 1000, truncated to an int in
		// beforeStartLoadData.
		TPeriodANDAog tPerANdAog = new TPeriodANDAog(mChart, 1, pendLengthValue, rotaryDataMap.getFrequency());
		AogInfo aogInfo = tPerANdAog.calAogByData();
		// A null result means the chart lacked the points to find a period; the user gets a toast
		// and the labels keep their previous text.
		if(aogInfo != null){
			cyclePendTV.setText(NumberUtils.formatValue(aogInfo.getPeriod(), "0.000"));
			aogValueTV.setText(NumberUtils.formatValue(aogInfo.getAog(), "0.000"));
		}else//没找到周期or振幅
			Toast.makeText(PhysicalPendulumActivity.this, R.string.no_enough_data_points, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.cycleBut:
				// Lets the user recompute period and Aog after editing or smoothing the chart,
				// since the button is clickable only when not loading.
				Toast.makeText(this, R.string.button_zd_cycle, Toast.LENGTH_SHORT).show();
				getAogInfo();//获取周期
				break;
		default:
			break;
		}
		// The base handles start, stop, zero, record, interval and home clicks.
		super.onClick(v);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Releases the chart's legend and chart bitmaps when the screen leaves the foreground.
		mChart.legendBitmapRecycle();
		mChart.recyleBitmap();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No result data is sent back when an editing screen is closed without a result, so there
		// is nothing to apply.
		if(data == null){
			return;
		}
		
		Bundle bundle = data.getExtras();
		
		//屏幕快照目录
		if(resultCode == 15){
			// Result 15 saves a chart snapshot with its legend into the chosen folder; an empty
			// returned path means nothing was saved and no toast is shown.
			if(bundle.containsKey("ImageFileInfo")){
				ChartFileInfo chartFileInfo = (ChartFileInfo) bundle.getSerializable("ImageFileInfo");
				String chartViewFilePath = ScreenShortUnit.saveChartViewFile(PhysicalPendulumActivity.this,
						chartFileInfo.getFolderPath(), chartFileInfo.getFileName(), chartFileInfo.getFileType(),
						mChart.toBitmap(), mChart.getLegendBitmap(), mChart.getLeftMargin(), mChart.getTopMargin());
				if(!chartViewFilePath.equals("")){
					String fileSavePathStr = getString(R.string.file_save_path) + chartViewFilePath;
		        	Toast.makeText(PhysicalPendulumActivity.this, fileSavePathStr, Toast.LENGTH_LONG).show();

				}
			}
		}
		
		//修改线条属性
        else if(16 == resultCode && bundle.containsKey("allData") && bundle.containsKey("oldLineName")){
       	 // Result 16 applies a new renderer to the line found by its old name, then refreshes the
       	 // legend.
       	 XYSeriesRenderer attrinteSeries = (XYSeriesRenderer) bundle.getSerializable("allData");
       	 String oldLineName = bundle.getString("oldLineName");
       	 
       	 mChart.updataLineInfo( attrinteSeries, oldLineName);
       	 mChart.updateLengde(0);
        }
		
		
		//修改表格数据
		else if(14 == resultCode && bundle.containsKey("newXYValue") && bundle.containsKey("curLinePosition")){
			// Only curLinePosition is checked, and Bundle.getInt returns 0 when curLineSelIndex is
			// absent; the point is updated in both the series and the open data table before
			// redrawing.
			XYValueInfo xyValueInfo = (XYValueInfo) bundle.getSerializable("newXYValue");
			final int curLineSelIndex = bundle.getInt("curLineSelIndex");
			int seriesID = bundle.getInt("curLinePosition");
			
			mChart.getSeriesAt(seriesID).updateXYValueByIndex(curLineSelIndex, xyValueInfo);
			mChart.updateDataTableListView(curLineSelIndex, xyValueInfo);
			mChart.invalidate();
		}
		
        //修改标题栏，坐标颜色
		else if(13 == resultCode && bundle.containsKey("selLineIndex")){
			// Result 13 copies the selected renderer's name and color into the data table's column
			// header.
			int columnIndex = bundle.getInt("selLineIndex");
			XYSeriesRenderer xySeriesRenderer = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(columnIndex);
			mChart.changeDataTableValue(columnIndex, xySeriesRenderer.getLineName(), xySeriesRenderer.getLineColor());
		}
		
		//修改XY轴的数据
		else if(17 == resultCode && bundle.containsKey("axisValue")){
			mChart.upDataAxisValues((AxisValueInfo) bundle.getSerializable("axisValue"));
		}
		
		//修改帧标识属性
		else if(18 == resultCode && bundle.containsKey("flagInfoRes") && bundle.containsKey("flagIdRes")){
			FlagInfo flagInfoRes = (FlagInfo) bundle.getSerializable("flagInfoRes");
			int flagIdRes = bundle.getInt("flagIdRes");
			// The chart is redrawn only when a flag with that id was found and reset.
			if(mChart.getxyRenderer().resetFlagById(flagIdRes, flagInfoRes))
				mChart.invalidate();
		}
		//删除曲线
		else if(19 == resultCode && bundle.containsKey("deleteId")){
			ArrayList<Integer> deleteId = bundle.getIntegerArrayList("deleteId");
			boolean flag = true;
			for(int i = 0; i< deleteId.size(); i++){
				XYSeriesRenderer series = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(deleteId.get(i));
				//主曲线不允许删除
				if(series.getDataType() == 0){
					Toast.makeText(this, "\"" + series.getLineName() + "\"" + getString(R.string.prompt_del_var_suffix),
							Toast.LENGTH_SHORT).show();
					flag = false;
					break;
				}
			}
			//允许删除
			if(flag)
				mChart.zdDelLines(deleteId);
		}
		
		//为所选线条加积分
		else if(10 == resultCode){
			// Result 10 carries one of several sub-actions, chosen by which keys are present and
			// checked in this order, so only the first branch that matches runs.
			if(bundle.containsKey("position") && bundle.containsKey("integralColor")){
				mChart.setIntegre(bundle.getInt("position"), bundle.getInt("integralColor"));
				
			//删除积分
			}else if(bundle.containsKey("Delete_integration") && bundle.containsKey("position")){
					
				// Removing an integral turns off the fill below the line and shows the points
				// again before clearing the series' integral data.
				int seriesId = bundle.getInt("position");
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(seriesId)).setFillBelowLine(false);
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(seriesId)).setFillPoints(true);
						
				mChart.getSeriesAt(seriesId).cancleIntegral();
				mChart.invalidate();
			
			//展开数据表格
			}else if(bundle.containsKey("DataTable") && bundle.containsKey("position")){
				mChart.dataTableAction(bundle.getInt("position"));
				
			//平滑
			}else if(bundle.containsKey("Smoothing") && bundle.containsKey("position")){
				mChart.smoothLine(bundle.getInt("position"));
				
			}
			
			//添加拟合曲线
			else if(bundle.containsKey("lineName") && bundle.containsKey("polyNum") && bundle.containsKey("position")
					&& bundle.containsKey("fitStyle")){
				
				// A fit line is added only when more than one series renderer exists.
				if(mChart.getxyRenderer().getSeriesRendererCount() > 1){
					mChart.addFitLine(bundle.getString("lineName"), bundle.getInt("fitStyle"),
							bundle.getInt("polyNum"), bundle.getInt("position"));
					mChart.updateLengde(1);
				}
			}
		}
	}
	
	@Override
	public void fullScreen() {
		//得到当前手机屏幕宽高
		View view = getWindow().getDecorView();
		// The decor view size is read on the calling thread, and the posted runnable captures
		// these final values.
		final int width = view.getWidth();
        final int height = view.getHeight();
        
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);
				
				ViewGroup.LayoutParams linLp = linLayout.getLayoutParams();
				linLp.height = height;
				linLp.width = width;
				
				linLayout.setLayoutParams(linLp);
				
				// titleLayout.getHeight() still returns its last laid-out height here, because
				// hiding it takes effect only at the next layout pass.
				mChart.getG2DView().setScreenHight(titleLayout.getHeight());
				mChart.getG2DView().setScreenWidth(0);
				
				mChart.addLayoutHight();
				
				//刷新Chart之前调用
				Rect rect = new Rect();
				// The region is marked invalid before the chart refreshes; it spans the full width
				// and the height minus 45 pixels.
				rect.set(0, 0, width, height - 45);
				mChart.getG2DView().addInvalidRegion(rect);
				
			}
		});
	}
	
	@Override
	public void quitFullScreen() {
		//得到当前手机屏幕宽高
		View view = getWindow().getDecorView();
		final int height = view.getHeight();
        
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				otherLayout.setVisibility(View.VISIBLE);
				
				mChart.getG2DView().setScreenHight(0);
				mChart.getG2DView().setScreenWidth(0);
				
				mChart.removeLayoutHight();
				
				// The cast requires linLayout's parent to be a RelativeLayout; the height becomes
				// the decor height minus 85 and the width the chartWidth recorded at the first
				// pre-draw.
				RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
				rLp.height = height - 85;
				rLp.width = chartWidth;
				
				linLayout.setLayoutParams(rLp);
				
				mChart.invalidate();
				
			}
		});
	}
}
