/*
 * Computes a speed from the gap between the two latest channel-A rising edges, which wheel mode
 * alternates between mAUp and mAUpNext. The first parameter over 100 is divided by the absolute
 * gap scaled down by 1,000,000, at the gap's midpoint.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 速度(A光栅)</p>
 * 
 */
public class TGDMCalc_A_Speed_Grating extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		mSensorType = SENSOR_TYPE_WHEEL;
		boolean result = super.mapRealValue(n, b, bSocket).isResult();
		if (result) {
			double length = mParams.get(0).getValue() / LQUANTITATIVELY;
			time = (mAUpNext + mAUp) / 2;
			value = length
					/ (Math.abs(mAUpNext - mAUp) / QUANTITATIVELY / QUANTITATIVELY);
		}
		return new GDMResultInfo(result, time, value);
	}

}
