/*
 * Runs a rotary-sensor experiment that plots line speed against time and derives a measured
 * acceleration, which it compares with a fixed 9.8. When loading starts, beforeStartLoadData
 * parses the radius and the two masses from the edit fields and locks those fields.
 * processOnLoadData then updates the live line-speed label and, while recording, appends points to
 * chart series 1. When loading stops, resets, or the button is pressed, calActualValue scales the
 * series' average acceleration by (big + small) / (big − small) and shows the percent error.
 * Fields such as rotaryDataMap, lastRunTime, isStartLoad and zdFormatStr are inherited from
 * RotaryBaseActivity and shared with it. onActivityResult applies edits returned by chart screens,
 * and fullScreen and quitFullScreen resize the chart container.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.entity.AxisValueInfo;
import com.zenmevex.chart.entity.ChartFileInfo;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.PositiveNumKeyListener;
import com.zenmevex.zd.entity.CalAverageAcceleration;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class CalAogActivity extends RotaryBaseActivity {
    private Button aogBut = null;

    private TextView labNameTV = null;

    private EditText radiusET = null;
    private EditText bigQualityET = null;
    private EditText smallQualityET = null;

    private TextView theoreticalValueTV = null;// 理论加速度
    private TextView lnSpeedValueTV = null;// 线速度
    private TextView actualValueTV = null;// 测得加速度
    private TextView rateErrorValueTV = null;// 测量误差

    private LinearLayout linLayout = null;
    private LinearLayout otherLayout = null;
    private RelativeLayout titleLayout = null;
    private RelativeLayout bottomLayout = null;

    private GraphicalChart2D mChart = null;
    /**
     * Guards the pre-draw listener so that the rotary line is added and the chart width is
     * captured only on the first draw pass.
     */
    private boolean haveChartView = false;

    /**
     * Set only in beforeStartLoadData, so it stays 0 until the first start; it is never below or
     * equal to zero after that method runs.
     */
    private double radiusValue = 0;

    /**
     * The two masses used by calActualValue; like the radius, each gets replaced by its default
     * whenever the entered value fails to parse or is not positive.
     */
    private double bigQualityValue = 0;
    private double smallQualityValue = 0;

    // 进入全屏之前圖表view的宽度
    private int chartWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses the base class overload that takes the layout id, so the layout is inflated there
        // rather than through setContentView here.
        super.onCreate(savedInstanceState, R.layout.layout_cal_aog);
        initView();
    }

    private void initView() {
        aogBut = (Button) findViewById(R.id.aogBut);
        aogBut.setVisibility(View.VISIBLE);

        // The activity itself is the listener; onClick dispatches on the view id and then passes
        // every click on to the base class.
        aogBut.setOnClickListener(this);

        linLayout = (LinearLayout) findViewById(R.id.linear_main);
        otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
        titleLayout = (RelativeLayout) findViewById(R.id.zdlab_tbar);
        bottomLayout = (RelativeLayout) findViewById(R.id.zdlab_bbars);

        mChart = new GraphicalChart2D(this);
        // The chart is attached to linLayout here; that is the container fullScreen and
        // quitFullScreen later resize.
        mChart.showChart(linLayout, this);

        radiusET = (EditText) findViewById(R.id.radiusET);

        bigQualityET = (EditText) findViewById(R.id.bigQualityET);
        smallQualityET = (EditText) findViewById(R.id.smallQualityET);
        theoreticalValueTV = (TextView) findViewById(R.id.theoreticalValueTV);
        lnSpeedValueTV = (TextView) findViewById(R.id.lnSpeedValueTV);
        actualValueTV = (TextView) findViewById(R.id.actualValueTV);

        rateErrorValueTV = (TextView) findViewById(R.id.rateErrorValueTV);

        labNameTV = (TextView) findViewById(R.id.labNameTV);
        labNameTV.setText(R.string.button_Aog);

        // These start values match the fallbacks in beforeStartLoadData. The "#.####" pattern
        // keeps up to four decimals, so 15.4 displays as "15.4".
        radiusET.setText(NumberUtils.formatValue(15.4, "#.####"));

        bigQualityET.setText(NumberUtils.formatValue(199.9, "#.####"));
        smallQualityET.setText(NumberUtils.formatValue(37.55, "#.####"));

        // 设置光标的位置
        radiusET.setSelection(radiusET.getText().length());

        // The caret goes to the end of each prefilled value so that typing appends to it.
        bigQualityET.setSelection(bigQualityET.getText().length());
        smallQualityET.setSelection(smallQualityET.getText().length());

        // The view has no size until it is measured, so setup waits for the first pre-draw. The
        // listener is never removed, so haveChartView keeps later passes from adding duplicate
        // lines. Returning true lets each draw proceed.
        mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!haveChartView) {
                    // 初始化所有要显示的数据
                    addRotaryLine();
                    haveChartView = true;
                    // Captured before any full-screen change; quitFullScreen restores the chart to
                    // this width.
                    chartWidth = mChart.getG2DView().getWidth();
                }
                return true;
            }

        });

        radiusET.setKeyListener(new PositiveNumKeyListener());

        bigQualityET.setKeyListener(new PositiveNumKeyListener());
        smallQualityET.setKeyListener(new PositiveNumKeyListener());
    }

    @Override
    public void onClick(View v) {
        // Computes the result on demand from whatever is already in series 1. The base onClick
        // still runs afterwards for this button too.
        if (v.getId() == R.id.aogBut) {
            Toast.makeText(this, R.string.button_zd_aog, Toast.LENGTH_SHORT).show();
            calActualValue();
        }

        super.onClick(v);
    }

    @Override
    protected void beforeStartLoadData() {
        // Clears the chart, its data table and integral info so that each run plots from an empty
        // series 1.
        super.beforeStartLoadData();
        mChart.closeDataTable();
        mChart.clearChartData();
        mChart.cleanIntegralInfo();
        // Zero forces the first processOnLoadData call to update the line-speed label without
        // waiting 200 ms.
        lastRunTime = 0;

        // Radius
        String strRadius = radiusET.getText().toString().trim();
        try {
            // When Constant.isSpecialDecimalPoint() is true, text containing "." goes through
            // Double.valueOf and anything else through NumberUtils.parseStr. Any exception, for
            // example Double.valueOf("1.2.3"), drops to the catch and the value becomes 15.4. A
            // parsed 0 or a negative value also becomes 15.4.
            if (Constant.isSpecialDecimalPoint()) { // 小数点
                if (strRadius.contains(".")) {
                    radiusValue = Double.valueOf(strRadius);
                }
                else {
                    radiusValue = NumberUtils.parseStr(strRadius);
                }
            }
            else {
                radiusValue = NumberUtils.parseStr(strRadius);
            }
            if (radiusValue <= 0) {
                radiusValue = 15.4;
            }
        }
        catch (Exception e) {
            radiusValue = 15.4;
        }
        // Writes back the value actually used, so a rejected entry visibly turns into 15.4. The
        // field is then disabled until loading stops or the sensors are reset.
        radiusET.setText(NumberUtils.formatValue(radiusValue, "#.####"));
        radiusET.setSelection(radiusET.getText().length());
        radiusET.setEnabled(false);
        // Only the radius is handed to rotaryDataMap; the masses stay local and are used only by
        // calActualValue.
        rotaryDataMap.setRadius(radiusValue);

        // 质量(大)
        String strBigQuality = bigQualityET.getText().toString().trim();
        try {
            if (Constant.isSpecialDecimalPoint()) { // 小数点
                if (strBigQuality.contains(".")) {
                    bigQualityValue = Double.valueOf(strBigQuality);
                }
                else {
                    bigQualityValue = NumberUtils.parseStr(strBigQuality);
                }
            }
            else {
                bigQualityValue = NumberUtils.parseStr(strBigQuality);
            }
            if (bigQualityValue <= 0) {
                bigQualityValue = 199.9;
            }
        }
        catch (Exception e) {
            bigQualityValue = 199.9;
        }
        bigQualityET.setText(NumberUtils.formatValue(bigQualityValue, "#.####"));
        bigQualityET.setSelection(bigQualityET.getText().length());
        bigQualityET.setEnabled(false);

        // 质量(小)
        String strSmallQuality = smallQualityET.getText().toString().trim();
        try {
            if (Constant.isSpecialDecimalPoint()) { // 小数点
                if (strSmallQuality.contains(".")) {
                    smallQualityValue = Double.valueOf(strSmallQuality);
                }
                else {
                    smallQualityValue = NumberUtils.parseStr(strSmallQuality);
                }
            }
            else {
                smallQualityValue = NumberUtils.parseStr(strSmallQuality);
            }
            if (smallQualityValue <= 0) {
                smallQualityValue = 37.55;
            }
        }
        catch (Exception e) {
            smallQualityValue = 37.55;
        }
        smallQualityET.setText(NumberUtils.formatValue(smallQualityValue, "#.####"));
        smallQualityET.setSelection(smallQualityET.getText().length());
        smallQualityET.setEnabled(false);

        // The theoretical value is the same constant 9.8 that calActualValue uses. The three
        // computed labels are blanked so that old results do not show during the run.
        theoreticalValueTV.setText(NumberUtils.formatValue(9.8, zdFormatStr));// 理论加速度
        lnSpeedValueTV.setText("");// 线速度
        actualValueTV.setText("");// 测得加速度
        rateErrorValueTV.setText("");// 测量误差

        // Blocks on-demand calculation while data is loading; afterStopLoadData and resetSensors
        // make the button clickable again.
        aogBut.setClickable(false);
    }

    @Override
    protected void afterStopLoadData() {
        // Unlocks the inputs and computes the final result from the finished series before the
        // base class runs its own stop handling.
        radiusET.setEnabled(true);
        bigQualityET.setEnabled(true);
        smallQualityET.setEnabled(true);

        aogBut.setClickable(true);

        calActualValue();

        super.afterStopLoadData();
    }

    @Override
    public void resetSensors() {
        radiusET.setEnabled(true);

        bigQualityET.setEnabled(true);
        smallQualityET.setEnabled(true);

        aogBut.setClickable(true);

        // Computes a result only if a load was in progress, since otherwise series 1 has nothing
        // new.
        if (isStartLoad) {
            calActualValue();
        }

        super.resetSensors();
    }

    @Override
    public void onSensorPlugOut(CBSensorInfo cbsInfo) {
        // Unlocks the input fields only once no channel sensors remain.
        if (channelSensors.isEmpty()) {
            radiusET.setEnabled(true);

            bigQualityET.setEnabled(true);
            smallQualityET.setEnabled(true);

            theoreticalValueTV.setClickable(true);
        }

        super.onSensorPlugOut(cbsInfo);
    }

    /**
     * Returns early when series 1 is empty. Otherwise CalAverageAcceleration derives an average
     * acceleration from series 1 at rotaryDataMap's frequency. With the default masses 199.9 and
     * 37.55, the factor is 237.45 / 162.35 ≈ 1.4626. An average of 6.5 therefore gives about
     * 9.507, and the error is |9.8 − 9.507| / 9.8 × 100 ≈ 2.99.
     */
    private void calActualValue() {
        // Series index 1 is the one both this check and CalAverageAcceleration read, and it is the
        // series processOnLoadData fills.
        if (mChart.getSeriesAt(1).getItemCount() == 0) {// 当图表中没有数据
            lnSpeedValueTV.setText("");
            return;
        }
        if (rotaryDataMap == null) {
            return;
        }
        CalAverageAcceleration cal = new CalAverageAcceleration(mChart, 1, rotaryDataMap.getFrequency());
        double avera = cal.getAverageAcceleration();// 加速度

        // The live line-speed label is cleared once a final result replaces it.
        lnSpeedValueTV.setText("");
        double actualValue = (bigQualityValue + smallQualityValue) / (bigQualityValue - smallQualityValue) * avera;
        double rateError = 0;
        // The error is a percentage relative to 9.8, always non-negative because of Math.abs.
        rateError = Math.abs(9.8 - actualValue) / 9.8 * 100;

        actualValueTV.setText(NumberUtils.formatValue(actualValue, zdFormatStr));

        rateErrorValueTV.setText(NumberUtils.formatValue(rateError, zdFormatStr));
    }

    @Override
    protected void setZero() {
        // Shows an explicit 0 line speed before the base class performs its zeroing.
        lnSpeedValueTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
        super.setZero();
    }

    @Override
    protected void processOnLoadData() {
        long runTime = System.currentTimeMillis();
        // Throttles label updates to at most one per 200 ms, while chart points below are still
        // added on every call.
        if (lastRunTime == 0 || runTime - lastRunTime >= 200) {
            // 线速度
            lnSpeedValueTV.setText(NumberUtils.formatValue(rotaryDataMap.getLineSpeed(), zdFormatStr));
            lastRunTime = runTime;
        }

        if (isRecordData) {// 记录数据
            // Time is counted from the sample after recordIndex. For example, dataIndex 51,
            // recordIndex 0 and an interval of 0.1 give (51 − 1) × 0.1 = 5.0. Both the time and
            // the speed are rounded to two decimals.
            double curTime = NumberUtils.roundDouble((rotaryDataMap.getDataIndex() - (recordIndex + 1)) * experInfo.getCollectInterval(), 2);
            // 线速度(加速度)
            double lnSpeValue = NumberUtils.roundDouble(rotaryDataMap.getLineSpeed(), 2);
            mChart.addZDData(curTime, lnSpeValue);
        }
    }

    @Override
    protected void addRotaryLine() {
        // Adds the line-speed line, sets both axis titles, redraws, and refreshes the legend.
        mChart.addRotaryLine(getString(R.string.show_linear_speed));
        mChart.setXTitle(getString(R.string.time));
        mChart.setYTitle(getString(R.string.y_name_aw_ln_speed));
        mChart.invalidate();
        mChart.updateLengde(1);
    }

    @Override
    protected void onStop() {
        // Releases the legend and base bitmaps after the base class stops; the chart rebuilds them
        // when it next draws.
        super.onStop();

        // 回收图例占用的内存
        mChart.legendBitmapRecycle();
        // 释放base map所占用的内存
        mChart.recyleBitmap();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code sent back by the chart-editing screens. A null Intent is
        // ignored.
        if (data != null) {
            Bundle dataBundle = data.getExtras();
            // Saves the chart and legend bitmaps with their margins; the saved path is shown only
            // when a non-empty file name comes back.
            if (resultCode == 15) {
                if (dataBundle.containsKey("ImageFileInfo")) {
                    ChartFileInfo chartFileInfo = (ChartFileInfo) dataBundle.getSerializable("ImageFileInfo");
                    String fileName = ScreenShortUnit.saveChartViewFile(CalAogActivity.this, chartFileInfo.getFolderPath(), chartFileInfo.getFileName(), chartFileInfo.getFileType(), mChart.toBitmap(), mChart.getLegendBitmap(), mChart.getLeftMargin(), mChart.getTopMargin());
                    if (!fileName.equals("")) {
                        Toast.makeText(CalAogActivity.this, getString(R.string.file_save_path) + fileName, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // --------------------------------------
            else if (16 == resultCode) { // 修改曲线
                // Replaces the renderer of the line named oldLineName and refreshes the legend.
                if (dataBundle.containsKey("allData") && dataBundle.containsKey("oldLineName")) {
                    XYSeriesRenderer xyRenderer = (XYSeriesRenderer) dataBundle.getSerializable("allData");
                    String oldLineName = dataBundle.getString("oldLineName");
                    mChart.updataLineInfo(xyRenderer, oldLineName);
                    mChart.updateLengde(0);
                }
            }
            // ---------------------------------
            else if (14 == resultCode) { // 修改数据表格值
                // Only curLinePosition is checked; a missing "curLineSelIndex" makes Bundle.getInt
                // return 0, so row 0 would be edited.
                if (dataBundle.containsKey("newXYValue") && dataBundle.containsKey("curLinePosition")) {
                    XYValueInfo valueInfo = (XYValueInfo) dataBundle.getSerializable("newXYValue");
                    int curSelIndex = dataBundle.getInt("curLineSelIndex");
                    int curLinePosition = dataBundle.getInt("curLinePosition");
                    mChart.getSeriesAt(curLinePosition).updateXYValueByIndex(curSelIndex, valueInfo);
                    mChart.updateDataTableListView(curSelIndex, valueInfo);
                    mChart.invalidate();
                }
            }
            // ---------------------------------
            else if (13 == resultCode) {// 修改数据表
                // Rebuilds the data table for the selected line using that renderer's name and
                // color.
                if (dataBundle.containsKey("selLineIndex")) {
                    int selLineItem_index = dataBundle.getInt("selLineIndex");
                    XYSeriesRenderer curSeries = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(selLineItem_index);
                    mChart.changeDataTableValue(selLineItem_index, curSeries.getLineName(), curSeries.getLineColor());
                }
            }
            // ---------------------------------
            else if (17 == resultCode) {// 调节坐标轴的值
                if (dataBundle.containsKey("axisValue")) {
                    AxisValueInfo axisValueInfo = (AxisValueInfo) dataBundle.getSerializable("axisValue");
                    mChart.upDataAxisValues(axisValueInfo);
                }
            }
            // ---------------------------------
            else if (18 == resultCode) {// 修改标记
                // The chart is redrawn only when resetFlagById reports that a flag with that id
                // was changed.
                if (dataBundle.containsKey("flagInfoRes") && dataBundle.containsKey("flagIdRes")) {
                    FlagInfo flagInfo = (FlagInfo) dataBundle.getSerializable("flagInfoRes");
                    int flagId = dataBundle.getInt("flagIdRes");

                    boolean isChange = mChart.getxyRenderer().resetFlagById(flagId, flagInfo);
                    if (isChange) {
                        mChart.invalidate();
                    }
                }
            }
            // ---------------------------------
            else if (19 == resultCode) {// 删除线
                // If any selected line has data type 0, the whole deletion is cancelled and that
                // line's name is shown. The return then skips the result-code-10 check below.
                if (dataBundle.containsKey("deleteId")) {
                    ArrayList<Integer> deleteId = dataBundle.getIntegerArrayList("deleteId");
                    boolean canDel = true;
                    for (int i = 0; i < deleteId.size(); i++) {
                        XYSeriesRenderer curSeries = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(deleteId.get(i));
                        if (curSeries.getDataType() == 0) {// 当删除要删除线中有不可以删除的线
                            canDel = false;
                            Toast.makeText(this, "\"" + curSeries.getLineName() + "\"" + getString(R.string.prompt_del_var_suffix), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    if (canDel) {
                        mChart.zdDelLines(deleteId);
                    }
                    return;
                }
            }
            // This is a separate if rather than part of the else-if chain, but for the other codes
            // it simply fails. Its sub-branches are tested in order, so a bundle with both
            // position and integralColor always applies the integral first.
            if (10 == resultCode) {// 曲线操作(积分、数据表、平滑、拟合)
                if (dataBundle.containsKey("position") && dataBundle.containsKey("integralColor")) {
                    int position = dataBundle.getInt("position");
                    int fillColor = dataBundle.getInt("integralColor");
                    mChart.setIntegre(position, fillColor);
                }
                else if (dataBundle.containsKey("Delete_integration") && dataBundle.containsKey("position")) {
                    // Undoes an integral by turning off the fill below the line, restoring point
                    // fill, clearing the series' integral, and redrawing.
                    int currentPosition = dataBundle.getInt("position");
                    ((XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(currentPosition)).setFillBelowLine(false);
                    ((XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(currentPosition)).setFillPoints(true);
                    mChart.getSeriesAt(currentPosition).cancleIntegral();
                    mChart.invalidate();
                }
                else if (dataBundle.containsKey("DataTable") && dataBundle.containsKey("position")) {
                    int position = dataBundle.getInt("position");
                    mChart.dataTableAction(position);
                }
                else if (dataBundle.containsKey("Smoothing") && dataBundle.containsKey("position")) {
                    int position = dataBundle.getInt("position");
                    mChart.smoothLine(position);
                }
                else if (dataBundle.containsKey("lineName") && dataBundle.containsKey("polyNum") && dataBundle.containsKey("position") && dataBundle.containsKey("fitStyle")) {
                    // A fit line is added only when the chart already has more than one renderer,
                    // with the legend refreshed afterwards.
                    if (mChart.getxyRenderer().getSeriesRendererCount() > 1) {// 如果有两条以上的线
                        String name = dataBundle.getString("lineName");
                        int polyNum = dataBundle.getInt("polyNum");
                        int position = dataBundle.getInt("position");
                        int fitStyle = dataBundle.getInt("fitStyle");
                        mChart.addFitLine(name, fitStyle, polyNum, position);
                        mChart.updateLengde(1);
                    }
                }
            }
        }

    }

    @Override
    public void fullScreen() {
        // The decor view size is read on the calling thread, and the final copies are handed to
        // the UI-thread runnable.
        final View decorView = getWindow().getDecorView();
        int width = decorView.getWidth();
        int hight = decorView.getHeight();

        final int finishHight = hight;
        final int finishWidth = width;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                otherLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams linearLayoutParams = linLayout.getLayoutParams();
                linearLayoutParams.height = finishHight;
                linearLayoutParams.width = finishWidth;
                linLayout.setLayoutParams(linearLayoutParams);

                // The title bar height is passed as the screen offset while in full screen;
                // quitFullScreen resets it to 0.
                mChart.getG2DView().setScreenHight(titleLayout.getHeight());
                mChart.getG2DView().setScreenWidth(0);
                mChart.addLayoutHight();

                Rect rect = new Rect();
                // Marks the whole chart area except the bottom 45 pixels as needing a redraw.
                rect.set(0, 0, finishWidth, finishHight - 45);
                mChart.getG2DView().addInvalidRegion(rect);
            }

        });
    }

    @Override
    public void quitFullScreen() {
        // Only the height is read here; the width comes from chartWidth, captured on the first
        // draw.
        int hight = getWindow().getDecorView().getHeight();

        final int finishHight = hight;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                otherLayout.setVisibility(View.VISIBLE);

                mChart.getG2DView().setScreenHight(0);
                mChart.getG2DView().setScreenWidth(0);
                mChart.removeLayoutHight();

                // The cast assumes linLayout sits in a RelativeLayout, and would throw
                // ClassCastException otherwise. The height is the window height minus 85 pixels,
                // restoring room for the title and bottom bars.
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
                linearLayoutParams.height = finishHight - 85;
                linearLayoutParams.width = chartWidth;
                linLayout.setLayoutParams(linearLayoutParams);

                mChart.invalidate();
            }

        });
    }

}
