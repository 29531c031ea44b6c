/*
 * An immutable point: both coordinates are fixed in the constructor and there are only getters.
 */
package com.zenmevex.device.protocol;

import java.io.Serializable;

/**
 * One x/y point of a CCD frame.
 */
public class XYDataItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private double x;
	private double y;

	public XYDataItem(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

}
