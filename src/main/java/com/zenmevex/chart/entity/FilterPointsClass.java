/*
 * Picks the run of curve points that lies inside an integration interval. The interval's two chart
 * x values become pixel x positions, each end is snapped to the nearest point in the packed x, y
 * pixel array, and the values between those indexes are copied out; filterPoints turns the
 * resulting list into a float array. The search expects x to increase along the array.
 */
package com.zenmevex.chart.entity;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * TODO 所求积分区间中点的选取 .
 */
public class FilterPointsClass {
	/**
	 * 点的过滤 .
	 * 
	 * @param points
	 *            所有点
	 * @param renderer
	 *            渲染器
	 * @param info
	 *            积分区间实体类
	 * @return 符合要求的点的集合
	 */
	public float[] filterPoints(float[] points, XYMultipleSeriesRenderer renderer, IntegralInfoEntity info) {
		// The array is as long as the selected list, which holds whole x, y pairs because it
		// starts on an even x index and ends on an odd y index.
		float filterPoints[] = new float[filterAllValues(points, renderer, info).size()];
		for (int i = 0; i < filterAllValues(points, renderer, info).size(); i++) {
			if (i % 2 == 0) {
				filterPoints[i] = filterAllValues(points, renderer, info).get(i);
			} else {
				filterPoints[i] = filterAllValues(points, renderer, info).get(i);
			}
		}
		return filterPoints;
	}

	/**
	 * 对曲线上的点进行过滤，取出所标记区间的点，将所得的点放置进集合中 .
	 * 
	 * @param points
	 *            所有点
	 * @param renderer
	 *            渲染器
	 * @param info
	 *            积分区间实体类
	 * @return 符合要求的点的集合
	 */
	private List<Float> filterAllValues(float[] points, XYMultipleSeriesRenderer renderer, IntegralInfoEntity info) {
		double xMin = renderer.getXAxisMin();// 最小X轴显示的值
		int viewLeft = 0;// 积分起始点的下界
		int viewRight = -1;// 积分终止点的上届
		float interval1 = info.getLeftINterval();
		float interval2 = info.getRightINterval();
		int[] margins = renderer.getMargins();// View的标准边距设置（上，左，下，右）
		interval1 = (float) ((interval1 - xMin) * renderer.getXPixelValue() + margins[1]);
		interval2 = (float) ((interval2 - xMin) * renderer.getXPixelValue() + margins[1]);
		float intervalLeft = interval1;// 像素点左区间
		float intervalRight = interval2;// 像素点右区间
		// The interval ends may arrive in either order, so they are swapped to make left the
		// smaller pixel position.
		if (interval1 > interval2) {
			intervalLeft = interval2;
			intervalRight = interval1;
		}
		List<Float> resultValues = new ArrayList<Float>();
		// An interval that starts at or after the last point holds no point.
		if (intervalLeft < intervalRight && intervalLeft >= points[points.length - 2]) {
			viewLeft = points.length;
		}
		// Walks each adjacent pair of points, comparing both interval ends with the pair's x
		// values.
		for (int i = 0; i < points.length / 2 - 1; i++) {
			// 判断坐标轴区间的范围与曲线x的范围是比较，以及积分起始点X未超出坐标轴范围之前，对其范围内的点进行坐标点的赋值
			if (intervalLeft < intervalRight) {
				// The left end snaps to the nearer point's x index, which is always even; a tie
				// goes to the earlier point.
				if (intervalLeft >= points[i * 2] && intervalLeft < points[i * 2 + 2]) {// 确定点的范围之后，对其范围之外的点进行重值
					if (Math.abs(points[i * 2] - intervalLeft) > Math.abs(points[i * 2 + 2] - intervalLeft)) {
						viewLeft = i * 2 + 2;
					} else {
						viewLeft = i * 2;
					}
				}
				// 判断终止点所在的位置：超出当前点时取到最后一个点，落在当前两点之间时取较近点的y坐标下标
				if (intervalRight > points[i * 2 + 2]) {
					viewRight = points.length - 1;
				} else if (intervalRight > points[i * 2] && intervalRight <= points[i * 2 + 2]) {
					if (Math.abs(points[i * 2] - intervalRight) > Math.abs(points[i * 2 + 2] - intervalRight)) {
						viewRight = i * 2 + 3;
					} else {
						viewRight = i * 2 + 1;
					}
				}
			}
		}
		// 对所需要的值进行赋值，并且放到集合中
		for (int i = viewLeft; i <= viewRight; i++) {
			resultValues.add(points[i]);
		}
		return resultValues;
	}

}
