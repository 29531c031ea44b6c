/*
 * Lets the user define one calibration point for the sensor passed in the "Sensor" intent extra,
 * then sends the resulting offset to the device. onLoadLastData keeps tempAD as the first AD value
 * of the matching device and channel. The define button runs calibrate, which clamps the entered
 * true value and converts it to newAD. The OK button runs sendCalibrateCMD, which combines tempAD
 * and newAD into an offset. Only calibrate sets clickCalibrateBut, and any edit to the true-value
 * field clears it, so OK works only right after a define.
 */
package com.zenmevex.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.device.protocol.CBData;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.entity.TBaseSensorMap;
import com.zenmevex.entity.UConst;
import com.zenmevex.util.CalibrateUtil;
import com.zenmevex.util.Constant;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.NumKeyListener;
import com.zenmevex.util.NumberUtils;

/**
 * 一点数据定义视图
 * 
 * @filename CalibrateActivity.java
 */
public class CalibrateActivity extends CalibrateBaseActivity implements TextWatcher {

	private TextView adValueTV = null;
	private Button okBut = null;
	private Button backBut = null;
	private Button defineBut = null;
	private EditText realValueET = null;

	// 点击"标定"或“定义”按钮
	private boolean clickCalibrateBut = false;
	// 当前AD值
	private int tempAD = 0;
	// 定义后的AD值
	private int newAD = -1;
	/**
	 * Last true value used by calibrate, after clamping and, for most sensor ids, after scaling by
	 * the sensor multiple.
	 */
	private double trueValue = 0;

