/*
 * Holds one channel's sampled AD readings together with its id, channel, device ID, a current
 * index and an up-side flag; readings are appended through addAdValue and read back by position or
 * as the whole list.
 */
package com.zenmevex.device.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class CBData implements Serializable{
	private static final long serialVersionUID = -2006240944403409518L;
	private int id = 0;
	private int channel = 0;
	private int currentIndex = 0;
	/**
	 * Grows only by appending; getAdValueList hands out this same list object, so edits a caller
	 * makes to it show up here too.
	 */
	private ArrayList<Integer> adValueList = new ArrayList<Integer>();
	private boolean bUpSide = true;
	private String deviceID = "";
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getAdValue(int index){

		return adValueList.get(index);
	}
	public ArrayList<Integer> getAdValueList() {
		return adValueList;
	}
	public void addAdValue(int adValue){
		adValueList.add(adValue);
	}
	public boolean isbUpSide() {
		return bUpSide;
	}
	public void setbUpSide(boolean bUpSide) {
		this.bUpSide = bUpSide;
	}
	
	
}
