/*
 * Reports an edge with iRising true while in the none state, valued at iTimeStamp / 1000 (800
 * gives 0.8). Anything else gives false and 0.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMResultInfo;

public class TGDMCalc_AB_InitialBlockedStartTimeStamp_Normal extends TGDMCalculator {
  @Override
  public GDMResultInfo mapRealValue(double iTimeStamp, boolean iRising, boolean iNoneState) {
    if (iNoneState) {
      if (iRising)
        return new GDMResultInfo(true, iTimeStamp, iTimeStamp / 1000);
    }
    return new GDMResultInfo(false, iTimeStamp, 0);
  }
}
