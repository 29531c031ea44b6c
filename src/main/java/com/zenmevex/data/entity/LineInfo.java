/*
 * Serializable settings for drawing one line and its data points: visibility, style, color and a
 * weight or size for each. It holds no logic; the constructor sets the values a new line starts
 * with.
 */
package com.zenmevex.data.entity;

import java.io.Serializable;

/**
 * 线设置实体
 */
public class LineInfo implements Serializable {
	/**
	 * Fixed at 1, so Java serialization's stream version check compares only this value, not the
	 * field list.
	 */
	private static final long serialVersionUID = 1L;

	private boolean lineVisible;
	private int lineStyle;
	private int lineColor;
	private int lineWeigth;

	private boolean dataPointVisible;
	private int dataPointStyle;
	private int dataPointColor;
	private int dataPointSize;

	public LineInfo() {
		super();

		// The line and the points both start visible, with line weight and point size of 1; the
		// style and color codes are stored as plain ints, and no setter checks their range.
		lineVisible = true;
		lineStyle = 0;
		lineColor = 0;
		lineWeigth = 1;

		dataPointVisible = true;
		dataPointStyle = 7;
		dataPointColor = 0;
		dataPointSize = 1;
	}

	public boolean isLineVisible() {
		return lineVisible;
	}

	public void setLineVisible(boolean lineVisible) {
		this.lineVisible = lineVisible;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getLineWeigth() {
		return lineWeigth;
	}

	public void setLineWeigth(int lineWeigth) {
		this.lineWeigth = lineWeigth;
	}

	public boolean isDataPointVisible() {
		return dataPointVisible;
	}

	public void setDataPointVisible(boolean dataPointVisible) {
		this.dataPointVisible = dataPointVisible;
	}

	public int getDataPointStyle() {
		return dataPointStyle;
	}

	public void setDataPointStyle(int dataPointStyle) {
		this.dataPointStyle = dataPointStyle;
	}

	public int getDataPointColor() {
		return dataPointColor;
	}

	public void setDataPointColor(int dataPointColor) {
		this.dataPointColor = dataPointColor;
	}

	public int getDataPointSize() {
		return dataPointSize;
	}

	public void setDataPointSize(int dataPointSize) {
		this.dataPointSize = dataPointSize;
	}

}
