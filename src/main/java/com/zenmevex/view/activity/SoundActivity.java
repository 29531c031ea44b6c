/*
 * Records sound sensor samples into a 2D chart in single- or dual-channel mode. The user can pick
 * a record duration, compute speed or frequency from a selected span, open an FFT screen, and
 * apply chart edits returned by other screens. initView builds the chart and wires the click
 * handlers. The single and dual buttons check the attached sensors through getSoundChannel, reset
 * the chart, add lines, cap the sample count with getMaxCount and send a start command. Samples
 * then arrive through onLoadSoundData, which feeds the chart using the dualLoadData flag set
 * before that command.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.util.StringUtils;
import com.zenmevex.view.adapter.ListViewAdapter;
import com.zenmevex.view.widget.ListViewDialog;
import com.zenmevex.view.widget.SoundSpeedDialog;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Class Info:声音
 */
public class SoundActivity extends BaseActivity{
    private GraphicalChart2D mChart = null;
    private LinearLayout linLayout = null;/**图形层  */
    private RelativeLayout titleLayout = null;
    private RelativeLayout bottomLayout = null;

    /**
     * Set on the first pre-draw pass so the one-time chart setup in the pre-draw listener runs
     * only once.
     */
    private boolean haveChartView = false;
    private Button singleBut = null;//单路
    private Button dualBut = null;//双路
    private Button clearBut = null;//清空
    private Button speedBut = null;//计算速度
    private Button frequencyBut = null;//计算频率

	private Button fftBut = null;//声音频谱
	private TextView recordTimeTV = null;

	/**
	 * Set in onClick before the start command is sent, then read by onLoadSoundData to split
	 * incoming samples and passed to the FFT screen as "dual".
	 */
	private boolean dualLoadData = false;
	
    private Dialog dialog = null;

