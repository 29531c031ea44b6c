/*
 * Adds no code of its own, so the distance sensor maps and calibrates entirely through
 * TMotionSensorDataMaps.
 */
package com.zenmevex.entity;

import android.content.Context;

/**
 * 距离传感器 (echo): calibrated like the motion sensor (114 and 115 share one rule in
 * CalibrateActivity and DefineActivity), so it maps like TMotionSensorDataMaps.
 */
public class TDistanceSensorDataMaps extends TMotionSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public TDistanceSensorDataMaps(Context context, int id) {
        super(context, id);
    }
}
