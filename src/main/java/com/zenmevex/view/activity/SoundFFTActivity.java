/*
 * Plots the frequency spectrum of a time series handed over in the launching intent's extras,
 * inside a window that closes on a touch outside it. initView reads the dataset, renderer and dual
 * flag, then creates the chart and defers getFFT to the chart view's first pre-draw, so points go
 * into a laid-out view. getFFT transforms series 1, and series 2 when dual is set, optionally
 * limited to a selected x-range, and plots magnitude/1000 against a computed frequency.
 * onActivityResult applies edits sent back by other screens to the same chart, choosing the edit
 * by result code.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.badlogic.gdx.audio.analysis.FFT;
import com.zenmevex.R;
import com.zenmevex.chart.entity.AxisValueInfo;
import com.zenmevex.chart.entity.ChartFileInfo;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.util.ScreenShortUnit;

import java.util.ArrayList;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SoundFFTActivity extends Activity  {
	/**
	 * When true, getFFT uses 15000 instead of 30000 as max_freq and also plots a second spectrum
	 * from series 2.
	 */
	private boolean dual = false;
	private XYMultipleSeriesRenderer oldXYRenderer = null;
	private XYMultipleSeriesDataset oldXYSeries  = null;
	/**
	 * Guards the pre-draw listener, which fires before every frame, so the FFT lines are added
	 * only once.
	 */
	private boolean haveChartView = false;
	
	/**
	 * Stays null when the extras lack any of the three chart keys, which is why onStop checks it.
	 */
	private GraphicalChart2D mChart = null;
	
	private ImageButton closeBut = null;	
	//画图区域
	private LinearLayout fftChartLayout = null;
	
	private LinearLayout mainLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_sound_fft);
		initView();
	}

	
	private void initView()
	{ 
		mainLayout = (LinearLayout)findViewById(R.id.fftLayoyt);
		fftChartLayout = (LinearLayout)findViewById(R.id.fftChartLayout);
		closeBut =(ImageButton)findViewById(R.id.closeBut);
		closeBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundFFTActivity.this.finish();
			}
		});
		
		// With no extras the activity shows only the close button and an empty chart area.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle == null)
			return;
		//老的图表信息
		if(bundle.containsKey("dual") && bundle.containsKey("xyRenderer")&&
			bundle.containsKey("xyDataset"))
		{
			oldXYSeries = (XYMultipleSeriesDataset)bundle.getSerializable("xyDataset");
			oldXYRenderer = (XYMultipleSeriesRenderer)bundle.getSerializable("xyRenderer");
			dual = bundle.getBoolean("dual");
			mChart = new GraphicalChart2D(this);
			mChart.showChart(fftChartLayout, this);
			// The listener stays registered, so haveChartView is the only thing stopping getFFT
			// from running again on later frames.
			mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					if(!haveChartView)
					{
						mChart.fftHideButton();
						//FFT处理
						getFFT();
						haveChartView = true;
					}
					return true;
				}
				
			});
			
		}
	}

	private void getFFT()
	{
		
		// Series index 1 is the first spectrum source; index 2 is read only in dual mode, so the
		// dataset must hold at least two or three series.
		XYSeries xySeries = oldXYSeries.getSeriesAt(1);
		final int set_len = xySeries.getItemCount();
		
		final int high = set_len-1;
		int low = 0;
		// Average x step per sample, used to turn selected x values into sample indexes; for 1000
		// points spanning x 0 to 0.999 it is about 0.000999, so a left selection of 0.1 gives
		// i_start 100.
		final double deltTime = (xySeries.getX(high)-xySeries.getX(low))*1.0/set_len;
		int i_start = 0;
		int i_end = high;
		
		if(oldXYRenderer.isSelectionArea())
		{
			// Selection indexes are not clamped, so i_end can pass the last sample; those
			// positions are later filled with zeros.
			i_end = (int) (oldXYRenderer.getSelectRightValeus()/deltTime);
			i_start = (int) (oldXYRenderer.getSelectLeftValeus()/deltTime);
		}
		
		if(i_start>=set_len)
		{
			return;
		}		
		int i;
		// Finds the smallest i with 2^i greater than the sample span; for span 999 that is i=10.
		for(i =0; i<=32; i++)
		{
			if(Math.pow(2, i)>i_end-i_start)
			{
				break;
			}
		}
		int max_freq;
		if(dual)
		{
			max_freq = 15000;
		}
		else
		{
			max_freq = 30000;
		}
		//FFT显示的图表的名字
		String fftChartLineName = getString(R.string.sound_fft_line_name) +1;
		mChart.addRotaryLine(fftChartLineName);
		mChart.updateLengde(1);
		mChart.setXTitle(getString(R.string.sound_fft_x_name));
		mChart.setYTitle(getString(R.string.sound_fft_y_name));
		//FFT长度取为2的幂
		int len = (int) Math.pow(2, i-1);
		float [] tempValues = new float[len];
		
		for(int j=0; j<len; j++)
		{
			if(j+i_start<set_len)
			{
				tempValues[j] =(float) (xySeries.getY(j+i_start));
			}
			else
			{
				tempValues[j] = 0;
			}
		}
		
		FFT fft = new FFT(len, 8000);
		fft.forward(tempValues);
		float imagF[] = fft.getImaginaryPart();
		float realF[] = fft.getRealPart();
		double imag[] = new double [len];
		double real[] = new double[len];
		double mag[] = new double[len];
		double phi[] = new double[len];
		
		for (i=0; i<len; i++)
		{
			real[i] = realF[i];
			imag[i] = imagF[i];
			
			mag[i] = Math.sqrt(real[i]*real[i]+imag[i]*imag[i]);
			phi[i] = Math.atan2(imag[i], real[i]);
		}
		
		//添加FFT曲线数据
	
		double freq;
		// Bin 0 is skipped; frequency is i*max_freq/len, e.g. len 512 and max_freq 30000 give
		// about 58.6 per bin, so i=153 (about 8965) is the last one plotted and i=154 (about 9023)
		// breaks.
		for(i=1; i<=len; i++)
		{
			// At i=len freq equals max_freq, which is always above 9000, so the break is reached
			// before mag is indexed at len.
			freq = (i*1.0*max_freq/len);
			if(freq>9000)
				break;
			mChart.addPointData(fftChartLineName, freq, mag[i]/1000);
		}
		
		
		// In single mode only the first spectrum line is drawn.
		if(!(dual))
		{
			return;
		}
		XYSeries xyDualSeries;
		//FFT显示的图表的名字
		 fftChartLineName = getString(R.string.sound_fft_line_name) + 2;
		 xyDualSeries = oldXYSeries.getSeriesAt(2);
		mChart.addRotaryLine(fftChartLineName);
		mChart.updateLengde(1);
	
		float [] tempDualValues = new float[len];
		
		for(int j=0; j<len; j++)
		{
			if(j+i_start<set_len)
			{
				tempDualValues[j] =(float) (xyDualSeries.getY(j+i_start));
			}
			else
			{
				tempDualValues[j] = 0;
			}
		}
		
		FFT dual_fft = new FFT(len, 8000);
		dual_fft.forward(tempDualValues);
		float dualImagF[] = dual_fft.getImaginaryPart();
		float dualRealF[] = dual_fft.getRealPart();
		double dualImag[] = new double [len];
		double dualReal[] = new double[len];
		double dual_mag[] = new double[len];
		double dual_phi[] = new double[len];
		
		for (i=0; i<len; i++)
		{
			dualReal[i] = dualRealF[i];
			dualImag[i] = dualImagF[i];
			
			dual_mag[i] = Math.sqrt(dualReal[i]*dualReal[i]+dualImag[i]*dualImag[i]);
			dual_phi[i] = Math.atan2(dualImag[i], dualReal[i]);
		}
		
		//添加第二条FFT曲线数据
	
		double dual_freq;
		for(i=1; i<=len; i++)
		{
			dual_freq = (i*1.0*max_freq/len);
			if(dual_freq>9000)
				break;
			mChart.addPointData(fftChartLineName, dual_freq, dual_mag[i]/1000);
		}
	}

	
	
	
	/**
	 * Frees the chart and legend bitmaps when the activity is no longer visible.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		if(mChart != null)
		{
			mChart.legendBitmapRecycle();
			mChart.recyleBitmap();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(null == data)
		{
			return;
		}
		// Each branch requires a result code and its keys; a code whose keys are missing falls
		// through to the next check and usually does nothing.
		Bundle bundle = data.getExtras();
		//导图成功
		if(15 == resultCode && bundle.containsKey("ImageFileInfo"))
		{
			ChartFileInfo info = (ChartFileInfo)bundle.getSerializable("ImageFileInfo");
			String path = ScreenShortUnit.saveChartViewFile(this,
					info.getFolderPath(),
					info.getFileName(),
					info.getFileType(), mChart.toBitmap(),
					 mChart.getLegendBitmap(),
					 mChart.getLeftMargin(),
					 mChart.getTopMargin());
			
			if(!path.equals(""))
			{
				Toast.makeText(this, getString(R.string.file_save_path)+path, Toast.LENGTH_LONG).show();
			}
		}
		else if(16 == resultCode && bundle.containsKey("allData")
			&& bundle.containsKey("oldLineName"))
		{
			// Replaces the style of the line named oldLineName with the returned renderer, then
			// redraws the legend.
			XYSeriesRenderer xyRenderer = (XYSeriesRenderer)bundle.getSerializable("allData");
			String oldLineName = bundle.getString("oldLineName"); 
			mChart.updataLineInfo(xyRenderer, oldLineName);
			//更新图例
			mChart.updateLengde(0);
		}
		else if(14 == resultCode && bundle.containsKey("newXYValue")
				&& bundle.containsKey("curLinePosition"))
		{
			XYValueInfo valueInfo = (XYValueInfo)bundle.getSerializable("newXYValue");
			int position = bundle.getInt("curLineSelIndex");
			int seriesIndex = bundle.getInt("curLinePosition");
			//改变值
			mChart.getSeriesAt(seriesIndex).updateXYValueByIndex(position, valueInfo);
			//数据表更新值
			mChart.updateDataTableListView(position, valueInfo);
			//重绘
			mChart.invalidate();
		}
		//选中曲线，更新数据表
		else if(13 == resultCode && bundle.containsKey("selLineIndex"))
		{
			int  lineIndex= bundle.getInt("selLineIndex");
			
			// Fills the data table with the selected line's name and colour.
			XYSeriesRenderer  series = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(lineIndex);
			mChart.changeDataTableValue(lineIndex, series.getLineName(), series.getLineColor());
		}
		//x轴和y轴参数改变
		else if(17 ==  resultCode && bundle.containsKey("axisValue"))
		{
			AxisValueInfo axisValue = (AxisValueInfo)bundle.getSerializable("axisValue");
			mChart.upDataAxisValues(axisValue);
		}
		//标记改变
		else if(18 == resultCode && bundle.containsKey("flagInfoRes")
				&& bundle.containsKey("flagIdRes"))
		{
			FlagInfo info = (FlagInfo)bundle.getSerializable("flagInfoRes");
			int id = bundle.getInt("flagIdRes");
			// Redraws only when the renderer reports that a flag with this id was found and reset.
			if(mChart.getxyRenderer().resetFlagById(id, info))
			{
				mChart.invalidate();
			}
		}
		//删除曲线
		else if(19 == resultCode && bundle.containsKey("deleteId"))
		{
			boolean flag = true;
			ArrayList<Integer> del_Id = bundle.getIntegerArrayList("deleteId");
			// Deletion is all or nothing: the first listed line whose data type is 0 shows a
			// prompt and cancels removal of every listed line.
			for(int i=0; i< del_Id.size(); i++)
			{
				XYSeriesRenderer  series = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(del_Id.get(i));
				if(series.getDataType() == 0)
				{
					Toast.makeText(this,"\""+series.getLineName()+"\""+getString(R.string.prompt_del_var_suffix),Toast.LENGTH_SHORT).show();	
					flag = false;
					break;
				}
			}
			if(flag)
			{
				mChart.zdDelLines(del_Id);
			}
		}
		//曲线操作
		else if(10 == resultCode)
		{
			//积分
			if(bundle.containsKey("position") && bundle.containsKey("integralColor"))
			{
				int position = bundle.getInt("position");
				int color = bundle.getInt("integralColor");
				mChart.setIntegre(position, color);
			}
			//取消积分
			else if(bundle.containsKey("Delete_integration") && bundle.containsKey("position"))
			{
				int position = bundle.getInt("position");
				//填充设置
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
				((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
				mChart.getSeriesAt(position).cancleIntegral();
				mChart.invalidate();
			}
			//dataTable
			else if(bundle.containsKey("DataTable") && bundle.containsKey("position"))
			{
				int position = bundle.getInt("position");
				mChart.dataTableAction(position);
			}
			//平滑
			else if(bundle.containsKey("Smoothing")
					&& bundle.containsKey("position"))
			{
				int position = bundle.getInt("position");
				mChart.smoothLine(position);
			}
			//曲线拟合
			else if(bundle.containsKey("lineName")&&bundle.containsKey("polyNum")
					&& bundle.containsKey("position")
					&& bundle.containsKey("fitStyle"))
			{
				String lineName = bundle.getString("lineName");
				int fitStyle = bundle.getInt("fitStyle");
				int polyNum = bundle.getInt("polyNum");
				int position = bundle.getInt("position");
				mChart.addFitLine(lineName, fitStyle, polyNum, position);
				// Refreshes the legend so the new fit line appears in it.
				mChart.updateLengde(1);
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		
		super.onTouchEvent(event);
		// Sizes are read on every event because the layout size is only known after layout.
		int mainLayoutHeight = mainLayout.getHeight();
		int mainLayoutWidth = mainLayout.getWidth();
		switch (event.getAction()) 
        {  
        case MotionEvent.ACTION_UP:{
        	
       	    int x = (int) event.getX();
		    int y = (int) event.getY();
		   // Coordinates are compared with the main layout's size, so a release outside that box
		   // finishes the activity.
		   if(x>0 && x< mainLayoutWidth && y>0 && y<mainLayoutHeight)
		   {
			   
		   }
		   else
		   {
			   //点击区域外关闭
			   finish();
		   }

            break;  
        }
        default:
            break;
        }  
		// Always returns false, reporting the event as not consumed even when it closed the
		// window.
		return false;
	}



}
