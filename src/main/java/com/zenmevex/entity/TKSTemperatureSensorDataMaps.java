/*
 * Converts a reading by piecewise-linear interpolation in a code-to-value table loaded from an
 * asset file named after the sensor id. The constructor fills adCodes and realValues through
 * loadDatFile, and subclasses reuse both lists for their own lookups.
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

public class TKSTemperatureSensorDataMaps extends TBaseSensorMap {

    private static final long serialVersionUID = 1L;

    public TKSTemperatureSensorDataMaps(Context context, int id) {
        super(context, id);
        // The lists are created here, after super() and after the field initializers set them to
        // null, so they exist when loadDatFile runs.
        adCodes = new ArrayList<Integer>();
        realValues = new ArrayList<Integer>();
        loadDatFile();
    }

    protected ArrayList<Integer> adCodes = null;
    protected ArrayList<Integer> realValues = null;

    @Override
    public void loadDatFile() {
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(UVar.iniFilePath + File.separator + id + ".dat");
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = bf.readLine()) != null) {
                line = line.trim();
                // Each usable line is "code,value" with integers. Lines without a comma are
                // skipped, and non-integer text throws NumberFormatException, which is not caught
                // here.
                if (line.contains(",")) {
                    int index = line.indexOf(",");
                    String code = line.substring(0, index);
                    String realValue = line.substring(index + 1, line.length());
                    adCodes.add(Integer.parseInt(code));
                    realValues.add(Integer.parseInt(realValue));
                }
            }
            bf.close();
        } catch (FileNotFoundException e) {

            // An I/O failure only prints the trace and keeps whatever rows were already read,
            // possibly none.
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    /*
     * sensor data convert to real data
     * @param:adValues
     * @return:double
     *
     * @see com.zenmevex.entity.TBaseSensorMap#mapRealValue(java.util.ArrayList)
     */
    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        int adCode = adValues.get(0);
        double realValue = 0.0;
        int sizeOfArrayList = adCodes.size();
        if (sizeOfArrayList == 0)
        {
        	return 0;
        }
        // Codes at or past either end return the raw table value without checkAndFormat. The
        // search below assumes that codes ascend.
        if (adCode <= adCodes.get(0)) {
            return realValues.get(0);
        } else if (adCode >= adCodes.get(sizeOfArrayList - 1)) {
            return realValues.get(sizeOfArrayList - 1);
        } else {
            int index = -1;
            double k = 0.0;
            for (int i = 0; i < sizeOfArrayList - 1; i++) {
                if (adCode >= adCodes.get(i) && adCode <= adCodes.get(i + 1)) {
                    index = i;
                    break;
                }
            }
            // If no segment contains the code, index stays -1 and 0 is returned. Example: codes
            // 100 and 200 with values 10 and 30 give k = 0.2, so 150 maps to 20.
            if (index >= 0) {
                k = (realValues.get(index) - realValues.get(index + 1)) * 1.0 / (adCodes.get(index) - adCodes.get(index + 1));
                realValue = k * adCode + (realValues.get(index) - k * adCodes.get(index));
                return checkAndFormat(realValue, getDefaultSensorMaxValue(), getDefaultSensorMinValue(), getDefaultSensorDecimal());
            }
        }
        return 0;
    }

}
