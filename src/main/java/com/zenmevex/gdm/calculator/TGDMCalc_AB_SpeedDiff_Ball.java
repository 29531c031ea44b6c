/*
 * Computes the speed change from A to B, each speed being trackLen over its gate's scaled Down
 * minus Up interval. Unlike the other difference calculators, the result is stamped with
 * iTimeStamp rather than the interval midpoints, and reset leaves mRel true.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_SpeedDiff_Ball extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    mSensorType = SENSOR_TYPE_NORMAL;
    boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
    if (result) {
      double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
      double aInterval = (mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY;
      double bInterval = (mBDown - mBUp) / QUANTITATIVELY / QUANTITATIVELY;

      // Example: trackLen 0.01 with intervals 0.02 at A and 0.01 at B gives 1.0 − 0.5 = 0.5.
      double value = (trackLen / bInterval) - (trackLen / aInterval);

      return new GDMResultInfo(true, iTimeStamp, value);
    } else
      return new GDMResultInfo(false, iTimeStamp, 0);
  }

  @Override
  public void reset() {
    super.reset();
    mRel = true;
  }
}
