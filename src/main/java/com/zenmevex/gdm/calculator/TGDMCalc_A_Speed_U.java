/*
 * Divides the first parameter over 100 by the latest channel-A rising-to-falling interval scaled
 * down by 1,000,000. Both channels reach the base class, so a qualifying channel-B edge also
 * reports a value taken from the channel-A timestamps.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 速度(A推力)</p>
 * 
 */
public class TGDMCalc_A_Speed_U extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		mSensorType = SENSOR_TYPE_LINEAR;
		boolean result = super.mapRealValue(n, b, bSocket).isResult();
		if (result) {
			double acc_car = mParams.get(0).getValue() / LQUANTITATIVELY;
			time = (mADown + mAUp) / 2;
			value = acc_car
					/ ((mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY);
		}
		return new GDMResultInfo(result, time, value);
	}

}
