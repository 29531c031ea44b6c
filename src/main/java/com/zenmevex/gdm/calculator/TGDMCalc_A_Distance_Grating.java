/*
 * Reports a distance as the length parameter times one less than mADownCount. It is stamped with
 * mAUp or mAUpNext, depending on the count's parity.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Distance_Grating extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_WHEEL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue = mParams.get(0).getValue();
            uValue = uValue / TGDMCalculator.LQUANTITATIVELY;
            // Example: count 5 gives rl 0, time mAUp and value 4u. Count 0 gives rl −1, which
            // matches no case, so the event time is kept and the value is −u.
            int rl = (mADownCount - 1) % 2;
            switch (rl) {
                case 0:
                    busec = mAUp;
                    break;
                case 1:
                    busec = mAUpNext;
                    break;

            }
            value = uValue * (mADownCount - 1);
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
