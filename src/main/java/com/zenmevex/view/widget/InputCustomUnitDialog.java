/*
 * Dialog asking for a custom unit name, built on the shared rename layout with its title replaced.
 * The OK and cancel listeners are attached in onCreate only when both were set beforehand, and the
 * caller reads the entered text with getNewUnitName.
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

/**
 * 输入自定义单位的弹窗
 * 
 */
public class InputCustomUnitDialog extends Dialog {
	private TextView titleTV = null;
	private EditText inputUnitET = null;
	
	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;

	public InputCustomUnitDialog(Context context) {
		super(context);
	}

	public InputCustomUnitDialog(Context context, int theme) {
		super(context, theme);
	}

	public InputCustomUnitDialog setOkButListener(View.OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}

	public InputCustomUnitDialog setCancelButListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout_rename);
		titleTV = (TextView) findViewById(R.id.titleTV);
		inputUnitET = (EditText) findViewById(R.id.layoutNameET);

		titleTV.setText(R.string.show_unit);
		Button okBut = (Button) findViewById(R.id.okRenameBut);
		Button cancelBut = (Button) findViewById(R.id.cancelRenameBut);
		if (okListener != null && cancelListener != null) {
			okBut.setOnClickListener(okListener);
			cancelBut.setOnClickListener(cancelListener);
		}
	}
	
	
	/**
	 * Returns the text with surrounding whitespace trimmed, so blank input comes back as an empty
	 * string. It must be called after onCreate, because inputUnitET is null until then.
	 */
	public String getNewUnitName() {
		return inputUnitET.getText().toString().trim();
	}
	
}
