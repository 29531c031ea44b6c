/*
 * Lists heart history records, each with a checkbox, so the user can select records by title. Each
 * row shows the title, followed by the heart rate label and the value formatted by NumberUtils.
 * The selection is a map from title to true: clicks add or remove entries, setAllChecked fills it
 * from every record, cancleAllChecked empties it, and getCheckedTitle turns its keys into a list.
 * Records with the same title share one check state.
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
import com.zenmevex.data.entity.HeartHistoryInfo;
import com.zenmevex.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class DeleteHeartHistoryAdapter extends BaseAdapter {
	private ArrayList<HeartHistoryInfo> historyList = null;
	private LayoutInflater mInflater = null;
	/**
	 * Only true is ever stored, because unchecking removes the key, so the key set alone is the
	 * selection.
	 */
	private HashMap<String, Boolean> mChecked = null;
	private Context mContext = null;

    public DeleteHeartHistoryAdapter(Context context,ArrayList<HeartHistoryInfo> history) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        historyList = history;
        
        mChecked = new HashMap<String, Boolean>();
    }
    
    /**
     * Returns the live map, so changes the caller makes show up the next time getView binds a row.
     */
    public HashMap<String, Boolean> getmChecked() {
		return mChecked;
	}
    
    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public HeartHistoryInfo getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_heart_listview_item, null);

            holder.checkBok = (CheckBox) convertView.findViewById(R.id.heartCheckbox);
            holder.titleTV = (TextView) convertView.findViewById(R.id.heartTitleTV);
            holder.valueTV = (TextView) convertView.findViewById(R.id.heartValueTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HeartHistoryInfo history = historyList.get(position);
        holder.titleTV.setText(history.getTitle());
        // The value is formatted by NumberUtils.formatValue with the pattern "0" and appended to
        // the heart rate label string.
        holder.valueTV.setText(mContext.getString(R.string.show_heart_rate)+NumberUtils.formatValue(history.getValue(), "0"));
        // Rows whose title is absent are set to unchecked explicitly, since a recycled view may
        // still carry an earlier row's check.
        if (mChecked.containsKey(history.getTitle())) {
        	holder.checkBok.setChecked(mChecked.get(history.getTitle()));
		} else {
			holder.checkBok.setChecked(false);
		}
        
        holder.checkBok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				boolean isCheck = checkBox.isChecked();
				if (isCheck) {
					// Stores the result of isChecked(), which is true in this branch.
					mChecked.put(history.getTitle(), checkBox.isChecked());
				} else {
					mChecked.remove(history.getTitle());
				}
			}
		});

        return convertView;
    }

    /**
     * Copies the keys in the map's iteration order, which need not match the list order. An empty
     * map gives an empty list.
     */
    public ArrayList<String> getCheckedTitle(){
    	ArrayList<String> titleList = new ArrayList<String>();
    	Set<String> titleSet = mChecked.keySet();
    	for(String title:titleSet){
    		titleList.add(title);
    	}
    	
    	return titleList;
    }
    
    /**
     * Clears the map first, then marks each record's title. For example, three records titled A,
     * B, A leave two keys. Visible checkboxes show the change only after rows are bound again.
     */
    public void setAllChecked(){
    	mChecked.clear();
    	
    	for (int i=0;i<historyList.size();i++) {
    		mChecked.put(historyList.get(i).getTitle(), true);
		}
    }
    
    public void cancleAllChecked(){
    	mChecked.clear();
    }
	
	private class ViewHolder {
        private CheckBox checkBok = null;
        private TextView titleTV = null;
        private TextView valueTV = null;
    }
}
