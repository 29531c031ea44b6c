/*
 * Divides the first parameter over 100 by the channel-A rising-to-falling interval scaled down by
 * 1,000,000. For example, 10 and 50,000 give 0.1 / 0.05 = 2, reported at the interval's midpoint.
 * Channel B edges yield a failed result.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 速度(A力)</p>
 * 
 */
public class TGDMCalc_A_Speed_I extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		boolean result = false;
		mSensorType = SENSOR_TYPE_LINEAR;
		if (bSocket) {
			result = super.mapRealValue(n, b, bSocket).isResult();
			if (result) {
				double acc_car = mParams.get(0).getValue() / LQUANTITATIVELY;
				time = (mADown + mAUp) / 2;
				value = acc_car / ((mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY) ;
			}
		}
		return new GDMResultInfo(result, time, value);
	}

}
