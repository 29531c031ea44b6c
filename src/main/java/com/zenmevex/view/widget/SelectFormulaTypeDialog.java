/*
 * Shows a titled list dialog of formula types read from the formula_type string array, reusing the
 * decimal-selection layout. Callers set the item click listener before the dialog is first shown,
 * then call getItem with the clicked position to read the chosen text.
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

public class SelectFormulaTypeDialog extends Dialog {

	private Context mContext = null;
	private TextView titleTV = null;
	private ListView typeListview = null;
	private ListViewAdapter adapter = null;
	/**
	 * Stored by setItemClickListener and attached only in onCreate, so it must be set before the
	 * dialog is first shown.
	 */
	private AdapterView.OnItemClickListener itemListener = null;

	public SelectFormulaTypeDialog(Context context) {
		super(context);
		mContext = context;
	}

	public SelectFormulaTypeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public SelectFormulaTypeDialog setItemClickListener(
			AdapterView.OnItemClickListener listener) {
		itemListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_select_decimal);
		typeListview = (ListView) findViewById(R.id.decimal_listview);
		titleTV = (TextView) findViewById(R.id.selTitleTV);
		titleTV.setText(R.string.show_formula_type);
		String[] types = mContext.getResources().getStringArray(
				R.array.formula_type);
		ArrayList<String> dataList = new ArrayList<String>();
		// A null or empty array leaves dataList empty, so the list shows no rows.
		if (types != null && types.length > 0) {
			for (String type : types) {
				dataList.add(type);
			}
		}
		adapter = new ListViewAdapter(mContext, R.layout.listview_item_black,
				dataList);
		typeListview.setAdapter(adapter);
		if (itemListener != null) {
			typeListview.setOnItemClickListener(itemListener);
		}
	}

	/**
	 * Delegates to the adapter built in onCreate, so it works only once the dialog has been shown;
	 * position is the row index passed to the click listener.
	 */
	public String getItem(int position) {
		return adapter.getItem(position);
	}
}
