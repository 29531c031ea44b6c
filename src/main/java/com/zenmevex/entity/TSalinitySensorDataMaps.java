/*
 * Reuses the inherited code-to-value table with every code scaled by tableK. setK derives tableK
 * from the high calibration point, and mapRealValue interpolates in the scaled table. setK should
 * run before mapRealValue so that the scale matches the current calibration.
 */
package com.zenmevex.entity;

import android.content.Context;

import com.zenmevex.device.protocol.CBSensorInfo;

import java.util.ArrayList;

/**
 * 盐度
 */
public class TSalinitySensorDataMaps extends TKSTemperatureSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public TSalinitySensorDataMaps(Context context, int id) {
        super(context, id);

    }

    /**
     * Starts at 1 and is truncated to three decimals after each setK.
     */
    private double tableK = 1;

    @Override
    public void setK(CBSensorInfo sensorInfo) {
        super.setK(sensorInfo);
        int size = adCodes.size();
        for (int i = 0; i < size - 1; i++) {
            // Finds the segment whose upper value reaches the high calibration value, and divides
            // the high AD by that segment's upper code. If no segment matches, the previous tableK
            // is kept.
            if (getDefaultSensorHighValue() > realValues.get(i) && getDefaultSensorHighValue() <= realValues.get(i + 1)) {
                if (adCodes.get(i + 1) != 0) {
                    tableK = getDefaultSensorHighAD() * 1.0 / adCodes.get(i + 1);
                }
                break;
            }
        }

        tableK = Math.floor(tableK * 1000) / 1000;
    }

    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        double realValue = 0.0;
        int adCode = adValues.get(0);
        int sizeOfArrayList = adCodes.size();
        // At or past either scaled end, the end value is multiplied by tableK. An empty table
        // makes get(0) throw.
        if (adCode <= tableK * adCodes.get(0)) {
            realValue = tableK * realValues.get(0);
        } else if (adCode >= tableK * adCodes.get(sizeOfArrayList - 1)) {
            realValue = tableK * realValues.get(sizeOfArrayList - 1);
        } else {
            int index = 0;
            double k = 0.0;
            // Readings at or below the low calibration AD return low value / multiple without
            // interpolation.
            if (adCode > getDefaultSensorLowAD()) {
                for (int i = 0; i < sizeOfArrayList - 1; i++) {
                    if (adCode >= tableK * adCodes.get(i) && adCode <= tableK * adCodes.get(i + 1)) {
                        index = i;
                        break;
                    }
                }
                if (adCodes.get(index).intValue() != adCodes.get(index + 1).intValue()) {
                    k = (realValues.get(index + 1) - realValues.get(index)) /
                            (tableK * adCodes.get(index + 1) - tableK * adCodes.get(index));

                    // Example: with tableK 2, codes 100 and 200, values 0 and 10, and a reading of
                    // 300, k = 10/200 = 0.05 and the result is 0.05·100 + 0 = 5.
                    realValue = k * (adCode - tableK * adCodes.get(index)) + realValues.get(index);
                } else {
                    realValue = tableK * realValues.get(index);
                }
            } else {
                realValue = getDefaultSensorLowValue() / getDefaultSensorMultiple();
            }
        }

        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(),
                getDefaultSensorDecimal());
    }
}
