/*
 * Draws the one-row header for FormulaTable: five cells titled from string resources, with larger
 * text and a different background, but with the same widths as the data cells so the columns
 * align. Both constructors build the header through initTitleView, which clears the table and
 * posts the row to a Handler bound to the looper of the constructing thread. The row is therefore
 * added when that message is handled, not during construction.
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

import java.io.Serializable;

public class FormulaTitleTable extends TableLayout
{
	private Context mContext = null;
	private GTableUIRefreshHander UIHander = null;

	public FormulaTitleTable(Context context)
	{
		super(context);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
		initTitleView();
	}

	public FormulaTitleTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
		initTitleView();
	}

	/**
	 * 初始化第一行标题
	 */
	public void initTitleView()
	{
		// removeAllViews runs at once, while the new header row is only added once the posted
		// message is handled.
		removeAllViews();
		GTableRow mTableRow = new GTableRow(mContext);

		MarqueeTextView textView = null;

		// SymNames
		textView = new MarqueeTextView(mContext);
		// Text size 18 and the shapee background set the header apart from the data cells, which
		// use size 15 and shapee_cell.
		textView.setText(R.string.show_symbol_name);
		textView.setBackgroundResource(R.drawable.shapee);
		textView.setTextColor(Color.parseColor("#375b91"));
		textView.setTextSize(18);
		textView.setWidth(120);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.setGravity(Gravity.CENTER);
		mTableRow.addView(textView, 0);

		// Names
		textView = new MarqueeTextView(mContext);
		textView.setBackgroundResource(R.drawable.shapee);
		textView.setText(R.string.show_name);
		textView.setTextColor(Color.parseColor("#375b91"));
		textView.setTextSize(18);
		textView.setWidth(120);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.setGravity(Gravity.CENTER);
		mTableRow.addView(textView, 1);

		// Units
		textView = new MarqueeTextView(mContext);
		textView.setBackgroundResource(R.drawable.shapee);
		textView.setText(R.string.show_unit);
		textView.setTextColor(Color.parseColor("#375b91"));
		textView.setTextSize(18);
		textView.setWidth(130);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.setGravity(Gravity.CENTER);
		mTableRow.addView(textView, 2);

		// decimal
		textView = new MarqueeTextView(mContext);
		textView.setBackgroundResource(R.drawable.shapee);
		// This fourth cell heads the column where FormulaTable shows each entry's decimal-places
		// text, and shares its width of 130.
		textView.setText(R.string.show_decimal_places);
		textView.setTextColor(Color.parseColor("#375b91"));
		textView.setTextSize(18);
		textView.setWidth(130);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.setGravity(Gravity.CENTER);
		mTableRow.addView(textView, 3);

		// formatStr
		textView = new MarqueeTextView(mContext);
		textView.setBackgroundResource(R.drawable.shapee);
		// This fifth cell heads the column where FormulaTable shows formulas, increment text or
		// constant values, and shares its width of 300.
		textView.setText(R.string.show_formula_parpameter);
		textView.setTextColor(Color.parseColor("#375b91"));
		textView.setTextSize(18);
		textView.setWidth(300);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.setGravity(Gravity.CENTER);
		mTableRow.addView(textView, 4);

		// -------------------发送通知，刷新UI-----------------------------
		Bundle mBundle = new Bundle();
		// The row is sent the same way as FormulaTable's data rows: stored under the key TableRow
		// and read back by handleMessage.
		mBundle.putSerializable("TableRow", mTableRow);
		Message msg = new Message();
		msg.what = 0;
		msg.setData(mBundle);
		UIHander.sendMessage(msg);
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
			// The header row spans the table's width and takes the height of its content.
			TableLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			FormulaTitleTable.this.addView(mTableRow, params);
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
