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
 * class Logarithmic -- 对数函数拟合 y=k0*ln(x)+k1
 */

public class Logarithmic {

    // y = p0*ln(x) + p1
    private static final ParametricUnivariateFunction LOGARITHM = new ParametricUnivariateFunction() {
        @Override
        public double value(double x, double... p) {
            return p[0] * Math.log(x) + p[1];
        }

        @Override
        public double[] gradient(double x, double... p) {
            return new double[]{Math.log(x), 1};
        }
    };

    double[] parameters = new double[]{Double.NaN, Double.NaN};

    /**
     * The fit runs in the constructor and uses only the points with x > 0, where ln x exists; a
     * fit that fails gives NaN values.
     */
    public Logarithmic(ArrayList<XYValueInfo> pointList) {
        CurveFitter<ParametricUnivariateFunction> fitter = new CurveFitter<>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo data : pointList) {
            if (data.getxValue() > 0) {
                fitter.addObservedPoint(data.getxValue(), data.getyValue());
            }
        }
        try {
            parameters = fitter.fit(LOGARITHM, new double[]{1.0, 1.0});
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * NaN for x < 0 and -Infinity for x = 0.
     */
    public double logarithmicYValue(double x) {
        return LOGARITHM.value(x, parameters);
    }

    /**
     * 拟合残差的均方误差(MSE)及其平方根(RMSE), 只计x > 0的点
     * @return [MSE, RMSE]
     */
    public ArrayList<Double> averageMethod(ArrayList<XYValueInfo> points) {
        double result = 0;
        int count = 0;
        for (XYValueInfo data : points) {
            if (data.getxValue() > 0) {
                double residual = data.getyValue() - logarithmicYValue(data.getxValue());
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

    public HashMap<String, String> returnLogarithmicCurveParmaer(ArrayList<Double> average) {
        HashMap<String, String> map = new HashMap<>();
        map.put("y", "y=k0*ln(x)+k1");
        map.put("k0", NumberUtils.formatValue(parameters[0], "0.0000"));
        map.put("k1", NumberUtils.formatValue(parameters[1], "0.0000"));
        map.put("averageS", NumberUtils.formatValue(average.get(0), "0.0000"));
        map.put("averageR", NumberUtils.formatValue(average.get(1), "0.0000"));
        return map;
    }
}
