/*
 * Gives TransformedLine ln as the transform and x > 0 as the domain; the base class does the
 * fitting, the error and the display map.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class Logarithmic -- 对数函数拟合 y=k0*ln(x)+k1
 */

public class Logarithmic extends TransformedLine {

    /**
     * The fit runs in the constructor and uses only the points with x > 0, where ln x exists.
     */
    public Logarithmic(ArrayList<XYValueInfo> pointList) {
        fit(pointList);
    }

    @Override
    double transform(double x) {
        // Used both when fitting and when evaluating, so the model is linear in ln x.
        return Math.log(x);
    }

    @Override
    boolean inDomain(double x) {
        return x > 0;
    }

    /**
     * NaN for x < 0 and -Infinity for x = 0.
     */
    public double logarithmicYValue(double x) {
        return value(x, parameters);
    }

    /**
     * Expects the [MSE, RMSE] list from averageMethod, which uses only points with x > 0.
     */
    public HashMap<String, String> returnLogarithmicCurveParmaer(ArrayList<Double> average) {
        return parmaer(average, "y=k0*ln(x)+k1");
    }
}
