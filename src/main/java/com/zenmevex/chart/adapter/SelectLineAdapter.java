/*
 * Lists the given series renderers, one row per renderer showing its line name in its line color.
 * The list is stored as passed rather than copied, so getCount and getView read whatever it holds
 * at the time they are called.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.R;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 
 * TODO 选择曲线的适配器 .
 * 
 */
public class SelectLineAdapter extends BaseAdapter {
	/**
	 * 渲染容器布局.
	 */
	private LayoutInflater inflater = null;
	private ArrayList<XYSeriesRenderer> rendererList = null;

	/**
	 * 
	 * TODO 构造方法 .
	 * 
	 * @param context
	 * @param rendererList
	 *            曲线渲染器列表
	 */
	public SelectLineAdapter(Context context, ArrayList<XYSeriesRenderer> rendererList) {
		inflater = LayoutInflater.from(context);
		this.rendererList = rendererList;
	}

	@Override
	public int getCount() {
		return rendererList.size();
	}

	@Override
	public XYSeriesRenderer getItem(int position) {
		return rendererList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		// Here the tag holds the TextView itself rather than a holder object, so a recycled row
		// hands its text view back directly from getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_lines_item, null);
			textView = (TextView) convertView.findViewById(R.id.select_lines_txt);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(rendererList.get(position).getLineName());
		// The color is set on every bind because a recycled row still carries the previous
		// renderer's color.
		textView.setTextColor(rendererList.get(position).getLineColor());
		return convertView;
	}
}
