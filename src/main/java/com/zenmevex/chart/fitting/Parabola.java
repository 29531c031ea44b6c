/*
 * Fits a degree-2 polynomial through the inherited fitOrNaN and shows it as a parabola. The value
 * and the parameter map both come from the inherited polynomial methods, labelled with the
 * parabola formula.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class Parabola -- 抛物线拟合 y=k0*x^2+k1*x+k2
 */

public class Parabola extends PolynomialCurve {

    /**
     * The fit runs in the constructor, as a polynomial of degree 2.
     */
    public Parabola(ArrayList<XYValueInfo> pointList) {
        fitOrNaN(pointList, 2);
    }

    public double parabolaYValue(double x) {
        return polynomialYValue(x);
    }

    public HashMap<String, String> returnParabolaCurveParmaer(ArrayList<Double> average) {
        return highestPowerFirstParmaer(average, "y=k0*x^2+k1*x+k2");
    }
}
