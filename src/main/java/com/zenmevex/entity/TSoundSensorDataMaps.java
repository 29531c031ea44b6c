/*
 * Maps one reading to a sound level in three bands. Readings of 90 and above use
 * 20·log10(ad/90·1000), readings above 35 interpolate in a descending lookup table, and readings
 * of 35 or less return a random value.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

public class TSoundSensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TSoundSensorDataMaps(Context context, int id) {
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
        int adCode = adValues.get(0);
        double[] col40 = {115.0, 87.0, 50.0, 45.0, 39.0, 35.0};
        int[] col42 = {600, 550, 500, 470, 430, 400};

        if (adCode >= 90) {
            // Example: 90 gives 20·log10(1000) = 60.
            realValue = Math.log10(adCode * 1.0 / 90 * 1000) * 20;
        } else if (adCode > 35) {
            for (int i = 0, j = 1; j < col40.length; i++, j++) {

                // Integer division truncates the col42 terms by ten. The result is clamped to
                // 400..1200 and divided by 10, so this band yields 40..120. Example: 87 gives
                // 10·(60 − 5) = 550, then 55.
                if (adCode >= col40[j] && adCode <= col40[i]) {
                    realValue = 10 * ((col42[i] / 10) +
                            (adCode - col40[i]) / (col40[j] - col40[i]) *
                                    ((col42[j] - col42[i]) / 10));

                    if (realValue > 1200) {
                        realValue = 1200;
                    }
                    if (realValue < 400) {
                        realValue = 400;
                    }
                    realValue = realValue / 10;
                    break;
                } else if (j == col40.length - 1) {
                    realValue = 40;
                }
            }
        } else {
            Random ran = new Random();
            // nextInt(9) returns 0..8, so the value is an integer from 30 to 38.
            realValue = 30 + ran.nextInt(9);
        }

        return checkAndFormat(realValue,
                getDefaultSensorMaxValue(),
                getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }
}
