/*
 * Maps a code to a value by subtracting the offset and dividing by the multiple. realValueToAD
 * only rounds, because its input already carries the multiple.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

/**
 * 直接输出的传感器: the device sends the real value times the multiple.
 */
public class TDirectOutputValueDataMap extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TDirectOutputValueDataMap(Context context, int id) {
        super(context, id);
    }

    /*
     * (ad - offset) / multiple
     * @see com.zenmevex.entity.TBaseSensorMap#mapRealValue(java.util.ArrayList)
     */
    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        return directValue(adValues.get(0));
    }

    protected double directValue(int adCode) {
        // Example: with offset 0 and multiple 10, code 250 gives 25, and checkAndFormat then
        // applies the range and the decimals.
        double realValue = (adCode - getDefaultSensorOffSet()) / getDefaultSensorMultiple();
        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    /**
     * The value comes already multiplied by the multiple, so it is its own code.
     */
    @Override
    public int realValueToAD(double realValue) {
        // Math.round rounds halves upward: 12.5 gives 13 and -12.5 gives -12.
        int ADValue = (int) Math.round(realValue);
        return ADValue;
    }
}
