/*
 * Reports the event time divided by 1000 when aStartOrStop is true, and a failed result otherwise;
 * it keeps no state and never calls the base class.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_BlockedStartTimeStamp_Normal extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        //挡住即触发 aStartOrStop为true
        boolean dres = aStartOrStop;
        double value = dres ? busec / 1000.0 : 0;
        return new GDMResultInfo(dres, busec, value);
    }
}
