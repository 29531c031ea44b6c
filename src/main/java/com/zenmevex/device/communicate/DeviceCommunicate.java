/*
 * Common base for one link to a device; subclasses implement write, read and teardown, and push
 * received bytes to the protocol callback set here or by setDeviceCallBack.
 */
package com.zenmevex.device.communicate;

import com.zenmevex.device.protocol.IProtocolCallBack;

public abstract class DeviceCommunicate {
	protected IProtocolCallBack deviceCallBack = null;

	public abstract void writeData(byte[] data);

	public abstract void destory();

	public abstract void readData();

	public void setDeviceCallBack(IProtocolCallBack deviceCallBack) {
		this.deviceCallBack = deviceCallBack;
	}
}
