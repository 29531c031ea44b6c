/*
 * Shows a small dialog-style screen that computes a wavelength figure from four entered values and
 * closes when a touch ends outside its layout. initView fills in defaults (spacing count 1, slit
 * spacing 0.25, total distance from the "width" intent extra), moves focus to the slit-distance
 * field and sets the key listeners. A button click goes through onClick to getWavelength, which
 * reads, parses and validates the inputs, then writes the rounded result.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.PositiveIntegersListener;
import com.zenmevex.view.PositiveNumKeyListener;

/**
 * 计算波长
 * @filename CalWavelengthActivity.java
 *
 */
public class CalWavelengthActivity extends Activity implements View.OnClickListener {

	private EditText slitSpacingET = null;
	private TextView totalDisTV = null;
	private EditText slitDisET = null;
	private EditText spacingNumET = null;
	private TextView resValueTV = null;
	private Button calBut = null;

	private LinearLayout mainLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calculate_wavelength);
		initView();
	}

	private void initView() {
		// Defaults to 0 when the caller passes no "width" extra, so 0.0 is shown and getWavelength
		// rejects the input as zero unless that text changes.
		double width = getIntent().getDoubleExtra("width", 0);

		mainLayout = (LinearLayout) findViewById(R.id.ccdCalLayout);
		calBut = (Button) findViewById(R.id.calBut);
		slitSpacingET = (EditText) findViewById(R.id.slitSpacingET);
		totalDisTV = (TextView) findViewById(R.id.totalDisTV);
		slitDisET = (EditText) findViewById(R.id.slitDisET);
		spacingNumET = (EditText) findViewById(R.id.spacingNumET);
		resValueTV = (TextView) findViewById(R.id.resValueTV);
		resValueTV.setText(NumberUtils.formatValue(0.0, "0"));
		spacingNumET.setText(NumberUtils.formatValue(1.0, "0"));
		slitSpacingET.setText(NumberUtils.formatValue(0.25, "0.00"));
		totalDisTV.setText(NumberUtils.formatValue(width, "0.0"));
		// Puts the cursor after the prefilled text so typing appends to it rather than inserting
		// at the start.
		slitSpacingET.setSelection(slitSpacingET.getText().length());
		spacingNumET.setSelection(spacingNumET.getText().length());

		// 自动获得焦点
		slitDisET.setFocusable(true);
		slitDisET.setFocusableInTouchMode(true);
		// Focus goes to the slit distance, the only input given no default value above.
		slitDisET.requestFocus();

		// 设置输入限制
		slitSpacingET.setKeyListener(new PositiveNumKeyListener());
		totalDisTV.setKeyListener(new PositiveNumKeyListener());
		slitDisET.setKeyListener(new PositiveNumKeyListener());
		spacingNumET.setKeyListener(new PositiveIntegersListener());

		calBut.setOnClickListener(this);
	}

	private void getWavelength() {
		String slitSpacingStr = slitSpacingET.getText().toString().trim();
		String totalDisStr = totalDisTV.getText().toString().trim();
		String slitDisStr = slitDisET.getText().toString().trim();
		String spacingNumStr = spacingNumET.getText().toString().trim();
		// Emptiness is checked after trim, so a field holding only spaces also shows the
		// empty-value prompt and nothing is parsed.
		if (slitSpacingStr.equals("") || totalDisStr.equals("") || slitDisStr.equals("") || spacingNumStr.equals("")) {
			Toast.makeText(this, R.string.prompt_ccd_empty_value, Toast.LENGTH_SHORT).show();
			return;
		}

		double spacingNum;
		double slitSpacing;
		double totalDis;
		double slitDis;
		try {
			// The spacing count always goes through parseStr. For the other three fields with
			// special decimal-point mode on, a string already containing '.' is parsed by
			// Double.valueOf and any other string by parseStr. With the mode off, parseStr handles
			// all of them. Any exception from either parser ends with the error_value toast and
			// leaves the previous result on screen.
			spacingNum = NumberUtils.parseStr(spacingNumStr);

			if (Constant.isSpecialDecimalPoint()) {
				if (slitSpacingStr.contains(".")) {
					slitSpacing = Double.valueOf(slitSpacingStr);
				} else {
					slitSpacing = NumberUtils.parseStr(slitSpacingStr);
				}
			} else {
				slitSpacing = NumberUtils.parseStr(slitSpacingStr);
			}
			if (Constant.isSpecialDecimalPoint()) {
				if (totalDisStr.contains(".")) {
					totalDis = Double.valueOf(totalDisStr);
				} else {
					totalDis = NumberUtils.parseStr(totalDisStr);
				}
			} else {
				totalDis = NumberUtils.parseStr(totalDisStr);
			}

			if (Constant.isSpecialDecimalPoint()) {
				if (slitDisStr.contains(".")) {
					slitDis = Double.valueOf(slitDisStr);
				} else {
					slitDis = NumberUtils.parseStr(slitDisStr);
				}
			} else {
				slitDis = NumberUtils.parseStr(slitDisStr);
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_value, Toast.LENGTH_SHORT).show();
			return;
		}

		// Rejects an exact zero in any input; this also keeps the two divisors, spacingNum and
		// slitDis, from giving an infinite or NaN result.
		if (totalDis == 0 || spacingNum == 0 || slitSpacing == 0 || slitDis == 0) {
			Toast.makeText(this, R.string.prompt_ccd_value_not_zero, Toast.LENGTH_SHORT).show();
			return;
		}

		// Evaluated left to right: total 10.0, count 1, spacing 0.25 and slit distance 50 give 10
		// / 1 * 0.25 * 100 / 50 = 5.0, shown as "5" by the "0" pattern.
		double resValue = totalDis / spacingNum * slitSpacing * 100 / slitDis;

		resValueTV.setText(NumberUtils.formatValue(resValue, "0"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calBut:
			getWavelength();
			break;
		}
	}

	/**
	 * Only touches that no view consumed reach here. On ACTION_UP the point is compared with
	 * mainLayout's width and height as if the layout sat at the origin. A point on an edge (x or y
	 * equal to 0 or to the size) counts as outside and closes the screen. The method returns false
	 * in every case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		int wl = mainLayout.getHeight();
		int wr = mainLayout.getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();

			// 点击布局外部时关闭
			if ((x > 0 && x < wr) && (y > 0 && y < wl)) {

			} else {
				finish();
			}
			break;
		}
		return false;
	}
}
