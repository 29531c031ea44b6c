/*
 * Talks to a data-logging device in 64-byte packets. Outgoing commands are built as hex strings
 * whose second byte counts the bytes before a one-byte additive checksum, then written through the
 * device manager, wrapped first when linkType is 1. Incoming packets enter ParserDataPacket, which
 * dispatches on the first byte, verifies the checksum with checkCRC and turns sample frames,
 * sensor-calibration records, CCD frames and sound samples into objects offered to the inherited
 * dataPool. The calibration encoders in getCmdPacketStr use the same layouts and sign conventions
 * that the B5 and D9 readers decode, so both sides must change together. CCD packets and sound
 * samples build up across calls in curCCD and soundDataList, and sound collection stops when full
 * until clearSoundData resets it.
 */
package com.zenmevex.device.protocol;

import android.content.Context;

import com.zenmevex.entity.UConst;
import com.zenmevex.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 墨西哥版本协议
 */
public class UUSBMexico extends UDISComm{
    /**
     * CCD frame being assembled from successive AA AA packets; null until the first one arrives,
     * then always holds the latest unfinished frame.
     */
    private CCDDataInfo curCCD = null;
    //声音传感器数据列表
    private ArrayList<Integer> soundDataList = new ArrayList<Integer>();

    /**
     * Passes the context and data length straight to UDISComm; this class adds no setup of its
     * own.
     */
    public UUSBMexico(Context c,int dataLenth) {
        super(c,dataLenth);
    }

