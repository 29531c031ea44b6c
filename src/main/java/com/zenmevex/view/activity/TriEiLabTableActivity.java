/*
 * Shows sampled values of the selected variables in a GraphTable grid under a GraphTitleTable
 * header. initView, called from onCreate, either restores a layout from the "layoutId" extra,
 * finding its "GRID" view name and reloading its TGridShowData, or creates a new layout through
 * addLayoutInfo and addViewInfo. The variable list lives in gTableView and is copied into
 * gridShowData by addShowData. Each change made through quickExp or addSelVarInfo refreshes the
 * header, resets the table and writes the list to the workbook under tableViewName. Loading starts
 * the table before the superclass step and stops it after.
 */
package com.zenmevex.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseShowData;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.data.entity.TGridShowData;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.GraphTable;
import com.zenmevex.view.GraphTitleTable;

import java.util.ArrayList;

/**
 * 
 时值自动采集表格视图
 */
public class TriEiLabTableActivity extends TriEiLabActivity {
	/** 表格标题视图 */
	private GraphTitleTable gTitleView = null;
	/** 表格视图 */
	private GraphTable gTableView = null;
	/** 表格显示数据 */
	private TGridShowData gridShowData = new TGridShowData();
	/** 是否存在表格视图 */
	private boolean haveGridView = false;
	/** 表格视图名称 */
	private String tableViewName = "";
	/** 快速选择表格变量按钮 */
	private ImageButton selVarBut = null;

