/*
 * Reports the square of gate B's speed minus the square of gate A's speed. Each speed is a length
 * parameter over that gate's blocked width. The result is stamped midway between the centres of
 * the two blocking pulses, and reset leaves mRel true.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_SpeedSquareDiff_Wiggle extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue = mParams.get(0).getValue();
            uValue = uValue / TGDMCalculator.LQUANTITATIVELY;

            double time1 = (mAUp + mADown)/2.0;
            double time2 = (mBUp + mBDown)/2.0;

            double d1 = (mADown - mAUp) / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            double speed1 = uValue / d1;
            double d2 = (mBDown - mBUp) / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            double speed2 = uValue / d2;
            value = speed2*speed2 - speed1*speed1;
            // The event time is replaced only on success; A centred at 100 and B at 300 give 200.
            // Speeds of 2 and 3 give a value of 5.
            busec = (time1+time2)/2.0;
        }
        return new GDMResultInfo(dres, busec, value);
    }

    @Override
    public void reset() {
        super.reset();
        mRel = true;
    }
}
