/*
 * Computes acceleration between gates A and B once the base mapRealValue reports a result. Each
 * gate's speed is trackLen over its scaled Down minus Up interval, and the speed change is divided
 * by the scaled gap between the interval midpoints. The result is stamped at the mean of those
 * midpoints, and reset leaves mRel true.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_Acceleration_I extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    mSensorType = SENSOR_TYPE_NORMAL;
    boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
    if (result) {
      double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
      double aInterval = (mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY;
      double bInterval = (mBDown - mBUp) / QUANTITATIVELY / QUANTITATIVELY;
      double aMid = (mADown + mAUp) / 2;
      double bMid = (mBDown + mBUp) / 2;
      // If mADown equals mAUp the interval is 0, so this double division gives Infinity or NaN
      // instead of throwing.
      double mAValue = trackLen / aInterval;
      double mBValue = trackLen / bInterval;
      double value = (mBValue - mAValue) / ((bMid - aMid) / QUANTITATIVELY / QUANTITATIVELY);
      double timestamp = (bMid + aMid) / 2;
      return new GDMResultInfo(true, timestamp, value);
    } else
      return new GDMResultInfo(false, iTimeStamp, 0);
  }

  @Override
  public void reset() {
    super.reset();
    mRel = true;
  }
}
