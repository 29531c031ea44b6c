/*
 * Shows a rotary sensor's angular acceleration three ways: on a dashboard gauge, as a text value,
 * and as a line on a chart while recording. The base activity drives the data flow by calling
 * beforeStartLoadData to reset state and processOnLoadData for each sample. Two pre-draw listeners
 * do one-time chart and gauge setup, because view sizes are only known after layout.
 * onActivityResult applies edits returned from other screens, choosing the action by result code
 * and bundle keys. fullScreen and quitFullScreen hide or restore the bars and resize the chart
 * container.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.GraphDashboard;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class ShtAgaActivity  extends RotaryBaseActivity {

    /** 系统的集合图的布局 */
    private TextView labNameTV=null;
    private TextView agaValueTV=null;
    private LinearLayout linLayout=null;
    private LinearLayout otherLayout=null;
    private RelativeLayout titleLayout=null;
    private RelativeLayout bottomLayout=null;

    /** 自定义View画线图对象 */
    private GraphicalChart2D mChart=null;

    private GraphDashboard gDashboardView=null;

    /**
     * These flags make the one-time work inside the pre-draw listeners run only once. The
     * listeners stay registered and fire before every frame.
     */
    private boolean haveDashView=false;
    private boolean haveChartView=false;

    /**
     * Width of the chart view, captured at its first pre-draw. quitFullScreen uses it to restore
     * the container width.
     */
    private int chartWidth=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class's overload takes the layout id, so the views exist before initView looks
        // them up.
        super.onCreate(savedInstanceState, R.layout.layout_sht_aga);
        initView();
    }

    /**
     * 初始化
     **/
    private void initView(){
        zeroBut.setVisibility(View.GONE);
        linLayout = (LinearLayout) this.findViewById(R.id.linear_main);
        otherLayout=(LinearLayout)this.findViewById(R.id.otherLayout);
        titleLayout=(RelativeLayout)this.findViewById(R.id.zdlab_tbar);
        bottomLayout=(RelativeLayout)this.findViewById(R.id.zdlab_bbars);
        mChart=new GraphicalChart2D(this);
        // The chart builds its own view and attaches it inside linLayout; getG2DView below returns
        // that view.
        mChart.showChart(linLayout, this);
        gDashboardView=(GraphDashboard)this.findViewById(R.id.view_dashboard);
        agaValueTV=(TextView)this.findViewById(R.id.agaValueTV);
        labNameTV=(TextView)this.findViewById(R.id.labNameTV);
        labNameTV.setText(R.string.button_shtAgA);
        agaValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
        // Before the first draw the chart view has its real size, so the axis setup runs and the
        // width is stored. Returning true lets that frame draw.
        mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                if(!haveChartView){
                    addRotaryLine();
                    haveChartView=true;
                    chartWidth=mChart.getG2DView().getWidth();
                }
                return true;
            }
        });
        gDashboardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                if (!haveDashView){
                    // Sets the gauge scale to the range -10 to 10, once, after the gauge has been
                    // laid out.
                    gDashboardView.reDrawScale(-10f, 10f);
                    haveDashView=true;
                }
                return true;
            }
        });
    }

    @Override
    protected void addSensorBySocket(CBSensorInfo cbSensorInfo) {
        super.addSensorBySocket(cbSensorInfo);
        // varInfoChange is used as a one-shot signal. The gauge's variable info is reloaded only
        // when the reported parameter is the one the gauge shows. The flag is cleared either way.
        if(varInfoChange){
            BaseVarInfo varInfo=null;
            if(cbSensorInfo.getParamName().equals(gDashboardView.getCurVarName())){
                varInfo=varNameManager.findVarByVarName(gDashboardView.getCurVarName());
                gDashboardView.reSetVarInfo(varInfo);
            }
            varInfoChange=false;
        }
    }

    /** 进入开始填充数据的时候，需要先处理的一些东西  不需要0.2s处理的东西，放到此处进行处理一遍即可*/
    @Override
    protected void beforeStartLoadData() {
        super.beforeStartLoadData();
        // Clears the data table, the series data and the integral info, so a new run starts on an
        // empty chart.
        mChart.closeDataTable();
        mChart.clearChartData();
        mChart.cleanIntegralInfo();
        // Resetting to 0 makes the first sample of the new run update the text value at once,
        // without waiting for the 200 ms throttle.
        lastRunTime=0;
        isZero=true;
        recordBut.setClickable(true);
        agaValueTV.setText(NumberUtils.formatValue(0.0,zdFormatStr));
    }

    /** 画X轴线和设置线的名称 */
    @Override
    protected void addRotaryLine() {
        // Creates the series and sets its axis titles, then redraws and refreshes the legend.
        mChart.addRotaryLine(getString(R.string.show_aga_name));
        mChart.setXTitle(getString(R.string.time));
        mChart.setYTitle(getString(R.string.y_name_aga));
        mChart.invalidate();
        mChart.updateLengde(1);
    }

    /** 进入填充数据的循环中，需要做的一些操作，需要0.2s处理的东西 */
    @Override
    protected void processOnLoadData() {
        // The gauge gets every sample, rounded to two decimals. Only the text view below is
        // throttled.
        gDashboardView.addZDData(NumberUtils.roundFloat(rotaryDataMap.getAngularAcceleration(),2));
        long curRunTime=System.currentTimeMillis();
        // The text updates at most every 200 ms. With lastRunTime 1000, a sample at 1150 is
        // skipped and one at 1200 updates the text.
        if(lastRunTime==0||curRunTime-lastRunTime>=200){
            agaValueTV.setText(NumberUtils.formatValue(rotaryDataMap.getAngularAcceleration(),zdFormatStr));
            lastRunTime=curRunTime;
        }

        if (isRecordData) {
            // x is the elapsed time since recording began. For example, dataIndex 15, recordIndex
            // 4 and interval 0.05 give (15-5)*0.05 = 0.5. The sample at recordIndex+1 lands at 0.
            double xValue=NumberUtils.roundDouble(((rotaryDataMap.getDataIndex()
                    -(recordIndex+1))*experInfo.getCollectInterval()),2);
            double yValue=NumberUtils.roundDouble(rotaryDataMap.getAngularAcceleration(),2);

            mChart.addZDData(xValue, yValue);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the legend and chart bitmaps when the activity is no longer visible.
        mChart.legendBitmapRecycle();
        mChart.recyleBitmap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        Bundle bd = data.getExtras();
        // 保存截图
        if (resultCode == 15&& bd.containsKey("ImageFileInfo")) {
            // Result 15 saves a screenshot. The chart bitmap and its legend bitmap are combined
            // using the chart margins.
            ChartFileInfo imageFileInfo = (ChartFileInfo) bd.getSerializable("ImageFileInfo");

            String savePath = ScreenShortUnit.saveChartViewFile(this,
                    imageFileInfo.getFolderPath(),
                    imageFileInfo.getFileName(),
                    imageFileInfo.getFileType(),
                    mChart.toBitmap(),
                    mChart.getLegendBitmap(),
                    mChart.getLeftMargin(),
                    mChart.getTopMargin());

            // An empty path means nothing was saved, so no toast is shown.
            if (!savePath.equals("")) {
                Toast.makeText(this,this.getString(R.string.file_save_path) + savePath, Toast.LENGTH_LONG).show();
            }
        }

        // 修改线名称 线对象 Start
        else if (16 == resultCode&&bd.containsKey("allData")&&bd.containsKey("oldLineName")) {
            // Result 16 replaces the renderer of the line that was named oldLineName, then
            // refreshes the legend.
            XYSeriesRenderer xyRender = (XYSeriesRenderer)bd.getSerializable("allData");
            String oldLineName  = bd.getString("oldLineName");
            mChart.updataLineInfo(xyRender, oldLineName);
            mChart.updateLengde(0);
        }
        // 修改点到的最值  Start
        else if (14==resultCode&&bd.containsKey("newXYValue")&&bd.containsKey("curLinePosition")) {
            XYValueInfo xyInfo = (XYValueInfo)bd.getSerializable("newXYValue");
            // Result 14 edits one point. The index selects the point within the series at
            // position. Both the series and its data table row are updated before redrawing.
            int index = bd.getInt("curLineSelIndex");
            int position = bd.getInt("curLinePosition");
            mChart.getSeriesAt(position).updateXYValueByIndex(index, xyInfo);
            mChart.updateDataTableListView(index, xyInfo);
            mChart.invalidate();
        }
        // 修改线颜色 Start
        else if (13==resultCode&&bd.containsKey("selLineIndex")) {
            int seriesIndex = bd.getInt("selLineIndex");
            // Result 13 copies the renderer's current name and color into the data table row for
            // that series.
            XYSeriesRenderer xyRender = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(seriesIndex);

            mChart.changeDataTableValue(seriesIndex, xyRender.getLineName(),
                    xyRender.getLineColor());
        }
        // 点击更新图形坐标轴
        else if (17==resultCode&&bd.containsKey("axisValue")) {
            AxisValueInfo axisVInfo = (AxisValueInfo)bd.getSerializable("axisValue");
            // Result 17 applies new axis ranges to the chart.
            mChart.upDataAxisValues(axisVInfo);
        }
        // 修改标记点  resultCode 18
        else if (18==resultCode
                &&bd.containsKey("flagInfoRes")&&bd.containsKey("flagIdRes")) {

            int flagId = bd.getInt("flagIdRes");
            FlagInfo flagInfo = (FlagInfo)bd.getSerializable("flagInfoRes");
            // Result 18 redraws only if a flag with that id was found and reset.
            boolean isOk = mChart.getxyRenderer().resetFlagById(flagId, flagInfo);

            if (isOk) {
                mChart.invalidate();
            }
        }
        // 删除线 Start delWires
        else if (19==resultCode&&bd.containsKey("deleteId")) {
            ArrayList<Integer> arrayId = bd.getIntegerArrayList("deleteId");
            boolean isOk = true;
            for (int i = 0; i < arrayId.size(); i ++) {
                XYSeriesRenderer xyRender = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(arrayId.get(i));
                if (xyRender.getDataType()== 0) {
                    Toast.makeText(this, "\""+xyRender.getLineName()+"\""+this.getString(R.string.prompt_del_var_suffix),Toast.LENGTH_SHORT).show();
                    isOk = false;
                    break;
                }
            }

            if (isOk) {
                mChart.zdDelLines(arrayId);
            }
        }
        // 打开 更多按钮
        else if (10==resultCode) {
            // The sub-actions are tested in order, and the first key set present wins. Each one
            // needs position, which indexes a series.
            if (bd.containsKey("position")&&bd.containsKey("integralColor")) {
                mChart.setIntegre(bd.getInt("position"), bd.getInt("integralColor"));
            }else if(bd.containsKey("Delete_integration")&&bd.containsKey("position")){
                // Removing an integral turns off the fill below the line and restores point fill
                // before clearing the series' integral.
                int position=bd.getInt("position");
                ((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
                ((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
                mChart.getSeriesAt(position).cancleIntegral();
                mChart.invalidate();
            }
            else if(bd.containsKey("DataTable")&&bd.containsKey("position")){
                mChart.dataTableAction(bd.getInt("position"));
            }
            else if(bd.containsKey("Smoothing")&&bd.containsKey("position")){
                mChart.smoothLine(bd.getInt("position"));
            }
            else if (bd.containsKey("lineName")
                    &&bd.containsKey("polyNum")
                    &&bd.containsKey("position")
                    &&bd.containsKey("fitStyle")
                    &&mChart.getxyRenderer().getSeriesRendererCount() > 1) {
                mChart.addFitLine(bd.getString("lineName"),
                        bd.getInt("fitStyle"),
                        bd.getInt("polyNum"),
                        bd.getInt("position"));
                mChart.updateLengde(1);
            }
        }
    }

    /**
     * 点击切换全屏
     */
    @Override
    public void fullScreen() {
        // The window size is read here and captured by the final locals for the UI-thread
        // runnable.
        final View decorView = getWindow().getDecorView();
        final int width=decorView.getWidth();
        final int height=decorView.getHeight();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);
                // The chart container is sized to the whole window once the title, bottom and side
                // layouts are gone.
                ViewGroup.LayoutParams mbottomlp = linLayout.getLayoutParams();
                mbottomlp.height=height;
                mbottomlp.width=width;
                linLayout.setLayoutParams(mbottomlp);
                // titleLayout.getHeight() still returns its last laid-out height, because no
                // layout pass has run since it was hidden.
                mChart.getG2DView().setScreenHight(titleLayout.getHeight());
                mChart.getG2DView().setScreenWidth(0);
                mChart.addLayoutHight();
                Rect rect = new Rect();
                // The redraw region covers the full width and the height minus 45 pixels.
                rect.set(0, 0, width, height-45);
                mChart.getG2DView().addInvalidRegion(rect);
            }
        });
    }

    @Override
    public void quitFullScreen() {
        // Only the height is read here. The width comes from chartWidth, saved at the chart's
        // first pre-draw.
        final View decorView = getWindow().getDecorView();
        final int height=decorView.getHeight();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.VISIBLE);
                // Clears the screen offsets set by fullScreen before the extra layout height is
                // removed.
                mChart.getG2DView().setScreenHight(0);
                mChart.getG2DView().setScreenWidth(0);
                mChart.removeLayoutHight();
                // The cast requires linLayout's parent to be a RelativeLayout. The height is
                // restored to the window height minus 85 pixels.
                RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams)linLayout.getLayoutParams();
                linParams.height=height-85;
                linParams.width=chartWidth;
                linLayout.setLayoutParams(linParams);
                mChart.invalidate();
            }
        });
    }
}
