/*
 * Home screen that launches the lab tools and opens a saved experiment file. Every button is
 * handled by onClick, which starts another screen (most of them also finish this one), starts the
 * file picker with request code 9, or shows dialog 32 to choose the link type. When the picker
 * returns a path, onActivityResult loads the workbook, then addDataAndVar fills columnsDataMap and
 * varNameManager, then setLayoutForActivity uses both to fill layoutMap and showDataMap, so that
 * order must hold. The shared maps, workBook, experInfo and channelSensors are inherited fields,
 * not fields declared here.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseShowData;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.ColumnObject;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.data.entity.Series;
import com.zenmevex.data.entity.T1DSerie;
import com.zenmevex.data.entity.T1DShowData;
import com.zenmevex.data.entity.T2DSerie;
import com.zenmevex.data.entity.T2DShowData;
import com.zenmevex.data.entity.TGridSerie;
import com.zenmevex.data.entity.TGridShowData;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.VarIncrementInfo;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.util.CalculateDataTableUntil;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.VarUnits;
import com.zenmevex.view.widget.SetLinkTypeDialog;
import com.zenmevex.view.zd.activity.RotaryMotionActivity;

import java.util.ArrayList;
import java.util.LinkedList;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HomeActivity extends BaseActivity{
	private ImageButton newExpBut=null;
	private ImageButton openExpBut=null;
	private ImageButton calibrationBut=null;
	private ImageButton heartRateBut=null;
	private ImageButton rotaryMotionBut=null;
	private ImageButton setLinkTypeBut=null;
	private ImageButton ccdBut=null;
	private ImageButton soundBut=null;
	private LinearLayout homeLayout=null;
	

	
	
	/**
	 * Holds the dialog last built by onCreateDialog; the link-type OK listener casts it back to
	 * SetLinkTypeDialog, so it must still point at that dialog when OK is pressed.
	 */
	private Dialog dialog=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		// Must run after setContentView, since findViewById only finds views in the layout already
		// set; before that each lookup returns null.
		initView();
	}
	private void initView() {
		homeLayout=(LinearLayout) findViewById(R.id.homeLayout);
		homeLayout.setBackgroundResource(R.drawable.home_bg);
		newExpBut=(ImageButton) findViewById(R.id.newExpBut);
		openExpBut=(ImageButton) findViewById(R.id.openExpBut);
		calibrationBut=(ImageButton) findViewById(R.id.calibrationHomeBut);
		heartRateBut=(ImageButton) findViewById(R.id.heartRateBut);
		rotaryMotionBut=(ImageButton) findViewById(R.id.rotaryMotionBut);
		setLinkTypeBut=(ImageButton) findViewById(R.id.setLinkTypeBut);
		ccdBut=(ImageButton) findViewById(R.id.ccdBut);
		soundBut=(ImageButton) findViewById(R.id.soundBut);
		// The activity itself is the listener for all eight buttons, so every tap is routed
		// through the onClick override below.
		newExpBut.setOnClickListener(this);
		openExpBut.setOnClickListener(this);
		calibrationBut.setOnClickListener(this);
		heartRateBut.setOnClickListener(this);
		rotaryMotionBut.setOnClickListener(this);
		setLinkTypeBut.setOnClickListener(this);
		ccdBut.setOnClickListener(this);
		soundBut.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.newExpBut:
			Intent intent=new Intent(this, NewExperimentActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			// Finishing takes the home screen off the back stack, so leaving the new experiment
			// screen does not come back here.
			finish();
			break;
		case R.id.openExpBut:
			Intent intent1=new Intent(this, SelectExpFileActivity.class);
			// Request code 9 is the one onActivityResult checks; this branch does not finish,
			// because the picker's result has to be delivered back to this activity.
			startActivityForResult(intent1, 9);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.calibrationHomeBut:
			// Calibration opens only when at least one channel sensor is known; otherwise only a
			// short toast is shown.
			if(!channelSensors.isEmpty()){
				startActivity(new Intent(this,CalibrateAllActivity.class));
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}else{
				Toast.makeText(this, R.string.prompt_nosensorinfo, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.heartRateBut:
			Intent intent2=new Intent(this, HeartRateActivity.class);
			startActivity(intent2);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			break;
		case R.id.rotaryMotionBut:
			Intent intent3=new Intent(this, RotaryMotionActivity.class);
			startActivity(intent3);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			break;
		case R.id.setLinkTypeBut:
			// Removing first makes onCreateDialog build a new SetLinkTypeDialog each time, instead
			// of showing the cached instance with its old selection.
			removeDialog(32);
			showDialog(32);
			break;
		case R.id.ccdBut:
			Intent intent4=new Intent(this, CCDActivity.class);
			startActivity(intent4);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			break;
		case R.id.soundBut:
			Intent intent5=new Intent(this, SoundActivity.class);
			startActivity(intent5);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
			break;
		}
		// Runs for every click after the switch, including clicks that have already called finish.
		super.onClick(v);
	}

	/**
	 * Turns each workbook layout into a target screen class in layoutMap and a list of display
	 * data in showDataMap, both keyed by the layout's index.
	 */
	private void setLayoutForActivity() {
		for(int i=0;i<workBook.getLayoutsCount();i++){
			LayoutInfo tlayoutInfo=workBook.getLayouts().getItemById(i);
			ArrayList<String> viewNameList = tlayoutInfo.getViewNameList();
			ArrayList<String> viewTypeList = new ArrayList<String>();
			// viewTypeList is built in the same order as viewNameList, so indexOf on a type below
			// gives the position of the matching view name.
			for(int j=0;j<viewNameList.size();j++){
				ViewInfo viewInfo=workBook.getViewByName(viewNameList.get(j));
				viewTypeList.add(viewInfo.getViewType());
				
			}
			// A layout uses the combined screen only when it holds all three of 2D, DIGITAL and
			// ANGLE. Otherwise the first match in the order 2D, DIGITAL, ANGLE, GRID wins.
			// Single-type screens build their data from one view only: the first view of their
			// type, or the first view name for a grid. A layout matching none of these gets no
			// entry in layoutMap or showDataMap.
			if(viewTypeList.contains("2D")
					&&viewTypeList.contains("DIGITAL")
					&&viewTypeList.contains("ANGLE")){
				// Each 2D, DIGITAL or ANGLE view adds one entry in view order; views of any other
				// type, such as GRID, add nothing here.
				layoutMap.put(tlayoutInfo.getIndex(), TriEiLabAllActivity.class);
				ArrayList<BaseShowData> showDatas=new ArrayList<BaseShowData>();
				for(int j=0;j<viewNameList.size();j++){
					ViewInfo viewInfo = workBook.getViewByName(viewNameList.get(j));
					if(viewInfo.getViewType().equals("2D")){
						T2DShowData t2dShowData = new T2DShowData();
						t2dShowData.setViewName(viewInfo.getName());
						t2dShowData.setViewType(viewInfo.getViewType());
						t2dShowData.setXyDataset(addXYDatasetByViewName(viewInfo.getName()));
						t2dShowData.setXyRenderer(addXYRendererByViewName(viewInfo.getName()));
						showDatas.add(t2dShowData);
					}else if(viewInfo.getViewType().equals("DIGITAL")){
						T1DShowData t1dShowData = get1DDataByViewInfo(viewInfo);
						showDatas.add(t1dShowData);
					}else if(viewInfo.getViewType().equals("ANGLE")){
						T1DShowData t1dShowData = get1DDataByViewInfo(viewInfo);
						showDatas.add(t1dShowData);
					}
				}
				showDataMap.put(tlayoutInfo.getIndex(), showDatas);
			}else if(viewTypeList.contains("2D")){
				layoutMap.put(tlayoutInfo.getIndex(), TriEiLab2DActivity.class);
				// Example: views typed [GRID, 2D] do not hold all three types, match 2D first, and
				// take their data from index 1.
				ViewInfo viewInfo = workBook.getViewByName(viewNameList.get(viewTypeList.indexOf("2D")));
				ArrayList<BaseShowData> showDatas=new ArrayList<BaseShowData>();
				T2DShowData t2dShowData = new T2DShowData();
				t2dShowData.setViewName(viewInfo.getName());
				t2dShowData.setViewType(viewInfo.getViewType());
				t2dShowData.setXyDataset(addXYDatasetByViewName(viewInfo.getName()));
				t2dShowData.setXyRenderer(addXYRendererByViewName(viewInfo.getName()));
				showDatas.add(t2dShowData);
				showDataMap.put(tlayoutInfo.getIndex(), showDatas);
			}else if(viewTypeList.contains("DIGITAL")){
				layoutMap.put(tlayoutInfo.getIndex(), TriEiLabNumActivity.class);
				ViewInfo viewInfo = workBook.getViewByName(viewNameList.get(viewTypeList.indexOf("DIGITAL")));
				ArrayList<BaseShowData> showDatas=new ArrayList<BaseShowData>();
				T1DShowData t1dShowData = get1DDataByViewInfo(viewInfo);
				showDatas.add(t1dShowData);
				showDataMap.put(tlayoutInfo.getIndex(), showDatas);
			}else if(viewTypeList.contains("ANGLE")){
				layoutMap.put(tlayoutInfo.getIndex(), TriEiLabDashboardActivity.class);
				ViewInfo viewInfo = workBook.getViewByName(viewNameList.get(viewTypeList.indexOf("ANGLE")));
				ArrayList<BaseShowData> showDatas=new ArrayList<BaseShowData>();
				T1DShowData t1dShowData = get1DDataByViewInfo(viewInfo);
				showDatas.add(t1dShowData);
				showDataMap.put(tlayoutInfo.getIndex(), showDatas);
			}else if(viewTypeList.contains("GRID")){
				layoutMap.put(tlayoutInfo.getIndex(), TriEiLabTableActivity.class);
				ViewInfo viewInfo = workBook.getViewByName(viewNameList.get(0));
				ArrayList<BaseShowData> showDatas=new ArrayList<BaseShowData>();
				// The first serie of the chosen view is cast to TGridSerie, so that view needs at
				// least one serie of that kind or get(0) and the cast fail.
				TGridSerie tGridSerie = (TGridSerie) viewInfo.getSeries().getItems().get(0);
				TGridShowData tGridShowData = new TGridShowData();
				tGridShowData.setViewName(viewInfo.getName());
				tGridShowData.setViewType(viewInfo.getViewType());
				tGridShowData.setVarNameList(tGridSerie.getSlGridCols());
				showDatas.add(tGridShowData);
				showDataMap.put(tlayoutInfo.getIndex(), showDatas);
			}
		}
	}
	/**
	 * Registers each column's data table by variable name, derives each point's sample count, and
	 * registers a variable description per column, then adds the workbook's constants.
	 */
	private void addDataAndVar() {
		for(int i=0;i<workBook.getColumns().getColumnCount();i++){
			ColumnObject columnObject = workBook.getColumns().getColumnObjectByIndex(i);
			ColumnInfo columnInfo = columnObject.getColInfo();
			{
				for(int k=0;k<columnObject.getDataTable().getCount();k++){
					// Example: timestamp 2,500,000 with collect interval 0.5 gives 2,500,000 /
					// 500,000 = 5; 2,700,000 gives 5.4, truncated to 5. The division is in float,
					// so an interval of 0 yields no exception, only an infinite or NaN quotient
					// cast to int.
					int count = (int) (columnObject.getDataTable().getDataByIndex(k).getTimestamp() / (experInfo.getCollectInterval()*1000000f));
					columnObject.getDataTable().getDataByIndex(k).setCount(count);
				}
					// A later column with the same variable name replaces the earlier table in the
					// map.
					columnsDataMap.put(columnInfo.getVarName(), columnObject.getDataTable());
				
				// RAW columns become type 2 variables carrying sensor id and range; CALCULATED
				// columns become type 2, 1 or 0 below; columns of any other type only get their
				// data table registered.
				if(columnInfo.getColumnType().equals("RAW")){
					BaseVarInfo varInfo=new BaseVarInfo();
					varInfo.setType(2);
					varInfo.setMaxMinValue(columnInfo.getMax(),columnInfo.getMin());
					varInfo.setSensorId(columnInfo.getSensorId());
					varInfo.setName(columnInfo.getName());
					varInfo.setUnit(columnInfo.getUnitName());
					varInfo.setFormatString(columnInfo.getFormatStr());
					varInfo.setVarName(columnInfo.getVarName());
					varInfo.setDecimal(VarUnits.formatStrToDecimal(this, columnInfo.getFormatStr()));
					varNameManager.addRawVarXml(varInfo);
				}else if(columnInfo.getColumnType().equals("CALCULATED")){
					BaseVarInfo varInfo;
					// A calculated column with no formula is treated like a plain stored variable
					// of type 2.
					if(columnInfo.getFormula().equals("")){
						varInfo=new BaseVarInfo();
						varInfo.setType(2);
					}else{
						// The substring test matches "inc" anywhere in the formula, so any formula
						// containing it is parsed as an increment, with start value, step and
						// synced variable read from its text.
						if(columnInfo.getFormula().indexOf("inc")!=-1){
							varInfo=new VarIncrementInfo();
							varInfo.setType(1);
							((VarIncrementInfo) varInfo).setFormula(columnInfo.getFormula());
							((VarIncrementInfo) varInfo).setBeginValue(VarUnits.getBegineValue(columnInfo.getFormula()));
							((VarIncrementInfo) varInfo).setIncValue(VarUnits.getIncValue(columnInfo.getFormula()));
							((VarIncrementInfo) varInfo).setSynVarName(VarUnits.getSycnVarName(columnInfo.getFormula()));
						}else{
							varInfo=new VarFormulaInfo();
							varInfo.setType(0);
							((VarFormulaInfo) varInfo).setShowFormula(columnInfo.getFormula());
						}
					}
					varInfo.setName(columnInfo.getName());
					varInfo.setUnit(columnInfo.getUnitName());
					varInfo.setFormatString(columnInfo.getFormatStr());
					varInfo.setVarName(columnInfo.getVarName());
					varInfo.setDecimal(VarUnits.formatStrToDecimal(this, columnInfo.getFormatStr()));
					varNameManager.addCustomVarXml(varInfo);
				}
			}
		}
		
		// Constants are added after all columns and tagged as type 3.
		for(int i=0;i<workBook.getParamManager().getCount();i++){
			ConstValue constValue=workBook.getParamManager().getCols().get(i);
			constValue.setType(3);
			varNameManager.addCustomVarXml(constValue);
		}
	}

	/**
	 * Builds the chart renderer for a 2D view: fixed styling, the view's own axis ranges, and one
	 * series renderer per serie carrying its columns, colours and visibility.
	 */
	private XYMultipleSeriesRenderer addXYRendererByViewName(
			String viewName) {
		ViewInfo viewInfo=workBook.getViewByName(viewName);
		Series series=viewInfo.getSeries();
		XYMultipleSeriesRenderer render=new XYMultipleSeriesRenderer();
		render.setApplyBackgroundColor(true);
 	    render.setBackgroundColor(Color.WHITE);
 	   
 	    render.setAxisTitleTextSize(16);
 	    render.setChartTitleTextSize(20);
 	    render.setLabelsTextSize(12);
 	    render.setLegendTextSize(12);
 	    render.setMargins(new int[] { 20, 80, 0, 5 });
 		// Axis ranges come from the stored view, so the chart opens at the window saved in the
 		// experiment.
 		render.setXAxisMin(viewInfo.getxMin());
 		render.setXAxisMax(viewInfo.getxMax());
 		render.setYAxisMin(viewInfo.getyMin());
 		render.setYAxisMax(viewInfo.getyMax());
 		
        render.setAxesColor(Color.parseColor("#375b91"));
        render.setLabelsColor(Color.parseColor("#375b91"));
 		render.setXLabels(10);
         render.setScale(3);
 		render.setYLabels(10);
 		render.setShowGrid(true);
 		render.setXLabelsAlign(Paint.Align.LEFT);
 		render.setYLabelsAlign(Paint.Align.RIGHT);
 		render.setShowLegend(true);
 		render.setGridColor(Color.LTGRAY);
 		render.setMarginsColor(Color.WHITE);
 		render.setXLabelsColor(Color.parseColor("#375b91"));
 		render.setYLabelsColor(0,Color.parseColor("#375b91"));
 		render.setShowGridX(true);   
 		render.setShowGridY(true);
 		render.setPointSize(1.5f); 
 		// This bare renderer takes position 0 and pairs with the empty series that
 		// addXYDatasetByViewName adds first, keeping renderer i+1 matched to serie i.
 		render.addSeriesRenderer(new XYSeriesRenderer());
 		
 		for(int i=0;i<series.getSerieCount();i++){
 			// Every serie of a 2D view is cast to T2DSerie; a serie of another kind here throws
 			// ClassCastException.
 			T2DSerie t2dSerie=(T2DSerie) series.getItemByIndex(i);
 			XYSeriesRenderer seriesRenderer=new XYSeriesRenderer();
 			seriesRenderer.setxDataColumn(t2dSerie.getxDataColumn());
 			seriesRenderer.setyDataColumn(t2dSerie.getyDataColumn());
 			seriesRenderer.setLineColor(t2dSerie.getLineColor());
			seriesRenderer.setDataPointColor(t2dSerie.getDataPointColor());
			seriesRenderer.setLineVisible(t2dSerie.isLineVisible());
			seriesRenderer.setDataPointVisible(t2dSerie.isDataPointVisible());
 			seriesRenderer.setLineName(t2dSerie.getName());
 			seriesRenderer.setDataType(0);
 			// The position is the count before adding, so the first real serie gets 1, the second
 			// 2, matching their dataset indices.
 			seriesRenderer.setPosition(render.getSeriesRendererCount());
 			render.addSeriesRenderer(seriesRenderer);
 		}
		return render;
	}
	/**
	 * Builds the chart points for a 2D view, one XYSeries per serie, from the tables registered in
	 * columnsDataMap.
	 */
	private XYMultipleSeriesDataset addXYDatasetByViewName(String viewName) {
		XYMultipleSeriesDataset xySerieDataset=new XYMultipleSeriesDataset();
		
		ViewInfo viewInfo=workBook.getViewByName(viewName);
		Series series=viewInfo.getSeries();
		// An empty series is placed at index 0 to line up with the bare renderer at position 0.
		XYSeries nullXYSeries=new XYSeries("");
		xySerieDataset.addSeries(nullXYSeries);
		for(int i=0;i<series.getSerieCount();i++){
			T2DSerie t2dSerie = (T2DSerie) series.getItemByIndex(i);
			XYSeries xySeries=new XYSeries(series.getItemByIndex(i).getName());
			boolean isTimeStamp = false;
			boolean isCount = false;
			String xDataColumn = t2dSerie.getxDataColumn();
			String yDataColumn = t2dSerie.getyDataColumn();
			// An x column may carry a "timestamp@" or "count@" prefix selecting time or sample
			// number as the x axis; the substring call drops that many leading characters, so
			// "timestamp@T1" becomes "T1".
			int timeStampPointIndex=xDataColumn.indexOf("timestamp@");
			int countIndex=xDataColumn.indexOf("count@");
			if(timeStampPointIndex!=-1){
				isTimeStamp=true;
				xDataColumn=xDataColumn.substring("timestamp@".length(),xDataColumn.length());
			}else if(countIndex!=-1){
				xDataColumn=xDataColumn.substring("count@".length(),xDataColumn.length());
				isCount=true;
			}
			// Both names must be registered, even in the time and count cases where only the y
			// table is read; otherwise the series stays empty.
			if(columnsDataMap.containsKey(xDataColumn)&&columnsDataMap.containsKey(yDataColumn)){
				if(!isTimeStamp&&!isCount&&!xDataColumn.equals(yDataColumn)){
					DataTable xDataTable=columnsDataMap.get(xDataColumn);
					DataTable yDataTable=columnsDataMap.get(yDataColumn);
					CalculateDataTableUntil calculateDataTableUntil=new CalculateDataTableUntil();
					// Pairs the two tables through CalculateDataTableUntil; the loop runs over the
					// y list and reads the x list at the same index, so the x list must be at
					// least as long.
					calculateDataTableUntil.getCalculateDataTable(xDataTable, yDataTable);
					LinkedList<DataNode> curXList = calculateDataTableUntil.getCurXList();
					LinkedList<DataNode> curYList = calculateDataTableUntil.getCurYList();
					for(int j=0;j<curYList.size();j++){
						xySeries.add(curXList.get(j).getValue(), curYList.get(j).getValue());
					}
				}else if(!isTimeStamp&&!isCount&&xDataColumn.equals(yDataColumn)){
					// With the same column on both axes every point lies on the line y = x.
					DataTable yDataTable=columnsDataMap.get(xDataColumn);
					LinkedList<DataNode> dataLinked = yDataTable.getfDataLinked();
					for(int j=0;j<dataLinked.size();j++){
						xySeries.add(dataLinked.get(j).getValue(), dataLinked.get(j).getValue());
					}
				}else if(isTimeStamp){
					DataTable yDataTable=columnsDataMap.get(yDataColumn);
					LinkedList<DataNode> dataLinked = yDataTable.getfDataLinked();
					for(int j=0;j<dataLinked.size();j++){
						// Timestamps are divided by 1,000,000, the same scale used for counts, so
						// 2,500,000 plots at x = 2.5.
						xySeries.add(dataLinked.get(j).getTimestamp()/1000000d, dataLinked.get(j).getValue());
					}
				}else if(isCount){
					DataTable yDataTable=columnsDataMap.get(yDataColumn);
					LinkedList<DataNode> dataLinked = yDataTable.getfDataLinked();
					for(int j=0;j<dataLinked.size();j++){
						// Uses the counts set in addDataAndVar, so that method must have run
						// before this one.
						xySeries.add(dataLinked.get(j).getCount(), dataLinked.get(j).getValue());
					}
				}
				
			}
			// Added even when empty, so series indices keep matching renderer positions.
			xySerieDataset.addSeries(xySeries);
		}
		return xySerieDataset;
	}
	/**
	 * Builds 1D display data for a digital or angle view from its first serie's data column; a
	 * view with no series gets no variable set.
	 */
	private T1DShowData get1DDataByViewInfo(ViewInfo viewInfo) {
		T1DShowData t1dShowData = new T1DShowData();
		t1dShowData.setViewName(viewInfo.getName());
		t1dShowData.setViewType(viewInfo.getViewType());
		if(viewInfo.getSeries().getSerieCount()>0){
			String dataColumn = ((T1DSerie) viewInfo.getSeries().getItemByIndex(0)).getDataColumn();
			t1dShowData.setCurVarInfo(varNameManager.findVarByVarName(dataColumn));
		}
		return t1dShowData;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows dialog 0 instead, so the default back handling does not
		// finish the activity.
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
			removeDialog(0);
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public Dialog onCreateDialog(int id) {
		// Calling the base class first lets ids other than 32, such as the back-key dialog 0, use
		// the dialog it builds.
		dialog=super.onCreateDialog(id);
		switch(id){
		case 32:
			dialog = new SetLinkTypeDialog(this,R.style.dialog)
		.setOKListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int linkType=LabConstant.labSDK.getLinkType();
				int sltLinkType=((SetLinkTypeDialog)dialog).getLinkType();
				// If the chosen type equals the current one, type 0 just closes the dialog and
				// type 1 opens the Bluetooth device screen without resetting anything.
				if(linkType==sltLinkType){
					switch(sltLinkType){
					case 0:
						removeDialog(32);
						break;
					case 1:
						Intent intent=new Intent(HomeActivity.this, BluetoothDeviceActivity.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						break;
					}
				}else{
					BluetoothAdapter bleAdapter=BluetoothAdapter.getDefaultAdapter();
					switch(sltLinkType){
					case 0:
						LabConstant.labSDK.setLinkType(HomeActivity.this, sltLinkType);
						// Switching link type drops the variables and sensors known under the
						// previous link.
						varNameManager.clear();
						channelSensors.clear();
						break;
					case 1:
						// getDefaultAdapter returns null on a device without Bluetooth; the early
						// return skips removeDialog, so the dialog stays open after the toast.
						if(bleAdapter==null){
							Toast.makeText(HomeActivity.this, R.string.prompt_no_support_bluetooth, Toast.LENGTH_SHORT).show();
							return;
						}else{
							LabConstant.labSDK.setLinkType(HomeActivity.this, sltLinkType);
							varNameManager.clear();
							channelSensors.clear();
							Intent intent=new Intent(HomeActivity.this, BluetoothDeviceActivity.class);
							startActivity(intent);
							overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						}
						break;
					}
				}
				// Closes the dialog after any handled choice except the no-Bluetooth case above.
				removeDialog(32);
			}
		})
		.setCancleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(32);
			}
		});
			break;			
		}
		return dialog;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Bundle bundle = null;
		// Handles the picker started with request code 9; a null intent means nothing was passed
		// back.
		if(requestCode == 9 && intent != null){
			bundle = intent.getExtras();
			if(bundle.containsKey("expPath")){
				// Replaces the current workbook with the opened file before the remaining steps
				// read from it.
				workBook=workBook.openWorkbookFromFile(bundle.getString("expPath"),true);
				// The steps from here run in a fixed order: columns are rebound, the sampling
				// interval is set from the file's frequency, data and variables are registered,
				// and only then are layouts mapped, because the count in addDataAndVar needs that
				// interval and the layout data needs the registered tables and variables.
				workBook.reBoundDataColumn();
				experInfo.setIntervalMapValueFromExp(workBook.getProperty().getFrequency());
				addDataAndVar();
				setLayoutForActivity();
				// A file with no layouts opens the new experiment screen instead.
				if(workBook.getLayoutsCount()==0){
					Intent contextIntent = new Intent(HomeActivity.this, NewExperimentActivity.class);
					startActivity(contextIntent);
					HomeActivity.this.finish();
				}else if(layoutMap.containsKey(workBook.getLayouts().getItemById(0).getIndex())){
					int layoutId=workBook.getLayouts().getItemById(0).getIndex();
					Intent contextIntent=new Intent(HomeActivity.this, layoutMap.get(layoutId));
					Bundle bundle2=new Bundle();
					// The target screen receives the layout index under "layoutId", the same key
					// used in layoutMap and showDataMap.
					bundle2.putInt("layoutId", layoutId);
					contextIntent.putExtras(bundle2);
					startActivity(contextIntent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					finish();
				}
			}
		}
	}

}
