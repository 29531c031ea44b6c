/*
 * When tagged DATA_TYPE_CCDDATA, the handler passes this whole object, not an array, to observers
 * as event 3.
 */
package com.zenmevex.device.protocol;

public class CCDSensor extends AbstractSensor{
	private static final long serialVersionUID = 1L;
	private CCDDataInfo ccdData = null;
	
	public CCDSensor(CCDDataInfo ccdData, int dataType) {
		super(dataType);

		this.ccdData = ccdData;
	}
	public CCDDataInfo getCCDData(){
		return ccdData;
	}

}
