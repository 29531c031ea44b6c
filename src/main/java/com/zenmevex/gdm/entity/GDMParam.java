package com.zenmevex.gdm.entity;

/**
 * mValue defaults to 1.0, not 0.0, and mParamType defaults to 3. A new instance therefore carries
 * those values until set.
 */
public class GDMParam {
	/** 参数的唯一标识 */
	private int mID = 0;
	/** 参数的显示名字 */
	private String mCaption = "";
	/**
	 * 参数的参数名字（GDM中的变量名称）
	 * 由于GDM中的变量名称不允许存在中文，所以mVarName的名字不应该存在中文
	 */
	private String mVarName = "";
	/**
	 * 参数的单位
	 */
	private String mUnitName = "";
	/**
	 * 参数的描述
	 */
	private String mDescription = "";
	/**
	 * 参数的类型 (参数，测量，变量)，见GDM参数类型的说明
	 */
	private byte mParamType = 3;
	/**
	 * 参数的值
	 */
	private double mValue = 1.0;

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
	 * @return the mCaption
	 */
	public String getCaption() {
		return mCaption;
	}

	/**
	 * @param pCaption the mCaption to set
	 */
	public void setCaption(String pCaption) {
		mCaption = pCaption;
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
		// There is no check here for the no-Chinese rule on mVarName. Callers must pass a name
		// that already obeys it.
		mVarName = pVarName;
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

	/**
	 * @return the mDescription
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param pDescription the mDescription to set
	 */
	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}

	/**
	 * @return the mParamType
	 */
	public byte getParamType() {
		return mParamType;
	}

	/**
	 * @param pParamType the mParamType to set
	 */
	public void setParamType(byte pParamType) {
		mParamType = pParamType;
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
		// There is no range or NaN check; any double is stored as given.
		mValue = pValue;
	}

}
