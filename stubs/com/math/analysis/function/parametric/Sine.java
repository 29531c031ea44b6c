/*
 * Stand-in for the sine model of the math library that was built into the app and is served
 * nowhere: the parametric function p0·sin(p1·x + p2) + p3 and its gradient, for CurveFitter.
 */
package com.math.analysis.function.parametric;

import org.apache.commons.math3.analysis.ParametricUnivariateFunction;

public class Sine implements ParametricUnivariateFunction {

    @Override
    public double value(double x, double... p) {
        return p[0] * Math.sin(p[1] * x + p[2]) + p[3];
    }

    @Override
    public double[] gradient(double x, double... p) {
        double s = Math.sin(p[1] * x + p[2]);
        double c = Math.cos(p[1] * x + p[2]);
        return new double[]{s, p[0] * x * c, p[0] * c, 1};
    }
}
