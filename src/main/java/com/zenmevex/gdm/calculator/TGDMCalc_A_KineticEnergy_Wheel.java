/*
 * Computes half the scaled third parameter times v². v is an arc length over the time between two
 * successive stored edges on sensor A; the arc is the scaled first parameter times the second
 * parameter read as degrees. The result is stamped at the midpoint of those edges.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_KineticEnergy_Wheel extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_WHEEL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue1 = mParams.get(0).getValue();
            uValue1 = uValue1 / TGDMCalculator.LQUANTITATIVELY;
            double uValue2 = mParams.get(1).getValue();
            double uValue3 = mParams.get(2).getValue();
            uValue3 = uValue3 / TGDMCalculator.QUANTITATIVELY;
            double t1, d, v;
            t1 = (mAUp + mAUpNext) / 2.0;
            busec = t1;
            d = Math.abs(mAUpNext - mAUp);
            d = d / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            // Example: u1 0.1 and 90 degrees give about 0.157 before dividing by d; the second
            // parameter is used unscaled.
            v = uValue1 * uValue2 / 360 * 2 * Math.PI;
            v = v / d; /* m/s*/
            value = uValue3 * v * v / 2;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
