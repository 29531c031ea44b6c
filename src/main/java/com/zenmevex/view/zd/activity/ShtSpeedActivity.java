/*
 * Runs a rotary speed experiment screen with a time/speed chart and two speed readouts. The driven
 * readout shows the measured speed, and the active readout shows that speed times a user-entered
 * ratio. The base activity drives the load cycle. beforeStartLoadData reads the ratio and locks
 * its field, and processOnLoadData refreshes the readouts and adds chart points while recording.
 * afterStopLoadData, resetSensors or a plug-out with no channel sensors left unlock the field
 * again. onActivityResult routes results from child screens by result code to edit lines, tables,
 * axes, flags and integrals, while fullScreen and quitFullScreen resize the chart area.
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

public class ShtSpeedActivity extends RotaryBaseActivity {

    private TextView labNameTV = null;

    private EditText speedRatioET = null;

    private TextView ativeSpeedTV = null;

    private TextView drivenSpeedTV = null;

    private LinearLayout linLayout = null;

    private LinearLayout otherLayout = null;

    private RelativeLayout titleLayout = null;

    private RelativeLayout bottomLayout = null;

    private GraphicalChart2D mChart = null;

    /**
     * Guards the pre-draw listener so the default speed line is added and the chart width is
     * captured once, not on every frame.
     */
    private boolean haveChartView = false;// 图表控件是否已添加

    /**
     * Multiplier applied to the measured speed for the active readout; fixed for a run by
     * beforeStartLoadData, with 3 as the fallback.
     */
    private double speedRatioValue = 0f;

    /**
     * Width of the chart view taken at its first pre-draw, when layout has given it a real size;
     * quitFullScreen restores the chart area to this width.
     */
    private int chartWidth = 0;

    /**
     * 创建界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.layout_sht_speed);

        initView();
    }

    /**
     * 初始化 界面 控件
     *
     */
    private void initView() {
        //隐藏零位相关按钮
        zeroBut.setVisibility(View.GONE);
        linLayout = (LinearLayout) findViewById(R.id.linear_main);
        otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
        titleLayout = (RelativeLayout) findViewById(R.id.zdlab_tbar);
        bottomLayout = (RelativeLayout) findViewById(R.id.zdlab_bbars);
        //初始化图表控件
        mChart = new GraphicalChart2D(this);
        mChart.showChart(linLayout, this);

        speedRatioET = (EditText) findViewById(R.id.speedRatioET);
        ativeSpeedTV = (TextView) findViewById(R.id.ativeSpeedTV);
        drivenSpeedTV = (TextView) findViewById(R.id.drivenSpeedTV);
        // 设置实验名称
        labNameTV = (TextView) findViewById(R.id.labNameTV);
        labNameTV.setText(R.string.button_shtSpeed);
        //设置转速比控件默认值
        speedRatioET.setText(NumberUtils.formatValue(3d, "#.####"));
        ativeSpeedTV.setText(NumberUtils.formatValue(0d, zdFormatStr));
        drivenSpeedTV.setText(NumberUtils.formatValue(0d, zdFormatStr));
        //设置转速比控件光标到最后
        speedRatioET.setSelection(speedRatioET.getText().length());
        //在图表控件对应的View加载完毕后添加角速度线
        mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A pre-draw listener fires before every frame, so without this flag each redraw
                // would add another speed line.
                if (!haveChartView) {
                    addRotaryLine();
                    haveChartView = true;

                    // Read here rather than in initView because a view's width is still 0 before
                    // its first layout pass.
                    chartWidth = mChart.getG2DView().getWidth();
                }
                // Returning true lets the pending frame draw; returning false would cancel it.
                return true;
            }
        });
        speedRatioET.setKeyListener(new PositiveNumKeyListener());
    }

    /**
     * 加载数据之前做的一些准备工作
     */
    @Override
    protected void beforeStartLoadData() {
        super.beforeStartLoadData();
        // 关闭数据表
        mChart.closeDataTable();
        // 每次数据加载前，都需要清除数据
        mChart.clearChartData();
        // 取消积分信息
        mChart.cleanIntegralInfo();

        // Zeroing the timestamp makes the first processOnLoadData call refresh the readouts at
        // once instead of waiting 200 ms.
        lastRunTime = 0;

        isZero = true;

        recordBut.setClickable(true);

        ativeSpeedTV.setText(NumberUtils.formatValue(0d, zdFormatStr));
        drivenSpeedTV.setText(NumberUtils.formatValue(0d, zdFormatStr));
        
        String temp = speedRatioET.getText().toString().trim();
		try{
			// With the special decimal-point setting, text holding a '.' is parsed by
			// Double.valueOf and anything else by NumberUtils.parseStr; a result of zero or below,
			// e.g. "-2.5", is replaced by 3.
			if(Constant.isSpecialDecimalPoint()){
			    if (temp.contains(".")) {
			        speedRatioValue = Double.valueOf(temp);
			    } else {
			        speedRatioValue = NumberUtils.parseStr(temp);
			    }
			    if (speedRatioValue <= 0) {
			        speedRatioValue = 3d;
			    }
			}else{
				speedRatioValue = NumberUtils.parseStr(temp);
			} 
		}catch(Exception e){
			speedRatioValue = 3d;
		}
        // Writes the value actually used back into the field, e.g. 2.50000 shows as "2.5", then
        // moves the cursor to the end and disables editing so the ratio cannot change during the
        // run.
        speedRatioET.setText(NumberUtils.formatValue(speedRatioValue, "#.####"));
        speedRatioET.setSelection(speedRatioET.getText().length());
        speedRatioET.setEnabled(false);
    }

    /**
     * 图表添加一条默认角速度线
     */
    @Override
    protected void addRotaryLine() {
        // Called once from the pre-draw listener in initView; sets the single speed series and the
        // time and speed axis titles before redrawing.
        mChart.addRotaryLine(getString(R.string.speed_lengend_name));
        mChart.setXTitle(getString(R.string.time));
        mChart.setYTitle(getString(R.string.y_name_speed));
        mChart.invalidate();
        mChart.updateLengde(1);
    }

    /**
     * 数据加载完毕后做的一些处理
     */
    @Override
    protected void afterStopLoadData() {
        // The ratio becomes editable again before the base class finishes stopping the load.
        speedRatioET.setEnabled(true);
        super.afterStopLoadData();
    }

    /**
     * 复位传感器
     */
    @Override
    public void resetSensors() {
        speedRatioET.setEnabled(true);
        super.resetSensors();
    }

    /**
     * 传感器拔出时操作
     *
     * @param sensorInfo 拔出的传感器信息
     */
    @Override
    public void onSensorPlugOut(CBSensorInfo sensorInfo) {
        // The ratio field is unlocked only when channelSensors is empty at the time of the
        // plug-out, before the base class handles the removal.
        if (channelSensors.isEmpty()) {
            speedRatioET.setEnabled(true);
        }
        super.onSensorPlugOut(sensorInfo);

    }

    /**
     * 处理加载数据
     */
    @Override
    protected void processOnLoadData() {
        // 主动、从动转速 每隔200ms刷新一下
        long nowTime = System.currentTimeMillis();
        // Throttles the text updates to once per 200 ms, e.g. last refresh at 1000 and now 1150
        // skips, while now 1200 refreshes. The active readout is speed times ratio, e.g. 100 × 3 =
        // 300; the driven readout is the raw speed.
        if (lastRunTime == 0 || nowTime - lastRunTime >= 200) {

            ativeSpeedTV.setText(NumberUtils.formatValue(rotaryDataMap.getSpeed() * speedRatioValue, zdFormatStr));
            drivenSpeedTV.setText(NumberUtils.formatValue(rotaryDataMap.getSpeed(), zdFormatStr));

            lastRunTime = nowTime;
        }

        // Chart points are added only while recording, but the readouts above update regardless.
        if (isRecordData) {
            // 曲线开始的时间为0，依次累加
            double timeValue = NumberUtils.roundDouble((rotaryDataMap.getDataIndex() - (recordIndex + 1)) * experInfo.getCollectInterval(), 2);
            double speedValue = NumberUtils.roundDouble(rotaryDataMap.getSpeed(), 2);

            mChart.addZDData(timeValue, speedValue);
        }
    }


    /**
     * 释放图片资源
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The legend and chart bitmaps are released whenever the activity leaves the screen.
        mChart.legendBitmapRecycle();
        mChart.recyleBitmap();
    }

    /**
     * 处理从子Activity中返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent carries nothing to apply, so it is ignored.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        // Each branch checks both the result code and the presence of its keys, so a code arriving
        // without the expected extras does nothing.
        if (resultCode == 15 && extras.containsKey("ImageFileInfo")) {
            // 保存截图
            ChartFileInfo info = (ChartFileInfo) extras.getSerializable("ImageFileInfo");

            String fileFolderPath = info.getFolderPath();
            String fileName = info.getFileName();
            String fileType = info.getFileType();
            String mSavePath = ScreenShortUnit.saveChartViewFile(ShtSpeedActivity.this, fileFolderPath, fileName,
                    fileType, mChart.toBitmap(), mChart.getLegendBitmap(), mChart.getLeftMargin(), mChart.getTopMargin());

            // The toast showing the path appears only when saving returned a non-empty path.
            if (!mSavePath.equals("")) {
                Toast.makeText(ShtSpeedActivity.this, getString(R.string.file_save_path) + mSavePath, Toast.LENGTH_LONG).show();
            }
        } else if (16 == resultCode && extras.containsKey("allData") && extras.containsKey("oldLineName")) {
            // 更改线（名称、颜色、粗细、线样式）
            XYSeriesRenderer newRenderer = (XYSeriesRenderer) extras.getSerializable("allData");
            String oldLinNmae = extras.getString("oldLineName");
            // 更改之后，需要通知系统更新曲线和图表信息
            mChart.updataLineInfo(newRenderer, oldLinNmae);
            // After a line's name, colour, width or style changes, the legend is rebuilt so it
            // matches the edited renderer.
            mChart.updateLengde(0);
        } else if (14 == resultCode && extras.containsKey("newXYValue") && extras.containsKey("curLinePosition")) {
            // 更改数据表
            // 获取最新的数据
            XYValueInfo newXyValue = (XYValueInfo) extras.getSerializable("newXYValue");

            int curItemIndex = extras.getInt("curLineSelIndex");
            int curLinePos = extras.getInt("curLinePosition");
            //根据更改来的数据更改数据表和曲线
            mChart.getSeriesAt(curLinePos).updateXYValueByIndex(curItemIndex, newXyValue);
            mChart.updateDataTableListView(curItemIndex, newXyValue);
            mChart.invalidate();
        } else if (13 == resultCode && extras.containsKey("selLineIndex")) {
            int curItemIndex = extras.getInt("selLineIndex");

            // Result 13 pushes the selected line's name and colour into the data table header.
            XYSeriesRenderer curRenderer = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(curItemIndex);

            mChart.changeDataTableValue(curItemIndex, curRenderer.getLineName(), curRenderer.getLineColor());
        } else if (17 == resultCode && extras.containsKey("axisValue")) {
            AxisValueInfo xyAxis = (AxisValueInfo) extras.getSerializable("axisValue");

            mChart.upDataAxisValues(xyAxis);
        } else if (18 == resultCode && extras.containsKey("flagInfoRes") && extras.containsKey("flagIdRes")) {
            FlagInfo newFlagInfo = (FlagInfo) extras.getSerializable("flagInfoRes");

            int flagId = extras.getInt("flagIdRes");

            boolean haveFalg = mChart.getxyRenderer().resetFlagById(flagId, newFlagInfo);

            // The chart redraws only when resetFlagById found and updated a flag with that id.
            if (haveFalg) {
                mChart.invalidate();
            }
        } else if (19 == resultCode && extras.containsKey("deleteId")) {
            ArrayList<Integer> lineIds = extras.getIntegerArrayList("deleteId");
            // 判断删除的好线中是否包含原始数据（不能删除）
            boolean allCanDel = true;
            for (int i = 0; i < lineIds.size(); i++) {
                XYSeriesRenderer curRender = (XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(lineIds.get(i));
                if (curRender.getDataType() == 0) {
                    String delStr = "\""+curRender.getLineName()+"\""+getString(R.string.prompt_del_var_suffix);
                    Toast.makeText(ShtSpeedActivity.this, delStr, Toast.LENGTH_SHORT).show();
                    allCanDel = false;
                    break;
                }
            }

            if (allCanDel) {
                mChart.zdDelLines(lineIds);
            }
        } else if (10 == resultCode) {
            // 数据表、平滑、曲线拟合、积分
            if (extras.containsKey("position") && extras.containsKey("integralColor")) {
                // 设置积分线的信息
                mChart.setIntegre(extras.getInt("position"), extras.getInt("integralColor"));
            } else if (extras.containsKey("Delete_integration") && extras.containsKey("position")) {
                // 取消积分，设置XYSeriesRender的相关属性，并将积分的建数据清空
                int position = extras.getInt("position");

                ((XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
                ((XYSeriesRenderer) mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
                mChart.getSeriesAt(position).cancleIntegral();
                mChart.invalidate();
            } else if (extras.containsKey("DataTable") && extras.containsKey("position")) {
                // 打开数据表格
                mChart.dataTableAction(extras.getInt("position"));

            } else if (extras.containsKey("Smoothing") && extras.containsKey("position")) {
                // Smoothing
                mChart.smoothLine(extras.getInt("position"));

            } else if (extras.containsKey("lineName") && extras.containsKey("polyNum") && extras.containsKey("position") && extras.containsKey("fitStyle") && mChart.getxyRenderer().getSeriesRendererCount() > 1) {
                // 曲线拟合
                mChart.addFitLine(extras.getString("lineName"), extras.getInt("fitStyle"), extras.getInt("polyNum"), extras.getInt("position"));
                mChart.updateLengde(1);
            }
        }
    }

    @Override
    public void fullScreen() {
        // The window size is read on the calling thread and captured as finals for the posted
        // runnable. The chart layout is then stretched to the full decor width and height.
        final View decorView = getWindow().getDecorView();
        final int decorWidth = decorView.getWidth();
        final int decorHight = decorView.getHeight();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding the title bar, bottom bar and side panel leaves the stretched chart
                // layout alone on screen.
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutPic = linLayout.getLayoutParams();
                layoutPic.height = decorHight;
                layoutPic.width = decorWidth;
                linLayout.setLayoutParams(layoutPic);

                // The title bar height is read after it was set to GONE in this same runnable,
                // before any new layout pass.
                mChart.getG2DView().setScreenHight(titleLayout.getHeight());
                mChart.getG2DView().setScreenWidth(0);
                mChart.addLayoutHight();

                final Rect dirty = new Rect();
                dirty.set(0, 0, decorWidth, decorHight - 45);
                mChart.getG2DView().addInvalidRegion(dirty);
            }
        });
    }

    @Override
    public void quitFullScreen() {
        // The height is taken before posting; the runnable restores the chart layout to that
        // height minus 85 and to the width saved at first draw.
        final int decorHight = getWindow().getDecorView().getHeight();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.VISIBLE);

                // 将y轴坐标重置
                mChart.getG2DView().setScreenHight(0);
                // 将左边重置
                mChart.getG2DView().setScreenWidth(0);

                mChart.removeLayoutHight();

                // Unlike fullScreen, this casts to RelativeLayout.LayoutParams, which throws
                // ClassCastException if linLayout's parent is not a RelativeLayout.
                RelativeLayout.LayoutParams layoutPic = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
                layoutPic.height = decorHight - 85;
                layoutPic.width = chartWidth;
                linLayout.setLayoutParams(layoutPic);

                // The chart redraws after the layout-height adjustment is removed and its screen
                // offsets are reset to 0.
                mChart.invalidate();
            }

        });
    }
}
