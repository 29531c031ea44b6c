/*
 * Assigns an integer type ID to each kind of sensor and groups those IDs with static predicates
 * that decide how a sensor's AD values are handled, for example which data-map class UVar builds
 * for an ID. Each predicate is a stateless switch or comparison on the ID, so calls may come in
 * any order. isADHaveNegativeSensor is built from three of the other predicates plus the Dip ID.
 * Some names share one value, so a predicate that lists one name also answers true for its twin.
 */
package com.zenmevex.entity;

public class UConst {

    public static final int ST_Temperature123 = 123;
    public static final int ST_Force = 125;

    public static final int ST_Drop = 0x60;   //96

    public static final int ST_Alcohol = 0x44;
    public static final int ST_Formaldehyde = 0x54;
    public static final int ST_ZD = 0x71;
    public static final int ST_DISTANCE_ECHO = 0x72;
    public static final int ST_MOTION = 0x73;
    public static final int ST_SD = 0x70;

    public static final int ST_SD_124 = 124;

    public static final int ST_VOLTAGE = 0x0a;

    public static final int ST_NEW_Temperature = 0x40;
    public static final int ST_GDM = 0x61;
    public static final int ST_DO = 0x5d;
    /**
     * ST_DO_28 and ST_DO (0x5d, 93) are the two IDs that UVar sends to TDoSensorDataMap, by
     * literal value rather than by these names.
     */
    public static final int ST_DO_28 = 28;

    public static final int ST_Two_Dimensional = 0x74;

    public static final int ST_Temperature29 = 29;

    public static final int ST_Light = 0x7a;
    public static final int ST_NH4 = 0x2a;
    public static final int ST_Na = 0x29;
    public static final int ST_K = 0x3f;
    public static final int ST_Ca = 0x2c;
    public static final int ST_Cl = 0x28;
    public static final int ST_NO3 = 0x2b;
    public static final int ST_Cu = 0x3d;
    public static final int ST_Breathe = 0x79;


    public static final int ST_SOUNDWAVE = 0x41;
    public static final int ST_HSOUNDWAVE = 0x42;

    public static final int ST_Dissolved_Carbon_Dioxide = 0x47;
    public static final int ST_PH = 0x14;
    public static final int ST_NO2 = 0x21;
    public static final int ST_HXL = 0x45;
    public static final int ST_HHXL = 0x4d;
    public static final int ST_CO2 = 0x4c;
    public static final int ST_BMWD = 0x49;

    public static final int ST_FastTemperature = 0x46;
    public static final int ST_HighTemperature = 0x48;
    public static final int ST_HighTemperature_New = 0x5f;
    public static final int ST_ANEMOMETER = 0x53;
    public static final int ST_Temperature_Humidity = 0x63;
    public static final int ST_Digital_truck = 0x64;
    public static final int ST_MicroForce = 0x52;
    public static final int ST_ForcePlate = 0x52;

    public static final int ST_Infrared_Thermometer = 0x65;
    public static final int ST_PM = 0x66;
    public static final int ST_HFS = 0x62;
    public static final int ST_Heartrate = 0x4e;
    public static final int ST_ACCELEROMETER = 0x43;
    public static final int ST_Salinity = 0x5a;
    public static final int ST_Dip = 0x5b;
    public static final int ST_Acceleration = 0x82;
    /**
     * Same value as ST_ACCELEROMETER (0x43), so this ID also needs numeric conversion and counts
     * as AD-negative, while ST_Acceleration (0x82) is a different ID.
     */
    public static final int ST_Acceleration_XYZ = 0x43;
    public static final int ST_Angular_Velocity = 0x84;
    public static final int ST_THERMOCOUPLE = 0x57;


    /**
     * 通过LoggerPro功能处理过的传感器根据AD值返回实际值的时候，需要进行数值转换的传感器ID
     **/
    public static boolean isNeedNumericConversion(int channelId) {
        // Returns true only for 0x0a, 0x43 and 0x54; through isADHaveNegativeSensor these IDs also
        // count as AD-negative.
        switch (channelId) {
            case ST_VOLTAGE://电压
                return true;
            case ST_ACCELEROMETER: //加速度测量
                return true;
            case ST_Formaldehyde: //甲醛测量   
                return true;
            default:
                return false;
        }
    }

