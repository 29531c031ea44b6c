/*
 * Lists the lines of a Series, each with a checkbox, so the user can pick lines by name for
 * deletion. The line list comes from series.getItems() and stays empty when the series is null.
 * getView sets each box from a map of name to Boolean, the click listener puts or removes the
 * line's name, and getCheckedLineName returns the names whose value is true.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseSerie;
import com.zenmevex.data.entity.Series;
import com.zenmevex.data.entity.T2DSerie;
import com.zenmevex.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 删除数据的Adapter
 */
public class DeleteSerieLineAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private HashMap<String, Boolean> mChecked = null;
    /**
     * Starts empty so that getCount returns 0 when the constructor receives a null series.
     */
    private ArrayList<BaseSerie> serieList = new ArrayList<BaseSerie>();

    public DeleteSerieLineAdapter(Context context, Series series) {
       super();
       mInflater = LayoutInflater.from(context);
       mChecked = new HashMap<String, Boolean>();
       
       if(series != null){
    	   // Uses the list returned by getItems directly, without copying it into the initial
    	   // list.
    	   serieList = series.getItems();
       }
    }
    
    public HashMap<String, Boolean> getmChecked() {
		return mChecked;
	}
    
    @Override
    public int getCount() {
        return serieList.size();
    }

    /**
     * Returns null for a position at or past the end instead of throwing; a negative position
     * still reaches get. Every item is assumed to be a T2DSerie, and any other BaseSerie subtype
     * makes the cast throw.
     */
    @Override
    public T2DSerie getItem(int position) {
    	T2DSerie serie = null;
    	if(position < serieList.size()){
    		serie = (T2DSerie) serieList.get(position);
    	}
        return serie;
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

            holder.lineCheckBok = (CheckBox) convertView.findViewById(R.id.paramCB);
            holder.lineNameTV = (MarqueeTextView) convertView.findViewById(R.id.paramNameTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String lineName = serieList.get(position).getName();
        holder.lineNameTV.setText(lineName);
        // Names missing from the map are set to unchecked explicitly, so a recycled row does not
        // keep a stale check.
        if (mChecked.containsKey(lineName)) {
        	holder.lineCheckBok.setChecked(mChecked.get(lineName));
		} else {
			holder.lineCheckBok.setChecked(false);
		}
        
        holder.lineCheckBok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				boolean isCheck = checkBox.isChecked();
				if (isCheck) {
					mChecked.put(lineName, checkBox.isChecked());
				} else {
					mChecked.remove(lineName);
				}
			}
		});

        return convertView;
    }
    
    /**
     * Collects the names mapped to true, in the map's iteration order. An empty map yields an
     * empty list.
     */
    public ArrayList<String> getCheckedLineName(){
    	ArrayList<String> checkedLines = new ArrayList<String>();
    	if(mChecked != null && !mChecked.isEmpty()){
    		Set<String> keys = mChecked.keySet();
        	for(String lineName:keys){
        		boolean isCheck = mChecked.get(lineName);
        		if(isCheck){
        			checkedLines.add(lineName);
        		}
        	}
    	}
    	
    	return checkedLines;
    }
	
	private class ViewHolder {
        private CheckBox lineCheckBok = null;
        private MarqueeTextView lineNameTV = null;
    }
}
