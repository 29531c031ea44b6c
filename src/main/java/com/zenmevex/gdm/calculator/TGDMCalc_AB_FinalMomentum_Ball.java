/*
 * Computes momentum at gate B as mass times speed, where speed is trackLen over the scaled B
 * interval. It is stamped at the midpoint of mBUp and mBDown, and in the none state the base call
 * is skipped and false with 0 is returned.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_FinalMomentum_Ball extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    mSensorType = SENSOR_TYPE_NORMAL;
    if (!iNoneState) {
      boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
      if (result) {
        double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
        double mass = mParams.get(1).getValue() / QUANTITATIVELY;
        double timestamp = (mBUp + mBDown) / 2;
        double bInterval = (mBDown - mBUp) / QUANTITATIVELY / QUANTITATIVELY;
        double mV = (trackLen / bInterval);
        // Example: mass 0.2 and speed 0.5 give 0.1.
        double value = mV * mass;
        return new GDMResultInfo(true, timestamp, value);
      } else
        return new GDMResultInfo(false, iTimeStamp, 0);
    } else
      return new GDMResultInfo(false, iTimeStamp, 0);
  }
}
