/*
 * Offers a list of decimal-place choices in the shared selection layout. onCreate builds the
 * strings from VarUnits and an adapter over them. The chained item listener receives the click,
 * and getItem turns its position into the chosen string.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.util.VarUnits;
import com.zenmevex.view.adapter.ListViewAdapter;

import java.util.ArrayList;

public class SelectDecimalDialog extends Dialog {

	private Context mContext = null;
	private TextView titleTV = null;
	private ListView decimalListview = null;
	private ListViewAdapter adapter = null;
	private AdapterView.OnItemClickListener itemListener = null;
	
	public SelectDecimalDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public SelectDecimalDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public SelectDecimalDialog setItemClickListener(AdapterView.OnItemClickListener listener){
		itemListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_select_decimal);
		
		decimalListview = (ListView) findViewById(R.id.decimal_listview);
		titleTV = (TextView) findViewById(R.id.selTitleTV);
		titleTV.setText(R.string.show_decimal_places);
		
		ArrayList<String> listItemNames = VarUnits.getDecimalStrList(mContext);
		adapter = new ListViewAdapter(mContext, R.layout.listview_item_black, listItemNames);
		decimalListview.setAdapter(adapter);
		// Without a listener the list still shows, but clicks do nothing.
		if(itemListener != null)
			decimalListview.setOnItemClickListener(itemListener);
	}
	
	/**
	 * Returns the adapter's string at that position. The adapter exists only after onCreate, so
	 * call this from the item listener or later.
	 */
	public String getItem(int position){
		return adapter.getItem(position);
	}
}