    /**
     * Matched by index to timeStrList, so entries must line up with
     * R.array.sound_collect_time_name; getMaxCount multiplies the matching entry by 30000, e.g.
     * 0.5f gives 15000.
     */
    private float[] timeValueList = 
        new float[]{
        		0.05f, 0.1f, 0.5f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f
    }; 
	private ArrayList<String> timeStrList = null; 
	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_sound);
		initView();
    }

	private void initView() {
		// Loaded before the views because the record-time label below is initialised to its first
		// entry.
		timeStrList = StringUtils.getStrList(this, R.array.sound_collect_time_name);
		linLayout = (LinearLayout)this.findViewById(R.id.linear_main);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

		switchDeviceBut = (Button)findViewById(R.id.switchDeviceBut);
		usbImageBut = (ImageButton)findViewById(R.id.usb_device);
		singleBut = (Button)findViewById(R.id.singleBut);
		dualBut = (Button)findViewById(R.id.dualBut);
		clearBut = (Button)findViewById(R.id.clearBut);
		speedBut = (Button)findViewById(R.id.speedBut);
		frequencyBut = (Button)findViewById(R.id.frequencyBut);
		fftBut = (Button)findViewById(R.id.fftBut);
		recordTimeTV = (TextView)findViewById(R.id.recordTimeTV);
		recordTimeTV.setText(timeStrList.get(0));
		// Link type 0 hides the device switch button and type 1 wires its click; any other value
		// leaves it visible with no listener.
		switch(LabConstant.labSDK.getLinkType()){
		case 0:
			switchDeviceBut.setVisibility(View.INVISIBLE);
			break;
		case 1:
			switchDeviceBut.setOnClickListener(this);
			break;
		}
		singleBut.setOnClickListener(this);
		dualBut.setOnClickListener(this);
		clearBut.setOnClickListener(this);
		speedBut.setOnClickListener(this);
		frequencyBut.setOnClickListener(this);
		fftBut.setOnClickListener(this);
		recordTimeTV.setOnClickListener(this);
		usbImageBut.setOnClickListener(this);

		mChart = new GraphicalChart2D(this);
		mChart.showChart(linLayout, this);
		/* ***
		 * 服务于不能及时判断View是否创建完毕。
		 * 解决不能正常显示Y轴坐标值。
		 */
        mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// onPreDraw fires before every frame, so the flag limits hideManualDrawAndFitting
				// to the first pass, once the chart view exists; returning true lets each frame
				// draw.
				if(!haveChartView){
					mChart.hideManualDrawAndFitting();
					haveChartView = true;
				}
				return true;
			}
		});
	}

	/**
	 * Adds one or two lines named with the base name plus a 1-based index, e.g. dual mode gives
	 * name+"1" and name+"2". The legend is then sized to that line count.
	 */
	private void addSoundLine(boolean isDualLine){
		int linesCount = isDualLine ? 2 : 1;
		for(int i = 1; i <= linesCount; i++){
			mChart.addRotaryLine(getString(R.string.show_sound_line_name) + String.valueOf(i));
		}
		mChart.setXTitle(getString(R.string.sound_x_name));
		mChart.setYTitle(getString(R.string.sound_y_name));
		mChart.invalidate();
		mChart.updateLengde(linesCount);
	}

	@Override
	public void onLoadSoundData(ArrayList<Integer> listData) {
		// The chart takes the samples before the base class handles them, and dualLoadData tells
		// it whether they belong to one line or two.
		mChart.addSoundData(listData, dualLoadData);
		super.onLoadSoundData(listData);
	}

	/**
	 * Counts attached sensors whose id is 65 or 66 and keeps the channels of the first two found.
	 * For example, ids 65, 12, 66 give soundCount 2 with the channels of the first and third
	 * sensors. Zero sound sensors always fails with a toast. Dual mode succeeds only with exactly
	 * two and sets both channels. Single mode succeeds only with exactly one and sets channel A.
	 * Any other count shows a toast and returns false.
	 */
	private boolean getSoundChannel(boolean dual){
		//判断当前是否有插入两个声波接口
		/*
		 * 1.只插入一个声波，使用单路数据 
		 * 2.插入两个声波，使用双路或频率
		 * 3.三个以上声波，提示拔除多余声波接口。
		 */
		int num = getSensorInfos().size();
		
		int soundCount = 0;
		int chnell1 = 0;
		int chnell2 = 0;
		for(int i = 0; i < num; i++){
			CBSensorInfo sensorInfo = getSensorInfos().get(i);
			switch(sensorInfo.getId()){
			case 65:
			case 66:
				soundCount++;
				switch(soundCount){
				case 1:
					chnell1 = sensorInfo.getChannel();
					break;
				case 2:
					chnell2 = sensorInfo.getChannel();
					break;
				}
				break;
			}
		}
		if(soundCount == 0){
			Toast.makeText(SoundActivity.this, R.string.prompt_no_sound_sensor, Toast.LENGTH_SHORT).show();
			return false;
		}else if(dual){
			if(soundCount == 1){
				Toast.makeText(SoundActivity.this, R.string.prompt_insert_another_sound_sensor, Toast.LENGTH_SHORT).show();
				return false;
			}else if(soundCount == 2){
				LabConstant.labSDK.setSoundABChannel(chnell1, chnell2);
				return true;
			}else if(soundCount > 2){
				Toast.makeText(SoundActivity.this, R.string.prompt_remove_else_sound_sensor, Toast.LENGTH_SHORT).show();
				return false;
			}
		}else{
			if(soundCount == 1 ){
				LabConstant.labSDK.setSoundAChannel(chnell1);
				return true;
			}else if(soundCount > 1){
				Toast.makeText(SoundActivity.this, R.string.prompt_remove_else_sound_sensor, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return false;
	}

	/**
	 * Clears the data table, integrals, line data and smoothing from the previous run, so the
	 * lines added next start empty.
	 */
	private void beforeStartLoadData(){
		mChart.closeDataTable();
        mChart.cleanIntegralInfo();
		mChart.clearLineData();
		mChart.smoothReset();
		mChart.invalidate();
		
	}
	
	/**
	 * Finds the label text in timeStrList and scales the value at the same index by 30000, e.g.
	 * 2.0 gives 60000. A label matching no entry returns 0.
	 */
	private int getMaxCount() {
		String text = recordTimeTV.getText().toString();
		int maxCount = 0;
		for(int i = 0; i < timeStrList.size(); i++){
			if(text.equals(timeStrList.get(i))){
				maxCount = (int) (timeValueList[i] * 30000.0f);
				break;
			}
		}
		return maxCount;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent = null;
		switch(view.getId()){
		// Wipes the plotted data only; no command is sent to the device.
		case R.id.clearBut:
			mChart.clearChartData();
			break;
		case R.id.dualBut:
			// The order matters: the channels are validated first, then the chart is reset and the
			// flag set before lines are added. The SDK buffer is cleared and capped before the
			// start command, 8 for dual and 7 for single, so early samples are split and counted
			// correctly.
			if(getSoundChannel(true)){
				beforeStartLoadData();
				dualLoadData = true;				
				addSoundLine(true);
				LabConstant.labSDK.clearSoundData();
				LabConstant.labSDK.setSoundMaxCount(getMaxCount());
				LabConstant.labSDK.sendCmd(8);
			}
			break;
		case R.id.singleBut:
			if(getSoundChannel(false)){
				beforeStartLoadData();
				dualLoadData = false;
				addSoundLine(false);
				LabConstant.labSDK.clearSoundData();
				LabConstant.labSDK.setSoundMaxCount(getMaxCount());
				LabConstant.labSDK.sendCmd(7);
				
			}
			break;
		case R.id.fftBut:
			// The FFT screen needs more than one series renderer and a non-empty series at index
			// 1; otherwise the user is told to start recording first.
			if(mChart.getxyRenderer().getSeriesRendererCount() > 1){
				if(mChart.getSeriesAt(1).getItemCount() == 0){
					Toast.makeText(SoundActivity.this, R.string.prompt_sound_start, Toast.LENGTH_SHORT).show();
				}else{
					intent = new Intent(SoundActivity.this, SoundFFTActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("dual", dualLoadData);
					// The renderer and dataset travel as Serializable extras together with the
					// dual flag.
					bundle.putSerializable("xyRenderer", mChart.getxyRenderer());
					bundle.putSerializable("xyDataset", mChart.getxyDataset());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}else{
				Toast.makeText(SoundActivity.this, R.string.prompt_sound_start, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.recordTimeTV:
			// Removing before showing forces onCreateDialog to rebuild the dialog each time, so
			// the list and the selection-based values are current.
			removeDialog(34);
			showDialog(34);
			break;
		case R.id.speedBut:
			// Speed and frequency both need a selected area on the chart, because their dialogs
			// are built from its left and right bounds.
			if(mChart.getxyRenderer().isSelectionArea()){
				removeDialog(35);
				showDialog(35);
			}else{
				Toast.makeText(SoundActivity.this, R.string.prompt_select_arear, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.frequencyBut:
			if(mChart.getxyRenderer().isSelectionArea()){
				removeDialog(36);
				showDialog(36);
			}else{
				Toast.makeText(SoundActivity.this, R.string.prompt_select_arear, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	@Override
	public Dialog onCreateDialog(int id){
		// The base dialog is kept for ids not handled here, such as 0 shown by the back key.
		dialog = super.onCreateDialog(id);
		switch(id){
		case 34:
			listAdapter = new ListViewAdapter(SoundActivity.this, R.layout.style_listview_white, timeStrList);
			dialog = new ListViewDialog(this, R.style.dialog, getString(R.string.prompt_collect_time))
			.setListAdapter(listAdapter)
			.setItemListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long itemId) {
					// The new label is what getMaxCount reads at the next start. Removing the
					// dialog dismisses it and drops it from the activity's cache.
					recordTimeTV.setText(timeStrList.get(position));
					removeDialog(34);					
				}
			});
			break;
		case 35:
			// Takes the absolute width of the selection, so the order of the bounds does not
			// matter, e.g. 0.012 and 0.004 give 0.008. The false flag marks the speed calculation.
			double speed= Math.abs(
					mChart.getxyRenderer().getSelectRightValeus() - mChart.getxyRenderer().getSelectLeftValeus()
					);
			dialog = new SoundSpeedDialog(SoundActivity.this, R.style.dialog,speed,false)
			.setOkListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((SoundSpeedDialog)dialog).calResultValue();
				}
			})
			.setCancelListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(35);		
				}
			});
			break;
		// Same span as the speed case, but the true flag makes SoundSpeedDialog work in frequency
		// mode.
		case 36:
			double freq = Math.abs(
				mChart.getxyRenderer().getSelectRightValeus() - mChart.getxyRenderer().getSelectLeftValeus()
			);
	
			dialog = new SoundSpeedDialog(SoundActivity.this, R.style.dialog,freq,true)
			.setOkListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((SoundSpeedDialog)dialog).calResultValue();
				}
			})
			.setCancelListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(36);
				}
			});
			break;
		}
		return dialog;
	}	
    @Override
    protected void onStop() {
    	super.onStop();
    	// Chart and legend bitmaps are released whenever the activity stops.
    	mChart.legendBitmapRecycle();
    	mChart.recyleBitmap();
    }
    /**
     * 全屏
     */
	@Override
	public void fullScreen() {
        // The decor view size is read on the calling thread before the layout work is posted to
        // the UI thread.
        View m = getWindow().getDecorView();
        final int width = m.getWidth();
        final int height = m.getHeight();
        
        runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);//底部布局隐藏

                ViewGroup.LayoutParams newParm = linLayout.getLayoutParams();
                // The chart area takes the full window width and the window height minus 45. The
                // invalidated rectangle below uses the same size.
                newParm.height =  height - 45;
                newParm.width = width;

                linLayout.setLayoutParams(newParm);

                // titleLayout.getHeight still reports the last laid-out height here, because
                // hiding it does not re-run layout until the next pass.
                mChart.getG2DView().setScreenHight(titleLayout.getHeight());
                mChart.getG2DView().setScreenWidth(0);
                mChart.addLayoutHight();
                Rect rect = new Rect();
                rect.set(0, 0, width, height - 45);
                mChart.getG2DView().addInvalidRegion(rect);
			}
		});
	}
    /**
     * 退出全屏
     */
	@Override
	public void quitFullScreen() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);//底部布局现身
				
				// Clears the height offset set in fullScreen and undoes addLayoutHight.
				mChart.getG2DView().setScreenHight(0);
                mChart.removeLayoutHight();				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
		// Every branch below depends on the extras, so a result with no intent is ignored.
		if (null == dataIntent) {
			return;
		}
		Bundle bundle = dataIntent.getExtras();
		// Result 15 saves the chart and legend bitmaps as a file. A toast appears only when a
		// non-empty path comes back.
		if(15 == resultCode && bundle.containsKey("ImageFileInfo")){
			ChartFileInfo chartFileInfo = (ChartFileInfo) bundle.getSerializable("ImageFileInfo");
            String path = ScreenShortUnit.saveChartViewFile(
                    this,
                    chartFileInfo.getFolderPath(),
                    chartFileInfo.getFileName(),
                    chartFileInfo.getFileType(),
                    mChart.toBitmap(),
                    mChart.getLegendBitmap(),
                    mChart.getLeftMargin(),
                    mChart.getTopMargin());

            if(!path.equals("")){
                Toast.makeText(this, this.getString(R.string.file_save_path) + path, Toast.LENGTH_LONG).show();
            }
		}else if(16 == resultCode && bundle.containsKey("allData") && bundle.containsKey("oldLineName")){
			XYSeriesRenderer xyRenderer = (XYSeriesRenderer) bundle.getSerializable("allData");
			String oldLineName = bundle.getString("oldLineName");
			mChart.updataLineInfo(xyRenderer, oldLineName);
			mChart.updateLengde(0);	
		}else if(14 == resultCode && bundle.containsKey("newXYValue") && bundle.containsKey("curLinePosition")){
			XYValueInfo newXYValue = (XYValueInfo) bundle.getSerializable("newXYValue");
			int curLineSelIndex = bundle.getInt("curLineSelIndex");
			mChart.getSeriesAt(bundle.getInt("curLinePosition")).updateXYValueByIndex(curLineSelIndex, newXYValue);
			mChart.updateDataTableListView(curLineSelIndex, newXYValue);
			mChart.invalidate();
		}else if(13 == resultCode && bundle.containsKey("selLineIndex")){
			int selLineIndex = bundle.getInt("selLineIndex");
			XYSeriesRenderer xyRenderer = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(selLineIndex);
			mChart.changeDataTableValue(selLineIndex, xyRenderer.getLineName(), xyRenderer.getLineColor());
		}else if(17 == resultCode && bundle.containsKey("axisValue")){
			AxisValueInfo axisValueInfo = (AxisValueInfo) bundle.getSerializable("axisValue");
			mChart.upDataAxisValues(axisValueInfo);
		}else if(18 == resultCode && bundle.containsKey("flagInfoRes") && bundle.containsKey("flagIdRes")){
			FlagInfo flagInfoRes = (FlagInfo) bundle.getSerializable("flagInfoRes");
			int flagIdRes = bundle.getInt("flagIdRes");
			boolean flag = mChart.getxyRenderer().resetFlagById(flagIdRes, flagInfoRes);
			if(flag)mChart.invalidate();//刷新视图
		}else if(19 == resultCode && bundle.containsKey("deleteId")){				
			boolean delFlag = true;
			ArrayList<Integer> delPosition = bundle.getIntegerArrayList("deleteId");
			for(int i = 0; i < delPosition.size(); i++){
				XYSeriesRenderer xyRenderer = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(delPosition.get(i));
				if(xyRenderer.getDataType() == 0){//自定义变量
					delFlag = false;
					Toast.makeText(SoundActivity.this, 
							'"' + xyRenderer.getLineName() + '"' + getString(R.string.prompt_del_var_suffix), 
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			if(delFlag){
				mChart.zdDelLines(delPosition);
			}
		}else
		if(10 == resultCode){
			if(bundle.containsKey("position") && bundle.containsKey("integralColor")){//积分 
				int position = bundle.getInt("position");
				int integraColor = bundle.getInt("integralColor");
				mChart.setIntegre(position, integraColor);
			}else if(bundle.containsKey("Delete_integration") && bundle.containsKey("position")){//删除积分线

				// Removing an integral turns off the fill below the line, turns point markers back
				// on and clears the series' integral.
				int position = bundle.getInt("position");
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
				mChart.getSeriesAt(position).cancleIntegral();
				mChart.invalidate();

			}else if(bundle.containsKey("DataTable") && bundle.containsKey("position")){//打开和关闭数据表
				
				int position = bundle.getInt("position");
				mChart.dataTableAction(position);
				
			}else if(bundle.containsKey("Smoothing")&& bundle.containsKey("position")){//平滑
				int position = bundle.getInt("position");
				mChart.smoothLine(position);	
				
			}else if(bundle.containsKey("lineName")  && bundle.containsKey("polyNum") && bundle.containsKey("position") && bundle.containsKey("fitStyle")){//拟合
				
				String lineName = bundle.getString("lineName");
				int fitStyle = bundle.getInt("fitStyle");
				int polyNum = bundle.getInt("polyNum");
				int position = bundle.getInt("position");
				mChart.addFitLine(lineName, fitStyle, polyNum, position);
				// The legend is refreshed after the fitted line is added, with 1 passed as its
				// argument.
				mChart.updateLengde(1);
			}	
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens dialog 0 from the base class. Returning true for every key code keeps all key
		// presses from the default handling, including the back finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			removeDialog(0);
			showDialog(0);
		}
		return true;
	}
}
