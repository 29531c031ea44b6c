/*
 * Adds no code, so high-speed respiration data maps and inverts through TRespirationSensorDataMaps
 * unchanged.
 */
package com.zenmevex.entity;

import android.content.Context;

/**
 * 高速呼吸: the same flow formula as TRespirationSensorDataMaps.
 */
public class THRespirationSensorDataMaps extends TRespirationSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public THRespirationSensorDataMaps(Context context, int id) {
        super(context, id);
    }
}
