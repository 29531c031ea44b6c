/*
 * On each result from the base call, reports mBUp minus mAUp, divided twice by QUANTITATIVELY. The
 * event time passes through unchanged, and reset leaves mRel true.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_TimeDiff_Ball extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        boolean dres = super.mapRealValue(busec, aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            // The value is negative when B's mBUp time comes before A's mAUp time.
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
