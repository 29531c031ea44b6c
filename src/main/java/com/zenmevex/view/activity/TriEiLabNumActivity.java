/*
 * Shows one variable as a formatted number in a full-screen GraphNum view inside a workbook
 * layout. onCreate restores a layout from the "layoutId" extra through resetShowData, or creates
 * one with addLayoutInfo and starts the view at 0.00. A tap opens a variable picker whose choice
 * rebinds the view and updates the view's series in the workbook. Socket updates rebind the view
 * when a flagged variable change matches it. addShowData saves the bound variable into showDataMap
 * under the layout index, and beforeStartLoadData starts the view loading before the superclass
 * step runs.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseShowData;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.data.entity.T1DShowData;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.GraphNum;
import com.zenmevex.view.widget.Select1DViewVarDialog;

import java.util.ArrayList;

/**
 * 数字显示视图界面
 *  
 */
public class TriEiLabNumActivity extends TriEiLabActivity {
	/** 单值数值视图 */
	private GraphNum gNumView = null;
	/** 单值数值视图数据 */
	private T1DShowData numShowData = new T1DShowData();
	/** 选择曲线变量的对话框界面参数 */
	private Dialog dialog = null;

	/**
	 * 生命周期onCreat
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.layout_trieilab_num);
		//初始化新建View
		initView();
		// initView has already run, because both branches below use gNumView.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {// 通过历史记录进行添加
			if (bundle.containsKey("layoutId")) {
				int layoutIndex = bundle.getInt("layoutId");
				curLayout = workBook.findLayoutbyIndex(layoutIndex);
				resetShowData(layoutIndex);
			}
		} else { // 新建绘图
			this.addLayoutInfo();
			// A new layout starts by showing 0.0 formatted with the pattern "0.00".
			this.gNumView.setText(NumberUtils.formatValue(0.0, "0.00"));
		}
		layoutNameTV.setText(curLayout.getName());
	}

	/**
	 * 初始化界面对象
	 */
	private void initView() {
		gNumView = (GraphNum) this.findViewById(R.id.view_num);
		gNumView.setOnClickListener(this);
	}

	/**
	 * 根据布局的id获取显示数据内容
	 * 
	 * @param layoutIndex
	 */
	@Override
	protected void resetShowData(int layoutIndex) {
		if (showDataMap.containsKey(layoutIndex)) {
			ArrayList<BaseShowData> listData = showDataMap.get(layoutIndex);
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).getViewType().equals("DIGITAL")) {
					// Here the stored variable is applied at once rather than in a pre-draw
					// callback.
					numShowData = (T1DShowData) listData.get(i);// 设置numShowData的数据
					//重新设置有传感器
					BaseVarInfo varInfo = numShowData.getCurVarInfo();
					// If the stored variable's name is empty, the view shows 0.00 instead of being
					// rebound.
					if (!varInfo.getVarName().equals("")) {
						gNumView.reSetVarInfo(varInfo);
					} else {
						gNumView.setText(NumberUtils.formatValue(0.0, "0.00"));
					}
				}
			}
		}
	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_num: // 数字视图
			// With no synced variables, a toast is shown instead of the picker.
			if (varNameManager.getSyncVarList().size() == 0) {
				Toast.makeText(this, R.string.error_var_no_exist, Toast.LENGTH_SHORT).show();
			} else {
				// removeDialog clears Android's cached dialog, so showDialog rebuilds the picker
				// through onCreateDialog on every tap.
				removeDialog(19);
				showDialog(19);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 开始加载数据方法
	 */
	@Override
	protected void beforeStartLoadData() {
		// 开始加载数据
		gNumView.startLoadCBData();
		// The view starts loading before the superclass step runs.
		super.beforeStartLoadData();
	}

	/**
	 * 事件监听-2
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Other ids return the superclass dialog unchanged.
		dialog = super.onCreateDialog(id);
		if (id == 19) {
			dialog = new Select1DViewVarDialog(this, R.style.dialog)
					.setItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View v,
								int position, long id) {
							BaseVarInfo varObject = ((Select1DViewVarDialog) dialog)
									.getItem(position);
							//曲线更换变量
							gNumView.reSetVarInfo(varObject);
							//在画布中进行更换
							String viewName = curLayout.getViewNameList()
									.get(0);
							//更换变量名称
							workBook.replace1DViewSerie(viewName,
									varObject.getVarName());
							// The dialog closes only after both the view and the workbook have
							// been updated.
							dialog.dismiss();
						}
					});
		}
		return dialog;
	}

	/**
	 * 处理监听的数据
	 */
	@Override
	protected void addSensorBySocket(CBSensorInfo rcvSensorInfo) {
		super.addSensorBySocket(rcvSensorInfo);
		// The flag is cleared whether or not the incoming sensor matches the view's variable.
		if (varInfoChange) {//更换变量
			if (rcvSensorInfo.getParamName().equals(gNumView.getCurVarName())) {
				BaseVarInfo sensorInfo = varNameManager.findVarByVarName(gNumView.getCurVarName());
				gNumView.reSetVarInfo(sensorInfo);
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
		//获取变量信息
		BaseVarInfo varInfo = varNameManager.findVarByVarName(gNumView
				.getCurVarName());
		// A missing match keeps numShowData's earlier variable.
		if (varInfo != null) {
			numShowData.setCurVarInfo(varInfo);
		}
		
		// 添加1D显示数据
		ArrayList<BaseShowData> listData = new ArrayList<BaseShowData>();
		// This one-item list overwrites any earlier entry for the layout index.
		listData.add(numShowData);
		// 保存该布局
		showDataMap.put(curLayout.getIndex(), listData);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void processOnLoadData() {
		// 加载数据
		gNumView.addData();
	}

	/**
	 * 修改或添加图例描述信息
	 */
	@Override
	protected void addViewInfo() {
		// 添加模型信息
		ViewInfo viewinfo = new ViewInfo(workBook);
		String viewType = "DIGITAL";
		viewinfo.setViewType(viewType);
		viewinfo.setLayoutIndex(curLayout.getIndex());
		viewinfo.setLayoutPosition("FULL");
		// For example, layout 2 gives the name "DIGITAL;2;FULL".
		String dirviewName = viewinfo.getViewType() + ";"
				+ curLayout.getIndex() + ";" + viewinfo.getLayoutPosition();
		viewinfo.setName(dirviewName);
		workBook.addView(viewinfo);
		// 添加布局描述信息
		curLayout.addViewName(viewinfo.getName());
		// resetShowData later picks this object out by the type "DIGITAL".
		numShowData.setViewName(viewinfo.getName());
		numShowData.setViewType(viewinfo.getViewType());
	}

	/**
	 * 创建布局
	 */
	@Override
	protected void addLayoutInfo() {
		curLayout = new LayoutInfo();
		curLayout.setLayoutType("FULL");
		// The index is set before addViewInfo, which builds it into the view name.
		curLayout.setIndex(workBook.getNextLayoutIndex());
		curLayout
				.setName(getString(R.string.show_binder) + curLayout.getIndex());
		curLayout.setPosition(0);
		//添加View布局信息
		addViewInfo();
		// 添加布局
		workBook.addLayout(curLayout);
		// Records which activity class shows this layout index.
		layoutMap.put(curLayout.getIndex(), this.getClass());
	}

	/**
	 * 保存布局的缩略图
	 */
	@Override
	public void saveLayoutBitmap() {
		// The screenshot is stored as the layout's thumbnail.
		curLayout.setPicBitmap(ScreenShortUnit.takeScreenShot(this));
	}
}
