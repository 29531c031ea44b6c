/*
 * Reports a distance as an arc: the scaled first parameter times the second parameter in degrees
 * per count, times one less than mADownCount. It is stamped with mAUp or mAUpNext according to the
 * count's parity.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Distance_Wheel extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_WHEEL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double u1Value = mParams.get(0).getValue();
            u1Value = u1Value / TGDMCalculator.LQUANTITATIVELY;
            double u2Value = mParams.get(1).getValue();
            u2Value = u1Value * u2Value * 2 * Math.PI;
            int rl = (mADownCount - 1) % 2;
            switch (rl) {
                case 0:
                    busec = mAUp;
                    break;
                case 1:
                    busec = mAUpNext;
                    break;
            }
            // Example: u1 0.1, u2 10 and count 4 give 0.1 · 10 · 2π · 3 / 360, about 0.052.
            value = u2Value * (mADownCount -1) / 360;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
