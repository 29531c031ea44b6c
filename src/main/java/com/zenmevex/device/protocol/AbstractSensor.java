/*
 * Base type for every item placed on the communication queue: the dataType tag, one of the five
 * constants, decides which observer event the handler raises, and getDatas returns null unless a
 * subclass overrides it.
 */
package com.zenmevex.device.protocol;

import java.io.Serializable;

public class AbstractSensor implements Serializable{
    public static final int DATA_TYPE_CBDATA = 0;
    public static final int DATA_TYPE_CBSENSORINFO = 1;
    public static final int DATA_TYPE_LASTDATA = 2;
    public static final int DATA_TYPE_CCDDATA = 3;
    public static final int DATA_TYPE_SOUNDDATA = 4;

    private static final long serialVersionUID = -8097886029894727123L;
    private int dataType = DATA_TYPE_CBDATA;

    public AbstractSensor(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public CBData[] getDatas(){
        return null;
    }

}
