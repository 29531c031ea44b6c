/*
 * Adds no members, so it behaves exactly as TGDMCalc_A_KineticEnergy_I does.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialKineticEnergy_I extends TGDMCalc_A_KineticEnergy_I {
}
