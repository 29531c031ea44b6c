/*
 * Computes the second parameter, divided by QUANTITATIVELY, times v² / 2, where v is the first
 * parameter over sensor A's blocked width. The result is stamped at the centre of that blocking.
 * Only events with bStartOrStop true reach the base class; every other event returns a failed
 * result with its input time.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_KineticEnergy_Ball extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = false;
        double value = 0;
        if (bStartOrStop) {
            dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
            if (dres) {
                double uValue1 = mParams.get(0).getValue();
                uValue1 = uValue1 / TGDMCalculator.LQUANTITATIVELY;
                double uValue2 = mParams.get(1).getValue();
                uValue2 = uValue2 / TGDMCalculator.QUANTITATIVELY;
                double t1, d, v;
                t1 = (mAUp + mADown) / 2.0;
                busec = t1;
                d = mADown - mAUp;
                d = d / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
                v = uValue1 / d;
                // Example: v = 0.02 / 0.01 = 2 and a scaled second parameter of 0.5 give 1.0.
                value = uValue2 * v * v / 2;
            }
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
