/*
 * Shows a caller-supplied variable list under the formula-editor title, using the shared selection
 * layout. The adapter and item listener are chained before showing and wired together in onCreate.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.VarInfoListAdapter;

public class SelectEditVarDialog extends Dialog{

	private TextView titleTV = null;
	private ListView varListView = null;
	private VarInfoListAdapter adapter = null;
	private AdapterView.OnItemClickListener itemListener = null;
	
	public SelectEditVarDialog(Context context) {
		super(context);
	}
	
	public SelectEditVarDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * The adapter is only stored here and takes effect at onCreate, so it must be set before the
	 * first show.
	 */
	public SelectEditVarDialog setAdapter(VarInfoListAdapter adapter){
		this.adapter = adapter;
		return this;
	}
	
	public SelectEditVarDialog setItemClickListener(AdapterView.OnItemClickListener listener){
		itemListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		setContentView(R.layout.dialog_select_decimal);
		
		varListView = (ListView) findViewById(R.id.decimal_listview);
		titleTV = (TextView) findViewById(R.id.selTitleTV);
		titleTV.setText(R.string.title_formula_editor);
		
		// The adapter and listener are attached only as a pair. If either is null, the list stays
		// empty.
		if(adapter != null && itemListener != null){
			varListView.setAdapter(adapter);
			varListView.setOnItemClickListener(itemListener);
		}
		
		super.onCreate(saveInstanceState);
	}
}
