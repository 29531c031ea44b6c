/*
 * Reports the B-gate speed, trackLen divided by the scaled B interval, stamped at the midpoint of
 * mBUp and mBDown. The base mapRealValue runs only outside the none state.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_FinalSpeed_I extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    mSensorType = SENSOR_TYPE_NORMAL;
    if (!iNoneState) {
      boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
      if (result) {
        double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
        double timestamp = (mBDown + mBUp) / 2;
        double bInterval = (mBDown - mBUp) / QUANTITATIVELY / QUANTITATIVELY;
        // A zero interval makes this Infinity or NaN instead of an exception.
        double value = trackLen / bInterval;
        return new GDMResultInfo(true, timestamp, value);
      } else
        return new GDMResultInfo(false, iTimeStamp, 0);
    } else
      return new GDMResultInfo(false, iTimeStamp, 0);
  }
}
