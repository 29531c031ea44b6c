/*
 * Adds nothing to TGDMCalc_A_KineticEnergy_Ball; all behaviour is inherited from it.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialKineticEnergy_Ball extends TGDMCalc_A_KineticEnergy_Ball {
}