    /**
     * 此类传感器，多量程传感器
     **/
    public static boolean isMultiRangeSensor(int channelId) {
        // Only 0x52 qualifies, and that value is shared by ST_MicroForce and ST_ForcePlate; UVar
        // gives it TMultiRangeDataMaps.
        switch (channelId) {
            case ST_MicroForce: //力的传感器
                return true;
            default:
                return false;
        }
    }

    /**
     * 直接将AD值传递到LoggerPro模块中进行处理的模块
     **/
    public static boolean isDirectOutputSensor(int channelId) {
        // UVar tests this list second, right after the temperature check, and gives these IDs
        // TDirectOutputValueDataMap.
        switch (channelId) {
            case ST_Heartrate:
            case ST_ANEMOMETER:
            case ST_HFS:
            case ST_PM:
            case ST_Light:
            case ST_SD_124:
            case ST_Angular_Velocity:
                return true;
            default:
                return false;
        }
    }

    /**
     * 直接输出、AD值可能为负数的传感器
     **/
    public static boolean isDirectOutputADNegativeSensor(int channelId) {
        // Unlike isDirectOutputSensor, these IDs get TDirectOutputValueComplementDataMap in UVar,
        // and each of them also satisfies isADHaveNegativeSensor.
        switch (channelId) {
            case ST_THERMOCOUPLE: //87
            case ST_Digital_truck:
            case ST_Infrared_Thermometer:
            case ST_Two_Dimensional:
            case ST_Temperature123:
            case ST_Acceleration://130
                return true;
            default:
                return false;
        }
    }

    /**
     * 此类要显示单位mV而不是对于的 XXXmol/L的模块
     **/
    public static boolean isShowmVSensor(int channelID) {
        // Covers every ID in isIconSensor plus ST_PH (0x14); PH is shown in mV, but since it is
        // not in isIconSensor it gets no ion map in UVar and is not AD-negative.
        switch (channelID) {
            case ST_Dissolved_Carbon_Dioxide: //溶解二氧化碳
            case ST_PH: //酸碱度
            case ST_NO2://亚硝酸根离子
            case ST_Cl: //氯离子
            case ST_Na: //钠离子
            case ST_NH4://氨离子
            case ST_NO3: //硝酸根离子
            case ST_Ca://钙离子
            case ST_Cu: // 铜离子
            case ST_K://钾离子
                return true;
            default:
                return false;
        }
    }


    /**
     * True when any of the three predicates matches or the ID is ST_Dip. Example: 0x5b fails all
     * three predicates but matches the Dip test and returns true; 0x14 matches nothing and returns
     * false.
     */
    public static boolean isADHaveNegativeSensor(int channelID) {
        return isDirectOutputADNegativeSensor(channelID)
                || isIconSensor(channelID)
                || channelID == ST_Dip
                || isNeedNumericConversion(channelID);
    }

    /**
     * 温度传感器
     **/
    public static boolean isTempuratureSensor(int channelID) {
        // Five IDs; UVar checks this first, so a new sensor with one of them gets
        // TKSTemperatureSensorDataMaps. ST_HighTemperature_New (0x5f) is not listed and has its
        // own branch in UVar.
        return channelID == ST_Temperature29 ||
                channelID == ST_NEW_Temperature ||
                channelID == ST_FastTemperature ||
                channelID == ST_HighTemperature ||
                channelID == ST_BMWD;
    }

    /**
     * 离子传感器
     **/
    public static boolean isIconSensor(int channelID) {
        // Same set as isShowmVSensor minus ST_PH; no earlier branch in UVar claims these IDs, so a
        // new one becomes TIonSensorDataMaps.
        return channelID == ST_Dissolved_Carbon_Dioxide
                || channelID == ST_NO2
                || channelID == ST_Cl
                || channelID == ST_Na
                || channelID == ST_NH4
                || channelID == ST_NO3
                || channelID == ST_Ca
                || channelID == ST_Cu
                || channelID == ST_K;
    }
}
