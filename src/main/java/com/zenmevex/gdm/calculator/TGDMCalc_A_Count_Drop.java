package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_A_Count_Drop extends TGDMCalculator {
    @Override
    public GDMResultInfo mapRealValue(double busec, boolean aStartOrStop, boolean bStartOrStop) {
        mSensorType = 0;
        // aStartOrStop is inverted before the base class sees it, so the opposite edge drives the
        // result.
        boolean dres = super.mapRealValue(busec, !aStartOrStop, bStartOrStop).isResult();
        double value = 0;
        if (dres) {
            value = mADownCount;
            busec = mADown;
        }
        return new GDMResultInfo(dres, busec, value);
    }
}