    /**
     * Maps a command number to its packet hex string; any number outside 0 to 8 returns "". Cases
     * 0, 1, 3, 4 and 5 carry a precomputed checksum, e.g. A0+02 = A2 for "A002A2".
     */
    private String getCmdPacketStr(int CMD){
        String strcmd="";
        switch(CMD){
            case 0: {
                strcmd = "A002A2";
            }
            break;
            case 1: {
                strcmd = "A502A7";
            }
            break;
            case 2: {
                String sinterval = getIntervalCMD();
                // A missing interval falls back to "09", giving "A80309" plus checksum A8+03+09 =
                // B4.
                if(sinterval == null || sinterval.length()<1) sinterval = "09";
                strcmd = "A803"+sinterval+getCRC("A803"+sinterval);
            }
            break;
            case 3: {
                strcmd = "A202A4";
            }
            break;
            case 4: {
                strcmd = "A402A6";
            }
            break;
            case 5: {
                strcmd = "A302A5";
            }
            break;
            case 6:{
                CBSensorInfo info = getCalibrateInfo();
                if(info != null && info.getCalibrateType() == 0) {
                    // Sensor 125 uses the C8 layout: channel, id, decimals, then seven 3-byte
                    // two's complement values in low-byte-first order, then a 10-byte unit. The
                    // length byte 0x24 = 36 is the 5 header bytes plus 21 value bytes plus 10 unit
                    // bytes; D9 packets read the same layout back.
                    if(info.getId() == 125){
                        StringBuffer sb = new StringBuffer();
                        sb.append("C824");
                        sb.append(conventHex(info.getChannel(),2));
                        sb.append(conventHex(info.getId(),2));
                        sb.append(conventHex(info.getDefaultDecimal(),2));
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultOffset(),3)));
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultLowAD(),3)));
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultHighAD(),3)));
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultLowValue(),3)));
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultHighValue(),3)));
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultMinValue(), 3)));
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultMaxValue(),3)));
                        sb.append(nameToStr(info.getUnit(),20));
                        String strcrc = getCRC(sb.toString());
                        sb.append(strcrc);
                        strcmd = sb.toString();
                    }
                    else{
                        StringBuffer sb = new StringBuffer();
                        // Length 0x3F = 63 counts 5 header bytes, 6 bytes of offset and AD pairs,
                        // four 3-byte values, a 30-byte name and a 10-byte unit.
                        sb.append("A63F");
                        sb.append(conventHex(info.getChannel(),2));
                        sb.append(conventHex(info.getId(),2));
                        sb.append(conventHex(info.getDefaultDecimal(),2));
                        // conventHex keeps only the last two hex digits, so ">>8" yields the high
                        // byte only for values up to 0xFFFF, e.g. 0x1234 gives 34 then 12.
                        // Sign and magnitude (bit 15 = minus), the form B5 reads back.
                        int offset = info.getDefaultOffset() < 0 ? (-info.getDefaultOffset() | 0x8000) : info.getDefaultOffset();
                        sb.append(conventHex(offset&0X00FF,2));
                        sb.append(conventHex(offset>>8,2));
                        sb.append(conventHex(info.getDefaultLowAD()&0X00FF,2));
                        sb.append(conventHex(info.getDefaultLowAD()>>8,2));
                        sb.append(conventHex(info.getDefaultHighAD()&0X00FF,2));
                        sb.append(conventHex(info.getDefaultHighAD()>>8,2));
                        sb.append(conventHex(Math.abs(info.getDefaultLowValue())&0X00FF,2));
                        sb.append(conventHex(Math.abs(info.getDefaultLowValue())>>8,2));
                        // The third byte of each value is a sign flag: 80 marks zero or positive
                        // and 00 marks negative, the same bit transV tests when B5 packets are
                        // decoded.
                        if(info.getDefaultLowValue()>=0){
                            sb.append("80");
                        }
                        else{
                            sb.append("00");
                        }
                        sb.append(conventHex(Math.abs(info.getDefaultHighValue())&0X00FF,2));
                        sb.append(conventHex(Math.abs(info.getDefaultHighValue())>>8,2));
                        if(info.getDefaultHighValue()>=0){
                            sb.append("80");
                        }
                        else{
                            sb.append("00");
                        }
                        sb.append(conventHex(Math.abs(info.getDefaultMinValue())&0X00FF,2));
                        sb.append(conventHex(Math.abs(info.getDefaultMinValue())>>8,2));
                        if(info.getDefaultMinValue()>=0){
                            sb.append("80");
                        }
                        else{
                            sb.append("00");
                        }
                        sb.append(conventHex(Math.abs(info.getDefaultMaxValue())&0X00FF,2));
                        sb.append(conventHex(Math.abs(info.getDefaultMaxValue())>>8,2));
                        if(info.getDefaultMaxValue()>=0){
                            sb.append("80");
                        }
                        else{
                            sb.append("00");
                        }
                        // Sensors for which UConst.isShowmVSensor holds send their mV string in
                        // the 30-byte name slot when it is non-empty.
                        if(UConst.isShowmVSensor(info.getId())&&!info.getmVStr().equals("")){
                            sb.append(nameToStr(info.getmVStr(), 60));
                        }
                        else {
                            sb.append(nameToStr(info.getName(), 60));
                        }
                        sb.append(nameToStr(info.getUnit(), 20));
                        String strcrc = getCRC(sb.toString());
                        sb.append(strcrc);
                        strcmd = sb.toString();
                    }
                }
                else if(info != null && info.getCalibrateType() == 1){
                    StringBuffer sb = new StringBuffer();
                    // Offset-only calibration. Length 06 allows a 3-byte offset for sensor 125,
                    // and 05 allows a 2-byte offset for other sensors.
                    sb.append(info.getId() == 125 ? "A706" : "A705");
                    sb.append(conventHex(info.getChannel(),2));
                    if(info.getId() == 125){
                        sb.append(exchangeOrder(trueFormToComplement(info.getDefaultOffset(),3)));
                        String strcrc=getCRC(sb.toString());
                        sb.append(strcrc);
                    }
                    else{
                        if(info.getDefaultOffset()<0){
                            // Negative offsets are sent as sign and magnitude with bit 15 set,
                            // e.g. -5 gives 0x8005, written as 05 then 80, which transV_offset
                            // decodes as -5.
                            int low = Math.abs(info.getDefaultOffset()) & 0x4ffff;
                            low = low + 0x8000;
                            int high = low>>8;
                            sb.append(conventHex(low&0X00FF,2));
                            sb.append(conventHex(high,2));
                        }
                        else{
                            sb.append(conventHex(info.getDefaultOffset()&0X00FF,2));
                            sb.append(conventHex(info.getDefaultOffset()>>8,2));
                        }
                        String strcrc=getCRC(sb.toString());
                        sb.append(strcrc);
                    }
                    strcmd = sb.toString();
                }
            }
            break;
            case 7:{
                // With no channel set, strcmd stays "" and sendCmd sends nothing.
                if(soundAChannel == 0){

                }
                else{
                    //声量1
                    int crc = 195 + soundAChannel;
                    // The checksum is written out by hand: C0+03 = 195 plus the channel digit,
                    // e.g. channel 2 gives 197 = c5 and the packet "C00302c5".
                    strcmd = "C0030"+String.valueOf(soundAChannel)+Integer.toHexString(crc);
                }
            }
            break;
            case 8:{
                // Both channels must be set; otherwise the empty string suppresses the send.
                if(soundAChannel == 0 || soundBChannel == 0){

                }
                else{
                    //声量2
                    int crc = 197 + soundAChannel + soundBChannel;
                    // The checksum is C1+04 = 197 plus both channels, e.g. channels 1 and 2 give
                    // 200 = c8 and the packet "C1040102c8".
                    strcmd = "C1040"+String.valueOf(soundAChannel)+"0"+String.valueOf(soundBChannel)+Integer.toHexString(crc);
                }

            }
            break;
        }
        return strcmd;
    }

    @Override
    public void clearSoundData(){
        // Resetting soundMax re-enables the D0/D1 branch of ParserDataPacket, so collection starts
        // again from an empty list.
        soundDataList.clear();
        soundMax = false;
        super.clearSoundData();
    }

    /**
     * 获取发送命令的校验值
     */
    private String getCRC(String str){
        // Sums the string two hex digits at a time and keeps the low byte through conventHex, so
        // the result is the sum mod 256. "A002" gives 160+2 = 162 = a2.
        String crc ="";
        int count = str.length();
        int number = 0;
        for(int i =0;i<count/2;i++){
            String sub = str.substring(i*2, i*2+2);
            int originalInt = Integer.parseInt(sub, 16);
            number += originalInt;
        }
        crc = conventHex(number, 2);
        return crc;
    }

    /**
     * 名称转换为Hex字符串，不足长度用F补齐
     */
    private String nameToStr(String str,int len){
        // Encodes the text as GBK bytes in hex and pads with 'F' up to len hex digits, so len 20
        // fills 10 bytes.
        if(StringUtils.isValid(str)) {
            String strName = str;
            try {
                strName = bytesToHexString(str.getBytes("GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (strName.length() < len) {
                for (int i = strName.length(); i < len; i++) {
                    strName += "F";
                }
            }
            return strName;
        }
        // Invalid text becomes len 'F' digits, i.e. all-0xFF bytes, which hexasciiToStr skips on
        // the way back in.
        return String.format("%" + len + "s", "").replace(' ', 'F');
    }


    /**
     * 转换为Hex格式的数据
     */
    private String conventHex(int nData,int nByteLen){
        // nByteLen is a count of hex digits, not bytes. Zero padding followed by taking the last
        // nByteLen digits keeps only the low digits, e.g. 0x1A3 with 2 gives "a3" and -1 with 2
        // gives "ff".
        String slen = "";
        if(nByteLen<1) nByteLen=2;
        if(nByteLen==2){
            slen="00";
        }
        else if(nByteLen==4){
            slen="0000";
        }
        else if(nByteLen==6){
            slen="000000";
        }
        String hex = slen+Integer.toHexString(nData);
        int num1 = hex.length();
        return hex.substring(num1-nByteLen, num1);
    }

    /**
     * 发送命令
     */
    @Override
    public synchronized void sendCmd(int CMD){
        // Commands that build an empty string, such as unknown numbers or unset sound channels,
        // stop here.
        String strcmd = getCmdPacketStr(CMD);
        if(!StringUtils.isValid(strcmd)) return;
        // Calibration packets go through writeDataByName, and every other command goes through
        // writeData.
        if(CMD == 6){
            byte[] sendData = hexStringToBytes(strcmd);
            if(linkType == 1) sendData = getBluetoothCmd(sendData);
            getDeviceManager().writeDataByName(sendData);
        }
        else {
            byte[] sendData = hexStringToBytes(strcmd);
            if(linkType == 1) sendData = getBluetoothCmd(sendData);
            getDeviceManager().writeData(sendData);
        }
    }

    @Override
    public synchronized void  ParserDataPacket(byte[] szData, String deviceID) {
        // Only full 64-byte packets with a non-zero first byte are parsed; anything else is
        // dropped silently.
        if(szData == null || szData.length != 64) return ;
        if((szData[0]&0xff) == 0) return;
        if((szData[0] &0xff) == 0xB2 && checkCRC(szData,false)){
            // A 32-bit frame counter sits low byte first in bytes 58 to 61 and is stamped on every
            // channel's CBData.
            int inFrameNumber = ((szData[61] & 0xff) << 24) + ((szData[60] & 0xff) << 16) + ((szData[59] & 0xff) << 8) + (szData[58] & 0xff);
            int i = 0;
            CBData[] data = new CBData[8];
            for (i = 1;i<=8; i++) {
                // Each of the 8 channels takes a 7-byte slot whose first byte is the sensor type:
                // channel 1 starts at byte 2 and channel 8 at byte 51.
                int j = 2 + ((i - 1) * 7);
                int ncType = szData[j] & 0xff;
                CBData eData = new CBData();
                eData.setDeviceID(deviceID);
                eData.setCurrentIndex(inFrameNumber);
                // An empty slot still gets a CBData with only the device id and frame index, so
                // the array always has 8 entries.
                if (ncType == 0) {
                    data[i - 1] = eData;
                } else if (ncType == 0x61 || ncType == 0x60) {
                    // Types 0x60 and 0x61 carry an orientation flag (1 means up side) and then a
                    // 4-byte low-first value.
                    eData.setbUpSide((szData[j+1] & 0xff) == 1);
                    eData.setId(ncType);
                    eData.setChannel(i);
                    int nData = ((szData[j+5] & 0xff) << 24) + ((szData[j+4] & 0xff) << 16) + ((szData[j+3] & 0xff) << 8) + (szData[j+2] & 0xff);
                    eData.addAdValue(nData);
                } else if (ncType == 0x72) {
                    eData.setId(ncType);
                    eData.setChannel(i);
                    eData.setbUpSide(false);

                    // Type 0x72 packs a 4-byte low-first value in bytes j+1 to j+4, assembled here
                    // in pieces.
                    int n1 = (szData[j+2] & 0xff) << 8;
                    int n2 = ((szData[j+3] & 0xff) << 16) + ((szData[j+4] & 0xff) << 24);
                    int nData = n1 + n2 + (szData[j+1] & 0xff);
                    eData.addAdValue(nData);
                } else if (ncType == 0x71) {
                    eData.setId(ncType);
                    eData.setChannel(i);
                    eData.setbUpSide(false);
                    int ad;
                    // 最高位为符号位
                    if ((szData[j+2] & 0xff) >= 128) {
                        // Sign and magnitude with two decimals added on: bytes 0x10, 0x81, 25 give
                        // ((1<<8)+16)*100+25 = 27225, negated to -27225 because bit 7 of the high
                        // byte is set.
                        ad = ((((szData[j+2] & 0xff) - 128) << 8) + (szData[j+1] & 0xff)) * 100;
                        ad += (szData[j+3] & 0xff);
                        ad *= -1;
                    } else {
                        ad = (((szData[j+2] & 0xff) << 8) + (szData[j + 1] & 0xff)) * 100;
                        ad += (szData[j+3] & 0xff);
                    }
                    eData.addAdValue(ad);
                } else{
                    eData.setId(ncType);
                    eData.setChannel(i);
                    if(ncType == 125) {
                        // Sensor 125 sends one 3-byte two's complement value, e.g. ff ff fe
                        // decodes to -2.
                        int nData = ((szData[j+3] & 0xff) << 16) + ((szData[j+2] & 0xff) << 8) + (szData[j+1] & 0xff);
                        nData = complementToTrueform(nData, 3);
                        eData.addAdValue(nData);
                    }
                    else {
                        // Every other type sends three unsigned 2-byte low-first values from bytes
                        // j+1 to j+6.
                        for (int k = 0; k <= 2; k++) {
                            int pos = j + k * 2;
                            int nData = ((szData[pos+2] & 0xff) << 8) + (szData[pos+1] & 0xff);
                            eData.addAdValue(nData);
                        }
                    }
                    eData.setbUpSide(false);

                }
                data[i - 1] = eData;
            }
            CBDataArray eRawData = new CBDataArray(data);
            dataPool.offer(eRawData);
        }
        else if((szData[0] &0xff) == 0xB5 && checkCRC(szData, false)){
            // Calibration record with sign-magnitude fields, matching the A6 encoder: name in
            // bytes 23 to 52 and unit in bytes 53 to 62. A record with sensor id 0 is still
            // offered, but with no parameters.
            int sensorId = szData[3] & 0xff;
            CBSensorInfo eSensorInfo = new CBSensorInfo();
            eSensorInfo.setDeviceID(deviceID);
            eSensorInfo.setChannel(szData[2] & 0xff);
            eSensorInfo.setId(sensorId);
            eSensorInfo.setCalLen(2);
            if (sensorId != 0) {
                eSensorInfo.setName(hexasciiToStr(szData, 23, 52));
                eSensorInfo.setUnit(hexasciiToStr(szData, 53, 62));
                CBSensorParamInfo  param = new CBSensorParamInfo();
                param.setDecimal(szData[4] & 0xff);
                // The offset uses bit 15 as its minus sign, and the four values use a third byte
                // whose bit 7 marks positive, e.g. 64 00 80 decodes to 100.
                param.setOffset(transV_offset(((szData[6] & 0xff) << 8) + (szData[5] & 0xff)));
                param.setLowAD(((szData[8] & 0xff) << 8) + (szData[7] & 0xff));
                param.setHighAD(((szData[10] & 0xff) << 8) + (szData[9] & 0xff));
                param.setLowValue(transV(((szData[13] & 0xff) << 16) + ((szData[12] & 0xff) << 8) + (szData[11] & 0xff)));
                param.setHighValue(transV(((szData[16] & 0xff) << 16) + ((szData[15] & 0xff) << 8) + (szData[14] & 0xff)));
                param.setMinValue(transV(((szData[19] & 0xff) << 16) + ((szData[18] & 0xff) << 8) + (szData[17] & 0xff)));
                param.setMaxValue(transV(((szData[22] & 0xff) << 16) + ((szData[21] & 0xff) << 8) + (szData[20] & 0xff)));
                eSensorInfo.addParamInfo(param);
            }
            dataPool.offer(eSensorInfo);
        }
        else if((szData[0] &0xff) == 0xD6 && checkCRC(szData, false)){
            int sensorId = szData[3] & 0xff;
            if (sensorId > 0) {
                int sensorBaseIdx = szData[2] & 0xff;
                // Byte 4 packs the parameter count and decimals. 0x8D has its top bit set, so
                // calLen is 4 and three 14-byte parameter sets are read. Its low 7 bits are 13,
                // and 13 mod 25 = 13 gives dot1 = 2 and dot2 = 3.
                int calLen = 3 + (((szData[4] & 0xff) >> 7));
                int sotParam = ((szData[4] & 0xff) & 0x7f);
                sotParam = sotParam - (sotParam / 25) * 25;
                int dot1 = sotParam / 5;
                int dot2 = (sotParam - dot1 * 5) % 5;
                CBSensorInfo eSensorInfo = new CBSensorInfo();
                eSensorInfo.setId(sensorId);
                eSensorInfo.setDeviceID(deviceID);
                eSensorInfo.setChannel(sensorBaseIdx);
                eSensorInfo.setCalLen(calLen);
                // Offset and AD values are unsigned 16-bit, while the value limits are 16-bit
                // two's complement. A sensor id of 0 produces no record at all here, unlike B5 and
                // D9.
                for (int i = 0; i <= calLen - 2; i++) {
                    CBSensorParamInfo  param = new CBSensorParamInfo();
                    int nStart = i * 14;
                    param.setOffset(((szData[6 + nStart] & 0xff) << 8) + (szData[5 + nStart] & 0xff));
                    param.setLowAD(((szData[8 + nStart] & 0xff) << 8) + (szData[7 + nStart] & 0xff));
                    param.setHighAD(((szData[10 + nStart] & 0xff) << 8) + (szData[9 + nStart] & 0xff));
                    param.setLowValue(complementToTrueform(((szData[12 + nStart] & 0xff) << 8) + (szData[11 + nStart] & 0xff),2));
                    param.setHighValue(complementToTrueform(((szData[14 + nStart] & 0xff) << 8) + (szData[13 + nStart] & 0xff),2));
                    param.setMinValue(complementToTrueform(((szData[16 + nStart] & 0xff) << 8) + (szData[15 + nStart] & 0xff),2));
                    param.setMaxValue(complementToTrueform(((szData[18 + nStart] & 0xff) << 8) + (szData[17 + nStart] & 0xff),2));
                    eSensorInfo.addParamInfo(param);
                }
                // Decimal slot 0 takes the units part (dot2) and slot 1 takes the fives part
                // (dot1).
                eSensorInfo.setDecimalByIndex(0, dot2);
                eSensorInfo.setDecimalByIndex(1, dot1);
                dataPool.offer(eSensorInfo);
            }
        }
        else if((szData[0] &0xff) == 0xD9 && checkCRC(szData, false)){
            int sensorId = szData[3] & 0xff;
            CBSensorInfo eSensorInfo = new CBSensorInfo();
            eSensorInfo.setDeviceID(deviceID);
            eSensorInfo.setChannel(szData[2] & 0xff);
            eSensorInfo.setId(sensorId);
            eSensorInfo.setCalLen(2);
            if (eSensorInfo.getId() != 0) {
                CBSensorParamInfo  param = new CBSensorParamInfo();
                param.setDecimal(szData[4] & 0xff);
                // Seven 3-byte two's complement fields from byte 5 to byte 25, in the same order
                // the C8 encoder writes them.
                for (int i = 0; i <= 6; i++) {
                    int nStart = i * 3;
                    int nLow = ((((szData[7 + nStart] & 0xff) << 16) + ((szData[6 + nStart] & 0xff) << 8)) + (szData[5 + nStart] & 0xff));
                    nLow = complementToTrueform(nLow, 3);
                    switch (i)
                    {
                        case 0:
                            param.setOffset(nLow);
                            break;
                        case 1:
                            param.setLowAD(nLow);
                            break;
                        case 2:
                            param.setHighAD(nLow);
                            break;
                        case 3:
                            param.setLowValue(nLow);
                            break;
                        case 4:
                            param.setHighValue(nLow);
                            break;
                        case 5:
                            param.setMinValue(nLow);
                            break;
                        case 6:
                            param.setMaxValue(nLow);
                            break;
                    }
                }
                eSensorInfo.addParamInfo(param);
            }
            dataPool.offer(eSensorInfo);
        }
        else if((szData[0] &0xff) == 0xb3 && checkCRC(szData,false)){

            CBData[] data = new CBData[8];
            // The length byte doubles as the format selector: 0x20 means eight 3-byte signed
            // values, and anything else means eight unsigned 2-byte values, all starting at byte
            // 2.
            if ((szData[1] & 0xff) == 0x20) {
                for (int i = 1; i <= 8; i++) {
                    CBData eData = new CBData();
                    eData.setDeviceID(deviceID);
                    eData.setChannel(i);
                    int nStart = 2 + (i - 1) * 3;
                    int nValue = ((szData[2 + nStart] & 0xff) << 16) + ((szData[1 + nStart] & 0xff) << 8) + (szData[nStart] & 0xff);
                    nValue = complementToTrueform(nValue, 3);
                    eData.addAdValue(nValue);
                    data[i - 1] = eData;
                }
            } else {
                for (int i = 1; i <= 8; i++) {
                    CBData eData = new CBData();
                    eData.setDeviceID(deviceID);
                    eData.setChannel(i);
                    int nStart = 2 + (i - 1) * 2;
                    int nValue = ((szData[1 + nStart] & 0xff) << 8) + (szData[nStart] & 0xff);
                    eData.addAdValue(nValue);
                    data[i - 1] = eData;
                }
            }
            CBDataArray eRawData = new CBDataArray(data, 2);
            dataPool.offer(eRawData);
        }
        else if((szData[0] &0xff) == 0xf6 && checkCRC(szData,false)){
            CBData[] data = new CBData[8];
            for (int i = 1; i <= data.length; i++) {
                CBData eData = new CBData();
                eData.setDeviceID(deviceID);
                eData.setChannel(i);
                for (int k = 0; k < 3; k++) {
                    // Each channel has three unsigned 2-byte low-first values in a 6-byte block,
                    // so channel 8 ends at byte 49.
                    int pos = 2 +(i - 1) * 6 + k * 2;
                    int nValue = (szData[pos + 1] & 0xff) << 8;
                    nValue +=  (szData[pos]&0xff);
                    eData.addAdValue(nValue);
                }
                data[i - 1] = eData;
            }

            CBDataArray eRawData = new CBDataArray(data, 2);
            dataPool.offer(eRawData);
        }
        else if((szData[0] &0xff) == 0xaa && (szData[1] &0xff) == 0xaa && ccdReadData && checkCRC(szData,true)){
            //CCD数据
            int ccdIndex = szData[2] & 0xff;
            // Packets join the current frame while byte 2 keeps rising. A non-rising index closes
            // the frame, offers it as a CCDSensor and starts a new one. With indexes 0, 1, 2, 0,
            // the frame of 0 to 2 goes out when the second 0 arrives, so the last frame waits for
            // the next one to begin.
            if(curCCD == null){
                curCCD = new CCDDataInfo();
                curCCD.addData(ccdIndex, szData);
            }
            else if(ccdIndex > curCCD.getLastIndex()){
                curCCD.addData(ccdIndex, szData);
            }
            else{
                CCDSensor sensor = new CCDSensor(curCCD,3);
                dataPool.offer(sensor);

                curCCD = new CCDDataInfo();
                curCCD.addData(ccdIndex,szData);
            }
        }
        else if(((szData[0] &0xff) == 0xD0 || (szData[0] &0xff) == 0xD1) && !soundMax && checkCRC(szData, false)){
            //声音传感器数据
            for(int i=0;i<30;i++){
                int nStart = 4 + 2*i;
                int nValue = ((szData[nStart-1] & 0xFF) << 8) + (szData[nStart -2]&0xFF);
                // Samples are stored offset by 2048, e.g. raw 2048 becomes 0 and raw 1000 becomes
                // -1048.
                soundDataList.add(nValue - 2048);
                // Reaching soundMaxCount sets soundMax and hands the list to a SoundSensor, which
                // blocks further sound packets until clearSoundData.
                if(soundDataList.size() == soundMaxCount){
                    //返回数据
                    soundMax = true;
                    SoundSensor sensor = new SoundSensor(soundDataList, 4);
                    dataPool.offer(sensor);
                }
            }
        }
    }

    private boolean checkCRC(byte[] buff, boolean bCCD) {
        // Byte 1 gives how many bytes are summed, and the byte right after them holds the sum mod
        // 256. For A0 02 A2, 0xA0+0x02 = 0xA2 matches.
        int len = bCCD ? 63:(buff[1] & 0xff);
        int number = 0;
        for(int i = 0; i < len; i++){
            number += buff[i] & 0xff;
        }
        int nCRC = buff[len] & 0xff;
        return((number %256) == nCRC);
    }
    public String exchangeOrder(String s){
        // Reverses the byte order of a 3-byte hex string to low byte first, e.g. "123456" becomes
        // "563412"; it needs at least 4 digits.
        s = s.substring(4)+s.substring(2,4)+s.substring(0,2);
        return s;
    }
    /**
     * Negative values are wrapped by 2^16 or 2^24, e.g. -1 with 3 gives "ffffff"; the result is
     * zero-padded to nLen bytes, e.g. 0 with 3 gives "000000".
     */
    private String trueFormToComplement(int nV,int nLen){
        if(nV <0){
            switch (nLen)
            {
                case 2:
                    nV += 65536;
                    break;
                case 3:
                    nV += 16777216;
                    break;
            }
        }
        return conventHex(nV, nLen * 2);
    }
    /**
     * Inclusive range; each byte becomes the char with the same code, and 0xFF bytes are dropped
     * so 'F' padding disappears.
     */
    private String hexasciiToStr(byte src[], int start, int end) {
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = start; i <= end; i++){
            int nV = src[i] & 0xff;
            if(nV == 255) continue;
            stringBuffer.append((char)nV);
        }
        return stringBuffer.toString();
    }
    private int complementToTrueform(int nV,int nLen){
        // Reads a 16- or 24-bit two's complement value as a signed int, e.g. 0xFFFE with 2 gives
        // -2; any other nLen returns nV unchanged.
        switch (nLen)
        {
            case 2:
                if(nV >= 32768){
                    nV -= 65536;
                }
                break;
            case 3:

                if(nV >= 8388608){
                    nV -= 16777216;
                }
                break;
        }

        return nV;
    }
    public int transV(int nV){
        // Bit 23 set means zero or positive and clear means negative, with the low 23 bits as
        // magnitude, so 0x800064 gives 100 and 0x000064 gives -100.
        if(((0x800000 & nV)>0)){
            nV = nV & 0x7fffff;
        }
        else{
            nV = nV & 0x7fffff;
            nV *= -1;
        }
        return nV;
    }
    public int transV_offset(int nV){
        // Bit 15 set means negative, e.g. 0x8005 gives -5 and 0x0005 gives 5.
        if((nV & 0x8000)==0x8000){
            nV = nV & 0x7fff;
            nV *= -1;
        }
        else{
            nV = nV & 0x7fff;
        }
        return nV;
    }

}
