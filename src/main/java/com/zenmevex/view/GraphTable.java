/*
 * Builds a data grid one row at a time: each row holds a running row number, a timestamp and one
 * cell per name in varNameList, with values read from the DataTables in
 * BaseActivity.columnsDataMap. dataSizeList keeps a cursor for each name, the count of that
 * table's nodes already shown, so each node lands in one row only. Rows are built off-screen and
 * passed through a Handler, whose handleMessage adds them to the table. startLoadCBData or
 * resetLoadData must run first, since they create that Handler and size dataSizeList to
 * varNameList. resetAddData replays every stored node merged by time, while addData appends one
 * row from each table's next node.
 */
package com.zenmevex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenmevex.R;
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class GraphTable extends TableLayout{
	private Context context = null;
	/**
	 * Recreated by startLoadCBData and resetLoadData and set to null by stopLoadCBData; a Handler
	 * built with no arguments posts to the looper of the thread that creates it.
	 */
	private GTableUIRefreshHander UIHander = null;
	/**
	 * Column order for data cells: name j fills cell j + 2 and uses dataSizeList entry j, so the
	 * two lists must stay the same length.
	 */
	private ArrayList<String> varNameList = null;
	private ArrayList<Integer> dataSizeList = null;	           //记录每个表格已经加载到表格的数据的长度
	private int tableIndex = 0;	               //记录表格第一列的序号	

	public GraphTable(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		varNameList = new ArrayList<String>();	
		dataSizeList = new ArrayList<Integer>();
	}
   
	public GraphTable(Context context)
	{
		super(context);
		this.context = context;
		varNameList = new ArrayList<String>();	
		dataSizeList = new ArrayList<Integer>();
	}
 
	 public ArrayList<String> getVarNameList() {
		return varNameList;
	}

	public void clearVarNameList() {
		this.varNameList.clear();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list change the
	 * columns; call startLoadCBData or resetLoadData afterwards so dataSizeList matches its size.
	 */
	public void setVarNameList(ArrayList<String> varNameList) {
		this.varNameList = varNameList;
	}

	public void addVarName(String varName)
	{
		this.varNameList.add(varName);
	}
	
	/**
	 * Puts every cursor back to 0 and row numbering back to the start and empties the table, so
	 * the next rows begin from each table's first node.
	 */
	public void startLoadCBData()
	{		
		UIHander = new GTableUIRefreshHander();		
		tableIndex = 0;
		dataSizeList.clear();
		for (int k = 0 ; k < varNameList.size() ; k ++ )
			dataSizeList.add(0);
		this.removeAllViews();
	} 
	
	/**
	 * Same steps as startLoadCBData; resetAddData calls this before replaying all data.
	 */
	public void resetLoadData()
	{
		UIHander = new GTableUIRefreshHander();				
		tableIndex = 0;		
		dataSizeList.clear();
		for (int k = 0 ; k < varNameList.size() ; k ++ )		
			dataSizeList.add(0);
		this.removeAllViews();
	}	
	
	/**
	 * Rows already shown stay; with the Handler gone, addData and resetAddData need
	 * startLoadCBData or resetLoadData to create a new one before they run.
	 */
	public void stopLoadCBData()
	{			
		UIHander = null;
		dataSizeList.clear();
		tableIndex = 0;
	}	
	
	//添加整个表格的数据
	public void resetAddData()
	{
		// Each pass of the loop builds one row for the smallest unread timestamp across all
		// tables; the loop ends once the cursor of every name present in the map equals its
		// table's count.
		this.resetLoadData();
		boolean loadAllData = false;
		while (!loadAllData)
		{
			// found stays false when this pass finds no unread node.
			long loadTime = 0;
			boolean found = false;
			GTableRow tableRow = new GTableRow(context);
			MarqueeTextView text = new MarqueeTextView(context);
			text.setBackgroundResource(R.drawable.shapee_cell);
			// Row numbers start at 1, since tableIndex is 0 after resetLoadData.
			int index = ++ tableIndex;
			String s = String.valueOf(index);			 
			text.setText(s);
			text.setTextColor(Color.parseColor("#375b91"));
			text.setGravity(Gravity.CENTER);
			text.setWidth(120);
			text.setTextSize(10);
			text.setSingleLine(true);
			text.setEllipsize(TruncateAt.MARQUEE);
			text.setFocusable(true);
			text.setFocusableInTouchMode(true);
			tableRow.addView(text,0);
			
			MarqueeTextView time = new MarqueeTextView(context);
			time.setBackgroundResource(R.drawable.shapee_cell);
			time.setTextColor(Color.parseColor("#375b91"));
			time.setGravity(Gravity.CENTER);
			time.setTextSize(10);
			time.setWidth(120);
			time.setSingleLine(true);
			time.setEllipsize(TruncateAt.MARQUEE);
			time.setFocusable(true);
			time.setFocusableInTouchMode(true);
			tableRow.addView(time,1);	

			   //找到当前最近的数据	
			for (int j = 0 ; j < varNameList.size() ; j ++)		
			{
				// Names with no entry in the map take no part in choosing the row time and are
				// skipped by the end check too.
				if(BaseActivity.columnsDataMap.containsKey(varNameList.get(j)))
				{
					DataTable dataTable = BaseActivity.columnsDataMap.get(varNameList.get(j));
					if (dataTable.getCount() > dataSizeList.get(j))
					{
						// loadTime ends as the minimum of the tables' next unread timestamps, e.g.
						// next nodes at 10 and 7 give 7.
						if (!found)
							loadTime = dataTable.getDataByIndex(dataSizeList.get(j)).getTimestamp();
						else
							loadTime = Math.min(loadTime, dataTable.getDataByIndex(dataSizeList.get(j)).getTimestamp());
						found = true;
					}	
				}
			}
			
		  if (found) 
		  {
				// The raw timestamp is divided by 1,000,000 before formatting with "##.####", so
				// 2500000 becomes 2.5.
				time.setText(NumberUtils.formatValue((double)loadTime / 1000000.0, "##.####"));  	
				for (int j = 0 ; j < varNameList.size() ; j ++)		
				{
					MarqueeTextView value = new MarqueeTextView(context);
					value.setBackgroundResource(R.drawable.shapee_cell);
					value.setTextColor(Color.parseColor("#375b91"));
					value.setGravity(Gravity.CENTER);
					value.setWidth(120);
					value.setTextSize(10);
					value.setSingleLine(true);
					value.setEllipsize(TruncateAt.MARQUEE);
					value.setFocusable(true);
					value.setFocusableInTouchMode(true);			
					
					if(BaseActivity.columnsDataMap.containsKey(varNameList.get(j)))
					{
						DataTable dataTable = BaseActivity.columnsDataMap.get(varNameList.get(j));
						ColumnInfo confInfo = BaseActivity.workBook.getColumnByVarName(varNameList.get(j)).getColInfo();
						DataNode dataNode = dataTable.getCount() > dataSizeList.get(j) ? dataTable.getDataByIndex(dataSizeList.get(j)) : null;
						
						// Only tables whose next node carries exactly loadTime get a value and
						// advance; with next nodes at 10 and 7 the second is filled and the first
						// stays blank until a later row. Tables tied on loadTime all fill the same
						// row.
						if (dataNode != null && dataNode.getTimestamp() == loadTime)
						{
							value.setText(NumberUtils.formatValue(dataNode.getValue(), confInfo.getFormatStr()));							
							dataSizeList.set(j, dataSizeList.get(j)+1);
						}												
					}										
					// Every name gets a cell, blank when it has nothing at this time, so a name's
					// values stay in the same column across rows.
					tableRow.addView(value,j + 2);	
				}
				
				// The row is handed over under the key "TableRow", which handleMessage reads back;
				// the handler does not check the what code 0.
				Bundle bundle = new Bundle();				
				bundle.putSerializable("TableRow", tableRow);					
				Message msg = new Message();
		    	msg.what = 0;
		    	msg.setData(bundle);
		    	UIHander.sendMessage(msg);
		  }
		  
		  // Rechecked after every pass, since a pass may advance only some cursors.
		  loadAllData = true;
			for (int j = 0 ; j < varNameList.size() ; j ++)		
			{
				if(BaseActivity.columnsDataMap.containsKey(varNameList.get(j)))
				{
					DataTable dataTable = BaseActivity.columnsDataMap.get(varNameList.get(j));
					if(dataTable.getCount() != dataSizeList.get(j))
					{
						loadAllData = false;
					}
						
				}
			}
		}	
	}
	
    //添加表格数据
	public void addData() 
	{
		GTableRow tableRow = new GTableRow(context);
		MarqueeTextView text = new MarqueeTextView(context);
		// The number is taken before knowing whether any table has new data and is given back
		// below if none does.
		String s = String.valueOf( ++ tableIndex);
		text.setText(s);
		text.setWidth(120);
		text.setBackgroundResource(R.drawable.shapee_cell);
		text.setTextColor(Color.parseColor("#375b91"));
		text.setGravity(Gravity.CENTER);	
		text.setTextSize(10);
		text.setSingleLine(true);
		text.setEllipsize(TruncateAt.MARQUEE);
		text.setFocusable(true);
		text.setFocusableInTouchMode(true);
		tableRow.addView(text, 0);
		
		MarqueeTextView time = new MarqueeTextView(context);
		time.setBackgroundResource(R.drawable.shapee_cell);
		time.setTextColor(Color.parseColor("#375b91"));
		time.setGravity(Gravity.CENTER);
		time.setTextSize(10);
		time.setWidth(120);
		time.setSingleLine(true);
		time.setEllipsize(TruncateAt.MARQUEE);
		time.setFocusable(true);
		time.setFocusableInTouchMode(true);
		tableRow.addView(time,1);	

		// Set by the first table with an unread node; that node's timestamp becomes the row time,
		// even when other tables' nodes carry different times.
		boolean changeTime = false;
		for (int j = 0 ; j < varNameList.size() ; j ++)
		{				
				MarqueeTextView value = new MarqueeTextView(context);
				value.setBackgroundResource(R.drawable.shapee_cell);
				value.setTextColor(Color.parseColor("#375b91"));	
				value.setGravity(Gravity.CENTER);
				value.setWidth(120);
				value.setTextSize(10);
				value.setSingleLine(true);
				value.setEllipsize(TruncateAt.MARQUEE);
				value.setFocusable(true);
				value.setFocusableInTouchMode(true);

			if(BaseActivity.columnsDataMap.containsKey(varNameList.get(j)))
			{
				DataTable dataTable = BaseActivity.columnsDataMap.get(varNameList.get(j));
				ColumnInfo confInfo = BaseActivity.workBook.getColumnByVarName(varNameList.get(j)).getColInfo();
				if(dataTable.getCount() > dataSizeList.get(j))
				{
					DataNode node = dataTable.getDataByIndex(dataSizeList.get(j));
					if (!changeTime)
					{
						String lastTimeStr = NumberUtils.formatValue((double)node.getTimestamp() / 1000000.0, "##.####");
						time.setText(lastTimeStr);   
						changeTime = true;
					}
					value.setText(NumberUtils.formatValue(node.getValue(), confInfo.getFormatStr()));							
					// Each table with an unread node gives one value per call, so with cursors 3
					// and 5 and counts 4 and 5 only the first cell is filled and its cursor moves
					// to 4.
					dataSizeList.set(j, dataSizeList.get(j)+1);
				}				
			}						
				tableRow.addView(value,j + 2);					  					
		}	
		
		// No table had new data, so no row is posted and the next row reuses this number.
		if (!changeTime)
			-- tableIndex;
		else
		{
			Bundle bundle = new Bundle();				
			bundle.putSerializable("TableRow", tableRow);					
			Message msg = new Message();
	    	msg.what = 0;
	    	msg.setData(bundle);
	    	UIHander.sendMessage(msg);
		}
	}
	
	/**
	 * Serializable lets the row go into the message Bundle through putSerializable; the handler
	 * casts it back to GTableRow.
	 */
	private class GTableRow extends TableRow implements Serializable{
		private static final long serialVersionUID = -170260850809725628L;

		public GTableRow(Context context) {
			super(context);
		}
		public GTableRow(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	//用于界面刷新
	private class GTableUIRefreshHander extends Handler 
	{
		@Override
		public void handleMessage(Message msg) {
			// LayoutParams here resolves to TableLayout.LayoutParams, so the row spans the table's
			// width and wraps its content height.
			GTableRow tableRow = (GTableRow)msg.getData().get("TableRow");
			addView(tableRow,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
	}

}
