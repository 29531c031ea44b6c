/*
 * Feeds a grid where each cell shows a layout's preview bitmap and its name, taken from layoutList
 * by position. getView inflates a cell once and keeps its two views in a ViewHolder stored as the
 * view's tag, so recycled cells skip findViewById. getItem hands back the bitmap itself, not the
 * LayoutInfo.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.LayoutInfo;

import java.util.ArrayList;

/**
 * 显示Layout的标题及预览图
 * 
 */
public class PictureViewAdapter extends BaseAdapter {
	private ArrayList<LayoutInfo> layoutList = null;
	private LayoutInflater mInflater = null;

	
	
	public PictureViewAdapter(Context context, ArrayList<LayoutInfo> layoutList){
		this.mInflater = LayoutInflater.from(context);
		this.layoutList = layoutList;

	}
	
	@Override
	public int getCount() {
		return layoutList.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return layoutList.get(position).getPicBitmap();
	}

	@Override
	public long getItemId(int position) {
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		LayoutInfo layoutInfo;
		if(convertView!=null){
			holder=(ViewHolder)convertView.getTag();
		}else{
			convertView=mInflater.inflate(R.layout.layout_gridview_item, null);
			holder =new ViewHolder();
			holder.itemView=(ImageView)convertView.findViewById(R.id.gridImageView);
			holder.nameText=(TextView)convertView.findViewById(R.id.itemTV);
			
			convertView.setTag(holder);
		}
		layoutInfo = layoutList.get(position);
		// When the bitmap is null, the image is cleared, so a recycled view does not keep
		// whatever it showed before.
		if(layoutInfo.getPicBitmap()!=null){
			holder.itemView.setImageBitmap(layoutInfo.getPicBitmap());
		}else{
			holder.itemView.setImageBitmap(null);
		}
		holder.nameText.setText(layoutInfo.getName());
		return convertView;
	}
	
	/**
	 * Caches the image and name views of one inflated cell; it is stored as the cell's tag and
	 * read back when the cell is reused.
	 */
	private class ViewHolder
	{
		public ImageView itemView = null;
		public TextView nameText = null;
	}

}
