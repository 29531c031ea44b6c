/*
 * Builds a two-level expandable list for picking series to delete. Each group is an
 * XYSeriesRenderer from mData, and its children come from that renderer's getChildenList. Each row
 * shows a name in the renderer's color and a checkbox image that mirrors the renderer's group or
 * child delete state. The adapter only reads that state and never changes it, so a toggle must
 * change the renderer and then refresh the list. Group rows carry an expand/collapse icon that
 * drives the ExpandableListView passed to the constructor.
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

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 从图形中选择删除数据序列的适配器
 */
public class DeleteExpandAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<XYSeriesRenderer> mData = null;
	private ExpandableListView mListView = null;
	/**
	 * mGroup and mChild are scratch fields. Each bind overwrites them, and they hold only the last
	 * renderer bound.
	 */
	private XYSeriesRenderer mGroup = null;
	private XYSeriesRenderer mChild = null;

	public DeleteExpandAdapter(Context context, ArrayList<XYSeriesRenderer> data, ExpandableListView listView) {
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
		return mData.get(gP).getChildenList().size();
	}

	@Override
	public XYSeriesRenderer getGroup(int gP) {
		return mData.get(gP);
	}

	@Override
	public XYSeriesRenderer getChild(int gP, int cP) {
		// Children are stored in the renderer's own child list and are cast back to
		// XYSeriesRenderer here. A child of any other type would fail the cast.
		return (XYSeriesRenderer) mData.get(gP).getChildenList().get(cP);
	}

	@Override
	public long getGroupId(int gp) {
		return gp;
	}

	@Override
	public long getChildId(int gp, int cp) {
		// The child id is only its position inside the group, so children in different groups
		// share ids. hasStableIds returns false to match.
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
			convertView = mInflater.inflate(R.layout.delete_group_item_layout, null);
			groupHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			groupHolder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);
			groupHolder.groupDeleteImage = (ImageView) convertView.findViewById(R.id.group_delete_image);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
			// The icon image is set only when a recycled view is reused. A freshly inflated row
			// shows whatever background its layout defines.
			if (isExpanded) {
				groupHolder.icon.setBackgroundResource(R.drawable.line_editor_del_normal);
			} else {
				groupHolder.icon.setBackgroundResource(R.drawable.line_editor_add_normal);
			}
		}
		// A new listener is attached on every bind and captures isExpanded as it was at bind time.
		// The click swaps the icon and then asks the list to collapse or expand this group.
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
		// An empty group name leaves the text view's text and color as they were.
		if (!"".equals(mGroup.getGroupName())) {
			groupHolder.mGroupName.setText(mGroup.getGroupName());
			groupHolder.mGroupName.setTextColor(mGroup.getGroupNameColor());
		}
		// The checkbox image is set on every bind, so recycled rows always match the current
		// delete flag.
		if (mGroup.isGroupDeleteState()) {
			groupHolder.groupDeleteImage.setBackgroundResource(R.drawable.common_default_checkbox_on);
		} else {
			groupHolder.groupDeleteImage.setBackgroundResource(R.drawable.common_default_checkbox_off);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder;
		if (convertView == null) {
			childHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.delete_child_item_layout, null);
			childHolder.mChildName = (TextView) convertView.findViewById(R.id.item_name);
			childHolder.childerDeleteImage = (ImageView) convertView.findViewById(R.id.childer_delete_image);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		mChild = (XYSeriesRenderer) mData.get(groupPosition).getChildenList().get(childPosition);
		if (!"".equals(mChild.getLineName())) {
			childHolder.mChildName.setText(mChild.getLineName());
			childHolder.mChildName.setTextColor(mChild.getLineColor());
		}
		if (mChild.isChildDeleteState()) {
			childHolder.childerDeleteImage.setBackgroundResource(R.drawable.common_default_checkbox_on);
		} else {
			childHolder.childerDeleteImage.setBackgroundResource(R.drawable.common_default_checkbox_off);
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
		ImageView groupDeleteImage;
	}

	private class ChildViewHolder {
		TextView mChildName;
		ImageView childerDeleteImage;
	}

}
