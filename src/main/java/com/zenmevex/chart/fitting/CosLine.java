package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;
import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.CurveFitter;
import org.apache.commons.math3.fitting.HarmonicCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class CosLine -- 余弦函数拟合
 */

public class CosLine {

    // y = p0*cos(p1*x+p2) + p3
    private static final ParametricUnivariateFunction COSINE = new ParametricUnivariateFunction() {
        @Override
        public double value(double x, double... p) {
            return p[0] * Math.cos(p[1] * x + p[2]) + p[3];
        }

        @Override
        public double[] gradient(double x, double... p) {
            double s = Math.sin(p[1] * x + p[2]);
            double c = Math.cos(p[1] * x + p[2]);
            return new double[]{c, -p[0] * x * s, -p[0] * s, 1};
        }
    };

    double amplitude = 0.0;
    double angularFrequency = 0.0;
    double phase = 0.0;
    double verticalOffset = 0.0;
    double[] cosParameters;

    /**
     * The fit runs in the constructor, so cosYValue and returnCosParmaer can be called right after
     * creation.
     */
    public CosLine(ArrayList<XYValueInfo> pointList) {
        CurveFitter<ParametricUnivariateFunction> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo data : pointList) {
            fitter.addObservedPoint(data.getxValue(), data.getyValue());
        }
        // Result order is amplitude, angular frequency, phase, offset, the k0 to k3 of
        // y=k0*cos(k1*x+k2)+k3. The start comes from the harmonic guess a*cos(w*x+p) on y minus
        // its mean, with the mean as offset; a fit that fails gives NaN values.
        double[] parameters = new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        try {
            double mean = 0;
            for (XYValueInfo data : pointList) {
                mean += data.getyValue() / pointList.size();
            }
            ArrayList<WeightedObservedPoint> centred = new ArrayList<>();
            for (XYValueInfo data : pointList) {
                centred.add(new WeightedObservedPoint(1.0, data.getxValue(), data.getyValue() - mean));
            }
            double[] guess = new HarmonicCurveFitter.ParameterGuesser(centred).guess();
            parameters = fitter.fit(1000, COSINE, new double[]{guess[0], guess[1], guess[2], mean});
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
        amplitude = parameters[0];
        angularFrequency = parameters[1];
        phase = parameters[2];
        verticalOffset = parameters[3];
        cosParameters = parameters;
    }

    public double cosYValue(double x) {
        return COSINE.value(x, cosParameters);
    }

    public HashMap<String, String> returnCosParmaer() {
        HashMap<String, String> result = new HashMap<>();
        result.put("y", "y=k0*cos(k1*x+k2)+k3");
        result.put("k0", NumberUtils.formatValue(amplitude, "0.0000"));
        result.put("k1", NumberUtils.formatValue(angularFrequency, "0.0000"));
        result.put("k2", NumberUtils.formatValue(phase, "0.0000"));
        result.put("k3", NumberUtils.formatValue(verticalOffset, "0.0000"));
        return result;
    }
}
