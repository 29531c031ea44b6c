/*
 * Shows file-type choices from a caller-supplied adapter under an image-type title, using the
 * shared selection layout. Callers chain the adapter and item listener before the first show, and
 * onCreate attaches them to the list.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.SelectFileTypeAdapter;

public class SelectFileTpyeDialog extends Dialog {

	private TextView titleTV = null;
	private ListView typeListView = null;
	private SelectFileTypeAdapter adapter = null;
	private AdapterView.OnItemClickListener itemListener = null;
	
	public SelectFileTpyeDialog(Context context) {
		super(context);
	}
	
	public SelectFileTpyeDialog(Context context,int theme){
		super(context, theme);
	}
	
	public SelectFileTpyeDialog setAdapter(SelectFileTypeAdapter adapter){
		this.adapter = adapter;
		return this;
	}
	
	public SelectFileTpyeDialog setItemClickListener(AdapterView.OnItemClickListener listener){
		itemListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		setContentView(R.layout.dialog_select_decimal);
		
		typeListView = (ListView) findViewById(R.id.decimal_listview);
		titleTV = (TextView) findViewById(R.id.selTitleTV);
		titleTV.setText(R.string.image_type);
		
		// Both must be set. If either is missing, the list shows nothing and ignores clicks.
		if(adapter != null && itemListener != null){
			typeListView.setAdapter(adapter);
			typeListView.setOnItemClickListener(itemListener);
		}
		
		super.onCreate(saveInstanceState);
	}
}
