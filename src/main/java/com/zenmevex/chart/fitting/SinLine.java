/*
 * Fits y=k0*sin(k1*x+k2)+k3 to XY points once, in the constructor. It stores the four fitted
 * values both as named fields and as the array that sinYValue passes to Sine. returnSinParmaer
 * formats the named fields, so both paths report the same fit, or NaN after a failure.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;
import com.math.analysis.function.parametric.Sine;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.CurveFitter;
import org.apache.commons.math3.fitting.HarmonicCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class SinLine -- 正弦函数拟合
 */

public class SinLine {

    double amplitude = 0.0;
    double angularFrequency = 0.0;
    double phase = 0.0;
    double verticalOffset = 0.0;
    double[] sinParameters;

    public SinLine(ArrayList<XYValueInfo> pointList) {
        CurveFitter<Sine> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo data : pointList) {
            fitter.addObservedPoint(data.getxValue(), data.getyValue());
        }
        // Result order is amplitude, angular frequency, phase, offset, the k0 to k3 of
        // y=k0*sin(k1*x+k2)+k3. The start comes from the harmonic guess a*cos(w*x+p) on y minus
        // its mean, that is phase p+PI/2 and offset the mean; a fit that fails gives NaN values.
        double[] parameters = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        try {
            // Each y is divided by the count before summing. An empty list leaves the mean at 0,
            // and the guesser below then throws for too few points, which the catch turns into NaN
            // values.
            double mean = 0;
            for (XYValueInfo data : pointList) {
                mean += data.getyValue() / pointList.size();
            }
            ArrayList<WeightedObservedPoint> centred = new ArrayList<>();
            for (XYValueInfo data : pointList) {
                centred.add(new WeightedObservedPoint(1.0, data.getxValue(), data.getyValue() - mean));
            }
            double[] guess = new HarmonicCurveFitter.ParameterGuesser(centred).guess();
            // The 1000 caps the number of function evaluations; running past it throws an
            // exception that is caught below.
            parameters = fitter.fit(1000, new Sine(), new double[]{guess[0], guess[1], guess[2] + Math.PI / 2, mean});
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
        amplitude = parameters[0];
        angularFrequency = parameters[1];
        phase = parameters[2];
        verticalOffset = parameters[3];
        // The array is kept as is, so sinYValue evaluates with exactly these four values.
        sinParameters = parameters;
    }

    public double sinYValue(double x) {
        Sine sine = new Sine();
        // Reads the array set in the constructor; after a failed fit its parameters are all NaN.
        return sine.value(x, sinParameters);
    }

    public HashMap<String, String> returnSinParmaer() {
        HashMap<String, String> result = new HashMap<>();
        result.put("y", "y=k0*sin(k1*x+k2)+k3");
        // Each value is rounded to four decimals for the map.
        result.put("k0", NumberUtils.formatValue(amplitude, "0.0000"));
        result.put("k1", NumberUtils.formatValue(angularFrequency, "0.0000"));
        result.put("k2", NumberUtils.formatValue(phase, "0.0000"));
        result.put("k3", NumberUtils.formatValue(verticalOffset, "0.0000"));
        return result;
    }
}
