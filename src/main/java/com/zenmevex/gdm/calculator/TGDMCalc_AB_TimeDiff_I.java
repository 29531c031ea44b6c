/*
 * On each result from the base call, reports the scaled gap from mAUp to mBUp. The input time is
 * kept, and reset sets mRel back to true after the base reset.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_TimeDiff_I extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            // If mBUp is earlier than mAUp, the value comes out negative.
            value = (mBUp - mAUp) / TGDMCalculator.QUANTITATIVELY / TGDMCalculator.QUANTITATIVELY;
        }
        return new GDMResultInfo(dres, busec, value);
    }

    @Override
    public void reset() {
        super.reset();
        mRel = true;
    }
}
