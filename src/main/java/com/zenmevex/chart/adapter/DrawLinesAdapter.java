/*
 * Feeds a legend list in which each row draws one series' line sample, point-marker sample and
 * name. The data is the chart's XYMultipleSeriesRenderer, whose first renderer (index 0) is always
 * skipped. Row position p therefore reads renderer p + 1. Each bind rebuilds the line and point
 * drawings with new DrawLinesInfo views and hides whichever one the renderer marks as not visible.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenmevex.R;
import com.zenmevex.chart.widget.DrawLinesInfo;
import com.zenmevex.view.MarqueeTextView;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 图例说明中画出各数据列线条样式的适配器
 */
public class DrawLinesAdapter extends BaseAdapter {
	/* 填充器 */
	private LayoutInflater mInflater = null;
	private Context context = null;
	/* 所有数据列的集合 */
	private XYMultipleSeriesRenderer list = null;

	public DrawLinesAdapter(Context ctx, XYMultipleSeriesRenderer l) {
		super();
		this.context = ctx;
		this.list = l;
	}

	@Override
	public int getCount() {
		// For example, 4 renderers give 3 rows, and row 0 shows renderer 1. One renderer gives an
		// empty list.
		return list.getSeriesRendererCount() - 1;
	}

	@Override
	public XYSeriesRenderer getItem(int position) {
		return (XYSeriesRenderer) list.getSeriesRendererAt(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The new holder is thrown away when a recycled view supplies its own tagged holder.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.draw_lines, null);
			holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.lineLayout);
			holder.pointLayout = (LinearLayout) convertView.findViewById(R.id.pointLayout);
			holder.lineNameTV = (MarqueeTextView) convertView.findViewById(R.id.lineNameTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.getSeriesRendererCount() > 1) {
			XYSeriesRenderer mRenderer = (XYSeriesRenderer) list.getSeriesRendererAt(position + 1);
			int lineStyle = mRenderer.getLineStyle();
			int pointStyle = mRenderer.getDataPointStyle();
			// Only line styles 0 and 1 draw a line sample. For any other style the row keeps the
			// line layout's previous content and visibility.
			if (lineStyle > -1 && lineStyle < 2) {
				// 绘制线
				DrawLinesInfo line = new DrawLinesInfo(context, lineStyle, mRenderer.getLineColor(), mRenderer.getLineWidth());
				holder.lineLayout.removeAllViews();
				holder.lineLayout.addView(line);
				if (mRenderer.isLineVisible()) {
					holder.lineLayout.setVisibility(View.VISIBLE);
				} else {
					holder.lineLayout.setVisibility(View.INVISIBLE);
				}
			}
			// Only point styles 2 to 7 draw a marker sample. Even then, the marker is hidden when
			// data type is 2 or when points are turned off.
			if (pointStyle >= 2 && pointStyle <= 7) {
				// 绘制数据点样式
				DrawLinesInfo point = new DrawLinesInfo(context, pointStyle, mRenderer.getDataPointColor(), mRenderer.getDataPointSize());
				holder.pointLayout.removeAllViews();
				holder.pointLayout.addView(point);
				if (mRenderer.isDataPointVisible() && mRenderer.getDataType() != 2) {
					holder.pointLayout.setVisibility(View.VISIBLE);
				} else {
					holder.pointLayout.setVisibility(View.INVISIBLE);
				}
			}
			holder.lineNameTV.setText(mRenderer.getLineName());
			holder.lineNameTV.setTextColor(mRenderer.getLineColor());
			holder.lineNameTV.setTextSize(15f);
		}
		return convertView;
	}

	private class ViewHolder {
		// 画线
		private LinearLayout lineLayout = null;
		// 画数据点样式
		private LinearLayout pointLayout = null;
		private MarqueeTextView lineNameTV = null;
	}
}
