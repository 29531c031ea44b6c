/*
 * Only events with bStartOrStop true reach the base class. For those that give a result, it
 * computes half the scaled second parameter times the square of a speed. The speed is the first
 * parameter over sensor A's blocked width, and the result is stamped at the centre of that width.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_KineticEnergy_I extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = false;
        double value = 0;
        // Events that fail this test never reach the base call, so that call changes nothing for
        // them and they return a failed result.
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
                v = uValue1 / d; // m/s
                value = uValue2 * v * v / 2; //j
            }
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
