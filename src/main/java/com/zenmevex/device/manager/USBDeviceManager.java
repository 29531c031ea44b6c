/*
 * Finds USB devices with one fixed vendor and product id, asks for permission once per plug-in,
 * and keeps a USBDeviceCommunicate for each granted device. A scan thread wakes every 1.5 seconds
 * and destroys links whose device name has left the system device list. It then trims requestedSet
 * to the devices still present and requests permission for matching devices not yet linked or
 * asked. The grant arrives as a broadcast on a private action. The receiver builds the link,
 * stores it in connMap under the device name and reports a plug-in.
 */
package com.zenmevex.device.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zenmevex.device.communicate.USBDeviceCommunicate;
import com.zenmevex.device.protocol.IProtocolCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class USBDeviceManager extends DeviceManager {
	private Context context = null;
	private UsbManager usbManager = null;
	private PendingIntent mPermissionIntent = null;
	private UsbDeviceScanRunnable usbScanRunnable = null;
	private ConcurrentHashMap<String, USBDeviceCommunicate> connMap = null;
	// Devices asked for permission while plugged in; each is asked once until it is plugged in anew.
	private HashSet<String> requestedSet = new HashSet<String>();

	private final BroadcastReceiver USBDevicePermissionBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zenmevex.broad.usb.permission".equals(action)) {
				synchronized (this) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					boolean state = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
					// The extra flag and hasPermission must both agree before the device is
					// opened. A denial leaves the device in requestedSet, so it is not asked again
					// until it is unplugged.
					if (state && device != null && usbManager.hasPermission(device)) {
						USBDeviceCommunicate communicate = new USBDeviceCommunicate(usbManager, device, deviceCallBack);
						connMap.put(device.getDeviceName(), communicate);
						deviceCallBack.processDevicePlugIn();
					}
				}
			}
		}
	};

	public USBDeviceManager(Context context, IProtocolCallBack deviceCallBack) {
		this.context = context;
		this.deviceCallBack = deviceCallBack;
		usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);

		IntentFilter permissionFilter = new IntentFilter();
		permissionFilter.addAction("com.zenmevex.broad.usb.permission");
		context.registerReceiver(USBDevicePermissionBroadcast, permissionFilter);

		Intent permissionIntent = new Intent("com.zenmevex.broad.usb.permission");
		permissionIntent.setPackage(this.context.getPackageName());
		// The intent is limited to this app's package, so the permission result returns only to
		// the receiver registered above.
		mPermissionIntent = PendingIntent.getBroadcast(this.context, 0, permissionIntent, 0);

		usbScanRunnable = new UsbDeviceScanRunnable();

		// The thread starts before connMap is set; its first use of the map comes after the
		// 1.5-second sleep.
		new Thread(usbScanRunnable).start();

		// The scan thread, the permission broadcast and writeData all use the map at once.
		connMap = new ConcurrentHashMap<String, USBDeviceCommunicate>();
	}

	private class UsbDeviceScanRunnable implements Runnable {

		private boolean isScan = true;

		@Override
		public void run() {
			if (usbManager == null) {
				isScan = false;
			}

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

				//判断USB设备是否在连接状态
				if (connMap.size() > 0) {
					Set<String> keys = connMap.keySet();
					ArrayList<String> removeList = new ArrayList<String>();
					for (String deviceName:keys) {
						// Still connected here means the device name is in the system's device
						// list; the open link itself is not checked.
						if (!isConnectedDevice(deviceName)) {
							connMap.get(deviceName).destory();
							removeList.add(deviceName);
						}
					}

					for (int i = 0;i < removeList.size();i ++) {
						connMap.remove(removeList.get(i));
					}

					if (removeList.size() > 0) {
						deviceCallBack.processDevicePlugOut();
					}
				}

				HashMap<String, UsbDevice> devicemap = usbManager.getDeviceList();
				if (devicemap == null || devicemap.isEmpty()) {
					// With nothing plugged in, requestedSet is emptied, so every device is asked
					// again when it returns.
					requestedSet.clear();
					continue;
				}
				// Forgets devices that have gone, so a device unplugged and plugged back in is
				// asked again. Example: requestedSet {X, Y} with only X present becomes {X}.
				requestedSet.retainAll(devicemap.keySet());

				//开启USB设备的信息
				for (UsbDevice device:devicemap.values()) {
					if (device.getProductId() != 21815) {
						continue;
					}
					if (device.getVendorId() == 17224) {
						// requestedSet.add returns false for a device already asked, so a pending
						// or denied request is not repeated on every pass.
						if (connMap.containsKey(device.getDeviceName()) || !requestedSet.add(device.getDeviceName())) {
							continue;
						}

						// Asked once; the grant broadcast puts the device into connMap. If permission
						// is already held, the result broadcast comes at once.
						usbManager.requestPermission(device, mPermissionIntent);
					}
				}
			}
		}

		private void stopProcess() {
			isScan = false;
		}
	}

	@Override
	public void destory() {
		usbScanRunnable.stopProcess();
		// destory is meant for one call, since unregisterReceiver throws IllegalArgumentException
		// once the receiver is no longer registered.
		context.unregisterReceiver(USBDevicePermissionBroadcast);
		for (USBDeviceCommunicate communicate : connMap.values()) {
			communicate.destory();
		}
		connMap.clear();
	}

	@Override
	public void writeData(byte[] data) {
		Set<String> keys = connMap.keySet();
		for (String deviceName:keys) {
			if (connMap.get(deviceName) != null) {
				connMap.get(deviceName).writeData(data);
			}
		}
	}

	@Override
	public void writeDataByName(byte[] data) {
		if (connMap.containsKey(calibrateDeviceID)) {
			if (connMap.get(calibrateDeviceID) != null) {
				connMap.get(calibrateDeviceID).writeData(data);
			}
		}
	}

	@Override
	public boolean getConnectState() {
		// Any entry counts as connected, since entries leave the map only through the scan
		// thread's presence check or destory.
		if (!connMap.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isConnectedDevice(String deviceName) {
		// Presence by name in the current device list decides; a null or empty list means not
		// connected.
		HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
		if (usbDeviceList != null && !usbDeviceList.isEmpty()) {
			if (usbDeviceList.containsKey(deviceName)) {
				return true;
			}
		}
		return false;
	}
}
