/*
 * Computes a ball's speed on channel A. The first parameter over 100 is divided by the
 * rising-to-falling interval scaled down by 1,000,000 and stamped at the midpoint of the two
 * edges. Channel B edges return a failed result with the raw timestamp.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 速度(A小球)</p>
 * 
 */
public class TGDMCalc_A_Speed_Ball extends TGDMCalculator {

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
