/*
 * Computes half the scaled second parameter times v², where v is the scaled first parameter over
 * the time between two successive stored edges on sensor A. The result is stamped at the midpoint
 * of those edges.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_KineticEnergy_Grating extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_WHEEL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue1 = mParams.get(0).getValue();
            uValue1 = uValue1 / TGDMCalculator.LQUANTITATIVELY;
            double uValue2 = mParams.get(1).getValue();
            uValue2 = uValue2 / TGDMCalculator.QUANTITATIVELY;
            double t1, d, v;
            t1 = (mAUp + mAUpNext) / 2.0;
            busec = t1;
            // abs keeps d positive whichever edge is later; a zero gap makes v Infinity.
            d = Math.abs(mAUpNext - mAUp);
            d = d / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            v = uValue1 / d;
            value = uValue2 * v * v / 2;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
