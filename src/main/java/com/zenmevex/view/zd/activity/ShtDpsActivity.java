/*
 * Shows a rotary sensor's angular velocity three ways: on a dashboard gauge, in a text readout,
 * and on a time chart drawn into the main linear layout. Two pre-draw listeners each run once, on
 * their view's first frame, to add the chart line and set the gauge scale. Each loaded sample
 * always goes to the gauge, reaches the readout at most every 200 ms, and goes to the chart only
 * while recording. beforeStartLoadData clears the chart and the throttle before a run.
 * onActivityResult applies chart edits from other screens by result code, and the full-screen
 * methods hide the bars and resize the chart container.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.GraphDashboard;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class ShtDpsActivity extends RotaryBaseActivity{
	
	private TextView labNameTV = null;
	private TextView angularSpeedTV = null;	
	private LinearLayout linLayout = null;
	private LinearLayout otherLayout = null;
	private RelativeLayout titleLayout = null;
	private RelativeLayout bottomLayout = null;
	private GraphicalChart2D mChart = null;
	private GraphDashboard gDashboardView = null;	
	/**
	 * Each flag stops its pre-draw listener from repeating its one-time setup on later frames.
	 */
	private boolean haveDashView = false; 
	private boolean haveChartView = false;	
	/**
	 * Chart view width taken on its first pre-draw; quitFullScreen restores the container to this
	 * width, so it is 0 if full screen is left before the chart has drawn.
	 */
	private int chartWidth = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.layout_sht_dps);
		initView();
	}
	
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		zeroBut.setVisibility(View.GONE);
		linLayout = (LinearLayout) findViewById(R.id.linear_main);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		titleLayout = (RelativeLayout) findViewById(R.id.zdlab_tbar);
		bottomLayout = (RelativeLayout) findViewById(R.id.zdlab_bbars);
		mChart = new GraphicalChart2D(this);
		mChart.showChart(linLayout, this);
		
		gDashboardView = (GraphDashboard)findViewById(R.id.view_dashboard);
		
		//转速显示
		angularSpeedTV = (TextView)findViewById(R.id.angularSpeedTV);
		labNameTV = (TextView)findViewById(R.id.labNameTV);
		labNameTV.setText(R.string.button_shtDps);
		angularSpeedTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
		
		// The line and width are handled at pre-draw, when the chart view has been laid out and
		// has its real width. Returning true lets each frame draw.
		mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(!haveChartView){
					addRotaryLine();
					haveChartView = true;
					chartWidth = mChart.getG2DView().getWidth(); 
				}
				return true;
			}
		});
		gDashboardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(!haveDashView){
					// The gauge scale is set once, to -10 to 10, before the gauge's first frame.
					gDashboardView.reDrawScale(-10.0F, 10.0F);
					haveDashView = true;
				}
				return true;
			}
		});
	}

	@Override
	protected void addSensorBySocket(CBSensorInfo sensorInfo) {
		super.addSensorBySocket(sensorInfo);
		// After the base class handles the sensor, a pending variable change refreshes the gauge
		// only if this sensor's parameter is the variable the gauge shows. The flag is cleared
		// either way, so a non-matching sensor also consumes the change.
		if(varInfoChange){
			if(sensorInfo.getParamName().equals(gDashboardView.getCurVarName())){
				BaseVarInfo varInfo = varNameManager.findVarByVarName(gDashboardView.getCurVarName());
				gDashboardView.reSetVarInfo(varInfo);
			}
			varInfoChange = false;
		}
	}
	
	@Override
	protected void beforeStartLoadData(){
		super.beforeStartLoadData();
		mChart.closeDataTable();
		mChart.clearChartData();
		mChart.cleanIntegralInfo();
		// Zeroing the timestamp makes the first sample of the new run update the readout at once
		// (see processOnLoadData).
		lastRunTime = 0;
		isZero = true;
		recordBut.setClickable(true);
		angularSpeedTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
	}
	
	
	@Override
	protected void addRotaryLine() {
		mChart.addRotaryLine(getString(R.string.show_angular_speed));		
		mChart.setXTitle(getString(R.string.time));
		mChart.setYTitle(getString(R.string.y_name_angular_speed));
		mChart.invalidate();	
		mChart.updateLengde(1);
	}
	
	@Override
	protected void processOnLoadData() {
		gDashboardView.addZDData(NumberUtils.roundFloat(rotaryDataMap.getAngularVelocity(), 2));
		long curTime = System.currentTimeMillis();
		// Throttles only the text readout. For example, with samples every 50 ms the text changes
		// at 0, 200 and 400 ms, while the gauge gets all nine samples.
		if(lastRunTime == 0 || curTime - lastRunTime >= 200){
			angularSpeedTV.setText(NumberUtils.formatValue(rotaryDataMap.getAngularVelocity(), zdFormatStr));	
			lastRunTime = curTime;
		}
		
		if(isRecordData){					
			// Time on the x axis is samples since recording began times the collect interval. With
			// recordIndex 9, dataIndex 15 and interval 0.05, time is (15 - 10) * 0.05 = 0.25, so
			// sample recordIndex+1 sits at 0. Both values are rounded to two decimals.
			double timeV = NumberUtils.roundDouble((rotaryDataMap.getDataIndex()
					- (recordIndex + 1))
					* experInfo.getCollectInterval(), 2);	
			double angularV = NumberUtils.roundDouble(rotaryDataMap.getAngularVelocity(), 2);
			mChart.addZDData(timeV, angularV);					
		}					
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//释放位图
		mChart.legendBitmapRecycle();
		mChart.recyleBitmap();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no intent is ignored. Every branch below needs its own result code and its
		// own keys; if a key is missing, nothing changes.
		if(data == null){
			return;
		}
		Bundle bundle = data.getExtras();
		if(15 == resultCode && bundle.containsKey("ImageFileInfo")){
			//保存图像文件			
			ChartFileInfo imageFileInfo = (ChartFileInfo)bundle.getSerializable("ImageFileInfo");
			String path = ScreenShortUnit.saveChartViewFile(ShtDpsActivity.this, imageFileInfo.getFolderPath(), imageFileInfo.getFileName(), imageFileInfo.getFileType(), mChart.toBitmap(), mChart.getLegendBitmap(), mChart.getLeftMargin(), mChart.getTopMargin());	
			// The toast appears only for a non-empty returned path; a duration of 1 is
			// Toast.LENGTH_LONG.
			if(!path.equals("")){
				Toast.makeText(ShtDpsActivity.this, getString(R.string.file_save_path) + path, 1).show();
			}
		}else if(16 == resultCode && bundle.containsKey("allData") && bundle.containsKey("oldLineName")){
			XYSeriesRenderer lineInfo = (XYSeriesRenderer)bundle.getSerializable("allData");
			String oldLineName = bundle.getString("oldLineName");
			mChart.updataLineInfo(lineInfo, oldLineName);
			mChart.updateLengde(0);
		}else if(14 == resultCode && bundle.containsKey("newXYValue") && bundle.containsKey("curLinePosition")){
			XYValueInfo newXYValue = (XYValueInfo)bundle.getSerializable("newXYValue");
			int linePos = bundle.getInt("curLinePosition");
			int valueIndex = bundle.getInt("curLineSelIndex");
			// The edited point is written to the series first, then to the data table row at the
			// same index, then the chart is redrawn.
			mChart.getSeriesAt(linePos).updateXYValueByIndex(valueIndex, newXYValue);
			mChart.updateDataTableListView(valueIndex, newXYValue);
			mChart.invalidate();
		}else if(13 == resultCode && bundle.containsKey("selLineIndex")){
			int selLineIndex = bundle.getInt("selLineIndex");
			XYSeriesRenderer curLine = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(selLineIndex);
			//更新数据表中显示的线段
			mChart.changeDataTableValue(selLineIndex, curLine.getLineName(), curLine.getLineColor());
		}else if(17 == resultCode && bundle.containsKey("axisValue")){
			AxisValueInfo axisValue = (AxisValueInfo)bundle.getSerializable("axisValue");
			mChart.upDataAxisValues(axisValue);
		}else if(18 == resultCode && bundle.containsKey("flagInfoRes") && bundle.containsKey("flagIdRes")){
			FlagInfo flagInfo = (FlagInfo)bundle.getSerializable("flagInfoRes");
			int flagIdRes = bundle.getInt("flagIdRes");
			if(mChart.getxyRenderer().resetFlagById(flagIdRes, flagInfo)){
				mChart.invalidate();
			}
		}else if(19 == resultCode && bundle.containsKey("deleteId")){
			//是否允许删除（默认线段不能删除）
			boolean isAllowDelete = true;
			//要删除的线段id
			ArrayList<Integer> deleteIndex = bundle.getIntegerArrayList("deleteId");
			// The scan stops at the first line whose data type is 0. One such line blocks the
			// deletion of every requested line, not just itself. Duration 0 is Toast.LENGTH_SHORT.
			for(int i = 0;i < deleteIndex.size();i++){
				XYSeriesRenderer curLine = (XYSeriesRenderer)mChart.getxyRenderer()
						.getSeriesRendererAt(deleteIndex.get(i));
				//判断是否是默认的线段
				if(curLine.getDataType() == 0){
					Toast.makeText(this,"\"" +  curLine.getLineName() + "\"" + getString(R.string.prompt_del_var_suffix), 0).show();
					isAllowDelete = false;
					break;
				}
			}
			if(isAllowDelete){
				mChart.zdDelLines(deleteIndex);
			}
		}else if(10 == resultCode){
			// Code 10 carries several actions, told apart by their keys and tried in this order. A
			// bundle holding both "position" and "integralColor" always takes this first branch.
			if(bundle.containsKey("position") && bundle.containsKey("integralColor")){
				mChart.setIntegre(bundle.getInt("position"),bundle.getInt("integralColor"));
			}else if(bundle.containsKey("Delete_integration") && bundle.containsKey("position")){
				// Removing an integral restores the renderer's point fill, turns off fill below
				// the line, and clears the integral data on the series.
				int position = bundle.getInt("position");
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);//恢复正常的线段
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
				mChart.getSeriesAt(position).cancleIntegral();
				mChart.invalidate();
			}else if(bundle.containsKey("DataTable") && bundle.containsKey("position")){
				mChart.dataTableAction(bundle.getInt("position"));//开启数据表
			}else if(bundle.containsKey("Smoothing") && bundle.containsKey("position")){
				mChart.smoothLine(bundle.getInt("position"));
			}else if(bundle.containsKey("lineName") && bundle.containsKey("polyNum") && 
					bundle.containsKey("position") && bundle.containsKey("fitStyle")){
				//先做曲线拟合的判断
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
		View mView = getWindow().getDecorView();
		// Decor sizes are read on the calling thread and captured as finals for the UI-thread
		// runnable.
		final int width = mView.getWidth();
		final int height = mView.getHeight();
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);
				
				ViewGroup.LayoutParams layoutParams = linLayout.getLayoutParams();
				layoutParams.height = height;
				layoutParams.width = width;
				linLayout.setLayoutParams(layoutParams);
				
				//设置屏幕宽和高参数在图形里使用
				mChart.getG2DView().setScreenHight(titleLayout.getHeight());
				mChart.getG2DView().setScreenWidth(0);
				mChart.addLayoutHight();
				
				//设置刷新区域
				Rect rect = new Rect();
				// The invalid region covers the full decor width and its height minus 45 pixels.
				rect.set(0, 0, width, height - 45);
				mChart.getG2DView().addInvalidRegion(rect);
			}
		});
	}
	
	@Override
	public void quitFullScreen() {
		View mView = getWindow().getDecorView();
		// Only the height is read here; the width comes back from chartWidth.
		final int hight = mView.getHeight();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				otherLayout.setVisibility(View.VISIBLE);
				
				//设置屏幕宽和高参数在图形里使用
				mChart.getG2DView().setScreenHight(0);
				mChart.getG2DView().setScreenWidth(0);
				mChart.removeLayoutHight();
				
				// This cast needs linLayout's parent to be a RelativeLayout. fullScreen only uses
				// the generic ViewGroup params.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
				// The container height is the decor height minus 85 pixels.
				layoutParams.height = hight - 85;
				layoutParams.width = chartWidth;
				linLayout.setLayoutParams(layoutParams);
				mChart.invalidate();
			}
		});
	}
}
