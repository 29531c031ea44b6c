/*
 * Shows one variable on a full-screen GraphDashboard gauge inside a layout held by the inherited
 * workBook. onCreate either restores a layout from the "layoutId" extra, taking its T1DShowData
 * from showDataMap, or builds a new layout through addLayoutInfo, which calls addViewInfo before
 * registering it. A tap on the gauge opens a variable picker whose choice rebinds the gauge and
 * rewrites the view's series in the workbook. addShowData saves the bound variable into
 * showDataMap under the layout index, so resetShowData can restore it later.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseShowData;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.data.entity.T1DShowData;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.GraphDashboard;
import com.zenmevex.view.widget.Select1DViewVarDialog;

import java.util.ArrayList;

/**
 *dashboard 视图
 * 
 */
public class TriEiLabDashboardActivity extends TriEiLabActivity {
	/** 1D角度仪视图 */
	private GraphDashboard gDashboardView = null;
	/** 1D角度仪数据 */
	private T1DShowData dashShowData = new T1DShowData();
	/** 有Dashbuoard */
	private boolean haveDashView = false;
	/** 选择曲线变量的对话框界面参数 */
	private Dialog dialog = null;

	/**
	 * 生命周期onCreat
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.layout_trieilab_dashboard);
		// initView runs before either branch because resetShowData registers a listener on the
		// gauge it looks up.
		initView();
		Bundle bundle = getIntent().getExtras();
		// Extras without a "layoutId" key skip both branches, so nothing is restored or created.
		if (bundle != null) {// 通过历史记录进行添加
			if (bundle.containsKey("layoutId")) {
				int layoutIndex = bundle.getInt("layoutId");
				// curLayout must be set here, before the layout name is shown below.
				curLayout = workBook.findLayoutbyIndex(layoutIndex);
				resetShowData(layoutIndex);
			}
		} else { // 新建绘图
			addLayoutInfo();
		}
		layoutNameTV.setText(curLayout.getName());
	}

	/**
	 * 初始化界面对象
	 */
	private void initView() {
		//初始化1D仪表盘
		gDashboardView = (GraphDashboard) findViewById(R.id.view_dashboard);
		gDashboardView.setOnClickListener(this);
	}

