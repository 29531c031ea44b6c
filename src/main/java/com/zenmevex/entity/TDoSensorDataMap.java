/*
 * Reads a dissolved-oxygen value from two AD codes, using tables loaded from an asset. The
 * constructor fills five lists from the .dat file. mapRealValue then interpolates the probe table
 * to find a temperature, interpolates the saturation table at that temperature, and scales the
 * offset-corrected electrode code by the ratio. All three lookups go through getValueFromTable, so
 * both tables must ascend in their first column.
 */
package com.zenmevex.entity;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 溶解氧: the first AD value is the oxygen electrode, the second the temperature probe. The asset
 * "<iniFilePath>/<id>.dat" holds the probe table in lines "ad,temperature" and the saturation
 * table in lines "temperature,electrode ad,dissolved oxygen".
 */
public class TDoSensorDataMap extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TDoSensorDataMap(Context context, int id) {
        super(context, id);
        // As in TKSTemperatureSensorDataMaps, the lists are created here, before loadDatFile.
        tempAD = new ArrayList<Double>();
        tempValue = new ArrayList<Double>();
        doTemp = new ArrayList<Double>();
        doAD = new ArrayList<Double>();
        doValue = new ArrayList<Double>();
        loadDatFile();
    }

    private ArrayList<Double> tempAD = null;
    private ArrayList<Double> tempValue = null;
    private ArrayList<Double> doTemp = null;
    private ArrayList<Double> doAD = null;
    private ArrayList<Double> doValue = null;

    @Override
    public void loadDatFile() {
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(UVar.iniFilePath + File.separator + id + ".dat");
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Each call appends rows without clearing the lists, so loading twice duplicates every
            // row.
            while ((line = bf.readLine()) != null) {
                // Lines with any other field count, such as blank lines, are skipped. A field that
                // is not a number throws NumberFormatException, which neither catch below handles.
                String[] items = line.trim().split(",");
                if (items.length == 2) {
                    tempAD.add(Double.parseDouble(items[0]));
                    tempValue.add(Double.parseDouble(items[1]));
                } else if (items.length == 3) {
                    doTemp.add(Double.parseDouble(items[0]));
                    doAD.add(Double.parseDouble(items[1]));
                    doValue.add(Double.parseDouble(items[2]));
                }
            }
            bf.close();
        } catch (FileNotFoundException e) {
            // A missing asset leaves all the tables empty, but the sensor is still built.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear interpolation of ys over xs, which must ascend. Inputs beyond either end take that
     * end's value.
     */
    public double getValueFromTable(double x, ArrayList<Double> xs, ArrayList<Double> ys) {
        // xs must not be empty, and ys needs at least as many entries as xs.
        int size = xs.size();
        if (x <= xs.get(0)) {
            return ys.get(0);
        }
        // Finds the first segment whose upper end is at or above x. Example: xs [0,10], ys
        // [100,200] and x 2.5 give 100 + 100 * 2.5 / 10 = 125.
        for (int i = 0; i < size - 1; i++) {
            if (x <= xs.get(i + 1)) {
                return ys.get(i) + (ys.get(i + 1) - ys.get(i)) * (x - xs.get(i)) / (xs.get(i + 1) - xs.get(i));
            }
        }
        return ys.get(size - 1);
    }

    /*
     * The electrode AD, corrected by the offset, is scaled by the saturation table at the probe's
     * temperature: a saturated sample reads the table's dissolved oxygen.
     * @see com.zenmevex.entity.TBaseSensorMap#mapRealValue(java.util.ArrayList)
     */
    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        // adValues needs at least two entries, and index 1 is the probe code.
        double temperature = getValueFromTable(adValues.get(1), tempAD, tempValue);
        double saturationAD = getValueFromTable(temperature, doTemp, doAD);
        double saturationValue = getValueFromTable(temperature, doTemp, doValue);
        // Example: saturation AD 3000 and value 8.0 at that temperature, with electrode 1500 and
        // offset 0, give 1500 * 8.0 / 3000 = 4.0.
        double realValue = (adValues.get(0) - getDefaultSensorOffSet()) * saturationValue / saturationAD;
        return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    /**
     * The getters return the lists themselves, so a caller's changes alter later mappings.
     */
    public ArrayList<Double> getTempAD() {
        return tempAD;
    }

    public ArrayList<Double> getTempValue() {
        return tempValue;
    }

    public ArrayList<Double> getDoTemp() {
        return doTemp;
    }

    public ArrayList<Double> getDoAD() {
        return doAD;
    }

    public ArrayList<Double> getDoValue() {
        return doValue;
    }
}
