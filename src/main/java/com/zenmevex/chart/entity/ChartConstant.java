/*
 * Holds shared chart constants: decimal patterns passed to NumberUtils for formatting, the style
 * counts that StyleListViewAdapter also reads as its line or point mode, the fitting-type flags,
 * and the curve data source types.
 */
package com.zenmevex.chart.entity;

/**
 * 
 * TODO 常量类 .
 * 
 */
public class ChartConstant {
	/**
	 * 保留三位小数.
	 */
	public static final String THREE_FORMAT_STRING = "0.000";
	/**
	 * 保留四位小数.
	 */
	public static final String DEFAULT_FORMAT_STRING = "0.0000";
	/**
	 * Number of point styles; StyleListViewAdapter compares its size against this and LINESTYLE to
	 * choose the mode, so the two must stay different.
	 */
	public static final int POINTSTYLE=6;
	public static final int LINESTYLE=2;
	/**
	 * Y=KX+b .
	 */
	public static final int FITTING_LINE_FLAG = 0;
	/**
	 * Y=aX*X+bx+c .
	 */
	public static final int FITTING_PARABOLA_FLAG = 1;
	/**
	 * 多项式拟合 .
	 */
	public static final int FITTING_POLYNOMIAL_FLAG = 2;
	/**
	 * Y=A*SIN(aX+b)+c .
	 */
	public static final int FITTING_SIN_FLAG = 3;
	/**
	 * Y=A*COS(aX+b)+c.
	 */
	public static final int FITTING_COS_FLAG = 4;
	/**
	 * Y=A*LNX+B .
	 */
	public static final int FITTING_LOG_FLAG = 5;
	/**
	 * Y=Ae^(ax+b)+c .
	 */
	public static final int FITTING_EXP_FLAG = 6;
	/**
	 * Y=a/X+b .
	 */
	public static final int FITTING_RECIPROCAL_FLAG = 7;
	/**
	 * Y=aX+b/X+c .
	 */
	public static final int FITTING_HYPERBOLA_FLAG = 8;
	/**
	 * 曲线数据来源类型 .
	 */
	public static final int DATA_SOURCE_TYPT_RAW = 0;
	/**
	 * Hand-drawn curve, alongside raw data at 0 and fitted curves at 2.
	 */
	public static final int DATA_SOURCE_TYPE_DRAW_HAND = 1;
	public static final int DATA_SOURCE_TYPE_FITTING = 2;
}
