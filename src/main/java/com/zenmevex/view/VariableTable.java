/*
 * Fills a table with rows that merge several variables' time series by timestamp. Each pass builds
 * one row: a running number, then the smallest unread timestamp among the variables found in
 * BaseActivity.columnsDataMap, then one cell per variable holding its value at that timestamp or
 * nothing. Each variable's read position moves forward on a match. Passes repeat until every
 * mapped variable's position equals its node count. Rows go to a Handler as messages and join the
 * table when it processes them, in send order.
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
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class VariableTable extends TableLayout {

	private Context mContext = null;
	/**
	 * Created in the constructor, so it delivers on the Looper of the thread that built the view.
	 */
	private GTableUIRefreshHander UIHander = null;

	public VariableTable(Context context) {
		super(context);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
	}

	public VariableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
	}

	public void updataTableData(ArrayList<BaseVarInfo> data) {
		// The table clears at once, while the new rows arrive later through the handler.
		this.removeAllViews();
		if (data == null || data.isEmpty() || data.size() <= 0) {
			return;
		}
		int dataNum = data.size();
		int serialno = 0;
		// One read index per entry of data, in the same order; column i + 2 of each row belongs to
		// data.get(i).
		ArrayList<Integer> curDataProcessPosition = new ArrayList<Integer>();
		for (int i = 0; i < dataNum; i++) {
			curDataProcessPosition.add(0);
		}
		boolean isAllDataProcessed = false;
		while (!isAllDataProcessed) {
			GTableRow tr = new GTableRow(mContext);
			MarqueeTextView serialnoMTV = new MarqueeTextView(mContext);
			serialnoMTV.setBackgroundResource(R.drawable.shapee_cell);
			serialnoMTV.setText(String.valueOf(++serialno));
			serialnoMTV.setTextColor(Color.parseColor("#375b91"));
			serialnoMTV.setGravity(Gravity.CENTER);
			// Fixed 120 px cells, the same width the title table uses, so the columns match in
			// width.
			serialnoMTV.setWidth(120);
			serialnoMTV.setTextSize(10);
			serialnoMTV.setSingleLine(true);
			serialnoMTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			serialnoMTV.setFocusable(true);
			serialnoMTV.setFocusableInTouchMode(true);
			tr.addView(serialnoMTV, 0);
			MarqueeTextView timeMTV = new MarqueeTextView(mContext);
			timeMTV.setBackgroundResource(R.drawable.shapee_cell);
			timeMTV.setTextColor(Color.parseColor("#375b91"));
			timeMTV.setGravity(Gravity.CENTER);
			timeMTV.setTextSize(10);
			timeMTV.setWidth(120);
			timeMTV.setSingleLine(true);
			timeMTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			timeMTV.setFocusable(true);
			timeMTV.setFocusableInTouchMode(true);
			tr.addView(timeMTV, 1);
			// found stays false when no variable has an unread node.
			long minTime = 0;
			boolean found = false;
			// Example: A at [1000000, 2000000] and B at [2000000] give minTime 1000000 on the
			// first pass and 2000000 on the second.
			for (int i = 0; i < data.size(); i++) {
				if (!BaseActivity.columnsDataMap.containsKey(data.get(i).getVarName())) {
					continue;
				}
				DataTable dataTable = BaseActivity.columnsDataMap.get(data.get(i).getVarName());
				if (dataTable.getCount() > curDataProcessPosition.get(i)) {
					if (!found) {
						minTime = dataTable.getDataByIndex(curDataProcessPosition.get(i)).getTimestamp();
					} else {
						minTime = Math.min(minTime, dataTable.getDataByIndex(curDataProcessPosition.get(i)).getTimestamp());
					}
					found = true;
				}
			}
			if (found) {
				// The timestamp is divided by 1,000,000 before formatting, so 2000000 becomes 2.0.
				timeMTV.setText(NumberUtils.formatValue(minTime / 1000000d, "##.####"));
			}
			for (int i = 0; i < data.size(); i++) {
				MarqueeTextView curMTV = new MarqueeTextView(mContext);
				curMTV.setBackgroundResource(R.drawable.shapee_cell);
				curMTV.setTextColor(Color.parseColor("#375b91"));
				curMTV.setGravity(Gravity.CENTER);
				curMTV.setWidth(120);
				curMTV.setTextSize(10);
				curMTV.setSingleLine(true);
				curMTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				curMTV.setFocusable(true);
				curMTV.setFocusableInTouchMode(true);
				BaseVarInfo baseVarInfo = data.get(i);
				String varName = baseVarInfo.getVarName();
				if (!BaseActivity.columnsDataMap.containsKey(varName)) {
					// A variable missing from the map still takes a blank cell, so later columns
					// keep their index.
					tr.addView(curMTV, i + 2);
					continue;
				}
				DataTable dataTable = BaseActivity.columnsDataMap.get(varName);
				ColumnInfo columnInfo = BaseActivity.workBook.getColumnByVarName(varName).getColInfo();
				// The scan starts at the stored position and takes the first node
				// with this timestamp; the position only counts matches. A variable with no node
				// at minTime gets an empty cell and keeps its position.
				for (int dataIndex = curDataProcessPosition.get(i); dataIndex < dataTable.getCount(); dataIndex++) {
					// In the example, pass one fills A and leaves B blank because B's node is
					// 2000000; pass two fills both, and positions 2 and 1 then equal the counts.
					DataNode dataNode = dataTable.getDataByIndex(dataIndex);
					if (dataNode.getTimestamp() == minTime) {
						curMTV.setText(NumberUtils.formatValue(dataNode.getValue(), columnInfo.getFormatStr()));
						int curValue = curDataProcessPosition.get(i);
						curDataProcessPosition.set(i, curValue + 1);
						break;
					}
				}
				tr.addView(curMTV, i + 2);
			}
			// A row with no timestamp is built but never sent.
			if (found) {
				Bundle bundle = new Bundle();
				// The row travels in the Bundle as a Serializable, which is why GTableRow
				// implements Serializable.
				bundle.putSerializable("TableRow", tr);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				UIHander.sendMessage(msg);
			}
			// Only mapped variables count here; the loop ends when each one's position equals its
			// count.
			isAllDataProcessed = true;
			for (int i = 0; i < data.size(); i++) {
				if (BaseActivity.columnsDataMap.containsKey(data.get(i).getVarName())
						&& BaseActivity.columnsDataMap.get(data.get(i).getVarName()).getCount() != curDataProcessPosition
								.get(i)) {
					isAllDataProcessed = false;
				}
			}
		}
	}

	private class GTableUIRefreshHander extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's Looper; each row fills the table width and wraps its height.
			GTableRow tr = (GTableRow) msg.getData().get("TableRow");
			VariableTable.this.addView(tr,
					new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

	}

	private class GTableRow extends TableRow implements Serializable {

		private static final long serialVersionUID = -170260850809725628L;

		public GTableRow(Context context) {
			super(context);
		}

		public GTableRow(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

	}
}
