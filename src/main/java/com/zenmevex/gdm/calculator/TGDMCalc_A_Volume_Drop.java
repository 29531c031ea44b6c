package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

/**
 * 
 * <p>Title: 体积(A滴数)</p>
 * 
 */
public class TGDMCalc_A_Volume_Drop extends TGDMCalculator {

	@Override
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket) {
		double time = n;
		double value = 0;
		mSensorType = SENSOR_TYPE_NORMAL;
		// The edge direction is inverted, so the base class treats this sensor's rising edges as
		// falling ones. Each such edge is a result, the first drop's too.
		super.mapRealValue(n, !b, bSocket);
		boolean result = b;
		if (result) {
			value = mADownCount / mParams.get(0).getValue();
			time = mADown;
		}
		return new GDMResultInfo(result, time, value);
	}

}
