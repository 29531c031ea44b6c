/*
 * Binds a list of strings to rows inflated from a layout resource the caller chooses, with one
 * string per row. The resource must contain a TextView with id text. That TextView is stored as
 * the row's tag, so recycled rows reuse it without another lookup.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.R;

import java.util.ArrayList;

/**
 * 单独TextView的Adapter
 *
 */

public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater=null;
	private ArrayList<String> data=null;
	/**
	 * Layout resource given to the constructor; -1 is only the initial value, and the constructor
	 * always overwrites it.
	 */
	private int viewResource = -1;

	public ListViewAdapter(Context context,int viewResource,ArrayList<String> data) {
		super();
		mInflater = LayoutInflater.from(context);
		this.data=data;
		this.viewResource = viewResource;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		
        if (convertView == null) {
            convertView =mInflater.inflate(viewResource, null);
            textView = (TextView) convertView.findViewById(R.id.text);
            // The tag holds the TextView itself rather than a holder object, and the else branch
            // casts it back.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        
        // The text is set on every bind, so a recycled row shows this position's string.
        textView.setText(data.get(position));

		return convertView;
	}
}
