/*
 * Shows experiment notes as rows with a title and a checkbox, and tracks which notes are checked
 * in a map keyed by the note objects themselves. getView restores each box from that map, and its
 * click listener adds or removes the note. getCheckedNoteTitleList turns the checked notes into
 * their titles, and clearChecked empties the selection. The constructor takes an
 * ExperNoteListActivity, but uses it only to obtain an inflater.
 */
package com.zenmevex.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.LabNoteInfo;
import com.zenmevex.view.activity.ExperNoteListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 实验笔记列表的Adapter
 */

public class ExperNoteAdapter extends BaseAdapter {
	private LayoutInflater mInflater=null;
	private ArrayList<LabNoteInfo> noteList=null;
	/**
	 * Keyed by LabNoteInfo objects, so lookups depend on that class's equals and hashCode.
	 */
	private HashMap<LabNoteInfo, Boolean> mChecked = null;

	public ExperNoteAdapter(ExperNoteListActivity context,ArrayList<LabNoteInfo> noteList) {
		super();
		mInflater = LayoutInflater.from(context);
		this.noteList=noteList;
		mChecked = new HashMap<LabNoteInfo, Boolean>();
	}

	@Override
	public int getCount() {
		return noteList.size();
	}

	@Override
	public LabNoteInfo getItem(int position) {
		return noteList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExperNoteViewHolder holder = null;
        if (convertView == null) {
            holder = new ExperNoteViewHolder();
            // Inflates a row and caches its title view, its more button and its checkbox in the
            // holder, so recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.layout_notes_listview, null);
            
            holder.createTime= (TextView) convertView.findViewById(R.id.tv_noteCreateTime);
            holder.more = (ImageButton) convertView.findViewById(R.id.more);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            
            convertView.setTag(holder);
        } else {
            holder = (ExperNoteViewHolder) convertView.getTag();
        }
        final LabNoteInfo curNote = noteList.get(position);
		 
        // The view held as createTime receives the note title.
        holder.createTime.setText(curNote.getNoteTitle());
        
        // Notes not in the map are set to unchecked explicitly, so a recycled row drops the
        // previous note's check.
        if (mChecked.containsKey(curNote)) {
        	holder.checkbox.setChecked(mChecked.get(curNote));
		} else {
			holder.checkbox.setChecked(false);
		}
        
        holder.checkbox.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				boolean isCheck = checkBox.isChecked();
				if (isCheck) {
					mChecked.put(curNote, checkBox.isChecked());
				} else {
					mChecked.remove(curNote);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Works in two passes: the first collects notes mapped to true, the second maps each one to
	 * its title. The order follows the map, and a title appears once for each checked note that
	 * carries it.
	 */
	public ArrayList<String> getCheckedNoteTitleList(){
		ArrayList<String> checkedTitleList = new ArrayList<String>();
		ArrayList<LabNoteInfo> checkedNotedInfos = new ArrayList<LabNoteInfo>();
    	if(mChecked != null && !mChecked.isEmpty()){
    		Set<LabNoteInfo> keys = mChecked.keySet();
        	for(LabNoteInfo setName:keys){
        		boolean isCheck = mChecked.get(setName);
        		if(isCheck){
        			checkedNotedInfos.add(setName);
        		}
        	}
    	}
    	
    	if(checkedNotedInfos != null && !checkedNotedInfos.isEmpty()){
    		for(int i=0;i<checkedNotedInfos.size();i++){
    			checkedTitleList.add(checkedNotedInfos.get(i).getNoteTitle());
    		}
    	}
    	
    	return checkedTitleList;
    }
	
	/**
	 * Empties the selection; visible boxes change only when rows are bound again.
	 */
	public void clearChecked(){
		mChecked.clear();
	}
	
	private class ExperNoteViewHolder {
		public TextView createTime=null;
		public ImageButton more=null;
		public CheckBox checkbox=null;
	}
}
