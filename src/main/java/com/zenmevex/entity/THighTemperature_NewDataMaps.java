/*
 * Turns a two-channel reading into a temperature. Channel 0 is scaled linearly into millivolts,
 * and channel 1 is read as a temperature from the inherited code-to-value table. That temperature
 * is converted to millivolts and added, and the sum goes back through an inverse polynomial.
 * mapRealValue chains thermocoupleToTemperature, temperatureTomV and mVToTemperature, and it keeps
 * both intermediate values in fields for the getters.
 */
package com.zenmevex.entity;

import android.content.Context;

import com.zenmevex.util.NumberUtils;

import java.util.ArrayList;

public class THighTemperature_NewDataMaps extends TKSTemperatureSensorDataMaps {

    private static final long serialVersionUID = 1L;

    public THighTemperature_NewDataMaps(Context context, int id) {
        super(context, id);

    }

    /**
     * Channel-0 millivolts from the last mapRealValue call; 0 before the first call.
     */
    private double ad0mV = 0;
    /**
     * Channel-1 table temperature from the last mapRealValue call, rounded to one decimal.
     */
    private double temperature = 0;//传感器温度

    /*
     * sensor data convert to real data
     * @param:adValues
     * @return double
     *
     * @see com.zenmevex.entity.TBaseSensorMap#mapRealValue(java.util.ArrayList)
     */

    @Override
    public double mapRealValue(ArrayList<Integer> adValues) {
        double result = 0.0000;
        int AD1 = adValues.get(0);
        double ad00 = getDefaultSensorK() * (AD1 - getDefaultSensorOffSet());

        // A zero multiple is stored back as 1, so the division below never divides by zero and
        // later calls also see 1.
        if (getDefaultSensorMultiple() == 0) {
            setDefaultSensorMultiple(1);
        }

        ad0mV = (ad00 + getDefaultSensorLowValue()) *
                1.0 / getDefaultSensorMultiple();

        // Formatting with "0.0" and parsing back rounds the table temperature to one decimal
        // before it is converted to millivolts.
        temperature = Double.parseDouble(NumberUtils.formatValue(thermocoupleToTemperature(adValues.get(1)), "0.0"));
        // The voltages are summed before conversion, so the table temperature acts through the
        // nonlinear curve rather than being added in degrees.
        double fixedmV = ad0mV + temperatureTomV(temperature);
        result = mVToTemperature(fixedmV);

        return checkAndFormat(
                result,
                getDefaultSensorMaxValue(),
                getDefaultSensorMinValue(), getDefaultSensorDecimal());
    }

    /**
     * @return the ad0mV
     */
    public double getAD0mV() {
        return ad0mV;
    }

    /**
     * @return the realTemperature
     */
    public double getTemperature() {
        return temperature;
    }

    /**
     * 热电偶电动势转化为热电偶温度（热电偶温度与热电偶电动势的关系式）
     * 该方法根据mV的范围，选用不同系数计算热电偶的温度（摄氏度）
     * mV:电动势的大小
     * <p>返回值：temperature温度值</p>
     */
    public double mVToTemperature(double mV) {

        double[] a = {0.0, 2.5173462, -1.1662878, -1.0833638, -8.9773540,
                -3.7342377, -8.6632643,
                -1.0450598, -5.1920577, 0.0};
        double[] b = {0.0, 2.5083550, 7.8601060, -2.5031310, 8.3152700,
                -1.2280340, 9.8040360,
                -4.4130300, 1.0577340, -1.0527550};
        double[] c = {-1.3180580, 4.8302220, -1.6460310, 5.4647310,
                -9.6507150, 8.8021930, -3.1108100,
                0.0, 0.0, 0.0};

        double[] a1 = {0.0, 1.0, 0.0, 0.0, -1.0, -1.0, -2.0, -2.0, -4.0, 0.0};
        double[] b1 = {0.0, 1.0, -2.0, -1.0, -2.0, -2.0, -4.0, -5.0, -6.0, -8.0};
        double[] c1 = {2.0, 1.0, 0.0, -2.0, -4.0, -6.0, -8.0, 0.0, 0.0, 0.0};

        // There are three pieces: mV below 0 uses a/a1, 0 up to 20.644 uses b/b1, and 20.644 to
        // 54.886 uses c/c1. Anything outside -5.891..54.886 returns 0.
        double[] mVRange = {-5.891, 0, 20.644, 54.886};//电动势范围
        double temperature = 0;//热电偶温度
        //mV的数值在合理范围内
        if (mV < mVRange[0]) {
            // below the range: the result stays 0
        } else if (mV > mVRange[3]) {
            // above the range: the result stays 0
        } else {
            //累加求和
            for (int i = 0; i <= 9; i++) {
                if (mV < mVRange[1]) {
                    // Each term is coefficient × 10^exponent × mV^i. At mV = 0 only the b[0] term
                    // remains, so the result is 0.
                    temperature = temperature + a[i] * Math.pow(10, a1[i]) * Math.pow(mV, i);
                } else if (mV >= mVRange[1] && mV < mVRange[2]) {
                    temperature = temperature + b[i] * Math.pow(10, b1[i]) * Math.pow(mV, i);
                } else {
                    temperature = temperature + c[i] * Math.pow(10, c1[i]) * Math.pow(mV, i);
                }
            }
        }
        return temperature;
    }

