/*
 * Asks for a folder name, reusing the rename dialog's layout with its title swapped. The caller
 * chains ok and cancel listeners before showing it. From the ok handler it reads the name with
 * getNewFolderName and, when rejecting it, calls setNewFolderETError to mark the field.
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

public class NewFolderDialog extends Dialog {

	private Context mContext = null;
	private EditText newFloderET = null;
	private TextView titleTV = null;
	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;
	
	public NewFolderDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public NewFolderDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public NewFolderDialog setOkButListener(View.OnClickListener listener){
		okListener = listener;
		return this;
	}
	
	public NewFolderDialog setCancelButListener(View.OnClickListener listener){
		cancelListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_layout_rename);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		newFloderET = (EditText) findViewById(R.id.layoutNameET);
		titleTV.setText(R.string.title_new_floder);

		Button okButton = (Button) findViewById(R.id.okRenameBut);
		Button cancelButton = (Button) findViewById(R.id.cancelRenameBut);
		
		// Both listeners are required. If either is missing, neither button gets a handler.
		if(okListener != null && cancelListener != null){
			okButton.setOnClickListener(okListener);
			cancelButton.setOnClickListener(cancelListener);
		}
	}
	

	/**
	 * Returns the typed text trimmed, so " docs " becomes "docs" and blank input becomes an empty
	 * string. It only works after onCreate has found the field.
	 */
	public String getNewFolderName(){
		return newFloderET.getText().toString().trim();
	}
	
	public void setNewFolderETError(){
		newFloderET.setError(mContext.getString(R.string.error_entry_folder_name));
	}
}
