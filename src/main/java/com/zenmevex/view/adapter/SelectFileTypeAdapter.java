/*
 * Lists the given file type strings, one text row each, with the position as item id. Instead of a
 * holder class, getView stores the row's TextView itself as the view tag, so a reused row only
 * needs its text replaced.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.R;

/**
 * 显示可选的文件类型列表
 * 
 */
public class SelectFileTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private String[] fileTypes = null;

	/**
	 * types must not be null, because getCount reads its length; the array is kept as given.
	 */
	public SelectFileTypeAdapter(Context context, String[] types) {
		inflater = LayoutInflater.from(context);
		fileTypes = types;
	}

	@Override
	public int getCount() {
		return fileTypes.length;
	}

	@Override
	public String getItem(int position) {
		return fileTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.style_listview_white, null);
			tv = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		tv.setText(fileTypes[position]);
		return convertView;
	}

}
