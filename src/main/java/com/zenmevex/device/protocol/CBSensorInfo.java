/*
 * Describes one sensor: its identity (device ID, channel, id), its display text (name, unit,
 * parameter and variable names) and an ordered list of calibration entries. Methods named Default
 * read or write entry 0, methods taking an index address that entry, and each one forwards to the
 * CBSensorParamInfo stored there. The list starts empty, so every Default or indexed call throws
 * IndexOutOfBoundsException until addParamInfo has added enough entries. Instances travel through
 * the queue tagged DATA_TYPE_CBSENSORINFO and can be deep-copied with clone.
 */
package com.zenmevex.device.protocol;

import java.util.ArrayList;

public class CBSensorInfo extends AbstractSensor  implements Cloneable{
	private static final long serialVersionUID = 2998581214069386792L;
	private String deviceID = "";

	private int channel = 0;
	private int id = 0;

	private String name = "";
	private String unit = "";
    private String paramName = "";
    private String varName = "";

    /**
     * Defaults to 2 and is only stored and returned here; nothing in this class reads it.
     */
    private int calLen = 2;
    /**
     * Receives the previous name from setInfoForIni when that name contained "mV:", or any value
     * passed to setmVStr.
     */
    private String mVStr = "";
	
	private int calibrateType = 0;
	/**
	 * Order matters: entry 0 is the one every Default method reads and writes, and the first entry
	 * added becomes it.
	 */
	private ArrayList<CBSensorParamInfo> paramList = null;

	public CBSensorInfo() {
		super(DATA_TYPE_CBSENSORINFO);
		paramList = new ArrayList<CBSensorParamInfo>();
	}
	public void setCalibrateType(int calibrateType) {
		this.calibrateType = calibrateType;
	}
	public int getCalibrateType() {
		return calibrateType;
	}

	public void addParamInfo(CBSensorParamInfo paramInfo){
		paramList.add(paramInfo);
	}
	public int getDefaultDecimal() {
		return paramList.get(0).getDecimal();
	}

	public double getDefaultK() {
		return paramList.get(0).getK();
	}
	public double getKByIndex(int index) {
		return paramList.get(index).getK();
	}
	/**
	 * Writes into the stored entry object, so the caller that passed it to addParamInfo sees the
	 * new offset too; a clone does not, because it holds its own entries.
	 */
	public void setDefaultOffset(int value) {
		paramList.get(0).setOffset(value);
	}
	public int getDefaultOffset() {
		return paramList.get(0).getOffset();
	}
	public int getOffsetByIndex(int index) {
		return paramList.get(index).getOffset();
	}

	public int getDefaultHighAD() {
		return paramList.get(0).getHighAD();
	}

	public int getDefaultLowAD() {
		return paramList.get(0).getLowAD();
	}
	public int getHighADByIndex(int index) {
		return paramList.get(index).getHighAD();
	}
	public int getLowADByIndex(int index) {
		return paramList.get(index).getLowAD();
	}

	public int getDefaultHighValue() {
		return paramList.get(0).getHighValue();
	}

	public int getDefaultLowValue() {
		return paramList.get(0).getLowValue();
	}

	public int getHighValueByIndex(int index) {
		return paramList.get(index).getHighValue();
	}
	public int getLowValueByIndex(int index) {
		return paramList.get(index).getLowValue();
	}

	public int getDefaultMultiple() {
		return paramList.get(0).getMultiple();
	}
	public int getMultipleByIndex(int index) {

		return paramList.get(index).getMultiple();
	}
	/**
	 * Changes only the multiple; decimal and format string of entry 0 keep their old values,
	 * unlike setDecimalByIndex, which recomputes all three.
	 */
	public void setDefaultMultiple(int value) {
		paramList.get(0).setMultiple(value);
	}
	public void setMultipleByIndex(int index, int value) {
		paramList.get(index).setMultiple(value);
	}
	public void setDefaultK(double value) {
		paramList.get(0).setK(value);
	}
	public void setDefaultLowValue(int value) {
		paramList.get(0).setLowValue(value);
	}



	public int getDefaultMaxValue() {
		return paramList.get(0). getMaxValue();
	}
	public int getDefaultMinValue() {
		return paramList.get(0).getMinValue();
	}

	public int getMaxValueByIndex(int index) {
		return paramList.get(index).getMaxValue();
	}
	public int getMinValueByIndex(int index) {
		return paramList.get(index).getMinValue();
	}
	public double getDefaultRealMaxValue(){
		return paramList.get(0).getRealMaxValue();
	}
	public double getRealMaxValueByIndex(int index){
		return paramList.get(index).getRealMaxValue();
	}
	public double getDefaultRealMinValue(){
		return paramList.get(0).getRealMinValue();
	}
	public double getRealMinValueByIndex(int index){
		return paramList.get(index).getRealMinValue();
	}
	public String getDefaultFormatStr(){
		return paramList.get(0).getFormatStr();
	}
	public String getFormatStrByIndex(int index){
		return paramList.get(index).getFormatStr();
	}
	public int getDecimalByIndex(int index){
		return paramList.get(index).getDecimal();
	}

	/**
	 * Setting decimal places on the entry also resets its multiple to ten to that power and, for 0
	 * to 4 places, its format string.
	 */
	public void setDecimalByIndex(int index, int value){
		paramList.get(index).setDecimal(value);
	}
	/**
	 * Both results are scaled by entry 0's current multiple and truncated, so set the decimal
	 * first: with 2 decimals, lowResult 1.234 is stored as 123.
	 */
	public void setDefaultParamInfo(int lowAD, int highAD, double lowResult, double highResult, int offset){
		paramList.get(0).setParamInfo(lowAD, highAD, lowResult, highResult, offset);
	}
	public void setRealMaxMinValueByIndex(int index, double realMaxValue, double realMinValue){
		paramList.get(index).setRealMaxMinValue(realMaxValue, realMinValue);
	}
	public void setmVStr(String mVStr){
		this.mVStr = mVStr;
	}
	public String getmVStr() {
		return mVStr;
	}
	public void setCalLen(int calLen){
		this.calLen = calLen;
	}
	public int getCalLen(){
		return calLen;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getVarName() {
		return varName;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setKByIndex(int index, double value) {
		paramList.get(index).setK(value);
	}

	/**
	 * Replaces name, unit and variable name in one step and returns this object for chaining;
	 * unlike setInfoForIni it never saves a millivolt name into mVStr.
	 */
	public CBSensorInfo changeInfo(String name, String unit, String varName){
		this.name = name;
		this.unit = unit;
		this.varName = varName;

		return this;
	}

	/**
	 * Besides changeInfo, the only way to set varName, which has no setter of its own.
	 */
	public void setInfoForIni(String name, String unit, String varName) {

		// keep the millivolt description before the name is replaced
		if(this.name.contains("mV:")){
			this.mVStr = this.name;
		}
		this.name = name;
		this.unit = unit;
		this.varName = varName;
	}

	/**
	 * Object.clone copies primitive fields and shares the immutable strings; only the calibration
	 * list needs the extra work below.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CBSensorInfo	sensorInfo = (CBSensorInfo)super.clone();
		// Each clone gets its own calibration entries, so changing one leaves the other as it was.
		sensorInfo.paramList = new ArrayList<CBSensorParamInfo>();
		for (CBSensorParamInfo paramInfo : paramList) {
			sensorInfo.paramList.add((CBSensorParamInfo) paramInfo.clone());
		}
		return sensorInfo;
	}




}
