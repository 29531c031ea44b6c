/*
 * Wraps a chart view in a frame that adds floating tool buttons, a draggable legend and a side
 * data table, and turns button presses into renderer mode changes, dialogs and activities started
 * for a result. Everything is read from and written to the chart's shared renderer and dataset,
 * where a line's index in the dataset matches its renderer's index and its stored position. Call
 * showChart or resetShowChart first: they create the chart view before findView reads the
 * renderer, and addLayout places the frame and table in the caller's layout. Adding or deleting a
 * line renumbers later renderers, fixes fitted-line parent ids, moves the data table's current
 * line and resizes the legend.
 */
package com.zenmevex.chart.entity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.activity.ChangeAxisValueActivity;
import com.zenmevex.chart.activity.CurveFittingActivity;
import com.zenmevex.chart.activity.DeleteGroupsActivity;
import com.zenmevex.chart.activity.LinePropertyActivity;
import com.zenmevex.chart.activity.SaveChartImageActivity;
import com.zenmevex.chart.activity.SelectLineActivity;
import com.zenmevex.chart.activity.StatisticsActivity;
import com.zenmevex.chart.activity.XYValueSetActivity;
import com.zenmevex.chart.adapter.DrawLinesAdapter;
import com.zenmevex.chart.adapter.UpdateSeriesValuesAdapter;
import com.zenmevex.chart.fitting.CurveFittingManger;
import com.zenmevex.chart.widget.DataSelectDialog;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.LineInfo;
import com.zenmevex.device.protocol.CCDDataInfo;
import com.zenmevex.util.CalculateDataTableUntil;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import org.achartengine.GraphicalView;
import org.achartengine.TouchHandler;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Listens for clicks on every tool button and table control, and for touches on the legend frame
 * so the legend can be dragged.
 */
public class GraphicalChart2D implements View.OnClickListener,View.OnTouchListener{
	private LayoutInflater inflater = null;
	private View btnView = null;
	private Context mContext = null;
	private ImageButton showAttribute = null;
	private ImageButton showRange = null;
	private ImageButton showData = null;
	private ImageButton saveViewBtn = null;
	private ImageButton showCurveBtn = null;
	private LinearLayout showColor = null;
	private ImageButton deleteLines = null;
	private ImageButton zoomBut = null;
	private ImageButton lrMoveBut = null;
	private ImageButton udMoveBut = null;
	private ImageButton moveBut = null;
	private ImageButton manualDrawBut = null;
	private ImageButton referenceLineBut = null;
	private ImageButton selectionAreaBut = null;
	private ImageButton addFlagBut = null;
	private ImageButton showFunctionBtn;
	private View fbtnView = null;
	
	/**
	 * Public so callers outside can change the remove-flag button's state directly; every mode
	 * switch in onClick clears it along with the renderer's remove-flag mode.
	 */
	public ImageButton removeFlagBut = null;

	private GraphicalView g2DView = null;
	private FrameLayout layout = null;
	
	/**
	 * Screen pixel spot for the next flag; each add-flag press moves it 40 px right and 5 px down,
	 * so flags do not stack on the same spot.
	 */
	private int defaultX =425;
	private int defaultY =195;
	
	/**
	 * Raw screen coordinates of the last legend touch, used to turn each move event into a delta.
	 */
	private int lastX=0;
	private int lastY=0;
	
	/**
	 * Legend edges and the last touch action, written on each drag step in onTouch.
	 */
	int  left=0;
	int  bottom=0;
	int  right=0;
	int  top=0;
	int touchAction=0;
	
	/**
	 * Rows behind the data table; loadData clears and refills this one list and returns it to the
	 * adapter, so row edits and deletes here match the table rows.
	 */
	private ArrayList<XYValueInfo> seriesList = new ArrayList<XYValueInfo>();
	private ListView listView = null;
	private DrawLinesAdapter adapter = null;//图例列表的适配器
	private FrameLayout legendLayout = null;
	/**
	 * Picks the points inside the integration interval for setIntegre.
	 */
	private FilterPointsClass fpc = new FilterPointsClass();
	private ImageButton fullScreen = null;
	private ImageButton showTotalInfo = null;
	private LinearLayout  fcbtnLayout=null;
	/**
	 * Tracks which of the two full-screen states is on, and so which icon the button shows.
	 */
	private boolean isFullScreen=false;
	
	public GraphicalChart2D(Context context){
		this.mContext = context;
	}
	public GraphicalView getG2DView(){
		return g2DView;
	}

	public float getXPixelValue(){
		return g2DView.getXPixelValue();
	}

	public void setXPixelValue(float xPixelValue){
		g2DView.setXPixelValue(xPixelValue);
	}
	
	public float getYPixelValue(){
		return g2DView.getYPixelValue();
	}

	public void setYPixelValue(float yPixelValue){
		g2DView.setYPixelValue(yPixelValue);
	}
	
	public int getViewHeight(){
		return g2DView.getViewHeight();
	}
	
	
	public void setViewHeight(int paneHeight){
		g2DView.setViewHeight(paneHeight);
	}

	public int getViewWidth(){
		return g2DView.getViewWidth();
	}
	
	public void setViewWidth(int paneWidth){
		g2DView.setViewWidth(paneWidth);
	}

	/**
	 * 显示GraphicalView
	 * @param layout:显示图表的layout
	 */
	public void showChart(LinearLayout layout, Context context){
		this.mContext = context;
		g2DView = new GraphicalView(mContext);
		findView();
		addLayout(layout, mContext);
	}

	/**
	 * Same as showChart but builds the chart view on a dataset and renderer the caller already
	 * holds.
	 */
	public void resetShowChart(LinearLayout layout, Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer xyRenderer){
		this.mContext = context;
		g2DView = new GraphicalView(mContext, dataset, xyRenderer);
		findView();
		addLayout(layout, mContext);
	}

