/*
 * Fits a degree-1 polynomial through the inherited fitOrNaN and shows it as a straight line. Value
 * and map both come from the inherited polynomial methods, labelled with the line formula.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class StraightLine -- 直线拟合 y=k0*x+k1
 */

public class StraightLine extends PolynomialCurve {

    /**
     * The fit runs in the constructor, as a polynomial of degree 1.
     */
    public StraightLine(ArrayList<XYValueInfo> pointList) {
        fitOrNaN(pointList, 1);
    }

    public double straightYValue(double x) {
        return polynomialYValue(x);
    }

    public HashMap<String, String> returnLineCurveParmaer(ArrayList<Double> average) {
        return highestPowerFirstParmaer(average, "y=k0*x+k1");
    }
}
