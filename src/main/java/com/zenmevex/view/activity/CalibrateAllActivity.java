/*
 * Shows the selected sensor's live AD reading and real value and routes it to the calibrate or
 * define screen. A sensor is chosen from dialog 10, built from channelSensors, or picked on
 * plug-in. updateSensorInfo then shows its name and which buttons apply. onLoadLastData converts
 * each data batch for the matching channel through the sensor's data map. Choosing calibrate or
 * define passes the sensor as the "Sensor" extra to CalibrateActivity or DefineActivity and closes
 * this screen.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.device.protocol.CBData;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.entity.TBaseSensorMap;
import com.zenmevex.entity.THumidity99SensorDataMaps;
import com.zenmevex.util.CalibrateUtil;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.adapter.SensorListAdapter;
import com.zenmevex.view.widget.ListViewDialog;

import java.util.ArrayList;

/**
 * 标定视图
 * 
 * @filename CalibrateAllActivity.java
 * 
 */
public class CalibrateAllActivity extends CalibrateBaseActivity {

	private TextView selSensorTV = null;
	private TextView realValueTV = null;
	private TextView unitNameTV = null;
	private TextView adValueTV = null;
	private Button defineBut = null;
	private Button calibrateBut = null;
	private Button cancelBut = null;

	private CBSensorInfo curSensorInfo = null;

