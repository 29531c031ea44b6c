/*
 * A mutable variable description. type and decimal can be set as ints or by looking up a label in
 * a string list, where the label's position becomes the value. The full constructor lays the given
 * fields over the defaults and leaves varName, the range and gdmOrDrop at their defaults.
 */
package com.zenmevex.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One variable: type 0 formula, 1 increment, 2 base (sensor) variable, 3 constant.
 * decimal is an index into VarUnits' decimal and format string lists; -1 means none chosen yet.
 */
public class BaseVarInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String unit;
	private String varName;
	private int type;
	private int decimal;
	protected String formatString;
	private int sensorId;
	private double maxValue;
	private double minValue;
	private boolean gdmOrDrop;

	public BaseVarInfo() {
		this.name = "";
		this.unit = "";
		this.varName = "";
		// Defaults to 2, a base variable.
		this.type = 2;
		this.decimal = -1;
		// decimal and formatString are kept apart and never synced here, so changing one leaves
		// the other as it was.
		this.formatString = "0.0000";
		this.sensorId = 0;
		this.maxValue = 0;
		this.minValue = 0;
		this.gdmOrDrop = false;
	}

	public BaseVarInfo(String name, String unit, int decimal, String formatString, int type, int sensorId) {
		// Runs the default constructor first, so fields the arguments do not cover keep their
		// defaults.
		this();
		this.name = name;
		this.unit = unit;
		this.decimal = decimal;
		this.formatString = formatString;
		this.type = type;
		this.sensorId = sensorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The type is the position of the label in the formula_type list.
	 */
	public void setType(String label, ArrayList<String> labels) {
		// A label missing from the list gives -1, which is none of the types 0 to 3.
		this.type = labels.indexOf(label);
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	/**
	 * The decimal is the position of the text in the decimal_places list, 4 when it is not there
	 * (as VarUnits.formatStrToDecimal).
	 */
	public void setDecimal(String text, ArrayList<String> decimalList) {
		int index = decimalList.indexOf(text);
		// Example: with the list ["0", "0.0"], the text "0.0" gives 1, and "0.00" gives the
		// fallback 4.
		this.decimal = index == -1 ? 4 : index;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public int getSensorId() {
		return sensorId;
	}

	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}

	/**
	 * Takes max before min and does not check that max > min.
	 */
	public void setMaxMinValue(double max, double min) {
		this.maxValue = max;
		this.minValue = min;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public boolean isGdmOrDrop() {
		return gdmOrDrop;
	}

	public void setGdmOrDrop(boolean gdmOrDrop) {
		this.gdmOrDrop = gdmOrDrop;
	}

}
