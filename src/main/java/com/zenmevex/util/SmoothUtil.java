/*
 * Five-point moving average for a stream of samples. Callers call addData, check isOut, and read
 * getOutData only when it is true.
 */
package com.zenmevex.util;

public class SmoothUtil {
    private boolean out = false;
    private int count = 0;
    private double outData = 0;
    private double[] smoothData = new double[5];

    public SmoothUtil() {
    }

    public boolean isOut() {
        return out;
    }

    public double getOutData() {
        return outData;
    }

    /**
     * The first four samples only fill the buffer. From the fifth on, the average of the last five
     * is output and the window shifts. For example, 1, 2, 3, 4, 5 gives 3, and then 6 gives 4.
     */
    public void addData(double data) {
        count++;
        if (count <= 4) {
            smoothData[count - 1] = data;
            out = false;
        } else {
            smoothData[4] = data;
            out = true;
            outData = (smoothData[0] + smoothData[1] + smoothData[2] + smoothData[3] + smoothData[4]) / 5;
            smoothData[0] = smoothData[1];
            smoothData[1] = smoothData[2];
            smoothData[2] = smoothData[3];
            smoothData[3] = smoothData[4];
        }
    }

    /**
     * The buffer is not cleared, but the count restart means four new samples refill slots 0 to 3
     * before any output.
     */
    public void reset() {
        this.out = false;
        this.count = 0;
    }

}
