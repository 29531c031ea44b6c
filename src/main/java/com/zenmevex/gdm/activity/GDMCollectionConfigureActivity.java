/*
 * Final step of the GDM setup flow: it shows checkboxes for time sync and triggering, plus one
 * editable row per parameter held by curGdmManager, and writes the choices back when Finish is
 * pressed. initView decides which checkboxes may be used, based on the manager's sensor ID, the
 * A/B mode and the channel sensors. initAddLayout builds the parameter rows in list order. Tapping
 * a label opens a chooser dialog built in onCreateDialog, and the picked position is kept in
 * syncIndex or triggerIndex. finishMethod checks those indexes, reads the rows back by position,
 * and registers calculated variables and worksheet columns through BaseActivity's static state. It
 * then resets the GDM manager and closes.
 */
package com.zenmevex.gdm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.gdm.calculator.TGDMCalculator;
import com.zenmevex.gdm.entity.GDMParam;
import com.zenmevex.gdm.entity.GDMSync;
import com.zenmevex.gdm.entity.LightVarNameEx;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.PositiveNumKeyListener;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.widget.GDMChooseSensorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 功能: 显示GDM数据采集配置页面
 */
public class GDMCollectionConfigureActivity extends GDMBaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Scratch reference that initAddLayout reassigns for every row, so once that method has run it
	 * holds the last parameter in the list.
	 */
	private GDMParam gdmParam = null;// gdm参数选项对象
	private Button exitBut = null;// 退出实验设计导引按钮
	private Button backBut = null;// 回退到上一步的按钮
	private Button finishBut = null;// 完成实验设计配置按钮
	private CheckBox gdmTriggerCB = null;// GDM与数据采集同步的复选框
	private CheckBox allSyncCB = null;// 所有传感器的时间同步复选框
	/**
	 * Option stored by setSyncSomePhotoGate; onCheckedChanged keeps it mutually exclusive with
	 * allSyncCB.
	 */
	private CheckBox syncOtherCB = null;
	private MarqueeTextView gdmTriggerTV = null;// 触发变量显示的TextView
	private MarqueeTextView allSyncTV = null;// 所有传感器的时间同步显示的TextView
	private LinearLayout addLayout = null;// 配置变量的界面主布局
	/**
	 * Its bounds decide in onTouchEvent whether a released touch closes the screen.
	 */
	private LinearLayout mainLayout = null;// Activity总界面布局，触摸是否退出预留控件
	private Dialog dialog = null;// 对话框

	private ArrayList<GDMSync> syncList = null;// 数据同步的触发变量选项列表
	private GDMAllSyncAdapter syncAdapter = null;// 数据同步适配器
	private GDMTriggerAdapter triggerAdapter = null;// 数据同步触发适配器

	/**
	 * -1 means nothing has been chosen. finishMethod refuses to finish while the matching box is
	 * checked and this is still negative, and onCreateDialog puts it back to -1 each time the
	 * chooser is rebuilt.
	 */
	private int syncIndex = -1;// 数据同步选择的位置角标
	private int triggerIndex = -1;// 数据同步触发选择的位置角标

	/**
	 * Filled together with calList by getTriggerList, so position i in this list names the
	 * calculator at position i in calList.
	 */
	private ArrayList<String> keyList = null;// 触发变量的名称列表
	private ArrayList<TGDMCalculator> calList = null;// 触发变量的calculator列表
	private int needSensorID = 0;// 当前所选物理量
	private boolean isAtoB = false;// 测量方式是否为AB

	/**
	 * 功能：实现活动初始化方法
	 * 
	 * @param savedInstanceState
	 *            Bundle对象，存储的数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdm_collection_configure);

		// Must run after initView, because addLayout is looked up there.
		initView();// 初始化UI方法

		initAddLayout();// 初始化各条目配置布局方法
	}

	/**
	 * 功能：初始化UI方法
	 */
	private void initView() {
		// needSensorID also tags every variable and column that finishMethod registers.
		needSensorID = curGdmManager.getNeedSensorID();
		isAtoB = curGdmManager.getIsAtoB();
		mainLayout = (LinearLayout) findViewById(R.id.colConfigLayout);

		exitBut = (Button) findViewById(R.id.btn_exit);
		backBut = (Button) findViewById(R.id.btn_back_step);
		finishBut = (Button) findViewById(R.id.btn_finish);

		gdmTriggerCB = (CheckBox) findViewById(R.id.gdmTriggerCB);
		allSyncCB = (CheckBox) findViewById(R.id.allSyncCB);
		syncOtherCB = (CheckBox) findViewById(R.id.syncOtherCB);

		gdmTriggerTV = (MarqueeTextView) findViewById(R.id.gdmTriggerTV);
		allSyncTV = (MarqueeTextView) findViewById(R.id.allSyncTV);

		addLayout = (LinearLayout) findViewById(R.id.addLayout);

		gdmTriggerCB.setOnCheckedChangeListener(this);
		allSyncCB.setOnCheckedChangeListener(this);
		syncOtherCB.setOnCheckedChangeListener(this);

		gdmTriggerTV.setOnClickListener(this);
		allSyncTV.setOnClickListener(this);

		exitBut.setOnClickListener(this);
		backBut.setOnClickListener(this);
		finishBut.setOnClickListener(this);

		// Labels start unclickable; onCheckedChanged makes each one clickable only while its
		// checkbox is checked.
		gdmTriggerTV.setClickable(false);
		allSyncTV.setClickable(false);
		// Three conditions are chained: the box ends up clickable only if the sensor ID is 97, A/B
		// mode is off and the manager holds more than one GDM. For example, ID 97 with A/B off but
		// a GDM list of size 1 leaves it unclickable and grey.
		allSyncCB.setClickable(needSensorID == 97);
		if (allSyncCB.isClickable())
			allSyncCB.setClickable((!isAtoB));
		if (allSyncCB.isClickable())
			allSyncCB.setClickable(curGdmManager.getGDMList().size() > 1);
		// Setting the text grey is the only visual cue that the box is switched off.
		if (!allSyncCB.isClickable())
			allSyncCB.setTextColor(Color.GRAY);
		syncOtherCB.setClickable(needSensorID == 97);
		// This check and the next key off syncOtherCB itself, so each later check runs only while
		// the box is still clickable.
		if (syncOtherCB.isClickable())
			syncOtherCB.setClickable(!isAtoB);
		if (syncOtherCB.isClickable()) {
			// 统计通道1-8中ID为97的传感器个数
			int count = 0;
			// Counts channels 1 to 8 whose sensor has ID 97, skipping channels that are not in the
			// map. For example, sensors of ID 97 on channels 2 and 5 give a count of 2, so the box
			// stays clickable.
			for (int i = 1; i <= 8; i++) {
				if (BaseActivity.channelSensors.containsKey(i)
						&& BaseActivity.channelSensors.get(i).getId() == 97)
					count++;
			}
			syncOtherCB.setClickable(count > 1);
		}
		if (!syncOtherCB.isClickable())
			syncOtherCB.setTextColor(Color.GRAY);
	}

	/**
	 * 功能：初始化配置变量的条目布局方法
	 */
	public void initAddLayout() {
		// Rows are added in paramList order. finishMethod relies on child i of addLayout belonging
		// to parameter i, so nothing else may be added to addLayout.
		ArrayList<GDMParam> paramList = curGdmManager.getParamList();
		for (int i = 0; i < paramList.size(); i++) {
			gdmParam = paramList.get(i);

			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.gdm_add_item, null);
			TextView titleTV = (TextView) view.findViewById(R.id.gdmTV);
			EditText gdmET = (EditText) view.findViewById(R.id.gdmET);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.gdmImageView);

			titleTV.setText(gdmParam.getCaption() + "["
					+ gdmParam.getUnitName() + "]");
			gdmET.setText(NumberUtils.formatValue(gdmParam.getValue(), "#.####"));
			// Puts the cursor after the prefilled value.
			gdmET.setSelection(gdmET.getText().length());
			gdmET.setKeyListener(new PositiveNumKeyListener());// 只允许键入正数

			// Picks an illustration by parameter ID. IDs 1–8 and 10 have images; any other ID
			// leaves the image view empty.
			switch (gdmParam.getID()) {
			case 1:
				imageView.setImageResource(R.drawable.gdm_1);
				break;
			case 2:
				imageView.setImageResource(R.drawable.gdm_2);
				break;
			case 3:
				imageView.setImageResource(R.drawable.gdm_3);
				break;
			case 4:
				imageView.setImageResource(R.drawable.gdm_4);
				break;
			case 5:
				imageView.setImageResource(R.drawable.gdm_5);
				break;
			case 6:
				imageView.setImageResource(R.drawable.gdm_6);
				break;
			case 7:
				imageView.setImageResource(R.drawable.gdm_7);
				break;
			case 8:
				imageView.setImageResource(R.drawable.gdm_8);
				break;
			case 10:
				imageView.setImageResource(R.drawable.gdm_10);
				break;
			default:
				break;
			}
			addLayout.addView(view);
		}
	}

	/**
	 * 功能：点击“完成”按钮调用方法
	 */
	private void finishMethod() {
		/** 设置同步变量 */
		curGdmManager.setSyncSomePhotoGate(syncOtherCB.isChecked());
		// The two sync flags are stored before validation runs. An early return below leaves them
		// set but skips the params and columns, and the screen stays open.
		boolean syncAll = allSyncCB.isChecked();
		// Early returns happen only when a box is checked but nothing was picked in its chooser;
		// the user sees a toast and stays on the screen.
		curGdmManager.setSyncAllTime(syncAll);

		if (syncAll) {// 判断是否勾选了同步，是
			if (syncIndex < 0) {
				Toast.makeText(this, R.string.prompt_gdm_sync,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The stored value is the chosen entry's own ID, not its position in the list.
				GDMSync temp = curGdmManager.getGDMSyncList().get(syncIndex);
				curGdmManager.setSyncAllTimeIndex(temp.getID());
			}
		}
		if (gdmTriggerCB.isChecked()) {// 判断是否勾选了触发
			if (triggerIndex < 0) {
				Toast.makeText(this, R.string.prompt_gdm_triggrt,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// calList was built when the trigger chooser was opened, in the same order as the
				// keys it displayed, so triggerIndex selects the calculator the user saw.
				TGDMCalculator temp = calList.get(triggerIndex);
				curGdmManager.setTriggerSocket(temp.getSocket());
			}
		}

		/** 设置GDM参数 */
		ArrayList<GDMParam> temps = curGdmManager.getParamList();
		// Row i is reached as: child i of addLayout, then its first child LinearLayout, then that
		// layout's second child, the EditText. This path depends on the structure of gdm_add_item.
		for (int i = 0; i < temps.size(); i++) {
			GDMParam param = temps.get(i);
			// 将各条目变量值赋值到配置变量列表中
			LinearLayout tempLinearLayout = (LinearLayout) addLayout
					.getChildAt(i);
			LinearLayout linearLayout = (LinearLayout) tempLinearLayout
					.getChildAt(0);
			EditText et = (EditText) linearLayout.getChildAt(1);

			// Starts from the stored value, so if parseStr throws on what was typed the parameter
			// keeps its old value.
			double data = param.getValue();
			String value = et.getText().toString().trim();
			try {
				data = NumberUtils.parseStr(value);
			} catch (Exception e) {
				// 如果用户输入有问题，则不修改值
			}

			value = NumberUtils.formatValue(data, "#.####");
			// Writes the normalised number back into the field, so it shows exactly what is saved.
			et.setText(value);
			et.setSelection(et.getText().length());

			param.setValue(data);// 保存gdm各值
			curGdmManager.setParams(i, param);
		}

		/** 设置计算变量及数据列 */
		ArrayList<LightVarNameEx> tempList = curGdmManager.getCalcVarNameList();
		// Runs before the loop, which re-adds every calculated variable with gdmOrDrop set to
		// true.
		BaseActivity.varNameManager.clearGdmOrDropVar();
		for (LightVarNameEx lightVarNameEx : tempList) {
			BaseVarInfo baseVarInfo = new BaseVarInfo();
			baseVarInfo.setType(2);
			baseVarInfo.setSensorId(needSensorID);
			baseVarInfo.setName(lightVarNameEx.getName());
			baseVarInfo.setUnit(lightVarNameEx.getUnitName());
			baseVarInfo.setVarName(lightVarNameEx.getVarName());
			baseVarInfo.setGdmOrDrop(true);
			BaseActivity.varNameManager.addRawVarXml(baseVarInfo);

			// 刷新dat表，先判断map中是否有该列表，没有的话创建
			if (!BaseActivity.columnsDataMap.containsKey(lightVarNameEx.getVarName())) {
				DataTable data = new DataTable();
				BaseActivity.columnsDataMap.put(lightVarNameEx.getVarName(), data);
			}
			// 接下来 表中添加数据
			ColumnInfo columnInfo = new ColumnInfo();
			columnInfo.setColumnType("RAW");
			columnInfo.setSensorId(needSensorID);
			columnInfo.setVarName(lightVarNameEx.getVarName());
			columnInfo.setSocket(lightVarNameEx.getSocket());
			columnInfo.setName(lightVarNameEx.getName());
			columnInfo.setUnitName(lightVarNameEx.getUnitName());
			// An existing column is updated in place; otherwise a new one is created using the
			// table for this variable.
			if (BaseActivity.workBook.columnExist(columnInfo.getVarName())) {
				BaseActivity.workBook.changeColumnInfo(columnInfo);
			} else
				BaseActivity.workBook.createColumn(columnInfo, false,
						BaseActivity.columnsDataMap.get(lightVarNameEx.getVarName()));

		}
		// Done last, after all params, variables and columns have been written to the manager and
		// workbook.
		BaseActivity.resetGDMManager(curGdmManager);// 重置GDM管理器
		finish();
	}

	/**
	 * 功能2：实现点击视图事件方法，主要调用其他方法、设置界面跳转
	 * 
	 * @param view
	 *            当前视图对象
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_exit:// 退出GDM配置
			finish();
			break;
		case R.id.btn_back_step:// 回退到上一个页面配置
			Intent intent = new Intent(this, GDMPhyAndBlockTpActivity.class);
			// GDMTypeAndMeasureActivity checks this same extra key to keep the current
			// curGdmManager instead of creating a new one.
			intent.putExtra("gdm_back", "gdm_back");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_finish:
			finishMethod();
			break;
		case R.id.allSyncTV:
			// 所有同步变量列表
			if (allSyncCB.isChecked() && BaseActivity.haveGDM()) {
				// Removing the dialog first forces onCreateDialog to run again, so the list is
				// reloaded and the index reset on every opening; without it the Activity would
				// reuse the cached dialog.
				removeDialog(26);
				showDialog(26);
			}
			break;
		case R.id.gdmTriggerTV:
			// 触发变量列表
			if (gdmTriggerCB.isChecked() && BaseActivity.haveGDM()) {
				removeDialog(27);
				showDialog(27);
			}
			break;

		}
	}

	/**
	 * 功能：获取触发变量列表
	 */
	private void getTriggerList() {
		// Both lists are filled in one pass over the same key set, so their positions match. The
		// order follows HashMap iteration, which is not sorted.
		keyList = new ArrayList<String>();
		calList = new ArrayList<TGDMCalculator>();
		HashMap<String, TGDMCalculator> tempList = curGdmManager
				.getCalculatorList();
		Set<String> set = tempList.keySet();
		for (String key : set) {
			keyList.add(key);
			calList.add(tempList.get(key));
		}
	}

	/**
	 * 功能：创建新的Dialog对话框方法
	 * 
	 * @param id
	 *            创建的Dialog标识id
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// 26 builds the sync chooser and 27 the trigger chooser; each resets its own index before
		// the user picks.
		switch (id) {
		case 26:
			syncIndex = -1;
			syncList = curGdmManager.getGDMSyncList();
			syncAdapter = new GDMAllSyncAdapter(this, syncList);
			dialog = new GDMChooseSensorDialog(this, R.style.dialog)
					.setItemListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The picked position is kept for finishMethod, and removeDialog
							// closes the chooser.
							syncIndex = position;
							allSyncTV
									.setText(syncAdapter.getItem(position)
											.getName());
							removeDialog(26);
						}
					}).setListAdapter(syncAdapter);
			break;
		case 27:
			triggerIndex = -1;
			getTriggerList();
			triggerAdapter = new GDMTriggerAdapter(this, keyList);
			dialog = new GDMChooseSensorDialog(this, R.style.dialog)
					.setItemListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							triggerIndex = position;
							gdmTriggerTV.setText(keyList.get(position));
							removeDialog(27);
						}
					}).setListAdapter(triggerAdapter);
			break;
		}
		return dialog;
	}

	/**
	 * 功能：实现触摸事件方法，触摸给定范围内不做反应，否则退出当前activity
	 * 
	 * @param event
	 *            触摸事件类
	 * @return boolean 始终返回false
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Touch coordinates are compared with the layout's size, so edges count as outside because
		// the comparisons are strict. For example, with a layout 600 px wide, releasing at x = 650
		// (or x = 0) calls finish.
		int heightGap = mainLayout.getHeight();
		int widthGap = mainLayout.getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (x > 0 && x < widthGap && y > 0 && y < heightGap) {
			} else {
				finish();
			}
			break;
		}
		return false;
	}

	/**
	 * 功能：实现复选框状态改变调用接口方法
	 * 
	 * @param buttonView
	 *            当前复选框视图对象
	 * @param isChecked
	 *            复选框选中标志<br>
	 *            true：复选框被选中 false:复选框没有被选中
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.gdmTriggerCB:
			// The label becomes usable only while its checkbox is checked.
			gdmTriggerTV.setClickable(isChecked);
			break;
		case R.id.allSyncCB:
			allSyncTV.setClickable(isChecked);
			// Checking one sync box unchecks the other. setChecked calls back into this method for
			// that box, but it is then unchecked, so the inner test fails and the calls stop.
			if (allSyncCB.isChecked() && syncOtherCB.isChecked())
				syncOtherCB.setChecked(false);
			break;
		case R.id.syncOtherCB:
			if (syncOtherCB.isChecked() && allSyncCB.isChecked()) {
				allSyncCB.setChecked(false);
				// Sets the label back to unclickable directly, alongside the callback that
				// unchecking allSyncCB triggers.
				allSyncTV.setClickable(false);
			}
			break;
		}
	}

	/**
	 * 功能：GDM同步变量数据适配器
	 */
	class GDMAllSyncAdapter extends BaseAdapter {

		private Context mContext = null;// 实例化的Context
		/**
		 * Holds the list passed in by onCreateDialog; getCount, getItem and getView all index into
		 * it.
		 */
		private ArrayList<GDMSync> syncVarList = null;// gdm同步变量数据列表

		/**
		 * 功能：GDMAllSyncAdapter初始化构造方法
		 * 
		 * @param context
		 *            实例化的Context
		 * @param varNameList
		 *            gdm同步变量数据列表
		 */
		public GDMAllSyncAdapter(Context context, ArrayList<GDMSync> varNameList) {

			this.mContext = context;
			this.syncVarList = varNameList;
		}

		/**
		 * 功能1：获取ListView中所有item的个数方法
		 * 
		 * @return int 所有item的个数
		 */
		@Override
		public int getCount() {
			return syncVarList.size();
		}

		/**
		 * 功能2：获取指定位置item的对象方法
		 * 
		 * @param position
		 *            item的位置
		 * @return GDMSync 指定位置item对象
		 */
		@Override
		public GDMSync getItem(int position) {
			return syncVarList.get(position);
		}

		/**
		 * 功能3：获取指定位置item的id方法
		 * 
		 * @param position
		 *            item的位置
		 *@return long item的id，相当于position值
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 功能4：获取指定位置点的View内容方法<br>
		 * 每次向上或向下滑动时，会调用此方法
		 * 
		 * @param position
		 *            指定的Item的位置
		 * @param convertView
		 *            Item的布局
		 * @param parent
		 *            ListView自身
		 * @return convertView 返回convertView
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = null;
			// A row is inflated only when there is nothing to reuse. Its TextView is stored as the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.style_listview_white, null);
				text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(text);
			} else {
				text = (TextView) convertView.getTag();
			}
			text.setText(syncVarList.get(position).getName());
			return convertView;
		}
	}

	/**
	 * 功能：GDM触发变量数据适配器
	 */
	class GDMTriggerAdapter extends BaseAdapter {

		private Context mContext = null;// 实例化的Context
		/**
		 * Holds keyList as passed in, so row positions match calList entries.
		 */
		private ArrayList<String> strList = null;// 数据同步触发变量列表

		/**
		 * 功能：GDMTriggerAdapter初始化构造方法
		 * 
		 * @param context
		 *            实例化的Context
		 * @param strList
		 *            数据同步触发变量列表
		 */
		public GDMTriggerAdapter(Context context, ArrayList<String> strList) {

			this.mContext = context;
			this.strList = strList;
		}

		/**
		 * 功能1：获取ListView中所有item的个数方法
		 * 
		 * @return int 所有item的个数
		 */
		@Override
		public int getCount() {
			return strList.size();
		}

		/**
		 * 功能2：获取指定位置item的对象方法
		 * 
		 * @param position
		 *            item的位置
		 * @return String 指定位置item对象
		 */
		@Override
		public String getItem(int position) {
			return strList.get(position);
		}

		/**
		 * 功能3：获取指定位置item的id方法
		 * 
		 * @param position
		 *            item的位置
		 *@return long item的id，相当于position值
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 功能4：获取指定位置点的View内容方法<br>
		 * 每次向上或向下滑动时，会调用此方法
		 * 
		 * @param position
		 *            指定的Item的位置
		 * @param convertView
		 *            Item的布局
		 * @param parent
		 *            ListView自身
		 * @return convertView 返回convertView
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = null;
			// Same view reuse as the sync adapter: the TextView is cached as the row's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.style_listview_white, null);
				text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(text);
			} else {
				text = (TextView) convertView.getTag();
			}
			text.setText(strList.get(position));
			return convertView;
		}
	}
}
