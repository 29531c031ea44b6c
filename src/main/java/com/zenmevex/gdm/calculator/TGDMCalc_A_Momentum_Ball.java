/*
 * Computes momentum from one channel-A pass. The first parameter over 100 is divided by the
 * rising-to-falling interval scaled down by 1,000,000, then multiplied by the second parameter
 * over 1000, and stamped at the interval's midpoint. Channel B events fail.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 动量(A小球)</p>
 * 
 */
public class TGDMCalc_A_Momentum_Ball extends TGDMCalculator {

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
				double mass = mParams.get(1).getValue()/ QUANTITATIVELY;
				time = (mAUp + mADown) / 2;
				value = length
						/ ((mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY) * mass;
			}
		}
		return new GDMResultInfo(result, time, value);
	}

}
