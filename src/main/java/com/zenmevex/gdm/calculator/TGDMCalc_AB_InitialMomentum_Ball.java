/*
 * Declares no members and inherits all behaviour from TGDMCalc_A_Momentum_Ball.
 */
package com.zenmevex.gdm.calculator;

public class TGDMCalc_AB_InitialMomentum_Ball extends TGDMCalc_A_Momentum_Ball {
}
