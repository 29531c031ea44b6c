/*
 * Maps a curve's screen points back to chart values through the renderer's margins, axis minimums
 * and pixels-per-unit scales, then either sums trapezoid areas under the curve or finds a pixel
 * spot near the points' average for the area label. Points are packed as x0, y0, x1, y1 and so on.
 */
package com.zenmevex.chart.entity;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 求曲线的积分面积值 .
 */
public class CalculateIntegralArea {
	/**
	 * 计算曲线的积分区域面积 .
	 * 
	 * @param points
	 *            点的坐标集合
	 * @param renderer
	 *            用于得到控件的相关信息
	 * @return 积分的面积值
	 */
	public static float CalculateA(float[] points, XYMultipleSeriesRenderer renderer) {
		float showX = 0;// 显示的x值
		float showY = 0;// 显示的y的值
		float startX = 0;// 梯形起点的x值
		float startY = 0;// 梯形起点的y值
		float A = 0;// 曲线下的积分区域面积
		float cheight = renderer.getViewHeight();// 控件的高度
		int margins[] = renderer.getMargins();// 边界值（上、左、下、右）
		float yMin = (float) renderer.getYAxisMin();// y轴显示的最小值
		// Visits each adjacent pair of points, n-1 pairs for n points, so fewer than two points
		// gives an area of zero.
		for (int i = 0; i < points.length / 2 - 1; i++) {// 对每两个点围成的梯形求面积
			showX = (float) ((points[i * 2 + 2] - margins[1]) / renderer.getXPixelValue() + renderer.getXAxisMin());
			startX = (float) ((points[i * 2] - margins[1]) / renderer.getXPixelValue() + renderer.getXAxisMin());
			// Screen y grows downward, so y is inverted from the view height, with a 20 px offset
			// added before dividing by the y scale.
			showY = (cheight + 20 - points[i * 2 + 3]) / renderer.getYPixelValue() + yMin;
			startY = (cheight + 20 - points[i * 2 + 1]) / renderer.getYPixelValue() + yMin;
			// Trapezoid between two points: width times the absolute sum of both heights, halved;
			// x 1 to 3 with y 2 and 4 gives 2 × 6 / 2 = 6.
			A += Math.abs(showX - startX) * Math.abs((showY + startY)) / 2;
		}
		return A;
	}

	/**
	 * 
	 * TODO 实时显示积分的面积值所在的中心点.
	 * 
	 * @param points
	 *            点的坐标集合
	 * @param renderer
	 *            用于得到控件的相关信息
	 * @return 中心点的x,y值
	 */
	public static XYValueInfo getTextXandY(float[] points, XYMultipleSeriesRenderer renderer) {
		XYValueInfo info = new XYValueInfo();
		int[] margins = renderer.getMargins();// 边界值（上、左、下、右）
		float cheight = renderer.getViewHeight();
		float yMin = (float) renderer.getYAxisMin();// y轴显示的最小值
		float xMin = (float) renderer.getXAxisMin();// x轴显示的最小值
		float sumx = 0;
		float sumy = 0;
		for (int i = 0; i < points.length; i++) {
			if (i % 2 == 0) {
				sumx += points[i];
			} else {
				sumy += points[i];
			}
		}
		float showx = (float) ((sumx / (points.length / 2) - margins[1]) / renderer.getXPixelValue() + renderer
				.getXAxisMin());
		// The average pixel y is mapped to a value with a 20 px offset subtracted, the opposite
		// sign of CalculateA; with an empty array both averages divide by zero and become NaN.
		float showy = (cheight - 20 - sumy / (points.length / 2)) / renderer.getYPixelValue() + yMin ;
		float xx = (showx - xMin) * renderer.getXPixelValue() + margins[1];
		// The y value is halved before it is mapped back to pixels, which moves the label away
		// from the averaged curve height.
		float yy = cheight - (showy / 2 - yMin) * renderer.getYPixelValue() + margins[0];
		info.setxValue(xx);
		info.setyValue(yy);
		return info;
	}
}
