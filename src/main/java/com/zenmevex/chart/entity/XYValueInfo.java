/*
 * A mutable point used by the fitting classes, which read only xValue and yValue and never inArea.
 * inArea stays false until it is set.
 */
package com.zenmevex.chart.entity;

import java.io.Serializable;

/**
 * One point of a line, with whether it lies inside the selected area.
 */
public class XYValueInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double xValue;
	private double yValue;
	private boolean inArea;

	public double getxValue() {
		return xValue;
	}

	public void setxValue(double xValue) {
		this.xValue = xValue;
	}

	public double getyValue() {
		return yValue;
	}

	public void setyValue(double yValue) {
		this.yValue = yValue;
	}

	public boolean isInArea() {
		return inArea;
	}

	public void setInArea(boolean inArea) {
		this.inArea = inArea;
	}

}
