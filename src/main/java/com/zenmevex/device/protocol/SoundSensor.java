/*
 * Wraps one batch of sound samples together with the data type passed to AbstractSensor.
 * getDataList returns the internal copy itself, so every receiver shares that list.
 */
package com.zenmevex.device.protocol;

import java.util.ArrayList;

/**
 * Observers receive the whole sensor as event 4 when tagged SOUNDDATA. It keeps its own copy of
 * the samples, because the parser goes on filling and clearing the list it was given.
 */
public class SoundSensor extends AbstractSensor{
	private static final long serialVersionUID = 1L;
	private ArrayList<Integer> dataList = null;

	public SoundSensor(ArrayList<Integer> dataList, int dataType) {
		super(dataType);

		this.dataList = new ArrayList<Integer>(dataList);
	}
	public ArrayList<Integer> getDataList(){
		return dataList;
	}

}
