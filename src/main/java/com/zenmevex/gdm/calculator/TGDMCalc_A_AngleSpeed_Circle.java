/*
 * Gives an angular rate: 2π divided by the first parameter, over the time between two successive
 * stored edges on sensor A, stamped at their midpoint.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_AngleSpeed_Circle extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_WHEEL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue = mParams.get(0).getValue();
            uValue = 2 * Math.PI / uValue;
            // abs makes the edge order irrelevant. A parameter of 20 gives 0.314, and an interval
            // of 0.1 after scaling then gives 3.14.
            double d = Math.abs(mAUpNext - mAUp);
            d = d / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            value = uValue / d;
            busec = (mAUp+mAUpNext)/2.0;

        }
        return new GDMResultInfo(dres, busec, value);
    }
}
