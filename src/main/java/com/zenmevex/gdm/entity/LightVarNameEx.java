package com.zenmevex.gdm.entity;

/**
 * Links a socket number to a variable name, display name and unit. All strings default to "" and
 * the socket to 0.
 */
public class LightVarNameEx {

	/** 对应的socket编号 */
	private int mSocket = 0;

	/** 物理量的名称 */
	private String mVarName = "";
	/**物理量的显示名称 */
	private String mName = "";
	/**物理量的单位标識 */
	private String mUnitName = "";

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
	 * @return the mVarName
	 */
	public String getVarName() {
		return mVarName;
	}
	/**
	 * @param pVarName the mVarName to set
	 */
	public void setVarName(String pVarName) {
		// The value is stored as given. Keep it consistent with the variable name used elsewhere,
		// since strings are compared by value.
		mVarName = pVarName;
	}
	/**
	 * @return the mName
	 */
	public String getName() {
		return mName;
	}
	/**
	 * @param pName the mName to set
	 */
	public void setName(String pName) {
		mName = pName;
	}
	/**
	 * @return the mUnitName
	 */
	public String getUnitName() {
		return mUnitName;
	}
	/**
	 * @param pUnitName the mUnitName to set
	 */
	public void setUnitName(String pUnitName) {
		mUnitName = pUnitName;
	}
}
