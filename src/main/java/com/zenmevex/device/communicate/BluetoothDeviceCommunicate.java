/*
 * Connects to one Bluetooth device by address over an RFCOMM socket and passes its incoming bytes
 * to the protocol callback in 64-byte blocks. The constructor starts a connect thread, which
 * creates the socket up front and then connects. It then starts a read thread and reports to the
 * ConnectedCallBack whether or not the connect succeeded, so the receiver must check isConnected.
 * The read thread calls readData in a loop while runReadData holds. destory clears that flag,
 * closes the socket and drops any buffered bytes.
 */
package com.zenmevex.device.communicate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.zenmevex.device.protocol.IProtocolCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class BluetoothDeviceCommunicate extends DeviceCommunicate {
	private BluetoothReadThread readThread = null;
	private ConnectThread connectThread = null;
	private BluetoothSocket socket = null;
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Bytes read since the last full block; once 64 are held they are handed on and the list is
	 * cleared.
	 */
	private ArrayList<Byte> dataList = new ArrayList<Byte>();
	private String deviceAddress = "";
	/**
	 * Shared loop flag; once readData finds no connected socket, or stopThread runs, it stays
	 * false and the read loop ends.
	 */
	private boolean runReadData = true;

	private ConnectedCallBack connectedCallBack = null;

	public BluetoothDeviceCommunicate(String address, IProtocolCallBack deviceCallBack, ConnectedCallBack connectedCallBack) {
		this.deviceAddress = address;
		this.deviceCallBack = deviceCallBack;
		this.connectedCallBack = connectedCallBack;
		// ConnectThread's constructor runs here on the caller's thread and assigns socket, so
		// socket is already set when this constructor returns, or stays null if socket creation
		// failed.
		this.connectThread = new ConnectThread();
		this.connectThread.start();
	}

	@Override
	public void writeData(byte[] data) {
		if (socket == null) {
			return;
		}
		// Holding the socket's lock keeps writes from several threads from interleaving; the
		// connection state is checked again inside the lock before writing.
		synchronized (socket) {
			if (socket == null || !socket.isConnected()) {
				return;
			}

			try {
				OutputStream outputStream = socket.getOutputStream();
				outputStream.write(data);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void destory() {
		if (connectThread != null) {
			connectThread = null;
		}
		if (readThread != null) {
			readThread.stopThread();
			readThread = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}

		dataList.clear();
	}

	@Override
	public void readData() {
		if (socket == null) {
			runReadData = false;
			return;
		} else if (!socket.isConnected()) {
			runReadData = false;
			return;
		}

		InputStream inputStream = null;
		try {
			inputStream = socket.getInputStream();
			byte[] buffer = new byte[64];
			while(inputStream.available() != -1) {
				// Each read() blocks until one byte arrives; the byte is appended to dataList.
				// Example: with 63 bytes buffered, the next one fills the list, the block is
				// copied into buffer and passed with deviceAddress, and the list is emptied.
				dataList.add((byte) inputStream.read());

				if (dataList.size() == 64) {
					for (int i = 0;i < dataList.size();i ++) {
						buffer[i] = dataList.get(i).byteValue();
					}
					// buffer is reused for every block in this call, so a receiver that keeps the
					// array after returning sees it overwritten by the next block.
					deviceCallBack.onSendData(buffer, deviceAddress);
					dataList.clear();
				}
			}
		} catch (IOException e) {
			// An I/O error, such as the socket closing, tears down the whole link through destory,
			// which also ends the read loop.
			destory();
		}
	}

	private class BluetoothReadThread extends Thread {

		@Override
		public void run() {
			while (runReadData) {
				readData();
			}
		}

		private void stopThread() {
			runReadData = false;
		}
	}

	private class ConnectThread extends Thread {

		public ConnectThread() {
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
			try {
				socket = device.createRfcommSocketToServiceRecord(uuid);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// Discovery is cancelled before connecting; connect blocks until it succeeds or
			// throws, and a failure closes the socket.
			bluetoothAdapter.cancelDiscovery();
			if (socket != null) {
				try {
					socket.connect();
				} catch (IOException e) {
					e.printStackTrace();
					try {
						socket.close();
					} catch (IOException closeException) {
						closeException.printStackTrace();
					}
				}
			}

			// The read thread and the callback follow even after a failed connect: readData finds
			// the socket unconnected and ends its loop, and the receiver decides by isConnected.
			readThread = new BluetoothReadThread();
			readThread.start();
			connectedCallBack.sendConnectedMessage(deviceAddress, BluetoothDeviceCommunicate.this);
		}
	}

	public boolean isConnected() {
		if (socket == null) {
			return false;
		} else if (socket.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public String getDeviceAddress() {
		return this.deviceAddress;
	}
}
