/*
 * Supplies a list view with the consecutive integers from start to end inclusive, one reused text
 * row each; getItem and getView both compute a row's value as its position plus the lower bound,
 * so row 0 always shows start.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.R;

/**
 * TODO 选择标注字体大小的适配器 .
 */
public class FlagSizeAdapter extends BaseAdapter {
	/**
	 * 渲染容器布局.
	 */
	private LayoutInflater inflater = null;
	private int size = 0;
	private int minValue = 0;
	
	/**
	 * 
	 * TODO 构造方法 .
	 * 
	 * @param context
	 */
	public FlagSizeAdapter(Context context, int start, int end) {
		inflater = LayoutInflater.from(context);
		// Inclusive count: start 8 and end 20 give 13 rows, positions 0 to 12 standing for 8 to
		// 20.
		this.size = end - start + 1;
		this.minValue = start;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Integer getItem(int position) {
		return position + minValue;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// The holder is built only when a row is first inflated and kept as the view's tag, so a
		// recycled row finds its text view without another lookup.
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.select_lines_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.select_lines_txt);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.textView.setText(String.valueOf(minValue + position));
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 
	 * TODO ListView的每一项 .
	 * 
	 */
	class HolderView {
		private TextView textView = null;
	}
}
