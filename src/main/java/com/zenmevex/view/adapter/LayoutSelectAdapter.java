/*
 * Shows layout choices as rows with a name and a checkbox, and records which are checked by each
 * LayoutInfo's index value rather than by list position. getView restores each box from a map of
 * index to Boolean and updates the map on clicks. getCheckedLayoutIndex returns the indices marked
 * true. getItemId still returns the position, not the layout index.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.LayoutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 布局选择页面数据
 *
 */

public class LayoutSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ArrayList<LayoutInfo> layouts = null;
    /**
     * Keyed by getIndex(), so two layouts with the same index share one check.
     */
    private HashMap<Integer, Boolean> mChecked = null;

    public LayoutSelectAdapter(Context context,ArrayList<LayoutInfo> layouts) {
       super();
       mChecked = new HashMap<Integer, Boolean>();
       mInflater = LayoutInflater.from(context);
       this.layouts = layouts;
    }
    
    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public LayoutInfo getItem(int position) {
        return layouts.get(position);
    }

   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.selete_layout_item, null);

            holder.layoutCheckBok = (CheckBox) convertView.findViewById(R.id.paramCB);
            holder.layoutNameTV = (TextView) convertView.findViewById(R.id.paramNameTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String name = layouts.get(position).getName();
        // Read once per bind and captured by the listener, so a click affects the index of the
        // layout bound to that row.
        final int curIndex = layouts.get(position).getIndex();
        holder.layoutNameTV.setText(name);
        if (mChecked.containsKey(curIndex)) {
        	holder.layoutCheckBok.setChecked(mChecked.get(curIndex));
		} else {
			holder.layoutCheckBok.setChecked(false);
		}
        
        holder.layoutCheckBok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				boolean isCheck = checkBox.isChecked();
				if (isCheck) {
					// Checking stores true under the layout index and unchecking removes that key,
					// so the map holds only checked indices.
					mChecked.put(curIndex, checkBox.isChecked());
				} else {
					mChecked.remove(Integer.valueOf(curIndex));
				}
			}
		});

        return convertView;
    }
    
    /**
     * Returns the indices in HashMap iteration order, not list order; for example, checked layouts
     * with index 5 and 2 need not come back as [5, 2].
     */
    public ArrayList<Integer> getCheckedLayoutIndex(){
    	ArrayList<Integer> checkedIndex = new ArrayList<Integer>();
    	if(mChecked != null && !mChecked.isEmpty()){
    		Set<Integer> keys = mChecked.keySet();
        	for(Integer index:keys){
        		boolean isCheck = mChecked.get(index);
        		if(isCheck){
        			checkedIndex.add(index);
        		}
        	}
    	}
    	
    	return checkedIndex;
    }
	
	private class ViewHolder {
        private CheckBox layoutCheckBok = null;
        private TextView layoutNameTV = null;
    }
    
	/**
     * 数据项的唯一标志,默认返回position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
