/*
 * Adds a new line to a 2D chart's series, or picks existing lines to delete, and hands either
 * choice back to the caller with result code 5. initView looks up the chart view named in the
 * intent, takes its Series, proposes a default name and a color from the renderer count, and fills
 * the table. The X and Y axes are chosen in SelectXAxisActivity and SelectYAxisActivity, whose
 * results arrive in onActivityResult and update the labels and the suggested name. canAddLine
 * validates the input and assembles curLine; a color picker dialog sets curColor, and a delete
 * dialog collects checked line names.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.entity.ColorInfo;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.LineInfo;
import com.zenmevex.data.entity.Series;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.view.LineEditorTable;
import com.zenmevex.view.adapter.DeleteSerieLineAdapter;
import com.zenmevex.view.widget.ColorPickerDialog;
import com.zenmevex.view.widget.DeleteSerieLineDialog;

public class LineEditorActivity extends Activity implements View.OnClickListener {

	private LineEditorTable lineTable = null;
	private EditText lineNameET = null;
	private TextView xAxisTV = null;
	private TextView yAxisTV = null;
	private ImageButton delBut = null;
	private ImageButton closeBut = null;
	private ImageButton addBut = null;
	private ImageButton colorBut = null;
	private CheckBox lineCheckBox = null, pointCheckBox = null;
	private Dialog dialog = null;
	/**
	 * Shared by the color button, the color picker and canAddLine, which applies it to both the
	 * line and its data points.
	 */
	private int curColor = 0;
	private Series curSeries = null;
	private DeleteSerieLineAdapter delAdapter = null;
	/**
	 * Stays 0 unless X is time or index and the Y variable is a raw variable, in which case it
	 * takes that variable's sensor id.
	 */
	private int curSensorId = 0;
	private String curLineName = "";
	private String curXName = "";
	private String curYName = "";
	/**
	 * One instance is reused: canAddLine sets its colors and visibility, while the name and data
	 * columns travel as separate extras.
	 */
	private LineInfo curLine = new LineInfo();
	/**
	 * Holds an X choice that came back as plain text; onActivityResult clears curXVar when setting
	 * this, and clears this when setting curXVar, so only the latest X choice is kept.
	 */
	private String curXStr = "";
	private BaseVarInfo curXVar = null;
	private BaseVarInfo curYVar = null;
	private LinearLayout mainLayout = null;
	private int rendererCount = 0;
	private String chartViewName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_line_editor);
		initView();

	}

	private void initView() {
		Bundle data = this.getIntent().getExtras();
		rendererCount = data.getInt("RendererCount");
		chartViewName = data.getString("chartViewName");

		mainLayout = (LinearLayout) findViewById(R.id.lineEditorLayout);
		lineTable = (LineEditorTable) findViewById(R.id.line_dataTable);
		lineNameET = (EditText) findViewById(R.id.lineNameET);
		xAxisTV = (TextView) findViewById(R.id.xAxisTV);
		yAxisTV = (TextView) findViewById(R.id.yAxisTV);
		closeBut = (ImageButton) findViewById(R.id.closeLineEditorBut);
		delBut = (ImageButton) findViewById(R.id.delLineEditorBut);
		addBut = (ImageButton) findViewById(R.id.addLineEditorBut);
		colorBut = (ImageButton) findViewById(R.id.colorBut);
		lineCheckBox = (CheckBox) findViewById(R.id.line_checkbox);
		pointCheckBox = (CheckBox) findViewById(R.id.point_checkbox);

		closeBut.setOnClickListener(this);
		delBut.setOnClickListener(this);
		addBut.setOnClickListener(this);
		xAxisTV.setOnClickListener(this);
		yAxisTV.setOnClickListener(this);
		colorBut.setOnClickListener(this);

		// curSeries is set only when the named view's type is "2D".
		ViewInfo curView = BaseActivity.workBook.getViewByName(chartViewName);
		if (curView.getViewType().equals("2D")) {
			curSeries = curView.getSeries();
		}
		
		delAdapter = new DeleteSerieLineAdapter(this, curSeries);
		// Cycles through nine palette entries by renderer count: 1 gives index 0, 9 gives 8, and
		// 10 wraps back to 0.
		curColor = new ColorInfo().getColors()[(rendererCount - 1) % 9];
		// The default name is the add_serie_line text followed by the series' max index.
		lineNameET.setText(this.getString(R.string.add_serie_line)
				+ curSeries.getMAXIndex());
		lineNameET.setSelection(lineNameET.getText().length());
		lineCheckBox.setChecked(true);
		pointCheckBox.setChecked(true);
		colorBut.setBackgroundColor(curColor);
		lineTable.updataTableView(curSeries);

	}

	/**
	 * Checks run in order, and the first failure shows its message and returns false: empty name,
	 * a name already in curSeries, empty X label, empty Y label. Only after all pass are the
	 * column names, sensor id and line style filled in.
	 */
	private boolean canAddLine() {

		curSensorId = 0;
		curLineName = lineNameET.getText().toString().trim();
		if (curLineName.equals("")) {
			lineNameET.setError(this.getString(R.string.add_serie_name));
			return false;
		}

		if (curSeries.haveLineName(curLineName)) {
			lineNameET.setError(this.getString(R.string.add_serie_line_exist));
			return false;
		}

		if (xAxisTV.getText().toString().equals("")) {
			Toast.makeText(this, R.string.add_serie_x, Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (yAxisTV.getText().toString().equals("")) {
			Toast.makeText(this, R.string.add_serie_y, Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		// The Y data column is always the Y variable's own var name.
		curYName = curYVar.getVarName();

		// When the X label is the time text, the X column is built from the Y name, so Y "v1"
		// gives "timestamp@v1"; the index text gives "count@v1" instead.
		if (xAxisTV.getText().toString()
				.equals(this.getString(R.string.add_serie_time))) {
			curXName = "timestamp@" + curYName;

			if (BaseActivity.varNameManager.existRAWVar(curYName)) {
				BaseVarInfo yVar = BaseActivity.varNameManager
						.findVarByVarName(curYName);
				curSensorId = yVar.getSensorId();
			}

		} else if (xAxisTV.getText().toString()
				.equals(this.getString(R.string.add_serie_index))) {
			curXName = "count@" + curYName;

			if (BaseActivity.varNameManager.existRAWVar(curYName)) {
				BaseVarInfo yVar = BaseActivity.varNameManager
						.findVarByVarName(curYName);
				curSensorId = yVar.getSensorId();
			}
		} else {
			// Any other X label means a variable was chosen, and its var name becomes the X
			// column.
			curXName = curXVar.getVarName();
		}
		curLine.setDataPointColor(curColor);
		curLine.setLineColor(curColor);
		curLine.setLineVisible(lineCheckBox.isChecked());
		curLine.setDataPointVisible(pointCheckBox.isChecked());
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeLineEditorBut:
			this.finish();
			break;
		case R.id.addLineEditorBut:
			// The result carries the line name, the line style, both column names and the sensor
			// id.
			if (canAddLine() == true) {
				Intent intent = this.getIntent();
				Bundle data = new Bundle();
				data.putString("lineName", curLineName);
				data.putSerializable("line", curLine);
				data.putString("xDataColumn", curXName);
				data.putString("yDataColumn", curYName);
				data.putInt("sensorId", curSensorId);
				intent.putExtras(data);
				this.setResult(5, intent);
				finish();
			}
			break;
		case R.id.delLineEditorBut:
			// The delete dialog opens only if the series already has lines.
			if (curSeries.getSerieCount() > 0) {
				// 21 here is a dialog id, separate from request code 21 used for the Y axis
				// picker.
				this.removeDialog(21);
				this.showDialog(21);
			}

			break;
		case R.id.xAxisTV:
			// Both axis pickers open only when synchronized variable names exist; otherwise a
			// toast shows error_var_no_exist.
			if (BaseActivity.varNameManager.getSyncVarNames().size() > 0) {
				Intent intent = new Intent(this, SelectXAxisActivity.class);
				// Request code 20 marks the X picker and 21 the Y picker; onActivityResult routes
				// on these codes.
				this.startActivityForResult(intent, 20);
				this.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} else {
				Toast.makeText(this, R.string.error_var_no_exist,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.yAxisTV:
			if (BaseActivity.varNameManager.getSyncVarNames().size() > 0) {
			Intent intent = new Intent(this, SelectYAxisActivity.class);
			this.startActivityForResult(intent, 21);
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			}else{
				Toast.makeText(this, R.string.error_var_no_exist,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.colorBut:
			this.removeDialog(6);
			this.showDialog(6);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int reultCode, Intent data) {
		// A result without data is ignored, and the result code is not checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case 20:
				// The X picker returns either a variable under "xVar" or a text choice under
				// "xStr".
				if (bundle.containsKey("xVar")) {
					curXVar = (BaseVarInfo) bundle.getSerializable("xVar");
					curXStr = "";
					xAxisTV.setText(curXVar.getName() + "("
							+ curXVar.getVarName() + ")");
					if (curYVar != null) {
						// A name is suggested only once both axes are known: X name "A", Y name
						// "B" and two existing lines give "A-B2".
						lineNameET.setText(curXVar.getName() + "-"
								+ curYVar.getName() + curSeries.getSerieCount());
						lineNameET.setSelection(lineNameET.getText().length());
					}
				} else if (bundle.containsKey("xStr")) {
					curXStr = bundle.getString("xStr");
					curXVar = null;
					xAxisTV.setText(curXStr);
					if (curYVar != null) {
						lineNameET.setText(curXStr + "-" + curYVar.getName()
								+ curSeries.getSerieCount());
						lineNameET.setSelection(lineNameET.getText().length());
					}
				}
				break;
			case 21:
				if (bundle.containsKey("yVar")) {
					curYVar = (BaseVarInfo) bundle.getSerializable("yVar");
					yAxisTV.setText(curYVar.getName() + "("
							+ curYVar.getVarName() + ")");
					if (curXVar != null) {
						lineNameET.setText(curXVar.getName() + "-"
								+ curYVar.getName() + curSeries.getSerieCount());
						lineNameET.setSelection(lineNameET.getText().length());
					} else {
						// With no X variable, a name is still suggested when X was chosen as text.
						if (!curXStr.equals("")) {
							lineNameET.setText(curXStr + "-"
									+ curYVar.getName() + curSeries.getSerieCount());
							lineNameET.setSelection(lineNameET.getText().length());
						}
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, reultCode, data);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		dialog = super.onCreateDialog(id);
		switch (id) {
		case 6:
			ColorPickerDialog dialog1 = new ColorPickerDialog(this,
					R.style.dialog);
			dialog1.setOkButListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the field dialog, which holds the picker while it is shown.
					// removeDialog discards it so the next open builds a fresh one.
					curColor = ((ColorPickerDialog) dialog).getColorValue();
					colorBut.setBackgroundColor(curColor);
					removeDialog(6);

				}
			});
			dialog = dialog1;
			break;
		case 21:
			DeleteSerieLineDialog delDialog = new DeleteSerieLineDialog(this,
					R.style.dialog);
			delDialog.setAdapter(delAdapter).setItemListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Each row is taken to be a RelativeLayout whose first child is the
							// checkbox. A click toggles both the box and the adapter's checked
							// map, which is keyed by line name.
							RelativeLayout layout = (RelativeLayout) view;
							CheckBox localCheckBox = (CheckBox) layout
									.getChildAt(0);
							if (delAdapter.getmChecked().containsKey(
									delAdapter.getItem(position).getName())) {
								localCheckBox.setChecked(false);
								delAdapter.getmChecked().remove(
										delAdapter.getItem(position).getName());
							} else {
								localCheckBox.setChecked(true);
								delAdapter.getmChecked().put(
										delAdapter.getItem(position).getName(),
										true);
							}

						}
					}).setDelButListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion uses the same result code 5 as adding, but carries delNameList
					// instead of the line extras, so the caller tells them apart by the extras
					// present.
					Intent intent = getIntent();
					Bundle data = new Bundle();
					data.putStringArrayList("delNameList",
							delAdapter.getCheckedLineName());
					intent.putExtras(data);
					setResult(5, intent);
					finish();
				}
			});
			dialog = delDialog;
			break;
		}

		return dialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// A release at or beyond the layout's edges closes the editor, for example y = 0 or y
		// equal to the height. Returning false leaves the event unconsumed.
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
