/*
 * Shows the regression-fit choices, each as a name from actionStr next to an image decoded from
 * the matching entry in imageRes. The two arrays are parallel, so imageRes needs at least as many
 * entries as actionStr. getCount uses only actionStr. getView decodes a new Bitmap on every bind
 * and keeps only the latest one in the bitmap field, and recyleBitmap frees that one.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevex.R;

/**
 * 回归拟合列表中的适配器类
 * 
 */
public class FitOperationAdapter extends BaseAdapter {
	private Context context = null;
	private Bitmap bitmap = null;
	private String[] actionStr;
	private int[] imageRes;

	public FitOperationAdapter(Context context, String[] action, int[] image) {
		this.actionStr = action;
		this.imageRes = image;
		this.context = context;
	}

	// 获得总共有多少个选项。
	@Override
	public int getCount() {
		if (actionStr != null) {
			return actionStr.length;
		} else {
			return 0;
		}
	}

	// 根据position获得所对应的选项的内容。
	@Override
	public String getItem(int position) {
		return actionStr[position];
	}

	// 获得所对应的选项的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 从curvefitting_item布局中生成每个选项的内容。
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.curvefitting_item, null);
			holderView.curveName = (TextView) convertView.findViewById(R.id.curve_name);
			holderView.curveImage = (ImageView) convertView.findViewById(R.id.curve_image);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Each bind decodes the drawable again and replaces the field, so recyleBitmap can reach
		// only the most recently decoded bitmap.
		bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes[position]);
		holderView.curveName.setText(actionStr[position]);
		holderView.curveImage.setImageBitmap(bitmap);
		convertView.setTag(holderView);
		return convertView;
	}

	/**
	 * 释放bitmap
	 */
	public void recyleBitmap() {
		// Calling this again, or before any bind, does nothing because of the null and recycled
		// checks.
		if (bitmap == null || bitmap.isRecycled())
			return;
		bitmap.recycle();
		bitmap = null;
	}

	// 一个类，封装选项中的图片和文字内容。
	class HolderView {
		private ImageView curveImage = null;
		private TextView curveName = null;
	}
}
