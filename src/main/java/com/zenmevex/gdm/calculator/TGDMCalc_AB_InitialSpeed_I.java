/*
 * Declares no members and inherits everything from TGDMCalc_A_Speed_I.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialSpeed_I extends TGDMCalc_A_Speed_I {
}
