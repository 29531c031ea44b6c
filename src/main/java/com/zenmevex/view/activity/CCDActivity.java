/*
 * Shows a live CCD waveform chart and lets the user start and stop capture, measure a selected
 * width, and edit the chart through result-returning screens. `ConnectThread` polls the SDK
 * connection state every second and broadcasts plug-in or plug-out, which `ccdRecevier` turns into
 * the USB icon's visibility. While `isStart` is true, `onLoadCCDData` queues incoming frames in
 * `dataList`. Every 500 ms `AddCCDDataThread` plots the newest queued frame and drops the rest.
 * `onActivityResult` dispatches on numeric result codes to update lines, points, axes, flags,
 * integrals, fits or saved images on `mChart`.
 */
package com.zenmevex.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.entity.AxisValueInfo;
import com.zenmevex.chart.entity.ChartFileInfo;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.device.protocol.CCDDataInfo;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.ScreenShortUnit;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

/**
 * CCD功能主页面
 */
public class CCDActivity extends BaseActivity{
	
	
	/**
	 * Created and shown in `initView`; every other method here reaches the chart through this
	 * field.
	 */
	private GraphicalChart2D mChart = null;
	private LinearLayout linLayout = null ;
	
	private RelativeLayout titleLayout = null ;
	private RelativeLayout bottomLayout = null ;
	private Button startBut = null , stopBut = null , calBut = null ;
	
	private ImageButton usbImageBut = null ;
	
	/**
	 * Set on the first chart pre-draw, so the CCD line and titles are added only once the chart
	 * view is about to be drawn.
	 */
	private boolean haveChartView = false ;
	/**
	 * Both actions are sent by `ConnectThread` and received by `ccdRecevier` in this same
	 * activity.
	 */
	public static final String CCD_PLUG_IN = "com.zenmevex.broad.ccd.plugin";
	public static final String CCD_PLUG_OUT = "com.zenmevex.broad.ccd.plugout";
	
	private ConnectThread connThread = null ;
	
	private boolean isStart = false ;//表示是否开始接收数据
	/**
	 * Used as its own lock: frames are added in `onLoadCCDData` and drained by `AddCCDDataThread`.
	 */
	private ArrayList<CCDDataInfo> dataList = new ArrayList<CCDDataInfo>() ;
	
