/*
 * Dialog for entering a numeric parameter default value on the rename layout. onCreate prefills
 * the field with a default-value string, puts the cursor at its end and filters keys through
 * NumKeyListener. getParamValue then parses the text, falls back to 0 on failure, and writes the
 * parsed number back into the field.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumKeyListener;
import com.zenmevex.util.NumberUtils;

/**
 * 输入参数默认值的弹窗
 * 
 */
public class InputParamValueDialog extends Dialog {
	private EditText paramValueET = null;
	private TextView titleTV = null;

	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;

	public InputParamValueDialog(Context context) {
		super(context);
	}

	public InputParamValueDialog(Context context, int theme) {
		super(context, theme);
	}

	public InputParamValueDialog setOkButListener(View.OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}

	public InputParamValueDialog setCancelButListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout_rename);
		paramValueET = (EditText) findViewById(R.id.layoutNameET);
		titleTV = (TextView) findViewById(R.id.titleTV);

		titleTV.setText(R.string.show_parameter_value);

		paramValueET.setText(R.string.show_default_value);
		paramValueET.setSelection(paramValueET.getText().length());
		paramValueET.setKeyListener(new NumKeyListener());

		Button okBut = (Button) findViewById(R.id.okRenameBut);
		Button cancelBut = (Button) findViewById(R.id.cancelRenameBut);
		if (okListener != null && cancelListener != null) {
			okBut.setOnClickListener(okListener);
			cancelBut.setOnClickListener(cancelListener);
		}
	}

	public double getParamValue() {
		double value = 0;
		String valueStr = paramValueET.getText().toString().trim();
		try {
			// With the special decimal point setting on, text containing '.' is read by
			// Double.valueOf (for example "1.5" gives 1.5) and other text goes to
			// NumberUtils.parseStr; with it off, all text goes to parseStr.
			if (Constant.isSpecialDecimalPoint()) {
				if (valueStr.contains(".")) {
					value = Double.valueOf(valueStr);
				}else {
					value = NumberUtils.parseStr(valueStr);
				}
			}else {
				value = NumberUtils.parseStr(valueStr);
			}
		} catch (Exception e) {}
		// Rewrites the field with the parsed value in the #.#### pattern and moves the cursor to
		// the end, so the user sees the number that was actually taken.
		paramValueET.setText(NumberUtils.formatValue(value, "#.####"));
		paramValueET.setSelection(paramValueET.getText().length());
		return value;
	}
}
