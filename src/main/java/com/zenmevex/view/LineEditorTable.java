/*
 * Lists the curves of a Series: a header row with labels for the curve name, X axis and Y axis,
 * then one row per curve showing its name and the data column used for each axis. updataTableView
 * clears the table and posts the header before calling updataTableData, which posts each curve
 * row. All rows go through the same Handler, which delivers them in the order sent, so the header
 * ends up first. Column names come from BaseActivity.workBook.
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
import com.zenmevex.data.entity.Series;
import com.zenmevex.data.entity.T2DSerie;
import com.zenmevex.view.activity.BaseActivity;

import java.io.Serializable;

public class LineEditorTable extends TableLayout{
	private Context mContext = null;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that constructs the
	 * view.
	 */
	private GTableUIRefreshHander UIHander = null;
			
	public LineEditorTable(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		UIHander = new GTableUIRefreshHander();			
	}
   
	public LineEditorTable(Context context)
	{
		super(context);
		mContext = context;
		UIHander = new GTableUIRefreshHander();			
	}
	
	//显示每条曲线的名称及X轴、Y轴所用的列
	public void updataTableView(Series series) 
	{			
		// Old rows go at once; new ones appear only when the Handler processes the posted
		// messages.
		this.removeAllViews();
		
		//处理列名
	    GTableRow tableRow = new GTableRow(mContext);
	    // Cells here get no fixed width, so TableLayout sizes each column to its widest cell.
	    MarqueeTextView text = new MarqueeTextView(mContext);
	    text.setText(R.string.show_name);
	    text.setBackgroundResource(R.drawable.shapee);
	 	 text.setTextColor(Color.parseColor("#375b91"));
	 	 text.setTextSize(18);
	 	 text.setSingleLine(true);
	 	 text.setEllipsize(TruncateAt.MARQUEE);
	 	 text.setFocusable(true);
	 	 text.setFocusableInTouchMode(true);	
	 	 text.setGravity(Gravity.CENTER);
	 	 tableRow.addView(text,0);
	       
	     //处理X轴标题
	    MarqueeTextView time = new MarqueeTextView(mContext);
	 	 time.setBackgroundResource(R.drawable.shapee);
	 	 time.setText(R.string.show_x_axis);
	 	 time.setTextColor(Color.parseColor("#375b91"));
	 	 time.setTextSize(18);
	 	 time.setGravity(Gravity.CENTER);
	 	 time.setSingleLine(true);
	 	 time.setEllipsize(TruncateAt.MARQUEE);
	 	 time.setFocusable(true);
	 	 time.setFocusableInTouchMode(true);
	 	 tableRow.addView(time,1);

	    //处理Y轴标题
	    MarqueeTextView e_data_col = new MarqueeTextView(mContext);
	    e_data_col.setBackgroundResource(R.drawable.shapee);
	    e_data_col.setText(R.string.show_y_axis);
	    e_data_col.setTextColor(Color.parseColor("#375b91"));
	    e_data_col.setTextSize(18);
	    e_data_col.setSingleLine(true);
	    e_data_col.setEllipsize(TruncateAt.MARQUEE);
	    e_data_col.setFocusable(true);
	    e_data_col.setFocusableInTouchMode(true);	
	    e_data_col.setGravity(Gravity.CENTER);
	    tableRow.addView(e_data_col,2);
		  
	 	Bundle bundle = new Bundle();
		bundle.putSerializable("TableRow", tableRow);					
		Message msg = new Message();
	 	msg.what = 0;
	 	msg.setData(bundle);
	 	UIHander.sendMessage(msg);
	 	// Called after the header message is queued, so every curve row is queued behind it.
	 	this.updataTableData(series);
	 }

	private void updataTableData(Series series)
	{
		// An empty Series leaves only the header row.
		for (int i = 0; i < series.getSerieCount(); i++)
		{
			// Every item must be a T2DSerie; any other type makes this cast throw
			// ClassCastException.
			T2DSerie lineType = (T2DSerie)series.getItemByIndex(i);
			
			GTableRow tableRow = new GTableRow(mContext);
			MarqueeTextView s_name_col = new MarqueeTextView(mContext);
			s_name_col.setText(lineType.getName());
			s_name_col.setBackgroundResource(R.drawable.shapee_cell);
			s_name_col.setTextColor(Color.parseColor("#375b91"));
			s_name_col.setTextSize(15);
			s_name_col.setSingleLine(true);
			s_name_col.setEllipsize(TruncateAt.MARQUEE);
			s_name_col.setFocusable(true);
			s_name_col.setFocusableInTouchMode(true);
	     	s_name_col.setGravity(Gravity.CENTER);
	     	tableRow.addView(s_name_col,0);
	     	
	     	MarqueeTextView x_axis_col = new MarqueeTextView(mContext);
      		x_axis_col.setBackgroundResource(R.drawable.shapee_cell);
      		x_axis_col.setTextColor(Color.parseColor("#375b91"));
      		x_axis_col.setTextSize(15);
      		x_axis_col.setSingleLine(true);
      		x_axis_col.setEllipsize(TruncateAt.MARQUEE);
      		x_axis_col.setFocusable(true);
      		x_axis_col.setFocusableInTouchMode(true);
	     	x_axis_col.setGravity(Gravity.CENTER);
	     	
	     	// The X column holds either a marker or a variable name: text containing "timestamp@"
	     	// anywhere shows the time label, and this is checked before "count@", which shows the
	     	// index label.
	     	if(lineType.getxDataColumn().indexOf("timestamp@") != -1)
      		{
      			x_axis_col.setText(R.string.add_serie_time);     			
      		}
      		else if(lineType.getxDataColumn().indexOf("count@") != -1)
      		{
      			x_axis_col.setText(R.string.add_serie_index);
      		}
      		else
      		{
      			// Any other value is looked up as a variable and shown as its column name with the
      			// variable name in brackets, so a column named Temperature for t1 shows
      			// Temperature(t1).
      			String varName = lineType.getxDataColumn();
				x_axis_col.setText(BaseActivity.workBook.getColumnByVarName(varName).getColInfo().getName() + "(" + varName + ")");
      		}
     		tableRow.addView(x_axis_col,1);
         
     		MarqueeTextView y_axis_col = new MarqueeTextView(mContext);
     		y_axis_col.setBackgroundResource(R.drawable.shapee_cell);
     		y_axis_col.setTextColor(Color.parseColor("#375b91"));
     		y_axis_col.setTextSize(15);
     		y_axis_col.setGravity(Gravity.CENTER);
     		y_axis_col.setSingleLine(true);
     		y_axis_col.setEllipsize(TruncateAt.MARQUEE);
     		y_axis_col.setFocusable(true);
     		y_axis_col.setFocusableInTouchMode(true);
     		// The Y column has no marker case and is always looked up as a variable name.
     		String varName = lineType.getyDataColumn();
	     	y_axis_col.setText(BaseActivity.workBook.getColumnByVarName(varName).getColInfo().getName() + "(" + varName + ")");
	     	tableRow.addView(y_axis_col,2);
         
	     	// Each curve gets its own message, keyed "TableRow" as handleMessage expects.
	     	Bundle bundle = new Bundle();
	     	bundle.putSerializable("TableRow", tableRow);

	    	Message msg = new Message();
	    	msg.what = 0;
	    	msg.setData(bundle);
	    	UIHander.sendMessage(msg);				
		}		
	}
	
	private class GTableUIRefreshHander extends Handler 
	{
		@Override
		public void handleMessage(Message msg) {
			GTableRow tableRow = (GTableRow)msg.getData().get("TableRow");
			// LayoutParams resolves to TableLayout.LayoutParams, so each row spans the table's
			// width.
			addView(tableRow,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Serializable lets the row go into the Bundle through putSerializable.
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
}
