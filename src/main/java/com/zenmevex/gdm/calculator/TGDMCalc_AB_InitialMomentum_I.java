/*
 * Declares no members and reuses TGDMCalc_A_Momentum_I unchanged.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialMomentum_I extends TGDMCalc_A_Momentum_I {
}
