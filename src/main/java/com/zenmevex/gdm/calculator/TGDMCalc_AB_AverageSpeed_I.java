/*
 * Computes a single speed as trackLen over the scaled mBUp minus mAUp gap, stamped with
 * iTimeStamp. mRel is set after super.reset(), so it always ends up true.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_AverageSpeed_I extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    mSensorType = SENSOR_TYPE_NORMAL;
    boolean result = super.mapRealValue(iTimeStamp, iRising, iNoneState).isResult();
    double value;
    if (result) {
      double trackLen = mParams.get(0).getValue() / LQUANTITATIVELY;
      double bInterval = (mBUp - mAUp) / QUANTITATIVELY / QUANTITATIVELY;
      value = trackLen / bInterval;
    } else {
      value = 0;
    }
    // The base result flag is passed through, so a false flag always carries the value 0.
    return new GDMResultInfo(result, iTimeStamp, value);
  }

  @Override
  public void reset() {
    super.reset();
    mRel = true;
  }
}