	private AddCCDDataThread addCCDDataThread = null ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ccd);
		
		this.initView() ;
	}
	
	
	
	
	private void initView() {
		this.linLayout = (LinearLayout) this.findViewById(R.id.linear_main) ;
		this.titleLayout = (RelativeLayout) this.findViewById(R.id.titleLayout) ;
		this.bottomLayout = (RelativeLayout) this.findViewById(R.id.bottomLayout) ;
		this.switchDeviceBut = (Button) this.findViewById(R.id.switchDeviceBut) ;
		this.usbImageBut = (ImageButton) this.findViewById(R.id.usb_device) ;
		this.startBut = (Button) this.findViewById(R.id.startBut) ;
		this.stopBut = (Button) this.findViewById(R.id.stopBut) ;
		this.calBut = (Button) this.findViewById(R.id.calBut) ;
		
		// 根据连接类型处理切换设备按钮
		switch (LabConstant.labSDK.getLinkType()) {
			// Link type 0 hides the switch-device button, and 1 wires it to `onClick`. Any other
			// value leaves it visible and unwired.
			case 0:
				this.switchDeviceBut.setVisibility(View.INVISIBLE) ;
				break;
			case 1:
				this.switchDeviceBut.setOnClickListener(this) ;
				break;
		}
		this.startBut.setOnClickListener(this) ;
		this.stopBut.setOnClickListener(this) ;
		this.calBut.setOnClickListener(this) ;
		
		//生成波形图对象
		this.mChart = new GraphicalChart2D(this);
		//显示波形图
		this.mChart.showChart(this.linLayout, this);
		
		this.mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {		
					@Override
					public boolean onPreDraw() {
						if (!haveChartView) {
							addCCDLine() ;
							mChart.hideManualDrawAndFitting();
							haveChartView =true ;
						}
						return true;
				  }
		});
		
		IntentFilter intentFilter = new IntentFilter() ;
		intentFilter.addAction(CCD_PLUG_OUT) ;
		intentFilter.addAction(CCD_PLUG_IN) ;
		// Registered here and unregistered in onDestroy.
		registerReceiver(this.ccdRecevier, intentFilter) ;
		
		// Both threads start as soon as the view is built. `connThread` is stopped in `onStop`,
		// and `addCCDDataThread` in `finish` or `onDestroy`.
		this.connThread = new ConnectThread() ;
		this.connThread.start() ;	
		
		this.addCCDDataThread = new AddCCDDataThread() ;
		this.addCCDDataThread.start() ;
	}
	
	/**新建CCD波形**/
	private void addCCDLine() {
		
		// Adds the single rotary line that CCD frames are plotted onto, then sets the axis titles
		// and redraws.
		this.mChart.addRotaryLine(this.getString(R.string.show_ccd_line_name)) ;
		this.mChart.setXTitle(this.getString(R.string.ccd_x_name)) ;
		this.mChart.setYTitle(this.getString(R.string.ccd_y_name)) ;
		this.mChart.invalidate() ;	
		this.mChart.updateLengde(1) ;
	}
	
	
	/*********************************************************************
	 * *************************** 功能按钮触发事件 **************************
	 *********************************************************************/
	
	@Override
	public void onLoadCCDData(CCDDataInfo info) {
		
		// Null frames are not queued. Frames arriving while stopped are not queued either, but
		// every frame is still passed on to the superclass.
		if (info != null) {
			if (this.isStart) {
				synchronized (dataList) {
					dataList.add(info) ;
				}	
			}			
		}
		super.onLoadCCDData(info);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			
			case R.id.startBut : {
				
				// Start needs a live connection and no capture already running. If either check
				// fails, including a second tap while running, the user gets the "input sensor"
				// prompt.
				if (LabConstant.labSDK.getConnectState() && !this.isStart) {
					this.dataList.clear() ;
					this.isStart = true ;
					this.mChart.closeDataTable() ; 
					
					// Old data and integrals are cleared before the SDK is told to read, so the
					// new capture starts on an empty chart.
					this.mChart.clearChartData(); //清除数据
					this.mChart.cleanIntegralInfo() ; //清除积分
					LabConstant.labSDK.setCCDReadData(true) ; //可以读取数据
					
					Toast.makeText(this, R.string.prompt_begin_loaddata, Toast.LENGTH_SHORT).show() ;
				}else {
					Toast.makeText(this, R.string.prompt_input_sensor, Toast.LENGTH_SHORT).show() ;
				}
				
				break ;
			}
			case R.id.stopBut : {		
				// Stop does nothing unless a capture is running. It clears pending frames and
				// tells the SDK to stop reading.
				if (this.isStart) {
					this.dataList.clear() ;
					this.isStart = false ;
					LabConstant.labSDK.setCCDReadData(false) ;
					Toast.makeText(this, R.string.prompt_stop_loaddata, Toast.LENGTH_SHORT).show() ;
				}
				break ;
			}
			case R.id.calBut : {
				if (mChart.getxyRenderer().isSelectionArea()) { // 判断标记选择区域是否合法
					
					// The absolute value makes the result independent of which marker is on the
					// left. For example, left 120 and right 80 give 40, which is passed as
					// "width".
					double width = Math.abs(this.mChart.getxyRenderer().getSelectRightValeus()
							 - this.mChart.getxyRenderer().getSelectLeftValeus()) ;
					Intent intent = new Intent(CCDActivity.this, CalWavelengthActivity.class);
					intent.putExtra("width", width) ;
					this.startActivity(intent) ;
					this.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					
				} else {
					Toast.makeText(this, R.string.prompt_select_arear,
							Toast.LENGTH_SHORT).show();
				}
				break ;
			}
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		
		//回收图例资源
		mChart.legendBitmapRecycle();				
		// Frees the chart's bitmaps and stops connection polling whenever the screen leaves view.
		mChart.recyleBitmap();
		// Only the connection thread stops here. The drawing thread is stopped in finish or onDestroy.
		if (this.connThread != null) {
			this.connThread.stopThread() ;
			this.connThread = null ;
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in `initView`. The drawing thread is stopped here
		// only if `finish` has not already done so.
		super.onDestroy();
		this.unregisterReceiver(this.ccdRecevier) ;
		if (this.addCCDDataThread != null) {
			this.addCCDDataThread.stopThread() ;
			this.addCCDDataThread = null ;
		}
	}

	@Override
	public void fullScreen() {
		final View view = this.getWindow().getDecorView();
		// The size is read before posting, and the chart area becomes the full width and the
		// height minus 45. For example, an 800-pixel-tall window gives 755.
		final int width = view.getWidth() ;
		final int height = view.getHeight() ;
		this.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				titleLayout.setVisibility(View.GONE) ;
				bottomLayout.setVisibility(View.GONE) ;
				
				ViewGroup.LayoutParams params = linLayout.getLayoutParams(); 
				params.height = height - 45; 
	            params.width = width; 
	            linLayout.setLayoutParams(params); 			
				// Gives the chart view the title bar's height, and the same full-screen rectangle
				// is marked for redraw.
				mChart.getG2DView().setScreenHight(titleLayout.getHeight()) ;
				mChart.getG2DView().setScreenWidth(0);
				mChart.addLayoutHight();				
				Rect rect = new Rect();
				rect.set(0, 0, width, height - 45);
				mChart.getG2DView().addInvalidRegion(rect);
			}
		});
	}

	@Override
	public void quitFullScreen() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Restores both bars and resets the chart's screen-height offset to 0, undoing
				// `fullScreen`.
				titleLayout.setVisibility(View.VISIBLE) ;
				bottomLayout.setVisibility(View.VISIBLE) ;
				mChart.getG2DView().setScreenHight(0) ;
				mChart.removeLayoutHight();
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data nothing changes. Each branch below also returns early when its
		// required extras are missing.
		if (null == data) {
			return;
		}
		Bundle bundle = data.getExtras();
		
		// Code 15 saves the chart and its legend as an image file. An empty returned path means
		// nothing is reported.
		if (15 == resultCode) { // 保存图片文件
			
			if (bundle.containsKey("ImageFileInfo")) {
				ChartFileInfo info = (ChartFileInfo) bundle.getSerializable("ImageFileInfo") ;
				String savePath = ScreenShortUnit.saveChartViewFile(this,
						info.getFolderPath(), info.getFileName(),
						info.getFileType(), 
						mChart.toBitmap(), mChart.getLegendBitmap(), mChart.getLeftMargin(), mChart.getTopMargin()) ;			
				if (!savePath.equals(""))
					Toast.makeText(this, getString(R.string.file_save_path) + savePath,
							Toast.LENGTH_LONG).show();					
			}		
		}  else if (16 == resultCode) {
			
			// Code 16 replaces a line's renderer settings, found by its old name, and refreshes
			// the legend.
			if (!bundle.containsKey("allData") || !bundle.containsKey("oldLineName")) return ;

			XYSeriesRenderer mUpdatexySeries = (XYSeriesRenderer) bundle.getSerializable("allData");
			String oldLineName = bundle.getString("oldLineName") ;
			// 更新线条信息
			mChart.updataLineInfo(mUpdatexySeries, oldLineName);
			mChart.updateLengde(0) ;
			
		} else if (14 == resultCode) { 
			
			// Code 14 replaces one point of one line, then updates the data table and redraws.
			if (!bundle.containsKey("newXYValue") || !bundle.containsKey("curLinePosition")) return ;
			
			XYValueInfo newXYValue = (XYValueInfo) bundle.getSerializable("newXYValue") ;
			int curLineSelIndex = bundle.getInt("curLineSelIndex") ; // 记录当前点
			int lineIndex = bundle.getInt("curLinePosition") ;
			mChart.getSeriesAt(lineIndex).updateXYValueByIndex(curLineSelIndex, newXYValue);
			mChart.updateDataTableListView(curLineSelIndex, newXYValue);
			mChart.invalidate();
			
		} else if (13 == resultCode) {
			
			// Code 13 copies a line's current name and color into the data table.
			if (!bundle.containsKey("selLineIndex")) return ;
			
			int position = bundle.getInt("selLineIndex");
			// 更新数据表格中该线条的名称和颜色
			XYSeriesRenderer xysr = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(position);
			mChart.changeDataTableValue(position, xysr.getLineName(), xysr.getLineColor());
			
		} else if (17 == resultCode) {
			
			if (!bundle.containsKey("axisValue")) return ;
			
			mChart.upDataAxisValues((AxisValueInfo) bundle.getSerializable("axisValue"));
			
		} else if (18 == resultCode) {
			
			if (!bundle.containsKey("flagInfoRes") || !bundle.containsKey("flagIdRes")) return ;
			
			FlagInfo flagInfo = (FlagInfo) bundle.getSerializable("flagInfoRes");
			int flagAt = bundle.getInt("flagIdRes");
			if (mChart.getxyRenderer().resetFlagById(flagAt, flagInfo)) {			
				mChart.invalidate();
			}
			
		} else if (19 == resultCode) {
			
			if (!bundle.containsKey("deleteId")) return ;
			
			ArrayList<Integer> deleteList = bundle.getIntegerArrayList("deleteId") ;
			boolean isDelete = true ;
			for (int k = 0; k < deleteList.size(); k++) {
				
				XYSeriesRenderer xysr = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(deleteList.get(k));
				if (xysr.getDataType() == 0) {
					isDelete = false ;
					Toast.makeText(CCDActivity.this, "\"" + xysr.getLineName() + "\"" + this.getString(R.string.prompt_del_var_suffix),
							Toast.LENGTH_SHORT).show();
					break ;
				}
			}

            if(isDelete) {
                mChart.zdDelLines(deleteList);// 删除该线条
            }
            
		} else if (10 == resultCode) { // 波形线的当前操作
			
			// Code 10 carries one line operation. The first matching key set wins, and since every
			// set includes "position", the order of these checks decides which action runs.
			if (bundle.containsKey("position") && bundle.containsKey("integralColor")) {
				
				int lineIndex = bundle.getInt("position") ; // 获取当前需要积分的波形线ID
				int integralColor = bundle.getInt("integralColor") ;
				mChart.setIntegre(lineIndex, integralColor);
				
			} else if (bundle.containsKey("Delete_integration") && bundle.containsKey("position")) {
				
				// 取消积分，即恢复波形线原始颜色
				int deleteIntergIndex = bundle.getInt("position") ;
				((XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(deleteIntergIndex)).setFillBelowLine(false); // 恢复波形原始颜色
				((XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(deleteIntergIndex)).setFillPoints(true);
				mChart.getSeriesAt(deleteIntergIndex).cancleIntegral(); // 删除波形线的积分图例
				mChart.invalidate();
				
			} else if (bundle.containsKey("DataTable") && bundle.containsKey("position")) {
				// 选择数据表格
				int lineIndex = bundle.getInt("position");

                mChart.dataTableAction(lineIndex);//显示数据表格
				
			} else if (bundle.containsKey("Smoothing") && bundle.containsKey("position")) {
				// 平滑曲线
				int lineIndex = bundle.getInt("position");

                mChart.smoothLine(lineIndex);//平滑曲线		
				
			} else if (bundle.containsKey("lineName") && bundle.containsKey("polyNum") && bundle.containsKey("position") && bundle.containsKey("fitStyle")) {

                // Adds a fitted line of the given style and polynomial degree, based on the line
                // at "position".
                mChart.addFitLine(bundle.getString("lineName"),
                        bundle.getInt("fitStyle"),
                        bundle.getInt("polyNum"),
                        bundle.getInt("position"));//拟合曲线
                mChart.updateLengde(1);
				
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Stops the drawing thread as soon as the screen is closing rather than waiting for
		// `onDestroy`, which then sees null and skips.
		this.addCCDDataThread.stopThread() ;
		this.addCCDDataThread = null ;
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows dialog 0, recreated each time, instead of closing. Returning true consumes
		// every key, not only back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.removeDialog(0) ;
			this.showDialog(0);
		}
		return true ;
	}
	
	/*********************************************************************
	 * ***************************** 监听广播 ********************************
	 *********************************************************************/
	private BroadcastReceiver ccdRecevier = new BroadcastReceiver() {		
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction() ;
			// Only the two CCD actions change the USB icon. Any other or empty action is ignored.
			if (action != null && action.length() > 0) {
				//CCD设备连接判断  
				if (action.equals(CCD_PLUG_OUT)) {

                    usbImageBut.setVisibility(View.INVISIBLE) ;
						
				} else if (action.equals(CCD_PLUG_IN)){
					
					usbImageBut.setVisibility(View.VISIBLE) ;
				}
			}
		}
	};
	    
	/*********************************************************************
	 * ***************************** 内部类 **********************************
	 *********************************************************************/
	/**
	 * CCD数据添加到波形图的线程
	 *
	 */
	class AddCCDDataThread extends Thread {

		/**
		 * Loop condition, checked once per cycle, so the thread ends within about 500 ms after
		 * `stopThread`.
		 */
		private boolean isRunning = true ;

		@Override
		public void run() {
			while (isRunning) {
				try {
					// Sleeps first, so frames gather for up to half a second before each plot.
					Thread.sleep(500) ;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (dataList) {
					if (dataList.size() > 0) {
						// Only the newest frame is drawn, and the rest are discarded. For example,
						// if three frames arrive within 500 ms, only the third is plotted.
						CCDActivity.this.mChart.addCCDData(dataList.get(dataList.size()-1)) ;
						dataList.clear() ;
					}
				}
					
			}
		}
		
		public void stopThread() {
			this.isRunning = false ;
		}
	}
	
	/**
	 * 连接状态检测线程
	 *
	 */
	private class ConnectThread extends Thread {

		/**
		 * Cleared by `stopThread`; the loop exits after its current one-second sleep.
		 */
		private boolean running = true ;
		
		@Override
		public void run() {
				
			while (running) {
				

				// Broadcasts the state every second whether or not it changed, so the icon is
				// refreshed even when nothing changes.
				if (LabConstant.labSDK.getConnectState()) { //正常连接
					//向主线程发送广播
					Intent intent = new Intent() ;
					intent.setAction(CCD_PLUG_IN) ;
					CCDActivity.this.sendBroadcast(intent) ;
				} else {
					//向主线程发送广播
					Intent intent = new Intent() ;
					intent.setAction(CCD_PLUG_OUT) ;
					CCDActivity.this.sendBroadcast(intent) ;
				}
				
				
				try {
					Thread.sleep(1000) ;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		private void stopThread () {
			this.running = false ;
		}
	}

	   
}