	private SensorListAdapter adapter = null;
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clears the previous sensor's readings so nothing stale shows until the next data
			// batch, then removes dialog 10 so it is rebuilt next time.
			curSensorInfo = adapter.getItem(position);
			realValueTV.setText("");
			adValueTV.setText("");
			unitNameTV.setText("");
			updateSensorInfo();
			removeDialog(10);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calibrate_all);
		findView();
	}

	private void findView() {
		mainLayout = (LinearLayout) findViewById(R.id.calibrateAllLayout);

		selSensorTV = (TextView) findViewById(R.id.selSensorTV);
		realValueTV = (TextView) findViewById(R.id.realValueTV);
		adValueTV = (TextView) findViewById(R.id.adValueTV);
		unitNameTV = (TextView) findViewById(R.id.unitNameTV);

		defineBut = (Button) findViewById(R.id.defineBut);
		calibrateBut = (Button) findViewById(R.id.calibrateBut);
		cancelBut = (Button) findViewById(R.id.cancelBut);

		selSensorTV.setOnClickListener(this);
		defineBut.setOnClickListener(this);
		calibrateBut.setOnClickListener(this);
		cancelBut.setOnClickListener(this);
	}

	private void updateSensorInfo() {
		String sensorName = curSensorInfo.getName();

		// An empty sensor name falls back to the generic sensor-name string.
		if (sensorName.equals("")) {
			selSensorTV.setText(getString(R.string.gdm_sensor_name_suffix));
		} else {
			selSensorTV.setText(sensorName);
		}
		
		// The checks run in order, so a sensor that is both zero-only and define-only gets just
		// the calibrate button. justZero shows calibrate only, justDefine shows define only, a
		// sensor that cannot calibrate shows neither, and the rest show both.
		if (CalibrateUtil.justZero(curSensorInfo)) {
			calibrateBut.setVisibility(View.VISIBLE);
			defineBut.setVisibility(View.GONE);
		} else if (CalibrateUtil.justDefine(curSensorInfo)) {
			calibrateBut.setVisibility(View.GONE);
			defineBut.setVisibility(View.VISIBLE);
		} else if (!CalibrateUtil.canCalibrate(curSensorInfo)) {
			calibrateBut.setVisibility(View.GONE);
			defineBut.setVisibility(View.GONE);
		} else {
			calibrateBut.setVisibility(View.VISIBLE);
			defineBut.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSensorPlugIn(CBSensorInfo curSensor) {
		super.onSensorPlugIn(curSensor);

		ArrayList<CBSensorInfo> sensorInfos = getSensorInfos();
		// An empty list changes nothing and leaves the previous selection in place.
		if (sensorInfos == null || sensorInfos.isEmpty()) {
			return;
		}

		// With no sensor selected, the first reported sensor is taken. Otherwise the selection is
		// replaced only when a sensor with a different id appears on the same device and channel,
		// that is, a swap in the current slot.
		if (this.curSensorInfo == null) {
			this.curSensorInfo = sensorInfos.get(0);
		} else if (curSensor.getId() != this.curSensorInfo.getId() && curSensor.getChannel() == this.curSensorInfo.getChannel()
				&& curSensor.getDeviceID().equals(this.curSensorInfo.getDeviceID())) {
			this.curSensorInfo = curSensor;
		}

		updateSensorInfo();
	}

	@Override
	public void onSensorPlugOut(CBSensorInfo vernier) {
		super.onSensorPlugOut(vernier);

		if (curSensorInfo != null) {
			// Plug-out is reported with id 0. A match on this sensor's channel and device clears
			// every field and the selection.
			if (vernier.getId() == 0 && curSensorInfo.getChannel() == vernier.getChannel()
					&& curSensorInfo.getDeviceID().equals(vernier.getDeviceID())) {
				realValueTV.setText("");
				unitNameTV.setText("");
				adValueTV.setText("");
				selSensorTV.setText("");
				curSensorInfo = null;
				Toast.makeText(this, R.string.prompt_sensor_connect_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void resetSensors() {
		super.resetSensors();

		realValueTV.setText("");
		unitNameTV.setText("");
		selSensorTV.setText(getString(R.string.gdm_sensor_name_suffix));
		// INVISIBLE keeps the buttons' layout space, unlike the GONE used in updateSensorInfo.
		// They come back only when updateSensorInfo runs again.
		calibrateBut.setVisibility(View.INVISIBLE);
		defineBut.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadLastData(CBData[] datas) {
		if (datas != null && datas.length > 0) {
			if (curSensorInfo != null) {
				for (CBData data : datas) {
					if (data.getDeviceID().equals(curSensorInfo.getDeviceID()) && data.getChannel() == curSensorInfo.getChannel()) {
						int sid = curSensorInfo.getId();
						TBaseSensorMap sensorDataMap = uvar.getSensorDataMaps().get(sid);
						if (sensorDataMap != null) {
							String sensorADStr = "";
							double realValue = 0;
							// The id-99 map gives both a temperature and a humidity value. The
							// names of maps 64 and 112 decide which one the selected sensor stands
							// for: temperature shows AD index 1, humidity index 0. A name matching
							// neither shows an empty AD string and a real value of 0.
							if (sid == 99) {
								TBaseSensorMap temperatureMap = uvar.getSensorDataMaps().get(64);
								TBaseSensorMap humidityMap = uvar.getSensorDataMaps().get(112);
								String curSensorName = curSensorInfo.getName();
								if (curSensorName.equals(temperatureMap.getName())) {
									// 获取温度的AD值
									sensorADStr = NumberUtils.formatValue(data.getAdValue(1), "####");
									// 获取温度模块数据
									realValue = ((THumidity99SensorDataMaps) sensorDataMap).getTemperatureValue(data.getAdValueList());
								} else if (curSensorName.equals(humidityMap.getName())) {
									// 获取湿度的AD值
									sensorADStr = NumberUtils.formatValue(data.getAdValue(0), "####");
									// 获取湿度模块数据
									realValue = ((THumidity99SensorDataMaps) sensorDataMap).getHumidityValue(data.getAdValueList());
								}
							} else {
								sensorADStr = CalibrateUtil.getShowADStr(curSensorInfo, data.getAdValue(0));
								// setK receives this sensor's info before mapping on every batch,
								// so the shared map converts with the current sensor's values.
								sensorDataMap.setK(curSensorInfo);
								realValue = sensorDataMap.mapRealValue(data.getAdValueList());
							}

							adValueTV.setText(sensorADStr);
							realValueTV.setText(NumberUtils.formatValue(realValue, curSensorInfo.getDefaultFormatStr()));
							unitNameTV.setText(curSensorInfo.getUnit());
						}
					}
				}
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Id 10 builds a fresh adapter over channelSensors each time the dialog is created; other
		// ids keep the base class result.
		Dialog dialog = super.onCreateDialog(id);
		switch (id) {
		case 10:
			adapter = new SensorListAdapter(this, channelSensors);
			dialog = new ListViewDialog(this, R.style.dialog, getString(R.string.prompt_sensorinfo)).setListAdapter(adapter)
					.setItemListener(itemListener);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calibrateBut:
			if (channelSensors.isEmpty()) {
				Toast.makeText(CalibrateAllActivity.this, R.string.prompt_nosensorinfo, Toast.LENGTH_SHORT).show();
			} else {
				// 校准
				if (CalibrateUtil.canCalibrate(curSensorInfo) || CalibrateUtil.justZero(curSensorInfo)) {
					Intent intent = new Intent(CalibrateAllActivity.this, CalibrateActivity.class);
					intent.putExtra("Sensor", curSensorInfo);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					finish();
				}
			}
			break;
		case R.id.defineBut:
			if (channelSensors.isEmpty()) {
				Toast.makeText(CalibrateAllActivity.this, R.string.prompt_nosensorinfo, Toast.LENGTH_SHORT).show();
			} else {
				// 定义
				if (CalibrateUtil.canCalibrate(curSensorInfo) || CalibrateUtil.justDefine(curSensorInfo)) {
					Intent intent = new Intent(CalibrateAllActivity.this, DefineActivity.class);
					intent.putExtra("Sensor", curSensorInfo);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					finish();
				}
			}
			break;
		case R.id.selSensorTV:
			if (channelSensors.isEmpty()) {
				Toast.makeText(CalibrateAllActivity.this, R.string.prompt_nosensorinfo, Toast.LENGTH_SHORT).show();
			} else {
				// Removing before showing forces onCreateDialog to run again, so the list reflects
				// the current channelSensors.
				removeDialog(10);
				showDialog(10);
			}
			break;
		case R.id.cancelBut:
			finish();
			break;
		}
	}
}
