/*
 * Holds one calculator result. Only the constructor sets the values and there are no setters, so a
 * result cannot change once it is made.
 */
package com.zenmevex.gdm.entity;

/**
 * What a calculator returns for one photogate edge. The no-argument form means no result:
 * mResult false, mTime and mValue 0.
 */
public class GDMResultInfo {
	/** 是否有计算结果 */
	private boolean mResult = false;
	/** 时间(us)，光电门时间戳或两个边沿的中点 */
	private double mTime = 0.0;
	/** 计算出的物理量 */
	private double mValue = 0.0;

	public GDMResultInfo() {
	}

	public GDMResultInfo(boolean pResult, double pTime, double pValue) {
		mResult = pResult;
		mTime = pTime;
		mValue = pValue;
	}

	/**
	 * @return the mResult
	 */
	public boolean isResult() {
		// Check this before using getTime or getValue, since without a result both read 0.
		return mResult;
	}

	/**
	 * @return the mTime
	 */
	public double getTime() {
		return mTime;
	}

	/**
	 * @return the mValue
	 */
	public double getValue() {
		return mValue;
	}
}
