/*
 * Classifies sensors by numeric id into calibration kinds and formats raw AD readings for display.
 * canCalibrate, justZero and justDefine each test the id against a fixed list. getShowADStr may
 * reinterpret the reading as a signed 16-bit value, and for some sensors adds a millivolt figure
 * that nameTomV computes from calibration points encoded in the sensor's mV string.
 */
package com.zenmevex.util;

import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.entity.UConst;

public class CalibrateUtil {
	/**
	 * 判断传感器是否可以校准
	 * 
	 * @param _info
	 *            传感器所属
	 * @return true 可以校准
	 */
	public static boolean canCalibrate(CBSensorInfo _info) {
		int _sensorId = _info.getId();
		// The default is true, so only the ids listed below are refused.
		boolean canCalibrate = true;
		if (_sensorId == 65
				|| _sensorId == 66
				|| _sensorId == 76
				|| _sensorId == 29
				|| _sensorId == 64
				|| _sensorId == 72
				|| _sensorId == 70
				|| _sensorId == 73
				|| _sensorId == 67
				|| _sensorId == 114
				|| _sensorId == 96
				|| _sensorId == 97
				|| _sensorId == 98
				|| _sensorId == 78
				|| _sensorId == 113
				|| _sensorId == 83
				|| _sensorId == 87
				|| _sensorId == 99
				|| _sensorId == 95) {
			canCalibrate = false;
		}
		return canCalibrate;
	}

	/**
	 * 判断传感器是不是只需要校准0点：传感器在一开始使用前需要校准 0 点，但是不需要用户设定之后的值
	 * 
	 * @param _info
	 *            传感器所属
	 * @return true 只需要校准0点
	 */
	public static boolean justZero(CBSensorInfo _info) {
		// The default is false, so only the listed ids count as zero-point only.
		boolean isTrue = false;
		int sensorId = _info.getId();
		if (sensorId == 112
				|| sensorId == 115
				|| sensorId == 82
				|| sensorId == 82) {
			isTrue = true;
		}

		return isTrue;
	}

	/**
	 * 判定传感器现在除了０点校准外，只需要进行输入定义　
	 * 
	 * @param _info
	 *            传感器所属
	 * @return true --- 其他的校准方式
	 */
	public static boolean justDefine(CBSensorInfo _info) {
		// The default is false; only the listed ids return true.
		boolean isTrue = false;
		int sensorId = _info.getId();
		if (sensorId == 20
				|| sensorId == 33
				|| sensorId == 40
				|| sensorId == 41
				|| sensorId == 42
				|| sensorId == 43
				|| sensorId == 44
				|| sensorId == 61
				|| sensorId == 63
				|| sensorId == 71
				|| sensorId == 93
				|| sensorId == 28
				|| sensorId == 90
				|| sensorId == 91
				|| sensorId == 121) {
			isTrue = true;
		}
		return isTrue;
	}

	public static String getShowADStr(CBSensorInfo _info, int _showValue) {
		int sensorId = _info.getId();

		int curADValue = _showValue;
		// 是否有负数
		if (UConst.isADHaveNegativeSensor(sensorId) && curADValue >= 32768) {
			curADValue = curADValue - 65536;
		}
		String showstr;
		// 是否显示mv
		if (UConst.isShowmVSensor(sensorId)) {
			String mVStr = nameTomV(_info.getmVStr(), curADValue);
			// An empty result means the name has no "mV:" marker, so only the AD count is shown.
			if (!mVStr.equals("")) {
				String s = NumberUtils.formatValue(curADValue, "####")
						+ "\n" + mVStr + " mV";
				showstr = s;
			} else {
				String s = NumberUtils.formatValue(curADValue, "####");
				showstr = s;
			}
		} else {
			String s = NumberUtils.formatValue(curADValue, "####");
			showstr = s;
		}
		return showstr;
	}

	/**
	 * 按名称中 "mV:" 之后的两组 AD/mV 标定值（十六进制，低字节在前）将 AD 值换算成 mV
	 */
	public static String nameTomV(String name, int value) {
		String AD = "";
		String mV = "";
		double k;
		if (name.contains("mV:")) {
			// After the three-character prefix, 8 hex characters hold two AD points of 2 bytes
			// each and the next 12 hold two mV points of 3 bytes each, all low byte first.
			AD = name.substring(3, 11);
			mV = name.substring(11, 23);
			// For example, an AD part "10002000" gives AD4567 = 0x0010 = 16 and AD0123 = 0x0020 =
			// 32.
			int AD4567 = Integer.valueOf(AD.substring(2, 4), 16) * 0X100
					+ Integer.valueOf(AD.substring(0, 2), 16);
			int AD0123 = Integer.valueOf(AD.substring(6, 8), 16) * 0X100
					+ Integer.valueOf(AD.substring(4, 6), 16);
			int mV4567 = Integer.valueOf(mV.substring(4, 6), 16) * 0X10000
					+ Integer.valueOf(mV.substring(2, 4), 16) * 0X100
					+ Integer.valueOf(mV.substring(0, 2), 16);
			int mV0123 = Integer.valueOf(mV.substring(10, 12), 16) * 0X10000
					+ Integer.valueOf(mV.substring(8, 10), 16) * 0X100
					+ Integer.valueOf(mV.substring(6, 8), 16);
			// Converts by linear interpolation between the two points. When the AD points are
			// equal, the slope would divide by zero, so k falls back to 1. For example, AD 16 to
			// 32 against mV 0 to 160 gives k = 10, and a reading of 20 becomes 10 × (20 − 16),
			// shown as "40.00".
			if (AD0123 - AD4567 != 0) {
				k = (mV0123 - mV4567) * 1.0 / (AD0123 - AD4567);
			} else {
				k = 1;
			}
			return NumberUtils.formatValue(k * (value - AD4567), "0.00");
		} else {
			return "";
		}

	}

}
