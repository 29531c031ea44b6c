/*
 * Drives a two-point calibration of the one sensor passed in the "Sensor" intent extra.
 * onLoadLastData keeps tempAD and currentAdList up to date from live readings of that sensor's
 * device and channel. The low and high buttons copy tempAD into lowAD and highAD and choose the
 * offset. OK then parses the two real values, stores everything on curSensorInfo and hands it to
 * LabConstant.labSDK. Unplugging or a reset clears curSensorInfo, after which the define buttons
 * do nothing and OK only prompts for a sensor.
 */
package com.zenmevex.view.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenmevex.entity.TBreatheDataMaps;
import com.zenmevex.entity.TDoSensorDataMap;
import com.zenmevex.entity.UConst;
import com.zenmevex.util.CalibrateUtil;
import com.zenmevex.util.Constant;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.NumKeyListener;
import com.zenmevex.util.NumberUtils;

import java.util.ArrayList;

public class DefineActivity extends CalibrateBaseActivity
{

	private Button okBut = null;
	private Button backBut = null;
	private Button lowDefineBut = null;
	private Button highDefineBut = null;
	private EditText lowRealValueET = null;
	private EditText highRealValueET = null;
	private TextView adValueTV = null;

	/**
	 * Latest AD reading at index 0 of the tracked channel, copied into lowAD or highAD when a
	 * define button is pressed.
	 */
	private int tempAD = 0;
	/**
	 * These stay -1 until the matching button is pressed while a sensor is set, and
	 * sendCalibrateCMD passes them on as they are.
	 */
	private int lowAD = -1;
	private int highAD = -1;
	private int offset = 0;

	private ArrayList<Integer> currentAdList = null;

