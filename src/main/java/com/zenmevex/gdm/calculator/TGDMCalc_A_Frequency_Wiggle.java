/*
 * Reports the reciprocal of the value that switchCount returns for the current mADownCount, after
 * dividing that value twice by QUANTITATIVELY. The reported time also comes from that result.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Frequency_Wiggle extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_COUNT;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            GDMResultInfo result = switchCount(mADownCount, 0.0, busec);
            busec = result.getTime();
            value = result.getValue();
            value = value / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
            // A scaled value of zero gives Infinity.
            value = 1/value;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
