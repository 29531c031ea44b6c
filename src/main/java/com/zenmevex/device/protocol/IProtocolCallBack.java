/*
 * Callbacks handed to a device manager for received bytes and plug-in or plug-out events.
 */
package com.zenmevex.device.protocol;

public interface IProtocolCallBack {
	public void onSendData(byte[] buffer, String bluetoothAddress);
	
	public void processDevicePlugIn();
	
	public void processDevicePlugOut();
}