	private CBSensorInfo curSensorInfo = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_define);
		initView();
	}

	// 初始化View
	private void initView()
	{

		if (getIntent().getSerializableExtra("Sensor") != null)
		{
			curSensorInfo = (CBSensorInfo) getIntent().getSerializableExtra(
					"Sensor");
		}

		mainLayout = (LinearLayout) findViewById(R.id.defineLayout);
		okBut = (Button) findViewById(R.id.okBut);
		backBut = (Button) findViewById(R.id.backBut);
		lowDefineBut = (Button) findViewById(R.id.lowDefineBut);
		highDefineBut = (Button) findViewById(R.id.highDefineBut);
		adValueTV = (TextView) findViewById(R.id.adValueTV);
		lowRealValueET = (EditText) findViewById(R.id.lowRealValueET);
		highRealValueET = (EditText) findViewById(R.id.highRealValueET);

		okBut.setOnClickListener(this);
		backBut.setOnClickListener(this);
		lowDefineBut.setOnClickListener(this);
		highDefineBut.setOnClickListener(this);

		lowRealValueET.setKeyListener(new NumKeyListener());
		highRealValueET.setKeyListener(new NumKeyListener());

		// 初始化控件值
		offset = curSensorInfo.getDefaultOffset();

		// DO sensors compute the high value from their data tables
		if (curSensorInfo.getId() == 93
				|| curSensorInfo.getId() == 28)
		{
			// For sensor ids 93 and 28 the high-define button fills in the high value, so the
			// field cannot be edited.
			highRealValueET.setEnabled(false);
		}

		// Each real value shown is the stored integer divided by getDefaultMultiple. For example,
		// a low value of 250 with multiple 100 shows as 2.5 through the default format string.
		double lowRealValue = curSensorInfo.getDefaultLowValue() * 1.0
				/ curSensorInfo.getDefaultMultiple();
		double highRealValue = curSensorInfo.getDefaultHighValue() * 1.0
				/ curSensorInfo.getDefaultMultiple();
		String formatStr = curSensorInfo.getDefaultFormatStr();
		lowRealValueET.setText(NumberUtils.formatValue(lowRealValue, formatStr));
		highRealValueET.setText(NumberUtils.formatValue(highRealValue,
				formatStr));

		lowRealValueET.setSelection(lowRealValueET.getText().length());
		highRealValueET.setSelection(highRealValueET.getText().length());
	}

	public void onSensorPlugOut(CBSensorInfo sensorInfo)
	{
		super.onSensorPlugOut(sensorInfo);
		// Only a plug-out report with id 0 on the same device ID and channel as the tracked sensor
		// clears it.
		if (curSensorInfo != null && sensorInfo.getId() == 0
				&& curSensorInfo.getChannel() == sensorInfo.getChannel()
				&& curSensorInfo.getDeviceID()
						.equals(sensorInfo.getDeviceID()))
		{
			adValueTV.setText("");
			curSensorInfo = null;
			Toast.makeText(DefineActivity.this,
					R.string.prompt_sensor_connect_error, 0).show();
		}
	}

	public void resetSensors()
	{
		super.resetSensors();

		adValueTV.setText("");
		curSensorInfo = null;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.okBut:
			this.sendCalibrateCMD();
			break;

		case R.id.backBut:
			Intent intent = new Intent(DefineActivity.this,
					CalibrateAllActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			break;

		case R.id.lowDefineBut:

			if (curSensorInfo != null)
			{
				lowAD = tempAD;
				// Offset rules on low capture: id 112 uses 10000, ids 114 and 115 use 40, icon
				// sensors use 0, and any other sensor uses the captured low AD itself, so a low
				// reading of 512 gives offset 512.
				switch (curSensorInfo.getId())
				{
				case 112:
					offset = 10000;
					break;
				case 115:
				case 114:
					offset = 40;
					break;
				default:
					if (UConst.isIconSensor(curSensorInfo.getId()))
					{
						offset = 0;
					}
					else
					{
						offset = lowAD;
					}
				}
			}

			break;
		case R.id.highDefineBut:
			if (curSensorInfo != null)
			{
				highAD = tempAD;
				if (currentAdList != null && (curSensorInfo.getId() == 93
						|| curSensorInfo.getId() == 28))
				{

					// The second AD value goes through the tempAD/tempValue table to get a
					// temperature, and that temperature picks the expected AD and real value from
					// the doTemp tables. The offset is the first AD minus the expected AD, plus
					// 0.5 and truncated: 1300 - 1250.4 + 0.5 = 50.1 gives 50.
					int dataMapId = curSensorInfo.getId();
					TDoSensorDataMap doMap = (TDoSensorDataMap) uvar
							.getSensorDataMaps().get(dataMapId);
					int doEvoAD = currentAdList.get(1).intValue();
					double tempDoc = doMap.getValueFromTable(doEvoAD,
							doMap.getTempAD(), doMap.getTempValue());

					double doAD = doMap
							.getValueFromTable(tempDoc, doMap.getDoTemp(),
									doMap.getDoAD());
					double doValue = doMap
							.getValueFromTable(tempDoc, doMap.getDoTemp(),
									doMap.getDoValue());

					// This local hides the tempAD field and holds index 0 of currentAdList.
					int tempAD = currentAdList.get(0).intValue();
					offset = (int) (tempAD - doAD + 0.5);// 补偿量
					highRealValueET.setText(NumberUtils.formatValue(
							doValue, curSensorInfo.getDefaultFormatStr()));
					highRealValueET.setSelection(highRealValueET.getText()
							.length());
				}
			}
			break;
		}
		// Every click, including those handled above, is passed on to the base class afterwards.
		super.onClick(v);
	}

	public void sendCalibrateCMD()
	{
		if (curSensorInfo == null)
		{
			Toast.makeText(DefineActivity.this, R.string.prompt_input_sensor, 0)
					.show();
			return;
		}

		String isHaveLowValue = lowRealValueET.getText().toString().trim();
		if (isHaveLowValue == null || isHaveLowValue.length() < 1)
		{
			Toast.makeText(DefineActivity.this, R.string.error_entry_lvalue, 0)
					.show();

			return;
		}
		double lowValue = 0;
		try
		{
			// When Constant.isSpecialDecimalPoint() is true, text containing '.' is read with
			// Double.valueOf and all other text with NumberUtils.parseStr. Otherwise
			// NumberUtils.parseStr alone is used. Any exception shows the error toast and returns
			// before anything is stored.
			if (Constant.isSpecialDecimalPoint())
			{
				if (isHaveLowValue.contains("."))
				{
					lowValue = Double.valueOf(isHaveLowValue);
				}
				else
				{
					lowValue = NumberUtils.parseStr(isHaveLowValue);
				}
			}
			else
			{
				lowValue = NumberUtils.parseStr(isHaveLowValue);
			}
		}
		catch (Exception e)
		{
			Toast.makeText(DefineActivity.this, R.string.error_value, 0).show();
			return;
		}
		// The parsed value is written back in the sensor's format, so the field shows the value
		// that will be stored.
		lowRealValueET.setText(NumberUtils.formatValue(lowValue,
				curSensorInfo.getDefaultFormatStr()));
		lowRealValueET.setSelection(lowRealValueET.getText().length());
		String isHaveHighValue = highRealValueET.getText().toString().trim();
		if (isHaveHighValue == null || isHaveHighValue.length() < 1)
		{
			Toast.makeText(DefineActivity.this, R.string.error_entry_hvalue, 0)
					.show();
			return;
		}
		double highValue = 0;
		try
		{
			if (Constant.isSpecialDecimalPoint())
			{
				if (isHaveHighValue.contains("."))
				{
					highValue = Double.valueOf(isHaveHighValue);
				}
				else
				{
					highValue = NumberUtils.parseStr(isHaveHighValue);
				}
			}
			else
			{
				highValue = NumberUtils.parseStr(isHaveHighValue);
			}
		}
		catch (Exception e)
		{
			Toast.makeText(DefineActivity.this, R.string.error_value, 0).show();
			return;
		}

		highRealValueET.setText(NumberUtils.formatValue(highValue,
				curSensorInfo.getDefaultFormatStr()));
		highRealValueET.setSelection(highRealValueET.getText().length());
		curSensorInfo.setDefaultParamInfo(lowAD, highAD, lowValue, highValue,
				offset);
		curSensorInfo.setCalibrateType(0);

		// For sensor 121 the breathing table turns the stored high AD and offset into a value. The
		// low value is then replaced by 1000 times highValue divided by that result, so 2.0 / 0.5
		// gives 4000. A result of zero keeps the low value set above.
		if (curSensorInfo.getId() == 121)
		{
			TBaseSensorMap breatheDataMap = uvar
					.getSensorDataMaps().get(121);
			double breateCal = ((TBreatheDataMaps) breatheDataMap).adToValue(
					curSensorInfo.getDefaultHighAD(),
					curSensorInfo.getDefaultOffset());
			if (breateCal != 0)
			{
				int lowValue1 = (int) (1000 * (highValue / breateCal));
				curSensorInfo.setDefaultLowValue(lowValue1);
			}
		}
		LabConstant.labSDK.setCalibrateInfo(curSensorInfo.getDeviceID(), curSensorInfo);
		Toast.makeText(DefineActivity.this, R.string.prompt_calibrate_success,
				0).show();
		finish();
	}

	public void onLoadLastData(CBData[] dataList)
	{
		// Only readings from the tracked sensor's device and channel update the display, and if
		// several entries match, the last one in the array wins.
		if (dataList != null && dataList.length > 0 && curSensorInfo != null)
		{
			for (CBData data : dataList)
			{
				if (data.getDeviceID().equals(curSensorInfo.getDeviceID())
						&& data.getChannel() == curSensorInfo.getChannel())
				{

					currentAdList = data.getAdValueList();

					tempAD = data.getAdValue(0);
					adValueTV.setText(CalibrateUtil.getShowADStr(curSensorInfo,
							data.getAdValue(0)));
				}
			}
		}

	}

}
