/*
 * Holds one named numeric constant with a unit and a description, on top of what BaseVarInfo
 * provides; ParamManager keeps these in a list, matches them by name and writes each field to XML.
 */
package com.zenmevex.data.entity;

/**
 * 常量实体
 */
public class ConstValue extends BaseVarInfo {
	private static final long serialVersionUID = 1L;

	private String constName;
	private double constValue;
	private String constUnit;
	private String constDesc;

	/**
	 * Strings start empty rather than null, so the name comparisons in ParamManager work on a
	 * fresh instance.
	 */
	public ConstValue() {
		super();
		constName = "";
		constValue = 0;
		constUnit = "";
		constDesc = "";
	}

	public String getConstName() {
		return constName;
	}

	public void setConstName(String constName) {
		this.constName = constName;
	}

	public double getConstValue() {
		return constValue;
	}

	public void setConstValue(double constValue) {
		this.constValue = constValue;
	}

	public String getConstUnit() {
		return constUnit;
	}

	public void setConstUnit(String constUnit) {
		this.constUnit = constUnit;
	}

	public String getConstDesc() {
		return constDesc;
	}

	public void setConstDesc(String constDesc) {
		this.constDesc = constDesc;
	}

}
