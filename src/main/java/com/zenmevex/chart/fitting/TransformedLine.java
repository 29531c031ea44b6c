/*
 * The subclass supplies transform and inDomain, and the class then serves as its own model for
 * commons-math's CurveFitter. fit filters points by inDomain and stores the parameters, value
 * gives k0*f(x)+k1, and averageMethod scores the fit on the same filtered points. The static
 * parmaer builds the display map, which ExponentLine and HyperbolaCurve use too.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;
import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.CurveFitter;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * y=k0*f(x)+k1 fitted on the points where f(x) exists: the base of Logarithmic and ReciprocalCurve.
 */
abstract class TransformedLine implements ParametricUnivariateFunction {

    /**
     * Index 0 is k0, the factor on f(x), and index 1 is k1; both are NaN until fit succeeds.
     */
    double[] parameters = new double[]{Double.NaN, Double.NaN};

    abstract double transform(double x);

    abstract boolean inDomain(double x);

    @Override
    public double value(double x, double... p) {
        return p[0] * transform(x) + p[1];
    }

    @Override
    public double[] gradient(double x, double... p) {
        // Partials with respect to k0 and k1; they do not depend on p, because the model is linear
        // in both.
        return new double[]{transform(x), 1};
    }

    /**
     * A fit that fails gives NaN values.
     */
    void fit(ArrayList<XYValueInfo> pointList) {
        CurveFitter<ParametricUnivariateFunction> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo data : pointList) {
            // Points outside the domain would give infinite or NaN residuals, so they are left out
            // here and in averageMethod alike.
            if (inDomain(data.getxValue())) {
                fitter.addObservedPoint(data.getxValue(), data.getyValue());
            }
        }
        try {
            // The fitter calls this object's value and gradient, and those call the subclass
            // transform. The fit starts from k0 = 1, k1 = 1.
            parameters = fitter.fit(this, new double[]{1.0, 1.0});
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拟合残差的均方误差(MSE)及其平方根(RMSE), 只计f(x)存在的点
     * @return [MSE, RMSE]
     */
    public ArrayList<Double> averageMethod(ArrayList<XYValueInfo> points) {
        double result = 0;
        int count = 0;
        for (XYValueInfo data : points) {
            if (inDomain(data.getxValue())) {
                double residual = data.getyValue() - value(data.getxValue(), parameters);
                result += residual * residual;
                count++;
            }
        }
        // With no point in the domain, 0.0/0 makes both entries NaN.
        double averageS = result / count;
        ArrayList<Double> average = new ArrayList<>();
        average.add(averageS);
        average.add(Math.sqrt(averageS));
        return average;
    }

    HashMap<String, String> parmaer(ArrayList<Double> average, String formula) {
        // Only two coefficients, so the map gets the keys k0 and k1.
        return parmaer(formula, Arrays.asList(parameters[0], parameters[1]), average);
    }

    /**
     * The map a fit shows: its formula, k0, k1, ... and the [MSE, RMSE] of averageMethod as averageS
     * and averageR, four decimals each.
     */
    static HashMap<String, String> parmaer(String formula, List<Double> k, List<Double> average) {
        HashMap<String, String> map = new HashMap<>();
        map.put("y", formula);
        for (int i = 0; i < k.size(); i++) {
            // Keys follow list order, so k.get(0) becomes k0 and callers must pass coefficients in
            // the formula's order. average needs at least two entries.
            map.put("k" + i, NumberUtils.formatValue(k.get(i), "0.0000"));
        }
        map.put("averageS", NumberUtils.formatValue(average.get(0), "0.0000"));
        map.put("averageR", NumberUtils.formatValue(average.get(1), "0.0000"));
        return map;
    }
}