	/**************定义button等对象 以及数据表**********************/
	private void findView(){	
		inflater = LayoutInflater.from(mContext);
		btnView = inflater.inflate(R.layout.function_btns, null);
		fbtnView=inflater.inflate(R.layout.button, null);
		dataTableView = inflater.inflate(R.layout.update_series_values_listview, null);
		dataListView = (ListView) dataTableView.findViewById(R.id.update_series_listview);
		dataLineNameTV = (MarqueeTextView) dataTableView.findViewById(R.id.dataLineNameTV);
		updateBut = (ImageButton) dataTableView.findViewById(R.id.updateBut);
		closeTableBut = (ImageButton) dataTableView.findViewById(R.id.closeTableBut);
		
		layout = new FrameLayout(mContext);
		LinearLayout btnLayout = new LinearLayout(mContext);
		btnLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		btnLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
		// Pads the tool row 20 dp from the top and right edges, converted to pixels for this
		// screen.
		int padding = dipTopx(mContext, 20);
		btnLayout.setPadding(0, padding, padding,0);
		btnLayout.addView(btnView);
		fcbtnLayout=new LinearLayout(mContext);
		fcbtnLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		fcbtnLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		// Keeps the function button row 120 dp clear of the right edge and 20 px from the left.
		int fcsceenPadding = dipTopx(mContext, 120);
		fcbtnLayout.setPadding(20, 0, fcsceenPadding, 0);
		fcbtnLayout.addView(fbtnView);
		legendLayout = new FrameLayout(mContext);
		legendLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(g2DView);
		layout.addView(btnLayout);
		layout.addView(fcbtnLayout);
		layout.addView(legendLayout);
		
		showColor = (LinearLayout) btnView.findViewById(R.id.show_color);
		// The colour panel starts hidden; the show button toggles it between visible and
		// invisible.
		showColor.setBackgroundColor(((Activity) mContext).getResources().getColor(
				R.color.h_trans));
		showColor.setVisibility(View.GONE);
		showFunctionBtn=(ImageButton)fbtnView.findViewById(R.id.show_btn);
		saveViewBtn = (ImageButton) btnView.findViewById(R.id.save_view);
		showAttribute = (ImageButton) fbtnView.findViewById(R.id.show_attribute);
		showRange = (ImageButton) btnView.findViewById(R.id.show_ranges);
		showData = (ImageButton) btnView.findViewById(R.id.show_all_data);
		showCurveBtn = (ImageButton) btnView.findViewById(R.id.show_curve);
		deleteLines = (ImageButton) btnView.findViewById(R.id.delete_lines);
		zoomBut = (ImageButton) btnView.findViewById(R.id.zoomBut);
		moveBut = (ImageButton) btnView.findViewById(R.id.moveBut);
		lrMoveBut = (ImageButton) btnView.findViewById(R.id.lrMoveBut);
        udMoveBut = (ImageButton) btnView.findViewById(R.id.udMoveBut);
		referenceLineBut = (ImageButton) btnView.findViewById(R.id.referenceLineBut);
		manualDrawBut = (ImageButton) btnView.findViewById(R.id.manualDrawBut);
		selectionAreaBut = (ImageButton) btnView.findViewById(R.id.selectionAreaBut);
		addFlagBut = (ImageButton) btnView.findViewById(R.id.addFlagBut);
		removeFlagBut = (ImageButton) btnView.findViewById(R.id.removeFlagBut);
		fullScreen=(ImageButton)fbtnView.findViewById(R.id.show_full_screen);
		showTotalInfo=(ImageButton)fbtnView.findViewById(R.id.show_total_info);

		//绑定事件监听
		showFunctionBtn.setOnClickListener(this);
		moveBut.setOnClickListener(this);
		lrMoveBut.setOnClickListener(this);
		udMoveBut.setOnClickListener(this);
		saveViewBtn.setOnClickListener(this);
		showAttribute.setOnClickListener(this);
		showData.setOnClickListener(this);		
		showRange.setOnClickListener(this);
		showCurveBtn.setOnClickListener(this);
		deleteLines.setOnClickListener(this);
		fullScreen.setOnClickListener(this);
		showTotalInfo.setOnClickListener(this);

		//数据表相关对象及其它按钮
		dataLineNameTV.setOnClickListener(this);
		updateBut.setOnClickListener(this);
		closeTableBut.setOnClickListener(this);
		zoomBut.setOnClickListener(this);
		selectionAreaBut.setOnClickListener(this);
		referenceLineBut.setOnClickListener(this);
		manualDrawBut.setOnClickListener(this);
		addFlagBut.setOnClickListener(this);
		removeFlagBut.setOnClickListener(this);

		// Selects the button that matches the renderer's current pan flags: both axes, x only or y
		// only. With panning off, none is selected.
		if(getxyRenderer().isPanXEnabled() && getxyRenderer().isPanYEnabled()){
			moveBut.setSelected(true);
		}else if(getxyRenderer().isPanXEnabled() && !getxyRenderer().isPanYEnabled()){
			lrMoveBut.setSelected(true);
		}else if(!getxyRenderer().isPanXEnabled() && getxyRenderer().isPanYEnabled()){
			udMoveBut.setSelected(true);
		}
		if(getxyRenderer().isZoomEnabled()){
			zoomBut.setSelected(true);
		}
		manualDrawBut.setSelected(getxyRenderer().isManualDrawing());
		referenceLineBut.setSelected(getxyRenderer().isReferenceLine());
		selectionAreaBut.setSelected(getxyRenderer().isSelectionArea());

		//重置TouchHandler中记录的左右选择值
		TouchHandler.lastLeftValues = 0;
		TouchHandler.lastRightValues = 0;
		TouchHandler.lastLeftMove = 0;
		TouchHandler.lastRightMove = 0;

		//长按数据表项弹出修改对话框
		dataListView.setOnItemLongClickListener(new onLongClickItem());
		
		// The legend needs the renderer, so it is built after the chart view exists.
		createListView();
	}
	/**
	 * Hides manual drawing and curve fitting for charts that don't offer them.
	 */
	public void hideManualDrawAndFitting(){
		manualDrawBut.setVisibility(View.GONE);
		showCurveBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Hides manual drawing and full screen for FFT charts.
	 */
	public void fftHideButton(){
		manualDrawBut.setVisibility(View.GONE);
		fullScreen.setVisibility(View.GONE);
	}

	//添加数据
	public void addData(){
		g2DView.addData();
	}
	/**
	 * Adds the point to the line at index 1.
	 */
	public void addZDData(double x,double y){
		g2DView.addPointData(1,x, y);
	}
	//实时显示数据
	public void addPointData(String lineName,double xValues,double yValues){
		for(int i=1;i<getxyRenderer().getSeriesRendererCount();i++){
			if(getSeriesRendererAt(i).getLineName().equals(lineName)){
				g2DView.addPointData(i,xValues,yValues);
				break;
			}
		}
	}
	public void addPointData(int seriesPosition,double xValues,double yValues){
		g2DView.addPointData(seriesPosition,xValues,yValues);
	}
	
	public void addCCDData(CCDDataInfo ccdData){
		g2DView.addCCDData(ccdData);
	}
	
	//实时显示数据
	public void addSoundData(ArrayList<Integer> data ,boolean isFFT){
		g2DView.addSoundData(data,isFFT);
	}
	
	public void smoothReset() {
		g2DView.smoothReset();
	}
	
	/**
	 * Clears the chart data and redraws at once, while clearLineData leaves the redraw to the
	 * caller.
	 */
	public void clearChartData(){
		g2DView.clearChartData();
		g2DView.invalidate();
	}
	
	public void clearLineData(){
		g2DView.clearLineData();
	}

    public void invalidate(){
    	g2DView.repaint();
    }
    public Bitmap toBitmap(){
   	 	return g2DView.toBitmap();
    }
    
    public void recyleBitmap(){
 	   	g2DView.recyleBitmap();
    }

	//Button事件相应函授
	@Override
	public void onClick(View v){
		switch (v.getId()){
		// Turns off every pan, zoom, draw and remove mode so the new flag is not dragged or
		// removed by the next touch, then places a flag at the current default spot.
		case R.id.addFlagBut:
			zoomBut.setSelected(false);
			moveBut.setSelected(false);
			udMoveBut.setSelected(false);
			lrMoveBut.setSelected(false);
			manualDrawBut.setSelected(false);
			removeFlagBut.setSelected(false);
			getxyRenderer().setRemoveFlag(false);
			getxyRenderer().setManualDrawing(false);
			delEmptyManDraw();
			getxyRenderer().setPanEnabled(false);
			getxyRenderer().setZoomEnabled(false);	
			addFlagValue(defaultX,defaultY);
			// Moves the default spot, so a second press puts the next flag at 465, 200.
			defaultX += 40;  
			defaultY += 5;
			break;

		case R.id.closeTableBut:
			closeDataTable();
			break;

		// Tapping the table's line name opens a picker to choose which line the table shows
		// (request 13).
		case R.id.dataLineNameTV:
			Intent intent = new Intent(mContext, SelectLineActivity.class);
			intent.putExtra("Renderer_SelLine", getxyRenderer());
			((Activity) mContext).startActivityForResult(intent,13);
			break;

		case R.id.delete_lines:
			// A count above 1 means there is at least one line past index 0, which the loops in
			// this class skip.
			if(getxyRenderer().getSeriesRendererCount() > 1){
				manualDrawBut.setSelected(false);
				getxyRenderer().setManualDrawing(false);
				removeFlagBut.setSelected(false);
				getxyRenderer().setRemoveFlag(false);
				Intent intent2 = new Intent(mContext, DeleteGroupsActivity.class);
				intent2.putExtra("Renderer", getxyRenderer());
				((Activity) mContext).startActivityForResult(intent2,19);
			}else{
				Toast.makeText(mContext, R.string.no_data_line, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.lrMoveBut:
			// The button's selected state before this tap, so false means panning in x is being
			// turned on.
			boolean canMove = v.isSelected();
			if(!canMove){
				udMoveBut.setSelected(false);
				moveBut.setSelected(false);
				manualDrawBut.setSelected(false);
				removeFlagBut.setSelected(false);
				getxyRenderer().setRemoveFlag(false);
				getxyRenderer().setManualDrawing(false);
				delEmptyManDraw();
			}
			lrMoveBut.setSelected(!canMove);
			// Pans in x only; turning the button off turns off panning in both axes.
			getxyRenderer().setPanEnabled(!canMove,false);			
			g2DView.repaint();
			break;

		case R.id.manualDrawBut:
			boolean isManDrawing = v.isSelected();
			// Flips hand drawing; turning it on clears pan, zoom and remove-flag and adds a new
			// empty hand-drawn line, and turning it off drops that line if nothing was drawn on
			// it.
			getxyRenderer().setManualDrawing(!isManDrawing);
			manualDrawBut.setSelected(!isManDrawing);
			if(isManDrawing){
				delEmptyManDraw();
			}else{
				removeFlagBut.setSelected(false);
				getxyRenderer().setRemoveFlag(false);
				getxyRenderer().setPanEnabled(false);
				getxyRenderer().setZoomEnabled(false);
				zoomBut.setSelected(false);
				lrMoveBut.setSelected(false);
				udMoveBut.setSelected(false);
				moveBut.setSelected(false);
				addManualDrawing();
			}
			g2DView.repaint();
			break;

		case R.id.moveBut:
			boolean canMovexy = v.isSelected();
			if(!canMovexy){
				udMoveBut.setSelected(false);
				lrMoveBut.setSelected(false);
				manualDrawBut.setSelected(false);
				removeFlagBut.setSelected(false);
				getxyRenderer().setManualDrawing(false);
				getxyRenderer().setRemoveFlag(false);
				delEmptyManDraw();
			}
			moveBut.setSelected(!canMovexy);
			// Pans in both axes, or in neither when the button is turned off.
			getxyRenderer().setPanEnabled(!canMovexy);
			g2DView.repaint();
			break;

		case R.id.referenceLineBut:
			boolean isReference = v.isSelected();
			getxyRenderer().setReferenceLine(!isReference);
			referenceLineBut.setSelected(!isReference);
			// Turning the reference line on places its base point at the centre of the visible
			// axes: with x from 0 to 10 and y from -5 to 5 it sits at (5, 0).
			if(!isReference){
				removeFlagBut.setSelected(false);
				getxyRenderer().setRemoveFlag(false);
				float xValue = (float) (getxyRenderer().getXAxisMin() + 
						g2DView.getXyRenderer().getXAxisMax()) / 2;	
				float yValue = (float) (getxyRenderer().getYAxisMin() + 
						g2DView.getXyRenderer().getYAxisMax()) / 2;
				getxyRenderer().setCompareXValeus(xValue);//基准x
				getxyRenderer().setCompareYValeus(yValue);//基准y
			}
			g2DView.repaint();
			break;

		case R.id.removeFlagBut:
			boolean remFLag = v.isSelected();
			// Flips only flag-removal mode and leaves the pan, zoom and draw modes as they are.
			removeFlagBut.setSelected(!remFLag);
			getxyRenderer().setRemoveFlag(!remFLag);
			g2DView.repaint();
			break;

		case R.id.save_view:
			removeFlagBut.setSelected(false);
			getxyRenderer().setRemoveFlag(false);
			Intent intent3 = new Intent(mContext, SaveChartImageActivity.class);
			((Activity) mContext).startActivityForResult(intent3,15);
			break;

		case R.id.selectionAreaBut:
			// Turning selection off also zeroes the chosen left and right x values and the shared
			// TouchHandler memory, so the next selection starts fresh.
			boolean canSelected = v.isSelected();
			if(canSelected){
				selectionAreaBut.setSelected(false);
				getxyRenderer().setSelectionArea(false);
				getxyRenderer().setSelectLeftValeus(0.0f);//左边
				getxyRenderer().setSelectRightValeus(0.0f);//右边
				TouchHandler.lastLeftValues = 0;
				TouchHandler.lastRightValues = 0;
				TouchHandler.lastLeftMove = 0;
				TouchHandler.lastRightMove = 0;
			}else{
				zoomBut.setSelected(false);
				moveBut.setSelected(false);
				udMoveBut.setSelected(false);
				lrMoveBut.setSelected(false);
				manualDrawBut.setSelected(false);
				selectionAreaBut.setSelected(true);
				removeFlagBut.setSelected(false);
				getxyRenderer().setRemoveFlag(false);
				getxyRenderer().setManualDrawing(false);
				delEmptyManDraw();
				getxyRenderer().setPanEnabled(false);
				getxyRenderer().setZoomEnabled(false);
				getxyRenderer().setSelectionArea(true);
			}
			g2DView.repaint();
			break;

		case R.id.show_all_data:
			removeFlagBut.setSelected(false);
			getxyRenderer().setRemoveFlag(false);
			// Resets zoom so all data is shown again.
			g2DView.zoomReset();
			g2DView.repaint();
			break;

		case R.id.show_attribute:
			if (getxyRenderer().getSeriesRendererCount() > 1) {
				Intent intent2 = new Intent(mContext, LinePropertyActivity.class);
				intent2.putExtra("Renderer", getxyRenderer());
				((Activity) mContext).startActivityForResult(intent2, 16);
			}else {
				Toast.makeText(mContext, R.string.no_data_line, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.show_btn:
			// The panel starts GONE, so the first tap shows it; after that it toggles between
			// visible and invisible.
			if(showColor.getVisibility()==View.GONE||showColor.getVisibility()==View.INVISIBLE){
				showColor.setVisibility(View.VISIBLE);
			}else{
				showColor.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.show_curve:

			if (getxyRenderer().getSeriesRendererCount() > 1) {
				removeFlagBut.setSelected(false);
				getxyRenderer().setRemoveFlag(false);
				Intent intent5 = new Intent(mContext, CurveFittingActivity.class);
				intent5.putExtra("Renderer", getxyRenderer());			
				((Activity) mContext).startActivityForResult(intent5, 10);
			} else {
				Toast.makeText(mContext, R.string.no_data_line, Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.show_full_screen:
			// Full screen is switched by the host activity, so the context has to be a
			// BaseActivity; the button icon shows the state you switch to next.
			if (isFullScreen) {
				((BaseActivity) mContext).quitFullScreen();
				fullScreen.setBackgroundResource(R.drawable.full_screen);
				isFullScreen = false;
			} else {
				((BaseActivity) mContext).fullScreen();
				fullScreen.setBackgroundResource(R.drawable.fit_screen);
				isFullScreen = true;
			}
			
			g2DView.repaint();
		   break;

		case R.id.show_ranges:
			removeFlagBut.setSelected(false);
			getxyRenderer().setRemoveFlag(false);
			Intent intent6 = new Intent(mContext, ChangeAxisValueActivity.class);
			// Passes the current axis limits to the range editor; upDataAxisValues later applies
			// the edited limits.
			Bundle bundle = new Bundle();
			bundle.putSerializable("rangeValues", new AxisValueInfo(getxyRenderer().getXAxisMin(),
					getxyRenderer().getXAxisMax(), getxyRenderer().getYAxisMin(), getxyRenderer().getYAxisMax()));
			intent6.putExtras(bundle);
			((Activity) mContext).startActivityForResult(intent6, 17);
			break;
		case R.id.show_total_info:
			// Sends both the whole dataset and the renderer to the statistics screen, which is not
			// started for a result.
			if (getxyRenderer().getSeriesRendererCount() > 1) {
		    Intent  allInfo=new Intent(mContext,StatisticsActivity.class);
		    Bundle  bundles=new Bundle();    
		    bundles.putSerializable("Dataset_Statistik", getxyDataset());
		    bundles.putSerializable("Renderer_Statistik", getxyRenderer());
		    allInfo.putExtras(bundles);  
		    ((Activity)mContext).startActivity(allInfo);
				}else{
				Toast.makeText(mContext, R.string.prompt_nostatics, Toast.LENGTH_SHORT).show();
			    }
			break;

		case R.id.udMoveBut:
			boolean canMoveud = v.isSelected();
			if(!canMoveud){
				lrMoveBut.setSelected(false);
				moveBut.setSelected(false);
				manualDrawBut.setSelected(false);
				removeFlagBut.setSelected(false);
				getxyRenderer().setRemoveFlag(false);
				getxyRenderer().setManualDrawing(false);
				delEmptyManDraw();
			}
			udMoveBut.setSelected(!canMoveud);
			// Pans in y only; turning the button off turns off panning in both axes.
			getxyRenderer().setPanEnabled(false,!canMoveud);
			g2DView.repaint();
			break;

       // Reloads the table's current line from its series and redraws the rows.
       case R.id.updateBut:
			loadData(curLinePosition);
			dataAdapter.notifyDataSetChanged();break;

		case R.id.zoomBut:
			// Turning zoom on also turns on panning in both axes and selects the move button.
			// Turning it off clears the one-axis pan buttons but leaves the pan flags as they
			// were.
			boolean canZoom = v.isSelected();
			if(!canZoom){
				moveBut.setSelected(true);
				manualDrawBut.setSelected(false);
				removeFlagBut.setSelected(false);
				manualDrawBut.setSelected(false);
				getxyRenderer().setManualDrawing(false);
				getxyRenderer().setRemoveFlag(false);
				getxyRenderer().setManualDrawing(false);
				getxyRenderer().setPanEnabled(true);
				delEmptyManDraw();
			}else{
				lrMoveBut.setSelected(false);
				udMoveBut.setSelected(false);
			}
			zoomBut.setSelected(!canZoom);
			getxyRenderer().setZoomEnabled(!canZoom);
			g2DView.repaint();
			break;
		}
	}
	
   /**
    * Converts dp to pixels with rounding: at density 2.0, 20 dp gives 40.5, which becomes 40.
    */
   private int dipTopx(Context context,float dpValue){
	   float scale = context.getResources().getDisplayMetrics().density;
	   return (int)(dpValue*scale+0.5f);
   }
   
   /**
    * Moves the function buttons 40 px lower and makes the data table 85 px taller than the frame;
    * removeLayoutHight does the reverse.
    */
   public void addLayoutHight(){
		 fcbtnLayout.setPadding(20, 40, dipTopx(mContext, 120), 0);
		 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(dataTableWidth, layout.getHeight()+85);
		 dataTableView.setLayoutParams(params2);
   }

   public void removeLayoutHight(){
	     fcbtnLayout.setPadding(20, 0, dipTopx(mContext, 120), 0);	    
		 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(dataTableWidth, layout.getHeight()-85);
		 dataTableView.setLayoutParams(params2);
   }

  /**
   * Copies the name and every style setting from an edited renderer onto the live renderer at the
   * same position, and renames the series so the legend and chart agree. It also records the name
   * as the last edited line.
   */
  public void updataLineInfo(XYSeriesRenderer seriesRenderer,String type ){

	   XYSeriesRenderer mRenderer=getSeriesRendererAt(seriesRenderer.getPosition());
	    getSeriesAt(seriesRenderer.getPosition()).setTitle(seriesRenderer.getLineName());
	    mRenderer.setLineName(seriesRenderer.getLineName());
	    mRenderer.setDataPointStyle(seriesRenderer.getDataPointStyle());
		mRenderer.setDataPointSize(seriesRenderer.getDataPointSize());
		mRenderer.setDataPointColor(seriesRenderer.getDataPointColor());
		mRenderer.setDataPointVisible(seriesRenderer.isDataPointVisible());
		mRenderer.setLineColor(seriesRenderer.getLineColor());
	    mRenderer.setLineWidth(seriesRenderer.getLineWidth());
		mRenderer.setLineStyle(seriesRenderer.getLineStyle());
		mRenderer.setLineVisible(seriesRenderer.isLineVisible());
	    g2DView.getXyRenderer().setLastModLineName(seriesRenderer.getLineName());
		g2DView.invalidate();
    }
  /**
   * Fits only a line that has points; plot is stored first as the polynomial degree, which the
   * polynomial fit reads.
   */
  public void addFitLine(String seriesTitle ,int fittingType,int plot,int position){
	  if(getSeriesAt(position).getItemCount() > 0){
		    XYSeries fittingSeries = new XYSeries(seriesTitle);
			XYSeriesRenderer Renderer = new XYSeriesRenderer();

			getxyRenderer().setPolynomialNum(plot);
			dealData(seriesTitle, fittingType, position, fittingSeries, Renderer);
		}else{
			Toast.makeText(mContext, R.string.prompt_line_nodata, Toast.LENGTH_SHORT).show();
		}
  }
  
  /**
   * Applies the limits in the order xMin, xMax, yMin, yMax.
   */
  public void upDataAxisValues(AxisValueInfo avInfo){
	  double []XYValues = new double[]{avInfo.getxMin(), avInfo.getxMax(), avInfo.getyMin(), avInfo.getyMax()};
	  getxyRenderer().setRange(XYValues);
	  g2DView.repaint();
  }
  
  /**
   * The new empty fitted line is added last, so its index is the series count minus one. Source
   * points go into the fit only when they are inside the selection, whichever of left and right is
   * larger; with no selection every point is used. Types 0 to 8 pick the fitting method; any other
   * type leaves the new line empty.
   */
  private void dealData(String seriesTitle ,int fittingType,int position,XYSeries fittingSeries,XYSeriesRenderer Renderer){
		getxyRenderer().addSeriesRenderer(Renderer);
		getxyDataset().addSeries(fittingSeries);
		int fittingRendererId=getxyDataset().getSeriesCount()-1;
		g2DView.setFittingRenderer(fittingRendererId,fittingType,position);
		
		float seLeft=getxyRenderer().getSelectLeftValeus();
		float seRight=getxyRenderer().getSelectRightValeus();
		
		ArrayList<XYValueInfo> valueList=new ArrayList<XYValueInfo>();
		XYSeries series = getSeriesAt(position);
	    int itemCount=series.getItemCount();
		for(int i = 0; i < itemCount; i++){
			if(getxyRenderer().isSelectionArea()){
				// The two branches take the selection in either order, so a drag from right to
				// left works the same as one from left to right.
				if(series.getX(i)>=seLeft&&series.getX(i)<=seRight){
					XYValueInfo value=new XYValueInfo();
					value.setxValue(series.getX(i));
					value.setyValue(series.getY(i));
					valueList.add(value);
				}else if(series.getX(i)>=seRight&&series.getX(i)<=seLeft){
					XYValueInfo value=new XYValueInfo();
					value.setxValue(series.getX(i));
					value.setyValue(series.getY(i));
					valueList.add(value);
				}
			}else{
			    XYValueInfo value=new XYValueInfo();
				value.setxValue(series.getX(i));
				value.setyValue(series.getY(i));
				valueList.add(value);
			}
		}
	
		if(getxyRenderer().getSeriesRendererCount() > 1){
			CurveFittingManger cfm = new CurveFittingManger();
			switch (fittingType) {
				case 0:
					cfm.straightLineControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 1:
					cfm.parabolaControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 2:
					cfm.polynomialControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 3:
					cfm.sinControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 4:
					cfm.cosControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 5:
					cfm.logarithmicControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 6:
					cfm.exponentLineControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 7:
					cfm.reciprocalControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
				case 8:	
					cfm.hyperbolaCurveControl(fittingRendererId,fittingSeries, valueList, getxyRenderer());
					break;
			}
		}
		g2DView.repaint();
  }

 /**
  * Gathers the positions of every line with a listed name, plus every type-2 line whose father id
  * points at one of them, so fitted lines go with their source. Duplicates are skipped before
  * deleteLines removes them all in one pass.
  */
 public void delLineByNames(ArrayList<String> lineName,String viewName){
	 ArrayList<Integer> listPositions=new ArrayList<Integer>();
	 for(int i=0;i<lineName.size();i++){
		 String name=lineName.get(i);
		 for(int j=1;j<getxyRenderer().getSeriesRendererCount();j++){
				XYSeriesRenderer seriesRenderer=(XYSeriesRenderer) getxyRenderer().getSeriesRendererAt(j);
			    if(seriesRenderer.getLineName().equals(name)){
			    	    if(!listPositions.contains(seriesRenderer.getPosition())){
			    	        listPositions.add(seriesRenderer.getPosition());
			    	    }
			    	for(int k=1;k<getxyRenderer().getSeriesRendererCount();k++){
			    		XYSeriesRenderer nhRenderer=(XYSeriesRenderer) getxyRenderer().getSeriesRendererAt(k);
			    		 if(nhRenderer.getDataType()==2&&nhRenderer.getNhLineFatherId()==seriesRenderer.getPosition()){
			    			 if(!listPositions.contains(nhRenderer.getPosition())){
			    				 listPositions.add(nhRenderer.getPosition());
			    			 }
			    		   }
			    	     }
			    }
		 }
	 }
	 deleteLines(listPositions, viewName);
 }
 /**
  * Removes a line without touching the workbook; a hand-drawn line (type 1) is also dropped from
  * the renderer's list of hand-drawn names.
  */
 public void zdDelLineById(int seriesPosition){
	 if(getSeriesRendererAt(seriesPosition).getDataType() ==  1){
		 g2DView.getXyRenderer().delManDraw(getSeriesRendererAt(seriesPosition).getLineName());
	 }
		 getxyDataset().removeSeries(seriesPosition);
		 getxyRenderer().removeSeriesRenderer(getxyRenderer().getSeriesRendererAt(seriesPosition));
 }
 
 /**
  * Like zdDelLineById, but a data line (type 0) is also removed by name from the named workbook
  * view. Callers must fix later positions first.
  */
 public void deleteLineById(int seriesPosition,String viewName){
	 if(getSeriesRendererAt(seriesPosition).getDataType() ==  1){
		 g2DView.getXyRenderer().delManDraw(getSeriesRendererAt(seriesPosition).getLineName());
	 }else if(getSeriesRendererAt(seriesPosition).getDataType() == 0){
	     String name=getSeriesRendererAt(seriesPosition).getLineName();
	     BaseActivity.workBook.getViewByName(viewName).removeSerieByName(name);
	 }	 
		 getxyDataset().removeSeries(seriesPosition);
		 getxyRenderer().removeSeriesRenderer(getxyRenderer().getSeriesRendererAt(seriesPosition));
 }

	public void zdDelLines(ArrayList<Integer> seriesPosition){
		int lengde = seriesPosition.size();
		boolean isCur = seriesPosition.contains(curLinePosition);
		Collections.sort(seriesPosition);
		// The table's own line survives, so its index moves down past the deleted lines before
		// them.
		if(!isCur){
			followCurLine(seriesPosition);
		}
		
		int j = 0;
		while(j < seriesPosition.size()){
			for(int k = 1; k < getxyRenderer().getSeriesRendererCount(); k++){
				if(k > seriesPosition.get(j)){
					XYSeriesRenderer renderer = getSeriesRendererAt(k);
					renderer.setPosition(k -1);
					if(renderer.getNhLineFatherId() > seriesPosition.get(j)){
						renderer.setNhLineFatherId(renderer.getNhLineFatherId() - 1);
					}
				}
			}
			zdDelLineById(seriesPosition.get(j));
			int temp = j + 1;
			j++;
			for(int k = temp; k < seriesPosition.size(); k++){
				seriesPosition.set(k, (seriesPosition.get(k) - 1));
			}
		}
		updateLengde(-lengde);
		g2DView.repaint();
		// If the table's line was deleted, the table moves to the first line that is not a fitted
		// line, or closes when no lines are left past index 0.
		if(isCur&&null!=dataTableView){
			if(getxyRenderer().getSeriesRendererCount() > 1){
				getDataTableValues(-1);
			}else{
				closeDataTable();
			}
		}
	}
		 
	/**
	 * The line the data table shows moves down one place for each deleted line before it.
	 */
	private void followCurLine(ArrayList<Integer> seriesPosition){
		int shift = 0;
		for(int p : seriesPosition){
			if(p < curLinePosition) shift++;
		}
		curLinePosition -= shift;
	}

	/**
	 * Same renumber-then-delete pass as zdDelLines, but each removal goes through deleteLineById
	 * so data lines also leave the named workbook view.
	 */
	public void deleteLines(ArrayList<Integer> seriesPosition,String viewName){
		int lengde = seriesPosition.size();
		boolean isCur = seriesPosition.contains(curLinePosition);
		Collections.sort(seriesPosition);
		if(!isCur){
			followCurLine(seriesPosition);
		}
		
		int j = 0;
		while(j < seriesPosition.size()){
			for(int k = 1; k < getxyRenderer().getSeriesRendererCount(); k++){
				if(k > seriesPosition.get(j)){
					XYSeriesRenderer renderer = getSeriesRendererAt(k);
					renderer.setPosition(k -1);
					if(renderer.getNhLineFatherId() > seriesPosition.get(j)){
						renderer.setNhLineFatherId(renderer.getNhLineFatherId() - 1);
					}
				}
			}
			deleteLineById(seriesPosition.get(j),viewName);
			int temp = j + 1;
			j++;
			for(int k = temp; k < seriesPosition.size(); k++){
				seriesPosition.set(k, (seriesPosition.get(k) - 1));
			}
		}
		updateLengde(-lengde);
		g2DView.repaint();
		if(isCur&&null!=dataTableView){
			if(getxyRenderer().getSeriesRendererCount() > 1){
				getDataTableValues(-1);
			}else{
				closeDataTable();
			}
		}
	}

	/**************************添加一个标志************************************/
	private void addFlagValue(int sx,int sy){
		double yMax = getxyRenderer().getYAxisMax();
		double yMin = getxyRenderer().getYAxisMin();
		double xMin = getxyRenderer().getXAxisMin();
		int[] margins = getxyRenderer().getMargins();
		int height = getViewHeight();

		float xValue = (float) ((sx - margins[1])/
				getXPixelValue() + xMin);
		float yValue = (float) ((yMax - yMin)/height*(height-sy)+yMin);

		FlagInfo flagInfo = new FlagInfo();
		flagInfo.setxValue(xValue);
		flagInfo.setyValue(yValue);
		flagInfo.setFontColor(Color.BLACK);
		flagInfo.setText(mContext.getString(R.string.mark));
		flagInfo.setFontSize(18);
		// The flag keeps the default pixel spot too, which equals the arguments because onClick
		// passes the defaults before moving them.
		flagInfo.setX(defaultX);
		flagInfo.setY(defaultY);

		getxyRenderer().addFlag(flagInfo);
		g2DView.repaint();
	}

	//添加手动绘制线
	public void addManualDrawing(){
		XYSeries series = new XYSeries(g2DView.getXyRenderer().addManDraw());
		XYSeriesRenderer Renderer = new XYSeriesRenderer();

		ColorInfo colorInfo = new ColorInfo();			
		// Colour cycles through nine palette slots by series count: with 11 series it takes slot
		// 1.
		int color = (colorInfo.getColors())[(getxyDataset().getSeriesCount() - 1) % 9];
		Renderer.setLineColor(color); 
		Renderer.setDataPointColor(color);
		Renderer.setLineStyle(0);//设置线条样式
		Renderer.setDataPointStyle(2);//设置数据点样式
		Renderer.setLineWidth(1);//设置线宽
		Renderer.setDataPointSize(2);//设置数据点大小
		Renderer.setLineVisible(true);//设置是否可见
		Renderer.setDataPointVisible(true);//设置数据点是否可见
	    Renderer.setLineName(series.getTitle());//设置线名称
	    Renderer.setDataType(1);//数据类型：0为实数据，1为手绘数据
	    Renderer.setPosition(getxyRenderer().getSeriesRendererCount());	
	    getxyRenderer().addSeriesRenderer(Renderer);
	    getxyDataset().addSeries(series); 

		updateLengde(1); 

		g2DView.repaint();
	}
	
	//删除空手绘线
	private void delEmptyManDraw(){
		int manDrawSize = g2DView.getXyRenderer().getAllManDrawNames().size();
		if(manDrawSize >= 1){
			String temp = (String) g2DView.getXyRenderer().getAllManDrawNames().get(manDrawSize - 1);

			for(int i = 1; i < getxyDataset().getSeriesCount(); i++){
				XYSeries series = getSeriesAt(i);
				if(series.getTitle().equals(temp)){
					if(series.getItemCount() == 0){
						for(int j = 1; j < getxyDataset().getSeriesCount(); j++){
							if(j > i){
								XYSeriesRenderer renderer = getSeriesRendererAt(j);
								renderer.setPosition(j -1);
								if(renderer.getNhLineFatherId() > i){
									renderer.setNhLineFatherId(renderer.getNhLineFatherId() - 1);
								}
							}
						}
						// An empty view name is passed because a hand-drawn line never goes
						// through the workbook branch.
						deleteLineById(i,"");
						updateLengde(-1);
						g2DView.repaint();
					}
				}
			}
		}
	}
	//设置X轴标题
	public void setXTitle(String xTitle){
		g2DView.getXyRenderer().setXTitle(xTitle);
	}
	//设置Y轴标题
	public void setYTitle(String yTitle){
		g2DView.getXyRenderer().setYTitle(yTitle);
	}
	/**
	 * Every renderer and dataset accessor reads the chart view's current objects, so they need
	 * showChart or resetShowChart to have run first.
	 */
	public XYMultipleSeriesRenderer getxyRenderer(){
		return g2DView.getXyRenderer();
	}

	public XYMultipleSeriesDataset getxyDataset(){
		return g2DView.getXyDataset();
	}
	
	public XYSeriesRenderer getSeriesRendererAt(int i){
		return (XYSeriesRenderer) g2DView.getXyRenderer().getSeriesRendererAt(i);
	}
	
	public XYSeries getSeriesAt(int i){
		return g2DView.getXyDataset().getSeriesAt(i);
	}

	public int getSeriesItemCount(int i){
		return g2DView.getXyDataset().getSeriesAt(i).getItemCount();
	}
	
	//数据表对象
	private int dataTableWidth = 0;
	/**
	 * Index of the line the data table shows; -1 until a table is shown.
	 */
	private int curLinePosition = -1;
	/**
	 * Table row last long-pressed, used by the edit and delete buttons of the change dialog.
	 */
	private int curLineSelIndex = -1;
	private View dataTableView = null;
	private ListView dataListView = null;//绑定UpdateSeriesValuesAdapter
	private MarqueeTextView dataLineNameTV = null;
	private ImageButton updateBut = null;
	private ImageButton closeTableBut = null;//关闭实数据选择表

	private UpdateSeriesValuesAdapter dataAdapter = null;//数据表的适配器
	private Dialog dialog = null;//弹出的dialog对话框
	/**
	 * Makes the pre-draw listener measure the table width only once.
	 */
	private boolean addViewEnd = false;

	private class onLongClickItem implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id){
			// Records the pressed row for the dialog, and returns false so the list still handles
			// the press itself.
			curLineSelIndex = position;
			showChangeVauleDialog();
			return false;
		}
	}

	//数据表列表开启和关闭的Action
	public void dataTableAction(int position){
		if(dataTableView.getVisibility() == View.GONE||dataTableView.getVisibility() == View.INVISIBLE){
			dataTableView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(dataTableWidth, layout.getHeight());
			dataTableView.setLayoutParams(params2);
			getDataTableValues(position);
			g2DView.setListViewWidth(dataTableView.getWidth());
			g2DView.repaint();
		}else{
			dataTableView.setVisibility(View.GONE);
			g2DView.setListViewWidth(0);
			g2DView.repaint();
		}
	}

	//设置初始化显示的数据表的值
	private void getDataTableValues(int position){
		XYSeriesRenderer renderer = null;
		// Position -1 picks the first line from index 1 that is not type 2, so the table never
		// starts on a fitted line.
		if(position == -1){
			for(int i = 1;i < getxyRenderer().getSeriesRendererCount();i++){
				renderer = getSeriesRendererAt(i);
				if(renderer.getDataType() != 2){
					curLinePosition = i;break;
				}
			}
		}else{
			curLinePosition = position;
			renderer = getSeriesRendererAt(curLinePosition);
		}
		dataAdapter = new UpdateSeriesValuesAdapter(mContext, loadData(curLinePosition),renderer.getxDataColumn(),
				renderer.getyDataColumn());
		dataListView.setAdapter(dataAdapter);//用来绑定适配器
		dataLineNameTV.setText(renderer.getLineName());
		dataLineNameTV.setTextColor(renderer.getLineColor());
	}

	//设定数据表初始化数值
	public void changeDataTableValue(int lineId,String lineName,int lineColor){
		curLinePosition = lineId;
		dataLineNameTV.setText(lineName);
		dataLineNameTV.setTextColor(lineColor);
		XYSeriesRenderer renderer = getSeriesRendererAt(lineId);
		dataAdapter = new UpdateSeriesValuesAdapter(mContext,loadData(curLinePosition),
				renderer.getxDataColumn(),renderer.getyDataColumn());
		dataListView.setAdapter(dataAdapter);//用来绑定适配器
	}

	//初始数据
	public ArrayList<XYValueInfo> loadData(int seriesId){
		seriesList.clear();

		float seLeft = getxyRenderer().getSelectLeftValeus();//选择的左区域值
		float seRight = getxyRenderer().getSelectRightValeus();//选择的右区域值
		XYSeries series = getSeriesAt(seriesId);

		for(int i = 0; i < series.getItemCount(); i++){
			XYValueInfo seriesValue = new XYValueInfo();
			double xValue = series.getX(i);double yValue = series.getY(i);
			seriesValue.setxValue(xValue);
			seriesValue.setyValue(yValue);
			if(getxyRenderer().isSelectionArea()){
				if(xValue >= seLeft && xValue<=seRight){
					seriesValue.setInArea(true);//在选择区域内
				}else{
					seriesValue.setInArea(false);
				}
			}else{
				seriesValue.setInArea(false);
			}
			seriesList.add(seriesValue);
		}
		return seriesList;
	}

	//将数据表添加进去
	private LinearLayout addLayout(LinearLayout mainLayout,Context context){
		// The table starts hidden and sits beside the chart; width 0 with weight 1 lets the chart
		// frame take whatever space the table leaves.
		dataTableView.setVisibility(View.GONE);
		layout.setLayoutParams(new LinearLayout.LayoutParams  
						(0,LinearLayout.LayoutParams.FILL_PARENT,1.0f));
		mainLayout.addView(layout);
		mainLayout.addView(dataTableView);
		mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							if(!addViewEnd){
								dataTableWidth = layout.getWidth()/3;
								addViewEnd = true;
							}
							return true;
						}
					});
		return mainLayout;
	}

	public double getXAxisMax(){
		return getxyRenderer().getXAxisMax();
	}

	public double getXAxisMin(){
		return getxyRenderer().getXAxisMin();
	}

	public double getYAxisMax(){
		return getxyRenderer().getYAxisMax();
	}

	public double getYAxisMin(){
		return getxyRenderer().getYAxisMin();
	}

	//更新数据表列表
	public void updateDataTableListView(int position,XYValueInfo xyValue){
		seriesList.set(position, xyValue);
		dataAdapter.notifyDataSetChanged();
	}

	public void deleteSeriesPoints(int position){
		seriesList.remove(position);
	}
	/**
	 * Offers edit and delete for the long-pressed row. Edit opens the value editor (request 14)
	 * with the line's columns and both indexes so the result can be put back. Delete removes the
	 * point from the series and the row at the same index, keeping table and series in step.
	 */
	private void showChangeVauleDialog(){
		dialog = new DataSelectDialog(mContext, R.style.dialog)
			.setUpdataClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					Intent xySetActivity = new Intent(mContext,XYValueSetActivity.class);
					Bundle bundle = new Bundle();
					XYValueInfo showXYSeries = dataAdapter.getItem(curLineSelIndex);
					XYSeriesRenderer renderer = getSeriesRendererAt(curLinePosition);
					bundle.putString("xDataColumn", renderer.getxDataColumn());
					bundle.putString("yDataColumn", renderer.getyDataColumn());
					bundle.putInt("curLinePosition",curLinePosition);
					bundle.putInt("curLineSelIndex",curLineSelIndex);
					bundle.putSerializable("axies", showXYSeries);
					xySetActivity.putExtras(bundle);
					((Activity) mContext).startActivityForResult(xySetActivity, 14);	
					dialog.dismiss();
				}
			})
			.setDeleteClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					getSeriesAt(curLinePosition).removeValueByIndex(curLineSelIndex);
					seriesList.remove(curLineSelIndex);
					dataAdapter.notifyDataSetChanged();
					g2DView.repaint();
					dialog.dismiss();
				}
			});
	    dialog.show();
	}
	
	/**
	 * Three-point moving average over inner points; the ends stay put. Averages are computed from
	 * the old values before any write: y = 1, 4, 1, 4 becomes 1, 2, 3, 4. Lines with two points or
	 * fewer are left alone.
	 */
	public void smoothLine(int seriesPosition){
		XYSeries series = getSeriesAt(seriesPosition);
		
		int size = series.getItemCount();
		if(size <= 2) return;
		ArrayList<Double> smoothYValues = new ArrayList<Double>();
		
		for(int i = 1; i < size - 1; i++){
			smoothYValues.add((series.getY(i - 1) + series.getY(i) + series.getY(i + 1)) / 3.0);
		}
		
		for(int i = 1; i < size - 1; i++){
			series.updateYValueByIndex(i, smoothYValues.get(i - 1));
		}
		g2DView.invalidate();
	}	  
		  
	//**************************图例列表************************************/
	private void createListView(){
		listView = new ListView(mContext);
		adapter = new DrawLinesAdapter(mContext, getxyRenderer());
		listView.setAdapter(adapter);//用来绑定适配器
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setCacheColorHint(0);//不要默认的背景颜色
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));//去掉分割线
		listView.setClickable(false);
		listView.setEnabled(false);
		listView.setVerticalScrollBarEnabled(false);//隐藏滚动条
		legendLayout.setOnTouchListener(this);
		legendLayout.setLongClickable(true);
		legendLayout.addView(listView);
		FrameLayout.LayoutParams params
		= new FrameLayout.LayoutParams(255,ViewGroup.
				LayoutParams.WRAP_CONTENT);
		params.setMargins(70, 30,0, 0);
		legendLayout.setLayoutParams(params);
	}
	/**
	 * Refreshes the legend and, for a nonzero change in line count, grows or shrinks it by 33 px
	 * per line at its current spot. Before the legend has been laid out (height 0) it falls back
	 * to the default size and margins.
	 */
	public void updateLengde(int status){
		adapter.notifyDataSetChanged();
	    if(status!=0){
	    	if(legendLayout.getHeight()!=0){
		        int left=legendLayout.getLeft();
		        int top=legendLayout.getTop();
		        int right=legendLayout.getRight();
		        int bottom=legendLayout.getBottom();	        
		        int height=legendLayout.getHeight()+status*33;	
		        FrameLayout.LayoutParams params
		           = new FrameLayout.LayoutParams
		           (legendLayout.getWidth(),height);
		        params.setMargins(left, top,right,bottom);
		        legendLayout.setLayoutParams(params);
	    	}else{
				 FrameLayout.LayoutParams params
		           = new FrameLayout.LayoutParams
		           (255,ViewGroup.LayoutParams.WRAP_CONTENT);
				 params.setMargins(70, 30,0,0);
				 legendLayout.setLayoutParams(params);
	    	}
	    }
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchAction=event.getAction();
		switch(touchAction){
		case MotionEvent.ACTION_DOWN:
			   lastX=(int)event.getRawX();
			   lastY=(int)event.getRawY();
			   break;
		case MotionEvent.ACTION_MOVE:			   
			   int dx=(int)event.getRawX()-lastX;
			   int dy=(int)event.getRawY()-lastY;
			   left=v.getLeft()+dx;
			   bottom=v.getBottom()+dy;
			   right=v.getRight()+dx;
			   top=v.getTop()+dy;
		       v.layout(left, top, right, bottom);
			   lastX=(int)event.getRawX();
			   lastY=(int)event.getRawY();
			   v.postInvalidate();
			   break;
		}
		return false;
	}
		/**
		 * Turns on the drawing cache to get the legend as a bitmap; legendBitmapRecycle turns it
		 * off and frees it again.
		 */
		public Bitmap getLegendBitmap(){
			legendLayout.setDrawingCacheEnabled(true);
			legendLayout.buildDrawingCache();
			return legendLayout.getDrawingCache();
		}


		public void legendBitmapRecycle(){   
		    if(legendLayout.isDrawingCacheEnabled()){
		    	legendLayout.setDrawingCacheEnabled(false);
		    	legendLayout.destroyDrawingCache();
		    }
		}
		
		/**
		 * The legend's current left and top edges within the frame, which move as it is dragged.
		 */
		public int  getLeftMargin(){
			return  legendLayout.getLeft();
		}
		
		public int  getTopMargin(){
			return  legendLayout.getTop();
		}
		
		/******************************************积分****************************************/
		public void setIntegre(int seriesPosition,int color){
			
			XYSeriesRenderer renderer = (XYSeriesRenderer) getxyRenderer().getSeriesRendererAt(seriesPosition);
			XYSeries series = getSeriesAt(seriesPosition);
			int size = series.getItemCount();
			if(size>0){
			XYMultipleSeriesRenderer xyRender = getxyRenderer();
			float selHightXPoint = xyRender.getSelectLeftValeus();
			float selLowXPoint = xyRender.getSelectRightValeus();
			
			int [] margins = xyRender.getMargins();
			int paneHeight = getViewHeight();
			float YAxisMin = (float)xyRender.getYAxisMin();
			float XAxisMin = (float)xyRender.getXAxisMin();
			float[] values = new float[2 * size];
			for (int j=0; j<size; j++) {
			    values[2 * j] = (float) ((series.getX(j)-XAxisMin) *
					 getXPixelValue() + margins[1]);
			    values[2 * j + 1] = (float) (paneHeight - (series.getY(j)-YAxisMin) *
					getYPixelValue() + margins[0]);
			 }

			 float curPointX = (selHightXPoint - XAxisMin)*getXPixelValue() + margins[1];
			 float centerPointX = (selLowXPoint-XAxisMin)*getXPixelValue() + margins[1];

			 if(!(curPointX>centerPointX)){
			    float temp;
				temp = centerPointX;
				centerPointX = curPointX;
				curPointX = temp;
			 }
			 
			 if(getxyRenderer().isSelectionArea()){
				 // Uses the first and last points' x as the line's span, so it relies on the
				 // series being ordered by x.
				 if(curPointX<values[0]||centerPointX>values[values.length-2]){			 
					 Toast.makeText(mContext, R.string.prompt_line_nodata, Toast.LENGTH_SHORT).show();
					 return;
				 }else{
					 IntegralInfoEntity integralInfo = new IntegralInfoEntity();
					 integralInfo.setLeftINterval(selHightXPoint);
					 integralInfo.setRightINterval(selLowXPoint);
					 float[] glPoint = fpc.filterPoints(values, xyRender, integralInfo);//提取有效区间里的点
					 float area = CalculateIntegralArea.CalculateA(glPoint, xyRender);//计算并返回面积

					 IntegralInfoEntity integralInfo1 = new IntegralInfoEntity();
					 integralInfo1.setIntegralColors(color);
					 integralInfo1.setLeftINterval(selHightXPoint);
					 integralInfo1.setRightINterval(selLowXPoint);
					 // Stores the area rounded to three decimals along with the interval and
					 // colour, then turns on fill below the line in that colour.
					 integralInfo1.setIntegralArea(NumberUtils.formatValue(area, "0.000"));//面积
					 String integralLable  = mContext.getString(R.string.integral_word);
					 integralInfo1.setIntegralLable(integralLable); 
					 renderer.setFillBelowLine(true);
					 renderer.setFillBelowLineColor(color);
					 series.addIntegralInfo(integralInfo1);
					 renderer.setFillPoints(true);
					 invalidate();
				 }
			 }
			}
		}
		
		public void closeDataTable(){
			if(null != dataTableView){
				dataTableView.setVisibility(View.GONE);
				g2DView.setListViewWidth(0);
			}
		}
		
		//增加转动轴图像
		public void addRotaryLine(String name){
			XYMultipleSeriesRenderer xyRenderer = getxyRenderer();
		    int seriesCount = xyRenderer.getSeriesRendererCount();
		    ColorInfo colorInfo = new ColorInfo();			
		    int color = (colorInfo.getColors())[(seriesCount - 1) % 9];
		    XYSeries series = new XYSeries(name);
		    XYMultipleSeriesDataset xyDataset = getxyDataset();
		    xyDataset.addSeries(series);
		    XYSeriesRenderer Renderer = new XYSeriesRenderer();
		    Renderer.setLineColor(color); 
		    Renderer.setDataPointColor(color);
		    Renderer.setLineVisible(true);
		    Renderer.setDataPointVisible(true);
		    Renderer.setLineName(name);
		    Renderer.setDataType(0);
		    Renderer.setPosition(getxyRenderer().getSeriesRendererCount());
			getxyRenderer().addSeriesRenderer(Renderer);
			g2DView.repaint();
		}

		/**
		 * A time-based line for a column has x column "timestamp@" plus the column name and y
		 * column the column name itself.
		 */
		public boolean haveVarAndTimeLine(String columnName){
		    boolean isHaveDataLine = false;			
			String xColumn = "timestamp@" + columnName;			
			XYMultipleSeriesRenderer xyRenderer = g2DView.getXyRenderer();
			int rendCount=xyRenderer.getSeriesRendererCount();
			for(int i = 1; i < rendCount; i++){
				XYSeriesRenderer render = (XYSeriesRenderer) xyRenderer.getSeriesRendererAt(i);
				if(xColumn.equals(render.getxDataColumn())
						&& columnName.equals(render.getyDataColumn())){
					isHaveDataLine = true;
					break;
				}
			}
			return isHaveDataLine;
		}

		/**
		 * The x column prefix picks the x values. "timestamp@name" uses each node's timestamp
		 * divided by one million, "count@name" uses each node's count, and the same column for x
		 * and y plots the values against themselves. Two plain columns are first paired up by
		 * CalculateDataTableUntil. If either column is missing from the shared column map, an
		 * empty line is still added.
		 */
		public void addLine(String lineName, String xColumn, String yColumn, LineInfo info){
			XYSeries series = new XYSeries(lineName);

			boolean isTime = false;
			boolean isCount = false;
			String xColumnName = "";
			int yIndex = xColumn.indexOf("timestamp@");
			if(yIndex != -1){
				// Takes the prefix length off the front to get the column name, so
				// "timestamp@temp" gives "temp".
				xColumnName = xColumn.substring("timestamp@".length() , xColumn.length());
				isTime = true;
			}else{
				yIndex = xColumn.indexOf("count@");
				if(yIndex != -1){
					isCount = true;
					xColumnName = xColumn.substring("count@".length() , xColumn.length());
				}else{xColumnName = xColumn;}
			}

			if(BaseActivity.columnsDataMap.containsKey(xColumnName) && BaseActivity.columnsDataMap.containsKey(yColumn)){
				if(!isTime && !isCount && !xColumnName.equals(yColumn)){
					DataTable xTable = BaseActivity.columnsDataMap.get(xColumnName);
					DataTable yTable = BaseActivity.columnsDataMap.get(yColumn);

					CalculateDataTableUntil calDataTable = new CalculateDataTableUntil();
					calDataTable.getCalculateDataTable(xTable, yTable);//计算需要的x值和y值
					LinkedList<DataNode> xFirstLine = calDataTable.getCurXList();
					LinkedList<DataNode> yFirstLine = calDataTable.getCurYList();
					for(int i = 0; i < yFirstLine.size(); i++){
						double xValue = xFirstLine.get(i).getValue();
						double yValue = yFirstLine.get(i).getValue();
						series.add(xValue, yValue);
					}
				}else if(!isTime && !isCount && xColumnName.equals(yColumn)){
					DataTable yTable = BaseActivity.columnsDataMap.get(xColumnName);
					LinkedList<DataNode> yFirstLine = yTable.getfDataLinked();
					for(int i = 0; i < yFirstLine.size(); i++){
						double xValue = yFirstLine.get(i).getValue();
						double yValue = yFirstLine.get(i).getValue();
						series.add(xValue, yValue);
					}
				}else if(isTime){
					DataTable yTable = BaseActivity.columnsDataMap.get(yColumn);
					LinkedList<DataNode> yFirstLine = yTable.getfDataLinked();
					for(int i = 0; i < yFirstLine.size(); i++){
						double xValue = yFirstLine.get(i).getTimestamp() / 1000000.0;
						double yValue = yFirstLine.get(i).getValue();
						series.add(xValue, yValue);
					}
				}else if(isCount){
					DataTable yTable = BaseActivity.columnsDataMap.get(yColumn);
					LinkedList<DataNode> yFirstLine = yTable.getfDataLinked();
					for(int i = 0; i < yFirstLine.size(); i++){
						double xValue = yFirstLine.get(i).getCount();
						double yValue = yFirstLine.get(i).getValue();
						series.add(xValue, yValue);
					}
				}
			}

			getxyDataset().addSeries(series);
			//renderer
			XYSeriesRenderer Renderer = new XYSeriesRenderer();
			Renderer.setxDataColumn(xColumn);
			Renderer.setyDataColumn(yColumn);
			Renderer.setLineColor(info.getLineColor());
			Renderer.setDataPointColor(info.getDataPointColor());
			Renderer.setLineVisible(info.isLineVisible());
			Renderer.setDataPointVisible(info.isDataPointVisible());
		    Renderer.setLineName(lineName);
		    Renderer.setDataType(0);
		    Renderer.setPosition(getxyRenderer().getSeriesRendererCount());
			getxyRenderer().addSeriesRenderer(Renderer);

			// Widens each axis limit the new line exceeds, leaving one unit of room beyond its
			// extreme.
			if(series.getMinX() < getxyRenderer().getXAxisMin()){
				getxyRenderer().setXAxisMin(series.getMinX() - 1);
			}
			if(series.getMinY() < getxyRenderer().getYAxisMin()){
				getxyRenderer().setYAxisMin(series.getMinY() - 1);
			}
			if(series.getMaxX() > getxyRenderer().getXAxisMax()){
				getxyRenderer().setXAxisMax(series.getMaxX() + 1);
			}
			if(series.getMaxY() > getxyRenderer().getYAxisMax()){
				getxyRenderer().setYAxisMax(series.getMaxY() + 1);
			}

			g2DView.repaint();
		}
		
		/**
		 * Turns off fill below every line from index 1 and cancels each series' stored integrals,
		 * then redraws.
		 */
		public void cleanIntegralInfo(){
			int  seriesRenderCount = getxyRenderer().getSeriesRendererCount();
			     for(int i=1;i<seriesRenderCount;i++){		
				     XYSeriesRenderer mRenderer = getSeriesRendererAt(i);	   
			    	 mRenderer.setFillBelowLine(false);	
			    	 XYSeries series = getSeriesAt(i);
			    	 series.cancleIntegral();
				}
			     invalidate();
		}

}
