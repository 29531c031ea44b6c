/*
 * Adds nothing to TGDMCalc_A_Speed_Wiggle; all behaviour is inherited from it.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialSpeed_Wiggle extends TGDMCalc_A_Speed_Wiggle {
}
