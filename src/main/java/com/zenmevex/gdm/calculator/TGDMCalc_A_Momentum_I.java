/*
 * Multiplies the second parameter over 1000 by the first over 100, divided by the channel-A
 * rising-to-falling interval scaled down by 1,000,000. The result is reported at the interval's
 * midpoint. Channel B edges return a failed result carrying the raw timestamp and a value of 0.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 动量(A拉力)</p>
 * 
 */
public class TGDMCalc_A_Momentum_I extends TGDMCalculator {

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
				double traction = mParams.get(1).getValue()/ QUANTITATIVELY; 	
				time = (mAUp + mADown) / 2;
				value = traction
						* (acc_car / ((mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY));
			}
		}
		return new GDMResultInfo(result, time, value);
	}

}