	/**
	 * 根据布局的id获取显示数据内容
	 *
	 */
	@Override
	protected void resetShowData(int layoutIndex) {
		if (showDataMap.containsKey(layoutIndex)) {
			ArrayList<BaseShowData> listData = showDataMap.get(layoutIndex);
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).getViewType().equals("ANGLE")) {
					dashShowData = (T1DShowData) listData.get(i);
					// The variable is applied in a pre-draw callback, not at once. haveDashView
					// limits the work to the first callback because the listener is never removed.
					gDashboardView.getViewTreeObserver().addOnPreDrawListener(
							new ViewTreeObserver.OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									if (!haveDashView) {
										if (dashShowData.getCurVarInfo() != null) {
											gDashboardView.reSetVarInfo(dashShowData.getCurVarInfo());
										}
										haveDashView = true;
									}
									// Returning true lets every frame go on drawing.
									return true;
								}
							});
				}
			}
		}
	}

	/**
	 * 通过套结字数据添加
	 * 
	 */
	@Override
	protected void addSensorBySocket(CBSensorInfo rcvSensorInfo) {
		super.addSensorBySocket(rcvSensorInfo);
		//更换变量
		if (varInfoChange) {
			// The gauge is rebound only when the incoming sensor matches its variable. The flag is
			// cleared either way, so a change for another variable is dropped.
			if (rcvSensorInfo.getParamName().equals(gDashboardView.getCurVarName())) {
				BaseVarInfo cOBDSensor = varNameManager
						.findVarByVarName(gDashboardView.getCurVarName());
				gDashboardView.reSetVarInfo(cOBDSensor);
			}
			varInfoChange = false;
		}
	}

	/**
	 * 添加显示数据对象
	 * 每个布局中都需要调用该方法
	 */
	@Override
	protected void addShowData() {
		// 获取变量信息
		BaseVarInfo cOBDSensor = varNameManager
				.findVarByVarName(gDashboardView.getCurVarName());
		// If the gauge's name has no match, dashShowData keeps its earlier variable.
		if (cOBDSensor != null) {
			dashShowData.setCurVarInfo(cOBDSensor);
		}
		
		// 添加1D显示数据
		ArrayList<BaseShowData> listData = new ArrayList<BaseShowData>();
		// A fresh one-item list replaces any earlier entry for this layout index.
		listData.add(dashShowData);
		// 保存该布局
		showDataMap.put(curLayout.getIndex(), listData);
	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_dashboard: // 仪表盘
			// With no synced variables, a toast is shown instead of the picker.
			if (varNameManager.getSyncVarList().size() == 0) {
				Toast.makeText(this, R.string.error_var_no_exist, Toast.LENGTH_SHORT).show();
			} else {
				// removeDialog drops Android's cached dialog, so showDialog calls onCreateDialog
				// again and a fresh Select1DViewVarDialog is built. The same id is checked in
				// onCreateDialog.
				removeDialog(19);
				showDialog(19);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 事件监听-2
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Other ids return whatever the superclass builds.
		dialog = super.onCreateDialog(id);
		if (id == 19) {
			dialog = new Select1DViewVarDialog(this, R.style.dialog)
					.setItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View v,
								int position, long id) {
							BaseVarInfo varObject = ((Select1DViewVarDialog) dialog)
									.getItem(position);
							// 曲线更换变量
							gDashboardView.reSetVarInfo(varObject);
							// This relies on the gauge's view being first in the layout's list,
							// which is where addViewInfo puts it for a new layout.
							String viewName = curLayout.getViewNameList().get(
									0);
							// 在工作簿中修改变量对应关系
							workBook.replace1DViewSerie(viewName,
									varObject.getVarName());
							dialog.dismiss();
						}
					});
		}
		return dialog;
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void processOnLoadData() {
		// 加载数据
		gDashboardView.addData();
	}

	/**
	 * 修改或添加图例描述信息
	 */
	@Override
	protected void addViewInfo() {
		// 添加模型信息
		ViewInfo viewinfo = new ViewInfo(workBook);
		String viewType = "ANGLE";
		viewinfo.setViewType(viewType);
		viewinfo.setLayoutIndex(curLayout.getIndex());
		viewinfo.setLayoutPosition("FULL");
		// The name is type;layoutIndex;position, so layout 4 gives "ANGLE;4;FULL".
		String dirviewName = viewinfo.getViewType() + ";"
				+ curLayout.getIndex() + ";" + viewinfo.getLayoutPosition();
		viewinfo.setName(dirviewName);
		workBook.addView(viewinfo);
		// 添加布局描述信息
		curLayout.addViewName(viewinfo.getName());
		// resetShowData later finds this object by the type "ANGLE".
		dashShowData.setViewName(viewinfo.getName());
		dashShowData.setViewType(viewinfo.getViewType());
	}

	/**
	 * 修改或添加布局
	 *
	 */
	@Override
	protected void addLayoutInfo() {
		curLayout = new LayoutInfo();
		curLayout.setLayoutType("FULL");
		// The index is taken before addViewInfo, which builds it into the view name.
		curLayout.setIndex(workBook.getNextLayoutIndex());
		curLayout
				.setName(getString(R.string.show_binder) + curLayout.getIndex());
		curLayout.setPosition(0);
		// addViewInfo runs before workBook.addLayout, so the layout is registered already holding
		// its view name.
		addViewInfo();
		workBook.addLayout(curLayout);
		layoutMap.put(curLayout.getIndex(), this.getClass());
	}

	/**
	 * 保存布局的缩略图
	 */
	@Override
	public void saveLayoutBitmap() {
		// The screen capture becomes the layout's thumbnail.
		curLayout.setPicBitmap(ScreenShortUnit.takeScreenShot(this));
	}
}
