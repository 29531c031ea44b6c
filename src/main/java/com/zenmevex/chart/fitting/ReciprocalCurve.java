/*
 * Gives TransformedLine 1/x and x ≠ 0, which makes y=k0/x+k1 a straight-line fit in 1/x. The base
 * class does the fitting, the error and the map.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class ReciprocalCurve -- 反比例函数拟合 y=k0/x+k1
 */

public class ReciprocalCurve extends TransformedLine {

    /**
     * The fit runs in the constructor and leaves out the points at x = 0.
     */
    public ReciprocalCurve(ArrayList<XYValueInfo> pointList) {
        fit(pointList);
    }

    @Override
    double transform(double x) {
        return 1 / x;
    }

    @Override
    boolean inDomain(double x) {
        return x != 0;
    }

    public double reciprocalYValue(double x) {
        // At x = 0 this gives ±Infinity, or NaN when k0 is 0.
        return value(x, parameters);
    }

    public HashMap<String, String> returnReciprocalCurveParmaer(ArrayList<Double> average) {
        return parmaer(average, "y=k0/x+k1");
    }
}
