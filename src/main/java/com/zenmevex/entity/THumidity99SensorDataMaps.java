/*
 * Reads a two-value frame: index 0 divided by 100 gives humidity, and index 1 divided by 10 gives
 * temperature. Each is rounded with the configured format string.
 */
package com.zenmevex.entity;

import android.content.Context;

import com.zenmevex.util.NumberUtils;

import java.util.ArrayList;

public class THumidity99SensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public THumidity99SensorDataMaps(Context context, int id) {
        super(context, id);
    }

    public double getHumidityValue(ArrayList<Integer> adValues) {
        // Example: 4567 becomes 45.67 before formatting. No range limits are applied here.
        double realValue = (adValues.get(0) / 100.0);
        return Double.parseDouble(NumberUtils.formatValue(realValue, this.getDefaultSensorFormatStr()));
    }

    public double getTemperatureValue(ArrayList<Integer> adValues) {
        double realValue = (adValues.get(1) / 10.0);
        return Double.parseDouble(NumberUtils.formatValue(realValue, this.getDefaultSensorFormatStr()));
    }
}
