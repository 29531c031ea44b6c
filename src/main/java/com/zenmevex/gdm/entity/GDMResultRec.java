package com.zenmevex.gdm.entity;

/**
 * One result sample: mSocket says which socket it came from, and mTime is in seconds.
 */
public class GDMResultRec {
	/**
	 * 唯一标识
	 */
	private int mID = 0;
	/**
	 * socket编号
	 */
	private int mSocket = 0;
	/**
	 * 时间(s)
	 */
	private double mTime = 0.0;
	/**
	 * 数据
	 */
	private double mValue = 0.0;
	/**
	 * @return the mID
	 */
	public int getID() {
		return mID;
	}
	/**
	 * @param pID the mID to set
	 */
	public void setID(int pID) {
		mID = pID;
	}
	/**
	 * @return the mSocket
	 */
	public int getSocket() {
		return mSocket;
	}
	/**
	 * @param pSocket the mSocket to set
	 */
	public void setSocket(int pSocket) {
		mSocket = pSocket;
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
		// The value is expected in seconds, matching the field comment; no conversion is done
		// here.
		mTime = pTime;
	}
	/**
	 * @return the mValue
	 */
	public double getValue() {
		return mValue;
	}
	/**
	 * @param pValue the mValue to set
	 */
	public void setValue(double pValue) {
		mValue = pValue;
	}


}
