/*
 * Holds one calibration entry: AD and value endpoints, an offset, limits, and a decimal setting
 * that also drives an integer multiple and a number-format pattern string. setParamInfo stores
 * result values as integers scaled by that multiple, so setDecimal has to run first for the
 * scaling to match the intended precision. Only primitives and strings are held, so the inherited
 * shallow clone already yields an independent copy.
 */
package com.zenmevex.device.protocol;

import java.io.Serializable;

public class CBSensorParamInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private int highAD = 0;
    private int lowAD = 0;
    private int highValue = 0;
    private int lowValue = 0;
    private int offset = 0;

    private int maxValue = 0;
    private int minValue = 0;
    private int decimal = 0;
    private int multiple = 1;
    /**
     * Starts at four places while decimal is 0 and multiple is 1; the three agree only after
     * setDecimal runs.
     */
    private String formatStr = "0.0000";
    private double realMaxValue = 0;
    private double realMinValue = 0;
    private double k = 0.0;

    public int getHighAD() {
        return highAD;
    }

    public void setHighAD(int highAD) {
        this.highAD = highAD;
    }

    public int getLowAD() {
        return lowAD;
    }

    public void setLowAD(int lowAD) {
        this.lowAD = lowAD;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public double getRealMaxValue() {
        return realMaxValue;
    }

    public void setRealMaxMinValue(double realMaxValue, double realMinValue) {
        this.realMaxValue = realMaxValue;
        this.realMinValue = realMinValue;
    }

    public void setParamInfo(int lowAD, int highAD, double lowResult, double highResult, int offset) {
        this.lowAD = lowAD;
        this.highAD = highAD;
        // The cast truncates toward zero: with multiple 100, 1.239 becomes 123 and -1.239 becomes
        // -123.
        this.lowValue = (int) (lowResult * multiple);
        this.highValue = (int) (highResult * multiple);
        this.offset = offset;
    }

    public double getRealMinValue() {
        return realMinValue;
    }

    public double getK() {
        return k;
    }

    public void setK(double k) {
        this.k = k;
    }

    public int getDecimal() {
        return decimal;
    }


    public int getMultiple() {
        return multiple;
    }


    /**
     * Sets the scaling factor alone; decimal and formatStr are left unchanged.
     */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getFormatStr(){
        return formatStr;
    }
    public void setDecimal(int decimal){
        this.decimal = decimal;
        // Math.pow returns a double that is cast back to int; decimal 3 gives multiple 1000.
        multiple = (int) Math.pow(10.0, decimal);
        // For a decimal outside 0 to 4 no case matches, so formatStr keeps its previous pattern
        // while multiple still changes.
        switch(decimal){
            case 0:
                formatStr = "0";
                break;
            case 1:
                formatStr = "0.0";
                break;
            case 2:
                formatStr = "0.00";
                break;
            case 3:
                formatStr = "0.000";
                break;
            case 4:
                formatStr = "0.0000";
                break;
        }

    }

    /**
     * Enough for a full copy, since no field refers to a mutable object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
