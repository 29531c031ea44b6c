/*
 * Maps one AD reading with the linear formula (K·(ad − offset) + low) / multiple, and converts a
 * value back by solving the K and low part.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

public class TNormalSensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 4672348260840312521L;

    public TNormalSensorDataMaps(Context context, int id) {
        super(context, id);
    }

    /*
     * 传感器通道处理
     * (k(X-offset)+b)/muti
     * muti表示倍率
     * @see com.zenmevex.entity.TBaseSensorMap#mapRealValue(java.util.ArrayList)
     */
    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {

        double realValue = 0.0;
        int adCode = adValues.get(0);
        // For ids that need it, codes from 32768 up are read as 16-bit two's complement: 65535
        // becomes -1 and 32768 becomes -32768.
        if (UConst.isNeedNumericConversion(id) && adCode >= 32768) {
            int tempStr = adCode;
            adCode = -(65536 - tempStr);
        }

        realValue = (getDefaultSensorK() * (adCode - getDefaultSensorOffSet())
                + getDefaultSensorLowValue()) * 1.0 / getDefaultSensorMultiple();

        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    @Override
    public int realValueToAD(double realValue) {
        int ADValue = 2048;
        if (getDefaultSensorK() != 0) {
        	// A K of 0 yields 2048. Offset and multiple are not used in this direction.
        	ADValue = (int)Math.round((realValue - getDefaultSensorLowValue()) / getDefaultSensorK());
        }
        return ADValue;
    }
}
