/*
 * Shows variables as single text rows, choosing the label by type: entries of type 3 are cast to
 * ConstValue and shown as description(name), all others as name(varName). The row's TextView is
 * stored as its tag, so a recycled row is only relabelled.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ConstValue;

import java.util.ArrayList;

/**
 * 显示变量列表，常量显示其描述和名称
 * 
 */
public class VarInfoListAdapter extends BaseAdapter{
	private Context mContext = null;
	private ArrayList<BaseVarInfo> varList = null;
	
	/**
	 * varList is kept, not copied, and must not be null because getCount reads its size.
	 */
	public VarInfoListAdapter(Context context, ArrayList<BaseVarInfo> varList){
		this.mContext = context;
		this.varList = varList;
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
		TextView textView;
		if (convertView == null) {
			convertView =LayoutInflater.from(mContext).inflate(R.layout.listview_item_black, null);
			textView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		
		BaseVarInfo varInfo = varList.get(position);
		// 类型3为常量
		if(varInfo.getType()==3){
            // The cast relies on each entry of type 3 being a ConstValue; any other class with
            // that type would throw ClassCastException here.
            ConstValue constVar = (ConstValue)varInfo;
            textView.setText(constVar.getConstDesc()+"("+constVar.getConstName()+")");
		}else{
			textView.setText(varInfo.getName()+"("+varInfo.getVarName()+")");
		}
		return convertView;
	}
}
