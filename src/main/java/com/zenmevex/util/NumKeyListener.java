/*
 * Limits an EditText to the characters of a signed decimal number, and asks for a numeric keyboard
 * with sign and decimal keys.
 */
package com.zenmevex.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Signed decimal numbers. The comma is accepted as well when the language uses it as the decimal
 * mark (Constant.isSpecialDecimalPoint); callers then parse with NumberUtils.parseStr.
 */
public class NumKeyListener extends NumberKeyListener {

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
	}

	@Override
	protected char[] getAcceptedChars() {
		// Checked on every call, so accepting the comma follows the current Constant setting.
		if (Constant.isSpecialDecimalPoint()) {
			return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '.', ',' };
		}
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '.' };
	}

}
