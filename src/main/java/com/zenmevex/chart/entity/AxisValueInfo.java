/*
 * Holds the x and y limits of a chart as four doubles fixed at construction. There are only
 * getters, so a new range needs a new instance, and the constructor takes xMin, xMax, yMin, yMax
 * in that order.
 */
package com.zenmevex.chart.entity;

import java.io.Serializable;

/**
 * The ranges of the two axes.
 */
public class AxisValueInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;

	public AxisValueInfo(double xMin, double xMax, double yMin, double yMax) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
	}

	public double getxMin() {
		return xMin;
	}

	public double getxMax() {
		return xMax;
	}

	public double getyMin() {
		return yMin;
	}

	public double getyMax() {
		return yMax;
	}

}
