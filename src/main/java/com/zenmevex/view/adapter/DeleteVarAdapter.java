/*
 * Lists variables and constants, each with a checkbox, for choosing which ones to delete. Both a
 * row's label and its selection key depend on the item's type: items whose getType() returns 3 are
 * cast to ConstValue and use the constant's description and name, while other items use getName
 * and getVarName. The selection is a map from key to Boolean, filled by checkbox clicks and read
 * back by getCheckedVar.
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
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 删除数据的Adapter
 */
public class DeleteVarAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference; getCount throws if it was null.
	 */
	private  ArrayList<BaseVarInfo> customVarList = null;
    private LayoutInflater mInflater = null;
    private HashMap<String, Boolean> mChecked = null;

    public DeleteVarAdapter(Context context, ArrayList<BaseVarInfo> colums) {
       super();
       mInflater = LayoutInflater.from(context);
       customVarList = colums;
       mChecked = new HashMap<String, Boolean>();
    }
    
    public HashMap<String, Boolean> getmChecked() {
		return mChecked;
	}
    
    @Override
    public int getCount() {
        return customVarList.size();
    }

    @Override
    public BaseVarInfo getItem(int position) {
        return customVarList.get(position);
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

            holder.varCheckBok = (CheckBox) convertView.findViewById(R.id.paramCB);
            holder.varNameTV = (MarqueeTextView) convertView.findViewById(R.id.paramNameTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 类型3为常量
        final BaseVarInfo curVar = customVarList.get(position);
        // Non-constants show as name(varName), for example "Speed(v)"; constants show as
        // constDesc(constName).
        if (curVar.getType() != 3) {
        	holder.varNameTV.setText(curVar.getName()+"("+curVar.getVarName()+")");
		} else {
			holder.varNameTV.setText(((ConstValue)curVar).getConstDesc()+"("+((ConstValue)curVar).getConstName()+")");
		}
        
        // The key is the identifier shown in parentheses on the label, so two items with the same
        // identifier share one check.
        String curKey;
        if (curVar.getType() != 3) {
        	curKey = curVar.getVarName();
        } else {
        	curKey = ((ConstValue) curVar).getConstName();
        }
        // A missing key means unchecked. Setting false explicitly clears any check left on a
        // recycled view.
        if (mChecked.containsKey(curKey)) {
        	holder.varCheckBok.setChecked(mChecked.get(curKey));
		} else {
			holder.varCheckBok.setChecked(false);
		}
        
        holder.varCheckBok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				// Derives the key by the same rule as curKey, so the listener writes the same map
				// entry that getView reads.
				String checkName = "";
				if (curVar.getType() != 3) {
					checkName = curVar.getVarName();
				} else {
					checkName = ((ConstValue) curVar).getConstName();
				}
				
				boolean isCheck = checkBox.isChecked();
				if (isCheck) {
					mChecked.put(checkName, checkBox.isChecked());
				} else {
					mChecked.remove(checkName);
				}
			}
		});

        return convertView;
    }
    
    /**
     * Returns the keys whose value is true, in map iteration order; an empty or null map gives an
     * empty list.
     */
    public ArrayList<String> getCheckedVar(){
    	ArrayList<String> checkedNames = new ArrayList<String>();
    	if(mChecked != null && !mChecked.isEmpty()){
    		Set<String> keys = mChecked.keySet();
        	for(String setName:keys){
        		boolean isCheck = mChecked.get(setName);
        		if(isCheck){
        			checkedNames.add(setName);
        		}
        	}
    	}
    	
    	return checkedNames;
    }
	
	private class ViewHolder {
        private CheckBox varCheckBok = null;
        private MarqueeTextView varNameTV = null;
    }
}
