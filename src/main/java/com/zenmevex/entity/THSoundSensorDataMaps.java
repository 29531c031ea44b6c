/*
 * Adds no code, so high-speed sound data maps through TSoundSensorDataMaps unchanged.
 */
package com.zenmevex.entity;

import android.content.Context;

/**
 * 高速声音传感器: the same dB curve as TSoundSensorDataMaps.
 */
public class THSoundSensorDataMaps extends TSoundSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public THSoundSensorDataMaps(Context context, int id) {
        super(context, id);
    }
}
