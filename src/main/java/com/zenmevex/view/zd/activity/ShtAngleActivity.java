/*
 * Shows a rotary sensor's cumulative angle in three forms: a dashboard needle, two text readouts,
 * and a time-versus-angle chart. The base activity drives the run by calling beforeStartLoadData
 * before loading, then processOnLoadData for each sample, while addSensorBySocket and setZero
 * react to sensor changes and zeroing. The chart curve and dashboard scale are set up lazily in
 * pre-draw listeners, which also capture the chart width that quitFullScreen later restores.
 * onActivityResult applies edits returned by chart dialogs, chosen by result code, and
 * fullScreen/quitFullScreen resize the chart container on the UI thread.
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

public class ShtAngleActivity extends RotaryBaseActivity {
	private TextView labNameTV = null;
	private TextView angleValueTV = null;
	private TextView roundValueTV = null;
	
	private LinearLayout linLayout = null;
	private LinearLayout otherLayout = null;
	private RelativeLayout  titleLayout = null;
	private RelativeLayout  bottomLayout = null;
	
	private GraphicalChart2D mChart = null;
	private GraphDashboard gDashboardView = null;
	
	/**
	 * One-shot guards for the two pre-draw listeners below; the listeners stay registered, so
	 * without these flags the curve would be re-added on every frame.
	 */
	private boolean haveChartView = false;
	private boolean haveDashView = false;
	/**
	 * Chart view width captured on its first pre-draw; stays 0 until then, and quitFullScreen
	 * reuses it as the restored width.
	 */
	private int chartWidth = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.layout_sht_angle);
		
		initView();
	}
	
	private void initView()
	{
		linLayout = (LinearLayout)findViewById(R.id.linear_main);
		otherLayout = (LinearLayout)findViewById(R.id.otherLayout);
		titleLayout = (RelativeLayout)findViewById(R.id.zdlab_tbar);
		bottomLayout = (RelativeLayout)findViewById(R.id.zdlab_bbars);
		
		mChart = new GraphicalChart2D(this);
		mChart.showChart(linLayout,this);
		
		gDashboardView = (GraphDashboard)findViewById(R.id.view_dashboard);
		
		angleValueTV  = (TextView)findViewById(R.id.angleValueTV);
		roundValueTV  = (TextView)findViewById(R.id.roundValueTV);
		labNameTV = (TextView)findViewById(R.id.labNameTV);
		labNameTV.setText(R.string.button_shtAngle);
		angleValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
		roundValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
		
		//图表首次绘制前添加转动曲线并记录图表宽度
		mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener(){
			// Returning true lets the pending draw proceed; the width is read here because the
			// view has been measured by pre-draw time.
			@Override
			public boolean onPreDraw() {
				if (!haveChartView)
				{
					addRotaryLine();
					
					haveChartView = true;
					
					chartWidth = mChart.getG2DView().getWidth();
				}
				
				 return true;
			}
		});
		
		//绘制仪表盘刻度
		gDashboardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				if (!haveDashView)
				{
					// Sets the dashboard scale to span 0 to 360, matching the wrapped angle fed in
					// processOnLoadData.
					gDashboardView.reDrawScale(0,360f);
					
					haveDashView = true;
				}
				
				return true;
			}
		});
	}
	
	protected void addSensorBySocket(CBSensorInfo sensorInfo)
	{
		super.addSensorBySocket(sensorInfo);
		
		// The flag is only acted on after super has run; the dashboard is reloaded just when the
		// changed sensor is the variable it shows, but the flag is cleared either way.
		if (varInfoChange) //重新设置仪表盘
		{
			if (sensorInfo.getParamName().equals(gDashboardView.getCurVarName()))
			{
				BaseVarInfo varInfo = varNameManager.findVarByVarName(gDashboardView.getCurVarName());
				gDashboardView.reSetVarInfo(varInfo);
			}
			
			varInfoChange = false;
		}
	}
	
	protected void beforeStartLoadData()
	{
		super.beforeStartLoadData();
		
		mChart.closeDataTable();
		//清除上次绘图历史数据
		mChart.clearChartData();
		mChart.cleanIntegralInfo();
		
		// Resetting to 0 makes the first sample of the new run update the readouts at once instead
		// of waiting out the 200 ms throttle.
		lastRunTime = 0;
		
		angleValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
		roundValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
	}
	
	protected void addRotaryLine()
	{
		mChart.addRotaryLine(getString(R.string.show_angle_name));
		mChart.setXTitle(getString(R.string.time));
		mChart.setYTitle(getString(R.string.y_name_angle));
		mChart.invalidate();
		// Refreshes the legend after the new curve and axis titles are set.
		mChart.updateLengde(1);
	}
	
	protected void processOnLoadData()
	{
		// Java's % keeps the dividend's sign, so abs folds negatives into the 0..360 dashboard
		// range; e.g. a sum of -725 gives -725 % 360 = -5, shown as 5.
		double curValue = Math.abs(rotaryDataMap.getSumRoundAngle()%360);
		gDashboardView.addZDData(NumberUtils.roundFloat(curValue, 2)); 
		
		long curTime = System.currentTimeMillis();
		//设置累计角度和累计圈数的显示
		if (lastRunTime == 0 || curTime - lastRunTime >= 200)
		{
			angleValueTV.setText(NumberUtils.formatValue(rotaryDataMap.getSumRoundAngle(),zdFormatStr));
			// Turns are the cumulative angle over 360, so -725 degrees shows about -2.01 turns.
			roundValueTV.setText(NumberUtils.formatValue(rotaryDataMap.getSumRoundAngle()/360.0,zdFormatStr));
			lastRunTime = curTime;
		}
		
		if (isRecordData)
		{
			// X is elapsed time from the sample after recordIndex; e.g. data index 12, recordIndex
			// 1 and interval 0.5 give (12 - 2) * 0.5 = 5.0.
			double curX = NumberUtils.roundDouble((rotaryDataMap.getDataIndex()-(recordIndex+1))*experInfo.getCollectInterval(),2);
			double Y = NumberUtils.roundDouble(rotaryDataMap.getSumRoundAngle(),2);
			
			mChart.addZDData(curX, Y);
		}
	}
	
	protected void setZero()
	{
		// Labels are zeroed before the base class resets its own state.
		angleValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
		roundValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
		
		super.setZero();
	}
	
	protected void onStop(){
		super.onStop();
		// Frees the chart's legend and image bitmaps once the activity is no longer visible.
		mChart.legendBitmapRecycle();
		mChart.recyleBitmap();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs its result code plus the listed extras; if they don't match, the
		// result is ignored.
		if (data != null) {
			Bundle bundle1 = data.getExtras();
			if (resultCode == 15 && bundle1.containsKey("ImageFileInfo")) {
				ChartFileInfo dataObject = (ChartFileInfo)bundle1.getSerializable("ImageFileInfo");
				
				// A screenshot is built from the chart bitmap plus its legend bitmap at the chart
				// margins; an empty returned path means nothing to report.
				String savePath = ScreenShortUnit.saveChartViewFile(this,dataObject.getFolderPath(),dataObject.getFileName(),dataObject.getFileType(),
						mChart.toBitmap(),mChart.getLegendBitmap(),mChart.getLeftMargin(),mChart.getTopMargin());
				
				if (!savePath.equals(""))
				{
					Toast.makeText(this, getString(R.string.file_save_path) + savePath, Toast.LENGTH_LONG).show();
				}
			} else if (16 == resultCode && bundle1.containsKey("allData") && bundle1.containsKey("oldLineName")) {
				XYSeriesRenderer dataObject = (XYSeriesRenderer)bundle1.getSerializable("allData");
				String oldLineName = bundle1.getString("oldLineName");
				mChart.updataLineInfo(dataObject, oldLineName);
				// Legend is rebuilt so a renamed or recoloured line shows its new name or colour.
				mChart.updateLengde(0);
			} else if (14 == resultCode && bundle1.containsKey("newXYValue") && bundle1.containsKey("curLinePosition")) {
				XYValueInfo newValues = (XYValueInfo)bundle1.getSerializable("newXYValue");
				int curLineSelIndex = bundle1.getInt("curLineSelIndex");
				int curLinePosition = bundle1.getInt("curLinePosition");
				mChart.getSeriesAt(curLinePosition).updateXYValueByIndex(curLineSelIndex,newValues);
				mChart.updateDataTableListView(curLineSelIndex,newValues);
				mChart.invalidate();
			} else if (13 == resultCode && bundle1.containsKey("selLineIndex")) {
				int position = bundle1.getInt("selLineIndex");
				
				// Resolves the selected line's renderer to pass its name and colour to the data
				// table.
				org.achartengine.renderer.XYSeriesRenderer curRenderer = (org.achartengine.renderer.XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position);
				mChart.changeDataTableValue(position,curRenderer.getLineName(),curRenderer.getLineColor());
			} else if (17 == resultCode && bundle1.containsKey("axisValue")) {
				AxisValueInfo axisValue = (AxisValueInfo)bundle1.getSerializable("axisValue");
				mChart.upDataAxisValues(axisValue);
			} else if (18 == resultCode && bundle1.containsKey("flagInfoRes") && bundle1.containsKey("flagIdRes")) {
				FlagInfo newFlagInfo = (FlagInfo)bundle1.getSerializable("flagInfoRes");
				int flagId = bundle1.getInt("flagIdRes");
				// Redraws only if a flag with that id was found and replaced.
				boolean result = mChart.getxyRenderer().resetFlagById(flagId, newFlagInfo);
				
				if (result)
				{
					mChart.invalidate();
				}
			} else if (19 == resultCode && bundle1.containsKey("deleteId")) {
				//用户测量数据不能删除
				ArrayList<Integer> lineIndex = bundle1.getIntegerArrayList("deleteId");
				boolean isDel = true;
				// Scans the selected lines and stops at the first protected one, so a mixed
				// selection deletes nothing.
				for (int i = 0;i < lineIndex.size();i++)
				{
					XYSeriesRenderer xyRenderer = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(lineIndex.get(i));
					
					if (xyRenderer.getDataType() == 0)
					{
						Toast.makeText(this, "\"" + xyRenderer.getLineName() + "\"" + getString(R.string.prompt_del_var_suffix), Toast.LENGTH_SHORT).show();
						isDel = false;
						break;
					}
				}
				
				if (isDel)
				{
					mChart.zdDelLines(lineIndex);
				}
				
			} else if (10 == resultCode) {
				// Result code 10 carries one of several chart actions, picked by which extras are
				// present; only the first matching branch runs.
				if (bundle1.containsKey("position") && bundle1.containsKey("integralColor")) {
					int position = bundle1.getInt("position");
					int integralColor = bundle1.getInt("integralColor");
					mChart.setIntegre(position, integralColor);
				} else if (bundle1.containsKey("Delete_integration") && bundle1.containsKey("position")) {
					int position = bundle1.getInt("position");
					((org.achartengine.renderer.XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
					((org.achartengine.renderer.XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
					mChart.getSeriesAt(position).cancleIntegral();
					mChart.invalidate();
				} else if (bundle1.containsKey("DataTable") && bundle1.containsKey("position")) {
					int position = bundle1.getInt("position");
					mChart.dataTableAction(position);
				} else if (bundle1.containsKey("Smoothing") && bundle1.containsKey("position")) {
					int position = bundle1.getInt("position");
					mChart.smoothLine(position);
				} else if (bundle1.containsKey("lineName") && bundle1.containsKey("polyNum") && bundle1.containsKey("position") && bundle1.containsKey("fitStyle") && mChart.getxyRenderer().getSeriesRendererCount() > 1) {
					String lineName = bundle1.getString("lineName");
					int polyNum = bundle1.getInt("polyNum");
					int fitXMin = bundle1.getInt("position");
					int fitStyle = bundle1.getInt("fitStyle");
					mChart.addFitLine(lineName, fitStyle, polyNum, fitXMin);
					mChart.updateLengde(1);
				}
			}
		}
	}
	
	@Override
	public void fullScreen() {
		// Window size is read on the calling thread before posting, then captured by the runnable.
		final View title=this.getWindow().getDecorView();
		final int width=title.getWidth();
		final int height=title.getHeight();
		
		runOnUiThread(new Runnable() {  
            public void run() {
            	titleLayout.setVisibility(View.GONE);
        		bottomLayout.setVisibility(View.GONE);
        		// Hiding the title, bottom and side areas leaves the chart container to fill the
        		// whole window.
        		otherLayout.setVisibility(View.GONE);
        		
        		//横屏时动态设置图表的大小
        		ViewGroup.LayoutParams lindParams = linLayout.getLayoutParams();   
	    	    lindParams.height = height;
	    	    lindParams.width = width;
	    	    linLayout.setLayoutParams(lindParams);
	    	    
	    	    // The chart view is given the now-hidden title bar's height, and its width
	    	    // adjustment is reset to 0.
	    	    mChart.getG2DView().setScreenHight(titleLayout.getHeight());
				mChart.getG2DView().setScreenWidth(0);
	    	    mChart.addLayoutHight();
	    	    
	    	    Rect refReg = new Rect();
	    	    // Only the window area above the bottom 45 pixels is marked for redraw.
	    	    refReg.set(0,0,width,height - 45);
	    	    
	    	    mChart.getG2DView().addInvalidRegion(refReg);
            }
		});
	}
	
	@Override
	public void quitFullScreen() {
		final View title=this.getWindow().getDecorView();
		final int height=title.getHeight();
		
		runOnUiThread(new Runnable() {  
            public void run() {
            	titleLayout.setVisibility(View.VISIBLE);
        		bottomLayout.setVisibility(View.VISIBLE);
        		otherLayout.setVisibility(View.VISIBLE);

        		//还原竖屏后，动态设置图表的大小
        		mChart.getG2DView().setScreenHight(0);
        		mChart.getG2DView().setScreenWidth(0);
        		
        		mChart.removeLayoutHight();
        		
        		// The cast assumes the chart container sits inside a RelativeLayout; height is the
        		// window height minus 85 and width is the value captured at first draw, so
        		// restoring before that first draw would give width 0.
        		RelativeLayout.LayoutParams lindParams = (RelativeLayout.LayoutParams)linLayout.getLayoutParams();   
	    	    lindParams.height = height - 85;
	    	    lindParams.width = chartWidth;
	    	    linLayout.setLayoutParams(lindParams);
	    	    
	    	    mChart.invalidate();
            }
		});
	}
}
