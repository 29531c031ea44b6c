/*
 * Wraps an array of CBData as a queue item; the two-argument constructor lets the same array be
 * tagged as another type, such as last data.
 */
package com.zenmevex.device.protocol;

public class CBDataArray extends AbstractSensor{
	
	private static final long serialVersionUID = 7906074294814448603L;

	private CBData[] datas = null;
	
	public CBDataArray(CBData[] datas) {
		super(DATA_TYPE_CBDATA);
		this.datas = datas;
	}
	
	public CBDataArray(CBData[] datas, int dataType){
		super(dataType);
		this.datas = datas;
	}
	@Override
	public CBData[] getDatas() {
		return datas;
	}

	public void setDatas(CBData[] datas) {
		this.datas = datas;
	}
	
}
