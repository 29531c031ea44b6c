package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;
import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.CurveFitter;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class StraightLine -- 直线拟合 y=k0*x+k1
 */

public class StraightLine {

    //多项式系数, 由低到高: k1, k0
    private double[] coefficients = new double[]{Double.NaN, Double.NaN};

    /**
     * The fit runs in the constructor, as a polynomial of degree 1; a fit that fails (too few
     * points) gives NaN values.
     */
    public StraightLine(ArrayList<XYValueInfo> pointList) {
        CurveFitter<PolynomialFunction.Parametric> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo item : pointList) {
            fitter.addObservedPoint(item.getxValue(), item.getyValue());
        }
        try {
            coefficients = fitter.fit(new PolynomialFunction.Parametric(), new double[]{1.0, 1.0});
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public double straightYValue(double x) {
        return new PolynomialFunction.Parametric().value(x, coefficients);
    }

    /**
     * 拟合残差的均方误差(MSE)及其平方根(RMSE)
     * @return [MSE, RMSE]
     */
    public ArrayList<Double> averageMethod(ArrayList<XYValueInfo> points) {
        double result = 0;
        for (XYValueInfo item : points) {
            double residual = item.getyValue() - straightYValue(item.getxValue());
            result += residual * residual;
        }
        double averageS = result / points.size();
        ArrayList<Double> average = new ArrayList<>();
        average.add(averageS);
        average.add(Math.sqrt(averageS));
        return average;
    }

    public HashMap<String, String> returnLineCurveParmaer(ArrayList<Double> average) {
        HashMap<String, String> map = new HashMap<>();
        map.put("y", "y=k0*x+k1");
        // k0 is the highest power
        for (int i = 0; i < coefficients.length; i++) {
            map.put("k" + i, NumberUtils.formatValue(coefficients[coefficients.length - 1 - i], "0.0000"));
        }
        map.put("averageS", NumberUtils.formatValue(average.get(0), "0.0000"));
        map.put("averageR", NumberUtils.formatValue(average.get(1), "0.0000"));
        return map;
    }
}
