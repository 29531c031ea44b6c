/*
 * Limits input to digits and the decimal point on a decimal keyboard. No minus sign or comma is
 * accepted.
 */
package com.zenmevex.view;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Decimal numbers without a sign.
 */
public class PositiveNumKeyListener extends NumberKeyListener {

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' };
	}

}
