/*
 * Screen for a rotary-sensor length experiment: it shows a live length readout and plots length
 * against elapsed time on a GraphicalChart2D, using a radius typed by the user. initView builds
 * the chart and fills in defaults. beforeStartLoadData checks the radius, locks its field and
 * passes the value to rotaryDataMap. processOnLoadData then updates the readout and the plot on
 * each data load. The radius field is unlocked again when loading stops, sensors reset or the last
 * sensor is removed. onActivityResult applies chart edits sent back by other screens, picking the
 * action by result code, and fullScreen/quitFullScreen hide or restore the surrounding bars and
 * resize the chart container.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class ShtLengthActivity extends RotaryBaseActivity {
	private TextView labNameTV = null;
	private EditText radiusET = null;
	private TextView lenValueTV = null;
	private LinearLayout linLayout = null;
	private LinearLayout otherLayout = null;
	private RelativeLayout titleLayout = null;
	private RelativeLayout bottomLayout = null;
	// 图形类
	private GraphicalChart2D mChart = null;
	/**
	 * Guards the one-time line setup in the pre-draw listener, so later redraws never add a second
	 * length line.
	 */
	private boolean haveChartView = false;
	private int chartWidth = 0;  //记录chart的显示宽度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.layout_sht_length);
		initView();
	}
	
	private void initView() {
		linLayout = (LinearLayout) findViewById(R.id.linear_main);
		otherLayout = (LinearLayout)findViewById(R.id.otherLayout);
		titleLayout = (RelativeLayout)findViewById(R.id.zdlab_tbar);
		bottomLayout = (RelativeLayout)findViewById(R.id.zdlab_bbars);
		// The chart is built inside linLayout, the container that fullScreen and quitFullScreen
		// later resize.
		mChart = new GraphicalChart2D(this);
		mChart.showChart(linLayout, this);
		
		radiusET = (EditText) findViewById(R.id.radiusET);
		lenValueTV = (TextView) findViewById(R.id.lenValueTV);
		labNameTV = (TextView) findViewById(R.id.labNameTV);
		labNameTV.setText(R.string.button_shtLength);
		
		// A radius of 20 is also the fallback that beforeStartLoadData uses for invalid input.
		double curRadius = 20.0;
		radiusET.setText(NumberUtils.formatValue(curRadius,"#.####"));
		lenValueTV.setText(NumberUtils.formatValue(0, zdFormatStr));
		
		// Places the cursor after the default text so typing appends to it.
		radiusET.setSelection(radiusET.getText().length());
		
		// The chart view's width is known only once layout is done, so the line setup and the
		// width capture wait for the first pre-draw pass.
		mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {	
			@Override
			public boolean onPreDraw() {
				if (!haveChartView) {
					addRotaryLine();
					haveChartView = true;
					chartWidth = mChart.getG2DView().getWidth();
				}
				// Returning true lets each draw pass go ahead.
				return true;
			}
		});
		radiusET.setKeyListener(new PositiveNumKeyListener());
	}
	
	@Override
	protected void beforeStartLoadData() {
		super.beforeStartLoadData();
		//清除表格数据， 实验复位
		mChart.closeDataTable();
		mChart.clearChartData();
		mChart.cleanIntegralInfo();
		lastRunTime = 0;
		
		lenValueTV.setText(NumberUtils.formatValue(0, zdFormatStr));
		String rs = radiusET.getText().toString().trim();
		// Any failure falls back to 20. For example, "-5" parses but fails the positive check, and
		// unparsable text throws and is caught.
		double rs_v = 20.0;
		try {
			// With the special decimal-point setting, text containing "." goes through
			// Double.valueOf and other text through NumberUtils.parseStr. Without the setting, all
			// text uses parseStr.
			if (Constant.isSpecialDecimalPoint()) {
				if (rs.contains(".")) {
					rs_v = Double.valueOf(rs);
				}else {
					rs_v = NumberUtils.parseStr(rs);
				}
			}else {
				rs_v = NumberUtils.parseStr(rs);
			}
			if (rs_v <= 0) {
				rs_v = 20.0;
			}
		} catch (Exception e) {
			rs_v = 20.0;
		}
		// The field is rewritten with the value actually used, so the user sees any fallback. It
		// is then locked so the radius cannot change during loading.
		radiusET.setText(NumberUtils.formatValue(rs_v,"#.####"));
		radiusET.setSelection(radiusET.getText().length());
		radiusET.setEnabled(false);
		rotaryDataMap.setRadius(rs_v);
	}

	@Override
	protected void addRotaryLine() {
		mChart.addRotaryLine(getString(R.string.length_legend_name));
		mChart.setXTitle(getString(R.string.time));
		mChart.setYTitle(getString(R.string.y_name_length));
		mChart.invalidate();
		mChart.updateLengde(1);
	}

	@Override
	protected void afterStopLoadData() {
		// Unlocks the radius before the base stop logic runs.
		radiusET.setEnabled(true);
		super.afterStopLoadData();
	}

	@Override
	public void resetSensors() {
		radiusET.setEnabled(true);
		super.resetSensors();
	}
	
	@Override
	public void onSensorPlugOut(CBSensorInfo csi) {
		// The radius stays locked while any channel sensor remains attached.
		if (channelSensors.isEmpty()) {
			radiusET.setEnabled(true);
		}
		super.onSensorPlugOut(csi);
	}

	@Override
	protected void processOnLoadData() {
		long curRunTime = System.currentTimeMillis();
		// Limits readout updates to one every 200 ms. For example, after an update at t=1000, a
		// load at 1150 is skipped and a load at 1200 updates. The chart below still gets a point
		// on every recorded load.
		if (lastRunTime == 0 || curRunTime - lastRunTime >= 200) {
			lenValueTV.setText(NumberUtils.formatValue(rotaryDataMap.getLength(),  zdFormatStr));
			lastRunTime = curRunTime;
		}
		
		//记录数据到图像中
		if (isRecordData) {
			// The sample count since recording began, times the collect interval, gives the x
			// time. For example, dataIndex 11 and recordIndex 0 give tmpIndex 10, and with a 0.1
			// interval x = 1.0 before rounding.
			int tmpIndex = rotaryDataMap.getDataIndex() - (recordIndex +1);
			double x =  NumberUtils.roundDouble(tmpIndex * experInfo.getCollectInterval(), 2);
			double y = NumberUtils.roundDouble(rotaryDataMap.getLength(), 2);
			mChart.addZDData(x, y);
		}
	}
	
	@Override
	protected void setZero() {
		// Shows 0 at once, before the base zeroing logic.
		lenValueTV.setText(NumberUtils.formatValue(0, zdFormatStr));
		super.setZero();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
        // Frees the chart and legend bitmaps once the screen is no longer visible.
        mChart.legendBitmapRecycle();
        mChart.recyleBitmap();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returned results without an Intent are ignored. Each branch also checks for the extras
		// it reads before it acts.
		if(data == null)return;
		Bundle b = data.getExtras();
		if (resultCode==15 && b.containsKey("ImageFileInfo")) {   //保存图像
			ChartFileInfo imageInfo = (ChartFileInfo) b.getSerializable("ImageFileInfo");
			String tmpSavePath =ScreenShortUnit.saveChartViewFile(this, imageInfo.getFolderPath(), imageInfo.getFileName(),
					imageInfo.getFileType(), mChart.toBitmap(),mChart.getLegendBitmap(), mChart.getLeftMargin(),mChart.getTopMargin());
			// An empty returned path means nothing was saved, so no toast is shown.
			if(!tmpSavePath.equals("")){
				Toast.makeText(ShtLengthActivity.this, getString(R.string.file_save_path)+tmpSavePath, Toast.LENGTH_LONG).show();
			}
		}else if (16 == resultCode && b.containsKey("allData") && b.containsKey("oldLineName")) {    //曲线管理
			XYSeriesRenderer lineRender = (XYSeriesRenderer) b.getSerializable("allData");
			String oldLineName = b.getString("oldLineName");
			mChart.updataLineInfo(lineRender, oldLineName);
			// Redraws the legend so it picks up the renamed or restyled line.
			mChart.updateLengde(0);
		}else if(14 == resultCode && b.containsKey("newXYValue") && b.containsKey("curLinePosition")){  //修改坐标点
			XYValueInfo xyValueInfo = (XYValueInfo) b.getSerializable("newXYValue");
			// The selected point index is read from "curLineSelIndex", while the presence check
			// tests "curLinePosition".
			int selectedPosition = b.getInt("curLineSelIndex");
			int lineIndex = b.getInt("curLinePosition");
			mChart.getSeriesAt(lineIndex).updateXYValueByIndex(selectedPosition, xyValueInfo);
			mChart.updateDataTableListView(selectedPosition, xyValueInfo);
			mChart.invalidate();
		}else if(13 == resultCode && b.containsKey("selLineIndex")){ //更新表格数据中的 y轴 名称
			int lineIndex = b.getInt("selLineIndex");
			XYSeriesRenderer seriesRender =(XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(lineIndex);
			mChart.changeDataTableValue(lineIndex, seriesRender.getLineName(),seriesRender.getLineColor());
		}else if (17 == resultCode && b.containsKey("axisValue")) {   //坐标轴设置
			AxisValueInfo axisValueInfo = (AxisValueInfo) b.getSerializable("axisValue");
			mChart.upDataAxisValues(axisValueInfo);
		}else if(18 == resultCode && b.containsKey("flagInfoRes") && b.containsKey("flagIdRes")){
			int id = b.getInt("flagIdRes");
			FlagInfo res = (FlagInfo) b.getSerializable("flagInfoRes");
			boolean isSuccess = mChart.getxyRenderer().resetFlagById(id, res);
			if (isSuccess) {
				mChart.invalidate();
			}
		}else if(19 == resultCode && b.containsKey("deleteId")){  //删除曲线
			ArrayList<Integer> delList = b.getIntegerArrayList("deleteId");
			// One undeletable line cancels the whole request. The loop stops at the first
			// data-type-0 series, and no lines are removed.
			boolean canDel = true;
			for (int i = 0; i < delList.size(); i++) {
				XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(delList.get(i));
				// 数据类型 0 的曲线不允许删除
				if (seriesRenderer.getDataType() == 0) {
					canDel = false;
					Toast.makeText(this, "\""+seriesRenderer.getLineName() + "\"" + getString(R.string.prompt_del_var_suffix), Toast.LENGTH_SHORT).show();
					break;
				}
			}
			if (canDel) {
				mChart.zdDelLines(delList);
			}
		}else if (10 == resultCode) {
			if (b.containsKey("position") && b.containsKey("integralColor")) {               //定积分
				mChart.setIntegre(b.getInt("position"),b.getInt("integralColor"));
			}else if(b.containsKey("Delete_integration") && b.containsKey("position")){      //删除定积分
				int position = b.getInt("position");
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
				mChart.getSeriesAt(position).cancleIntegral();
				mChart.invalidate();
			}else if(b.containsKey("DataTable") && b.containsKey("position")){               //数据表格
				int position = b.getInt("position");
				mChart.dataTableAction(position);
			}else if(b.containsKey("Smoothing") && b.containsKey("position")){               //平滑处理
				int position = b.getInt("position");
				mChart.smoothLine(position);   
			}else if(b.containsKey("lineName")&& b.containsKey("polyNum") && b.containsKey("position") && 
					b.containsKey("fitStyle") && mChart.getxyRenderer().getSeriesRendererCount()>1){  //新增拟合线
				String lineName =b.getString("lineName");
				int style =b.getInt("fitStyle");
				int polyNum = b.getInt("polyNum");
				int param = b.getInt("position");
				mChart.addFitLine(lineName, style, polyNum, param);
				mChart.updateLengde(1);
			}
		}
	}

	@Override
	public void fullScreen() {
		View decorView = getWindow().getDecorView();
		// The decor size is read before the UI task is posted, and the task uses those values for
		// the container.
		final int width = decorView.getWidth();
		final int height = decorView.getHeight();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);

				ViewGroup.LayoutParams params = linLayout.getLayoutParams();  
		        params.height= height;
		        params.width = width;
		        linLayout.setLayoutParams(params);
		        
		        // The title bar height is given to the chart view; it is read after the bar is set
		        // to GONE.
		        mChart.getG2DView().setScreenHight(titleLayout.getHeight());
		        mChart.getG2DView().setScreenWidth(0);
		        mChart.addLayoutHight();
		        
				Rect r = new Rect();
				// Marks the area to repaint as the full width and the height minus 45. For
				// example, a 1280x800 window gives a rect of (0,0)-(1280,755).
				r.set(0, 0, width, height-45);
				mChart.getG2DView().addInvalidRegion(r);
			}
		});
	}
	
	@Override
	public void quitFullScreen() {
		final int height = getWindow().getDecorView().getHeight();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				otherLayout.setVisibility(View.VISIBLE);
				
				mChart.getG2DView().setScreenHight(0);
				mChart.getG2DView().setScreenWidth(0);
				mChart.removeLayoutHight();
				
				android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) linLayout.getLayoutParams();  
		        // Restores the container to the window height minus 85, for example 800 gives 715,
		        // and to the chart width captured at the first pre-draw.
		        params.height= height-85;
		        params.width = chartWidth;
				linLayout.setLayoutParams(params);
				
				mChart.invalidate();
			}
		});
	}
}
