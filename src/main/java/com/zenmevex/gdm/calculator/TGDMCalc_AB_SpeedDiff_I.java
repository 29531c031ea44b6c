/*
 * Turns each event into the speed at gate B minus the speed at gate A. Each speed is a length
 * parameter divided by that gate's blocked width. The edge fields are read only when the base call
 * reports a result, and reset leaves mRel true.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_SpeedDiff_I extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue = mParams.get(0).getValue();
            uValue = uValue / TGDMCalculator.LQUANTITATIVELY;
            double d1 = (mADown - mAUp) / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            double speed1 = uValue / d1;
            double d2 = (mBDown - mBUp) / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            double speed2 = uValue / d2;
            // Example: u 0.1, an A width of 0.02 and a B width of 0.01 give speeds 5 and 10, so
            // the value is 5.
            value = speed2 - speed1;
        }
        return new GDMResultInfo(dres, busec, value);
    }

    @Override
    public void reset() {
        super.reset();
        mRel = true;
    }
}
