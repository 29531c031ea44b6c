/*
 * Computes a speed from wheel-mode rising edges on channel A. A distance is built as the first
 * parameter over 100, times the second, divided by 360 and multiplied by 2π. That distance is
 * divided by the absolute gap between the last two rising edges scaled down by 1,000,000 and
 * stamped at the gap's midpoint.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 速度(A车轮)</p>
 * 
 */
public class TGDMCalc_A_Speed_Wheel extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		mSensorType = SENSOR_TYPE_WHEEL;
		boolean result = super.mapRealValue(n, b, bSocket).isResult();
		if (result) {
			double wheelradius = mParams.get(0).getValue() / LQUANTITATIVELY;
			double wheeldiameter = mParams.get(1).getValue();
			time = (mAUpNext + mAUp) / 2;
			value = wheelradius * wheeldiameter / 360 * 2 * Math.PI
					/ (Math.abs(mAUpNext - mAUp) / QUANTITATIVELY / QUANTITATIVELY);
		}
		return new GDMResultInfo(result, time, value);
	}

}
