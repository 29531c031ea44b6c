/*
 * Fits y=k0*e^(k1*x)+k2 in two stages. A grid search over the rate, with a closed-form solve for
 * the other two parameters at each step, gives a start, and Levenberg-Marquardt refines it. All of
 * the work runs on u = x - xOrigin, and exponentYValue and averageMethod shift back, with
 * averageMethod also turning k0 into the plain-x form. Pass the result of averageMethod to
 * returnexponentCurveParmaer.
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
 * class ExponentLine -- 指数函数拟合 y=k0*e^(k1*x)+k2
 */

public class ExponentLine {

    // y = p0*e^(p1*u) + p2, u = x - the smallest x, so that e^(p1*u) stays in range
    private static final ParametricUnivariateFunction EXPONENT = new ParametricUnivariateFunction() {
        @Override
        public double value(double u, double... p) {
            return p[0] * Math.exp(p[1] * u) + p[2];
        }

        @Override
        public double[] gradient(double u, double... p) {
            // Computed once because two partials use it: e^(p1*u) for p0 and p0*u*e^(p1*u) for p1.
            // The partial for p2 is 1.
            double e = Math.exp(p[1] * u);
            return new double[]{e, p[0] * u * e, 1};
        }
    };

    /**
     * The fit and exponentYValue must subtract the same value, so it is stored with the
     * parameters.
     */
    private double xOrigin = 0;
    // parameters for u = x - xOrigin
    double[] parameters = new double[]{Double.NaN, Double.NaN, Double.NaN};

    /**
     * The fit runs in the constructor. The start is the best of a scan of k1 over ±10 per x range
     * with k0 and k2 solved by least squares for each; Levenberg-Marquardt then refines it. A fit
     * that fails keeps the start, NaN values when there is none.
     */
    public ExponentLine(ArrayList<XYValueInfo> pointList) {
        double xMax = -Double.MAX_VALUE;
        // Starts at the largest double so that the first point sets it; xMax starts at the other
        // extreme for the same reason.
        xOrigin = Double.MAX_VALUE;
        for (XYValueInfo data : pointList) {
            xOrigin = Math.min(xOrigin, data.getxValue());
            xMax = Math.max(xMax, data.getxValue());
        }
        double bestError = Double.MAX_VALUE;
        for (int s = -100; s <= 100; s++) {
            // The rate is s/10 divided by the x span, so the exponent at the largest x runs from
            // -10 to +10 in steps of 0.1. Example: a span of 5 and s = 20 give rate 0.4, and
            // e^(0.4*5) = e^2 at the far end.
            double rate = s / 10.0 / (xMax - xOrigin);
            // least squares of y = a*g + c with g = e^(rate*u)
            double sg = 0, sgg = 0, sy = 0, sgy = 0;
            int n = pointList.size();
            for (XYValueInfo data : pointList) {
                double g = Math.exp(rate * (data.getxValue() - xOrigin));
                sg += g;
                sgg += g * g;
                sy += data.getyValue();
                sgy += g * data.getyValue();
            }
            double det = n * sgg - sg * sg;
            // With s = 0 every g is 1, so g is constant and the system is singular. A det that is
            // not clearly positive relative to n*sgg also marks g as almost constant, and so does
            // a NaN det, because it fails the > test. Either way the rate is skipped.
            if (s == 0 || !(Math.abs(det) > 1e-12 * n * sgg)) {
                continue;
            }
            // The normal equations of y = a*g + c are solved by Cramer's rule: a is the slope of y
            // against g, and c comes from the means.
            double a = (n * sgy - sg * sy) / det;
            double c = (sy - a * sg) / n;
            double error = 0;
            for (XYValueInfo data : pointList) {
                double residual = data.getyValue() - EXPONENT.value(data.getxValue() - xOrigin, a, rate, c);
                error += residual * residual;
            }
            // Strict less-than keeps the first of equal errors, which is the most negative rate,
            // because s rises from -100.
            if (error < bestError) {
                bestError = error;
                parameters = new double[]{a, rate, c};
            }
        }
        CurveFitter<ParametricUnivariateFunction> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo data : pointList) {
            fitter.addObservedPoint(data.getxValue() - xOrigin, data.getyValue());
        }
        try {
            // 1000 caps the number of model evaluations the fitter may use, starting from the
            // grid's best parameters.
            parameters = fitter.fit(1000, EXPONENT, parameters);
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public double exponentYValue(double x) {
        // Measures x from the same smallest fitted x as the fit did.
        return EXPONENT.value(x - xOrigin, parameters);
    }

    /**
     * 系数及拟合残差的均方误差(MSE)和其平方根(RMSE)
     * @return [[k0, k1, k2], [MSE, RMSE]]
     */
    public ArrayList<ArrayList<Double>> averageMethod(ArrayList<XYValueInfo> points) {
        double result = 0;
        for (XYValueInfo data : points) {
            double residual = data.getyValue() - exponentYValue(data.getxValue());
            result += residual * residual;
        }
        // The mean over all points, so an empty list gives 0/0 = NaN.
        double averageS = result / points.size();
        // k1 and k2 carry over unchanged; only k0 absorbs the shift. Example: k0 = 2, k1 = 0.5 and
        // xOrigin = 4 give 2*e^-2 ≈ 0.2707.
        ArrayList<Double> coefficients = new ArrayList<>();
        // k0*e^(k1*(x-xOrigin)) = (k0*e^(-k1*xOrigin))*e^(k1*x)
        coefficients.add(parameters[0] * Math.exp(-parameters[1] * xOrigin));
        coefficients.add(parameters[1]);
        coefficients.add(parameters[2]);
        ArrayList<Double> average = new ArrayList<>();
        average.add(averageS);
        average.add(Math.sqrt(averageS));
        ArrayList<ArrayList<Double>> res = new ArrayList<>();
        res.add(coefficients);
        res.add(average);
        return res;
    }

    public HashMap<String, String> returnexponentCurveParmaer(ArrayList<ArrayList<Double>> average) {
        // Expects the result of averageMethod: index 0 the k list, index 1 the pair [MSE, RMSE].
        return TransformedLine.parmaer("y=k0*e^(k1*x)+k2", average.get(0), average.get(1));
    }
}
