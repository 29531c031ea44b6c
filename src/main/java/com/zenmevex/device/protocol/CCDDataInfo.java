/*
 * Collects raw CCD packets in arrival order and turns them into chart points; lastIndex records
 * only the index given with the latest packet, or -1 before any.
 */
package com.zenmevex.device.protocol;

import java.util.ArrayList;

public class CCDDataInfo {
    private int lastIndex = -1;
    private ArrayList<byte[]> list = null;

    public CCDDataInfo() {
        list = new ArrayList<byte[]>();
    }

    public void addData(int lastIndex, byte[] data) {
        this.lastIndex = lastIndex;
        list.add(data);
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public ArrayList<XYDataItem> getPointList() {
        ArrayList<XYDataItem> retList = new ArrayList<XYDataItem>();

        // each packet: byte 2 is the block index, followed by 30 big-endian AD values
        for (int i = 0; i < list.size(); i++) {
            byte[] buffer = list.get(i);
            int realIndex = buffer[2] & 0xFF;
            // Thirty values per packet read bytes 3 to 62, so each buffer must hold at least 63
            // bytes.
            for (int j = 0; j < 120 / 4; j++) {
                int hbyte = (int) buffer[3 + j * 2] & 0xFF;
                int lbyte = (int) buffer[4 + j * 2] & 0xFF;
                int ADValue = hbyte * 256 + lbyte;
                // Example: block 1, value 0 gives (30 + 0) * 8 - 15000 = -14760.
                int xindex = (realIndex * 120 / 4 + j) * 2 * 4 - 15000;
                retList.add(new XYDataItem(xindex, ADValue));
            }
        }

        return retList;
    }
}
