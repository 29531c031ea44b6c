/*
 * Shows one full-screen 2D chart for a single layout of the shared workbook and keeps three things
 * in step: the chart widget, the workbook's view and layout records, and the cached show data in
 * showDataMap. On creation it either reloads a layout named by the "layoutId" extra or, with no
 * extras, builds a new layout holding one "2D" view. A pre-draw listener then copies the chart's
 * dataset and renderer into charData once. Results from child screens come back through
 * onActivityResult, where the result code picks the chart edit to make. New series are written to
 * the workbook first and then added to the chart through updataAddLineEdit.
 */
package com.zenmevex.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.entity.AxisValueInfo;
import com.zenmevex.chart.entity.ChartFileInfo;
import com.zenmevex.chart.entity.ColorInfo;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.data.entity.BaseShowData;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.data.entity.LineInfo;
import com.zenmevex.data.entity.T2DShowData;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.util.ScreenShortUnit;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class TriEiLab2DActivity extends TriEiLabActivity {
	private GraphicalChart2D mChart = null;
	private LinearLayout linLayout = null;
	private RelativeLayout titleLayout = null;
	private RelativeLayout bottomLayout = null;
	/**
	 * Starts empty; resetShowData swaps in the cached instance for a reloaded layout, and
	 * addShowData stores whichever instance is current under the layout index.
	 */
	private T2DShowData charData = new T2DShowData();

	private ImageButton selLineBut = null;
	private ImageButton quickExpBut = null;

	/**
	 * Set on the first pre-draw so the dataset and renderer are copied into charData only once,
	 * not on every frame.
	 */
	private boolean haveChartView = false;
	/**
	 * Key for workbook.getViewByName. It comes either from the reloaded layout's view list or from
	 * the name built in addViewInfo.
	 */
	private String chartViewName = "";

	public void onCreate(Bundle savedInstanceState) {
		// Views are looked up in initView, so the content layout passed here must be set first.
		super.onCreate(savedInstanceState, R.layout.layout_trieilab_2d);
		initView();
	}

	private void initView() {
		linLayout = (LinearLayout) findViewById(R.id.linear_main);
		titleLayout = (RelativeLayout) findViewById(R.id.trieilab_tbar);
		bottomLayout = (RelativeLayout) findViewById(R.id.trieilab_bbars);

		selLineBut = (ImageButton) bottomLayout
				.findViewById(R.id.button_selectLine);
		quickExpBut = (ImageButton) bottomLayout
				.findViewById(R.id.button_quick_exp);
		selLineBut.setVisibility(View.VISIBLE);
		quickExpBut.setVisibility(View.VISIBLE);

		mChart = new GraphicalChart2D(this);
		Bundle bundle = this.getIntent().getExtras();
		// Only the no-extras branch calls showChart and addLayoutInfo; the extras branch assigns
		// curLayout only when "layoutId" is present.
		if (bundle != null) {

			if (bundle.containsKey("layoutId")) {
				int layoutId = bundle.getInt("layoutId");
				curLayout = workBook.findLayoutbyIndex(layoutId);

				ArrayList<String> viewList = curLayout.getViewNameList();
				// If the layout lists several "2D" views, the last one scanned gives
				// chartViewName.
				for (int i = 0; i < viewList.size(); i++) {
					ViewInfo view = workBook.getViewByName(viewList.get(i));
					if (view.getViewType().equals("2D")) {
						chartViewName = view.getName();
					}
				}
				resetShowData(layoutId);
			}
		} else {
			mChart.showChart(linLayout, this);
			addLayoutInfo();
		}
		layoutNameTV.setText(curLayout.getName());

		ViewTreeObserver vto = mChart.getG2DView().getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (haveChartView == false) {
					charData.setXyDataset(mChart.getxyDataset());
					charData.setXyRenderer(mChart.getxyRenderer());
					haveChartView = true;
				}
				return true;
			}
		});
	}

	@Override
	protected void resetShowData(int layoutId) {
		if (showDataMap.containsKey(layoutId)) {
			ArrayList<BaseShowData> list = showDataMap.get(layoutId);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getViewType().equals("2D")) {
					// The cast relies on entries of view type "2D" being T2DShowData. The chart is
					// rebuilt in linLayout from the cached dataset and renderer.
					charData = (T2DShowData) list.get(i);
					mChart.resetShowChart(linLayout, this,
							charData.getXyDataset(), charData.getXyRenderer());
				}
			}
		}
	}

	@Override
	public void addViewInfo() {
		ViewInfo chartView2D = new ViewInfo(workBook);
		chartView2D.setViewType("2D");
		chartView2D.setLayoutIndex(curLayout.getIndex());
		chartView2D.setLayoutPosition("FULL");
		// The name joins type, layout index and position; layout index 3 gives "2D;3;FULL". It
		// must be set before the name is added to curLayout and charData.
		chartViewName = chartView2D.getViewType() + ";"
				+ curLayout.getIndex() + ";"
				+ chartView2D.getLayoutPosition();
		chartView2D.setName(chartViewName);
		// Axis bounds are recorded from the chart as it stands at creation; resetXYValue refreshes
		// them later.
		chartView2D.setxMax(mChart.getXAxisMax());
		chartView2D.setxMin(mChart.getXAxisMin());
		chartView2D.setyMax(mChart.getYAxisMax());
		chartView2D.setyMin(mChart.getYAxisMin());
		workBook.addView(chartView2D);
		curLayout.addViewName(chartView2D.getName());
		charData.setViewName(chartView2D.getName());
		charData.setViewType(chartView2D.getViewType());
	}

	@Override
	protected void addLayoutInfo() {
		curLayout = new LayoutInfo();
		curLayout.setLayoutType("FULL");
		// The layout index comes from the workbook, and the display name is the show_binder string
		// followed by that index, e.g. index 3 appends "3".
		curLayout.setIndex(workBook.getNextLayoutIndex());
		curLayout.setName(getString(R.string.show_binder)
				+ curLayout.getIndex());
		curLayout.setPosition(0);

		// The view is created while curLayout is still unregistered, so the layout already carries
		// its view name when workBook.addLayout stores it.
		addViewInfo();
		workBook.addLayout(curLayout);
		// Records that this layout index is shown by this activity class.
		layoutMap.put(curLayout.getIndex(), this.getClass());
	}

	@Override
	protected void resetXYValue() {
		// Copies the chart's current axis bounds into the workbook view before the base class
		// handles the reset.
		ViewInfo view = workBook.getViewByName(chartViewName);
		if (view.getViewType().equals("2D")) {
			view.setxMax(mChart.getXAxisMax());
			view.setxMin(mChart.getXAxisMin());
			view.setyMax(mChart.getYAxisMax());
			view.setyMin(mChart.getYAxisMin());
		}

		super.resetXYValue();
	}

	@Override
	protected void beforeStartLoadData() {
		// Clears the data table, series data and integral state before loading starts, so old
		// points are not mixed with new ones.
		mChart.closeDataTable();
		mChart.clearChartData();
		mChart.cleanIntegralInfo();
		super.beforeStartLoadData();
	}

	@Override
	protected void addShowData() {
		ArrayList<BaseShowData> datas = new ArrayList<BaseShowData>();
		datas.add(charData);
		// Replaces any earlier list for this index with a one-element list; resetShowData reads
		// this same list back.
		showDataMap.put(curLayout.getIndex(), datas);
	}

	@Override
	protected void processOnLoadData() {
		mChart.addData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Bitmaps are released after super.onStop.
		mChart.legendBitmapRecycle();
		mChart.recyleBitmap();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		super.onActivityResult(arg0, arg1, arg2);
		// The result code chooses the action: 15 saves an image, 16 edits a line, 14 edits one
		// point, 13 changes the data table line, 17 sets axis values, 18 edits a flag, 19 deletes
		// lines and 10 runs per-line menu actions.
		if (arg2 != null) {
			Bundle bundle = arg2.getExtras();
			if (arg1 == 15) {
				if (bundle.containsKey("ImageFileInfo")) {
					ChartFileInfo fileInfo = (ChartFileInfo) bundle
							.getSerializable("ImageFileInfo");
					String path = ScreenShortUnit.saveChartViewFile(this,
							fileInfo.getFolderPath(), fileInfo.getFileName(),
							fileInfo.getFileType(), mChart.toBitmap(),
							mChart.getLegendBitmap(), mChart.getLeftMargin(),
							mChart.getTopMargin());

					// An empty path means nothing was written, so no toast is shown.
					if (!path.equals("")) {

						Toast.makeText(
								this,
								getString(R.string.file_save_path)
										+ path,
								Toast.LENGTH_LONG).show();
					}
				}

			} else if (16 == arg1) {
				if (bundle.containsKey("allData")
						&& bundle.containsKey("oldLineName")) {
					// 线修改
					XYSeriesRenderer editRenderer = (XYSeriesRenderer) bundle
							.getSerializable("allData");
					String oldLineName = bundle.getString("oldLineName");
					mChart.updataLineInfo(editRenderer, oldLineName);
					mChart.updateLengde(0);

					// Only renderers of data type 0 are written back to the workbook series; other
					// types change the chart alone.
					if (editRenderer.getDataType() == 0) {
						workBook.updata2DSerie(chartViewName, oldLineName,
								editRenderer);
					}
				}
			} else if (14 == arg1) {
				if (bundle.containsKey("newXYValue")
						&& bundle.containsKey("curLinePosition")) {
					XYValueInfo newXYValue = (XYValueInfo) bundle
							.getSerializable("newXYValue");
					// Only "curLinePosition" is checked; Bundle.getInt returns 0 when
					// "curLineSelIndex" is absent.
					int curLineSelIndex = bundle.getInt("curLineSelIndex");
					int curLinePosition = bundle.getInt("curLinePosition");
					// Updates the point in the series model and in the data table list, then
					// redraws.
					mChart.getSeriesAt(curLinePosition)
							.updateXYValueByIndex(curLineSelIndex, newXYValue);
					mChart.updateDataTableListView(curLineSelIndex,
							newXYValue);
					mChart.invalidate();
				}
			} else if (13 == arg1) {
				if (bundle.containsKey("selLineIndex")) {
					int selLineIndex = bundle.getInt("selLineIndex");
					XYSeriesRenderer curRenderer = (XYSeriesRenderer) mChart
							.getxyRenderer().getSeriesRendererAt(selLineIndex);
					String lineNamee = curRenderer.getLineName();
					int color = curRenderer.getLineColor();
					mChart.changeDataTableValue(selLineIndex, lineNamee, color);
				}
			} else if (17 == arg1) {
				if (bundle.containsKey("axisValue")) {
					AxisValueInfo axisValueInfo = (AxisValueInfo) bundle
							.getSerializable("axisValue");
					mChart.upDataAxisValues(axisValueInfo);
				}
			} else if (18 == arg1) {
				if (bundle.containsKey("flagInfoRes")
						&& bundle.containsKey("flagIdRes")) {
					FlagInfo flagInfo = (FlagInfo) bundle
							.getSerializable("flagInfoRes");
					int flagIdRes = bundle.getInt("flagIdRes");
					// The chart is redrawn only when the renderer reports that the flag id was
					// found and reset.
					if (mChart.getxyRenderer().resetFlagById(flagIdRes,
							flagInfo)) // 修改成功之后重新绘制图表
					{
						mChart.invalidate();
					}
				}
			} else if (19 == arg1) {
				if (bundle.containsKey("deleteId")) {
					ArrayList<Integer> delPos = bundle
							.getIntegerArrayList("deleteId");
					mChart.deleteLines(delPos, chartViewName);
				}
			} else if (10 == arg1) {
				// Branches are tested in order and the first matching key set wins, so "position"
				// with "integralColor" takes priority over the delete, table, smoothing and fit
				// actions.
				if (bundle.containsKey("position")
						&& bundle.containsKey("integralColor")) {
					int pos = bundle.getInt("position");
					int c = bundle.getInt("integralColor");
					mChart.setIntegre(pos, c);
				} else if (bundle.containsKey("Delete_integration")
						&& bundle.containsKey("position")) {
					int pos = bundle.getInt("position");
					XYSeriesRenderer r = (XYSeriesRenderer) mChart
							.getxyRenderer().getSeriesRendererAt(pos);
					// Removing an integral turns off the fill below the line, restores filled
					// points, cancels the series integral and then redraws.
					r.setFillBelowLine(false);
					r.setFillPoints(true);
					mChart.getSeriesAt(pos).cancleIntegral();
					mChart.invalidate();
				} else if (bundle.containsKey("DataTable")
						&& bundle.containsKey("position")) {
					int pos = bundle.getInt("position");
					mChart.dataTableAction(pos);
				} else if (bundle.containsKey("Smoothing")
						&& bundle.containsKey("position")) {
					int pos = bundle.getInt("position");
					mChart.smoothLine(pos);
				} else if (bundle.containsKey("lineName")
						&& bundle.containsKey("polyNum")
						&& bundle.containsKey("position")
						&& bundle.containsKey("fitStyle")) {
					String lineName = bundle.getString("lineName");
					int polyNum = bundle.getInt("polyNum");
					int position = bundle.getInt("position");
					int fitStyle = bundle.getInt("fitStyle");
					mChart.addFitLine(lineName, fitStyle, polyNum, position);
					// The legend is refreshed with type 1 after the fitted line is added.
					mChart.updateLengde(1);
				}
			}

		}

	}

	public void updateLengdeListView(int updateType) {
		super.updateLengdeListView(updateType);
		// The base class updates its list first; the chart legend follows with the same update
		// type.
		mChart.updateLengde(updateType);
	}

	public void fullScreen() {

		View view = getWindow().getDecorView();
		// The decor size is read on the calling thread before the UI change is queued.
		final int screenWidth = view.getWidth();
		final int screenHight = view.getHeight();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);

				ViewGroup.LayoutParams para = linLayout.getLayoutParams();
				// The chart area is 45 pixels shorter than the window; a 1080-pixel-high decor
				// gives 1035.
				para.height = screenHight - 45;
				para.width = screenWidth;
				linLayout.setLayoutParams(para);

				mChart.getG2DView()
						.setScreenHight(titleLayout.getHeight());
				mChart.getG2DView().setScreenWidth(
						0);
				mChart.addLayoutHight();
				Rect rect = new Rect();
				rect.set(0, 0, screenWidth, screenHight - 45);
				// Marks the whole resized chart area for redraw.
				mChart.getG2DView().addInvalidRegion(rect);
			}
		});

	}

	@Override
	public void quitFullScreen() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				// Resets the chart view's stored height to 0 and removes the height added by
				// fullScreen.
				mChart.getG2DView().setScreenHight(0);
				mChart.removeLayoutHight();
			}
		});

	}

	@Override
	public void updataAddLineEdit(String lineName, String timeName,
			String varName, LineInfo info) {
		// The chart gains the line before the base class records the edit.
		mChart.addLine(lineName, timeName, varName, info);
		super.updataAddLineEdit(lineName, timeName, varName, info);
	}

	@Override
	public void delLineByName(ArrayList<String> names) {

		mChart.delLineByNames(names, chartViewName);
		super.delLineByName(names);
	}

	@Override
	public void lineEditor() {

		Intent intent = new Intent(this, LineEditorActivity.class);
		// The editor gets the current line count and the view name, and its result comes back
		// under request code 5.
		intent.putExtra("RendererCount", mChart.getxyRenderer()
				.getSeriesRendererCount());
		intent.putExtra("chartViewName", chartViewName);
		startActivityForResult(intent, 5);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.lineEditor();
	}

	public void quickExp() {
		// With exactly one synced variable, a line is added directly unless the chart already has
		// a time line for it. With more than one, a selection screen opens under request code 7.
		// With none, only the base class runs.
		if (varNameManager.getSyncVarList().size() == 1) {
			BaseVarInfo var = varNameManager.getSyncVarList().get(0);
			String varName = var.getVarName();
			if (!mChart.haveVarAndTimeLine(varName)) {
				addOneVarSerie(chartViewName, varName);
			}

		} else if (varNameManager.getSyncVarList().size() > 1) {

			Intent intent = new Intent(this, SelectParamLineActivity.class);
			intent.putExtra("line_select", "");
			startActivityForResult(intent, 7);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}

		super.quickExp();
	}

	@Override
	public void addOneVarSerie(String chartViewName, String varName) {

		LineInfo lineinfo = new LineInfo();
		int ster = mChart.getxyRenderer().getSeriesRendererCount();
		ColorInfo cInfo = new ColorInfo();
		int[] color = cInfo.getColors();

		// Cycles through nine colors by the current renderer count. For example, with 10
		// renderers, (10 + 8) % 9 = 0, so the first color is reused.
		lineinfo.setLineColor(color[(ster + 8) % 9]);
		lineinfo.setDataPointColor(color[(ster + 8) % 9]);

		BaseVarInfo var = varNameManager.findVarByVarName(varName);
		ViewInfo viewinfo = workBook.getViewByName(chartViewName);
		// The line name is the add_serie_time string, "-", the variable's display name and the
		// view's current max series index. The x name "timestamp@" plus the variable name ties the
		// x axis to that variable's timestamps.
		String newlineName = getString(R.string.add_serie_time) + "-" + var.getName()
				+ viewinfo.getSeries().getMAXIndex();
		String xName = "timestamp@" + var.getVarName();
		// The workbook gets the series first; updataAddLineEdit then adds it to the chart, and the
		// legend is refreshed.
		workBook.add2DSerie(chartViewName, newlineName, xName,
				var.getVarName(), lineinfo);
		updataAddLineEdit(newlineName, xName, var.getVarName(),
				lineinfo);
		updateLengdeListView(1);

		super.addOneVarSerie(chartViewName, varName);
	}

	@Override
	public void saveLayoutBitmap() {
		curLayout.setPicBitmap(ScreenShortUnit.takeScreenShot(this));
	}

	public void addSelVarInfo(ArrayList<String> selVar) {
		super.addSelVarInfo(selVar);
		if (selVar.size() == 0) {
			return;
		} else {
			// colorPos starts at the current line count and advances only when a line is added, so
			// skipped variables use no color. With 2 lines, the next new line gets color[(2+8)%9]
			// = color[1], and the one after gets color[2].
			int colorPos = mChart.getxyRenderer().getSeriesRendererCount();
			for (int i = 0; i < selVar.size(); i++) {
				String varName = selVar.get(i);
				BaseVarInfo var = varNameManager.findVarByVarName(varName);
				varName = var.getVarName();
				if (!mChart.haveVarAndTimeLine(varName)) {
					String xName = "timestamp@" + var.getVarName();
					ViewInfo viewinfo = workBook.getViewByName(chartViewName);
					String lineName = getString(R.string.add_serie_time) + "-"
							+ var.getName() + viewinfo.getSeries().getMAXIndex();
					LineInfo lineinfo = new LineInfo();
					ColorInfo cInfo = new ColorInfo();
					int[] color = cInfo.getColors();
					lineinfo.setLineColor(color[(colorPos + 8) % 9]);
					lineinfo.setDataPointColor(color[(colorPos + 8) % 9]);

					workBook.add2DSerie(chartViewName, lineName, xName,
							var.getVarName(), lineinfo);
					updataAddLineEdit(lineName, xName, var.getVarName(),lineinfo);
					colorPos++;

				}
			}
			
			// The legend update count is the number of selected variables, including any that were
			// skipped as already present.
			mChart.updateLengde(selVar.size());
		}
	}
	
	public void add2DSerie(String lineName,String timeName,String yName,LineInfo lineinfo){
		// Writes the series into this chart's workbook view before the base class handles it.
		workBook.add2DSerie(chartViewName, lineName, timeName,
				yName, lineinfo);
		super.add2DSerie(lineName, timeName, yName, lineinfo);
	}

}
