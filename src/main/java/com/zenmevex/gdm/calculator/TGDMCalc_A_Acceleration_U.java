/*
 * Estimates a change of speed from two blocking pulses on sensor A. Each pulse's width turns into
 * a speed, the length parameter over the width. The difference of the two speeds is divided by the
 * distance between the pulse centres, and the result is stamped midway between those centres.
 * mUBan and the sensor type are set before every base call.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Acceleration_U extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mUBan = true;
        mSensorType = SENSOR_TYPE_WHEEL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            double uValue = mParams.get(0).getValue();
            uValue = uValue / TGDMCalculator.LQUANTITATIVELY;
            double t1 = (mAUp + mADown)/2.0;
            double t2 = (mAUpNext + mADownNext)/2.0;
            busec = (t1 + t2)/2.0;
            double d1, d2;
            double speed1, speed2, tmp;
            d1 = mADown - mAUp;
            d1 = d1 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            speed1 = uValue / d1;

            d2 = mADownNext - mAUpNext;
            d2 = d2 / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            speed2 = uValue / d2;
            tmp = t2 - t1;
            // Odd counts flip the sign: speeds 2 then 3 with a 0.5 gap give 2 for even counts and
            // −2 for odd ones. A negative odd count matches neither case, so the value stays 0.
            int rl = mADownCount % 2;
            tmp = Math.abs(tmp);
            tmp = tmp / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            switch (rl) {
                case 0:
                    value = (speed2 - speed1) / tmp;
                    break;
                case 1:
                    value = (speed1 - speed2) / tmp;
                    break;
            }
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
