/*
 * A thin front for the device link. Each method forwards to one UDISComm, which the constructor
 * creates as a UUSBMexico. Observers added here receive the link's events. destory releases the
 * link and clears the field. Because the other methods use the field without a check, destory must
 * be the last call.
 */
package com.zenmevex.util;

import android.content.Context;

import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.device.protocol.UDISComm;
import com.zenmevex.device.protocol.UUSBMexico;

import java.util.ArrayList;
import java.util.Observer;

public class LabSDK {

    private UDISComm uDisComm = null;

    public LabSDK(Context mContext){
        // The 0 matches LabConstant.USB_LINK_TYPE, so the link starts in USB mode.
        uDisComm = new UUSBMexico(mContext, 0);
    }

    public int getLinkType(){
        return  uDisComm.getLinkType();
    }

    public void setLinkType(Context mContext, int type){
        uDisComm.resetLinkType(mContext, type);
    }

    public void setCalibrateInfo(String key, CBSensorInfo info){
        // The info is stored before command 6 (CMD_CT_SET_CALIBRATION) is sent, so the command
        // goes out with the new values already in place.
        uDisComm.setCalibrateInfo(key, info);
        uDisComm.sendCmd(6);
    }

    public ArrayList<String> getBluetoothAddressList(){
        return uDisComm.getBluetoothAddressList();
    }

    public void setBluetoothAddressList(ArrayList<String> devices){
        uDisComm.setBluetoothAddress(devices);
    }

    public boolean isConnectedDevice(String deviceinfo){
        return uDisComm.isConnectedDevice(deviceinfo);
    }

    public void sendCmd(int cmd){
        uDisComm.sendCmd(cmd);
    }

    public void deleteObserver(Observer observer){
        uDisComm.deleteObserver(observer);
    }

    public void addObserver(Observer observer){
        uDisComm.addObserver(observer);
    }

    public boolean getConnectState(){
    	return uDisComm.getConnectState();
    }
    public void setCCDReadData(boolean bl){
        uDisComm.setCCDReadData(bl);
    }

    public void setIntervalCMD(String iCMD){
        uDisComm.setIntervalCMD(iCMD);
    }

    public void setSoundABChannel(int formChannel, int toChannel){
        // The first argument goes to sound channel A and the second to channel B.
        uDisComm.setSoundAChannel(formChannel);
        uDisComm.setSoundBChannel(toChannel);
    }

    public void setSoundAChannel(int formChannel){
        uDisComm.setSoundAChannel(formChannel);
    }

    public void clearSoundData(){
        uDisComm.clearSoundData();
    }

    public void setSoundMaxCount(int count){
        uDisComm.setSoundMaxCount(count);
    }


    public void destory(){
        // The null check makes a second call do nothing.
        if (uDisComm != null){
            uDisComm.destory();
            uDisComm =null;

        }
    }
}
