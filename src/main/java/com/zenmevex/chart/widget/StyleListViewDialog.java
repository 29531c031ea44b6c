/*
 * Dialog that lists style choices through a StyleListViewAdapter built from the size and colour
 * passed at construction, and picks its title from size: 2 gives the line-style title, 6 gives the
 * point-style title, and any other value keeps the layout's own title.
 */
package com.zenmevex.chart.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.adapter.StyleListViewAdapter;

public class StyleListViewDialog extends Dialog {

	private int size=0;
	private int color=0;
	private Context context=null;	
	private TextView titleTV=null;
	private ListView styleListView=null;
	private AdapterView.OnItemClickListener itemListener=null;
		
	public StyleListViewDialog(Context context,int theme,int size,int color) {
		super(context, theme);
		this.size = size;
		this.color=color;
		this.context = context;
		
	}
	
	/**
	 * Returns this so calls can be chained. It must run before the dialog is first shown, because
	 * onCreate reads the listener only once.
	 */
	public StyleListViewDialog setItemListener(AdapterView.OnItemClickListener listener){
		itemListener=listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.style_set_dialog);
		styleListView=(ListView)findViewById(R.id.styleListview);
		titleTV=(TextView)findViewById(R.id.title);
		StyleListViewAdapter adapter=new StyleListViewAdapter(context,size,color);
		styleListView.setAdapter(adapter);
		if(itemListener!=null)
			styleListView.setOnItemClickListener(itemListener);
		if(size==2){
			titleTV.setText(R.string.line_style);
		}else if(size==6){
			titleTV.setText(R.string.point_style);
		}
		super.onCreate(savedInstanceState);		
	}
	
}
