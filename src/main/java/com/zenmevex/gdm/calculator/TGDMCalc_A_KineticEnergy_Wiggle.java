/*
 * Computes kinetic energy from one channel-A pass. The first parameter over 100, divided by the
 * rising-to-falling interval scaled down by 1,000,000, gives a speed. Half the second parameter
 * over 1000 times that speed squared is returned, stamped at the interval's midpoint.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 动能(A摆)</p>
 * 
 */
public class TGDMCalc_A_KineticEnergy_Wiggle extends TGDMCalculator {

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
				time = (mADown + mAUp) / 2;
				double speed = length / ((mADown - mAUp) / QUANTITATIVELY
						/ QUANTITATIVELY);
				// Example: parameters 10 and 500 give 0.1 and 0.5, and an interval of 50,000 gives
				// 0.05, so the speed is 2 and the result is 1.
				value = mass * speed * speed / 2;
			}
		}
		return new GDMResultInfo(result, time, value);
	}

}
