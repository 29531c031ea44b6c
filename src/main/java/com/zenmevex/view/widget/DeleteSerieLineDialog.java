/*
 * Dialog listing data lines through a caller-supplied adapter, with a delete button and an item
 * click listener. The adapter and both listeners are stored by the chained setters and only wired
 * in onCreate, so they must all be set before the dialog is first shown.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.DeleteSerieLineAdapter;

/**
 * 选择删除数据线的弹窗
 * 
 */
public class DeleteSerieLineDialog extends Dialog {
	private TextView titleTV = null;
	private ListView lineListView = null;
	private ImageButton delBut = null;

	private View.OnClickListener delListener = null;
	private AdapterView.OnItemClickListener itemListener = null;

	private DeleteSerieLineAdapter adapter = null;

	public DeleteSerieLineDialog(Context context) {
		super(context);
	}

	public DeleteSerieLineDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Returns this so the adapter and listener setters can be chained before the dialog is shown.
	 */
	public DeleteSerieLineDialog setAdapter(DeleteSerieLineAdapter adapter) {
		this.adapter = adapter;
		return this;
	}
	
	public DeleteSerieLineDialog setDelButListener(View.OnClickListener delListener) {
		this.delListener = delListener;
		return this;
	}

	public DeleteSerieLineDialog setItemListener(AdapterView.OnItemClickListener itemListener) {
		this.itemListener = itemListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_delete_custom_var);
		titleTV = (TextView) findViewById(R.id.delVarTitleTV);
		delBut = (ImageButton) findViewById(R.id.delVarBut);
		lineListView = (ListView) findViewById(R.id.delVar_listview);

		titleTV.setText(R.string.title_delete_line);
		// The three are wired together or not at all. If any one is missing, the list stays empty
		// and neither the button nor the rows react, though the title is still set.
		if (delListener != null && adapter != null && itemListener != null) {
			delBut.setOnClickListener(delListener);
			lineListView.setAdapter(adapter);
			lineListView.setOnItemClickListener(itemListener);
		}
	}
	
}
