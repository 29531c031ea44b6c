/*
 * Fits polynomials to XY points by least squares, using commons-math's CurveFitter with a
 * Levenberg–Marquardt optimizer, and keeps the coefficients (lowest power first) in one shared
 * field. The fit methods must run before polynomialYValue, averageMethod or the map builders,
 * because those read that field. fitOrNaN fills the field with NaN first, so a failed fit still
 * leaves an array of the right length. averageMethod turns the fitted curve into [MSE, RMSE],
 * which the map builders then format together with the coefficients.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;
import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.CurveFitter;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * class PolynomialCurve -- 多项式光滑拟合计算
 */

public class PolynomialCurve {

    //多项式系数
    private double[] coefficients = null;

    /**
     * 最小二乘法多项式拟合
     * @param pointList 数据点集合
     * @param degree 多项式阶数
     * @return 拟合后的多项式系数, 若k0,k1,k2,由低到高
     */
    public double[] PolynomialCurveFitting(ArrayList<XYValueInfo> pointList, int degree) {
        CurveFitter fitter = new CurveFitter<PolynomialFunction.Parametric>(new LevenbergMarquardtOptimizer());
        for (XYValueInfo item : pointList) {
            fitter.addObservedPoint(item.getxValue(), item.getyValue());
        }
        // The guess length sets the polynomial degree: degree 2 gives three coefficients, for
        // k0+k1*x+k2*x^2.
        int coefficientsCount = degree + 1;
        double guess[] = new double[coefficientsCount];
        for (int i = 0; i < guess.length; i++) {
            //初始猜测值均取1.0
            guess[i] = 1.0;
        }
        // Overwrites the shared field only when fit returns; if it throws, the field keeps its
        // previous contents.
        coefficients = fitter.fit(new PolynomialFunction.Parametric(), guess);
        return coefficients;
    }

    /**
     * For the fixed-degree fits (StraightLine, Parabola): a fit that fails (too few points) leaves
     * NaN coefficients instead of throwing.
     */
    protected void fitOrNaN(ArrayList<XYValueInfo> pointList, int degree) {
        coefficients = new double[degree + 1];
        Arrays.fill(coefficients, Double.NaN);
        try {
            // On failure the NaN array filled above stays in place, since the assignment inside
            // the fit never runs; exceptions of other types still propagate.
            PolynomialCurveFitting(pointList, degree);
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The map of the fixed-degree fits, whose k0 is the coefficient of the highest power.
     */
    protected HashMap<String, String> highestPowerFirstParmaer(ArrayList<Double> average, String formula) {
        ArrayList<Double> k = new ArrayList<>();
        // Reverses the low-to-high order: the coefficients [c, b, a] of a parabola become k = [a,
        // b, c].
        for (int i = coefficients.length - 1; i >= 0; i--) {
            k.add(coefficients[i]);
        }
        return TransformedLine.parmaer(formula, k, average);
    }

    /**
     * 根据X的值拟合Y的值
     * @param x x值
     * @return 拟合之后的y值
     */
    public double polynomialYValue(double x) {
        PolynomialFunction.Parametric polynomial = new PolynomialFunction.Parametric();
        // Evaluates k0+k1*x+...; coefficients [1, 2, 3] at x=2 give 1+4+12=17. Needs a prior fit,
        // as the field starts null.
        return polynomial.value(x, coefficients);
    }

    /**
     * 求数组的均值
     * @param values double类型数组
     * @return 均值
     */
    public static double average(double[] values) {
        double result = 0;
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                result += values[i];
            }
            // A null array returns 0, while an empty one divides 0 by 0 and returns NaN.
            result /= values.length;
        }
        return result;
    }

    /**
     * 拟合残差的均方误差(MSE)及其平方根(RMSE)
     * @param points 数据点集合
     * @return [MSE, RMSE]
     */
    public ArrayList<Double> averageMethod(ArrayList<XYValueInfo> points) {
        double result = 0;
        for (int i = 0; i < points.size(); i++) {
            double residual = points.get(i).getyValue() - polynomialYValue(points.get(i).getxValue());
            // Squared residuals: with residuals 1 and -3 the sum is 10, so MSE is 5 and RMSE is
            // about 2.236.
            result += residual * residual;
        }
        // An empty list gives 0/0, so NaN.
        double averageS = result / points.size();
        ArrayList<Double> average = new ArrayList<>();
        average.add(averageS);
        average.add(Math.sqrt(averageS));
        return average;
    }

    /**
     * 获取拟合得到的系数、公式以及averageS(MSE)和averageR(RMSE)
     * @param average averageMethod的结果[MSE, RMSE]
     * @return 包含系数、公式、averageS和averageR的HashMap
     */
    public HashMap<String, String> returnPolynomialLineParmaer(ArrayList<Double> average) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = coefficients.length - 1; i >= 0; i--) {
            // Keys k0 to kn follow the low-to-high order, each rounded to four decimals.
            map.put("k" + i, NumberUtils.formatValue(coefficients[i], "0.0000"));
        }
        map.put("averageS", NumberUtils.formatValue(average.get(0), "0.0000"));
        map.put("averageR", NumberUtils.formatValue(average.get(1), "0.0000"));
        // The degree is the coefficient count minus one; showFormula only knows degrees 1 to 5, so
        // any other degree yields just "y=".
        map.put("y", "y=" + showFormula(coefficients.length - 1));
        return map;
    }

    private String showFormula(int degree) {
        String formula = "";
        switch (degree) {
            case 1:
                formula = "k0+k1*x";
                break;
            case 2:
                formula = "k0+k1*x+k2*x^2";
                break;
            case 3:
                formula = "k0+k1*x+k2*x^2+k3*x^3";
                break;
            case 4:
                formula = "k0+k1*x+k2*x^2+k3*x^3+k4*x^4";
                break;
            case 5:
                formula = "k0+k1*x+k2*x^2+k3*x^3+k4*x^4+k5*x^5";
                break;
            default:
                break;
        }
        return formula;
    }
}
