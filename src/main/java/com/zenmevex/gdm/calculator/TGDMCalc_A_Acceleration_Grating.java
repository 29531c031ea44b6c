/*
 * Estimates a change of speed from three stored edge times on sensor A. The two consecutive
 * intervals each give a speed, the length parameter over the interval. Their difference is divided
 * by the gap between the two interval midpoints. (mADownCount − 1) % 3 decides which of mAUp,
 * mAUpNext and mAUpNNext is oldest, and the result is stamped at the centre of the two midpoints.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Acceleration_Grating extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_COUNT;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue = mParams.get(0).getValue();
            uValue = uValue / TGDMCalculator.LQUANTITATIVELY;
            // d2 starts at 0.0 because the default branch never assigns it.
            double d1, d2 = 0.0, t1, t2, t3;
            double speed1, speed2, tmp;
            // Example: count 4 gives rl 0, so the order from oldest to newest is mAUpNext,
            // mAUpNNext, mAUp; count 0 gives −1 and goes to default.
            int rl = (mADownCount - 1) % 3;
            switch (rl) {
                case 0:
                    t1 = (mAUpNNext + mAUpNext)/2.0;
                    t2 = (mAUpNNext + mAUp)/2.0;
                    busec = (t1 + t2)/2.0;
                    d1 = mAUpNNext - mAUpNext;
                    d2 = mAUp - mAUpNNext;
                    break;
                case 1:
                    t1 = (mAUp + mAUpNNext)/2.0;
                    t2 = (mAUpNext + mAUp)/2.0;
                    busec = (t1 + t2)/2.0;
                    d1 = mAUp - mAUpNNext;
                    d2 = mAUpNext - mAUp;
                    break;
                case 2:
                    t1 = (mAUp + mAUpNext)/2.0;
                    t2 = (mAUpNext + mAUpNNext)/2.0;
                    busec = (t1 + t2)/2.0;
                    d1 = mAUpNext - mAUp;
                    d2 = mAUpNNext - mAUpNext;
                    break;
                // Reached only when rl is negative; with d1, d2, t1 and t2 all zero, the speeds
                // and the final value are NaN.
                default:
                    d1 = 0;
                    t1 = 0;
                    t2 = 0;
                    break;
            }
            d1 = d1 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            speed1 = uValue / d1;
            d2 = d2 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            speed2 = uValue / d2;
            t3 = t2 - t1;
            t3 = t3 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            tmp = (speed2- speed1)/t3;
            value = tmp;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
