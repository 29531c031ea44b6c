/*
 * From three stored edge times on sensor A, forms two consecutive intervals and turns each into a
 * rate: the raw first parameter over the interval. The change in rate is divided by the gap
 * between the interval midpoints. (mADownCount − 1) % 3 picks which of mAUp, mAUpNext and
 * mAUpNNext is oldest, and the result is stamped at the centre of the two midpoints.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_AngleAcceleration_Circle extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_COUNT;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            // The parameter is used as is, with no division by LQUANTITATIVELY.
            double uValue = mParams.get(0).getValue();
            // d2 is pre-set because the default branch does not assign it.
            double d1, d2 = 0.0, t1, t2, t3;
            double tmp;
            // Example: count 3 gives rl 2, so the order is mAUp, mAUpNext, mAUpNNext. A negative
            // rl, as for count 0, takes default and yields NaN.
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

            tmp = uValue/d2 - uValue/d1;
            value = tmp/t3;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
