/*
 * Abstract base for the app's experiment screens, holding static state that every screen shares:
 * the workbook, variable manager, channel-to-sensor map, data tables and layout-to-screen map.
 * Each instance registers with the application in onCreate and subscribes to LabConstant.labSDK in
 * onStart, then unregisters in onDestroy. update turns SDK events into calls to overridable hooks
 * for data loads, or into sensor plug-in and plug-out handling. That handling keeps
 * channelSensors, varNameManager, columnsDataMap and the workbook columns in step. The class also
 * builds shared dialogs (exit, sensor list, interval picker, layout picker) and handles the shared
 * toolbar buttons.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.LabApplication;
import com.zenmevex.R;
import com.zenmevex.data.entity.BaseShowData;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.data.entity.WorkBookInfo;
import com.zenmevex.device.protocol.CBData;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.device.protocol.CCDDataInfo;
import com.zenmevex.device.protocol.CCDSensor;
import com.zenmevex.device.protocol.ObserverParam;
import com.zenmevex.device.protocol.SoundSensor;
import com.zenmevex.entity.FrequencyInfo;
import com.zenmevex.entity.TBaseSensorMap;
import com.zenmevex.entity.UVar;
import com.zenmevex.gdm.activity.GDMTypeAndMeasureActivity;
import com.zenmevex.gdm.manager.GDMManager;
import com.zenmevex.util.DateUtils;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.StringUtils;
import com.zenmevex.util.VarNamesManager;
import com.zenmevex.view.adapter.LayoutSelectAdapter;
import com.zenmevex.view.adapter.ListViewAdapter;
import com.zenmevex.view.adapter.SensorListAdapter;
import com.zenmevex.view.widget.LayoutSelectDialog;
import com.zenmevex.view.widget.ListViewDialog;
import com.zenmevex.view.widget.PromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 子类活动，实现了Activity的通用功能，通用变量
 *
 */
