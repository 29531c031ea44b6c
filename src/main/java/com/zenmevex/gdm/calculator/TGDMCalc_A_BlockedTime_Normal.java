/*
 * Reports how long sensor A stayed blocked, as mADown minus mAUp, and stamps the result at the
 * mADown time.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_BlockedTime_Normal extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            value = mADown - mAUp;
            // This value is divided by QUANTITATIVELY once, where the speed calculators divide
            // twice.
            value = value / TGDMCalculator.QUANTITATIVELY;
            busec = mADown;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
