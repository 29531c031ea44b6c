/*
 * Works like TDirectOutputValueDataMap, except that the code is read as signed 16-bit first, so
 * the offset, multiple and range check all apply to the signed value.
 */
package com.zenmevex.entity;

import android.content.Context;

import java.util.ArrayList;

/**
 * 直接输出、AD值可能为负数(补码)的传感器
 */
public class TDirectOutputValueComplementDataMap extends TDirectOutputValueDataMap {

    private static final long serialVersionUID = 1L;

    public TDirectOutputValueComplementDataMap(Context context, int id) {
        super(context, id);
    }

    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        int adCode = adValues.get(0);
        // 16-bit two's complement: 65535 becomes -1.
        if (adCode >= 32768) {
            adCode = -(65536 - adCode);
        }
        // Example: 32768 maps to -32768, the lowest signed code.
        return directValue(adCode);
    }
}
