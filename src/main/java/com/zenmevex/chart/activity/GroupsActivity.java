/*
 * Lists the series renderers of a chart, passed as the "Renderer_Group" extra, in an expandable
 * list with top-level lines as groups and their child lines beneath them. initData must build
 * allLinesProperty before the adapter is created, and openGroup expands every group afterwards.
 * Clicking a group or a child returns that line's position as result 2 and finishes, and a release
 * outside the main layout closes without a result.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zenmevex.R;
import com.zenmevex.chart.adapter.ExpandAdapter;

import java.util.ArrayList;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GroupsActivity extends Activity implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	
	private ExpandableListView mListView = null;
	private ExpandAdapter mAdapter = null;
	
	private LinearLayout mainLayout = null;
	
	/**
	 * Group renderers, each carrying its children; it stays null when the extra is missing, and
	 * openGroup then throws.
	 */
	private ArrayList<XYSeriesRenderer> allLinesProperty = null;

	private XYMultipleSeriesRenderer curXYMRenderer = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_listview);
        initData();
        mainLayout = (LinearLayout) findViewById(R.id.groupLayout);
        mListView = (ExpandableListView) findViewById(R.id.expandableListView);
        Drawable gpDrawable = this.getResources().getDrawable(
                R.drawable.expander_floder);
        mListView.setGroupIndicator(gpDrawable);
    	mAdapter = new ExpandAdapter(this,allLinesProperty,mListView);
    	mListView.setAdapter(mAdapter);
    	//自定义组图标、此处取消自带的图标
		mListView.setGroupIndicator(null);
		mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);
		openGroup();
	}
	
	/**
	 * 展开所有组别
	 */
	private void openGroup(){
		int count = allLinesProperty.size();
		for(int i=0;i < count;i++)
		{
			mListView.expandGroup(i);
		}
	}
	
	/**
	 * 从Intent中获得所有线段的属性
	 */
	private void initData(){
		if(this.getIntent() != null&& this.getIntent().hasExtra("Renderer_Group"))
		{
			curXYMRenderer = (XYMultipleSeriesRenderer)this.getIntent().getSerializableExtra("Renderer_Group");
			allLinesProperty = new ArrayList<XYSeriesRenderer>();
			// Starts at 1, so the renderer at index 0 is never shown as a group or a child.
			for(int i=1;i<curXYMRenderer.getSeriesRendererCount();i++)
			{
			    XYSeriesRenderer currentRenderer = (XYSeriesRenderer) curXYMRenderer.getSeriesRendererAt(i);
			    // data type 2 marks a child line, grouped under its father below
			    if(currentRenderer.getDataType() == 2)
			    {
			    	continue;
			    }
			    currentRenderer.setGroupName(currentRenderer.getLineName());
			    currentRenderer.setGroupNameColor(currentRenderer.getLineColor());
				currentRenderer.setNhLineFatherId(i);
				allLinesProperty.add(currentRenderer);
				// Clears children already attached, so each group holds only those matched in the
				// next loop.
				allLinesProperty.get(allLinesProperty.size()-1).getChildenList().clear();
			}
			// A child goes under every group whose position equals its father id, e.g. a child
			// with father id 3 joins the group at position 3; a child with no match is not shown.
			for(int i=0;i<allLinesProperty.size();i++)
			{
			    for(int j=1;j<curXYMRenderer.getSeriesRendererCount();j++)
			    {
			    	XYSeriesRenderer currentRenderer = (XYSeriesRenderer)curXYMRenderer.getSeriesRendererAt(j);
			    	if(currentRenderer.getDataType() == 2)
			    	{
			    	    int fatherId = currentRenderer.getNhLineFatherId();
			    	    if(allLinesProperty.get(i).getPosition() == fatherId)
			    	    {
			    	    	allLinesProperty.get(i).addChildeninfo(currentRenderer);
			    	    }
			    	}
			    }
			}
		}
	}
	
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, LinePropertyActivity.class);
		Bundle bundle = new Bundle();
		// Returns the child's own position, not its group's.
		bundle.putInt("position", ((XYSeriesRenderer) allLinesProperty.get(groupPosition).getChildenList().get(childPosition)).getPosition());
		intent.putExtras(bundle);
		setResult(2,intent);
		finish();
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true marks the click handled, so the group is not toggled before the activity
		// finishes.
		Intent intent = new Intent(this, LinePropertyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", allLinesProperty.get(groupPosition).getPosition());
		intent.putExtras(bundle);
		setResult(2,intent);
		finish();
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int mainHeight = mainLayout.getHeight();
		int mainwidth = mainLayout.getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// close when released outside the main layout
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (x <= 0 || x >= mainwidth || y <= 0 || y >= mainHeight) {
				this.finish();
			}
			break;
		}
		return false;
	}
    
	
}
