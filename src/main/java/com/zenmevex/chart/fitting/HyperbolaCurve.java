/*
 * Fits y=k0*x+k1/x+k2 directly with Levenberg-Marquardt, using only points with x ≠ 0, where 1/x
 * exists. The constructor fits, hyperbolaYValue evaluates, and averageMethod returns the
 * coefficients with the residual error over the same filtered points. returnHyperbolaCurveParmaer
 * then formats that pair for display.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.CurveFitter;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class HyperbolaCurve -- 双曲线拟合 y=k0*x+k1/x+k2
 */

public class HyperbolaCurve {

    // y = p0*x + p1/x + p2
    private static final ParametricUnivariateFunction HYPERBOLA = new ParametricUnivariateFunction() {
        @Override
        public double value(double x, double... p) {
            return p[0] * x + p[1] / x + p[2];
        }

        @Override
        public double[] gradient(double x, double... p) {
            // The partials do not depend on p, because the model is linear in all three
            // parameters.
            return new double[]{x, 1 / x, 1};
        }
    };

    /**
     * NaN until the constructor's fit succeeds; NaN then flows through hyperbolaYValue and
     * averageMethod.
     */
    double[] parameters = new double[]{Double.NaN, Double.NaN, Double.NaN};

    /**
     * The fit runs in the constructor and leaves out the points at x = 0; a fit that fails gives
     * NaN values.
     */
    public HyperbolaCurve(ArrayList<XYValueInfo> pointList) {
        CurveFitter<ParametricUnivariateFunction> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo data : pointList) {
            // The comparison is exact, so a tiny nonzero x is kept and gives a very large 1/x.
            if (data.getxValue() != 0) {
                fitter.addObservedPoint(data.getxValue(), data.getyValue());
            }
        }
        try {
            // Every fit starts from 1, 1, 1 with the fitter's default evaluation limit, with no
            // scan for a better start.
            parameters = fitter.fit(HYPERBOLA, new double[]{1.0, 1.0, 1.0});
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * At x = 0 the k1/x term is infinite, or NaN when k1 is 0.
     */
    public double hyperbolaYValue(double x) {
        return HYPERBOLA.value(x, parameters);
    }

    /**
     * 系数及拟合残差的均方误差(MSE)和其平方根(RMSE), 不计x = 0的点
     * @return [[k0, k1, k2], [MSE, RMSE]]
     */
    public ArrayList<ArrayList<Double>> averageMethod(ArrayList<XYValueInfo> points) {
        double result = 0;
        int count = 0;
        for (XYValueInfo data : points) {
            if (data.getxValue() != 0) {
                double residual = data.getyValue() - hyperbolaYValue(data.getxValue());
                result += residual * residual;
                count++;
            }
        }
        // result is a double, so when no point has x ≠ 0 this gives NaN instead of throwing.
        double averageS = result / count;
        ArrayList<Double> coefficients = new ArrayList<>();
        // Copied in the order p0, p1, p2, which are k0, k1, k2 of the formula with no conversion.
        for (double parameter : parameters) {
            coefficients.add(parameter);
        }
        ArrayList<Double> average = new ArrayList<>();
        average.add(averageS);
        average.add(Math.sqrt(averageS));
        ArrayList<ArrayList<Double>> res = new ArrayList<>();
        res.add(coefficients);
        res.add(average);
        return res;
    }

    public HashMap<String, String> returnHyperbolaCurveParmaer(ArrayList<ArrayList<Double>> average) {
        return TransformedLine.parmaer("y=k0*x+k1/x+k2", average.get(0), average.get(1));
    }
}
