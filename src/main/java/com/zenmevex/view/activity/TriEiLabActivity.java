/*
 * Abstract base activity for a sensor data-acquisition screen. It binds the toolbar buttons,
 * starts and stops acquisition by sending numbered commands through LabConstant.labSDK, and turns
 * incoming CBData packets into DataNode values appended to per-variable columns in columnsDataMap.
 * Data flows onLoadData → addCBData → the sensor's column → calRelatedVarData, which fills formula
 * and increment columns, and then the subclass's processOnLoadData runs once per batch. The shared
 * flag isStartLoad gates both the start button and onLoadData. Subclasses must call
 * onCreate(Bundle, int) so the views exist before any click or data arrives, and they supply
 * display behaviour through the abstract and empty hook methods.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.LineInfo;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.VarIncrementInfo;
import com.zenmevex.device.protocol.CBData;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.entity.TBaseSensorMap;
import com.zenmevex.entity.THumidity99SensorDataMaps;
import com.zenmevex.gdm.entity.GDMResultRec;
import com.zenmevex.gdm.entity.LightVarNameEx;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.widget.LayoutRenameDialog;
import com.graphbuilder.math.Expression;
import com.graphbuilder.math.ExpressionTree;
import com.graphbuilder.math.FuncMap;
import com.graphbuilder.math.VarMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class TriEiLabActivity extends BaseActivity {

    /**
     * Set true only by the worker thread in startLoadData, after both start commands are sent;
     * stopLoadData, onSensorPlugOut and resetSensors set it back to false.
     */
    protected boolean isStartLoad = false; //开始采集标识
    protected TextView layoutNameTV = null; // layout名称
    private ImageView layoutSelBarBut = null; // 页面选择Bar
    /**
     * Holds the last dialog returned by onCreateDialog; the rename dialog's button listeners read
     * this field when clicked, not when created.
     */
    private Dialog dialog = null;

    /**
     * An overload, not the framework callback: subclasses must call it with their layout id,
     * because it alone sets the content view and binds the views that onClick and the data path
     * use.
     */
    public void onCreate(Bundle savedInstanceState, int contentViewId) {
        super.onCreate(savedInstanceState);
        // to set the content view of this layout
        this.setContentView(contentViewId);
        this.initView();
    }

    /**
     * The layout must contain every id looked up here except intervalSelBar, because only that
     * view is null-checked; the other results are dereferenced at once.
     */
    private void initView() {

        layoutNameTV = (TextView) findViewById(R.id.show_layout_name);
        layoutNameTV.setOnClickListener(this);

        // intervalTV is inherited, and the methods below that use it (onSensorPlugOut,
        // resetSensors) check it for null because this view is optional in the layout.
        intervalTV = (TextView) this.findViewById(R.id.intervalSelBar);
        if (null != intervalTV) {
            intervalTV.setText(this.getIntervalShowStr());
            intervalTV.setOnClickListener(this);
        }

        ImageButton quickExpBut = (ImageButton) findViewById(R.id.button_quick_exp);
        quickExpBut.setOnClickListener(this);

        ImageButton buttonSelectLine=(ImageButton)findViewById(R.id.button_selectLine);
        buttonSelectLine.setOnClickListener(this);

        ImageButton startButton = (ImageButton) findViewById(R.id.button_start);
        startButton.setOnClickListener(this);
        ImageButton stopButton = (ImageButton) findViewById(R.id.button_pause);
        stopButton.setOnClickListener(this);
        ImageButton writeNoteBut = (ImageButton) findViewById(R.id.but_writeNote);
        writeNoteBut.setOnClickListener(this);
        ((ImageButton) findViewById(R.id.homeBut)).setOnClickListener(this);
        usbImageBut = (ImageButton) this.findViewById(R.id.usb_device);
        gdmSetBut = (ImageButton) this.findViewById(R.id.gdmSetBut);
        usbImageBut.setOnClickListener(this);
        gdmSetBut.setOnClickListener(this);

        layoutSelBarBut = (ImageView) this.findViewById(R.id.layoutSelBarBut);
        layoutSelBarBut.setOnClickListener(this);
    }

    protected abstract void addViewInfo();

    protected abstract void addLayoutInfo();     

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_quick_exp:
                this.quickExp();
                break;
                
            case R.id.button_selectLine:
                this.lineEditor();
            	break;
          
            case R.id.button_start:
                // Start needs at least one channel sensor, and does nothing while already
                // acquiring; columns are cleared before the device is started so old values never
                // mix with the new run.
                if (channelSensors.isEmpty()) {
                    Toast.makeText(this, R.string.prompt_input_sensor, Toast.LENGTH_SHORT)
                            .show();
                } else if (!isStartLoad) {
                    this.beforeStartLoadData();
                    this.startLoadData();
                }
                break;

            case R.id.button_pause:
                this.stopLoadData();
                break;

            case R.id.but_writeNote:
                Intent createExprNoteIntent = new Intent(TriEiLabActivity.this, CreateExperNoteActivity.class);
                Bundle bundle = new Bundle();
                // The receiving note activity gets the current layout's index under the key
                // "layoutId".
                bundle.putInt("layoutId", curLayout.getIndex());
                createExprNoteIntent.putExtras(bundle);
                startActivity(createExprNoteIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.homeBut:
            	// Same save sequence as the back key: snapshot the layout, push shown data, reset
            	// axes, then go to NewExperimentActivity and finish this screen.
            	this.saveLayoutBitmap();
            	this.addShowData();
            	this.resetXYValue();
                Intent i = new Intent(this, NewExperimentActivity.class);
                startActivity(i);
                finish();
                break;

            case R.id.intervalSelBar:
                // The interval can only be changed while not acquiring. Calling removeDialog
                // before showDialog discards the cached instance so onCreateDialog builds a fresh
                // dialog each time.
                if (!isStartLoad) {
                    removeDialog(7);
                    showDialog(7);
                }
                break;

            case R.id.layoutSelBarBut:
                // Layout switching is offered only when the workbook has at least one layout; the
                // current layout is saved first, as when leaving the screen.
                if (workBook.getLayoutsCount() > 0) {
                	this.saveLayoutBitmap();
                	this.addShowData();
                	this.resetXYValue();
                    removeDialog(11);
                    showDialog(11);
                }
                break;

            case R.id.show_layout_name:
             	// show layout rename dialog
                this.removeDialog(12);
                this.showDialog(12);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();            
        // Sends command 4 on every destroy, whether or not acquisition was running; stopLoadData
        // and onSensorPlugOut send the same command.
        LabConstant.labSDK.sendCmd(4);

    }

    @Override
    public Dialog onCreateDialog(int id) {
    	// Starting from the superclass result lets every other dialog id pass through unchanged;
    	// only id 12 is replaced with the rename dialog.
    	dialog = super.onCreateDialog(id);
        if (id == 12) {
            dialog = new LayoutRenameDialog(TriEiLabActivity.this , R.style.dialog)
                    .setOkButListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String newLayoutName = ((LayoutRenameDialog) dialog).getNewLayoutName();

                            if (!newLayoutName.equals("")) {
                                // The new name is written both to curLayout and to the workbook
                                // layout with the same index, so both copies stay in step, and the
                                // title view shows it.
                                curLayout.setName(newLayoutName);
                                workBook.findLayoutbyIndex(curLayout.getIndex()).setName(curLayout.getName());
                                layoutNameTV.setText(newLayoutName);
                            } else {
                                // keep the dialog open so the error is visible
                                ((LayoutRenameDialog) dialog).setlayoutNameETError();
                            	return;
                            }
                            // Reached only after a successful rename; the empty-name branch
                            // returns without dismissing.
                            dialog.dismiss();
                        }

                    }).setCancelButListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });
        }
        return dialog;
    }

    protected abstract void processOnLoadData();

    @Override
    public void onSensorPlugOut(CBSensorInfo sensor) {
        super.onSensorPlugOut(sensor);
        // Acquisition state is reset only when the last channel sensor is gone; unplugging one of
        // several sensors leaves a running experiment untouched.
        if (channelSensors.isEmpty()) {
            isStartLoad = false;
            if (null != intervalTV) {
                intervalTV.setClickable(true);
            }
            LabConstant.labSDK.sendCmd(4);// 停止实验
        }
    }

    /**
     * Does nothing unless acquiring. With sensors present it clears the flag, sends command 4 and
     * re-enables the interval selector; afterStopLoadData runs in either case.
     */
    private void stopLoadData() {
        if (isStartLoad) {
            if (!channelSensors.isEmpty()) {
                isStartLoad = false;
                Toast.makeText(this, R.string.prompt_stop_loaddata, Toast.LENGTH_SHORT).show();
                LabConstant.labSDK.sendCmd(4);
                intervalTV.setClickable(true);
            }
            this.afterStopLoadData();
        }
    }

    /**
     * Empty hook that subclasses can override to react after a stop.
     */
    protected void afterStopLoadData() {
    	
    }
    
    /**
     * Clears previous GDM results and sends the interval command from experInfo before the start
     * commands, and locks the interval selector for the run.
     */
    private void startLoadData() {
        Toast.makeText(this, R.string.prompt_begin_loaddata,
                Toast.LENGTH_SHORT).show();
        //线程启动，进入开始采样模式
        workBook.startAcquireData();
        workBook.getGdmManager().resetAll();//清除上次实验记录

        LabConstant.labSDK.setIntervalCMD(experInfo.getIntervalCMD());
        intervalTV.setClickable(false);
        // The commands run off the UI thread so the 100 ms pause between command 2 and command 3
        // does not block the screen. isStartLoad becomes true only after both are sent, so packets
        // arriving earlier are dropped by onLoadData; if the sleep is interrupted the flag stays
        // false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LabConstant.labSDK.sendCmd(2);// 初始化
                    Thread.sleep(100);
                    LabConstant.labSDK.sendCmd(3);// 开始实验
                    isStartLoad = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Converts one packet for the sensor at channel key uiVarId. Ids 0x60 and 0x61 go through the
     * GDM manager, which may return several results; any other id becomes one DataNode for the
     * sensor's own column.
     */
    private void addCBData(CBData cbData, CBSensorInfo pi, int uiVarId) {

        int iCBId = cbData.getId();
        TBaseSensorMap sensorData = uvar.getSensorDataMaps().get(iCBId);
        DataNode dn = new DataNode();
        if (iCBId == 0x60 || iCBId == 0x61) {
        	// 设置GDM采集数据
        	workBook.getGdmManager().mapRealValue(uiVarId, cbData.getAdValue(0), cbData.isbUpSide());

            if (workBook.getGdmManager().getSyncAllTime()) {
                workBook.getGdmManager().syncTime(uiVarId);
            }

            if (workBook.getGdmManager().getSyncSomePhotoGate()) {
                workBook.getGdmManager().syncOtherPhotogate();
            }

            ArrayList<GDMResultRec> gdmResultList = workBook.getGdmManager().getResultValue();
            for(GDMResultRec gdmRec : gdmResultList) {
                DataNode gdmDn = new DataNode();
                gdmDn.setTimestamp((long) gdmRec.getTime());
                gdmDn.setValue(gdmRec.getValue());

                for(LightVarNameEx varName: workBook.getGdmManager().getCalcVarNameList()) {
                	if(varName.getSocket() == gdmRec.getSocket()) {
		                // The count is read before dataAdd, so it equals the new node's position:
		                // a column holding 3 nodes gives the new node count 3. Only the first calc
		                // variable with a matching socket receives the result.
		                gdmDn.setCount(columnsDataMap.get(varName.getVarName()).getCount());
		                columnsDataMap.get(varName.getVarName()).dataAdd(gdmDn);
		                this.calRelatedVarData(varName.getVarName(), gdmDn);
                		break;
                	}
                }
            }

        } else {
            // Timestamp is sample index × collect interval × 1000000, truncated to long: index 20
            // with an interval of 0.5 gives 10000000.
            dn.setTimestamp((long) (cbData.getCurrentIndex()
                    * experInfo.getCollectInterval() * 1000000));
            dn.setCount(cbData.getCurrentIndex());

            // 更新处理温度和湿度
            if (pi != null && sensorData != null) {
                double value = 0.0f;
                // For id 0x63 the sensor's name is compared with the names of the maps stored
                // under 0x40 and 0x70 to choose the temperature or humidity reading; if neither
                // matches, the value stays 0.0.
                if(iCBId == 0x63) {
                    TBaseSensorMap tmpSensorData = uvar.getSensorDataMaps().get(0x40);
                    TBaseSensorMap humdSensorData = uvar.getSensorDataMaps().get(0x70);
                	String sensorName = pi.getName();
                	if(sensorName.equals(tmpSensorData.getName())) {
                        value = ((THumidity99SensorDataMaps) sensorData).getTemperatureValue(cbData
                                .getAdValueList());                		
                	} else if (sensorName.equals(humdSensorData.getName())) {
                        value = ((THumidity99SensorDataMaps) sensorData).getHumidityValue(cbData
                                .getAdValueList());                		
                	}
                } else {
                    // The sensor's calibration is applied to the map before converting, since
                    // mapRealValue uses whatever setK last stored.
                    sensorData.setK(pi);
                    value = sensorData.mapRealValue(cbData.getAdValueList());
                }
                dn.setValue(value);

                // The column is keyed by the sensor's parameter name, and derived columns are
                // updated right after, so they see the new value.
                columnsDataMap.get(pi.getParamName()).dataAdd(dn);
                this.calRelatedVarData(pi.getParamName(), dn);
            }
        }
    }

    @Override
    public void onLoadData(CBData[] cbDatas) {
        // Whole batches are ignored while not acquiring. Packets with id 0 are skipped.
        if (cbDatas != null && isStartLoad) {
            for (CBData cbData : cbDatas) {

                if (cbData.getId() == 0) {
                    continue;
                }

                // match the sensor by device and channel
                for (Integer i : channelSensors.keySet()) {
                    CBSensorInfo pi = channelSensors.get(i);
                    if (pi.getDeviceID().equals(cbData.getDeviceID())
                            && pi.getChannel() == cbData.getChannel()) {
                        this.addCBData(cbData, pi, i);
                    }
                }
            }
            // Runs once per accepted batch, after every packet has been stored.
            processOnLoadData();
        }

    }

    protected abstract void addShowData();
    
    protected abstract void resetShowData(int experId);

    /**
     * Updates every variable related to currVarName for the node just added. Type 0 is a formula,
     * type 1 an increment; other types are skipped. The formula is parsed again on every call.
     */
    private void calRelatedVarData(String currVarName, DataNode currNode) {

        ArrayList<String> relateVarList = varNameManager.getRelateVarNameList(currVarName);

        for (int varIdx = 0; varIdx < relateVarList.size(); varIdx++) {
            BaseVarInfo al = varNameManager.findVarByVarName(relateVarList.get(varIdx));
            if (al.getType() == 0) { // formula of variable information

                VarFormulaInfo formulaVar = (VarFormulaInfo) al;
                Expression e = ExpressionTree.parse(formulaVar.getFormula());

                // With a single variable the formula is evaluated with only currVarName bound, so
                // that variable must be the current one.
                if (e.getVariableNames().length == 1) { // self update, only the one variable in formula, is the current variable
                    FuncMap funcMap = new FuncMap();
                    funcMap.loadDefaultFunctions();
                    VarMap varMap = new VarMap(false);
                    varMap.setValue(currVarName, currNode.getValue());
                    double d = e.eval(varMap, funcMap);
                    DataNode tempNode = new DataNode();
                    tempNode.setCount(currNode.getCount());
                    tempNode.setTimestamp(currNode.getTimestamp());
                    String sValue = NumberUtils.formatValue(d, formulaVar.getFormatString());
                    Double dd = NumberUtils.parseStr(sValue);
                    tempNode.setValue(dd);
                    columnsDataMap.get(formulaVar.getVarName()).dataAdd(tempNode);
                } else {
                    // vList is built in the same order as getVariableNames(), which the binding
                    // loop below relies on to pair each name with its value by index.
                    ArrayList<Double> vList = new ArrayList<Double>();

                    for (int i = 0; i < e.getVariableNames().length; i++) {
                        String vn = e.getVariableNames()[i].toUpperCase(Locale.getDefault());
                        // Names are upper-cased with the default locale before comparing, so
                        // currVarName must already be in that form to be recognised as the current
                        // variable.
                        if (!vn.equals(currVarName)) {
                            al = varNameManager.findVarByVarName(vn);
                            if (al.getType() == 3) {
                                // constant value
                                ConstValue cv = (ConstValue) al;
                                vList.add(cv.getConstValue());
                            } else {
                                if (columnsDataMap.containsKey(vn)) {
                                    Map<Long, DataNode> cvalues = new HashMap<Long, DataNode>();

                                    // A timestamp map of the whole column is rebuilt on every
                                    // call, so this cost grows with the column's length. Example:
                                    // for A*B with A = 3 just added at timestamp 1000000 and B
                                    // holding 2 at the same timestamp, the result is 6.
                                    for (DataNode n : columnsDataMap.get(vn).getfDataLinked()) {
                                        cvalues.put(n.getTimestamp(), n);
                                    }

                                    if (cvalues.containsKey(currNode.getTimestamp())) {
                                        DataNode dn = cvalues.get(currNode.getTimestamp());
                                        vList.add(dn.getValue()); // 获得变量值
                                    } else {
                                        vList.add(Double.MAX_VALUE);

                                    }

                                } else {
                                    vList.add(Double.MAX_VALUE);

                                }
                            }
                        } else {
                            vList.add(currNode.getValue());
                        }
                    }

                    // Double.MAX_VALUE marks a missing variable value
                    if (!vList.contains(Double.MAX_VALUE)) {
                        FuncMap funcMap = new FuncMap(); // Creates a new
                        // function map
                        // instance.
                        // Load the default functions:
                        // sin, cos, sqrt, log, etc.
                        funcMap.loadDefaultFunctions();

                        // Create a new variable map.
                        VarMap varMap = new VarMap(false);

                        for (int j = 0; j < vList.size(); j++) {
                            varMap.setValue(e
                                    .getVariableNames()[j]
                                    .toUpperCase(Locale.getDefault()), vList
                                    .get(j));
                        }

                        double d = e.eval(varMap, funcMap);

                        DataNode tempNode = new DataNode();
                        tempNode.setCount(currNode.getCount());
                        tempNode.setTimestamp(currNode.getTimestamp());
                        // Formatting and parsing back stores the value rounded to the variable's
                        // display format, not the raw result.
                        String sValue = NumberUtils.formatValue(d, formulaVar.getFormatString());
                        Double dd = NumberUtils.parseStr(sValue);
                        tempNode.setValue(dd);
                        columnsDataMap.get(formulaVar.getVarName()).dataAdd(tempNode);
                    }
                }

            } else if (al.getType() == 1) { // increment variable
                VarIncrementInfo ivi = (VarIncrementInfo) al;
                DataNode tempNode = new DataNode();
                tempNode.setCount(currNode.getCount());
                tempNode.setTimestamp(currNode.getTimestamp());
                // Increment value is begin + step × current value: begin 1, step 2 and current 3
                // give 7, then rounded by the display format.
                Double dd = ivi.getBeginValue() + ivi.getIncValue() * currNode.getValue();
                String sValue = NumberUtils.formatValue(dd, ivi.getFormatString());
                dd = NumberUtils.parseStr(sValue);
                tempNode.setValue(dd);
                columnsDataMap.get(ivi.getVarName()).dataAdd(tempNode);
            }

        }
    }

    @Override
    public void resetSensors() {
        super.resetSensors();
        // Any sensor reset also ends the acquiring state and unlocks the interval selector.
        isStartLoad = false;
        if (null != intervalTV) {
            intervalTV.setClickable(true);
        }
    }

    /**
     * Clears every column and the workbook's column data; synchronized on the activity.
     */
    protected synchronized void beforeStartLoadData() {
        //clear data
        for (String varName : columnsDataMap.keySet()) {
            columnsDataMap.get(varName).clearData();
        }
        workBook.clearAllColumnData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 5:
                if (data != null) {
                    Bundle b = data.getExtras();
                    // A new line needs all five keys; otherwise a "delNameList" entry deletes
                    // lines by name. data.getExtras() is dereferenced without a null check once
                    // data is non-null.
                    if (b.containsKey("lineName") && b.containsKey("line") && b.containsKey("xDataColumn") && b.containsKey("yDataColumn") && b.containsKey("sensorId")) {
                        String xDataColumn = b.getString("xDataColumn");
                        String yDataColumn = b.getString("yDataColumn");
                        String lineName = b.getString("lineName");
                        LineInfo line = (LineInfo) b.getSerializable("line");

                        // Adds the series, records it in the line editor, then refreshes the
                        // legend with index 1, in that order.
                        this.add2DSerie(lineName, xDataColumn, yDataColumn, line);
                        this.updataAddLineEdit(lineName, xDataColumn, yDataColumn, line);
                        this.updateLengdeListView(1);
                    } else if (b.containsKey("delNameList")) {
                        ArrayList<String> lineNameList = b.getStringArrayList("delNameList");
                        this.delLineByName(lineNameList);
                    }
                }
                break;

            case 7:
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b.containsKey("yDataColumnList")) {
                        ArrayList<String> yDataColumnList = b.getStringArrayList("yDataColumnList");
                        // Request 7 passes the chosen y columns to addSelVarInfo.
                        this.addSelVarInfo(yDataColumnList);
                    }
                }
                break;
        }
        // The superclass also receives every result, including requests 5 and 7 handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 快速采集
    public void quickExp(){
    	
    }

    // 编辑线
    public void lineEditor(){}

    /**
     * Default no-op hooks below; subclasses override the ones their screen needs.
     */
    protected void resetXYValue(){}
    
    public void updataAddLineEdit(String lineName,String xDataColumn, String yDataColumn, LineInfo line){}

    public void updateLengdeListView(int index){}

    //删除曲线
    public void delLineByName(ArrayList<String> lineNameList){}
        
    // for 2D draw line varible value
    public void add2DSerie(String lineName, String xDataColumn,String yDataColumn, LineInfo line) {
    }

    public void addOneVarSerie(
            String columnName,
            String groupSetName) {
    }

    public void addSelVarInfo(ArrayList<String> yDataColumnList){
    }

    /**
     * Must capture the current layout's image; it is called before leaving the screen or switching
     * layouts.
     */
    public abstract void saveLayoutBitmap();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same save-and-leave sequence as the home button, yet the event is still
        // passed to the superclass and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	this.saveLayoutBitmap();
        	this.addShowData();
        	this.resetXYValue();
            Intent i = new Intent(this, NewExperimentActivity.class);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
