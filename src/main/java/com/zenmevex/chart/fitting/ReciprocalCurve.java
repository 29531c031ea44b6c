package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;
import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.CurveFitter;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class ReciprocalCurve -- 反比例函数拟合 y=k0/x+k1
 */

public class ReciprocalCurve {

    // y = p0/x + p1
    private static final ParametricUnivariateFunction RECIPROCAL = new ParametricUnivariateFunction() {
        @Override
        public double value(double x, double... p) {
            return p[0] / x + p[1];
        }

        @Override
        public double[] gradient(double x, double... p) {
            return new double[]{1 / x, 1};
        }
    };

    double[] parameters = new double[]{Double.NaN, Double.NaN};

    /**
     * The fit runs in the constructor and leaves out the points at x = 0; a fit that fails gives
     * NaN values.
     */
    public ReciprocalCurve(ArrayList<XYValueInfo> pointList) {
        CurveFitter<ParametricUnivariateFunction> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo data : pointList) {
            if (data.getxValue() != 0) {
                fitter.addObservedPoint(data.getxValue(), data.getyValue());
            }
        }
        try {
            parameters = fitter.fit(RECIPROCAL, new double[]{1.0, 1.0});
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public double reciprocalYValue(double x) {
        return RECIPROCAL.value(x, parameters);
    }

    /**
     * 拟合残差的均方误差(MSE)及其平方根(RMSE), 不计x = 0的点
     * @return [MSE, RMSE]
     */
    public ArrayList<Double> averageMethod(ArrayList<XYValueInfo> points) {
        double result = 0;
        int count = 0;
        for (XYValueInfo data : points) {
            if (data.getxValue() != 0) {
                double residual = data.getyValue() - reciprocalYValue(data.getxValue());
                result += residual * residual;
                count++;
            }
        }
        double averageS = result / count;
        ArrayList<Double> average = new ArrayList<>();
        average.add(averageS);
        average.add(Math.sqrt(averageS));
        return average;
    }

    public HashMap<String, String> returnReciprocalCurveParmaer(ArrayList<Double> average) {
        HashMap<String, String> map = new HashMap<>();
        map.put("y", "y=k0/x+k1");
        map.put("k0", NumberUtils.formatValue(parameters[0], "0.0000"));
        map.put("k1", NumberUtils.formatValue(parameters[1], "0.0000"));
        map.put("averageS", NumberUtils.formatValue(average.get(0), "0.0000"));
        map.put("averageR", NumberUtils.formatValue(average.get(1), "0.0000"));
        return map;
    }
}
