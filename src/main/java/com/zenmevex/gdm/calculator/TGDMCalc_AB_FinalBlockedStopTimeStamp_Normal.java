/*
 * Reports an edge with iRising false outside the none state, valued at iTimeStamp / 1000, so 1200
 * gives 1.2. Every other input gives false and 0.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_FinalBlockedStopTimeStamp_Normal extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    if (!iNoneState) {
      if (!iRising)
        return new GDMResultInfo(true, iTimeStamp, iTimeStamp / 1000);
    }
    return new GDMResultInfo(false, iTimeStamp, 0);
  }
}
