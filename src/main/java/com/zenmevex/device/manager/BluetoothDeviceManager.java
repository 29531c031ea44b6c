/*
 * Keeps Bluetooth links open to the addresses in addressList and closes the rest. A scan thread
 * wakes every 1.5 seconds. It clears everything when the adapter is off, and it destroys and
 * removes links that are no longer connected. When addressList is not empty, it also removes links
 * to addresses not in the list. It then starts a BluetoothDeviceCommunicate for each listed
 * address that has no link and no attempt in progress. A link enters connMap only through
 * sendConnectedMessage and only when connected. Plug-in and plug-out events go to the protocol
 * callback.
 */
package com.zenmevex.device.manager;

import android.bluetooth.BluetoothAdapter;

import com.zenmevex.device.communicate.BluetoothDeviceCommunicate;
import com.zenmevex.device.communicate.ConnectedCallBack;
import com.zenmevex.device.protocol.IProtocolCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BluetoothDeviceManager extends DeviceManager implements ConnectedCallBack {
	private BluetoothDeviceScanThread scanThread = null;
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private ConcurrentHashMap<String, BluetoothDeviceCommunicate> connMap = null;
	/**
	 * Addresses to connect to; setBluetoothAddress replaces the list as a whole, and the scan
	 * thread reads it on every pass.
	 */
	private ArrayList<String> addressList = new ArrayList<>();
	// Addresses whose connect attempt has not reported back yet.
	private Set<String> connectingSet = Collections.synchronizedSet(new HashSet<String>());

	public BluetoothDeviceManager(IProtocolCallBack deviceCallBack) {
		this.deviceCallBack = deviceCallBack;
		// The scan thread, the connect threads and writeData all use the map at once.
		connMap = new ConcurrentHashMap<String, BluetoothDeviceCommunicate>();
		scanThread = new BluetoothDeviceScanThread();
		scanThread.start();
	}

	private class BluetoothDeviceScanThread extends Thread {
		private boolean isScan = true;

		@Override
		public void run() {
			while (isScan) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A destroy during the sleep ends the loop before it opens any link again.
				if (!isScan) {
					break;
				}

				if (!connMap.isEmpty()) {
					if (!bluetoothAdapter.isEnabled()) {
						//清理连接信息
						connMap.clear();
						// With the adapter off, the wanted addresses are dropped too, so nothing
						// reconnects until setBluetoothAddress supplies new ones.
						addressList.clear();
						deviceCallBack.processDevicePlugOut();
						continue;
					}

					// Removals are collected in removeList and applied after both passes.
					Set<String> keys = connMap.keySet();
					ArrayList<String> removeList = new ArrayList<String>();
					for (String address:keys) {
						if (!isConnectedDevice(address)) {
							connMap.get(address).destory();
							removeList.add(address);

							if (addressList.contains(address)) {
								// A listed address whose link dropped is also taken off the list,
								// so the connect loop below does not retry it.
								addressList.remove(address);
							}
						}
					}

					//判断是否存在需要连接的蓝牙地址信息
					if (addressList.size() > 0) {
						// This pass runs only for a non-empty list; an empty list keeps every
						// current link.
						for (String address:keys) {
							if (!addressList.contains(address)) {
								//如果不含有指定的蓝牙地址，需要断开掉连接
								connMap.get(address).destory();
								removeList.add(address);
							}
						}
					}

					for (int i = 0;i < removeList.size();i ++) {
						connMap.remove(removeList.get(i));
					}

					if (removeList.size() > 0) {
						// One plug-out event is sent per pass, however many links were removed.
						deviceCallBack.processDevicePlugOut();
					}
				}

				//开始连接蓝牙的信息
				for (int i = 0;i < addressList.size();i ++) {
					String address = addressList.get(i);
					// connectingSet.add returns false while an attempt for this address is
					// running, so each address has at most one connect thread. Example: with list
					// [A] and A neither linked nor connecting, one object starts; later passes
					// skip A until sendConnectedMessage removes it from the set.
					if (!connMap.containsKey(address) && connectingSet.add(address)) {
						// The new object registers itself through sendConnectedMessage only if it
						// connects; otherwise the next pass after it reports back tries again.
						new BluetoothDeviceCommunicate(address, deviceCallBack, BluetoothDeviceManager.this);
					}
				}
			}
		}

		private void stopProcess() {
			isScan = false;
		}
	}

	@Override
	public ArrayList<String> getBluetoothAddressList() {
		return addressList;
	}

	@Override
	public void setBluetoothAddress(ArrayList<String> addressList) {
		this.addressList = addressList;
	}

	@Override
	public boolean getConnectState() {
		Set<String> keys = connMap.keySet();
		for (String address:keys) {
			BluetoothDeviceCommunicate communicate = connMap.get(address);
			if (communicate != null) {
				if (communicate.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void writeData(byte[] data) {
		Set<String> keys = connMap.keySet();
		for (String address:keys) {
			BluetoothDeviceCommunicate communicate = connMap.get(address);
			if (communicate != null) {
				if (communicate.isConnected()) {
					communicate.writeData(data);
				}
			}
		}
	}

	@Override
	public void writeDataByName(byte[] data) {
		// Writes only to the link keyed by calibrateDeviceID, an address here; an unknown or
		// disconnected id sends nothing.
		if (connMap.containsKey(calibrateDeviceID)) {
			BluetoothDeviceCommunicate communicate = connMap.get(calibrateDeviceID);

			if (communicate != null) {
				if (communicate.isConnected()) {
					connMap.get(calibrateDeviceID).writeData(data);
				}
			}
		}
	}

	@Override
	public void destory() {
		if (scanThread != null) {
			scanThread.stopProcess();
		}
		// Each open link is closed before the map is emptied; the address list is kept.
		for (BluetoothDeviceCommunicate communicate : connMap.values()) {
			communicate.destory();
		}
		connMap.clear();
	}

	@Override
	public boolean isConnectedDevice(String address) {
		return connMap.containsKey(address) && connMap.get(address).isConnected();
	}

	@Override
	public void sendConnectedMessage(String address, BluetoothDeviceCommunicate communicate) {
		// A failed attempt is simply dropped. Removing the address from connectingSet in both
		// cases lets a later pass try again.
		if (communicate.isConnected()) {
			connMap.put(address, communicate);

			deviceCallBack.processDevicePlugIn();
		}
		connectingSet.remove(address);
	}
}
