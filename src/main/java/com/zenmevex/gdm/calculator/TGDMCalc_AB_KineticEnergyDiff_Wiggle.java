/*
 * Computes the kinetic-energy change from A to B, with mass factored out of the two half-square
 * speed terms. The timestamp is the mean of the A and B interval midpoints. mRel is set after
 * super.reset(), so it ends up true whatever the base reset does.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_KineticEnergyDiff_Wiggle extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    mSensorType = SENSOR_TYPE_NORMAL;
    boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
    if (result) {
      double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
      double mass = mParams.get(1).getValue() / QUANTITATIVELY;
      double aMid = (mAUp + mADown) / 2;
      double bMid = (mBUp + mBDown) / 2;
      double timestamp = (aMid + bMid) / 2;

      double aInterval = (mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY;
      double bInterval = (mBDown - mBUp) / QUANTITATIVELY / QUANTITATIVELY;
      double mAValue = (trackLen / aInterval);
      double mBValue = (trackLen / bInterval);
      // Example: mass 0.2, speed 1.0 at A and 1.2 at B give 0.2 × (0.72 − 0.5) = 0.044.
      double value =  mass * (mBValue * mBValue / 2 - mAValue * mAValue / 2);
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
