/*
 * Shows a list of layouts from a caller-built adapter, next to a delete button, inside a dialog.
 * Callers chain setAdapter, setItemClickListener and setDelListener before the dialog is first
 * shown, because onCreate reads those fields only once, when it wires the views.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.LayoutSelectAdapter;

public class LayoutSelectDialog extends Dialog {

	private ListView layoutListView = null;
	private ImageButton delLayoutBut = null;
	private LayoutSelectAdapter adapter = null;
	private View.OnClickListener delListener = null;
	private AdapterView.OnItemClickListener itemListener = null;
	
	public LayoutSelectDialog(Context context) {
		super(context);
	}
	
	public LayoutSelectDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public LayoutSelectDialog setAdapter(LayoutSelectAdapter adapter){
		this.adapter = adapter;
		return this;
	}
	
	public LayoutSelectDialog setItemClickListener(AdapterView.OnItemClickListener listener){
		itemListener = listener;
		return this;
	}
	
	public LayoutSelectDialog setDelListener(View.OnClickListener listener){
		delListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_layoutselect);
		
		layoutListView = (ListView)findViewById(R.id.layout_listview);
		delLayoutBut = (ImageButton) findViewById(R.id.delLayoutBut);
		
		// All three collaborators must be present. If any one is null, none of them is attached,
		// so the list stays empty and neither the list nor the button responds.
		if(adapter != null && itemListener != null && delListener != null){
			delLayoutBut.setOnClickListener(delListener);
			layoutListView.setAdapter(adapter);
			layoutListView.setOnItemClickListener(itemListener);
		}
	}
}
