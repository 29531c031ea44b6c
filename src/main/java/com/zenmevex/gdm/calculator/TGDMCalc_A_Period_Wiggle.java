/*
 * Reports a period in count mode. Once the base class signals a result on a falling edge,
 * switchCount subtracts from the latest rising edge the one stored two edges earlier. It returns
 * that difference scaled down by 1,000,000, stamped at the latest edge.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 周期(A摆)</p>
 * 
 */
public class TGDMCalc_A_Period_Wiggle extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		mSensorType = SENSOR_TYPE_COUNT;
		boolean result = super.mapRealValue(n, b, bSocket).isResult();
		if (result) {
			GDMResultInfo _tmp = switchCount(mADownCount, 0, n);
			time = _tmp.getTime();
			value = _tmp.getValue() / QUANTITATIVELY / QUANTITATIVELY;
		}
		return new GDMResultInfo(result, time, value);
	}

}
