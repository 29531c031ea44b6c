/*
 * Reports the event time divided by 1000 when aStartOrStop is false, so 2500 gives 2.5; it makes
 * no base call and keeps no state.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_BlockedStopTimeStamp_Normal extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        boolean dres = !aStartOrStop;
        double value = (dres == false) ? 0 : (busec / 1000.0);
        return new GDMResultInfo(dres, busec, value);
    }
}
