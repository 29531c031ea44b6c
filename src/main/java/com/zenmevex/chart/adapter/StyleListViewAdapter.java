/*
 * Fills a list view in a dialog with style previews, each row holding one StyleDraw built from the
 * row position and the given color. The size passed in doubles as the mode: equal to LINESTYLE it
 * draws line styles, equal to POINTSTYLE it draws point styles, and any other size yields rows
 * with no preview.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenmevex.R;
import com.zenmevex.chart.entity.ChartConstant;
import com.zenmevex.chart.widget.StyleDraw;

/**
 * 
 * TODO 在弹出的对话框中渲染出所有曲线或点的样式 .
 * 
 */
public class StyleListViewAdapter extends BaseAdapter {
	/**
	 * 渲染容器布局.
	 */
	private LayoutInflater mInflater = null;
	/**
	 * TODO 上下文对象 .
	 */
	private Context context = null;
	/**
	 * 渲染的个数 .
	 */
	private int size = -1;
	/**
	 * 渲染的颜色 .
	 */
	private int color = 0;

	/**
	 * 
	 * TODO 构造方法 .
	 * 
	 * @param context
	 *            上下文对象
	 * @param size
	 *            渲染样式的个数
	 * @param color
	 *            渲染的颜色
	 */
	public StyleListViewAdapter(Context context, int size, int color) {
		this.context = context;
		this.size = size;
		this.color = color;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call but is replaced by the tagged one when the row is
		// recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.style_item, null);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Walks backwards so removing a child does not shift the indexes still to be checked; this
		// clears the StyleDraw left in a recycled row before the new one is added.
		for (int i = holder.linearLayout.getChildCount() - 1; i >= 0; i--) {
			if (holder.linearLayout.getChildAt(i) instanceof StyleDraw) {
				holder.linearLayout.removeViewAt(i);
			}
		}
		if (size == ChartConstant.LINESTYLE) {
			StyleDraw sd = new StyleDraw(context, position, color);
			holder.linearLayout.addView(sd);
		} else if (size == ChartConstant.POINTSTYLE) {
			// Point styles are offset by 2, so with POINTSTYLE at 6 rows, positions 0 to 5 draw
			// styles 2 to 7, while the two line rows draw styles 0 and 1.
			StyleDraw sd = new StyleDraw(context, position + 2, color);
			holder.linearLayout.addView(sd);
		}
		return convertView;
	}

	/**
	 * 
	 * TODO ListView中的每一项 .
	 * 
	 */
	private class ViewHolder {
		LinearLayout linearLayout;
	}
}
