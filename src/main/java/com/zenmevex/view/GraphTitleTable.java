/*
 * Builds the header row for the data grid: a number label, a time label, then one label per given
 * variable name with its column name and unit from BaseActivity.workBook. Any earlier header is
 * removed first, and the new row is added later through a Handler created in the constructor,
 * which posts to the looper of the thread that constructs the view. Cells are 120 wide, like
 * GraphTable's data cells.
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
import com.zenmevex.view.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class GraphTitleTable extends TableLayout{	
	private Context mContext = null;
	private GTableUIRefreshHander UIHander = null;
			
	public GraphTitleTable(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		UIHander = new GTableUIRefreshHander();			
	}
    
	public GraphTitleTable(Context context) {
		super(context);
		mContext = context;
		UIHander = new GTableUIRefreshHander();			
	}	
	
	 /**
	  * With null or empty vars only the number and time labels are shown.
	  */
	 public void updataTitleView(ArrayList<String> vars)
	 {
     // Views are removed at once but the new row arrives only when the Handler runs, so the table
     // is empty in between.
     this.removeAllViews();
     
   	 GTableRow tableRow = new GTableRow(mContext);
     MarqueeTextView text = new MarqueeTextView(mContext);
     text.setText(R.string.number);
     text.setBackgroundResource(R.drawable.shapee);
     text.setWidth(120);
  	 text.setTextColor(Color.parseColor("#375b91"));
  	 text.setTextSize(18);
  	 text.setSingleLine(true);
  	 text.setEllipsize(TruncateAt.MARQUEE);
  	 text.setFocusable(true);
  	 text.setFocusableInTouchMode(true);
  	 text.setGravity(Gravity.CENTER);
  	 tableRow.addView(text,0);
        
     //处理时间标题
     MarqueeTextView time = new MarqueeTextView(mContext);
  	 time.setBackgroundResource(R.drawable.shapee);  	 
  	 time.setText(mContext.getString(R.string.time));
  	 time.setTextColor(Color.parseColor("#375b91"));
  	 time.setTextSize(18);
  	 time.setWidth(120);
  	 time.setSingleLine(true);
  	 time.setEllipsize(TruncateAt.MARQUEE);
  	 time.setFocusable(true);
  	 time.setFocusableInTouchMode(true);
  	 time.setGravity(Gravity.CENTER);
  	 tableRow.addView(time,1);

     //处理变量数据的标题
     if (vars != null && !vars.isEmpty())
     {
  	   for(int i = 0 ; i < vars.size(); i ++)
  	   {
  	 	 // The label comes from the column info that workBook returns for each name.
  	 	 ColumnInfo confInfo = BaseActivity.workBook.getColumnByVarName(vars.get(i)).getColInfo();
  		 MarqueeTextView e_data_col = new MarqueeTextView(mContext);
  	 	 e_data_col.setBackgroundResource(R.drawable.shapee);
  	 	 e_data_col.setTextColor(Color.parseColor("#375b91"));
    	 e_data_col.setTextSize(18);
    	 e_data_col.setWidth(120);
    	 e_data_col.setSingleLine(true);
    	 e_data_col.setEllipsize(TruncateAt.MARQUEE);
    	 e_data_col.setFocusable(true);
    	 e_data_col.setFocusableInTouchMode(true);
    	 e_data_col.setGravity(Gravity.CENTER);
     		
    	 // An empty unit shows the name alone; a name Speed with unit m/s shows as Speed(m/s).
    	 if (confInfo.getUnitName().equals(""))
    	    e_data_col.setText(confInfo.getName());
    	 else
    	 {
    		String unitName = "(" + confInfo.getUnitName() + ")";
    		e_data_col.setText(confInfo.getName() + unitName);
    	 }
     	 // Label i sits in cell i + 2, the same slot GraphTable uses for the value of the name at
     	 // position i.
     	 tableRow.addView(e_data_col,i + 2);
  	   }
     }
     
     // Same message form as GraphTable: the row travels under the key "TableRow", and the Handler
     // ignores what.
     Bundle bundle = new Bundle();
	 bundle.putSerializable("TableRow", tableRow);					
	 Message msg = new Message();
  	 msg.what = 0;
  	 msg.setData(bundle);
  	 UIHander.sendMessage(msg);
	 }

	/**
	 * Serializable is needed for putSerializable; this class is separate from GraphTable's own
	 * GTableRow.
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

	private class GTableUIRefreshHander extends Handler 
	{
		@Override
		public void handleMessage(Message msg) {
			// LayoutParams resolves to TableLayout.LayoutParams, so the row spans the table's
			// width.
			GTableRow tableRow = (GTableRow)msg.getData().get("TableRow");
			addView(tableRow,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
	}
}
