/*
 * Estimates a change of speed from three stored edge times on sensor A. Each speed is an arc
 * length over one of two consecutive intervals; the arc is the scaled first parameter times the
 * second parameter read as degrees. The speed difference is divided by the gap between the
 * interval midpoints. (mADownCount − 1) % 3 sets which stored edge is oldest, and the result is
 * stamped midway between the midpoints.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Acceleration_Wheel extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_COUNT;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double u1Value = mParams.get(0).getValue();
            u1Value = u1Value / TGDMCalculator.LQUANTITATIVELY;
            double u2Value = mParams.get(1).getValue();
            // d2 is pre-set to 0.0 because the default branch leaves it unassigned.
            double d1, d2 = 0.0, t1, t2, t3;
            double tmp;
            // Example: count 5 gives rl 1, so the order from oldest to newest is mAUpNNext, mAUp,
            // mAUpNext. A count such as 0 gives a negative rl and the default branch, which makes
            // the result NaN.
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
                default:
                    d1 = 0;
                    t1 = 0;
                    t2 = 0;
                    break;
            }
            d1 = d1 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            d2 = d2 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            t3 = t2 - t1;
            t3 = t3 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;

            // u2 / 360 · 2π converts degrees to radians, so u1 0.05 with 90 gives about 0.0785.
            // The second parameter is never divided by LQUANTITATIVELY.
            u2Value = u1Value * u2Value / 360.0 * 2 * Math.PI;
            tmp = u2Value/d2 - u2Value/d1;
            value = tmp/t3;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
