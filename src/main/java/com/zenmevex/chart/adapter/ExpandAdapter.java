/*
 * Builds the expandable legend tree. Each top-level XYSeriesRenderer in mData is a group, and the
 * renderers in its getChildenList are the group's children. Group rows show the group name in its
 * color plus an icon that expands or collapses the group through the ExpandableListView passed in.
 * Child rows show the line name in the line color. The list is read directly and never copied, so
 * changes to it appear on the next refresh.
 */
package com.zenmevex.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevex.R;

import java.util.List;

import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 图形说明展开树列表映射的数据结构
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
	/* 填充器 */
	private LayoutInflater mInflater = null;
	/* 所展示的树列表集合 */
	private List<XYSeriesRenderer> mData = null;
	private Context mContext;
	private ExpandableListView mListView;
	/**
	 * mGroup and mChild are package-visible scratch fields. Each bind replaces them with the
	 * renderer it is drawing.
	 */
	XYSeriesRenderer mGroup;
	XYSeriesRenderer mChild;

	public ExpandAdapter(Context context, List<XYSeriesRenderer> data, ExpandableListView listView) {
		super();
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mData = data;
		this.mListView = listView;
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int gP) {
		// Each child-count call goes through the group renderer's child list, so that list must be
		// non-null for every group.
		return mData.get(gP).getChildenList().size();
	}

	@Override
	public XYSeriesRenderer getGroup(int gP) {
		return mData.get(gP);
	}

	@Override
	public XYSeriesRenderer getChild(int gP, int cP) {
		return (XYSeriesRenderer) mData.get(gP).getChildenList().get(cP);
	}

	@Override
	public long getGroupId(int gp) {
		return gp;
	}

	@Override
	public long getChildId(int gp, int cp) {
		// Child ids repeat across groups because they are only positions inside a group. This is
		// why hasStableIds reports false.
		return cp;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupViewHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.group_item_layout, null);
			groupHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			groupHolder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
			// Recycled rows get the icon that matches isExpanded. New rows keep the background
			// defined in group_item_layout.
			if (isExpanded) {
				groupHolder.icon.setBackgroundResource(R.drawable.line_editor_del_normal);
			} else {
				groupHolder.icon.setBackgroundResource(R.drawable.line_editor_add_normal);
			}
		}
		// The listener is replaced on each bind. The isExpanded value it uses is the one from this
		// bind, so the list must redraw the group before a second click can reverse the action.
		groupHolder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isExpanded) {
					groupHolder.icon.setBackgroundResource(R.drawable.line_editor_add_normal);
					mListView.collapseGroup(groupPosition);
				} else {
					groupHolder.icon.setBackgroundResource(R.drawable.line_editor_del_normal);
					mListView.expandGroup(groupPosition);
				}
			}
		});
		mGroup = mData.get(groupPosition);
		// An empty group name skips both setText and setTextColor.
		if (!"".equals(mGroup.getGroupName())) {
			groupHolder.mGroupName.setText(mGroup.getGroupName());
			groupHolder.mGroupName.setTextColor(mGroup.getGroupNameColor());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder;
		if (convertView == null) {
			childHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.child_item_layout, null);
			childHolder.mChildName = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		mChild = (XYSeriesRenderer) mData.get(groupPosition).getChildenList().get(childPosition);
		// As with groups, an empty line name leaves the row's text and color untouched.
		if (!"".equals(mChild.getLineName())) {
			childHolder.mChildName.setText(mChild.getLineName());
			childHolder.mChildName.setTextColor(mChild.getLineColor());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {
		TextView mGroupName;
		ImageView icon;
	}

	private class ChildViewHolder {
		TextView mChildName;
	}

}
