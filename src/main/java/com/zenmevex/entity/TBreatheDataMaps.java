/*
 * Converts one pressure-difference AD code into a flow reading and back. adToValue gives the
 * signed square-root flow, mapRealValue scales it by the stored gain and checks it, and
 * realValueToAD undoes both steps.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

/**
 * 呼吸仪: flow from the pressure difference, like TRespirationSensorDataMaps. DefineActivity
 * stores the gain (times 1000) that turns adToValue into the defined value as the low value.
 */
public class TBreatheDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TBreatheDataMaps(Context context, int id) {
        super(context, id);
    }

    /**
     * 0.107 * sqrt(|ad - offset| * 2 / 1.293), with the sign of ad - offset.
     */
    public double adToValue(int ad, int offset) {
        // Example: ad 2100 with offset 2048 gives adV 52, and sqrt(52 * 2 / 1.293) ≈ 8.97, so the
        // value is about 0.96.
        double adV = ad - offset;
        double value = 0.107 * Math.sqrt(Math.abs(adV) * 2 / 1.293);
        if (adV < 0) {
            value = -1 * value;
        }
        return value;
    }

    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        // The low value is the gain times 1000, so a low value of 2000 doubles the 0.96 above to
        // about 1.92 before checkAndFormat applies range and decimals.
        double realValue = adToValue(adValues.get(0), getDefaultSensorOffSet()) * getDefaultSensorLowValue() / 1000.0;
        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    /**
     * Inverse of mapRealValue on the offset-corrected scale. CalibrateActivity passes the value
     * times the multiple. A zero gain returns the fixed code 2048.
     */
    @Override
    public int realValueToAD(double realValue) {
        int ADValue = 2048;
        if (getDefaultSensorLowValue() != 0) {
            double value = realValue / getDefaultSensorMultiple() * 1000.0 / getDefaultSensorLowValue() / 0.107;
            // Squaring undoes the square root and signum keeps the direction: 8.97 gives back 52,
            // which is the difference from the offset, not the raw code 2100.
            ADValue = (int) Math.round(Math.signum(value) * value * value * 1.293 / 2);
        }
        return ADValue;
    }
}
