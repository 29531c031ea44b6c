/*
 * Plain mutable record describing one data column: its type string, sensor and socket numbers,
 * display name, unit, variable name, formula, value range, number formats, collect order, sync
 * name and extra parameter. Setters store values exactly as given and getters return them
 * unchanged.
 */
package com.zenmevex.data.entity;

public class ColumnInfo {

     /**
      * Compared elsewhere with "RAW", "CALCULATED" and "TEMP"; the empty default matches none of
      * them.
      */
     private String columnType="";
     private int sensorId=0;
     /**
      * ColumnManager leaves a RAW column whose socket is -1 out of its show list and show count.
      */
     private int socket=0;
     private String name="";
     private String description="";
     private String unitName="";
     private String varName="";
     private String formula="";
     /**
      * The default range runs from -1 to 1 until a setter changes it.
      */
     private double max=1;
     private double min=-1;
     private String formatStr="0.0000"; // 显示数据精度
     private String rawFormatStr="0.0000"; // 报警，校正。。。 设置页面输入的原始数据精度
     /**
      * ColumnManager sets this on RAW and CALCULATED columns and reads the largest value.
      * ColumnObject's XML load resets any value above 16 to 0.
      */
     private int collectOrder=0;
     /**
      * ColumnManager compares this with "EDITED" to decide whether a column's data may be cleared.
      */
     private String syncVarName="";
     private String paramValue="";

     public ColumnInfo(){

     }

     /**
      * Gives the display format and the raw format the same v_format. Description, formula, range,
      * collect order, sync name and parameter keep their defaults.
      */
     public ColumnInfo(int v_sensorid, int v_socket, String v_columnType, String v_var, String v_name,
    		 String v_unit, String v_format) {

    	 this.sensorId = v_sensorid;
    	 this.socket = v_socket;
    	 this.columnType = v_columnType;
    	 this.varName = v_var;
    	 this.name = v_name;
    	 this.unitName = v_unit;
    	 this.formatStr = v_format;
    	 this.rawFormatStr = v_format;
	}

	public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public int getSensorId() {
        return sensorId;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }

    public int getSocket() {
        return socket;
    }

    public void setSocket(int socket) {
        this.socket = socket;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getVarName() {
        return varName;
    }

    public void setVarName(String varName) {
        this.varName = varName;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /**
     * Arguments go max first, then min, and are stored as given without reordering, so a swapped
     * pair stays swapped.
     */
    public void setMaxMinValue(double max,double min){
        this.max=max;
        this.min=min;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public String getFormatStr() {
        return formatStr;
    }

    public void setFormatStr(String formatStr) {
        this.formatStr = formatStr;
    }

    public String getRawFormatStr() {
        return rawFormatStr;
    }

    public void setRawFormatStr(String rawFormatStr) {
        this.rawFormatStr=rawFormatStr;
    }

    public int getCollectOrder() {
        return collectOrder;
    }

    public void setCollectOrder(int collectOrder) {
        this.collectOrder = collectOrder;
    }

    public String getSyncVarName() {
		return syncVarName;
	}

	public void setSyncVarName(String syncVarName) {
		this.syncVarName = syncVarName;
	}


	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

}
