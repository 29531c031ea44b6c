/*
 * Adds nothing to TNormalSensorDataMaps; it is a separate type that only passes the context and id
 * to its parent.
 */
package com.zenmevex.entity;

import android.content.Context;

/**
 * 酒精传感器: linear, (k(X-offset)+b)/muti as TNormalSensorDataMaps.
 */
public class TAlcoholSensorDataMaps extends TNormalSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public TAlcoholSensorDataMaps(Context context, int id) {
        super(context, id);
    }
}
