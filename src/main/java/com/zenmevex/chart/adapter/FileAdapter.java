/*
 * Lists files for import, each with a checkbox, and remembers which rows are checked across view
 * recycling. Checked positions are kept in mChecked, keyed by list position. getView restores each
 * checkbox from the map, and a click listener updates it. getCheckedPic turns the stored positions
 * back into ChartFileInfo entries.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.entity.ChartFileInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 导入文件选择中的适配器类，可以选择多个导入文件
 */
public class FileAdapter extends BaseAdapter {
	/* 填充器 */
	private LayoutInflater mInflater = null;
	/* 展示的数据列表 */
	private ArrayList<ChartFileInfo> fileList = null;
	/* 保存已选择要导入文件，key代表位置，value代表是否选中 */
	private HashMap<Integer, Boolean> mChecked = null;

	/**
	 * Positions in mChecked refer to fileList as it was when they were checked, so changing the
	 * list afterwards shifts which files they select.
	 */
	public FileAdapter(Context context, ArrayList<ChartFileInfo> data) {
		mChecked = new HashMap<Integer, Boolean>();
		this.mInflater = LayoutInflater.from(context);
		this.fileList = data;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public ChartFileInfo getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.selete_layout_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.paramNameTV);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.paramCB);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(fileList.get(position).getFileName());
		// 根据mChecked来设置checkbox的选中状况
		if (mChecked.containsKey(position))
			holder.checkBox.setChecked(mChecked.get(position));
		else
			holder.checkBox.setChecked(false);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				if (cb.isChecked()) {
					// Only true values are stored. Unchecking removes the key, so an absent key
					// means unchecked.
					mChecked.put(position, cb.isChecked());
				} else {
					mChecked.remove(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 获得已经选择导入的文件
	 * 
	 * @return
	 */
	public ArrayList<ChartFileInfo> getCheckedPic() {
		ArrayList<ChartFileInfo> newPicList = new ArrayList<ChartFileInfo>();
		if (mChecked == null || mChecked.isEmpty())
			return newPicList;
		// The result follows the HashMap's key iteration order, which HashMap does not define.
		// Sort it first if list order matters.
		for (Integer key : mChecked.keySet()) {
			if (mChecked.get(key))
				newPicList.add(fileList.get(key));
		}
		return newPicList;
	}

	private class ViewHolder {
		private TextView text = null;
		private CheckBox checkBox = null;
	}

}
