/*
 * Holds shared constants for the lab device link: link types, observer event codes, command codes,
 * channel and AD limits, and calibration modes. It also holds one static LabSDK slot for the whole
 * app.
 */
package com.zenmevex.util;

public class LabConstant {
    /**
     * Global LabSDK instance, null until some caller assigns it.
     */
    public static LabSDK labSDK = null;
    public static final int BLUETOOTH_LINK_TYPE = 1;
    /**
     * LabSDK's constructor passes 0, which matches USB_LINK_TYPE.
     */
    public static final int USB_LINK_TYPE = 0;

    /**
     * Action string for the broadcast that carries the USB permission result.
     */
    public static final String BROADCAST_USB_PLUG_PERMISSION = "com.zenmevex.broad.usb.permission";

    /**
     * Event codes for the device events that observers receive.
     */
    public static final int Event_OBSERVER_SENSORCHANGER = 0;
    public static final int Event_OBSERVER_GETDATA = 1;
    public static final int Event_OBSERVER_LASTDATA = 2;
    public static final int Event_OBSERVER_CCDDATA = 3;
    public static final int Event_OBSERVER_SOUNDDATA = 4;
    public static final int Event_OBSERVER_DEVICE_PLUG_OUT = 5;


    /**
     * 连接
     */
    public static final int CMD_CT_REQ_CONN = 0;
    /**
     * 请求传感器信息
     */
    public static final int CMD_CT_REQ_SENSORINFO = 1;
    /**
     * 频率设置
     */
    public static final int CMD_CT_SET_FREQ = 2;
    /**
     * 请求数据
     */
    public static final int CMD_CT_REQ_DATE = 3;
    /**
     * 停止
     */
    public static final int CMD_CT_STOP = 4;
    /**
     * 请求最新数据
     */
    public static final int CMD_CT_REQ_LASTDATA = 5;
    /**
     * 设置标定
     */
    public static final int CMD_CT_SET_CALIBRATION = 6;
    /**
     * 单声道
     */
    public static final int CMD_CT_SOUND_SINGLE = 7;
    /**
     * 双声道
     */
    public static final int CMD_CT_SOUND_DUAL = 8;

    /**
     * 最大通道数
     */
    public static final int MAX_CHANNEL_NUM = 8;
    /**
     * 最大AD数量
     */
    public static final int MAX_AD_NUMBER = 3;
    /**
     * 标定
     */
    public static final int CALIBRATE_BIAODING = 0;
    /**
     * 校准
     */
    public static final int CALIBRATE_JIAOZHUN = 1;
}
