/*
 * Computes a speed for one channel-A pass: the first parameter over 100 divided by the
 * rising-to-falling interval scaled down by 1,000,000. The result is reported at the midpoint of
 * the two edges, and channel B edges only return a failed result.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 速度(A摆)</p>
 * 
 */
public class TGDMCalc_A_Speed_Wiggle extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		boolean result = false;
		mSensorType = SENSOR_TYPE_LINEAR;
		if (bSocket) {
			result = super.mapRealValue(n, b, bSocket).isResult();
			if (result) {
				double length = mParams.get(0).getValue() / LQUANTITATIVELY;
				time = (mADown + mAUp) / 2;
				value = length / ((mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY) ;
			}
		}
		return new GDMResultInfo(result, time, value);
	}

}
