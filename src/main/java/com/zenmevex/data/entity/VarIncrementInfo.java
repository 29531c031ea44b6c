/*
 * Holds an increment variable's settings: a companion column name, a begin value, an incValue and
 * a separate formula string.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.NumberUtils;

public class VarIncrementInfo extends BaseVarInfo{
	private static final long serialVersionUID = 1L;
	
	private String synVarName;
	private double beginValue;
	private double incValue;
	private String formula;
	
	public VarIncrementInfo(){
		this.synVarName = "";//同步数据列名称
		this.beginValue = 0;
		this.incValue = 0;
		this.formula = "";
	}
	
	public void setFormula(String formula){
		this.formula = formula;
	}
	
	public String getFormula(){
		return this.formula;
	}
	
	/**
	 * Builds the displayed text from the fields, formatting both numbers with the inherited
	 * formatString. Example: name T, begin 0 and incValue 1 give inc(count@T,0,1) when that format
	 * prints whole numbers plainly. The stored formula field is not used here.
	 */
	public String getShowFormaul(){
		return "inc(count@" + this.synVarName +","+ NumberUtils.formatValue(this.beginValue, this.formatString) +","+ NumberUtils.formatValue(this.incValue, this.formatString) +")";
	}

	public String getSynVarName() {
		return this.synVarName;
	}

	public void setSynVarName(String synVarName) {
		this.synVarName = synVarName;
	}

	public double getBeginValue() {
		return this.beginValue;
	}

	public void setBeginValue(double beginValue) {
		this.beginValue = beginValue;
	}

	public double getIncValue() {
		return this.incValue;
	}

	public void setIncValue(double incValue) {
		this.incValue = incValue;
	}
}
