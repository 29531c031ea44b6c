/*
 * Shows a titled list dialog of variable names supplied by the caller, reusing the
 * decimal-selection layout. The constructor's list goes straight to the adapter, and getItem reads
 * a chosen row back after the click listener, set before showing, reports its position.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.ListViewAdapter;

import java.util.ArrayList;

public class SelectSycVarNameDialog extends Dialog {

	private Context mContext = null;
	private TextView titleTV = null;
	private ListView varListView = null;
	private ListViewAdapter adapter = null;
	private AdapterView.OnItemClickListener itemListener = null;
	/**
	 * May be null; then onCreate builds no adapter and attaches no listener, so getItem has no
	 * adapter to read from.
	 */
	private ArrayList<String> varList = null;

	public SelectSycVarNameDialog(Context context, int theme,
			ArrayList<String> varList) {
		super(context, theme);
		mContext = context;
		this.varList = varList;
	}

	public SelectSycVarNameDialog(Context context, ArrayList<String> varList) {
		super(context);
		mContext = context;
		this.varList = varList;
	}

	public SelectSycVarNameDialog setItemClickListener(
			AdapterView.OnItemClickListener listener) {
		itemListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_select_decimal);
		varListView = (ListView) findViewById(R.id.decimal_listview);
		titleTV = (TextView) findViewById(R.id.selTitleTV);
		titleTV.setText(R.string.show_var_name);
		// The listener is attached only together with the adapter, so a null list also means
		// clicks are never reported.
		if (varList != null) {
			adapter = new ListViewAdapter(mContext, R.layout.listview_item_black,
					varList);
			varListView.setAdapter(adapter);
			if (itemListener != null) {
				varListView.setOnItemClickListener(itemListener);
			}
		}
	}

	public String getItem(int position) {
		return adapter.getItem(position);
	}
}
