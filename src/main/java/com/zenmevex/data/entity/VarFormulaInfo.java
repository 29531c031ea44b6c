/*
 * Keeps a variable's formula as an upper-cased string. When Constant.isSpecialDecimalPoint() is
 * true, getFormula turns commas into dots and getShowFormula turns dots into commas.
 * getVarNameList parses the getFormula form to list the variables.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.Constant;
import com.graphbuilder.math.Expression;
import com.graphbuilder.math.ExpressionTree;

import java.util.ArrayList;
import java.util.Locale;

public class VarFormulaInfo extends BaseVarInfo {
	private static final long serialVersionUID = 1L;
	private String formula;
	private ArrayList<String> varNameList;//公式里包含的变量名称列表，参与分析和运算的列
	
	public VarFormulaInfo() {
		this.formula = "";
		this.varNameList = new ArrayList<String>();
	}
	
	public String getFormula() {
		String formula = this.formula;
		if(Constant.isSpecialDecimalPoint() && formula.indexOf(",")!=-1)
			formula = formula.replace(",",".");
		return formula;
	}

	public void setShowFormula(String formula) {
		this.formula = formula.toUpperCase(Locale.getDefault());
	}
	
	public String getShowFormula(){
		String formula = this.formula;
		if(Constant.isSpecialDecimalPoint() && formula.indexOf(".")!=-1){
			formula = formula.replace(".",",");
		}
		return formula;
	}

	/**
	 * The upper-cased names of the formula's variables, read afresh on every call.
	 */
	public ArrayList<String> getVarNameList(){
		// The same list object is cleared and refilled on each call, so a list returned earlier
		// changes on the next call. Example: A+B*2 yields A and B.
		this.varNameList.clear();
		if(!this.getFormula().equals("")){
			Expression exp = ExpressionTree.parse(this.getFormula());
			for (int i = 0; i < exp.getVariableNames().length; i++) {
				this.varNameList.add(exp.getVariableNames()[i].toUpperCase());	
			}
		}
		return this.varNameList;
	}

}
