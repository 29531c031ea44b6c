/*
 * Converts a frame of several channels, each with its own calibration, using one linear formula
 * per channel. mapRealValue picks one channel's value as the result, while mapRealValueList
 * returns every channel formatted with its own limits. The channel count is getCalLen() − 1, and
 * adValues needs at least that many entries.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

public class TMultiRangeDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TMultiRangeDataMaps(Context context, int id) {
        super(context, id);
    }

    /**
     * index是对应传进来的adValues的下标
     */
    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        double finalValue = 0.0;
        ArrayList<Double> realValues = new ArrayList<Double>();
        int CALLen = getCalLen();
        // Each channel value is (K·(ad − offset) + low) / multiple. A zero multiple is stored back
        // as 1 before dividing.
        for (int index = 0; index <= CALLen - 2; index++) {
            double k = getSensorKByIndex(index) *
                    (adValues.get(index) - getSensorOffSetByIndex(index));

            if (getSensorMultipleByIndex(index) == 0) {
                setSensorMultipleByIndex(index, 1);
            }

            double realValue = (k + getSensorLowValueByIndex(index)) /
                    getSensorMultipleByIndex(index);
            realValues.add(realValue);
        }

        // Channel 0 is the starting choice. When getCalLen() is below 2 the list is empty and
        // get(0) throws.
        double tempDouble = realValues.get(0);
        int tempInt = getSensorDecimalByIndex(0);
        double tempMaxValueDouble = getSensorMaxValueByIndex(0);
        double tempMinValueDouble = getSensorMinValueByIndex(0);

        // Whenever channel index is outside its own limits, the choice moves to channel index + 1,
        // and later checks override earlier ones. With three channels: channel 0 out of range
        // picks channel 1, and channel 1 out of range picks channel 2 regardless of channel 0. The
        // last channel is never checked.
        for (int index = 0; index <= CALLen - 3; index++) {
            if ((realValues.get(index) > getSensorMaxValueByIndex(index)) //验证范围
                    || (realValues.get(index) < getSensorMinValueByIndex(index))) {
                tempDouble = realValues.get(index + 1);
                tempInt = getSensorDecimalByIndex(index + 1);
                tempMaxValueDouble = getSensorMaxValueByIndex(index + 1);
                tempMinValueDouble = getSensorMinValueByIndex(index + 1);
            }
        }
        finalValue = tempDouble;

        // Limits and decimals come from the chosen channel.
        return checkAndFormat(finalValue, tempMaxValueDouble, tempMinValueDouble, tempInt);
    }

    @Override
    public ArrayList<Double> mapRealValueList(ArrayList<Integer> adValues) {
        ArrayList<Double> realValues = new ArrayList<Double>();
        int CALLen = getCalLen();
        for (int index = 0; index <= CALLen - 2; index++) {
            double k = getSensorKByIndex(index) *
                    (adValues.get(index) - getSensorOffSetByIndex(index));

            if (getSensorMultipleByIndex(index) == 0) {
                setSensorMultipleByIndex(index, 1);
            }

            double realValue = (k + getSensorLowValueByIndex(index)) /
                    getSensorMultipleByIndex(index);

            realValue = checkAndFormat(realValue, getSensorMaxValueByIndex(index), getSensorMinValueByIndex(index), getSensorDecimalByIndex(index));
            realValues.add(realValue);
        }
        return realValues;
    }

    @Override
    public int realValueToAD(double realValue) {
        // Returns 2048 when K is 0. Otherwise it uses only the default K and low value.
        double multiple = 2048;
        if (getDefaultSensorK() != 0) {
        	multiple = Math.round((realValue - getDefaultSensorLowValue()) / getDefaultSensorK());
        }
        return (int) multiple;
    }
}
