/*
 * Lets the user pick a synchronized variable and enter a begin value and an increment, then
 * returns them to the caller as a VarIncrementInfo. initView reads an optional decimal index from
 * the intent, preselects the first synchronized variable name and fills both number fields with
 * zero in the chosen format. Tapping the name opens a selection dialog. OK validates and
 * normalizes both numbers through getIncInfo, then finishes with result code 4. Cancel, or a touch
 * released outside the main layout, closes the screen without a result.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenmevex.R;
import com.zenmevex.data.entity.VarIncrementInfo;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumKeyListener;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.VarUnits;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.widget.SelectSycVarNameDialog;

import java.util.ArrayList;

public class InputIncInfoActivity extends Activity implements View.OnClickListener {

	private String curSycVarName = "";
	private EditText beginValueET = null;
	private EditText addValueET = null;
	private MarqueeTextView sycVarNameTV = null;
	private Button okBut = null;
	private Button cancelBut = null;
	/**
	 * Stays -1 when the caller passes no "curDecimal" extra; formatString then keeps its default
	 * and the fields are not prefilled.
	 */
	private int curDecimal = -1;
	private String formatString = "0.0000";
	private Dialog dialog = null;
	private LinearLayout mainLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_inc_info);
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			Bundle data = getIntent().getExtras();
			if (data.containsKey("curDecimal")) {
				curDecimal = data.getInt("curDecimal");
			}
		}
		// With an empty list curSycVarName stays "", which getIncInfo later rejects with an error
		// on the name view.
		ArrayList<String> syncs = BaseActivity.varNameManager.getSyncVarNames();

		if (syncs.size() > 0) {
			curSycVarName = syncs.get(0);
		}
		mainLayout = (LinearLayout) findViewById(R.id.incInfoLayout);
		beginValueET = (EditText) findViewById(R.id.beginValueET);
		addValueET = (EditText) findViewById(R.id.addValueET);
		sycVarNameTV = (MarqueeTextView) findViewById(R.id.synVarNameTV);

		okBut = (Button) findViewById(R.id.okIncBut);
		cancelBut = (Button) findViewById(R.id.cancelIncBut);

		sycVarNameTV.setText(curSycVarName);
		if (curDecimal != -1) {
			// curDecimal is used directly as an index into the VarUnits format list, so a caller
			// must pass a value inside that list's range.
			formatString = VarUnits.getFormatStrList(this).get(curDecimal);
			addValueET.setText(NumberUtils.formatValue(0.0, formatString));
			beginValueET.setText(NumberUtils.formatValue(0.0, formatString));
			// Puts the cursor after the prefilled text so typing continues at the end.
			addValueET.setSelection(addValueET.getText().length());
			beginValueET.setSelection(beginValueET.getText().length());
		}
		okBut.setOnClickListener(this);
		cancelBut.setOnClickListener(this);
		sycVarNameTV.setOnClickListener(this);
		beginValueET.setKeyListener(new NumKeyListener());
		addValueET.setKeyListener(new NumKeyListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelIncBut:
			this.finish();
			break;
		case R.id.okIncBut:
			// A null result means validation failed; the activity stays open and the error shows
			// on the name view.
			VarIncrementInfo incInfo = this.getIncInfo();
			if (incInfo != null) {
				// The launching intent is reused as the result carrier, with the new extras added
				// to it.
				Intent intent = this.getIntent();
				Bundle data = new Bundle();
				data.putSerializable("curIncVar", incInfo);
				intent.putExtras(data);
				this.setResult(4, intent);
				finish();
			}
			break;
		case R.id.synVarNameTV:
			if (BaseActivity.varNameManager.getSyncVarNames().size() > 0) {
				// Removing before showing forces onCreateDialog to run again, so the dialog lists
				// the current synchronized names instead of a cached copy.
				this.removeDialog(18);
				this.showDialog(18);
			}
			break;
		}
	}

	/**
	 * 获得当前同步变量的配置信息
	 */
	public VarIncrementInfo getIncInfo() {
		// Rejects an empty variable name, then parses each number, rewrites its field in
		// formatString and stores the value parsed back from the rewritten text, so the stored
		// value matches what the field shows.
		VarIncrementInfo incInfo = new VarIncrementInfo();
		String synVar = sycVarNameTV.getText().toString().trim();
		if (synVar.equals("")) {
			sycVarNameTV.setError(getString(R.string.error_var_no_exist));
			return null;
		}
		incInfo.setSynVarName(synVar);

		String beginStr = beginValueET.getText().toString().trim();
		double begin = 0;
		try {
			// In special decimal point mode, text that contains '.' goes to Double.valueOf and
			// other text to NumberUtils.parseStr; otherwise parseStr always handles it. Any parse
			// exception leaves begin at 0, and the field is then rewritten with that zero.
			if (Constant.isSpecialDecimalPoint()) {
				if (beginStr.contains(".")) {
					begin = Double.valueOf(beginStr);
				} else {
					begin = NumberUtils.parseStr(beginStr);
				}
			} else {
				begin = NumberUtils.parseStr(beginStr);
			}

		} catch (Exception e) {

		}
		beginValueET.setText(NumberUtils.formatValue(begin, formatString));
		beginValueET.setSelection(beginValueET.getText().length());
		incInfo.setBeginValue(NumberUtils.parseStr(beginValueET.getText()
				.toString().trim()));

		// The increment field goes through the same steps, reusing beginStr and begin as scratch
		// variables.
		beginStr = addValueET.getText().toString().trim();
		begin = 0;
		try {
			if (Constant.isSpecialDecimalPoint()) {
				if (beginStr.contains(".")) {
					begin = Double.valueOf(beginStr);
				} else {
					begin = NumberUtils.parseStr(beginStr);
				}
			} else {
				begin = NumberUtils.parseStr(beginStr);
			}

		} catch (Exception e) {

		}
		addValueET.setText(NumberUtils.formatValue(begin, formatString));
		addValueET.setSelection(addValueET.getText().length());
		incInfo.setIncValue(NumberUtils.parseStr(addValueET.getText()
				.toString().trim()));

		return incInfo;

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// For ids other than 18, whatever the base implementation returns is passed back
		// unchanged.
		dialog = super.onCreateDialog(id);
		switch (id) {
		case 18:
			SelectSycVarNameDialog dialog1 = new SelectSycVarNameDialog(this,
					R.style.dialog, BaseActivity.varNameManager
							.getSyncVarNames());
			dialog1.setItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads the field dialog, which holds dialog1 by the time an item can be
					// clicked, so the cast holds.
					curSycVarName = ((SelectSycVarNameDialog) dialog)
							.getItem(position);
					sycVarNameTV.setText(curSycVarName);
					dialog.dismiss();

				}
			});
			dialog = dialog1;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Only touches no view consumed reach here. A release at or beyond the layout's edges
		// closes the screen: with a width of 400, x = 410 or x = 0 finishes, while x = 200 does
		// not. Returning false leaves the event unconsumed.
		int h = mainLayout.getHeight();
		int w = mainLayout.getWidth();
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:

			int x1 = (int) event.getX();
			int y1 = (int) event.getY();
			if (x1 <= 0 || x1 >= w || y1 <= 0 || y1 >= h) {
				this.finish();
			}
			break;
		}

		return false;
	}
}
