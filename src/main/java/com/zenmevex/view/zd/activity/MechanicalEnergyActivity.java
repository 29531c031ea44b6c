/*
 * Runs a mechanical-energy experiment screen: it shows mechanical, kinetic and potential energy
 * and height values read from rotaryDataMap, and plots mechanical energy against time on a
 * GraphicalChart2D placed inside linear_main. Before loading starts, beforeStartLoadData reads the
 * pendulum length and mass fields, falling back to 320.5 and 160, and passes them to
 * rotaryDataMap. It then locks both fields, which are unlocked again on stop, on sensor reset, or
 * when no channel sensors remain. While loading, processOnLoadData refreshes the labels at most
 * every 200 ms and adds one chart point per call while recording. onActivityResult dispatches
 * chart-menu results by resultCode, and fullScreen/quitFullScreen hide or restore the surrounding
 * bars and resize the chart container.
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
import com.zenmevex.zd.entity.EnergyInfo;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class MechanicalEnergyActivity extends RotaryBaseActivity
{
	private TextView labNameTV = null;
	private EditText pendLengthET = null;
	private EditText qualityET = null;
	private TextView meEnergyValueTV = null, kiEnergyValueTV = null, poEnergyValueTV = null, heightValueTV = null;
	private LinearLayout linLayout = null, otherLayout = null;//注意 linLayout代表是外部框架linear_main
	private RelativeLayout titleLayout = null, bottomLayout = null;
	private GraphicalChart2D mChart = null;//绘图对象
	/**
	 * Guards the pre-draw listener so that the line setup and the width capture happen only on the
	 * first draw.
	 */
	private boolean haveChartView = false;
	/**
	 * Width of the chart view taken on its first pre-draw; quitFullScreen uses it to restore the
	 * container's width.
	 */
	private int chartWidth = 0;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.layout_mechanical_energy);
		// initView looks views up by id, so it has to run after the layout is passed to the base
		// onCreate.
		initView();
	}
	
	private void initView()
	{
		linLayout = (LinearLayout)this.findViewById(R.id.linear_main);
		otherLayout = (LinearLayout)this.findViewById(R.id.otherLayout);
		titleLayout = (RelativeLayout)this.findViewById(R.id.zdlab_tbar);
		bottomLayout = (RelativeLayout)this.findViewById(R.id.zdlab_bbars);
		mChart = new GraphicalChart2D(this);
		// The chart is attached into linLayout, the outer frame, which fullScreen and
		// quitFullScreen later resize.
		mChart.showChart(linLayout, this);
		
		pendLengthET = (EditText)this.findViewById(R.id.pendLengthET);
		qualityET = (EditText)this.findViewById(R.id.qualityET);
		meEnergyValueTV = (TextView)this.findViewById(R.id.meEnergyValueTV);
		kiEnergyValueTV = (TextView)this.findViewById(R.id.kiEnergyValueTV);
		poEnergyValueTV = (TextView)this.findViewById(R.id.poEnergyValueTV);
		heightValueTV = (TextView)this.findViewById(R.id.heightValueTV);
		labNameTV = (TextView)this.findViewById(R.id.labNameTV);
		labNameTV.setText(R.string.button_mechanical_energy);
		// The "#.####" pattern keeps up to four decimals, so 320.5 displays as "320.5" and 160 as
		// "160".
		pendLengthET.setText(NumberUtils.formatValue(Double.valueOf(320.5d), "#.####"));
		qualityET.setText(NumberUtils.formatValue(Double.valueOf(160), "#.####"));
		meEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		kiEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		poEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		heightValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		pendLengthET.setSelection(pendLengthET.getText().length());
		qualityET.setSelection(qualityET.getText().length());
		// The view's width is only known once it has been laid out, so it is read in a pre-draw
		// callback; returning true lets every frame draw, and haveChartView makes the body run
		// once.
		mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			public boolean onPreDraw(){
				if(!haveChartView){
					//首次显示图表时才用计算开始和最大宽度
					addRotaryLine();
					haveChartView = true;
		        	chartWidth = mChart.getG2DView().getWidth();
				}
		        return true;
			}
	    });
		pendLengthET.setKeyListener(new PositiveNumKeyListener());
		qualityET.setKeyListener(new PositiveNumKeyListener());
	}
	
	@Override
	protected void beforeStartLoadData()//开启进程之前调用
	{
		super.beforeStartLoadData();
		
		mChart.closeDataTable();
		mChart.clearChartData();
		mChart.cleanIntegralInfo();
		// Resetting lastRunTime to 0 makes the first processOnLoadData call of the new run update
		// the labels immediately.
		lastRunTime = 0;
		meEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		kiEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		poEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		heightValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		
		//判断摆长是否有录入，如果没有则设置成320.5
		String tmpStr = pendLengthET.getText().toString().trim();
		double tmpVal = 0;
		try
		{
			// When Constant.isSpecialDecimalPoint() holds, text containing "." goes through
			// Double.valueOf and other text through NumberUtils.parseStr; otherwise parseStr is
			// used in every case.
			if(Constant.isSpecialDecimalPoint())
			{
				if(tmpStr.contains("."))
				{
					tmpVal = Double.valueOf(tmpStr);
				}
				else
				{
					tmpVal = NumberUtils.parseStr(tmpStr);
				}
			}
			else
			{
				tmpVal = NumberUtils.parseStr(tmpStr);
			}
			//不能为0
			if(tmpVal <= 0)
			{
				tmpVal = 320.5;
			}
		}
		catch(Exception ex)
		{
			tmpVal = 320.5;
		}
		// The value actually used is written back into the field, so the user sees it. The field
		// then stays disabled until afterStopLoadData, resetSensors or an unplug that leaves
		// channelSensors empty.
		pendLengthET.setText(NumberUtils.formatValue(Double.valueOf(tmpVal), "#.####"));
		pendLengthET.setSelection(pendLengthET.getText().length());
		pendLengthET.setEnabled(false);
		rotaryDataMap.setPndLength(tmpVal);
		
		//判断质量是否有录入，如果没有则设置成160
		tmpStr = qualityET.getText().toString().trim();
		tmpVal = 0;
		try
		{
			if(Constant.isSpecialDecimalPoint())
			{
				if(tmpStr.contains("."))
				{
					tmpVal = Double.valueOf(tmpStr);
				}
				else
				{
					tmpVal = NumberUtils.parseStr(tmpStr);
				}
			}
			else
			{
				tmpVal = NumberUtils.parseStr(tmpStr);
			}
			//不能为0
			if(tmpVal <= 0)
			{
				tmpVal = 160d;
			}
		}
		catch(Exception ex)
		{
			tmpVal = 160d;
		}
		qualityET.setText(NumberUtils.formatValue(Double.valueOf(tmpVal), "#.####"));
		qualityET.setSelection(qualityET.getText().length());
		qualityET.setEnabled(false);
		rotaryDataMap.setQuality(tmpVal);
	}
	
	@Override
	protected void processOnLoadData()
	{
		long curRunTime = System.currentTimeMillis();
        // Throttles the label updates. With calls at t0, t0+150 ms and t0+210 ms, the labels
        // change at t0 and at t0+210, and the call at t0+150 is skipped.
        if(lastRunTime == 0 || (curRunTime - lastRunTime >= 200))
        {
        	EnergyInfo dataInfo = rotaryDataMap.getEnergyInfo();
			meEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(dataInfo.getMechanicalEnergy()),zdFormatStr));
			kiEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(dataInfo.getKineticEnergy()),zdFormatStr));
			poEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(dataInfo.getPotentialEnergy()),zdFormatStr));
			heightValueTV.setText(NumberUtils.formatValue(Double.valueOf(dataInfo.getTurnHeight()),zdFormatStr));
			lastRunTime = curRunTime;
        }
        // Chart points are not throttled: each call made while recording adds one point.
        if(isRecordData)
        {
        	EnergyInfo dataInfo = rotaryDataMap.getEnergyInfo();
			// x is the time since recording began, (dataIndex − (recordIndex+1)) ×
			// collectInterval, rounded to 2 places. For example, dataIndex 11, recordIndex 4 and
			// interval 0.05 give (11−5)×0.05 = 0.30.
			double rxValue = NumberUtils.roundDouble((rotaryDataMap.getDataIndex()-(recordIndex+1))*experInfo.getCollectInterval(), 2);
			double ryValue = NumberUtils.roundDouble(dataInfo.getMechanicalEnergy(), 2);
			mChart.addZDData(rxValue, ryValue);
        }
	}
	
	@Override
	protected void setZero()
	{
		meEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		kiEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		poEnergyValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		heightValueTV.setText(NumberUtils.formatValue(Double.valueOf(0), zdFormatStr));
		// The labels are zeroed locally before the base class runs its own zeroing.
		super.setZero();
	}

	@Override
	protected void addRotaryLine()
	{
		// Creates the single mechanical-energy series, titles both axes and redraws before the
		// legend is refreshed.
		mChart.addRotaryLine(getString(R.string.mechanical_energy_name));
		mChart.setXTitle(getString(R.string.time));
		mChart.setYTitle(getString(R.string.show_mechanical_energy));
		mChart.invalidate();
		mChart.updateLengde(1);
	}
	
	@Override
	protected void afterStopLoadData()//停止进程之后调用
	{
		pendLengthET.setEnabled(true);
		qualityET.setEnabled(true);
		super.afterStopLoadData();
	}
	
	@Override
	public void resetSensors()//重新设置时器的配置
	{
		pendLengthET.setEnabled(true);
		qualityET.setEnabled(true);
		super.resetSensors();
	}
	
	@Override
	public void onSensorPlugOut(CBSensorInfo deviceInfo)//传感器插出
	{
		// The check runs before super.onSensorPlugOut, so it sees channelSensors as it stands
		// before the base class handles the unplug.
		if(channelSensors.isEmpty())
		{
			pendLengthET.setEnabled(true);
			qualityET.setEnabled(true);
		}
		super.onSensorPlugOut(deviceInfo);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Frees the legend and chart bitmaps when the activity is no longer visible.
		mChart.legendBitmapRecycle();//清除图例的Bitmap
		mChart.recyleBitmap();
	}
	
	/*------------------------------------------------------*/
	// 点击弹出菜单	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent ends the method. Each branch also needs its own keys in the extras,
		// otherwise nothing happens.
		if(null != data)
		{
			Bundle bun = data.getExtras();
			if(resultCode == 15 && bun.containsKey("ImageFileInfo"))// 保存图像
			{
				ChartFileInfo fileInfo = (ChartFileInfo) bun.getSerializable("ImageFileInfo");
				String imagePath = ScreenShortUnit.saveChartViewFile(MechanicalEnergyActivity.this, fileInfo.getFolderPath(), fileInfo.getFileName(), fileInfo.getFileType(), mChart.toBitmap(), mChart.getLegendBitmap(), mChart.getLeftMargin(), mChart.getTopMargin());
				// A toast with the saved path is shown only when saveChartViewFile returns a
				// non-empty path.
				if(!imagePath.equals(""))
				{
					Toast.makeText(this, getString(R.string.file_save_path) + imagePath, Toast.LENGTH_LONG).show();
				}
			}
			else if(16 == resultCode && bun.containsKey("allData")
					&& bun.containsKey("oldLineName"))// 修改线条信息
			{
				// Swaps in the edited renderer for the line found by its old name, then refreshes
				// the legend with mode 0.
				XYSeriesRenderer oRenderer = (XYSeriesRenderer) bun.getSerializable("allData");
				String oldLineTitle = bun.getString("oldLineName");
				mChart.updataLineInfo(oRenderer, oldLineTitle);
				mChart.updateLengde(0);
			}
			else if(14 == resultCode && bun.containsKey("newXYValue")
					&& bun.containsKey("curLinePosition"))// 修改数据
			{
				// curLineSelIndex is the point index inside the series at curLinePosition; the
				// series, the data table and the view are updated together.
				XYValueInfo xyValue = (XYValueInfo) bun.getSerializable("newXYValue");
				int curIndex = bun.getInt("curLineSelIndex");
				mChart.getSeriesAt(bun.getInt("curLinePosition")).updateXYValueByIndex(curIndex, xyValue);
				mChart.updateDataTableListView(curIndex, xyValue);
				mChart.invalidate();
			}
			else if(13 == resultCode && bun.containsKey("selLineIndex"))// 显示列表
			{
				int selPos = bun.getInt("selLineIndex");
				// The selected renderer supplies the name and colour shown in the data table.
				XYSeriesRenderer render = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(selPos);
				mChart.changeDataTableValue(selPos, render.getLineName(), render.getLineColor());
			}
			else if(17 == resultCode && bun.containsKey("axisValue"))// 设置轴的数值
			{
				AxisValueInfo axis = (AxisValueInfo) bun.getSerializable("axisValue");
				mChart.upDataAxisValues(axis);
			}
			else if(18 == resultCode && bun.containsKey("flagInfoRes")
					&& bun.containsKey("flagIdRes"))// 重设标记
			{
				int id = bun.getInt("flagIdRes");
				FlagInfo info = (FlagInfo) bun.getSerializable("flagInfoRes");
				// The chart is redrawn only when resetFlagById reports that a flag with that id
				// was reset.
				boolean flag = mChart.getxyRenderer().resetFlagById(id, info);
				if(flag)
				{
					mChart.invalidate();
				}
			}
			else if(19 == resultCode && bun.containsKey("deleteId"))// 判断是否可以删除
			{
				ArrayList<Integer> ids = bun.getIntegerArrayList("deleteId");
				boolean delFlag = true;
				for(int i = 0; i < ids.size(); i++)
				{
					XYSeriesRenderer render = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(ids.get(i));
					if(render.getDataType() == 0)
					{
						delFlag = false;
						Toast.makeText(this, "\"" + render.getLineName() + "\"" + getString(R.string.prompt_del_var_suffix), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if(delFlag)
				{
					mChart.zdDelLines(ids);
				}
			}
			else if(10 == resultCode)// 处理菜单的点击事件
			{
				// The sub-actions are tested in order and only the first matching key set runs, so
				// the integral keys win if several are present.
				if(bun.containsKey("position") && bun.containsKey("integralColor"))// 积分处理数据
				{
					int position = bun.getInt("position");
					int color = bun.getInt("integralColor");
					mChart.setIntegre(position, color);
				}
				else if(bun.containsKey("Delete_integration") && bun.containsKey("position"))
				{
					// 删除以position为索引的线条的积分状态
					int position = bun.getInt("position");
					((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
					((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
					// The renderer's fill-below-line is turned off and its points are shown before
					// the series' integral state is cancelled and the chart redrawn.
					mChart.getSeriesAt(position).cancleIntegral();
					mChart.invalidate();
				}
				else if(bun.containsKey("DataTable") && bun.containsKey("position"))// 显示列表
				{
					int position = bun.getInt("position");
					mChart.dataTableAction(position);
				}
				else if(bun.containsKey("Smoothing") && bun.containsKey("position"))// 平滑处理
				{
					int position = bun.getInt("position");
					mChart.smoothLine(position);
				}
				else if(bun.containsKey("lineName") && bun.containsKey("polyNum")
						&& bun.containsKey("position") && bun.containsKey("fitStyle"))// 曲线拟合
				{
					// A fit is added only when the chart holds more than one series renderer;
					// otherwise the request is ignored.
					if(mChart.getxyRenderer().getSeriesRendererCount() > 1)// 多于一条线时才允许拟合
					{
						String lineName = bun.getString("lineName");
						int fitStyle = bun.getInt("fitStyle");
						int polyNum = bun.getInt("polyNum");
						int position = bun.getInt("position");
						mChart.addFitLine(lineName, fitStyle, polyNum, position);
						mChart.updateLengde(1);
					}
				}
			}
		}
	}

	public void fullScreen()// 全屏函数
	{
		// The decor view's size is read on the calling thread, before the layout changes are
		// posted to the UI thread.
		View decorView = getWindow().getDecorView();
		final int width = decorView.getWidth();
		final int height = decorView.getHeight();
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				titleLayout.setVisibility(View.GONE);//待全屏状态下不显示标题框
				bottomLayout.setVisibility(View.GONE);//待全屏状态下不显示底框
				otherLayout.setVisibility(View.GONE);//待全屏状态下不显示别的框
				ViewGroup.LayoutParams balp = linLayout.getLayoutParams();
				// With the title, bottom and other bars gone, the chart container takes the decor
				// view's full width and height.
				balp.height = height;//全屏模式时设置拉库布局高为屏幕高(此时标题和底框已经消失，全高就行了)
				balp.width = width;//全屏模式时设置拉库布局宽为屏幕宽(此时标题和底框已经消失，全宽就行了)
				linLayout.setLayoutParams(balp);
				// The chart view is given the title bar's height and a width offset of 0 before
				// the extra layout height is added.
				mChart.getG2DView().setScreenHight(titleLayout.getHeight());
				mChart.getG2DView().setScreenWidth(0);// 去掉菜单布局后改变屏幕距位
				mChart.addLayoutHight();
				Rect mRect = new Rect();
				// Marks the chart area, minus 45 pixels at the bottom, as a region to redraw.
				mRect.set(0, 0, width, height - 45);
				mChart.getG2DView().addInvalidRegion(mRect);// 优化视图
			}
		});
	}

	public void quitFullScreen()// 取消全屏函数，将布局改回来
	{
		View display = getWindow().getDecorView();
		final int screenHight = display.getHeight();
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				titleLayout.setVisibility(View.VISIBLE);// 再次显示标题
				bottomLayout.setVisibility(View.VISIBLE);// 再次显示底部
				otherLayout.setVisibility(View.VISIBLE);// 再次显示别的内容
				mChart.getG2DView().setScreenHight(0);// 重设屏幕高度
				mChart.getG2DView().setScreenWidth(0);
				mChart.removeLayoutHight();// 菜单布局
				// The cast assumes the chart container sits in a RelativeLayout. Its height
				// becomes the decor height minus 85, and its width becomes the value captured on
				// the first draw.
				RelativeLayout.LayoutParams balp = (RelativeLayout.LayoutParams) linLayout.getLayoutParams();
				balp.height = screenHight - 85;
				balp.width = chartWidth;//设置拉库布局原宽度
				linLayout.setLayoutParams(balp);
				mChart.invalidate();// 刷新布局
			}
		});
	}
}
