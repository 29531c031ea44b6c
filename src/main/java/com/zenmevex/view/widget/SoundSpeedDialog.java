/*
 * Dialog that turns a typed value into a result shown in speedTV, in one of two modes chosen by
 * the hz flag: frequency mode takes a positive integer, speed mode a positive decimal. The caller
 * supplies the divisor width and the OK and cancel listeners before showing. calResultValue parses
 * the field and writes value * 1000 / width, to three decimals, into speedTV.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.PositiveIntegersListener;
import com.zenmevex.view.PositiveNumKeyListener;

public class SoundSpeedDialog extends Dialog {

	private TextView titleTV = null, labelTV = null, resultTV = null,
			speedTV = null;
	private EditText distanceET = null;
	private Button okBut = null, cancelBut = null;
	private Context context = null;
	private View.OnClickListener okListener = null, cancelListener = null;
	/**
	 * Divisor of the result, fixed at construction.
	 */
	private double width = 0;
	/**
	 * True selects frequency mode, with an integer key listener, an initial value formatted with
	 * pattern 0 and the frequency texts; false selects speed mode, with decimal entry and pattern
	 * 0.000.
	 */
	private boolean hz = false;

	public SoundSpeedDialog(Context context, int theme, double width,
			boolean hz) {
		super(context, theme);
		this.context = context;
		this.width = width;
		this.hz = hz;
	}

	public SoundSpeedDialog setOkListener(View.OnClickListener listener) {
		okListener = listener;
		return this;
	}

	public SoundSpeedDialog setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_sound_speed);
		titleTV = (TextView) findViewById(R.id.titleTV);
		resultTV = (TextView) findViewById(R.id.resultTV);
		labelTV = (TextView) findViewById(R.id.labelTV);
		distanceET = (EditText) findViewById(R.id.distanceET);
		speedTV = (TextView) findViewById(R.id.speedTV);
		okBut = (Button) findViewById(R.id.okBut);
		cancelBut = (Button) findViewById(R.id.cancelBut);
		if (hz) {
			distanceET.setKeyListener(new PositiveIntegersListener());
			distanceET.setText(NumberUtils.formatValue(1.0, "0"));
			titleTV.setText(R.string.button_sound_frequency);
			labelTV.setText(R.string.sound_frequency_label);
			resultTV.setText(R.string.sound_frequency_result);
		} else {
			distanceET.setKeyListener(new PositiveNumKeyListener());
			distanceET.setText(NumberUtils.formatValue(0.0, "0.000"));
			titleTV.setText(R.string.button_sound_speed);
			labelTV.setText(R.string.sound_speed_label);
			resultTV.setText(R.string.sound_speed_result);
		}
		// Places the cursor after the prefilled text so the user's edits start at its end.
		distanceET.setSelection(distanceET.getText().length());
		// Listeners are attached only when both are set.
		if (okListener != null && cancelListener != null) {
			okBut.setOnClickListener(okListener);
			cancelBut.setOnClickListener(cancelListener);
		}
	}

	/**
	 * Needs onCreate to have run. Empty input, a parse failure or zero each show a toast and leave
	 * speedTV unchanged.
	 */
	public void calResultValue() {
		String distanceStr = distanceET.getText().toString().trim();
		if (!distanceStr.equals("")) {
			double distance = 0;
			try {
				// With the special decimal point setting, a value that still contains a dot is
				// parsed by Double.valueOf and anything else by NumberUtils.parseStr.
				if (Constant.isSpecialDecimalPoint()) {
					if (distanceStr.contains(".")) {
						distance = Double.valueOf(distanceStr);
					} else {
						distance = NumberUtils.parseStr(distanceStr);
					}
				} else {
					distance = NumberUtils.parseStr(distanceStr);
				}
			} catch (Exception e) {
				Toast.makeText(context, R.string.error_value, Toast.LENGTH_SHORT).show();
				return;
			}
			// Zero is rejected: neither a distance nor a number of periods can be 0.
			if (distance == 0.0) {
				Toast.makeText(context, R.string.prompt_ccd_value_not_zero, Toast.LENGTH_SHORT).show();
				return;
			}
			// In frequency mode, 5 periods over width 2 give 5 * 1000 / 2 = 2500.000. In speed
			// mode, 0.5 with width 2 gives 250.000.
			speedTV.setText(NumberUtils.formatValue(distance * 1000 / width,
					"0.000"));
		} else {
			Toast.makeText(context, R.string.prompt_ccd_empty_value,
					Toast.LENGTH_SHORT).show();
		}
	}
}
