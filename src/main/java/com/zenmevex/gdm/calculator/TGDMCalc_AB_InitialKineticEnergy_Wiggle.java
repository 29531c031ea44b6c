/*
 * Adds nothing of its own; every behaviour comes from TGDMCalc_A_KineticEnergy_Wiggle.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialKineticEnergy_Wiggle extends TGDMCalc_A_KineticEnergy_Wiggle {
}
