/*
 * Collects a folder path and a file name for saving an experiment report. Callers chain path, ok
 * and cancel listeners, and may call setFilePath before or after the dialog is created. The ok
 * handler then calls saveReportVerifyForm and, if it passes, reads getFilePath and getFileName.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.util.FileFactory;
import com.zenmevex.view.MarqueeTextView;

import java.io.File;

public class SaveExpReportDialog extends Dialog {

	private Context mContext = null;
	private EditText fileNameET = null;
	private MarqueeTextView folderPathTV = null;
	private Button okBut = null;
	private Button cancleBut = null;
	private View.OnClickListener pathListener = null;
	private View.OnClickListener okListener = null;
	private View.OnClickListener cancleListener = null;
	/**
	 * Holds a path set before onCreate, so it can be shown once the views exist.
	 */
	private String filePath = null;
	
	public SaveExpReportDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public SaveExpReportDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public SaveExpReportDialog setPathListener(View.OnClickListener listener){
		pathListener = listener;
		return this;
	}
	
	public SaveExpReportDialog setOkListener(View.OnClickListener listener){
		okListener = listener;
		return this;
	}
	
	public SaveExpReportDialog setCancleListener(View.OnClickListener listener){
		cancleListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_save_exp_report);
		
		fileNameET = (EditText) findViewById(R.id.fileNameET);
		folderPathTV = (MarqueeTextView) findViewById(R.id.folderPathTV);
		if(filePath != null){
			folderPathTV.setText(filePath);
		}
		okBut = (Button) findViewById(R.id.okReportBut);
		cancleBut = (Button) findViewById(R.id.cancelReportBut);

		// All three listeners are needed. If any is missing, no view gets a click handler,
		// including the path label.
		if(pathListener != null
				&& okListener != null
				&& cancleListener != null){
			folderPathTV.setOnClickListener(pathListener);
			okBut.setOnClickListener(okListener);
			cancleBut.setOnClickListener(cancleListener);
		}
	}
	
	/**
	 * check the savereport form input right not
	 * @return the input is enable or not
	 */
	public boolean saveReportVerifyForm(){
		// The empty test uses the raw text. A non-empty name is then trimmed and given the report
		// file suffix from resources, and the folder is checked for an existing file of that name;
		// a match blocks saving and shows a toast.
		if(fileNameET.getText().toString().equals("")){
			fileNameET.setError(mContext.getString(R.string.error_filename_empty));
			return false;
		}else{
			File filePath = new File(folderPathTV.getText().toString().trim());
			String fileTypeStr = mContext.getString(R.string.show_savereport_filetype);
			String fileName = fileNameET.getText().toString().trim() + fileTypeStr;
			FileFactory factory = new FileFactory(mContext);
			if(factory.isExistFile(filePath, fileName)){
				Toast.makeText(mContext, R.string.prompt_file_name_exist, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * get the select file path
	 * @return the select file path
	 */
	public String getFilePath(){
		return folderPathTV.getText().toString().trim();
	}
	
	/**
	 * get the entry string
	 * @return the entry string
	 */
	public String getFileName(){
		// Builds the same trimmed-name-plus-suffix string that the verification checked, so " run1
		// " becomes "run1" followed by the suffix.
		String string = fileNameET.getText().toString().trim();
		String fileTypeStr = mContext.getString(R.string.show_savereport_filetype);
		string = string + fileTypeStr;
		return string;
	}
	
	public void setFilePath(String path){
		// The path is kept in the field for onCreate and also pushed to the label if the views
		// already exist. This makes the order of this call and showing the dialog irrelevant.
		filePath = path;
		if(folderPathTV != null){
			folderPathTV.setText(path);
		}
	}
}
