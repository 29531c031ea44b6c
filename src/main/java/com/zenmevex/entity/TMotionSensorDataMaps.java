/*
 * Maps one AD reading linearly at 331/20000 per code minus offset/multiple, and converts a value
 * back by adding the offset.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

public class TMotionSensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TMotionSensorDataMaps(Context context, int id) {
        super(context, id);
    }

    /*
     * sensor data convert to real data
     * @param adValues
     * @return
     *
     * @see com.zenmevex.entity.TBaseSensorMap#mapRealValue(java.util.ArrayList)
     */
    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        double multiple = 0.0;
        // A zero multiple leaves the subtracted term at 0 instead of dividing. Example: a reading
        // of 20000 with no offset gives 331.
        if (getDefaultSensorMultiple() != 0) {
            multiple = (getDefaultSensorOffSet() / getDefaultSensorMultiple()) * 1.0;
        }
        double realValue = (adValues.get(0) * 331.0 / 20000.0 - multiple);
        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    @Override
    public int realValueToAD(double realValue) {
        // Adds the offset and rounds to the nearest int.
        int ADValue = (int) Math.round(realValue + getDefaultSensorOffSet());
        return ADValue;
    }

}