	private CBSensorInfo curSensorInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calibrate);
		initView();
	}

	private void initView() {
		// curSensorInfo stays null without the extra, yet initView calls methods on it just below,
		// so callers must pass a sensor.
		if (getIntent().getSerializableExtra("Sensor") != null) {
			curSensorInfo = (CBSensorInfo) getIntent().getSerializableExtra("Sensor");
		}
		mainLayout = (LinearLayout) findViewById(R.id.calibrateLayout);
		okBut = (Button) findViewById(R.id.okBut);
		backBut = (Button) findViewById(R.id.backBut);
		defineBut = (Button) findViewById(R.id.defineBut);
		realValueET = (EditText) findViewById(R.id.realValueET);
		adValueTV = (TextView) findViewById(R.id.adValueTV);
		okBut.setOnClickListener(this);
		backBut.setOnClickListener(this);
		defineBut.setOnClickListener(this);
		realValueET.addTextChangedListener(this);
		realValueET.setKeyListener(new NumKeyListener());
		realValueET.setText(NumberUtils.formatValue(0.0, curSensorInfo.getDefaultFormatStr()));
		realValueET.setSelection(realValueET.getText().length());

		// 多量程传感器 真值无法修改
		if (UConst.isMultiRangeSensor(curSensorInfo.getId())) {
			realValueET.setEnabled(false);
		}
	}

	@Override
	public void onSensorPlugOut(CBSensorInfo vernier) {
		super.onSensorPlugOut(vernier);
		if (curSensorInfo != null) {
			// A plug-out event arrives with id 0. Only one on this sensor's own channel and device
			// clears the reading and drops the sensor, after which both buttons just show the
			// prompt_input_sensor toast.
			if (vernier.getId() == 0
					&& curSensorInfo.getChannel() == vernier.getChannel() && curSensorInfo.getDeviceID().equals(vernier.getDeviceID())) {
				// 界面清空
				adValueTV.setText("");
				// 重置
				curSensorInfo = null;
				Toast.makeText(this, R.string.prompt_sensor_connect_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void resetSensors() {
		super.resetSensors();

		// 界面清空
		adValueTV.setText("");
		// 重置
		curSensorInfo = null;
	}

	@Override
	public void onLoadLastData(CBData[] datas) {
		if (datas != null && datas.length > 0) {
			if (curSensorInfo != null) {
				for (CBData data : datas) {
					if (data.getDeviceID().equals(curSensorInfo.getDeviceID()) && data.getChannel() == curSensorInfo.getChannel()) {
						// Keeps only the AD value at index 0; if several entries match, the last
						// one in the array wins.
						tempAD = data.getAdValue(0);
						adValueTV.setText(CalibrateUtil.getShowADStr(curSensorInfo, data.getAdValue(0)));
					}
				}
			}
		}
	}

	/**
	 * 定义
	 */
	private void calibrate() {
		if (curSensorInfo == null) {
			Toast.makeText(this, R.string.prompt_input_sensor, Toast.LENGTH_SHORT).show();
			return;
		}

		String trueValueStr = realValueET.getText().toString().trim();

		if (trueValueStr == null || trueValueStr.length() < 1) {
			Toast.makeText(this, R.string.error_entry_truevalue, Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			// Same parsing rule as elsewhere: in special decimal-point mode a string with '.' goes
			// to Double.valueOf, anything else to parseStr. A parse failure leaves newAD and the
			// define flag as they were.
			if (Constant.isSpecialDecimalPoint()) {
				if (trueValueStr.contains(".")) {
					trueValue = Double.valueOf(trueValueStr);
				} else {
					trueValue = NumberUtils.parseStr(trueValueStr);
				}
			} else {
				trueValue = NumberUtils.parseStr(trueValueStr);
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_value, Toast.LENGTH_SHORT).show();
			return;
		}

		// Clamps to the sensor's default real range, so with a range of 0..100 an input of 120
		// becomes 100. The clamped value is written back so the user sees the value actually used.
		if (trueValue > curSensorInfo.getDefaultRealMaxValue()) {
			trueValue = curSensorInfo.getDefaultRealMaxValue();
		} else if (trueValue < curSensorInfo.getDefaultRealMinValue()) {
			trueValue = curSensorInfo.getDefaultRealMinValue();
		}
		// setText fires beforeTextChanged, which clears clickCalibrateBut; the flag is therefore
		// set only at the end of this method, after this text update.
		realValueET.setText(NumberUtils.formatValue(trueValue, curSensorInfo.getDefaultFormatStr()));
		realValueET.setSelection(realValueET.getText().length());

		// If no map exists for this id, newAD keeps its earlier value (-1 before any define), and
		// the define flag stays cleared.
		TBaseSensorMap sensorDataMap = uvar.getSensorDataMaps().get(curSensorInfo.getId());
		if (curSensorInfo != null && sensorDataMap != null) {
			// Ids 112, 114 and 115 convert the entered value unscaled. Every other id first
			// multiplies it by the map's default sensor multiple, so 2.5 with a multiple of 10 is
			// converted as 25 and trueValue keeps the scaled number.
			switch (curSensorInfo.getId()) {
			case 115:
			case 114:
				// 真实值=输入值
				newAD = sensorDataMap.realValueToAD(trueValue);
				break;
			case 112:
				newAD = sensorDataMap.realValueToAD(trueValue);
				break;
			default:
				// 真实值 = 输入值 * 传感器放大倍数
				trueValue = trueValue * sensorDataMap.getDefaultSensorMultiple();
				newAD = sensorDataMap.realValueToAD(trueValue);
				break;
			}
		}

		// 点击标定或定义
		clickCalibrateBut = sensorDataMap != null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBut:
			sendCalibrateCMD();
			break;
		case R.id.defineBut:
			calibrate();
			break;
		case R.id.backBut:
			startActivity(new Intent(this, CalibrateAllActivity.class));
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			break;
		}
		// The base handler runs after every click, including after finish() on the back and OK
		// paths.
		super.onClick(v);
	}

	/**
	 * 标定 发送命令
	 */
	public void sendCalibrateCMD() {
		if (curSensorInfo == null) {
			Toast.makeText(this, R.string.prompt_input_sensor, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!clickCalibrateBut) {
			Toast.makeText(this, R.string.prompt_click_define, Toast.LENGTH_SHORT).show();
			return;
		}

		int offset = 0;

		// Offset rule per id. 112 halves tempAD with integer division and adds 10000: tempAD 3001
		// and newAD 1200 give 1500 - 1200 + 10000 = 10300. Ids 114 and 115 send newAD itself.
		// Other ids send the difference, e.g. 2100 - 2000 = 100. tempAD is the last polled
		// reading, or 0 if none has arrived.
		switch (curSensorInfo.getId()) {
		case 112:
			offset = tempAD / 2 - newAD + 10000;
			break;
		case 115:
		case 114:
			offset = newAD;
			break;
		default:
			offset = tempAD - newAD;
			break;
		}
		// The sensor info, with its new offset and calibrate type 1, goes to the SDK under its
		// device ID. The screen then closes without reopening the sensor list.
		curSensorInfo.setDefaultOffset(offset);
		curSensorInfo.setCalibrateType(1);
		LabConstant.labSDK.setCalibrateInfo(curSensorInfo.getDeviceID(), curSensorInfo);
		Toast.makeText(this, R.string.prompt_calibrate_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 点击“标定”或者“定义” 才可以发送命令
		clickCalibrateBut = false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
