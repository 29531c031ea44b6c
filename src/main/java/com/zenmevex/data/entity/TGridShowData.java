/*
 * Holds the variable names shown in a grid; the list starts empty and the getter returns the live
 * list.
 */
package com.zenmevex.data.entity;

import java.util.ArrayList;

public class TGridShowData extends BaseShowData {
	private ArrayList<String> varNameList;
	public TGridShowData(){
		this.varNameList = new ArrayList<String>();
	}
	
	public ArrayList<String> getVarNameList() {
		return varNameList;
	}

	public void setVarNameList(ArrayList<String> varNameList) {
		this.varNameList = varNameList;
	}
	
	public void addVarName(String varName){
		this.varNameList.add(varName);
	}

}
