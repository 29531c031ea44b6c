package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Count_Drop extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = SENSOR_TYPE_NORMAL;
        // aStartOrStop is inverted before the base class sees it, so a drop's first edge is counted
        // as a falling edge. That edge is the result: the base class gives none before its first
        // rising edge, which would lose the first drop.
        super.mapRealValue(busec, !aStartOrStop, bStartOrStop);
        boolean dres = aStartOrStop;
        double value = 0;
        if (dres) {
            value = mADownCount;
            busec = mADown;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
