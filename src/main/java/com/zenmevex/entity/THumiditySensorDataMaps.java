/*
 * Maps one AD reading to humidity through a halving, an offset shift and a fixed linear equation,
 * then applies the configured limits and decimals.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

/**
 * <p>
 * 湿度
 * </p>
 *
 */
public class THumiditySensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public THumiditySensorDataMaps(Context context, int id) {
        super(context, id);
    }

    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        double realValue = 0;
        int ADValue = adValues.get(0);
        // Readings below 1000 return 0 directly, skipping limits and formatting. Integer division
        // means 2001 halves to 1000.
        if (ADValue < 1000) return 0.0;
        int Rs = (ADValue / 2) - (getDefaultSensorOffSet() - 10000);
        realValue = -0.07587253414264036 * Rs + 557.7389984825493;
        return checkAndFormat(
                realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(),
                getDefaultSensorDecimal());
    }

    @Override
    public int realValueToAD(double realValue) {
        // Inverts only the linear step, so the result is on the Rs scale.
        int AD = (int) Math.round((realValue - 557.7389984825493) / -0.07587253414264036);
        return AD;
    }

}
