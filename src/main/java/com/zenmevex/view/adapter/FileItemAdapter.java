/*
 * Binds a list of FileInfo to rows that each show an icon and a display name, both taken from the
 * FileInfo. getCount and getItem return 0 or null for an empty list or an index at or past the
 * end, rather than throwing.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.util.FileInfo;

import java.util.List;

public class FileItemAdapter extends BaseAdapter {
	
	private LayoutInflater layout= null;
	private List<FileInfo> fileList = null;
	
	public FileItemAdapter(Context context,List<FileInfo> list) {
		this.fileList = list;
		this.layout = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An empty list returns 0 directly; a null list would throw at isEmpty.
		if(!fileList.isEmpty()){	
			return fileList.size();
		}
		return 0;
	}

	@Override
	public FileInfo getItem(int position) {
		// Positions at or past the size return null; a negative position reaches get and throws.
		if(fileList.size() > position){
			return fileList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row gets its holder here. The tag is set after binding below, and the else
		// branch depends on that tag to recover the holder.
		if(convertView == null){
			convertView = layout.inflate(R.layout.file_listview_item, null);
			holder = new ViewHolder();
			
			holder.imageview = (ImageView)convertView.findViewById(R.id.file_icon_image);
			holder.text = (TextView)convertView.findViewById(R.id.file_name_text);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		FileInfo fileinfo = fileList.get(position);
		holder.imageview.setImageResource(fileinfo.getFileImageRes());
		holder.text.setText(fileinfo.getFileShowName());
		// Runs on every call, so a reused row keeps the same holder.
		convertView.setTag(holder);
		
		return convertView;
	}
	
	class ViewHolder{
		protected ImageView imageview;
		protected TextView text;
	}
}
