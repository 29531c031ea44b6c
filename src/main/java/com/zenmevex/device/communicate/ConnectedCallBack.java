/*
 * Lets a connect thread hand its finished BluetoothDeviceCommunicate, connected or not, back to
 * its owner.
 */
package com.zenmevex.device.communicate;

public interface ConnectedCallBack {
	public abstract void sendConnectedMessage(String address, BluetoothDeviceCommunicate communicate);
}