	/**
	 * 生命周期-onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.layout_trieilab_table);
		//初始化View
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		this.gTitleView = (GraphTitleTable) findViewById(R.id.titleTable);
		this.gTableView = (GraphTable) findViewById(R.id.dataTable);
		//显示选择变量按钮
		selVarBut = (ImageButton) this.findViewById(R.id.button_quick_exp);
		// The quick-select button that leads to quickExp is made visible on this screen.
		selVarBut.setVisibility(View.VISIBLE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {// 通过历史记录进行添加
			if (bundle.containsKey("layoutId")) {
				int layoutIndex = bundle.getInt("layoutId");
				curLayout = workBook.findLayoutbyIndex(layoutIndex);//当前布局
				//获取视图名称列表
				ArrayList<String> viewNames = curLayout.getViewNameList();
				// If several views have the type "GRID", the last one wins. tableViewName must be
				// set before quickExp or addSelVarInfo write series under it.
				for (int i = 0; i < viewNames.size(); i++) {
					ViewInfo viewInfo = workBook.getViewByName(viewNames.get(i));
					if (viewInfo.getViewType().equals("GRID")) {
						tableViewName = viewInfo.getName();
					}
				}
				this.resetShowData(layoutIndex);
			}
		} else { // 新建绘图
			this.addLayoutInfo();
			// A new table's header is built from the names gTableView already holds.
			gTitleView.updataTitleView(gTableView.getVarNameList());
		}
		layoutNameTV.setText(curLayout.getName());
	}

	/**
	 * 根据布局的id获取显示数据内容
	 * 
	 */
	@Override
	protected void resetShowData(int index) {
		if (showDataMap.containsKey(index)) {
			ArrayList<BaseShowData> listData = showDataMap.get(index);
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).getViewType().equals("GRID")) {
					gridShowData = (TGridShowData) listData.get(i);
					// The names go into the table at once, while the header update and data reset
					// wait for the first pre-draw.
					gTableView.setVarNameList(gridShowData.getVarNameList());
					gTableView.getViewTreeObserver().addOnPreDrawListener(
							new ViewTreeObserver.OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									if (!haveGridView) {
										TriEiLabTableActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gTitleView.updataTitleView(gridShowData.getVarNameList());
												gTableView.resetAddData();
											}
										});
										// haveGridView keeps this to the first pre-draw, since the
										// listener stays registered.
										haveGridView = true;
									}
									return true;
								}
							});
				}
			}
		}
	}

	/**
	 * 添加显示数据对象、每个布局中都需要调用该方法
	 *
	 */
	@Override
	protected void addShowData() {
		// The table's current names are copied in before saving, so the saved list matches what is
		// shown.
		gridShowData.setVarNameList(gTableView.getVarNameList());
		// 添加表格显示数据
		ArrayList<BaseShowData> listData = new ArrayList<BaseShowData>();
		listData.add(gridShowData);
		// 保存该布局
		showDataMap.put(curLayout.getIndex(), listData);
	}

	/**
	 * 在开始加载数据方法中添加开始方法
	 */
	@Override
	protected void beforeStartLoadData() {
		// 开始加载数据
		gTableView.startLoadCBData();
		// The table starts loading before the superclass step runs.
		super.beforeStartLoadData();
	}

	/**
	 * 快速选择表格变量：只有一个变量时直接使用，否则打开变量选择界面
	 */
	@Override
	public void quickExp() {
		// With exactly one synced variable, it is used directly: the list is cleared and refilled,
		// loading restarts, the header and data are reset, and the workbook is updated. With more
		// than one, SelectParamLineActivity opens with request code 7 and an empty "list_select"
		// extra. With none, nothing changes, and the superclass step runs in every case.
		if (varNameManager.getSyncVarList().size() == 1) {
			gTableView.clearVarNameList();
			gTableView.addVarName(varNameManager.getSyncVarList().get(0)
					.getVarName());
			gTableView.startLoadCBData();
			gTitleView.updataTitleView(gTableView.getVarNameList());
			gTableView.resetAddData();
			workBook.addGridSerie(tableViewName, gTableView.getVarNameList());
		} else if (varNameManager.getSyncVarList().size() > 1) {
			Intent intent = new Intent(TriEiLabTableActivity.this,
					SelectParamLineActivity.class);
			intent.putExtra("list_select", "");
			startActivityForResult(intent, 7);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
		super.quickExp();
	}

	/**
	 * 添加绘图变量
	 */
	@Override
	public void addSelVarInfo(ArrayList<String> varNames) {
		// Same order as quickExp: table names, then header, then data reset, then the workbook
		// series.
		gTableView.setVarNameList(varNames);
		gTitleView.updataTitleView(varNames);
		gTableView.resetAddData();
		workBook.addGridSerie(tableViewName, varNames);
		super.addSelVarInfo(varNames);
	}

	/**
	 * 在停止加载数据方法后添加表格停止方法
	 */
	@Override
	protected void afterStopLoadData() {
		// The stop order mirrors the start: the superclass first, then the table.
		super.afterStopLoadData();
		// 停止加载数据
		gTableView.stopLoadCBData();
	}

	/**
	 * 表格添加数据
	 */
	@Override
	protected void processOnLoadData() {
		//添加数据
		gTableView.addData();
	}

	/**
	 * 修改或添加视图描述信息
	 */
	@Override
	protected void addViewInfo() {
		//添加模型信息
		ViewInfo viewinfo = new ViewInfo(workBook);
		String viewType = "GRID";//改为表格类型
		viewinfo.setViewType(viewType);
		viewinfo.setLayoutIndex(curLayout.getIndex());
		// The position comes from the layout type, so addLayoutInfo must set "FULL" first. The
		// name then reads, for example, "GRID;5;FULL".
		viewinfo.setLayoutPosition(curLayout.getLayoutType());
		// Kept in the field for later addGridSerie calls.
		this.tableViewName = viewinfo.getViewType() + ";"
				+ curLayout.getIndex() + ";" + viewinfo.getLayoutPosition();
		viewinfo.setName(tableViewName);
		workBook.addView(viewinfo);
		// 添加布局描述信息
		curLayout.addViewName(viewinfo.getName());
		gridShowData.setViewName(viewinfo.getName());
		// resetShowData finds this object by the type "GRID".
		gridShowData.setViewType(viewinfo.getViewType());
	}

	/**
	 * 创建布局
	 */
	@Override
	protected void addLayoutInfo() {
		// 添加表格布局信息
		curLayout = new LayoutInfo();
		curLayout.setLayoutType("FULL");
		// The index is set before addViewInfo, which uses it in the view name.
		curLayout.setIndex(workBook.getNextLayoutIndex());
		curLayout.setName(getString(R.string.show_binder) + curLayout.getIndex());
		curLayout.setPosition(0);
		//添加视图信息
		this.addViewInfo();
		// 添加布局
		workBook.addLayout(curLayout);
		// Maps the layout index to this activity class.
		layoutMap.put(curLayout.getIndex(), this.getClass());
	}

	/**
	 * 保存布局的缩略图
	 */
	@Override
	public void saveLayoutBitmap() {
		// The screenshot becomes the layout's thumbnail.
		curLayout.setPicBitmap(ScreenShortUnit.takeScreenShot(this));
	}
}
