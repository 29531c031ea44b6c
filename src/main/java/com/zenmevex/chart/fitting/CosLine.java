/*
 * Fits a cosine curve by handing all the work to a sine fit of the same points. Curve values come
 * straight from that fit; only the reported k2 and the formula text differ.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class CosLine -- 余弦函数拟合
 */

public class CosLine {

    // k0*cos(k1*x+k2)+k3 is k0*sin(k1*x+k2+PI/2)+k3, so the sine fit serves with its phase moved
    private final SinLine sinLine;

    /**
     * The fit runs in the constructor, so cosYValue and returnCosParmaer can be called right after
     * creation.
     */
    public CosLine(ArrayList<XYValueInfo> pointList) {
        sinLine = new SinLine(pointList);
    }

    public double cosYValue(double x) {
        return sinLine.sinYValue(x);
    }

    public HashMap<String, String> returnCosParmaer() {
        HashMap<String, String> result = sinLine.returnSinParmaer();
        result.put("y", "y=k0*cos(k1*x+k2)+k3");
        // Example: a sine phase of 2.0 is shown as k2 = 2.0 - 1.5708 = 0.4292. Every other key
        // keeps the sine fit's value.
        result.put("k2", NumberUtils.formatValue(sinLine.phase - Math.PI / 2, "0.0000"));
        return result;
    }
}
