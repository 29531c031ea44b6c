/*
 * Common base for the device managers. It holds the protocol callback and the calibration target,
 * a device id with its CBSensorInfo, which writeDataByName sends to. The address-list methods here
 * ignore their input and return a fresh empty list, so only a subclass that overrides them keeps
 * addresses.
 */
package com.zenmevex.device.manager;

import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.device.protocol.IProtocolCallBack;

import java.util.ArrayList;

public abstract class DeviceManager {
	protected CBSensorInfo calibrateInfo = null;
	protected String calibrateDeviceID = "";
	protected IProtocolCallBack deviceCallBack = null;

	/**
	 * The id and its info are set together; the id is matched against the subclass's map key, a
	 * Bluetooth address or a USB device name.
	 */
	public void setCalibrateInfo(String calibrateDeviceID, CBSensorInfo calibrateInfo) {
		this.calibrateDeviceID = calibrateDeviceID;
		this.calibrateInfo = calibrateInfo;
	}

	public CBSensorInfo getCalibrateInfo() {
		return this.calibrateInfo;
	}

	public ArrayList<String> getBluetoothAddressList() {
		return new ArrayList<String>();
	}

	public void setBluetoothAddress(ArrayList<String> addressList) {

	}

	public abstract boolean getConnectState();

	public abstract void writeData(byte[] data);

	public abstract void writeDataByName(byte[] data);

	public abstract void destory();

	public abstract boolean isConnectedDevice(String deviceName);
}
