/*
 * Adds no code to TNormalSensorDataMaps, so the CO2 sensor maps through the inherited linear
 * formula unchanged.
 */
package com.zenmevex.entity;

import android.content.Context;

/**
 * 二氧化碳传感器: linear, (k(X-offset)+b)/muti as TNormalSensorDataMaps.
 */
public class TCO2SensorDataMaps extends TNormalSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public TCO2SensorDataMaps(Context context, int id) {
        super(context, id);
    }
}
