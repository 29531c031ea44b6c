/*
 * Dialog for renaming a layout: onCreate fills the field with the current name given to the
 * constructor and puts the cursor at its end. The caller reads the trimmed new name with
 * getNewLayoutName and can mark a bad entry with setlayoutNameETError; both need onCreate to have
 * run first. OK and cancel listeners are attached only when both were set before creation.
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
 * Layout重命名弹窗
 * 
 */
public class LayoutRenameDialog extends Dialog {
	private Context mContext = null;

	private EditText layoutNameET = null;
	private TextView titleTV = null;
	/**
	 * Starts empty, so the themed constructor, which takes no name, opens with an empty field.
	 */
	private String layoutNameStr = "";

	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;

	public LayoutRenameDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public LayoutRenameDialog(Context context, String layoutName) {
		super(context);
		mContext = context;
		layoutNameStr = layoutName;
	}

	public LayoutRenameDialog setOkButListener(View.OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}

	public LayoutRenameDialog setCancelButListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout_rename);
		titleTV = (TextView) findViewById(R.id.titleTV);
		layoutNameET = (EditText) findViewById(R.id.layoutNameET);

		titleTV.setText(R.string.title_layout_rename);
		layoutNameET.setText(layoutNameStr);
		// Places the cursor after the prefilled name so typing appends to it instead of inserting
		// at the start.
		layoutNameET.setSelection(layoutNameET.getText().length());

		Button okBut = (Button) findViewById(R.id.okRenameBut);
		Button cancelBut = (Button) findViewById(R.id.cancelRenameBut);
		if (okListener != null && cancelListener != null) {
			okBut.setOnClickListener(okListener);
			cancelBut.setOnClickListener(cancelListener);
		}
	}

	public String getNewLayoutName() {
		return layoutNameET.getText().toString().trim();
	}

	public void setlayoutNameETError() {
		layoutNameET.setError(mContext.getString(R.string.error_entry_layoutname));
	}

}
