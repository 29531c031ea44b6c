/*
 * Maps one 16-bit reading to an angle in hundredths, rounded to one decimal, and converts an angle
 * back.
 */
package com.zenmevex.entity;

import android.content.Context;

import com.zenmevex.util.NumberUtils;

import java.util.ArrayList;

/**
 * 角度传感器的转化值保留一位小数点
 *
 */
public class TRotaryMotionDataMap extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TRotaryMotionDataMap(Context context, int id) {
        super(context, id);
    }

    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        double realValue = 0.0;
        int adCode = adValues.get(0);
        // Codes from 32768 up are two's complement: 65436 becomes -100, which maps to -1.0.
        if (adCode >= 32768) {
            int tempStr = adCode;
            adCode = -(65536 - tempStr);
        }
        realValue = adCode / 100.0;
        return NumberUtils.roundDouble(realValue, 1);
    }

    @Override
    public int realValueToAD(double realValue) {
        // The cast truncates, and negative angles come back as negative ints.
        int ADValue = (int) (realValue * 100);
        return ADValue;
    }
}
