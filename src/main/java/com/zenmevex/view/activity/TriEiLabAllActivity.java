/*
 * Runs a combined screen that shows a 2D chart, a dial view and a numeric readout in one layout,
 * and keeps them in sync with the shared workbook. On creation it either restores a saved layout
 * named by the intent's "layoutId" extra or builds a new layout with three registered views. The
 * inherited fields curLayout, workBook, varNameManager and showDataMap carry state between the
 * lifecycle hooks: addShowData saves each widget's state and resetShowData reapplies it. Load
 * hooks reset and then feed all three widgets. Result codes from child screens are dispatched to
 * chart edits such as line, axis, flag, integral and fit changes.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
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
import com.zenmevex.data.entity.T1DShowData;
import com.zenmevex.data.entity.T2DShowData;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.GraphDashboard;
import com.zenmevex.view.GraphNum;
import com.zenmevex.view.widget.Select1DViewVarDialog;

import java.util.ArrayList;

import org.achartengine.renderer.XYSeriesRenderer;

public class TriEiLabAllActivity extends TriEiLabActivity {
	
	private LinearLayout linLayout = null;
	private GraphicalChart2D mChart = null;
	private GraphDashboard gDashboardView = null;
	private GraphNum gNumView = null;
	/**
	 * Which 1D widget the variable dialog is choosing for: 0 is the dial view and 1 is the numeric
	 * view, both set in onClick. The initial -1 makes a dialog item click change neither widget.
	 */
	private int currentSelectSensor = -1;				
	private LinearLayout numLayout = null;				
	private RelativeLayout titleLayout = null;			
	private RelativeLayout bottomLayout = null;			
	
	
	/**
	 * Per-view state saved into showDataMap by addShowData and restored by resetShowData.
	 * resetShowData may swap these for the saved instances.
	 */
	private T2DShowData charShowData = new T2DShowData();
	private T1DShowData numShowData = new T1DShowData();	
	private T1DShowData dashShowData = new T1DShowData();	
	
	
	/**
	 * One-shot guard, so the dial's pre-draw listener reapplies the saved variable only on the
	 * first draw.
	 */
	private boolean haveDashView = false;
	private Dialog dialog = null;
	private ImageButton selLineBut = null;
	private ImageButton quickExpBut = null;
	/**
	 * 判断是否第一次打开activity
	 */
	private boolean haveChartView = false;				
	/**
	 * Name of the chart's view in the workbook. It is taken from the restored layout's last "2D"
	 * view, or built as "2D;<index>;LEFT" in addViewInfo, and every workbook series call for the
	 * chart passes it.
	 */
	private String chartViewName = "";					
	/**
	 * Chart width recorded on the first pre-draw, before any full-screen change. quitFullScreen
	 * uses it to restore the width.
	 */
	private int chartWidth = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.layout_trieilab_all);
		initView();
	}

	/**
	 * Binds widgets, then chooses between a restore path and a new-layout path. Either path must
	 * leave curLayout set before its name is shown.
	 */
	private void initView(){
		linLayout = (LinearLayout) findViewById(R.id.linear_main);
		numLayout = (LinearLayout) findViewById(R.id.num_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.trieilab_tbar);
		bottomLayout=(RelativeLayout) findViewById(R.id.trieilab_bbars);
		selLineBut = (ImageButton) bottomLayout.findViewById(R.id.button_selectLine);
		quickExpBut = (ImageButton) bottomLayout.findViewById(R.id.button_quick_exp);
		selLineBut.setVisibility(View.VISIBLE);
		quickExpBut.setVisibility(View.VISIBLE);
		
		mChart = new GraphicalChart2D(this);
		gDashboardView = (GraphDashboard) findViewById(R.id.view_dashboard);
		gNumView = (GraphNum) findViewById(R.id.view_num);
		gNumView.setOnClickListener(this);
		gDashboardView.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A restored layout is found by index, and its view names are scanned for the chart
			// view. If several views are "2D", the last one wins.
			if(bundle.containsKey("layoutId")){
				int layoutId = bundle.getInt("layoutId");
				curLayout = workBook.findLayoutbyIndex(layoutId);
				ArrayList<String> viewList = curLayout.getViewNameList();
				for(int i=0; i<viewList.size(); i++){
					ViewInfo viewInfo = workBook.getViewByName(viewList.get(i));
					if(viewInfo.getViewType().equals("2D")){
						chartViewName = viewInfo.getName();
					}
				}
				resetShowData(layoutId);
			}
		}else{
			// New-layout path: the chart is attached before addLayoutInfo, because addViewInfo
			// reads the chart's axis bounds. The numeric view starts at 0.00.
			mChart.showChart(linLayout,this);
			addLayoutInfo();
			gNumView.setText(NumberUtils.formatValue(0.0, "0.00"));
		}
		layoutNameTV.setText(curLayout.getName());
		// Pre-draw runs before every frame, but the flag limits the work to the first one. That
		// frame copies the live dataset and renderer into charShowData and records the width.
		// Returning true lets each draw go ahead.
		mChart.getG2DView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() 
                {
                        @Override
                        public boolean onPreDraw()
                        {
                        	if (!haveChartView)
                            {
                        		charShowData.setXyDataset(mChart.getxyDataset());
                            	charShowData.setXyRenderer(mChart.getxyRenderer());
                                haveChartView = true;
                                chartWidth = mChart.getG2DView().getWidth();
                            }
                            return true;
                        }
                });
		
	}
	
	
	@Override
	protected void resetShowData(int layoutId){
		if(showDataMap.containsKey(layoutId)){
			ArrayList<BaseShowData> showList =  showDataMap.get(layoutId);
			for(int i = 0; i < showList.size(); i++){
				if(showList.get(i).getViewType().equals("2D")){
					charShowData = (T2DShowData)showList.get(i);
					// The chart is rebuilt from the saved dataset and renderer rather than being
					// refilled point by point.
					mChart.resetShowChart(linLayout,this,charShowData.getXyDataset(),charShowData.getXyRenderer());
					
				}
				else if(showList.get(i).getViewType().equals("ANGLE")){
					dashShowData = (T1DShowData)showList.get(i);
					// The dial's variable is applied from a pre-draw callback rather than right
					// away. It runs once on the first draw, and is skipped if no variable was
					// saved.
					gDashboardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() 
					{
						@Override
						public boolean onPreDraw()
						{
							if (!haveDashView)
							{
								if(dashShowData.getCurVarInfo() != null){
									gDashboardView.reSetVarInfo(dashShowData.getCurVarInfo());
								}
								haveDashView = true;
							}
							return true;
						}
					});
				}
				else if(showList.get(i).getViewType().equals("DIGITAL")){
					numShowData = (T1DShowData)showList.get(i);
					BaseVarInfo numVarInfo = numShowData.getCurVarInfo();
					// An empty variable name means no variable was ever chosen, so the numeric
					// view shows 0.00 instead.
					if(!numVarInfo.getVarName().equals("")){
						gNumView.reSetVarInfo(numVarInfo);
					}else{
						gNumView.setText(NumberUtils.formatValue(0.0, "0.00"));
					}
				}
			}
			
		}
	}
	
	@Override
	protected void addSensorBySocket(CBSensorInfo sensor) {
		super.addSensorBySocket(sensor);
		if(varInfoChange){
			if(sensor.getParamName().equals(gNumView.getCurVarName())){
				BaseVarInfo varInfo = varNameManager.findVarByVarName(gNumView.getCurVarName());	
				gNumView.reSetVarInfo(varInfo);
			}
			if(sensor.getParamName().equals(gDashboardView.getCurVarName())){
				BaseVarInfo varInfo = varNameManager.findVarByVarName(gDashboardView.getCurVarName());
				gDashboardView.reSetVarInfo(varInfo);
			}
			varInfoChange = false;
		}
	}

	@Override
	protected void addShowData(){
		ArrayList<BaseShowData> showList = new ArrayList<BaseShowData>();
		showList.add(charShowData);	
		BaseVarInfo dashVarInfo = varNameManager.findVarByVarName(gDashboardView.getCurVarName());
		if(dashVarInfo != null){
			dashShowData.setCurVarInfo(dashVarInfo);
		}
		showList.add(dashShowData);	
		BaseVarInfo numVarInfo = varNameManager.findVarByVarName(gNumView.getCurVarName());
		if(numVarInfo != null){
			numShowData.setCurVarInfo(numVarInfo);
		}
		showList.add(numShowData);	
		
		showDataMap.put(curLayout.getIndex(), showList);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.view_dashboard:
				if(varNameManager.getSyncVarList().size() == 0)
				{
					Toast.makeText(this, R.string.error_var_no_exist, Toast.LENGTH_SHORT).show();
				}
				else
				{
					currentSelectSensor = 0;
					// removeDialog discards the cached instance, so showDialog calls
					// onCreateDialog again and builds a fresh picker each time.
					removeDialog(19);
		            showDialog(19);
				}
				break;
			case R.id.view_num:
				if(varNameManager.getSyncVarList().size() == 0)
				{
					Toast.makeText(this, R.string.error_var_no_exist, Toast.LENGTH_SHORT).show();
				}
				else
				{
					currentSelectSensor = 1;
					removeDialog(19);
		            showDialog(19);
				}
				break;
				
		}
	}
	

	@Override
	public Dialog onCreateDialog(int id) {
		// For ids other than 19, the base class's dialog is returned unchanged. The field is
		// shared so the item listener can cast and dismiss the same instance.
		dialog = super.onCreateDialog(id);
		if (id == 19) {
			dialog = new Select1DViewVarDialog(this, R.style.dialog).setItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					BaseVarInfo varInfo = ((Select1DViewVarDialog)dialog).getItem(position);
					// The chosen variable goes to the widget picked in onClick. Every view of the
					// matching type in this layout then gets its workbook series replaced, so the
					// choice is kept beyond the widget.
					if(currentSelectSensor == 0){
						gDashboardView.reSetVarInfo(varInfo);
						for(int i=0; i<curLayout.getViewNameList().size(); i++){
							ViewInfo viewInfo = workBook.getViewByName(curLayout.getViewNameList().get(i));
							if(viewInfo.getViewType().equals("ANGLE")){
								workBook.replace1DViewSerie(viewInfo.getName(), varInfo.getVarName());
							}
						}
					}
					else if(currentSelectSensor == 1){
						gNumView.reSetVarInfo(varInfo);
						for(int i=0; i<curLayout.getViewNameList().size(); i++){
							ViewInfo viewInfo = workBook.getViewByName(curLayout.getViewNameList().get(i));
							if(viewInfo.getViewType().equals("DIGITAL")){
								workBook.replace1DViewSerie(viewInfo.getName(), varInfo.getVarName());
							}
						}
					}
					dialog.dismiss();
				}
			});
		}
		return dialog;
	}

	
	@Override
	protected void beforeStartLoadData() {
		mChart.closeDataTable();
		mChart.clearChartData();
		mChart.cleanIntegralInfo();
		gNumView.startLoadCBData();
		super.beforeStartLoadData();
	}
			
	@Override
	protected void processOnLoadData() {		
		// Called per load step; pushes the new data into all three widgets.
		mChart.addData();
		gDashboardView.addData();
		gNumView.addData();
	}
	
	@Override
	protected void onStop(){
		// Frees the chart and legend bitmaps when the screen is no longer visible.
		super.onStop();
		mChart.legendBitmapRecycle();
		mChart.recyleBitmap();
	}
	
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // Each branch is chosen by resultCode and guarded by the extras it needs. If the
		    // extras are missing, nothing happens.
		    if(data != null){
		    	Bundle b = data.getExtras();
		    	if(resultCode==15 && b.containsKey("ImageFileInfo")){
		    		ChartFileInfo imageFileInfo = (ChartFileInfo)b.getSerializable("ImageFileInfo");
		    		String fileSuccessSavePath = 
		    				ScreenShortUnit.saveChartViewFile(
									     	this, 
									     	imageFileInfo.getFolderPath(), 
									     	imageFileInfo.getFileName(), 
									     	imageFileInfo.getFileType(), 
									     	mChart.toBitmap(),
									     	mChart.getLegendBitmap(),
									     	mChart.getLeftMargin(),
									     	mChart.getTopMargin());
		    		// An empty returned path means the file was not saved, so no toast is shown.
		    		if(!fileSuccessSavePath.equals(""))
		    		{
		    			Toast.makeText(this, getString(R.string.file_save_path) + 
		    					fileSuccessSavePath, Toast.LENGTH_LONG).show();
		    		}
		    	}else if(16 == resultCode && b.containsKey("allData") && b.containsKey("oldLineName")){
		    		XYSeriesRenderer renderer = (XYSeriesRenderer)b.getSerializable("allData");   		
		    		String oldLineName = b.getString("oldLineName");
		    		
		    		mChart.updataLineInfo(renderer, oldLineName);
		    		mChart.updateLengde(0);
		    		// The chart always takes the edited renderer. The workbook series is updated
		    		// only when the renderer's data type is 0.
		    		if(renderer.getDataType()==0)
		    			workBook.updata2DSerie(chartViewName, oldLineName, renderer);
		    		
		    	}else if(14 == resultCode && b.containsKey("newXYValue") && b.containsKey("curLinePosition")){
		    		XYValueInfo newXYValue = (XYValueInfo)b.getSerializable("newXYValue");
		    		int curLineSelIndex = b.getInt("curLineSelIndex");
		    		int curLinePosition = b.getInt("curLinePosition");
		    		// Replaces one point of one series, updates the matching data-table row, and
		    		// redraws.
		    		mChart.getSeriesAt(curLinePosition).updateXYValueByIndex(curLineSelIndex, newXYValue);
		    		mChart.updateDataTableListView(curLineSelIndex, newXYValue);
		    		mChart.invalidate();
		    	}else if(13 == resultCode && b.containsKey("selLineIndex")){
		    		int curSelLinePosition =  b.getInt("selLineIndex");	
		    		XYSeriesRenderer renderer = (XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(curSelLinePosition);
	        		mChart.changeDataTableValue(curSelLinePosition, 
	        				 					renderer.getLineName(), 
	        				 					renderer.getLineColor());
		    	}else if(17 == resultCode && b.containsKey("axisValue")){
		    		mChart.upDataAxisValues((AxisValueInfo)b.getSerializable("axisValue"));
		    	}else if(18 == resultCode && b.containsKey("flagInfoRes") && b.containsKey("flagIdRes")){
		    		FlagInfo toEditFlagInfo = (FlagInfo)b.getSerializable("flagInfoRes");
		    		int flagId = b.getInt("flagIdRes");
		    		// Redraws only when the renderer reports that a flag with that id was found
		    		// and reset.
		    		if(mChart.getxyRenderer().resetFlagById(flagId, toEditFlagInfo)){
		    			mChart.invalidate();
		    		}
		    	}else if(19==resultCode&&b.containsKey("deleteId")){		    		
		    		ArrayList<Integer> deleteValue = b.getIntegerArrayList("deleteId");
		    		mChart.deleteLines(deleteValue, chartViewName);
		    	}else if(10 == resultCode ){
		    		// Code 10 carries several actions, told apart by which keys are present; the
		    		// first matching branch wins. Together with "position", "integralColor" sets
		    		// an integral, "Delete_integration" removes one, "DataTable" and "Smoothing"
		    		// act on the line, and the four fit keys add a fit line.
		    		if(b.containsKey("position")&&b.containsKey("integralColor")){
		    			int position = b.getInt("position");
			    		int color = b.getInt("integralColor");
			    		mChart.setIntegre(position, color);
		    		}else if(b.containsKey("Delete_integration")&&b.containsKey("position")){
		    			int position = b.getInt("position");
		    			((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillBelowLine(false);
		    			((XYSeriesRenderer)mChart.getxyRenderer().getSeriesRendererAt(position)).setFillPoints(true);
		    			// Removing an integral turns off the fill below the line, shows its points
		    			// again, clears the series' integral, then redraws.
		    			mChart.getSeriesAt(position).cancleIntegral();
		    			mChart.invalidate();
		    		}else if(b.containsKey("DataTable")&&b.containsKey("position")){
		    			mChart.dataTableAction(b.getInt("position"));
		    		}else if(b.containsKey("Smoothing")&&b.containsKey("position")){
		    			int s_position = b.getInt("position");
		    			mChart.smoothLine(s_position);
		    		}else if(b.containsKey("lineName")&&b.containsKey("polyNum")
		    				&&b.containsKey("position")&&b.containsKey("fitStyle")){
		    			
		    			String name = b.getString("lineName");
		    			int num = b.getInt("polyNum");
		    			int position = b.getInt("position");
		    			int fitStyle = b.getInt("fitStyle");	    			
		    			// The new fit line is added, then the legend is refreshed with 1.
		    			mChart.addFitLine(name, fitStyle, num, position);
		    			mChart.updateLengde(1);
		    		}
		    	}
		    }
	  }

	  @Override
	  public void updateLengdeListView(int flag)
	  {
		  	// The base class's legend list is updated first, then the chart's own legend.
		  	super.updateLengdeListView(flag);
			mChart.updateLengde(flag); 
	  }


		@Override
		protected void addViewInfo() {
			ViewInfo viewInfo = new ViewInfo(workBook);
			viewInfo.setViewType("2D");
			viewInfo.setLayoutIndex(curLayout.getIndex());
			viewInfo.setLayoutPosition("LEFT");
			chartViewName = viewInfo.getViewType() + ";" + curLayout.getIndex() + ";" + viewInfo.getLayoutPosition();
			viewInfo.setName(chartViewName);
			// The chart view starts with the chart's current axis bounds.
			viewInfo.setxMax(mChart.getXAxisMax());
			viewInfo.setxMin(mChart.getXAxisMin());
			viewInfo.setyMax(mChart.getYAxisMax());
			viewInfo.setyMin(mChart.getYAxisMin());
			workBook.addView(viewInfo);
			curLayout.addViewName(viewInfo.getName());
			charShowData.setViewName(viewInfo.getName());
			charShowData.setViewType(viewInfo.getViewType());
			
			viewInfo = new ViewInfo(workBook);
			viewInfo.setViewType("DIGITAL");
			viewInfo.setLayoutIndex(curLayout.getIndex());
			viewInfo.setLayoutPosition("RIGHTTOP");
			viewInfo.setName(viewInfo.getViewType() + ";" + curLayout.getIndex() + ";" + viewInfo.getLayoutPosition());
			workBook.addView(viewInfo);
			curLayout.addViewName(viewInfo.getName());
			numShowData.setViewName(viewInfo.getName());
			numShowData.setViewType(viewInfo.getViewType());
			
			viewInfo = new ViewInfo(workBook);
			viewInfo.setViewType("ANGLE");
			viewInfo.setLayoutIndex(curLayout.getIndex());
			viewInfo.setLayoutPosition("RIGHTBOTTOM");
			viewInfo.setName(viewInfo.getViewType() + ";" + curLayout.getIndex() + ";" + viewInfo.getLayoutPosition());
			workBook.addView(viewInfo);
			curLayout.addViewName(viewInfo.getName());
			dashShowData.setViewName(viewInfo.getName());
			dashShowData.setViewType(viewInfo.getViewType());
		}


		@Override
		protected void resetXYValue(){
			// Copies the chart's current axis range into its workbook view before the base class
			// runs. Nothing is copied if the named view is not of type "2D".
			ViewInfo viewInfo = workBook.getViewByName(chartViewName);
			
			if(viewInfo.getViewType().equals("2D")){
				viewInfo.setxMax(mChart.getXAxisMax());
				viewInfo.setxMin(mChart.getXAxisMin());
				viewInfo.setyMax(mChart.getYAxisMax());
				viewInfo.setyMin(mChart.getYAxisMin());
				
			}
			
			super.resetXYValue();
		}


		@Override
		public void fullScreen() {
			// The decor size is read on the calling thread, and the layout changes are posted to
			// the UI thread.
			final View decorView = getWindow().getDecorView();
			final int screenWidth = decorView.getWidth();
			final int screenHight = decorView.getHeight();
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					titleLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					numLayout.setVisibility(View.GONE);
					// Hides the bars and the numeric panel, then stretches the chart container to
					// the full decor size.
					ViewGroup.LayoutParams params = linLayout.getLayoutParams();
					params.height = screenHight;
					params.width = screenWidth;
					linLayout.setLayoutParams(params);
					mChart.getG2DView().setScreenHight(titleLayout.getHeight());
					mChart.getG2DView().setScreenWidth(0);
					mChart.addLayoutHight();
					Rect ibRect = new Rect();
					// The invalid region spans the full width and stops 45 pixels short of the
					// height. For example, a 1280x800 decor gives a 1280x755 region.
					ibRect.set(0, 0, screenWidth, screenHight-45);
					mChart.getG2DView().addInvalidRegion(ibRect);
				}
			});
		}
		
		@Override
		public void quitFullScreen() {
			final View decorView = getWindow().getDecorView();
			// Only the height is read here; the width comes back from chartWidth, recorded on the
			// first pre-draw.
			final int screenHight = decorView.getHeight();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {					
					titleLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
					numLayout.setVisibility(View.VISIBLE);
					mChart.getG2DView().setScreenHight(0);
					mChart.getG2DView().setScreenWidth(0);
					mChart.removeLayoutHight();
					// The cast requires linLayout's parent to be a RelativeLayout. The height is
					// set to the decor height minus 85, so 800 becomes 715.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)linLayout.getLayoutParams();					
					params.height = screenHight-85;
					params.width = chartWidth;	
					linLayout.setLayoutParams(params);
					linLayout.invalidate();
					mChart.invalidate();
				}
			});
		}
		
		@Override
		protected void addLayoutInfo() {
			curLayout = new LayoutInfo();
			curLayout.setLayoutType("LR2");
			curLayout.setIndex(workBook.getNextLayoutIndex());
			curLayout.setName(getString(R.string.show_binder)+curLayout.getIndex());
			curLayout.setPosition(0);
			addViewInfo();
			workBook.addLayout(curLayout);
			layoutMap.put(curLayout.getIndex(), this.getClass());
		}


		@Override
		public void updataAddLineEdit(String lineName, String xVarName,
				String yVarName, LineInfo lineInfo) {
			// The chart gets the line before the base class is told about it.
			mChart.addLine(lineName, xVarName, yVarName, lineInfo);
			super.updataAddLineEdit(lineName, xVarName, yVarName, lineInfo);
		}


		@Override
		public void delLineByName(ArrayList<String> lineNameList) {
			// Lines are removed from the chart, passing the chart's view name, before the base
			// class runs.
			mChart.delLineByNames(lineNameList, chartViewName);
			super.delLineByName(lineNameList);
		}

	

		
		@Override
		public void lineEditor() {
			// Opens the line editor with request code 5, passing the chart's renderer count and
			// view name.
			Intent intent = new Intent(this,LineEditorActivity.class);				
			intent.putExtra("RendererCount",mChart.getxyRenderer().getSeriesRendererCount());
			intent.putExtra("chartViewName",chartViewName);
			startActivityForResult(intent, 5);	
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			super.lineEditor();
		}
		
		@Override
		public void quickExp() {
			// With exactly one synced variable, adds its value-over-time line directly unless the
			// chart already has it. With several, opens the line picker with request code 7. With
			// none, only the base class runs.
			if(varNameManager.getSyncVarList().size() == 1){
				String varName = varNameManager.getSyncVarList().get(0).getVarName();
				if(!mChart.haveVarAndTimeLine(varName)){
					addOneVarSerie(chartViewName,varName);
				}
			}else if(varNameManager.getSyncVarList().size() > 1){
				Intent intent = new Intent(this,SelectParamLineActivity.class);
				intent.putExtra("line_select", "");
				startActivityForResult(intent,7);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			super.quickExp();
		}
		
		@Override
		public void addOneVarSerie(String viewName, String varName) {
			// Adds a value-over-time line for one variable. It is registered in the workbook, then
			// drawn on the chart, then the legend is refreshed.
			LineInfo lineInfo = new LineInfo();
			int chartViewSerieCount = mChart.getxyRenderer().getSeriesRendererCount();
			// The palette index is (seriesCount + 8) % 9. With 0 lines this gives 8, so the first
			// line takes the last colour; with 1 line it gives 0 and with 2 it gives 1.
			int selectColor = new ColorInfo().getColors()[((chartViewSerieCount+8)%9)];
			lineInfo.setLineColor(selectColor);
			lineInfo.setDataPointColor(selectColor);
			BaseVarInfo varInfo = varNameManager.findVarByVarName(varName);
			ViewInfo viewInfo = workBook.getViewByName(viewName);
			// The line name joins a string resource, "-", the variable's display name and the
			// view's current maximum series index.
			String lineName = getString(R.string.add_serie_time) + "-" + varInfo.getName() + 
					viewInfo.getSeries().getMAXIndex();
			// The x variable is "timestamp@" plus the variable name, so the line plots the
			// variable against time.
			workBook.add2DSerie(viewName, lineName, "timestamp@"+varInfo.getVarName(), varInfo.getVarName(), lineInfo);
			updataAddLineEdit(lineName, "timestamp@"+varInfo.getVarName(), varInfo.getVarName(), lineInfo);
			updateLengdeListView(1);
			super.addOneVarSerie(viewName, varName);
		}


		@Override
		public void saveLayoutBitmap() {
			// Stores a screenshot of the whole screen as this layout's picture.
			curLayout.setPicBitmap(ScreenShortUnit.takeScreenShot(this));
		}


		@Override
		public void addSelVarInfo(ArrayList<String> selVarName) {
			super.addSelVarInfo(selVarName);
			if(selVarName.size() == 0) return;
			
			int chartViewSerieCount = mChart.getxyRenderer().getSeriesRendererCount();
			for (int i = 0; i < selVarName.size(); i++)
			{
				String varName = selVarName.get(i);
				BaseVarInfo varInfo = varNameManager.findVarByVarName(varName);
				String varNameStr = varInfo.getVarName();
				if(!mChart.haveVarAndTimeLine(varNameStr)){
					String xVarName = "timestamp@"+ varInfo.getVarName();
					ViewInfo viewInfo = workBook.getViewByName(chartViewName);
					String lineName = getString(R.string.add_serie_time) + "-" + varInfo.getName() + 
							viewInfo.getSeries().getMAXIndex();
					LineInfo lineInfo = new LineInfo();
					// The counter grows only when a line is added, so each new line takes the next
					// colour. For example, with 2 existing lines and 2 new ones, the indices are
					// (2+8)%9=1 and then 2.
					int selectColor = new ColorInfo().getColors()[(chartViewSerieCount + 8)% 9];
					lineInfo.setLineColor(selectColor);
					lineInfo.setDataPointColor(selectColor);
					workBook.add2DSerie(chartViewName, lineName, xVarName, varNameStr, lineInfo);
					updataAddLineEdit(lineName, xVarName, varNameStr, lineInfo);
					chartViewSerieCount++;
				}
			}
			// The legend is refreshed with the full selection size, even if some variables were
			// skipped.
			mChart.updateLengde(selVarName.size());
		
		}

		@Override
		public void add2DSerie(String lineName, String xVarName,
				String yVarName, LineInfo selLineInfo) {
			// Every 2D series added through this path goes to the chart's workbook view before the
			// base class runs.
			workBook.add2DSerie(chartViewName, lineName, xVarName, yVarName, selLineInfo);
			super.add2DSerie(lineName, xVarName, yVarName, selLineInfo);
		}

}
