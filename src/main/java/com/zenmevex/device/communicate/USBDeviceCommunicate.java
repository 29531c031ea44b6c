/*
 * Opens one USB device, claims its first interface and exchanges data over its bulk endpoints. The
 * constructor picks the OUT endpoint at 0x02 and the IN endpoint at 0x82, opens the connection and
 * starts a thread that calls readData in a loop. Each readData queues one 64-byte request, waits
 * for it and hands the buffer to the protocol callback under the device name. writeData sends one
 * bulk transfer with a 100 ms timeout. destory stops the loop and releases the interface and
 * connection.
 */
package com.zenmevex.device.communicate;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.zenmevex.device.protocol.IProtocolCallBack;

import java.nio.ByteBuffer;

public class USBDeviceCommunicate extends DeviceCommunicate {
	private final int READ_BYTE_SIZE = 64;

	private UsbEndpoint outEndpoint = null;
	private UsbEndpoint inEndpoint = null;
	private UsbDeviceConnection connection = null;
	private UsbDeviceDataProcessThread dataProcessThread = null;
	private UsbDevice device = null;
	private UsbInterface intf = null;

	public USBDeviceCommunicate(UsbManager usbManager, UsbDevice usbDevice, IProtocolCallBack deviceCallBack) {
		// With no manager, no device or no interface, the object stays empty: device remains null,
		// so readData returns at once, and connection stays null, so writeData does nothing.
		if (usbDevice == null || usbManager == null) {
			return;
		} else if (usbDevice.getInterfaceCount() < 1) {
			return;
		}

		this.device = usbDevice;
		this.deviceCallBack = deviceCallBack;

		intf = device.getInterface(0);
		for (int i = 0;i < intf.getEndpointCount();i ++) {
			UsbEndpoint endpoint = intf.getEndpoint(i);
			if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
				// Only bulk endpoints with these exact addresses are taken; if none match, the
				// endpoint field stays null.
				if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT && endpoint.getAddress() == 0x02) {
					outEndpoint = endpoint;
				} else if (endpoint.getDirection() == UsbConstants.USB_DIR_IN && endpoint.getAddress() == 0x82) {
					inEndpoint = endpoint;
				}
			}
		}

		try {
			connection = usbManager.openDevice(usbDevice);
			// Passing true forces the claim even if a kernel driver holds the interface.
			connection.claimInterface(intf, true);
			dataProcessThread = new UsbDeviceDataProcessThread();
			dataProcessThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class UsbDeviceDataProcessThread extends Thread {
		private boolean running = true;

		@Override
		public void run() {
			while (running) {
				readData();
			}
		}

		public void stopProcess() {
			running = false;
		}
	}

	@Override
	public void destory() {
		if (dataProcessThread != null) {
			dataProcessThread.stopProcess();
			dataProcessThread = null;
		}
		if (connection != null) {
			connection.releaseInterface(intf);
			intf = null;

			connection.close();
			connection = null;
		}
		if (device != null) {
			device = null;
		}
	}

	@Override
	public void writeData(byte[] data) {
		if (connection == null) {
			return;
		}
		synchronized (connection) {
			if (device != null) {
				// Sends the whole array in one transfer, waiting up to 100 ms; the returned length
				// is not checked.
				connection.bulkTransfer(outEndpoint, data, data.length ,100);
			}
		}
	}

	@Override
	public void readData() {
		if (device == null) {
			return;
		}

		ByteBuffer buffer = ByteBuffer.allocate(READ_BYTE_SIZE);
		UsbRequest request = new UsbRequest();
		request.initialize(connection, inEndpoint);
		boolean result = request.queue(buffer, READ_BYTE_SIZE);
		if (result) {
			// requestWait blocks until some queued request on this connection completes, so the
			// read thread waits here until the device sends data.
			UsbRequest usbRequest = connection.requestWait();
			if (usbRequest == null) {
				return;
			} else if (usbRequest.getEndpoint() == inEndpoint) {
				if (deviceCallBack != null) {
					// The whole 64-byte backing array is passed, keyed by the device name that the
					// manager also uses as its map key.
					byte[] data = buffer.array();
					deviceCallBack.onSendData(data, device.getDeviceName());
				}
			}

			usbRequest.close();
		}
		buffer.clear();
	}
}
