/*
 * Adds nothing, so all behaviour comes from TGDMCalc_A_Speed_Ball.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialSpeed_Ball extends TGDMCalc_A_Speed_Ball {
}
