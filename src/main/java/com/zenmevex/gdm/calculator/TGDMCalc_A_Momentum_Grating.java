/*
 * Computes momentum from the gap between the last two channel-A rising edges, which wheel mode
 * stores alternately in mAUp and mAUpNext. The gap is taken as an absolute value because either
 * slot may hold the later edge. The first parameter over 100, times the second over 1000, is
 * divided by the gap scaled down by 1,000,000.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 动量(A光栅)</p>
 * 
 */
public class TGDMCalc_A_Momentum_Grating extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		mSensorType = SENSOR_TYPE_WHEEL;
		boolean result = super.mapRealValue(n, b, bSocket).isResult();
		if (result) {
			double mass_car = mParams.get(0).getValue() / LQUANTITATIVELY;
			double length = mParams.get(1).getValue() / QUANTITATIVELY;
			time = (mAUp + mAUpNext) / 2;
			value = length * (mass_car
					/ (Math.abs(mAUpNext - mAUp) / QUANTITATIVELY / QUANTITATIVELY));
		}
		return new GDMResultInfo(result, time, value);
	}

}
