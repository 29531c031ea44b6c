package com.zenmevex.gdm.entity;

/**
 * One synchronized sample. Both flags start false and data and time start at 0.0, so the flags,
 * not the values, show whether anything was set.
 */
public class SingleSyncData {
	private double mData = 0.0;
    private double mTime = 0.0;
    private boolean mHaveSocketObj = false;
    private boolean mHaveSocketData = false;


	/**
	 * @return the mData
	 */
	public double getData() {
		return mData;
	}
	/**
	 * @param pData the mData to set
	 */
	public void setData(double pData) {
		mData = pData;
	}
	/**
	 * @return the mTime
	 */
	public double getTime() {
		return mTime;
	}
	/**
	 * @param pTime the mTime to set
	 */
	public void setTime(double pTime) {
		mTime = pTime;
	}
	/**
	 * @return the mHaveSocketObj
	 */
	public boolean isHaveSocketObj() {
		return mHaveSocketObj;
	}
	/**
	 * @param pHaveSocketObj the mHaveSocketObj to set
	 */
	public void setHaveSocketObj(boolean pHaveSocketObj) {
		mHaveSocketObj = pHaveSocketObj;
	}
	/**
	 * @return the mHaveSocketData
	 */
	public boolean isHaveSocketData() {
		return mHaveSocketData;
	}
	/**
	 * @param pHaveSocketData the mHaveSocketData to set
	 */
	public void setHaveSocketData(boolean pHaveSocketData) {
		mHaveSocketData = pHaveSocketData;
	}





}
