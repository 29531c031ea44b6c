/*
 * Backs a list of variables where each row shows a checkbox and the label name(varName), and
 * records which variables are ticked. The map mChecked, keyed by variable name, is the only
 * selection state. The constructor puts every name in it, each row's click listener adds or
 * removes its own name, and getView reads it back so recycled rows show the right tick.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示参数列表，可勾选参数
 * 
 */
public class ParamListViewAdapter extends BaseAdapter {

	private ArrayList<BaseVarInfo> varList = null;
	private LayoutInflater mInflater = null;
	private HashMap<String, Boolean> mChecked = null;

	public ParamListViewAdapter(Context context, ArrayList<BaseVarInfo> varParamList) {
		mInflater = LayoutInflater.from(context);
		varList = varParamList;
		mChecked = new HashMap<String, Boolean>();
		// Every variable in varList starts checked.
		for (int i = 0; i < varList.size(); i++) {
			mChecked.put(varList.get(i).getVarName(), true);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes made through it affect later rows and
	 * getCheckedParamName.
	 */
	public HashMap<String, Boolean> getmChecked() {
		return mChecked;
	}

	@Override
	public int getCount() {
		return varList.size();
	}

	@Override
	public BaseVarInfo getItem(int position) {
		return varList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dataparam_item, null);
			holder.paramCheckBok = (CheckBox) convertView.findViewById(R.id.paramCB);
			holder.paramNameTV = (MarqueeTextView) convertView.findViewById(R.id.paramNameTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bound row is drawn checked when mChecked holds its variable name.
		holder.paramCheckBok.setChecked(mChecked.containsKey(varList.get(position).getVarName()));
		holder.paramNameTV.setText(varList.get(position).getName() + "(" + varList.get(position).getVarName() + ")");
		final String selParam = varList.get(position).getVarName();
		// A new listener is set on every bind, so a reused row's listener acts on the name of the
		// row now shown. Unchecking removes the key rather than storing false, because every
		// reader only tests containsKey.
		holder.paramCheckBok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox selCB = (CheckBox) v;
				if (selCB.isChecked()) {
					mChecked.put(selParam, selCB.isChecked());
				} else {
					mChecked.remove(selParam);
				}
			}
		});

		return convertView;
	}

	/**
	 * Walks varList rather than the map, so names come back in list order; with nothing ticked the
	 * result is an empty list, never null.
	 */
	public ArrayList<String> getCheckedParamName() {
		ArrayList<String> checkedParamNames = new ArrayList<String>();
		if (mChecked != null && !mChecked.isEmpty()) {
			for (int i = 0; i < varList.size(); i++) {
				String paramName = varList.get(i).getVarName();
				if (mChecked.containsKey(paramName)) {
					checkedParamNames.add(paramName);
				}
			}
		}
		return checkedParamNames;
	}

	private class ViewHolder {
		private CheckBox paramCheckBok = null;
		private MarqueeTextView paramNameTV = null;
	}

}
