/*
 * Limits input to digits on a plain numeric keyboard, so neither a sign nor a decimal point can be
 * typed.
 */
package com.zenmevex.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Digits only: whole numbers of zero or more.
 */
public class PositiveIntegersListener extends NumberKeyListener {

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

}
