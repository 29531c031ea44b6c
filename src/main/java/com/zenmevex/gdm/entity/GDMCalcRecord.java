package com.zenmevex.gdm.entity;

/**
 * All three fields start as "" rather than null. The setters store whatever they get, including
 * null, without checking.
 */
public class GDMCalcRecord {
	/** 实验的物理测量类型 */
	private String mMeasureType = "";
	/** 实验物理量计算类型 */
	private String mCalcType = "";
	/** 遮挡模式记录 */
	private String mBlockType = "";

	/**
	 * @return the mMeasureType
	 */
	public String getMeasureType() {
		return mMeasureType;
	}
	/**
	 * @param pMeasureType the mMeasureType to set
	 */
	public void setMeasureType(String pMeasureType) {
		mMeasureType = pMeasureType;
	}
	/**
	 * @return the mCalcType
	 */
	public String getCalcType() {
		return mCalcType;
	}
	/**
	 * @param pCalcType the mCalcType to set
	 */
	public void setCalcType(String pCalcType) {
		mCalcType = pCalcType;
	}
	/**
	 * @return the mBlockType
	 */
	public String getBlockType() {
		return mBlockType;
	}
	/**
	 * @param pBlockType the mBlockType to set
	 */
	public void setBlockType(String pBlockType) {
		mBlockType = pBlockType;
	}

}
