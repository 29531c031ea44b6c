/*
 * Turns the raw 16-bit code into a signed one, then hands it to the inherited linear mapping.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

/**
 * 电导: linear as TNormalSensorDataMaps, on an AD code that may be negative
 * (UConst.isADHaveNegativeSensor).
 */
public class TDipSensorDataMaps extends TNormalSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public TDipSensorDataMaps(Context context, int id) {
        super(context, id);
    }

    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        int adCode = adValues.get(0);
        // 16-bit two's complement: 65535 becomes -1.
        if (adCode >= 32768) {
            // Example: 65000 becomes -536, while codes up to 32767 are kept as they are.
            adCode = -(65536 - adCode);
        }
        // The copy leaves the caller's list unchanged, and any further entries pass through
        // untouched.
        ArrayList<Integer> converted = new ArrayList<Integer>(adValues);
        converted.set(0, adCode);
        return super.mapRealValue(converted);
    }
}
