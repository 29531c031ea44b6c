/*
 * Bridges a USB or Bluetooth device manager to java.util.Observer listeners. The manager reports
 * raw bytes through DeviceCallBack to the subclass's ParserDataPacket; items placed on dataPool
 * are taken by a ReadDataProc thread and posted to ProcessSensorDataHander, which notifies
 * observers with an ObserverParam. A TestSensorProc thread repeatedly calls sendCmd(1), which also
 * runs when an observer is added or a device plugs in. The constructor starts the reader thread
 * before the manager and poller; destory stops all three.
 */
package com.zenmevex.device.protocol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenmevex.device.manager.BluetoothDeviceManager;
import com.zenmevex.device.manager.DeviceManager;
import com.zenmevex.device.manager.USBDeviceManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class UDISComm extends Observable {
	private DeviceManager deviceManager = null;

	private String intervalCMD = "";
	/**
	 * Shared between whichever thread adds items and ReadDataProc, which removes them with a
	 * non-blocking poll.
	 */
	protected Queue<AbstractSensor> dataPool = new LinkedBlockingQueue<>();

	private Handler proDataHander = null;
	private ReadDataProc readDataProc = null;
	private TestSensorProc testSensorProc= null;

	private String cmd = "";
	protected int linkType = -1;
	protected boolean ccdReadData = false;
	protected int soundAChannel = 0;
	protected int soundBChannel = 0;
	protected int soundMaxCount = 0;
	protected boolean soundMax = false;
	protected DeviceCallBack deviceCallBack = null;


	public UDISComm(Context context, int linkType) {
		this.linkType = linkType;
		deviceCallBack = new DeviceCallBack();
		// Built with no Looper argument, so it binds to the Looper of the constructing thread,
		// which is where observers get notified.
		proDataHander = new ProcessSensorDataHander();
		readDataProc = new ReadDataProc();
		readDataProc.start();
		initDeviceManager(context, linkType);
	}
	public int getLinkType(){
		return this.linkType;
	}
	/**
	 * The same link type does nothing; otherwise everything is stopped, observers receive plug-out
	 * event 5, and a fresh reader, manager and poller start.
	 */
	public void resetLinkType(Context context, int linkType){
		if(linkType != this.linkType){
			destory();
			deviceCallBack.processDevicePlugOut();

			this.linkType = linkType;

			readDataProc = new ReadDataProc();
			readDataProc.start();
			initDeviceManager(context, linkType);

		}
	}

	// 0 = USB, 1 = Bluetooth
	public void initDeviceManager(Context context, int linkType) {
		// Any other value creates no manager and leaves the previous one, or null, in place, yet a
		// new poller thread still starts.
		switch(linkType){
			case 0:
				deviceManager = new USBDeviceManager(context, deviceCallBack);
				break;
			case 1:
				deviceManager = new BluetoothDeviceManager(deviceCallBack);
				break;
		}
		testSensorProc = new TestSensorProc();
		testSensorProc.start();

	}
	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public boolean isSoundMax(){
		return soundMax;
	}
	public void setSoundMaxCount(int soundMaxCount) {this.soundMaxCount = soundMaxCount; }
	public void clearSoundData(){ }
	public void setSoundAChannel(int soundAChannel) {this.soundAChannel = soundAChannel;}
	public void setSoundBChannel(int soundBChannel) { this.soundBChannel = soundBChannel;}
	public void setCCDReadData(boolean ccdReadData) {
		this.ccdReadData = ccdReadData;
	}
	public boolean getConnectState(){
		return deviceManager.getConnectState();
	}

	/**
	 * Threads stop by flag, each after its current pass; deviceManager keeps its reference, only
	 * its destory is called.
	 */
	public void destory(){
		if(deviceManager != null){
			deviceManager.destory();
		}

		if(readDataProc != null){
			readDataProc.stopProcess();
			readDataProc = null;
		}
		if(testSensorProc != null){
			testSensorProc.stopProcess();
			testSensorProc = null;
		}


	}
	public String getIntervalCMD() {
		return intervalCMD;
	}
	public void setIntervalCMD(String intervalCMD) {
		this.intervalCMD = intervalCMD;
	}
	public ArrayList<String> getBluetoothAddressList(){
		return deviceManager.getBluetoothAddressList();
	}
	public void setBluetoothAddress(ArrayList<String> bluetoothAddress){
		deviceManager.setBluetoothAddress(bluetoothAddress);
	}
	public boolean isConnectedDevice(String deviceID){
		return deviceManager.isConnectedDevice(deviceID);
	}
	public DeviceManager getDeviceManager(){
		return deviceManager;
	}
	public void setCalibrateInfo(String deviceID, CBSensorInfo sensorInfo){
		deviceManager.setCalibrateInfo(deviceID, sensorInfo);
	}
	public CBSensorInfo getCalibrateInfo(){
		return deviceManager.getCalibrateInfo();
	}
	@Override
	public void addObserver(Observer observer){
		super.addObserver(observer);
		sendCmd(1);
	}
	
	@Override
	public void deleteObserver(Observer observer){
		super.deleteObserver(observer);
	}




	// pads the command with five 0x55 bytes for Bluetooth transmission
	protected byte[] getBluetoothCmd(byte[] buffer){
		// Example: {0x01, 0x02} becomes seven bytes, the two inputs followed by five 0x55.
		int Count = buffer.length;
		int CountRet = Count + 5;
		byte[] retbuffer = new byte[CountRet];
		for(int i = 0; i < Count; i++){
			retbuffer[i] = buffer[i];
		}
		for(int i = Count; i < CountRet; i++){

			retbuffer[i] = 0x55;
		}

		return retbuffer;
	}
	/**
	 * Reads two characters per byte after upper-casing, so "1a2" gives the single byte 0x1A and
	 * the trailing odd character is dropped; null or empty input returns null.
	 */
	protected byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase(Locale.getDefault());
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}
	protected byte charToByte(char c) {
		// The position in the digit string is the nibble value; a character not found yields -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	/**
	 * Lower-case output, two digits per byte: {0x0A, 0xFF} gives "0aff"; null or empty input
	 * returns null.
	 */
	protected String bytesToHexString(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	protected String byteToHexString(byte value) {
		StringBuilder stringBuilder = new StringBuilder("");

		int v = value & 0xFF;
		String hv = Integer.toHexString(v);
		if (hv.length() < 2) {
			stringBuilder.append(0);
		}
		stringBuilder.append(hv);

		return stringBuilder.toString();
	}
/**
 * Polls dataPool without waiting and wraps each item in a Bundle under the key SensorData, which
 * the handler reads back.
 */
private class ReadDataProc extends Thread{
	private boolean close = false;
	@Override
	public void run() {
		if(proDataHander == null){
			return;
		}
		// forwards queued sensor data to the handler
		while(!close){
			AbstractSensor sensor = dataPool.poll();
			if(sensor != null){
				Bundle bundle = new Bundle();
				bundle.putSerializable("SensorData", sensor);

				Message msg = new Message();
				msg.setData(bundle);
				proDataHander.sendMessage(msg);
			}
		}
	}
	public void stopProcess(){
		close = true;
	}
}
	/**
	 * An interrupt during sleep is only logged and the loop keeps going, so stopProcess is the
	 * sole way to end it.
	 */
	private class TestSensorProc extends Thread{
		private boolean close = false;
		@Override
		public void run() {
			// polls the device once per second
			while(!close){
				sendCmd(1);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		public void stopProcess(){
			close = true;
		}
	}



	/**
	 * Receives every byte packet the device manager delivers through onSendData, along with the
	 * sender's Bluetooth address.
	 */
	public abstract void ParserDataPacket(byte []bytes, String bluetoothAddress);

	public abstract void sendCmd(int index);

/**
 * Maps each queued item's dataType to an event code: 0 for sensor info, 3 for CCD and 4 for sound
 * pass the item itself, while 1 and 2 pass its CBData array from getDatas; any other type notifies
 * no one.
 */
public class ProcessSensorDataHander extends Handler{

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		AbstractSensor sensor = (AbstractSensor) bundle.get("SensorData");
		
		if(sensor != null){
			if(sensor.getDataType() == AbstractSensor.DATA_TYPE_CBSENSORINFO){
				// setChanged must precede notifyObservers, otherwise Observable skips the
				// notification.
				setChanged();
				notifyObservers(new ObserverParam(0, sensor));
			}
			else if(sensor.getDataType() == AbstractSensor.DATA_TYPE_CBDATA){
				setChanged();
				notifyObservers(new ObserverParam(1, sensor.getDatas()));
			}
			else if(sensor.getDataType() == AbstractSensor.DATA_TYPE_LASTDATA){
				setChanged();
				notifyObservers(new ObserverParam(2, sensor.getDatas()));
			}
			else if(sensor.getDataType() == AbstractSensor.DATA_TYPE_CCDDATA){
				setChanged();
				notifyObservers(new ObserverParam(3, sensor));
			}else if(sensor.getDataType() == AbstractSensor.DATA_TYPE_SOUNDDATA){
				setChanged();
				notifyObservers(new ObserverParam(4, sensor));
			}

		}
	}
	
}
	/**
	 * Plug-out reports event 5 with an empty string payload; plug-in sends command 1 instead of
	 * notifying.
	 */
	private class DeviceCallBack implements IProtocolCallBack{

		@Override
		public void onSendData(byte[] buffer, String bluetoothAddress) {
			ParserDataPacket(buffer, bluetoothAddress);
		}

		@Override
		public void processDevicePlugOut() {
			setChanged();
			notifyObservers(new ObserverParam(5, ""));
		}

		@Override
		public void processDevicePlugIn() {
			sendCmd(1);
		}
		
	}
}
