/*
 * Finds the kinetic-energy difference between B and A, m·vB²/2 − m·vA²/2, with each speed being
 * trackLen over its gate's scaled interval. It is stamped at the average of the A and B midpoints,
 * and reset leaves mRel true.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_KineticEnergyDiff_I extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    mSensorType = SENSOR_TYPE_NORMAL;
    boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
    if (result) {
      double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
      double mass = mParams.get(1).getValue() / QUANTITATIVELY;
      double aInterval = (mADown - mAUp) / QUANTITATIVELY / QUANTITATIVELY;
      double bInterval = (mBDown - mBUp) / QUANTITATIVELY / QUANTITATIVELY;

      double mAValue = (trackLen / aInterval);
      double mBValue = (trackLen / bInterval);
      double aMid = (mADown + mAUp) / 2;
      double bMid = (mBDown + mBUp) / 2;
      // A negative value means the speed at B is lower than at A, for example 0.5 at B against 0.7
      // at A.
      double value =  mass * mBValue * mBValue / 2 - mass * mAValue * mAValue / 2;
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
