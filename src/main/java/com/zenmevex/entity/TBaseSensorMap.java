/*
 * Data passes through in three steps: rows from addInfoFromDB, calibration from setK, then
 * mapRealValue turns raw codes into clamped, rounded values. The calibration is kept in parallel
 * arrays with one element per range, all resized together in setK. The default getters read
 * element 0, and the ByIndex getters read any range. Before setK, element 0 holds placeholders (K
 * 0, multiple 1, max and min 0), so mapping gives 0 until setK runs.
 */
package com.zenmevex.entity;

import android.content.Context;

import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.device.protocol.CBSensorParamInfo;
import com.zenmevex.util.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One sensor id's map from AD codes to real values. It holds the sensors.db rows of the id and
 * the calibration copied from the plugged sensor by setK. One instance serves every sensor with
 * this id, so setK is called again before each mapping.
 * <p>
 * The constructor only stores the context and id. Table maps load their file in their own
 * constructor (see TKSTemperatureSensorDataMaps).
 */
public abstract class TBaseSensorMap implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * transient, so the context is not serialized and a deserialized map has a null context.
     */
    protected transient Context context;
    protected int id;

    // sensors.db 中该 id 的各行
    private ArrayList<String> names = new ArrayList<String>();
    /**
     * The six row lists grow together, one entry per row, so one index means the same row in each.
     * The getters below throw IndexOutOfBoundsException until a row is added.
     */
    private ArrayList<String> unitNames = new ArrayList<String>();
    private ArrayList<String> varNames = new ArrayList<String>();
    private ArrayList<Double> maxValuesIni = new ArrayList<Double>();
    private ArrayList<Double> minValuesIni = new ArrayList<Double>();
    private ArrayList<Integer> decimalsIni = new ArrayList<Integer>();

    // 标定参数，每个量程一组 (calLen - 1 组)
    private int calLen = 2;
    /**
     * Placeholder single-range arrays; their length of 1 matches calLen 2, and setK replaces them
     * when the range count changes.
     */
    private double[] k = {0};
    private int[] offset = {0};
    private int[] lowAD = {0};
    private int[] highAD = {0};
    private int[] lowValue = {0};
    private int[] highValue = {0};
    /**
     * Starts at 1, not 0, so mapping before setK divides by 1 rather than by zero.
     */
    private int[] multiple = {1};
    private int[] decimal = {0};
    private String[] formatStr = {"0"};
    private double[] maxValue = {0};
    private double[] minValue = {0};

    public TBaseSensorMap(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    /**
     * Adds one sensors.db row. The getters read the first row of the id.
     */
    public void addInfoFromDB(int id, String name, String unit, String varname,
                              double valueMax, double valueMin, int decimalNum, int calcType) {
        names.add(name);
        unitNames.add(unit);
        varNames.add(varname);
        maxValuesIni.add(valueMax);
        minValuesIni.add(valueMin);
        decimalsIni.add(decimalNum);
        // Until setK, values are shown with the database's decimals.
        if (names.size() == 1) {
            // Only the first row sets element 0, so later rows of the same id never change the
            // decimals shown. CBSensorParamInfo is used only to turn the decimal count into its
            // format string.
            CBSensorParamInfo dbParam = new CBSensorParamInfo();
            dbParam.setDecimal(decimalNum);
            decimal[0] = decimalNum;
            formatStr[0] = dbParam.getFormatStr();
        }
    }

    public String getName() {
        return names.get(0);
    }

    public String getUnitName() {
        return unitNames.get(0);
    }

    public String getVarName() {
        return varNames.get(0);
    }

    public double getMaxValueIni() {
        return maxValuesIni.get(0);
    }

    public double getMinValueIni() {
        return minValuesIni.get(0);
    }

    /**
     * Copies the sensor's calibration for each range and computes
     * K = (highValue - lowValue) / (highAD - lowAD), 0 when the two ADs are equal. The real range
     * (max / multiple, min / multiple) is also written back into the sensor.
     */
    public void setK(CBSensorInfo info) {
        calLen = info.getCalLen();
        // calLen counts range boundaries, so calLen 3 gives two sets of calibration.
        int n = calLen - 1;
        // Reallocated only when the range count changes. Otherwise the loop overwrites every
        // element, so no range from the previous sensor survives.
        if (k.length != n) {
            k = new double[n];
            offset = new int[n];
            lowAD = new int[n];
            highAD = new int[n];
            lowValue = new int[n];
            highValue = new int[n];
            multiple = new int[n];
            decimal = new int[n];
            formatStr = new String[n];
            maxValue = new double[n];
            minValue = new double[n];
        }
        for (int i = 0; i < n; i++) {
            offset[i] = info.getOffsetByIndex(i);
            lowAD[i] = info.getLowADByIndex(i);
            highAD[i] = info.getHighADByIndex(i);
            lowValue[i] = info.getLowValueByIndex(i);
            highValue[i] = info.getHighValueByIndex(i);
            multiple[i] = info.getMultipleByIndex(i);
            decimal[i] = info.getDecimalByIndex(i);
            formatStr[i] = info.getFormatStrByIndex(i);
            // Reset first so that equal ADs leave K at 0 rather than at the previous sensor's
            // value.
            k[i] = 0;
            if (highAD[i] != lowAD[i]) {
                // Example: values 0 to 1000 over AD 0 to 4000 give K = 0.25. The 1.0 forces double
                // division, where integer division would give 0.
                k[i] = (highValue[i] - lowValue[i]) * 1.0 / (highAD[i] - lowAD[i]);
            }
            // Example: a stored max of 5000 with multiple 100 gives a real max of 50.0.
            maxValue[i] = info.getMaxValueByIndex(i) * 1.0 / multiple[i];
            minValue[i] = info.getMinValueByIndex(i) * 1.0 / multiple[i];
            info.setRealMaxMinValueByIndex(i, maxValue[i], minValue[i]);
        }
    }

    /**
     * Table maps override this and call it from their own constructor.
     */
    public void loadDatFile() {
    }

    /**
     * (K(ad - offset) + lowValue) / multiple
     */
    public double mapRealValue(ArrayList<Integer> adValues) {
        // Reads only the first AD code and range 0, so the list must hold at least one code.
        // Example: K 0.25, offset 100, lowValue 0, multiple 10 and AD 4100 give (0.25*4000+0)/10 =
        // 100.0, which is then clamped and rounded.
        double realValue = (getDefaultSensorK() * (adValues.get(0) - getDefaultSensorOffSet())
                + getDefaultSensorLowValue()) / getDefaultSensorMultiple();
        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    public ArrayList<Double> mapRealValueList(ArrayList<Integer> adValues) {
        // Always a one-element list, holding mapRealValue's result.
        ArrayList<Double> realValues = new ArrayList<Double>();
        realValues.add(mapRealValue(adValues));
        return realValues;
    }

    /**
     * Inverse of the default mapping on the offset-corrected scale, for a value already multiplied
     * by the multiple. A zero K returns the fixed code 2048.
     */
    public int realValueToAD(double realValue) {
        int ADValue = 2048;
        if (getDefaultSensorK() != 0) {
            // Neither offset nor multiple is applied. Example: K 0.25 and lowValue 0 turn a value
            // of 1000 into 4000 above the offset.
            ADValue = (int) Math.round((realValue - getDefaultSensorLowValue()) / getDefaultSensorK());
        }
        return ADValue;
    }

    /**
     * Clamps the value into [min, max] (not when max <= min) and rounds it to decimal places.
     */
    public double checkAndFormat(double value, double max, double min, int decimal) {
        // The placeholder max and min of 0 before setK fall into the no-clamp case.
        if (max > min) {
            if (value > max) {
                value = max;
            } else if (value < min) {
                value = min;
            }
        }
        return NumberUtils.roundDouble(value, decimal);
    }

    public int getCalLen() {
        return calLen;
    }

    public double getDefaultSensorK() {
        // The default getters read range 0, so they need calLen of at least 2 after setK; with
        // fewer ranges the arrays are empty and these throw.
        return k[0];
    }

    public void setDefaultSensorK(double value) {
        // Writes range 0 only; the next setK overwrites it.
        k[0] = value;
    }

    public int getDefaultSensorOffSet() {
        return offset[0];
    }

    public int getDefaultSensorLowAD() {
        return lowAD[0];
    }

    public int getDefaultSensorHighAD() {
        return highAD[0];
    }

    public double getDefaultSensorLowValue() {
        return lowValue[0];
    }

    public double getDefaultSensorHighValue() {
        return highValue[0];
    }

    /**
     * Returned as a double, so callers divide in floating point.
     */
    public double getDefaultSensorMultiple() {
        return multiple[0];
    }

    public void setDefaultSensorMultiple(int value) {
        multiple[0] = value;
    }

    public double getDefaultSensorMaxValue() {
        return maxValue[0];
    }

    public double getDefaultSensorMinValue() {
        return minValue[0];
    }

    public int getDefaultSensorDecimal() {
        return decimal[0];
    }

    public String getDefaultSensorFormatStr() {
        return formatStr[0];
    }

    /**
     * index runs from 0 to calLen - 2; any other index throws ArrayIndexOutOfBoundsException.
     */
    public double getSensorKByIndex(int index) {
        return k[index];
    }

    public int getSensorOffSetByIndex(int index) {
        return offset[index];
    }

    public double getSensorMultipleByIndex(int index) {
        return multiple[index];
    }

    public void setSensorMultipleByIndex(int index, int value) {
        multiple[index] = value;
    }

    public double getSensorLowValueByIndex(int index) {
        return lowValue[index];
    }

    public double getSensorMaxValueByIndex(int index) {
        return maxValue[index];
    }

    public double getSensorMinValueByIndex(int index) {
        return minValue[index];
    }

    public int getSensorDecimalByIndex(int index) {
        return decimal[index];
    }
}
