/*
 * Computes the B-gate speed as trackLen over the scaled mBDown minus mBUp interval, stamped at its
 * midpoint. Unlike its siblings, it assigns mSensorType only when not in the none state.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_FinalSpeed_Wiggle  extends TGDMCalculator{
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    if (!iNoneState) {
      mSensorType = SENSOR_TYPE_NORMAL;
      boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
      if (result) {
        double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
        double timestamp = (mBDown + mBUp) / 2;
        double defaultInterval = (mBDown - mBUp) / QUANTITATIVELY / QUANTITATIVELY;
        // Example: trackLen 0.05 over 0.1 gives 0.5.
        double value = trackLen / defaultInterval;
        return new GDMResultInfo(true, timestamp, value);
      } else
        return new GDMResultInfo(false, iTimeStamp, 0);
    } else
      return new GDMResultInfo(false, iTimeStamp, 0);
  }
}