public abstract class BaseActivity extends Activity implements Observer, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The static fields below are shared across all subclasses and outlive any single activity;
     * initData creates the workbook, uvar and variable manager once.
     */
    public static String manLineStr = "";// 拟合手绘线名称
    public static WorkBookInfo workBook;// 工程文件
    public static UVar uvar;
    public static VarNamesManager varNameManager;// 变量、颜色管理
    /**
     * Keyed by channel; getSensorInfos and haveGDM only scan keys 1 to 8, and addSensorBySocket
     * only fills free slots in that range.
     */
    public static HashMap<Integer, CBSensorInfo> channelSensors = new HashMap<Integer, CBSensorInfo>();// 通道对应设备enabledChannels
    public static LayoutInfo curLayout = new LayoutInfo();
    // 数据存储及相关显示UI布局
    public static Map<String, DataTable> columnsDataMap = new HashMap<String, DataTable>();// 数据存储
    // 存储showColumns相关的UI布局
    public static Map<Integer, ArrayList<BaseShowData>> showDataMap = new HashMap<Integer, ArrayList<BaseShowData>>();
    /**
     * Maps a layout index to the activity class that shows it; onItemClick opens only layouts
     * found here, and deleteLayouts removes entries.
     */
    public static Map<Integer, Class<?>> layoutMap = new HashMap<Integer, Class<?>>();
    /**
     * Holds the interval command picked in dialog 7, which getIntervalShowStr maps back to a
     * display name.
     */
    public static FrequencyInfo experInfo = new FrequencyInfo();
    protected ImageButton usbImageBut = null;// usb或蓝牙连接状态图标
    protected ImageButton gdmSetBut = null;// GDM设置按钮
    private LayoutSelectAdapter layoutAdapter = null;// 布局列表适配条
    protected TextView intervalTV = null;// second/sample
    protected ListViewAdapter listAdapter = null;// 字符串列表适配器
    /**
     * Set by addSensorInfo when a sensor's column already existed in the workbook and was updated
     * rather than created.
     */
    protected boolean varInfoChange = false;// 变量信息是否改变
    protected Button switchDeviceBut = null;// 切换设备按钮
    /**
     * Parallel to intervalNameList, which is loaded from R.array.select_interval: the same
     * position selects a command here and a name there.
     */
    protected String[] intervalCMDList = new String[]{"03", "04", "05", "06", "07", "08", "09", "0A", "0B", "0C", "0D",
            "0E", "0F", "10", "11", "12", "13",};
    protected ArrayList<String> intervalNameList = null;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化公共数据
     */
    private void initData() {
        // The three static objects are created only while still null, so later screens reuse them;
        // manLineStr is reassigned each time from resources.
        intervalNameList = StringUtils.getStrList(this, R.array.select_interval);
        ((LabApplication) getApplicationContext()).addActivity(getClass().getSimpleName(), this);
        manLineStr = getString(R.string.draw_by_hand);
        if (workBook == null) {
            workBook = new WorkBookInfo(this);
        }
        if (uvar == null) {
            uvar = new UVar(this);
        }
        if (varNameManager == null) {
            varNameManager = new VarNamesManager();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LabApplication) getApplicationContext()).removeActivity(getClass().getSimpleName());
        // Stops SDK notifications to a destroyed screen.
        LabConstant.labSDK.deleteObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing before adding keeps a single registration when onStart runs again after onStop.
        LabConstant.labSDK.deleteObserver(this);
        LabConstant.labSDK.addObserver(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.usb_device:// 连接设备
                // The sensor list dialog opens only when at least one sensor is registered;
                // otherwise a toast is shown.
                if (channelSensors.isEmpty()) {
                    Toast.makeText(this, R.string.prompt_nosensorinfo, Toast.LENGTH_SHORT).show();
                } else {
                    removeDialog(1);
                    showDialog(1);
                }
                break;
            case R.id.gdmSetBut:// GDM进行硬件设置
                Intent gdmSetIntent = new Intent(this, GDMTypeAndMeasureActivity.class);
                startActivity(gdmSetIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.switchDeviceBut:// 切换设备
                switchDevice();
                break;
            case R.id.layoutSelectBut:
                // The layout picker opens only when the workbook holds at least one layout.
                if (workBook.getLayoutsCount() > 0) {
                    removeDialog(11);
                    showDialog(11);
                }
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = super.onCreateDialog(id);
        switch (id) {
            case 0:// 退出
                dialog = new PromptDialog(this, R.style.dialog).setInformation(getString(R.string.prompt),
                        getString(R.string.dialog_exit)).setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LabApplication) getApplicationContext()).onTerminate();
                        finish();
                    }
                }).setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialog(0);
                    }
                });
                break;
            case 1:// 显示连接到手机的USB设备信息
                // The adapter receives the shared channelSensors map directly.
                dialog = new ListViewDialog(this, R.style.dialog, getString(R.string.prompt_sensorinfo))
                        .setListAdapter(new SensorListAdapter(this, channelSensors));
                break;
            case 7:
                listAdapter = new ListViewAdapter(this, R.layout.style_listview_white,// 选择interval
                        intervalNameList);
                dialog = new ListViewDialog(this, R.style.dialog, getString(R.string.prompt_selectInterval))
                        .setListAdapter(listAdapter).setItemListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                        // The clicked position indexes both intervalNameList and intervalCMDList,
                        // so the label and the command stay paired.
                        intervalTV.setText(intervalNameList.get(position));
                        experInfo.setIntervalCMD(intervalCMDList[position]);
                        removeDialog(7);
                    }
                });
                break;
            case 11:
                // 列表适配条
                layoutAdapter = new LayoutSelectAdapter(this, workBook.getLayouts().getItems());
                dialog = new LayoutSelectDialog(this, R.style.dialog).setAdapter(layoutAdapter)
                        .setItemClickListener(this).setDelListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                deleteLayouts(layoutAdapter.getCheckedLayoutIndex());
                            }
                        });
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * 当删除布局如果是当前布局则重新加载
     *
     * @param checkedIndex
     */
    private void deleteLayouts(ArrayList<Integer> checkedIndex) {
        // Each checked index is removed from layoutMap. Unless this screen is
        // NewExperimentActivity, the code also notes whether the current layout is among them;
        // e.g. with curLayout index 3 and checked [1, 3], the flag becomes true. In that case the
        // app reopens NewExperimentActivity; otherwise only the picker closes.
        boolean isThisLayout = false;
        for (int i = 0, len = checkedIndex.size(); i < len; i++) {
            int layoutIndex = checkedIndex.get(i);
            layoutMap.remove(layoutIndex);
            // 如果是删除实验页面
            if (!getClass().getSimpleName().equals("NewExperimentActivity")) {
                if (curLayout.getIndex() == layoutIndex) {
                    isThisLayout = true;
                }
            }
        }
        // The workbook removes all checked layouts in one call after the loop.
        workBook.deleteLayoutByIndex(checkedIndex);
        inVisibleLayoutBar();
        if (isThisLayout) {// 如果是当前布局则重新加载
            Intent i = new Intent(this, NewExperimentActivity.class);
            startActivity(i);
            finish();
        } else {
            removeDialog(11);
        }
    }

    /**
     * 隐藏布局显示条
     */
    public void inVisibleLayoutBar() {
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events without a parameter are ignored, and the event code picks the handler. Only event
        // 5 is posted to the UI thread; the other events are handled on the thread that sent the
        // notification.
        if (null == arg) {
            return;
        }
        ObserverParam op = (ObserverParam) arg;
        Object obj = op.getObj();
        switch (op.getObserverEvent()) {
            case 0:// usb device state change
                showUSBImage((CBSensorInfo) obj);
                break;
            case 1:// data load
                onLoadData((CBData[]) obj);
                break;
            case 2:
                onLoadLastData((CBData[]) obj);
                break;
            case 3:
                CCDSensor ccdSensor = (CCDSensor) obj;
                onLoadCCDData(ccdSensor.getCCDData());
                break;
            case 4:
                SoundSensor soundSensor = (SoundSensor) obj;
                onLoadSoundData(soundSensor.getDataList());
                break;
            case 5:// 重置传感器信息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetSensors();
                    }
                });
                break;
        }
    }

    /**
     * 切换设备
     *
     */
    protected void switchDevice() {
        // Only link type 1 opens BluetoothDeviceActivity; other link types do nothing here.
        if (LabConstant.labSDK.getLinkType() == 1) {// 蓝牙
            Intent deviceIntent = new Intent(this, BluetoothDeviceActivity.class);
            startActivity(deviceIntent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * usb转图标连接与断开
     *
     * @param obj
     */
    protected void showUSBImage(CBSensorInfo obj) {
        if (null != obj) {
            // An id of 0 is handled as a disconnect and any other id as a connect.
            if (obj.getId() == 0) {// 断开
                onSensorPlugOut(obj);
            } else {// 连通
                onSensorPlugIn(obj);
            }
        }
    }

    /**
     * 加载数据
     *
     * @param datas
     */
    public void onLoadData(CBData[] datas) {
    }

    /**
     * 加载CCD传感器数据
     *
     * @param ccdDataInfo
     */
    public void onLoadCCDData(CCDDataInfo ccdDataInfo) {
    }

    /**
     * 加载声音传感器数据
     *
     * @param datas
     */
    public void onLoadSoundData(ArrayList<Integer> datas) {
    }

    /**
     * 加载sdk保存的历史数据
     *
     * @param datas
     */
    public void onLoadLastData(CBData[] datas) {
    }

    /**
     * 1.对应变量加入到workbook variable列表 2.列属性数据加入到workbook column列表 3.加入到columnsData ui显示表用
     *
     * @param info
     * @param channel
     */
    private void addSensorInfo(CBSensorInfo info, int channel) {
        // Sensors with ids 97 or 96 skip variable and column registration but are still stored in
        // channelSensors below. For other sensors, any sensor already on the target channel has
        // its RAW variable removed first. The new variable's parameter name then becomes the key
        // for the data table and the column.
        int sensorID = info.getId();
        if (sensorID != 97 && sensorID != 96) {
            TBaseSensorMap sensorMap = uvar.getSensorDataMaps().get(sensorID);
            sensorMap.setK(info);
            if (channelSensors.containsKey(channel)) {
                CBSensorInfo sensor = channelSensors.get(channel);
                varNameManager.deleteRAWVar(sensor.getVarName(), sensor.getParamName());
            }
            BaseVarInfo var = new BaseVarInfo(info.getName(), info.getUnit(), info.getDefaultDecimal(),
                    info.getDefaultFormatStr(), 2, info.getId());
            String paramName = varNameManager.addRAWVar(info.getVarName(), var);// 加入到变量管理中
            info.setParamName(paramName);
            if (!columnsDataMap.containsKey(info.getParamName())) {
                DataTable column = new DataTable();// 加入到列属性中
                columnsDataMap.put(info.getParamName(), column);
            }
            ColumnInfo columnInfo = new ColumnInfo(info.getId(), info.getChannel(), "RAW", info.getParamName(),
                    info.getName(), info.getUnit(), info.getDefaultFormatStr());
            // With a calLen of 2 the sensor's own real max/min values are used; otherwise the
            // initial values from its sensor map are used.
            if (info.getCalLen() == 2) {
                var.setMaxMinValue(info.getDefaultRealMaxValue(), info.getDefaultRealMinValue());
                columnInfo.setMaxMinValue(info.getDefaultRealMaxValue(), info.getDefaultRealMinValue());
            } else {
                var.setMaxMinValue(sensorMap.getMaxValueIni(), sensorMap.getMinValueIni());
                columnInfo.setMaxMinValue(sensorMap.getMaxValueIni(), sensorMap.getMinValueIni());
            }
            // An existing column is updated and varInfoChange is flagged; a new column is created
            // with the data table for its parameter name.
            if (workBook.columnExist(columnInfo.getVarName())) {
                workBook.changeColumnInfo(columnInfo);
                varInfoChange = true;
            } else {
                workBook.createColumn(columnInfo, false, columnsDataMap.get(info.getParamName()));// 加入到workbook中
            }
        }
        channelSensors.put(channel, info);
    }

    /**
     * 同一设备的同一通道则替换，否则加入到空闲通道
     */
    protected void addSensorBySocket(CBSensorInfo info) {
        // First looks for an entry with the same device and channel (for id 99 the name must match
        // too) and replaces it in place. If there is no match and the sensor's own channel is
        // taken while fewer than 8 entries exist, it goes to the lowest free channel from 1 to 8.
        // E.g. with channels 1 and 2 used and the sensor on channel 2, it lands on 3. In every
        // other case it is stored at its own channel.
        boolean isSameChannel = false;
        for (Integer key : channelSensors.keySet()) {
            CBSensorInfo dataInfo = channelSensors.get(key);
            int id = dataInfo.getId();
            if (id == 99) {
                isSameChannel = dataInfo.getDeviceID().equals(info.getDeviceID())
                        && dataInfo.getChannel() == info.getChannel() && dataInfo.getName() == info.getName() ? true
                        : false;
            } else {
                isSameChannel = dataInfo.getDeviceID().equals(info.getDeviceID())
                        && dataInfo.getChannel() == info.getChannel() ? true : false;
            }
            if (isSameChannel) {
                addSensorInfo(info, key);
                break;
            }
        }
        if (!isSameChannel) {
            if (channelSensors.containsKey(info.getChannel()) && channelSensors.size() < 8) {
                for (int i = 1; i <= 8; i++) {
                    if (!channelSensors.containsKey(i)) {
                        addSensorInfo(info, i);
                        break;
                    }
                }
            } else {
                addSensorInfo(info, info.getChannel());
            }
        }
    }

    /**
     * 设备插入，更新传感器表
     *
     * @param sensorInfo 设备连接上时返回的对应设备信息
     */
    public void onSensorPlugIn(CBSensorInfo sensorInfo) {
        // Sensors with no entry in uvar's sensor maps are ignored. Id 99 is registered as two
        // clones renamed from the maps for ids 64 and 112, each placed through addSensorBySocket;
        // other ids are renamed from their own map.
        int sensorID = sensorInfo.getId();
        TBaseSensorMap sensorMap = uvar.getSensorDataMaps().get(sensorID);
        if (null != sensorMap) {
            if (sensorID == 99) {
                TBaseSensorMap exponentSensorMap = uvar.getSensorDataMaps().get(64);
                TBaseSensorMap sqrtSensorMap = uvar.getSensorDataMaps().get(112);
                CBSensorInfo exponentDataInfo = null;
                CBSensorInfo sqrtDataInfo = null;
                try {
                    exponentDataInfo = (CBSensorInfo) sensorInfo.clone();
                    sqrtDataInfo = (CBSensorInfo) sensorInfo.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                exponentDataInfo = exponentDataInfo.changeInfo(exponentSensorMap.getName(), exponentSensorMap.getUnitName(),
                        exponentSensorMap.getVarName());
                sqrtDataInfo = sqrtDataInfo.changeInfo(sqrtSensorMap.getName(), sqrtSensorMap.getUnitName(), sqrtSensorMap.getVarName());
                addSensorBySocket(exponentDataInfo);
                addSensorBySocket(sqrtDataInfo);
            } else {
                sensorInfo.setInfoForIni(sensorMap.getName(), sensorMap.getUnitName(), sensorMap.getVarName());
                addSensorBySocket(sensorInfo);
            }
            // The connection icon is shown once a known sensor is plugged in.
            if (usbImageBut != null && !usbImageBut.isShown()) {
                usbImageBut.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设备断开，更新传感器表
     *
     * @param sensorInfo 设备连接上时返回的对应设备信息
     */
    public void onSensorPlugOut(CBSensorInfo sensorInfo) {
        // Entries match on device and channel. Their keys are collected and removed after the loop
        // so the key set is not changed while it is being iterated.
        ArrayList<Integer> toDelete = new ArrayList<Integer>();
        for (Integer key : channelSensors.keySet()) {
            CBSensorInfo dataInfo = channelSensors.get(key);
            int sensorID = dataInfo.getId();
            boolean isSameChannel = dataInfo.getDeviceID().equals(sensorInfo.getDeviceID())
                    && dataInfo.getChannel() == sensorInfo.getChannel() ? true : false;
            if (isSameChannel) {// 删除工程变量中的此变量
                if (sensorID != 97 && sensorID != 96) {
                    varNameManager.deleteRAWVar(dataInfo.getVarName(), dataInfo.getParamName());
                }
                toDelete.add(key);
            }
        }
        Collections.reverse(toDelete);
        for (int i = 0; i < toDelete.size(); i++) {
            channelSensors.remove(toDelete.get(i));
        }
        // Hides the connection icon once no sensors remain.
        if (channelSensors.isEmpty() && usbImageBut != null) {
            usbImageBut.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重置传感器数据
     */
    public void resetSensors() {
        // Drops every entry whose device the SDK no longer reports as connected, and removes its
        // RAW variable unless its id is 97 or 96.
        Set<Integer> channels = channelSensors.keySet();
        ArrayList<Integer> toDelete = new ArrayList<Integer>();
        for (Integer key : channels) {
            CBSensorInfo dataInfo = channelSensors.get(key);
            String deviceID = dataInfo.getDeviceID();
            if (!LabConstant.labSDK.isConnectedDevice(deviceID)) {
                toDelete.add(key);
                if (dataInfo.getId() != 97 && dataInfo.getId() != 96) {
                    varNameManager.deleteRAWVar(dataInfo.getVarName(), dataInfo.getParamName());
                }
            }
        }
        for (int i = 0; i < toDelete.size(); i++) {
            channelSensors.remove(toDelete.get(i));
        }
        if (channelSensors.isEmpty() && usbImageBut != null) {
            // Posted to the UI thread because this method can be called from paths other than
            // update's UI-thread post.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    usbImageBut.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * 获取当前通道传感器工厂信息
     *
     * @return
     */
    public ArrayList<CBSensorInfo> getSensorInfos() {
        // Returns sensors in channel order 1 to 8; keys outside that range are left out.
        ArrayList<CBSensorInfo> sensorArr = new ArrayList<CBSensorInfo>();
        for (int i = 1; i <= 8; i++) {
            if (channelSensors.containsKey(i)) {
                sensorArr.add(channelSensors.get(i));
            }
        }
        return sensorArr;
    }

    /**
     * 全屏
     */
    public void fullScreen() {
    }

    /**
     * 退出全屏
     */
    public void quitFullScreen() {
    }

    /**
     * 添加GDM信息
     */
    public static void resetGDMManager(GDMManager gdmManager) {
        // Relies on initData having already created the static workbook.
        workBook.setGdmManager(gdmManager);
    }

    /**
     * 添加工程属性信息
     */
    public void addPropertyInfo() {
        workBook.getProperty().setVersion("3.0");
        workBook.getProperty().setAuthor(getString(R.string.label_app_name));
        workBook.getProperty().setCreatetime(DateUtils.localeDate());
    }

    /**
     * Only layouts registered in layoutMap open; the target screen receives the index as
     * "layoutId", and this screen finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
        LayoutInfo layoutInfo = layoutAdapter.getItem(position);
        int layoutID = layoutInfo.getIndex();
        if (layoutMap.containsKey(layoutID)) {
            Class<?> toClass = layoutMap.get(layoutID);
            Intent i = new Intent(this, toClass);
            Bundle data = new Bundle();
            data.putInt("layoutId", layoutID);
            i.putExtras(data);
            startActivity(i);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        }
    }

    public static boolean haveGDM() {
        // Reports true when any channel from 1 to 8 holds a sensor with id 97, which this code
        // treats as a GDM device.
        boolean hasGDM = false;
        for (int i = 1; i <= 8; i++) {// 检查GDM是否连接
            if (channelSensors.containsKey(i)) {
                CBSensorInfo sensorInfo = channelSensors.get(i);
                if (sensorInfo.getId() == 97) {
                    hasGDM = true;
                    break;
                }
            }
        }
        return hasGDM;
    }

    protected String getIntervalShowStr() {
        // Looks up the current command's position in intervalCMDList and returns the name at the
        // same position, e.g. index 2 gives the third name; it returns an empty string when the
        // command is not in the list.
        for (int i = 0; i < intervalCMDList.length; i++) {
            if (intervalCMDList[i].equals(experInfo.getIntervalCMD())) {
                return intervalNameList.get(i);
            }
        }
        return "";
    }
}
