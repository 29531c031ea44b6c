/*
 * Lets the user pick a variable from a list built from the shared variable-name manager's synced
 * list. The caller chains an item listener and, inside it, maps the clicked position back to the
 * variable with getItem.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.adapter.VarInfoListAdapter;

public class Select1DViewVarDialog extends Dialog {

	private Context mContext = null;
	private TextView titleTV = null;
	private ListView varListview = null;
	private VarInfoListAdapter adapter = null;
	private AdapterView.OnItemClickListener itemListener = null;

	public Select1DViewVarDialog(Context context) {
		super(context);
		mContext = context;
	}

	public Select1DViewVarDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public Select1DViewVarDialog setItemClickListener(AdapterView.OnItemClickListener listener) {
		itemListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_select_decimal);

		varListview = (ListView) findViewById(R.id.decimal_listview);
		titleTV = (TextView) findViewById(R.id.selTitleTV);
		titleTV.setText(R.string.show_symbol_name);
		
		// The list is read here, not at construction, so it reflects the variables present when
		// this dialog is first shown.
		adapter = new VarInfoListAdapter(mContext, BaseActivity.varNameManager.getSyncVarList());
		varListview.setAdapter(adapter);
		if(itemListener != null) varListview.setOnItemClickListener(itemListener);
	}
	
	/**
	 * Only valid after onCreate, since adapter is null until then.
	 */
	public BaseVarInfo getItem(int position){
		return adapter.getItem(position);
	}
}
