/*
 * Shows a confirmation dialog with a title, a message, and ok and cancel buttons. setInformation
 * and both listeners must be chained before the first show, since onCreate copies them into the
 * views only then.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmevex.R;

public class PromptDialog extends Dialog {

	private String titleStr = "";
	private String promptStr = "";
	private TextView titleTV = null;
	private TextView promptTV = null;
	private Button okBut = null;
	private Button cancelBut = null;
	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;
	
	public PromptDialog(Context context, int theme) {
		super(context, theme);
	}	
	
	public PromptDialog setInformation(String title, String message){
		titleStr = title;
		promptStr = message;
		return this;
	}
	
	public PromptDialog setOkListener(View.OnClickListener listener){
		okListener = listener;
		return this;
	}
	
	public PromptDialog setCancelListener(View.OnClickListener listener){
		cancelListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_prompt_message);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		promptTV = (TextView) findViewById(R.id.messageTV);
		okBut = (Button) findViewById(R.id.okBut);
		cancelBut = (Button) findViewById(R.id.cancelBut);
		
		// Listeners are attached only as a pair. If either is null, neither button responds.
		if(okListener != null && cancelListener != null){
			okBut.setOnClickListener(okListener);
			cancelBut.setOnClickListener(cancelListener);
		}
		
		// Text is applied only when both strings are non-empty. If setInformation was never
		// called, or was given one empty string, the layout's default text remains.
		if(!titleStr.equals("") && !promptStr.equals("")){
			titleTV.setText(titleStr);
			promptTV.setText(promptStr);
		}
	}
}
