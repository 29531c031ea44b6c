/*
 * Maps a reading through a square-root law. getKValue derives a scale so that the high calibration
 * point maps to the high value, mapRealValue takes the signed square root of the scaled reading,
 * and realValueToAD squares a value back.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

public class TRespirationSensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TRespirationSensorDataMaps(Context context, int id) {
        super(context, id);
    }

    /*
     * sensor data convert to real data
     * @param:adValues
     * @return:double
     *
     * @see com.zenmevex.entity.TBaseSensorMap#mapRealValue(java.util.ArrayList)
     */
    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        double adV = getKValue() * (adValues.get(0) - getDefaultSensorOffSet());
        boolean isNeg = false;
        if (adV < 0) {
            isNeg = true;
        }
        // The sign is removed before the root and restored after, so readings below the offset
        // give negative values.
        double realValue = (0.107 * Math.sqrt(Math.abs(adV) * 2 / 1.293));
        if (isNeg) {
            realValue = -1 * realValue;
        }
        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }


    public double getKValue() {
        double kValue = getDefaultSensorHighValue();
        if (getDefaultSensorMultiple() > 0) {
            kValue = kValue / getDefaultSensorMultiple();
        }
        // Derivation: with K = (high/0.107)²·1.293 / (2·(highAD − offset)), a reading at highAD
        // gives 0.107·sqrt((high/0.107)²) = high. When highAD equals the offset, K is 1.
        if ((getDefaultSensorHighAD() - getDefaultSensorOffSet()) != 0) {
            kValue = kValue / 0.107;
            kValue = kValue * kValue * 1.293 / ((getDefaultSensorHighAD() - getDefaultSensorOffSet()) * 2);
        } else {
            kValue = 1.0;
        }
        return kValue;
    }

    @Override
    public int realValueToAD(double realValue) {
        int ADValue = 0;
        double k = getKValue();
        if (k != 0) {
            realValue = realValue / 0.107;
            // The result is the distance from the offset and is never negative.
            ADValue =(int) Math.round( realValue * realValue * 1.293 / (k * 2));
        } else {
            ADValue = 2048;
        }
        return ADValue;
    }
}
