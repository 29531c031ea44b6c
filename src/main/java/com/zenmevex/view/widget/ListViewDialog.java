/*
 * Shows a generic list dialog with a title. The title comes from the constructor, while the
 * adapter and item listener are chained in beforehand and applied when onCreate builds the view.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;

public class ListViewDialog extends Dialog {

	private String titleStr = "";
	private TextView titleTV = null;
	private ListView listView = null;
	private BaseAdapter listAdapter = null;
	private AdapterView.OnItemClickListener itemListener = null;
	
	public ListViewDialog(Context context, int theme, String titleStr) {
		super(context, theme);
		// The title is stored here rather than applied, because titleTV does not exist until
		// onCreate inflates the layout.
		this.titleStr = titleStr;
	}
	
	public ListViewDialog setListAdapter(BaseAdapter adapter){
		listAdapter = adapter;
		return this;
	}
	
	public ListViewDialog setItemListener(AdapterView.OnItemClickListener listener){
		itemListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		
		setContentView(R.layout.dialog_listview_base);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		listView = (ListView) findViewById(R.id.simple_listview);
		
		titleTV.setText(titleStr);
		
		// Unlike the sibling dialogs, the adapter and the listener are checked separately, so
		// either can be set without the other. A missing adapter leaves the list empty.
		if(listAdapter != null) listView.setAdapter(listAdapter);
		if(itemListener != null) listView.setOnItemClickListener(itemListener);
	}
}
