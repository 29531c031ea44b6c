/*
 * Maps AD readings logarithmically. setK fits K and b_Value from the low and high calibration
 * points, mapRealValue raises 10 to (b − (ad − offset))/K, and realValueToAD inverts that. setK
 * must run before conversions, since b_Value starts at 0.
 */
package com.zenmevex.entity;

import android.content.Context;

import com.zenmevex.device.protocol.CBSensorInfo;

import java.util.ArrayList;

public class TIonSensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;
    private double b_Value = 0;

    public TIonSensorDataMaps(Context context, int id) {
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
        double realValue = 0.0;
        if (getDefaultSensorK() != 0) {
            realValue = Math.pow(10, (b_Value - (adValues.get(0) - getDefaultSensorOffSet())) / getDefaultSensorK());
        }
        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    @Override
    public void setK(CBSensorInfo sensorInfo) {
        super.setK(sensorInfo);
        double adLow = getDefaultSensorLowAD();
        double adHigh = getDefaultSensorHighAD();
        double valueLow = getDefaultSensorLowValue() / getDefaultSensorMultiple();
        double valueHigh = getDefaultSensorHighValue() / getDefaultSensorMultiple();
        // A low value near zero is replaced by 1 so that log10 stays finite.
        if (Math.abs(valueLow) <= 0.0001) {
            valueLow = 1;
        }
        // Example: a low point of AD 1000 at value 1 and a high point of AD 500 at value 10 give K
        // = 500 and b = 1000. An offset-corrected reading of 750 then maps to 10^0.5 ≈ 3.16.
        setDefaultSensorK((adLow - adHigh) / Math.log10(valueHigh / valueLow));
        b_Value = adLow + getDefaultSensorK() * Math.log10(valueLow);
    }

    @Override
    public int realValueToAD(double realValue) {
        // The int cast truncates toward zero instead of rounding.
        int sensorCode = (int) (b_Value - getDefaultSensorK() * Math.log10(realValue) + getDefaultSensorOffSet());
        return sensorCode;
    }
}