    public double temperatureTomV(double temperature) { //需要研究的参数

        double[] a = {0.0, 0.39450128025, 0.23622373598, -0.32858906784, -0.49904828777, -0.67509059173, -0.57410327428, -0.31088872894, -0.10451609365, -0.19889266878, -0.16322697486};
        double[] b = {-0.17600413686, 0.38921204975, 0.18558770032, -0.99457592874, 0.31840945719, -0.56072844889, 0.56075059059, -0.32020720003, 0.97151147152, -0.12104721275};
        double[] a1 = {0.0, -1, -4, -6, -8, -10, -12, -14, -16, -19, -22};
        double[] b1 = {-1, -1, -4, -7, -9, -12, -15, -18, -22, -25};

        double[] c = {0.1185976, -0.0001183432, 126.96859999999998};

        double mV = 0;

        // Zero and below use the eleven-term a polynomial. Above zero uses the ten-term b
        // polynomial plus c[0]·exp(c[1]·(t − c[2])²). At t = 0 the result is 0 mV, matching
        // mVToTemperature(0).
        if (temperature <= 0) {
            for (int i = 0; i <= (a.length - 1); i = i + 1) {
                mV = mV + a[i] * Math.pow(10, a1[i]) * Math.pow(temperature, i);
            }
        } else {
            for (int j = 0; j <= (b.length - 1); j = j + 1) {
                mV = mV + b[j] * Math.pow(10, b1[j]) * Math.pow(temperature, j);
            }

            mV = mV + c[0] * Math.exp(c[1] * Math.pow((temperature - c[2]), 2));
        }

        return mV;
    }

    /**
     * AD码值转化为热电偶温度（热电偶表格表示的一阶函数）
     *
     * @param adCode ad值
     * @return 温度值
     */
    public double thermocoupleToTemperature(int adCode) {
        double temperature;
        int sizeOfArrayList = adCodes.size();
        // Codes at or past either end of the table return that end's value. An empty table makes
        // get(0) throw IndexOutOfBoundsException.
        if (adCode <= adCodes.get(0)) {
            temperature = realValues.get(0);
        } else if (adCode >= adCodes.get(sizeOfArrayList - 1)) {
            temperature = realValues.get(sizeOfArrayList - 1);
        } else {
            int index = 0;
            double k = 0.0;
            for (int i = 0; i < sizeOfArrayList - 1; i++) {
                if (adCode >= adCodes.get(i) && adCode <= adCodes.get(i + 1)) {
                    index = i;
                    break;
                }
            }
            // Equal codes leave k at 0, which gives the segment's first value. Example: codes 100
            // and 200 with values 10 and 30 give k = 0.2, so 150 maps to 30 + (10 − 20) = 20.
            if (adCodes.get(index).intValue() != adCodes.get(index + 1).intValue()) {
                k = (realValues.get(index) - realValues.get(index + 1)) * 1.0 / (adCodes.get(index) - adCodes.get(index + 1));
            }
            temperature = k * adCode + (realValues.get(index) - k * adCodes.get(index));
        }
        return temperature;
    }
}
