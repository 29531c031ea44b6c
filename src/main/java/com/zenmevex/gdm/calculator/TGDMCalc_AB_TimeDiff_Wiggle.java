/*
 * Reports mBUp minus mAUp, divided twice by QUANTITATIVELY, each time the base call yields a
 * result. The time is unchanged, and mRel is true after every reset.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_TimeDiff_Wiggle extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            // A zero gap gives 0, and a gap where B comes first gives a negative value.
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
