/*
 * Asks for a single count, reusing the rename layout with a polynomial title and a default value
 * taken from resources. The field's key listener limits typing to the digits 1 through 5.
 * getPolyNum turns the entry into an Integer for the ok handler, which can flag a bad value with
 * setPolyNumETError.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmevex.R;

public class PolyNumDialog extends Dialog {

	private Context mContext = null;
	private EditText numET = null;
	private TextView titleTV = null;
	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;
	
	public PolyNumDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public PolyNumDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public PolyNumDialog setOkButListener(View.OnClickListener listener){
		okListener = listener;
		return this;
	}
	
	public PolyNumDialog setCancelButListener(View.OnClickListener listener){
		cancelListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_layout_rename);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		numET = (EditText) findViewById(R.id.layoutNameET);
		titleTV.setText(R.string.polynomial_set);
		numET.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		numET.setText(mContext.getText(R.string.default_heighest_num_values));
		// Places the cursor after the default text, so typing appends to it.
		numET.setSelection(numET.getText().length());
		// only the digits 1 to 5 may be entered
		numET.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				// Sets the input type reported to the keyboard. The accepted characters below
				// still filter every key.
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] nums = {'1','2','3','4','5'};
				return nums;
			}
			
		});

		Button okButton = (Button) findViewById(R.id.okRenameBut);
		Button cancelButton = (Button) findViewById(R.id.cancelRenameBut);
		
		if(okListener != null && cancelListener != null){
			okButton.setOnClickListener(okListener);
			cancelButton.setOnClickListener(cancelListener);
		}
	}
	

	public Integer getPolyNum(){
		// Blank or whitespace-only input yields -1 as a sentinel. Otherwise the trimmed digits are
		// parsed, so "3" gives 3 and "12" gives 12. A digit run too long for an int makes parseInt
		// throw NumberFormatException.
		if(!numET.getText().toString().trim().equals(""))
			return Integer.parseInt(numET.getText().toString().trim());
		return -1;
	}
	
	public void setPolyNumETError(){
		numET.setError(mContext.getString(R.string.items_number));
	}
}
