/*
 * Shows a series' points as numbered rows of x and y values and shades rows whose point lies in
 * the marked area. On every bind getView picks a number format for each axis from the two column
 * names and the shared workbook held on BaseActivity, then fills the index, x and y texts and sets
 * the row background.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.entity.ChartConstant;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 
 * TODO 显示序列数的适配器 .
 * 
 */
public class UpdateSeriesValuesAdapter extends BaseAdapter {
	/**
	 * 渲染容器布局.
	 */
	private LayoutInflater inflater = null;
	/**
	 * 所有点的集合 .
	 */
	private ArrayList<XYValueInfo> xyValueList = null;
	/**
	 * Column names for the axes; an empty name means no source column, and the x name may carry a
	 * "timestamp@" or "count@" prefix ahead of the real column name.
	 */
	private String xDataColumn = "";
	private String yDataColumn = "";

	/**
	 * 
	 * TODO 构造方法 .
	 * 
	 * @param context
	 *            上下文
	 * @param xyValueList
	 *            所有点的集合
	 */
	public UpdateSeriesValuesAdapter(Context context, ArrayList<XYValueInfo> xyValueList, String xDataColumn,
			String yDataColumn) {
		this.xDataColumn = xDataColumn;
		this.yDataColumn = yDataColumn;
		this.xyValueList = xyValueList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return xyValueList.size();
	}

	@Override
	public XYValueInfo getItem(int position) {
		return xyValueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.update_series_values_item, null);
			holder.seriesValuesIndex = (TextView) convertView.findViewById(R.id.series_values_index);
			holder.xAxies = (TextView) convertView.findViewById(R.id.series_x_axies);
			holder.yAxies = (TextView) convertView.findViewById(R.id.series_y_axies);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		String xFormat = "";
		String yFormat = "";
		// With both names empty both axes use four decimals; with exactly one empty, neither
		// branch runs and both formats stay empty strings.
		if (xDataColumn.equals("") && yDataColumn.equals("")) {
			xFormat = ChartConstant.DEFAULT_FORMAT_STRING;
			yFormat = ChartConstant.DEFAULT_FORMAT_STRING;
		} else if (!xDataColumn.equals("") && !yDataColumn.equals("")) {
			String xName = "";
			String yName = yDataColumn;
			boolean isTime = false;
			boolean isCount = false;
			// The prefix is found with indexOf but stripped by its length from the front, so
			// "count@speed" gives xName "speed" and marks the x axis as a count.
			int xIndex = xDataColumn.indexOf("timestamp@");
			if (xIndex != -1) {
				xName = xDataColumn.substring("timestamp@".length(), xDataColumn.length());
				isTime = true;
			} else if (xDataColumn.indexOf("count@") != -1) {
				xName = xDataColumn.substring("count@".length(), xDataColumn.length());
				isCount = true;
			} else {
				xName = xDataColumn;
			}
			// The formats are taken only when both plain column names exist in the workbook;
			// otherwise they remain empty strings when passed to NumberUtils.
			if (BaseActivity.workBook.columnExist(xName) && BaseActivity.workBook.columnExist(yName)) {
				yFormat = BaseActivity.workBook.getColumnByVarName(yName).getColInfo().getFormatStr();
				if (!isTime && !isCount) {
					xFormat = BaseActivity.workBook.getColumnByVarName(xName).getColInfo().getFormatStr();
				} else if (isTime) {
					xFormat = ChartConstant.DEFAULT_FORMAT_STRING;
				} else if (isCount) {
					// Counts are shown with no decimals, and timestamps use the four-decimal
					// default instead of a column format.
					xFormat = "0";
				}
			}
		}
		XYValueInfo xyValueInfo = xyValueList.get(position);
		// The index shown is 1-based, so position 0 reads "1".
		holder.seriesValuesIndex.setText(String.valueOf(position + 1));
		holder.xAxies.setText(NumberUtils.formatValue(xyValueInfo.getxValue(), xFormat));
		holder.yAxies.setText(NumberUtils.formatValue(xyValueInfo.getyValue(), yFormat));
		// The background is set in both branches because a recycled row keeps whatever background
		// it had before.
		if (xyValueInfo.isInArea()) {
			convertView.setBackgroundResource(R.color.item_color);
		} else {
			convertView.setBackgroundResource(R.drawable.listview_bg_white);
		}
		convertView.setTag(holder);
		return convertView;
	}

	class HolderView {
		private TextView seriesValuesIndex = null;
		private TextView xAxies = null;
		private TextView yAxies = null;
	}
}
