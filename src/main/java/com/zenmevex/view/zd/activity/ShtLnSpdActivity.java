/*
 * Drives a screen that shows a short rope's linear speed from rotary sensor data on a live 2D
 * chart, using a radius the user types in. onCreate builds the views and the chart, and a pre-draw
 * listener adds the speed line once the chart has been laid out. beforeStartLoadData clears the
 * chart, checks the radius, locks the field and hands the radius to rotaryDataMap.
 * processOnLoadData then updates the readout and, while recording, adds chart points. Stopping,
 * resetting or unplugging re-enables the radius field. onActivityResult applies chart edits
 * returned by other screens, chosen by result code, and fullScreen/quitFullScreen switch the
 * layout around the chart.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 短绳-线速度
 */
public class ShtLnSpdActivity extends RotaryBaseActivity {
    /* 标签 */
    private TextView labNameTV = null;
    /* 半径 */
    private EditText radiusET;
    /* 线速度 */
    private TextView lnSpeedTV;
    /* 曲线图 */
    private LinearLayout linLayout = null;
    /* 数据显示及手动数据采集线*/
    private LinearLayout otherLayout = null;
    /* 顶部菜单 */
    private RelativeLayout titleLayout = null;
    /* 底部菜单 */
    private RelativeLayout bottomLayout = null;
    /* 曲线图绘制对象 */
    private GraphicalChart2D mChart = null;
    /* 是否已添加曲线图 */
    private boolean haveChartView = false;
    /* 保存绘图区的宽度 */
    private int chartWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to the base class; initView must run after this because it looks
        // up every view by id in that layout and uses base fields such as zeroBut.
        super.onCreate(savedInstanceState, R.layout.layout_sht_lnspd);
        initView();
    }

    /**
     * UI初始化
     */
    private void initView() {
        // This screen has no zeroing step, so the inherited zero button is hidden.
        zeroBut.setVisibility(View.GONE);

        linLayout = (LinearLayout) this.findViewById(R.id.linear_main);
        otherLayout = (LinearLayout) this.findViewById(R.id.otherLayout);
        titleLayout = (RelativeLayout) this.findViewById(R.id.zdlab_tbar);
        bottomLayout = (RelativeLayout) this.findViewById(R.id.zdlab_bbars);
        // 显示曲线图
        mChart = new GraphicalChart2D(this);
        mChart.showChart(linLayout, this);

        radiusET = (EditText) this.findViewById(R.id.radiusET);
        lnSpeedTV = (TextView) this.findViewById(R.id.lnSpeedTV);
        labNameTV = (TextView) this.findViewById(R.id.labNameTV);
        labNameTV.setText(R.string.button_shtLnSpd);
        // Default radius is 20, formatted with at most four decimals; the cursor is then moved to
        // the end of the text so typing appends.
        radiusET.setText(NumberUtils.formatValue(20.0, "#.####"));
        lnSpeedTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
        radiusET.setSelection(radiusET.getText().length());

        // onPreDraw fires before every frame, so haveChartView limits the work to the first frame.
        // By then the chart view has been laid out, so getWidth returns its real width rather than
        // 0. Returning true lets every frame draw.
        mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!haveChartView) {
                    addRotaryLine();
                    haveChartView = true;
                    // 保存绘图区的宽度
                    chartWidth = mChart.getG2DView().getWidth();
                }
                return true;
            }
        });
        // Restricts typing in the radius field to the characters PositiveNumKeyListener accepts.
        radiusET.setKeyListener(new PositiveNumKeyListener());
    }

    @Override
    protected void beforeStartLoadData() {
        super.beforeStartLoadData();
        // Clears any table, points and integrals left from the previous run before new data
        // arrives.
        mChart.closeDataTable();
        mChart.clearChartData();
        mChart.cleanIntegralInfo();
        // A zero lastRunTime makes the first processOnLoadData call update the readout at once.
        lastRunTime = 0;
        isZero = true;
        recordBut.setClickable(true);
        lnSpeedTV.setText(NumberUtils.formatValue(0.0, zdFormatStr));
        // 更新半径
        double radius = 20;
        String r = radiusET.getText().toString().trim();
        try {
            // With the special decimal-point setting on, text that contains "." is read by
            // Double.valueOf; any other text goes through NumberUtils.parseStr.
            if (Constant.isSpecialDecimalPoint()) {
                if (r.contains(".")) {
                    radius = Double.valueOf(r);
                } else {
                    radius = NumberUtils.parseStr(r);
                }
            } else {
                radius = NumberUtils.parseStr(r);
            }
            if (radius <= 0) {
                radius = 20;
            }
        } catch (Exception e) {
        }
        // The value actually used is written back in the same format, so the field shows what the
        // run measures with.
        radiusET.setText(NumberUtils.formatValue(radius, "#.####"));
        radiusET.setSelection(radiusET.getText().length());
        // The field is locked for the run so the radius cannot change while speeds are being
        // computed; the stop, reset and unplug handlers below unlock it again.
        radiusET.setEnabled(false);
        // rotaryDataMap keeps this radius; getLineSpeed later feeds both the readout and the
        // chart.
        rotaryDataMap.setRadius(radius);
    }

    /**
     * 添加线速度线
     */
    @Override
    protected void addRotaryLine() {
        // Creates the single linear-speed series and labels the axes as time versus linear speed
        // before the chart is redrawn.
        mChart.addRotaryLine(getString(R.string.show_linear_speed));
        mChart.setXTitle(getString(R.string.time));
        mChart.setYTitle(getString(R.string.y_name_ln_speed));
        mChart.invalidate();
        mChart.updateLengde(1);
    }

    @Override
    protected void afterStopLoadData() {
        // Unlocks the radius before the base class finishes stopping.
        radiusET.setEnabled(true);
        super.afterStopLoadData();
    }

    @Override
    public void resetSensors() {
        radiusET.setEnabled(true);
        super.resetSensors();
    }

    @Override
    public void onSensorPlugOut(CBSensorInfo sensorInfo) {
        // The emptiness check runs before the base class handles the removal, so it sees the
        // channel list as it was before this sensor is taken out.
        if (channelSensors.isEmpty()) {
            radiusET.setEnabled(true);
        }
        super.onSensorPlugOut(sensorInfo);
    }

    @Override
    protected void processOnLoadData() {
        long curTime = System.currentTimeMillis();
        // Throttles the text update to once per 200 ms. With calls every 50 ms starting at t=1000,
        // the readout changes at 1000, 1200, 1400 and so on; samples in between are still charted
        // below.
        if (lastRunTime == 0 || curTime - lastRunTime >= 200) {
            lnSpeedTV.setText(NumberUtils.formatValue(rotaryDataMap.getLineSpeed(),
                    zdFormatStr));
            lastRunTime = curTime;
        }
        if (isRecordData) {
            // 记录数据
            double x = NumberUtils.roundDouble((rotaryDataMap.getDataIndex() - (recordIndex + 1))
                    * experInfo.getCollectInterval(), 2);
            double y = NumberUtils.roundDouble(rotaryDataMap.getLineSpeed(), 2);
            mChart.addZDData(x, y);
        }
    }

    @Override
    protected void onStop() {
        // Chart and legend bitmaps are recycled when the screen stops, so later drawing needs
        // freshly built bitmaps.
        super.onStop();
        mChart.legendBitmapRecycle();
        mChart.recyleBitmap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent means no result payload, so nothing is changed. Each branch below also
        // requires its own keys in the bundle.
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Code 15 saves the chart and its legend to the chosen file; the toast appears only
            // when a non-empty path comes back.
            if (resultCode == 15 && bundle.containsKey("ImageFileInfo")) {// 保存曲线图
                ChartFileInfo info = (ChartFileInfo) bundle.getSerializable("ImageFileInfo");
                String filePath = ScreenShortUnit.saveChartViewFile(this, info.getFolderPath(),
                        info.getFileName(), info.getFileType(),
                        mChart.toBitmap(), mChart.getLegendBitmap(),
                        mChart.getLeftMargin(), mChart.getTopMargin());
                if (!filePath.equals("")) {
                    Toast.makeText(this, getString(R.string.file_save_path) + filePath,
                            Toast.LENGTH_LONG).show();
                }
            } else if (16 == resultCode && bundle.containsKey("allData")
                    && bundle.containsKey("oldLineName")) {// 添加/修改线条
                // 获取用户选择的数据
                XYSeriesRenderer xys = (XYSeriesRenderer) bundle.getSerializable("allData");
                // 获取数据曲线原始的名称
                String prSerName = bundle.getString("oldLineName");
                // The series is found by the name it had before editing, so a renamed line is
                // updated in place.
                mChart.updataLineInfo(xys, prSerName);
                mChart.updateLengde(0);
            } else if (14 == resultCode && bundle.containsKey("newXYValue")
                    && bundle.containsKey("curLinePosition")) {// 修改线条的单个数据
                XYValueInfo xyValueInfo = (XYValueInfo) bundle.getSerializable("newXYValue");
                int index = bundle.getInt("curLineSelIndex");
                int pos = bundle.getInt("curLinePosition");
                // Replaces one point of the series at pos, then mirrors the change in the data
                // table and redraws.
                mChart.getSeriesAt(pos).updateXYValueByIndex(index, xyValueInfo);
                // 更新数据表格列表视图
                mChart.updateDataTableListView(index, xyValueInfo);
                mChart.invalidate();
            } else if (13 == resultCode && bundle.containsKey("selLineIndex")) {
                int selLineIndex = bundle.getInt("selLineIndex");
                XYSeriesRenderer xys = (XYSeriesRenderer) mChart.getxyRenderer()
                        .getSeriesRendererAt(selLineIndex);
                // Code 13 refreshes the data table with the selected line's current name and color
                // from its renderer.
                mChart.changeDataTableValue(selLineIndex, xys.getLineName(),
                        xys.getLineColor());
            } else if (17 == resultCode && bundle.containsKey("axisValue")) {
                AxisValueInfo axisValue = (AxisValueInfo) bundle.getSerializable("axisValue");
                mChart.upDataAxisValues(axisValue);
            } else if (18 == resultCode && bundle.containsKey("flagInfoRes")
                    && bundle.containsKey("flagIdRes")) {
                FlagInfo fInfo = (FlagInfo) bundle.getSerializable("flagInfoRes");
                int flagId = bundle.getInt("flagIdRes");
                // Redraws only when resetFlagById reports that a flag with that id was updated.
                if (mChart.getxyRenderer().resetFlagById(flagId, fInfo)) {
                    mChart.invalidate();
                }
            } else if (19 == resultCode && bundle.containsKey("deleteId")) {
                ArrayList<Integer> deleteId = bundle.getIntegerArrayList("deleteId");
                boolean isDeleteAll = true;
                // 判断是否有原始数据
                for (int i = 0; i < deleteId.size(); i++) {
                    XYSeriesRenderer ren = (XYSeriesRenderer) mChart.getxyRenderer()
                            .getSeriesRendererAt(deleteId.get(i));
                    if (ren.getDataType() == 0) {
                        Toast.makeText(this,
                                "\"" + ren.getLineName() + "\""
                                        + getString(R.string.prompt_del_var_suffix), Toast.LENGTH_SHORT)
                                .show();

                        isDeleteAll = false;
                        break;
                    }
                }
                // 没有原始数据可以删除全部
                if (isDeleteAll) {
                    mChart.zdDelLines(deleteId);
                }
            } else if (10 == resultCode) {
                // Code 10 carries several actions, told apart by which keys are present and tested
                // in this order. "position" together with "integralColor" wins over the later
                // checks.
                if (bundle.containsKey("position") && bundle.containsKey("integralColor")) {
                    mChart.setIntegre(bundle.getInt("position"),
                            bundle.getInt("integralColor"));
                } else if (bundle.containsKey("Delete_integration") && bundle.containsKey("position")) {
                    // Cancelling an integral turns off the fill below the line, turns point fill
                    // back on, drops the series' integral and then redraws.
                    int pos = bundle.getInt("position");
                    ((XYSeriesRenderer) mChart.getxyRenderer()
                            .getSeriesRendererAt(pos)).setFillBelowLine(false);
                    ((XYSeriesRenderer) mChart.getxyRenderer()
                            .getSeriesRendererAt(pos)).setFillPoints(true);
                    mChart.getSeriesAt(pos).cancleIntegral();
                    mChart.invalidate();
                } else if (bundle.containsKey("DataTable") && bundle.containsKey("position")) {
                    int pos = bundle.getInt("position");
                    mChart.dataTableAction(pos);
                } else if (bundle.containsKey("Smoothing") && bundle.containsKey("position")) {
                    int pos = bundle.getInt("position");
                    mChart.smoothLine(pos);
                } else if (bundle.containsKey("lineName") && bundle.containsKey("polyNum")
                        && bundle.containsKey("position") && bundle.containsKey("fitStyle")) {
                    // A fit line is added only when the chart already holds more than one series
                    // renderer.
                    if (mChart.getxyRenderer().getSeriesRendererCount() > 1) {
                        String lineName = bundle.getString("lineName");
                        int polyNum = bundle.getInt("polyNum");
                        int position = bundle.getInt("position");
                        int fitStyle = bundle.getInt("fitStyle");
                        mChart.addFitLine(lineName, fitStyle, polyNum, position);
                        mChart.updateLengde(1);
                    }
                }
            }
        }
    }

    @Override
    public void fullScreen() {
        // The window size is read on the calling thread and captured as final values for the
        // Runnable.
        final int width = this.getWindow().getDecorView().getWidth();
        final int height = this.getWindow().getDecorView().getHeight();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //  隐藏顶部菜单和底部菜单
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = linLayout.getLayoutParams();
                params.height = height;
                params.width = width;
                linLayout.setLayoutParams(params);

                // 设置曲线图的高度
                mChart.getG2DView().setScreenHight(titleLayout.getHeight());
                // 曲线图的宽度
                mChart.getG2DView().setScreenWidth(0);
                // 设置曲线图的margin
                mChart.addLayoutHight();

                Rect rect = new Rect();
                // Marks the full width, and the height minus 45 px, for redrawing.
                rect.set(0, 0, width, height - 45);
                mChart.getG2DView().addInvalidRegion(rect);
            }
        });
    }

    @Override
    public void quitFullScreen() {
        final int height = this.getWindow().getDecorView().getHeight();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 显示顶部菜单和底部菜单
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.VISIBLE);
                mChart.getG2DView().setScreenHight(0);
                // 曲线图的宽度
                mChart.getG2DView().setScreenWidth(0);
                mChart.removeLayoutHight();
                // The cast assumes linLayout's parent is a RelativeLayout and throws otherwise.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) linLayout
                        .getLayoutParams();
                // The height is restored to the window height minus 85 px and the width to the
                // chartWidth saved at the first draw. chartWidth is still 0 if no frame has been
                // drawn yet.
                param.height = height - 85;
                param.width = chartWidth;
                linLayout.setLayoutParams(param);
                mChart.invalidate();
            }
        });
    }
}
