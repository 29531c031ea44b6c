/*
 * Computes a value from the absolute gap between the last two wheel-mode rising edges on channel
 * A. The first parameter over 100 is multiplied by the second, divided by 360 and multiplied by
 * 2π. That is divided by the gap scaled down by 1,000,000, then multiplied by the third parameter
 * over 1000, and stamped at the gap's midpoint.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 动量(A车轮)</p>
 * 
 */
public class TGDMCalc_A_Momentum_Wheel extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		mSensorType = SENSOR_TYPE_WHEEL;
		boolean result = super.mapRealValue(n, b, bSocket).isResult();
		if (result) {
			double mass_car = mParams.get(0).getValue() / LQUANTITATIVELY;
			double wheeldiameter = mParams.get(1).getValue();
			double length = mParams.get(2).getValue() / QUANTITATIVELY;
			time = (mAUp + mAUpNext) / 2;
			value = length
					* (mass_car * wheeldiameter / 360 * 2 * Math.PI / (Math
							.abs(mAUpNext - mAUp)
							/ QUANTITATIVELY / QUANTITATIVELY));
		}
		return new GDMResultInfo(result, time, value);
	}
}
