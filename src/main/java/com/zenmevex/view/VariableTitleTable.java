/*
 * Builds the header row that sits over VariableTable's columns: a number title, a time title, then
 * one title per variable in list order. Each title is 120 px wide, like the data cells. The table
 * is cleared at once, but the row is added only when the handler processes the message. So when
 * both run on the same Looper thread, the row appears after updataTitleView returns.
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

import java.io.Serializable;
import java.util.ArrayList;

public class VariableTitleTable extends TableLayout {

	private Context mContext = null;
	private GTableUIRefreshHander UIHander = null;

	public VariableTitleTable(Context context) {
		super(context);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
	}

	public VariableTitleTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		UIHander = new GTableUIRefreshHander();
	}

	public void updataTitleView(ArrayList<BaseVarInfo> data) {
		this.removeAllViews();
		GTableRow tr = new GTableRow(mContext);
		MarqueeTextView title1 = new MarqueeTextView(mContext);
		title1.setText(R.string.number);
		title1.setBackgroundResource(R.drawable.shapee);
		title1.setTextColor(Color.parseColor("#375b91"));
		title1.setTextSize(18);
		title1.setWidth(120);
		title1.setSingleLine(true);
		title1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title1.setFocusable(true);
		title1.setFocusableInTouchMode(true);
		title1.setGravity(Gravity.CENTER);
		tr.addView(title1, 0);
		MarqueeTextView title2 = new MarqueeTextView(mContext);
		title2.setBackgroundResource(R.drawable.shapee);
		title2.setText(R.string.time);
		title2.setTextColor(Color.parseColor("#375b91"));
		title2.setTextSize(18);
		title2.setWidth(120);
		title2.setSingleLine(true);
		title2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title2.setFocusable(true);
		title2.setFocusableInTouchMode(true);
		title2.setGravity(Gravity.CENTER);
		tr.addView(title2, 1);
		// With null or empty data, the row holds only the two fixed titles.
		if (data != null && !data.isEmpty()) {
			for (int i = 0; i < data.size(); i++) {
				BaseVarInfo baseVarInfo = data.get(i);
				MarqueeTextView title3 = new MarqueeTextView(mContext);
				title3.setBackgroundResource(R.drawable.shapee);
				title3.setTextColor(Color.parseColor("#375b91"));
				title3.setTextSize(18);
				title3.setWidth(120);
				title3.setSingleLine(true);
				title3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				title3.setFocusable(true);
				title3.setFocusableInTouchMode(true);
				title3.setGravity(Gravity.CENTER);
				// The unit is appended in parentheses only when it is non-empty, e.g. name Speed
				// with unit km/h gives Speed(km/h).
				if (baseVarInfo.getUnit().equals("")) {
					title3.setText(baseVarInfo.getName());
				} else {
					title3.setText(baseVarInfo.getName() + "(" + baseVarInfo.getUnit() + ")");
				}
				// Column i + 2 matches the cell index that VariableTable gives data.get(i).
				tr.addView(title3, i + 2);
			}
		}
		Bundle bundle = new Bundle();
		// Handed over as a Serializable row, the same way VariableTable passes its rows.
		bundle.putSerializable("TableRow", tr);
		Message msg = new Message();
		msg.what = 0;
		msg.setData(bundle);
		UIHander.sendMessage(msg);
	}

	private class GTableUIRefreshHander extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Adds the row that updataTitleView built, at full width and wrapped height.
			GTableRow tr = (GTableRow) msg.getData().get("TableRow");
			VariableTitleTable.this.addView(tr, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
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
