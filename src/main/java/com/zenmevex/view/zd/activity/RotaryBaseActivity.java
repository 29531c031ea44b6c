/*
 * Base for rotary-motion experiment screens: wires the start, stop, zero, record, interval and
 * home controls, sends data from sensor id 113 into a TRotaryMotionMap, and calls hooks that
 * subclasses implement. A run moves from start, which needs at least one sensor and a 113 sensor,
 * to zero, which needs loading and no recording, to record, which needs zero first, and then to
 * stop. The flags isStartLoad, isZero and isRecordData change together with button clickability
 * and are cleared on stop, on resetSensors and when the last sensor is unplugged. Subclasses call
 * onCreate(Bundle, int) with their layout and implement processOnLoadData and addRotaryLine.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.device.protocol.CBData;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.LabConstant;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.zd.entity.TRotaryMotionMap;

public abstract class RotaryBaseActivity extends BaseActivity{
	protected boolean isStartLoad = false;//是否开始加载数据
	
	protected TextView labNameTV = null;
	/**
	 * Format applied to angle labels, giving two decimals.
	 */
	protected String zdFormatStr = "0.00";
	
	protected TRotaryMotionMap rotaryDataMap = null;
	protected boolean isZero = false;
	protected boolean isRecordData = false;
	
	private Button startBut = null;
	private Button stopBut = null;
	protected Button zeroBut = null;
	protected Button recordBut = null;
	
	/**
	 * Data index captured when Record is pressed; subclasses subtract it to start their time axis
	 * at zero.
	 */
	protected int recordIndex = 0;
	/**
	 * Time of the last label update, which subclasses use to throttle UI refreshes.
	 */
	protected long lastRunTime = 0L;
	
	/**
	 * 初始化
	 * @param savedInstanceState
	 * @param layoutID
	 */
	public void onCreate(Bundle savedInstanceState, int layoutID) {
		super.onCreate(savedInstanceState);
		
		setContentView(layoutID);
		experInfo.setIntervalCMD("05");
		
		initView();
	}
	
	private void initView(){
		labNameTV = (TextView) findViewById(R.id.labNameTV); 
		intervalTV = (TextView) findViewById(R.id.intervalSelBar);
		usbImageBut = (ImageButton) findViewById(R.id.usb_device);
		
		if(intervalTV != null){
			intervalTV.setOnClickListener(this);
			intervalTV.setText(getIntervalShowStr());
		}
		
		if(usbImageBut != null){
			usbImageBut.setOnClickListener(this);
		}
		
		findViewById(R.id.homeZDBut).setOnClickListener(this);
		startBut = (Button) findViewById(R.id.startBut);
		stopBut = (Button) findViewById(R.id.stopBut);
		zeroBut = (Button) findViewById(R.id.zeroBut);
		recordBut = (Button) findViewById(R.id.recordBut);
		
		recordBut.setOnClickListener(this);
		zeroBut.setOnClickListener(this);
		stopBut.setOnClickListener(this);
		startBut.setOnClickListener(this);
		
		intervalTV.setClickable(true);
		startBut.setClickable(true);
		// At launch only start and the interval selector respond; stop, zero and record become
		// usable as the run advances.
		stopBut.setClickable(false);
		zeroBut.setClickable(false);
		recordBut.setClickable(false);
	}
	
	private boolean existRotarySensor() {
		// Scans channels 1 to 8 and returns true at the first connected sensor whose id is 113.
		for(int i=1; i<=8; i++){
			if(channelSensors.containsKey(i)){
				CBSensorInfo curSensor = channelSensors.get(i);
				//转动传感器
				if(curSensor.getId() == 113)
					return true;
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.startBut:
			// With no sensors the user gets a toast, and with no rotary sensor the method returns
			// silently; both returns skip super.onClick.
			if(channelSensors.isEmpty()){
				Toast.makeText(RotaryBaseActivity.this, R.string.prompt_input_sensor, Toast.LENGTH_SHORT).show();
				return;
			}
			
			//无转动传感器，不允许开始加载数据
        	if(!existRotarySensor()) return;
			
			// A repeated start is ignored; flags are cleared before beforeStartLoadData, which
			// replaces the rotary data map.
			if(!isStartLoad){
	        	isZero = false;
	        	isRecordData = false;
	        	
				beforeStartLoadData();
				
	        	//开始加载数据
	        	startLoadData();
			}
			break;
		case R.id.stopBut:
			stopLoadData();
			break;
			
		case R.id.zeroBut:
			// Zeroing is allowed only while loading and before recording, and it is the only step
			// that makes Record clickable.
			if(isStartLoad && rotaryDataMap != null && !isRecordData){
				//原始数据处理类，置零
				rotaryDataMap.setZero();
				setZero();
				isZero = true;
				recordBut.setClickable(true);
				
				Toast.makeText(RotaryBaseActivity.this, R.string.button_zd_zero, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.recordBut:
			// Record requires a prior zero; it locks both zero and record until the run stops, so
			// a recording cannot be re-zeroed.
			if(isStartLoad && rotaryDataMap != null && isZero && !isRecordData){
				isRecordData = true;
				zeroBut.setClickable(false);
				recordBut.setClickable(false);
				
				recordIndex = rotaryDataMap.getDataIndex();
				
				Toast.makeText(RotaryBaseActivity.this, R.string.button_zd_record, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.intervalSelBar:
			if(!isStartLoad){
				// Removing the dialog first makes showDialog rebuild dialog 7 each time instead of
				// reusing a cached one.
				removeDialog(7);
				showDialog(7);
			}
			break;
		case R.id.homeZDBut:
        	startActivity(new Intent(RotaryBaseActivity.this, RotaryMotionActivity.class));
            finish();
			break;
		}
		super.onClick(v);
	}
	
	@Override
	public void onLoadData(CBData[] cbDatas) {
		// Packets that arrive while no run is active are dropped.
		if(cbDatas == null || !isStartLoad) return;
		
		// Each packet is matched to the registered sensor with the same device id and channel; the
		// break ends the channel scan for that packet only, so each packet is processed at most
		// once.
		for(CBData cbData : cbDatas){
			for(int i=1; i<=8; i++){
				if(channelSensors.containsKey(i)){
					CBSensorInfo cbSensorInfo = channelSensors.get(i);
					if(cbSensorInfo.getDeviceID().equals(cbData.getDeviceID()) && cbSensorInfo.getChannel() == cbData.getChannel()){
						int sensorID = cbData.getId();
						if(sensorID == 113 && rotaryDataMap != null){
							//原始数据计算
		        			rotaryDataMap.calRotarValues(cbData.getAdValue(0), cbData.getCurrentIndex());
		        			
		        			processOnLoadData();
		        			break;
						}
					}
				}
			}
		} 
	}
	
	/**
	 * 开始加载数据
	 */
	private void startLoadData(){
		// The interval command is sent on the calling thread, and the two start commands run on a
		// background thread because of the 100 ms pause between them; an interrupt skips the
		// second command.
		if(!isStartLoad){
			Toast.makeText(RotaryBaseActivity.this, R.string.prompt_begin_loaddata, Toast.LENGTH_SHORT).show();
			isStartLoad = true;
			LabConstant.labSDK.setIntervalCMD(experInfo.getIntervalCMD());
			
			intervalTV.setClickable(false);
			startBut.setClickable(false);
    		stopBut.setClickable(true);
    		zeroBut.setClickable(true);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						LabConstant.labSDK.sendCmd(2);//子板输出数据
						Thread.sleep(100);
						LabConstant.labSDK.sendCmd(3);//保存数据
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * 停止加载数据
	 */
	private void stopLoadData(){
		if(isStartLoad){
			// When no sensors remain, flags and buttons are not changed here, but
			// afterStopLoadData still runs.
			if(!channelSensors.isEmpty()){
				Toast.makeText(RotaryBaseActivity.this, R.string.prompt_stop_loaddata, Toast.LENGTH_SHORT).show();
				isStartLoad = false;
				isZero = false;
				isRecordData = false;
				LabConstant.labSDK.sendCmd(4);
				
				intervalTV.setClickable(true);
				startBut.setClickable(true);
				stopBut.setClickable(false);
				zeroBut.setClickable(false);
				recordBut.setClickable(false);
			}
			
			afterStopLoadData();
		}
	}
	
	@Override
	public void resetSensors() {
		// State is cleared after the super call, so subclasses that need isStartLoad must read it
		// before calling super, as the pendulum screen does.
		super.resetSensors();
		
    	isStartLoad = false;
    	isZero = false;
    	isRecordData = false;
		intervalTV.setClickable(true);
		startBut.setClickable(true);
		stopBut.setClickable(false);
		zeroBut.setClickable(false);
		recordBut.setClickable(false);
	}
	
	@Override
	public void onSensorPlugOut(CBSensorInfo cbSensor) {
		super.onSensorPlugOut(cbSensor);
		
    	if(channelSensors.isEmpty()){
    		isStartLoad = false;
    		isZero = false;
    		isRecordData = false;
    		intervalTV.setClickable(true);
			startBut.setClickable(true);
			stopBut.setClickable(false);
			zeroBut.setClickable(false);
			recordBut.setClickable(false);
			
    		//停止数据加载
    		LabConstant.labSDK.sendCmd(4);
    	}
	}
	
	protected void beforeStartLoadData(){
		rotaryDataMap = new TRotaryMotionMap();
		
		// The collect interval × 1000, truncated to an int; an interval of 0.5 gives 500.
		int frequency = (int) (experInfo.getCollectInterval() * 1000f);
		
		rotaryDataMap.setFrequency(frequency);
		recordIndex = 0;
	}
	
	/**
	 * Hook run at the end of stopLoadData; empty by default.
	 */
	protected void afterStopLoadData() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to RotaryMotionActivity and finishes this screen, and the key event is
		// still passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(RotaryBaseActivity.this, RotaryMotionActivity.class));
            finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Called once for each rotary sample, after the map has taken in that sample's values.
	 */
	protected abstract void processOnLoadData();
	
	protected abstract void addRotaryLine();
	
	/**
	 * Hook called after the rotary data has been zeroed; empty by default.
	 */
	protected void setZero(){}
}
