/*
 * Dialog for entering a formula, reusing the rename layout with a formula title. Listeners set
 * before creation are attached only when both OK and cancel are present. The caller reads the text
 * with getFormulaInfo and can flag an empty entry with setFormulaNullError; both rely on onCreate
 * having run, since formulaET is assigned there.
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

public class InputFormulaInfoDialog extends Dialog {
	/**
	 * Kept for loading the error message string in setFormulaNullError.
	 */
	private Context mContext = null;
	
	private EditText formulaET = null;
	private TextView titleTV = null;
	
	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;

	public InputFormulaInfoDialog(Context context) {
		super(context);
		mContext = context;
	}

	public InputFormulaInfoDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public InputFormulaInfoDialog setOkButListener(View.OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}

	public InputFormulaInfoDialog setCancelButListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout_rename);
		titleTV = (TextView) findViewById(R.id.titleTV);
		formulaET = (EditText) findViewById(R.id.layoutNameET);
		
		titleTV.setText(R.string.show_formula_fuction);
		Button okBut = (Button) findViewById(R.id.okRenameBut);
		Button cancelBut = (Button) findViewById(R.id.cancelRenameBut);
		if (okListener != null && cancelListener != null) {
			okBut.setOnClickListener(okListener);
			cancelBut.setOnClickListener(cancelListener);
		}
	}
	
	public String getFormulaInfo() {
		return formulaET.getText().toString().trim();
	}
	
	/**
	 * Shows the error message on the input field itself; it neither closes the dialog nor clears
	 * the text.
	 */
	public void setFormulaNullError() {
		formulaET.setError(mContext.getString(R.string.error_entry_formula));
	}
}
