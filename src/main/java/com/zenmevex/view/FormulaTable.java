/*
 * Shows the variable list as a table with five fixed-width cells per row: symbol, name, unit,
 * decimal places, and formula or value. updataTableData clears the table, builds each row and puts
 * it in a Message bundle for a Handler, which adds the row when the message is processed. The
 * Handler is created in the constructor, so it runs on the looper of the thread that built the
 * view, and rows appear after the call returns, in the order they were sent. The cell widths of
 * 120, 120, 130, 130 and 300 match the header in FormulaTitleTable, so the columns line up.
 */
package com.zenmevex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.VarIncrementInfo;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.VarUnits;

import java.io.Serializable;
import java.util.ArrayList;

public class FormulaTable extends TableLayout
{
	private Context mContext = null;
	private GTableUIRefreshHander UIHander = null;

	public FormulaTable(Context context)
	{
		super(context);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
	}

	public FormulaTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
	}

	/**
	 * 设置表的内容
	 */
	public void updataTableData(ArrayList<BaseVarInfo> datas)
	{
		removeAllViews();
		// Loaded once per call; a non-constant's getDecimal() value indexes this list, so it must
		// lie within the decimal_places array.
		ArrayList<String> formats = VarUnits.getDecimalStrList(mContext);
		if (datas != null && !datas.isEmpty())
		{
			BaseVarInfo tempData = null;
			for (int i = 0; i < datas.size(); i++)
			{
				tempData = datas.get(i);
				// 向表格中添加数据
				GTableRow mTableRow = new GTableRow(mContext);
				// -----------------------------------add columns-----------------------------------------
				// SymNames
				MarqueeTextView symText = new MarqueeTextView(mContext);
				symText.setBackgroundResource(R.drawable.shapee_cell);
				symText.setTextColor(Color.parseColor("#375b91"));
				symText.setTextSize(15);
				symText.setWidth(120);
				symText.setSingleLine(true);
				symText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				symText.setFocusable(true);
				symText.setFocusableInTouchMode(true);
				symText.setGravity(Gravity.CENTER);
				// Constants (type 3) show their constant name, description and unit in the first
				// three cells; other types show variable name, name and unit.
				if(tempData.getType()!=3)
				{
					symText.setText(tempData.getVarName());
				}
				else
				{
					symText.setText(((ConstValue)tempData).getConstName());
				}				
				mTableRow.addView(symText, 0);

				// Names
				MarqueeTextView nameText = new MarqueeTextView(mContext);
				nameText.setBackgroundResource(R.drawable.shapee_cell);
				nameText.setTextColor(Color.parseColor("#375b91"));
				nameText.setTextSize(15);
				nameText.setWidth(120);
				nameText.setSingleLine(true);
				nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				nameText.setFocusable(true);
				nameText.setFocusableInTouchMode(true);
				nameText.setGravity(Gravity.CENTER);
				
				if(tempData.getType()!=3)
				{
					nameText.setText(tempData.getName());
				}
				else
				{
					nameText.setText(((ConstValue)tempData).getConstDesc());
				}	
				mTableRow.addView(nameText, 1);

				// Units
				MarqueeTextView unitText = new MarqueeTextView(mContext);
				unitText.setBackgroundResource(R.drawable.shapee_cell);
				unitText.setTextColor(Color.parseColor("#375b91"));
				unitText.setTextSize(15);
				unitText.setWidth(130);
				unitText.setSingleLine(true);
				unitText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				unitText.setFocusable(true);
				unitText.setFocusableInTouchMode(true);
				unitText.setGravity(Gravity.CENTER);
				
				if(tempData.getType()!=3)
				{
					unitText.setText(tempData.getUnit());
				}
				else
				{
					unitText.setText(((ConstValue)tempData).getConstUnit());
				}	
				
				mTableRow.addView(unitText, 2);

				// formatstr
				MarqueeTextView tempTextView3 = new MarqueeTextView(mContext);
				tempTextView3.setBackgroundResource(R.drawable.shapee_cell);
				tempTextView3.setTextColor(Color.parseColor("#375b91"));
				tempTextView3.setTextSize(15);
				tempTextView3.setWidth(130);
				tempTextView3.setSingleLine(true);
				tempTextView3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tempTextView3.setFocusable(true);
				tempTextView3.setFocusableInTouchMode(true);
				tempTextView3.setGravity(Gravity.CENTER);
				
				// Constants leave the decimal-places cell empty.
				if(tempData.getType()!=3)
				{
					tempTextView3.setText(formats.get(tempData.getDecimal()));
				}
				mTableRow.addView(tempTextView3, 3);

				// formula or increment or constValue
				MarqueeTextView textView4 = new MarqueeTextView(mContext);
				textView4.setBackgroundResource(R.drawable.shapee_cell);
				textView4.setTextColor(Color.parseColor("#375b91"));
				textView4.setTextSize(15);
				textView4.setWidth(300);
				textView4.setSingleLine(true);
				textView4.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				textView4.setFocusable(true);
				textView4.setFocusableInTouchMode(true);
				textView4.setGravity(Gravity.CENTER);
				String showStr = null;
				// Type 0 shows its display formula, type 1 its increment text, a constant its
				// value formatted with the pattern #.####, and any other type, such as 2, an empty
				// cell.
				if (tempData.getType() == 0)
				{
					showStr = ((VarFormulaInfo) tempData).getShowFormula();
					textView4.setText(showStr);
				}
				else if (tempData.getType() == 1)
				{
					showStr = ((VarIncrementInfo) tempData).getShowFormaul();
					textView4.setText(showStr);
				}
				else if(tempData.getType()==3)
				{
					showStr=NumberUtils.formatValue(((ConstValue)tempData).getConstValue(), "#.####");
					textView4.setText(showStr);
				}
				mTableRow.addView(textView4, 4);

				// -------------------发送通知，刷新UI-----------------------------
				Bundle mBundle = new Bundle();
				// The row travels as a Serializable under the key TableRow, which is why GTableRow
				// implements Serializable; handleMessage reads it back under the same key.
				mBundle.putSerializable("TableRow", mTableRow);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(mBundle);
				UIHander.sendMessage(msg);
			}
		}
	}

	/**
	 * 通知 从子线程更新UI
	 */
	private class GTableUIRefreshHander extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle mBundle = msg.getData();
			GTableRow mTableRow = (GTableRow) mBundle.get("TableRow");
			// Each row spans the table's width and is as tall as its content.
			TableLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			FormulaTable.this.addView(mTableRow, params);
		}
	}

	// 以下实现序列化
	private class GTableRow extends TableRow implements Serializable
	{
		public GTableRow(Context context)
		{
			super(context);
		}

		public GTableRow(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		private static final long serialVersionUID = -170260850809725628L;
	}
}
