/*
 * Runs the new-experiment screen, where a left navigation bar with five tabs swaps panels in a
 * right-hand container. onCreate builds the view tree and wires every listener through setupViews,
 * and a single onClick dispatches on view id. The variable editor, formula editor, save-as and
 * report panels are only built the first time their tab is opened. The clickType field records
 * which tab was chosen last, so the shared add, delete and edit buttons and returning results know
 * what they act on. Child activities report back through onActivityResult, keyed by request code,
 * which refreshes the tables and button states; saving either writes the workbook or renders a
 * landscape PDF report.
 */
package com.zenmevex.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.util.FileFactory;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.ScreenShortUnit;
import com.zenmevex.view.FormulaTable;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.VariableTable;
import com.zenmevex.view.VariableTitleTable;
import com.zenmevex.view.adapter.VarInfoListAdapter;
import com.zenmevex.view.widget.FormulaEditorWindow;
import com.zenmevex.view.widget.LeftNavBar;
import com.zenmevex.view.widget.NewBinderWindow;
import com.zenmevex.view.widget.RightWindowBase;
import com.zenmevex.view.widget.RightWindowContainer;
import com.zenmevex.view.widget.RightWindowManager;
import com.zenmevex.view.widget.SaveExpReportDialog;
import com.zenmevex.view.widget.SaveExpReportWindow;
import com.zenmevex.view.widget.SaveExpWindow;
import com.zenmevex.view.widget.SelectEditVarDialog;
import com.zenmevex.view.widget.VariablesEditorWindow;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fields such as workBook, varNameManager, channelSensors, experInfo, usbImageBut, gdmSetBut,
 * intervalTV and switchDeviceBut are not declared here and are inherited from BaseActivity or its
 * ancestors, so this screen shares that experiment state with the other activities built on the
 * same base.
 */
public class NewExperimentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The one right-hand panel taken from the inflated layout; it is shown first and is the panel
	 * RightWindowManager starts with.
	 */
	private NewBinderWindow newBinderWindow = null;
	private SaveExpWindow saveExpWindow = null;
	private SaveExpReportWindow saveExpReportWindow = null;
	/**
	 * The variable and formula editor panels stay null until their tab is first clicked, and after
	 * that the same instance is reused on every later visit.
	 */
	private VariablesEditorWindow varEditorWindow = null;
	private FormulaEditorWindow formulaEditorWindow = null;
	private LeftNavBar leftNavBar = null;
	private TextView newBinderTV = null;
	private TextView saveExpTV = null;
	private TextView expReportTV = null;
	private TextView varEditorTV = null;
	private TextView formulaEditorTV = null;
	protected ImageView layoutSelBut = null;
	private ImageButton calibrateBut = null;
	private ImageButton addImageBut = null;
	private ImageButton delImageBut = null;
	private ImageButton editImageBut = null;

	// 往rightWindow中添加窗口的RightWindowManager对象
	private RightWindowContainer rightWindowContainer = null;
	/**
	 * Built in setupViews with starting index 0 and newBinderWindow, then given the container;
	 * every tab switch goes through it by way of showRightWindow.
	 */
	private RightWindowManager rightWindowManager = null;

	private ImageView chartView = null;
	private ImageView numView = null;
	private ImageView dashboardView = null;
	private ImageView synthesisView = null;
	private ImageView tableView = null;

	// saveExpWindow的控件对象

	private EditText experNameET = null;
	/**
	 * These save-as controls are only bound in setupSaveExpWindow, so they stay null until the
	 * save tab has been opened once; saveExpBut and request code 8 use them only after that.
	 */
	private EditText fileNameET = null;
	private MarqueeTextView folderPathTV = null;
	private CheckBox saveTemplateCB = null;
	private Button saveExpBut = null;

	/**
	 * Bound in setupExpReportWindow when the report tab first opens; saveReport reads the four
	 * text fields, and it can only be reached through saveReportBut inside that same panel.
	 */
	private ImageButton saveReportBut = null;
	private EditText targetET = null;
	private EditText devicET = null;
	private EditText showET = null;
	private EditText resultET = null;
	private ImageButton lookPicBut = null;

	// 表示点击事件的类型：0：打开变量编辑器窗口 1:打开公式编辑器窗口 2:导航到另存为窗口 3:导航到保存实验报告窗口
	private int clickType = -1;

	/**
	 * Tables found inside the lazily built editor panels; onActivityResult updates them, so they
	 * are only valid once their panel exists.
	 */
	private VariableTable varDataTable = null;
	private VariableTitleTable varTitleTable = null;
	private FormulaTable formulaTable = null;

	private VarInfoListAdapter adapter = null;// 编辑变量弹出框的下拉列表项的适配器
	/**
	 * onCreateDialog stores every dialog it returns here; the report dialog's OK listener and
	 * request code 8 cast this field to SaveExpReportDialog.
	 */
	private Dialog dialog = null;// 在导航栏点击击打开一个dialog供用户操作

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must be set before setupViews, because every findViewById there
		// searches this layout.
		this.setContentView(R.layout.layout_new_experiment);
		setupViews();
	}

	/**
	 * 初始化所有控制对象
	 */
	private void setupViews() {
		// 导航栏上方主要按钮
		usbImageBut = (ImageButton) this.findViewById(R.id.usb_device);
		// These two buttons are inherited fields; they are bound here so that clicks on them reach
		// onClick and from there BaseActivity.
		gdmSetBut = (ImageButton) this.findViewById(R.id.gdmSetBut);
		usbImageBut.setOnClickListener(this);
		gdmSetBut.setOnClickListener(this);

		layoutSelBut = (ImageView) this.findViewById(R.id.layoutSelectBut);

		calibrateBut = (ImageButton) this.findViewById(R.id.calibrateBut);

		addImageBut = (ImageButton) this.findViewById(R.id.addImageBut);
		delImageBut = (ImageButton) this.findViewById(R.id.delImageBut);
		editImageBut = (ImageButton) this.findViewById(R.id.editImageBut);

		// 导航栏缺省按钮
		leftNavBar = (LeftNavBar) this.findViewById(R.id.leftNavBar);
		// The tab labels are searched inside leftNavBar instead of the whole window, so the ids
		// only have to be unique within the nav bar.
		newBinderTV = (TextView) leftNavBar.findViewById(R.id.newBinderTV);
		varEditorTV = (TextView) leftNavBar.findViewById(R.id.varEditTV);
		formulaEditorTV = (TextView) leftNavBar.findViewById(R.id.formulaEditTV);
		saveExpTV = (TextView) leftNavBar.findViewById(R.id.saveExpTV);
		expReportTV = (TextView) leftNavBar.findViewById(R.id.expReportTV);

		newBinderWindow = (NewBinderWindow) this
				.findViewById(R.id.newBinder);
		// The interval label and the five view-type icons sit inside newBinderWindow, so that
		// panel must be found first.
		intervalTV = (TextView) newBinderWindow.findViewById(R.id.intervalTv);
		chartView = (ImageView) newBinderWindow.findViewById(R.id.chartView);
		numView = (ImageView) newBinderWindow.findViewById(R.id.numView);
		dashboardView = (ImageView) newBinderWindow
				.findViewById(R.id.dashboardView);
		tableView = (ImageView) newBinderWindow.findViewById(R.id.tableView);
		synthesisView = (ImageView) newBinderWindow
				.findViewById(R.id.synthesisView);
		// Shows the current sampling interval text; tapping the label later opens dialog 7 to
		// change it.
		intervalTV.setText(getIntervalShowStr());

		// 初始化一个RightWindowManager对象---rightWindowManager
		rightWindowManager = new RightWindowManager(
				0, newBinderWindow);
		rightWindowContainer = (RightWindowContainer) this
				.findViewById(R.id.container);
		// The manager needs its container before the first showRightWindow call, which is why this
		// is set straight after construction.
		rightWindowManager.setmContainer(rightWindowContainer);
		// 导航栏的按钮初始化
		newBinderTV.setBackgroundResource(R.drawable.tab_pressed);

		// 按钮绑定事件监听器
		layoutSelBut.setOnClickListener(this);
		newBinderTV.setOnClickListener(this);
		varEditorTV.setOnClickListener(this);
		formulaEditorTV.setOnClickListener(this);
		saveExpTV.setOnClickListener(this);
		expReportTV.setOnClickListener(this);
		calibrateBut.setOnClickListener(this);
		addImageBut.setOnClickListener(this);
		delImageBut.setOnClickListener(this);
		editImageBut.setOnClickListener(this);

		// 给interval textview添加监听
		intervalTV.setOnClickListener(this);
		chartView.setOnClickListener(this);
		numView.setOnClickListener(this);
		dashboardView.setOnClickListener(this);
		tableView.setOnClickListener(this);
		synthesisView.setOnClickListener(this);

		// 切换图标是否显示
		if (workBook.getLayoutsCount() == 0) {
			// The layout selector is only offered once the workbook holds at least one layout.
			layoutSelBut.setVisibility(View.INVISIBLE);
		} else {
			layoutSelBut.setVisibility(View.VISIBLE);
		}

		switchDeviceBut = (Button)findViewById(R.id.switchDeviceBut);
		// Link type 0 hides the device switch button; 1 makes it clickable; any other value leaves
		// it visible but without a listener here.
		int index = LabConstant.labSDK.getLinkType();
		switch (index) {
		case 0:
			switchDeviceBut.setVisibility(View.INVISIBLE);
			break;
		case 1:
			switchDeviceBut.setOnClickListener(this);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void inVisibleLayoutBar() {
		// This only ever hides the selector, when no layouts remain; it never makes it visible
		// again, and then the base behaviour runs.
		if (workBook.getLayoutsCount() == 0) {
			layoutSelBut.setVisibility(View.INVISIBLE);
		}
		super.inVisibleLayoutBar();

	}

	/**
	 * 显示指定ID的rightWindow
	 * 
	 * @param i
	 */
	private void showRightWindow(int i, RightWindowBase rightWindowBase) {
		// Indexes used by the tabs: 0 new binder, 1 variable editor, 2 formula editor, 3 save-as,
		// 4 report.
		rightWindowManager.showRightWindow(i, rightWindowBase);
	}

	/**
	 * 设置另存为窗口的参数和监听
	 */
	private void setupSaveExpWindow() {
		// 获取另存为窗口中的控件
		experNameET = (EditText) saveExpWindow.findViewById(R.id.experNameET);
		// Requires saveExpWindow to be built already; it is called once, straight after the panel
		// is first created.
		fileNameET = (EditText) saveExpWindow.findViewById(R.id.fileNameET);
		folderPathTV = (MarqueeTextView) saveExpWindow
				.findViewById(R.id.folderPathTV);
		saveTemplateCB = (CheckBox) saveExpWindow
				.findViewById(R.id.saveTemplate);
		saveExpBut = (Button) saveExpWindow.findViewById(R.id.saveExpBut);

		// 设置默认实验名
		experNameET.setText(R.string.default_exp_name);
		// 光标移到文本最后
		experNameET.setSelection(experNameET.getText().length());

		// 绑定事件监听
		folderPathTV.setOnClickListener(this);
		saveExpBut.setOnClickListener(this);

	}

	/**
	 * 设置保存实验报告窗口的参数和监听
	 */
	private void setupExpReportWindow() {
		// Requires saveExpReportWindow to exist; it is called only at the moment that panel is
		// created.
		saveReportBut = (ImageButton) saveExpReportWindow
				.findViewById(R.id.saveReportBut);
		targetET = (EditText) saveExpReportWindow.findViewById(R.id.targetET);
		devicET = (EditText) saveExpReportWindow.findViewById(R.id.devicET);
		showET = (EditText) saveExpReportWindow.findViewById(R.id.showET);
		resultET = (EditText) saveExpReportWindow.findViewById(R.id.resultET);
		lookPicBut = (ImageButton) saveExpReportWindow
				.findViewById(R.id.lookPicBut);

		saveReportBut.setOnClickListener(this);
		lookPicBut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first; the switch below only matches ids owned by this
		// screen, and any other id does nothing here.
		super.onClick(v);

		// 准备意图对象，requestCode
		Intent intent = null;
		Bundle extras = null;

		switch (v.getId()) {
		case R.id.calibrateBut:// 校准
			// Calibration needs at least one channel sensor; with none, a toast is shown and no
			// activity starts.
			if (!channelSensors.isEmpty()) {
				intent = new Intent(this, CalibrateAllActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} else {
				Toast.makeText(this, R.string.prompt_nosensorinfo,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.newBinderTV:
			// Every tab case marks its own label pressed and the other four normal, then sets
			// which of add, delete and edit are visible; this tab hides all three and leaves
			// clickType unchanged.
			showRightWindow(0, newBinderWindow);
			newBinderTV.setBackgroundResource(R.drawable.tab_pressed);
			varEditorTV.setBackgroundResource(R.drawable.tab_normal);
			formulaEditorTV.setBackgroundResource(R.drawable.tab_normal);
			saveExpTV.setBackgroundResource(R.drawable.tab_normal);
			expReportTV.setBackgroundResource(R.drawable.tab_normal);
			addImageBut.setVisibility(View.INVISIBLE);
			delImageBut.setVisibility(View.INVISIBLE);
			editImageBut.setVisibility(View.INVISIBLE);
			break;
		case R.id.varEditTV:
			// 如果没有创建过varEditorWindow，进行创建并把表相关对象初始化
			if (varEditorWindow == null) {
				// Created on first use only, and the two tables are looked up in the new panel at
				// the same time.
				varEditorWindow = new VariablesEditorWindow(
						this);
				varTitleTable = (VariableTitleTable) varEditorWindow
						.findViewById(R.id.varTitleTable);
				varDataTable = (VariableTable) varEditorWindow
						.findViewById(R.id.var_dataTable);
			}

			// 更新表显示
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// onClick already runs on the UI thread, so runOnUiThread runs this at once
					// and the tables are refreshed before the panel is shown.
					varTitleTable.updataTitleView(varNameManager.getSyncVarList());
					varDataTable.updataTableData(varNameManager.getSyncVarList());

				}
			});
			showRightWindow(1, varEditorWindow);
			newBinderTV.setBackgroundResource(R.drawable.tab_normal);
			varEditorTV.setBackgroundResource(R.drawable.tab_pressed);
			formulaEditorTV.setBackgroundResource(R.drawable.tab_normal);
			saveExpTV.setBackgroundResource(R.drawable.tab_normal);
			expReportTV.setBackgroundResource(R.drawable.tab_normal);
			addImageBut.setVisibility(View.VISIBLE);
			delImageBut.setVisibility(View.VISIBLE);
			editImageBut.setVisibility(View.INVISIBLE);
			// Makes the add and delete buttons and request code 2 results work on variables.
			clickType = 0;
			// With no custom variable types left there is nothing to delete, so the button is
			// disabled and drawn as pressed.
			if (varNameManager.getCustomVarTypeList().size() == 0) {

				delImageBut.setBackgroundResource(R.drawable.delete_press);
				delImageBut.setEnabled(false);
			} else {
				delImageBut.setBackgroundResource(R.drawable.delete_normal);
				delImageBut.setEnabled(true);
			}
			break;
		case R.id.formulaEditTV:
			// 如果没有创建过formulaEditorWindow，进行创建并把表相关对象初始化
			if (formulaEditorWindow == null) {
				formulaEditorWindow = new FormulaEditorWindow(this);
				formulaTable = (FormulaTable) formulaEditorWindow
						.findViewById(R.id.formula_dataTable);
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The formula table lists every variable, not only the custom ones.
					formulaTable.updataTableData(varNameManager.getAllVarList());
				}
			});

			this.showRightWindow(2, formulaEditorWindow);

			newBinderTV.setBackgroundResource(R.drawable.tab_normal);
			varEditorTV.setBackgroundResource(R.drawable.tab_normal);
			formulaEditorTV.setBackgroundResource(R.drawable.tab_pressed);
			saveExpTV.setBackgroundResource(R.drawable.tab_normal);
			expReportTV.setBackgroundResource(R.drawable.tab_normal);
			addImageBut.setVisibility(View.VISIBLE);
			delImageBut.setVisibility(View.VISIBLE);
			editImageBut.setVisibility(View.VISIBLE);
			// Makes add, delete and edit work on formulas; edit is only visible on this tab.
			clickType = 1;
			// With an empty custom list, both delete and edit are disabled, because there is no
			// formula to act on.
			if (varNameManager.getCustomList().size() == 0) {
				delImageBut.setBackgroundResource(R.drawable.delete_press);
				delImageBut.setEnabled(false);
				editImageBut.setBackgroundResource(R.drawable.edit_press);
				editImageBut.setEnabled(false);
			} else {
				delImageBut.setBackgroundResource(R.drawable.delete_normal);
				delImageBut.setEnabled(true);
				editImageBut.setBackgroundResource(R.drawable.edit_normal);
				editImageBut.setEnabled(true);
			}
			break;
		case R.id.saveExpTV:
			// 如果没有创建过SaveWindow，进行创建并把表相关对象初始化
			if (saveExpWindow == null) {
				// The controls are wired only once, so the experiment name default set in
				// setupSaveExpWindow is not reapplied on later visits.
				saveExpWindow = new SaveExpWindow(this);
				// 设置另存为窗口的参数和监听
				setupSaveExpWindow();
			}
			this.showRightWindow(3, saveExpWindow);

			// Value 2 tells request code 8 to put the chosen folder into folderPathTV.
			clickType = 2;
			newBinderTV.setBackgroundResource(R.drawable.tab_normal);
			varEditorTV.setBackgroundResource(R.drawable.tab_normal);
			formulaEditorTV.setBackgroundResource(R.drawable.tab_normal);
			saveExpTV.setBackgroundResource(R.drawable.tab_pressed);
			expReportTV.setBackgroundResource(R.drawable.tab_normal);
			addImageBut.setVisibility(View.INVISIBLE);
			delImageBut.setVisibility(View.INVISIBLE);
			editImageBut.setVisibility(View.INVISIBLE);
			break;
		case R.id.expReportTV:
			// 如果没有创建过saveExpReportWindow，进行创建并把表相关对象初始化
			if (saveExpReportWindow == null) {
				saveExpReportWindow = new SaveExpReportWindow(this);
				// 设置保存实验报告窗口的参数和监听
				setupExpReportWindow();
			}
			// Checked on every visit, since screenshots can be added while the panel is hidden.
			if (workBook.haveScreenShortPic()) {
				lookPicBut.setVisibility(View.VISIBLE);
			} else {
				lookPicBut.setVisibility(View.INVISIBLE);
			}
			this.showRightWindow(4, saveExpReportWindow);
			// Value 3 tells request code 8 to pass the chosen folder to the report dialog.
			clickType = 3;
			newBinderTV.setBackgroundResource(R.drawable.tab_normal);
			varEditorTV.setBackgroundResource(R.drawable.tab_normal);
			formulaEditorTV.setBackgroundResource(R.drawable.tab_normal);
			saveExpTV.setBackgroundResource(R.drawable.tab_normal);
			expReportTV.setBackgroundResource(R.drawable.tab_pressed);
			addImageBut.setVisibility(View.INVISIBLE);
			delImageBut.setVisibility(View.INVISIBLE);
			editImageBut.setVisibility(View.INVISIBLE);
			break;
		case R.id.addImageBut:
			// Request code 1 comes back as a new variable and 3 as a new formula; with any other
			// clickType the button does nothing.
			if (clickType == 0) {
				// 切换到AddVariableActivity界面
				intent = new Intent(this, AddVariableActivity.class);
				// 添加一个请求码标志-----额外的一个标志
				startActivityForResult(intent, 1);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} else if (clickType == 1) {
				// 切换到AddFormulaActivity界面
				intent = new Intent(this, AddFormulaActivity.class);
				// 添加一个请求码标志-----额外的一个标志
				startActivityForResult(intent, 3);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.delImageBut:
			// Both branches use request code 2 and pass delType in the extras, so onActivityResult
			// uses clickType to know which table to refresh.
			if (clickType == 0) {
				if (varNameManager.getCustomVarTypeList().size() > 0) {// 变量
					// 切换到DeleteVariableActivity，并标记是删除变量，类型：0
					intent = new Intent(this, DeleteVariableActivity.class);
					extras = new Bundle();
					extras.putInt("delType", 0);// 0变量
					intent.putExtras(extras);
					startActivityForResult(intent, 2);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			} else if (clickType == 1) {
				if (varNameManager.getCustomList().size() > 0) {
					// 切换到DeleteVariableActivity，并标记是删除公式，类型：输出变量（1）
					intent = new Intent(this, DeleteVariableActivity.class);
					extras = new Bundle();
					extras.putInt("delType", 1);// 1公式
					intent.putExtras(extras);
					startActivityForResult(intent, 2);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
			break;
		case R.id.editImageBut:
			if (clickType == 1) {// 点击的时候丢出选择公式的对话框
				// removeDialog drops the cached instance so onCreateDialog builds it again with an
				// adapter over the current custom list.
				removeDialog(23);
				showDialog(23);
			}
			break;
		case R.id.intervalTv:// 弹出一个对话框由用户操作这设置频率

			// Removed first, so each tap creates dialog 7 anew instead of reusing the cached one.
			removeDialog(7);
			showDialog(7);

			break;
		case R.id.chartView:
			// Each view-type icon shows the layout selector when no layouts exist yet, starts its
			// display activity and finishes this one, so back does not return here.
			if (workBook.getLayoutsCount() == 0) {
				layoutSelBut.setVisibility(View.VISIBLE);
			}
			intent = new Intent(this, TriEiLab2DActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			break;
		case R.id.numView:
			// Same pattern as the chart icon, for the numeric view.
			if (workBook.getLayoutsCount() == 0) {
				layoutSelBut.setVisibility(View.VISIBLE);
			}
			intent = new Intent(this, TriEiLabNumActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			break;
		case R.id.dashboardView:
			// Same pattern, for the dashboard view.
			if (workBook.getLayoutsCount() == 0) {
				layoutSelBut.setVisibility(View.VISIBLE);
			}
			intent = new Intent(this, TriEiLabDashboardActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			break;
		case R.id.tableView:
			// Same pattern, for the table view.
			if (workBook.getLayoutsCount() == 0) {
				layoutSelBut.setVisibility(View.VISIBLE);
			}
			intent = new Intent(this, TriEiLabTableActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			break;
		case R.id.folderPathTV:
			// 跳到文件路径选择界面
			intent = new Intent(this, SelectSaveExpPathActivity.class);
			// Request code 8 is shared with the report dialog's path button; clickType decides
			// where the result goes.
			startActivityForResult(intent, 8);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.saveExpBut:
			// Nothing is written unless both names are filled in and the target file does not
			// exist yet.
			if (saveExpVerifyForm()) {// 验证合法性
				String filePath = folderPathTV.getText().toString().trim();
				String fileName = fileNameET.getText().toString().trim();
				// A ticked template box passes false here, and an unticked one passes true.
				boolean isOnlyExp = !saveTemplateCB.isChecked();
				workBook.getProperty().setName(experNameET.getText().toString().trim());//实验名称
				// The interval command string is read as base 16, so a value of "1A" would be
				// stored as 26.
				workBook.getProperty().setFrequency(Integer.parseInt(experInfo.getIntervalCMD(), 16));//采样频率
				addPropertyInfo();
				workBook.getProperty().setGathertype(0);//采集方式
				workBook.getProperty().setGatherindex(6);
				// Success or failure is reported only by toast; the panel stays open either way.
				if (workBook.saveWorkbookToFile(filePath, fileName, isOnlyExp)) {// 保存数据
					Toast.makeText(this, R.string.prompt_exp_save_succeed,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.prompt_save_fail, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.saveReportBut:// 保存实验报告,弹出对话框
			// Rebuilt on each tap so the dialog starts with fresh input.
			removeDialog(24);
			showDialog(24);
			break;
		case R.id.lookPicBut:// 跳到看附件图片界面
			intent = new Intent(this, LookExpPicActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.synthesisView:
			if (workBook.getLayoutsCount() == 0) {
				layoutSelBut.setVisibility(View.VISIBLE);
			}
			intent = new Intent(this, TriEiLabAllActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			break;
		}

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// The base class builds the dialogs for other ids, such as 0 and 7; cases 23 and 24
		// replace its result.
		dialog = super.onCreateDialog(id);
		switch (id) {

		// 选择编辑公式对话框(弹出一个对话框让你选择需要编辑的公式)
		case 23:
			// The adapter is kept in a field because the item click listener reads the chosen
			// entry from it.
			adapter = new VarInfoListAdapter(NewExperimentActivity.this,
					varNameManager.getCustomList());
			dialog = new SelectEditVarDialog(NewExperimentActivity.this,
					R.style.dialog).setAdapter(adapter)
					.setItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							Intent intent = new Intent(
									NewExperimentActivity.this,
									EditVariableActivity.class);
							Bundle extras = new Bundle();
							// The chosen entry is sent to the editor under "editVar"; the edited
							// copy comes back on request code 11.
							extras.putSerializable("editVar",
									adapter.getItem(position));
							intent.putExtras(extras);
							startActivityForResult(intent, 11);
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
							// The chooser closes as soon as one formula is picked.
							removeDialog(23);

						}
					});
			break;
		// **************************************保存实验报告的对话框
		case 24:
			// Builder-style setters each return the dialog, so the three listeners are chained
			// onto one instance.
			dialog = new SaveExpReportDialog(NewExperimentActivity.this,
					R.style.dialog)
					.setPathListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									NewExperimentActivity.this,
									SelectSaveExpPathActivity.class);
							// Same request code as the save-as folder picker; clickType 3 sends
							// the result back into this dialog.
							startActivityForResult(intent, 8);
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
					})
					.setOkListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The dialog is read through the shared field, and the same field
							// receives the chosen path in onActivityResult.
							if (((SaveExpReportDialog) dialog)
									.saveReportVerifyForm()) {// 验证实验报告的合法性
								// 获取文件路径和文件名
								String filePath = ((SaveExpReportDialog) dialog)
										.getFilePath();
								String fileName = ((SaveExpReportDialog) dialog)
										.getFileName();
								// The dialog stays open when validation or writing fails, so the
								// user can correct the input.
								if (saveReport(filePath, fileName)) {// 保存实验报告
									// 移除对话框
									removeDialog(24);
								}
							}
						}
					})
					.setCancleListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 移除对话框
							removeDialog(24);

						}
					});
			break;
		}
		// For ids other than 23 and 24, whatever the base class built is returned unchanged.
		return dialog;
	}

	private boolean saveReport(String filePath, String fileName) {
		// The report metadata on the workbook is set before the PDF is attempted, so it is kept
		// even when writing fails.
		workBook.getReport().setFileName(fileName);
		workBook.getReport().setReportType(getString(R.string.show_savereport_filetype));
		
		// rotate() swaps width and height, turning portrait A4 into landscape.
		Rectangle pageSize = new Rectangle(PageSize.A4).rotate();// 横向A4
		// Margins of 50 points on all four sides.
		Document document = new Document(pageSize, 50, 50, 50, 50);
		File pdfFile = new File(filePath, fileName);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(pdfFile);

			@SuppressWarnings("unused")
			PdfWriter writer = PdfWriter.getInstance(document, fos);// 建立一个书写器与document关联

			// Loads a font file from the device's system fonts and embeds it with Identity-H
			// encoding, so non-Latin report text can be drawn.
			BaseFont bfChinese = BaseFont.createFont(
					"/system/fonts/DroidSansFallback.ttf",
					BaseFont.IDENTITY_H,
					BaseFont.EMBEDDED);
			
			
			Font fontTitle = new Font(bfChinese, 20, Font.BOLD);// 标题，粗体
			Font fontContent = new Font(bfChinese, 18, Font.NORMAL);// 内容，常规

			// 2.打开文档准备写入内容
			document.addAuthor(getString(R.string.label_app_name));
			document.addTitle(getString(R.string.show_report));
			document.addCreator(getString(R.string.label_app_name));
			// Author, title and creator must be set before open(), which starts writing the
			// document.
			document.open();
			// 添加标题
			Paragraph paragraphTitle = new Paragraph(
					getString(R.string.show_report), fontTitle);
			paragraphTitle.setAlignment(Element.ALIGN_CENTER);// 设置对齐方式
			document.add(paragraphTitle);

			Paragraph paragraphTarget1 = new Paragraph(
					getString(R.string.show_report_target), fontTitle);// 试验目的标题
			// Each section uses the same pattern: a bold heading, then the user's text indented 30
			// points on the first line and 10 points on the left, with 10 points of space above
			// and below.
			paragraphTarget1.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(paragraphTarget1);

			Paragraph paragraphTarget2 = new Paragraph(targetET.getText()
					.toString(), fontContent);// 实验目的内容
			paragraphTarget2.setAlignment(Element.ALIGN_JUSTIFIED);
			paragraphTarget2.setFirstLineIndent(30);// 段落首行缩进
			paragraphTarget2.setIndentationLeft(10);// 调整左缩进( 影响所有行)
			paragraphTarget2.setSpacingAfter(10);// 设置该段落后空白段落的跨度
			paragraphTarget2.setSpacingBefore(10);// 设置该段落前空白段落的跨度
			document.add(paragraphTarget2);

			Paragraph paragraphDevice1 = new Paragraph(
					getString(R.string.show_report_device), fontTitle);// 实验仪器标题
			paragraphDevice1.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(paragraphDevice1);

			Paragraph paragraphDevice2 = new Paragraph(devicET.getText()
					.toString(), fontContent);// 实验仪器内容
			paragraphDevice2.setAlignment(Element.ALIGN_JUSTIFIED);
			paragraphDevice2.setFirstLineIndent(30);
			paragraphDevice2.setIndentationLeft(10);// 调整左缩进( 影响所有行)
			paragraphDevice2.setSpacingAfter(10);// 设置该段落后空白段落的跨度
			paragraphDevice2.setSpacingBefore(10);// 设置该段落前空白段落的跨度
			document.add(paragraphDevice2);

			Paragraph paragraphShow1 = new Paragraph(
					getString(R.string.show_report_show), fontTitle);// 实验步骤标题
			paragraphShow1.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(paragraphShow1);

			Paragraph paragraphShow2 = new Paragraph(
					showET.getText().toString(), fontContent);// 实验步骤内容
			paragraphShow2.setAlignment(Element.ALIGN_JUSTIFIED);
			paragraphShow2.setFirstLineIndent(30);
			paragraphShow2.setIndentationLeft(10);// 调整左缩进( 影响所有行)
			paragraphShow2.setSpacingAfter(10);// 设置该段落后空白段落的跨度
			paragraphShow2.setSpacingBefore(10);// 设置该段落前空白段落的跨度
			document.add(paragraphShow2);

			Paragraph paragraphResult1 = new Paragraph(
					getString(R.string.show_report_result), fontTitle);// 实验结果与讨论
			paragraphResult1.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(paragraphResult1);

			Paragraph paragraphResult2 = new Paragraph(resultET.getText()
					.toString(), fontContent);
			paragraphResult2.setAlignment(Element.ALIGN_JUSTIFIED);
			paragraphResult2.setFirstLineIndent(30);
			paragraphResult2.setIndentationLeft(10);// 调整左缩进( 影响所有行)
			paragraphResult2.setSpacingAfter(10);// 设置该段落后空白段落的跨度
			paragraphResult2.setSpacingBefore(10);// 设置该段落前空白段落的跨度
			document.add(paragraphResult2);

			Paragraph paragraphPicture = new Paragraph(
					getString(R.string.show_report_resultPIC), fontTitle);// 实验图片
			paragraphPicture.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(paragraphPicture);

			// Layouts are fetched by index from 0 up to the count; a layout with no screenshot
			// adds neither an image nor a caption.
			for (int i = 0; i < workBook.getLayoutsCount(); i++) {
				LayoutInfo layoutInfo = workBook.getLayouts().getItemById(i);
				
				// 没有截图的布局跳过
				if(layoutInfo.getPicBitmap() ==null){
					continue;
				}
				
				// The bitmap is turned into a byte array that iText can read as an image, and the
				// layout name is added under it as a centred caption.
				Image image = Image.getInstance(ScreenShortUnit.bitmapToBytes(layoutInfo
						.getPicBitmap()));
				document.add(image);
				String layoutName = layoutInfo.getName();// 当前布局的描述内容
				Paragraph pLayoutInfoTitle = new Paragraph(layoutName,
						fontContent); // 布局标题
				pLayoutInfoTitle.setAlignment(Element.ALIGN_CENTER);
				document.add(pLayoutInfoTitle);
			}

			// 关闭文档
			document.close();
			// The success toast appears only when every step succeeded; any exception prints a
			// stack trace and shows the failure toast.
			Toast.makeText(NewExperimentActivity.this, R.string.prompt_save_success, Toast.LENGTH_SHORT).show();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after any of the three caught exceptions; returning false keeps the report
		// dialog open.
		Toast.makeText(NewExperimentActivity.this, R.string.prompt_save_fail, Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 验证另存为窗口中用户输入的实验名称和文件名
	 * 
	 * @return 返回是否合法的布尔值
	 * 
	 */
	private boolean saveExpVerifyForm() {
		// 判断用户输入是否合法
		if (experNameET.getText().toString().equals("")) {
			// Only the first failing check is reported: an empty experiment name stops before the
			// file name is examined.
			experNameET.setError(getString(R.string.error_expname_empty));
			return false;
		}
		if (fileNameET.getText().toString().equals("")) {
			fileNameET.setError(getString(R.string.error_filename_empty));
			return false;
		}

		// The file type suffix is added to the trimmed file name, so "run1" is checked as "run1"
		// plus that suffix in the chosen folder.
		File fileDIR = new File(folderPathTV.getText().toString().trim());
		String fileName = fileNameET.getText().toString().trim()
				+ getString(R.string.show_saveexp_filetype);

		// 通过工厂，获取该文件是否存在的验证结果
		FileFactory fileFactory = new FileFactory(this);

		// An existing file blocks the save instead of being overwritten.
		if (fileFactory.isExistFile(fileDIR, fileName)) {
			Toast.makeText(this, R.string.prompt_file_name_exist,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results with no Intent are ignored, so backing out of a child activity changes nothing.
		if (data != null) {
			Bundle extras = data.getExtras();
			switch (requestCode) {
			case 1:// 处理添加变量后的数据
				// A successful add means at least one custom variable now exists, so delete is
				// enabled again.
				if (extras.containsKey("addRes")) {
					if (extras.getBoolean("addRes")) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								varTitleTable.updataTitleView(varNameManager.getSyncVarList());
								varDataTable.updataTableData(varNameManager.getSyncVarList());
								delImageBut
										.setBackgroundResource(R.drawable.delete_normal);
								delImageBut.setEnabled(true);
							}
						});
					}
				}
				break;
			case 2://处理删除变量和公式后的数据
				if (extras.containsKey("delRes")) {
					if (extras.getBoolean("delRes")) {
						// The table refreshed depends on which tab was active when the delete was
						// started.
						if (clickType == 0) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									varTitleTable
											.updataTitleView(varNameManager.getSyncVarList());
									varDataTable.updataTableData(varNameManager.getSyncVarList());
									if (varNameManager.getCustomVarTypeList().size() == 0) {
										delImageBut
												.setBackgroundResource(R.drawable.delete_press);
										delImageBut.setEnabled(false);

									}
								}
							});
						} else if (clickType == 1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									formulaTable.updataTableData(varNameManager.getAllVarList());
									if (varNameManager.getCustomList().size() == 0) {
										editImageBut
												.setBackgroundResource(R.drawable.edit_press);
										delImageBut
												.setBackgroundResource(R.drawable.delete_press);
										delImageBut.setEnabled(false);
										editImageBut.setEnabled(false);
									}

								}
							});
						}
					}
				}
				break;
			case 3:// 处理添加变量公式后的数据
				if (extras.containsKey("addRes")) {
					if (extras.getBoolean("addRes")) {
						// Unlike the other cases, this refresh runs directly; a new formula means
						// both edit and delete become usable.
						formulaTable.updataTableData(varNameManager.getAllVarList());
						editImageBut
								.setBackgroundResource(R.drawable.edit_normal);
						delImageBut
								.setBackgroundResource(R.drawable.delete_normal);
						editImageBut.setEnabled(true);
						delImageBut.setEnabled(true);
					}
				}
				break;

			case 8:// 处理添加选择文件路径（不论是另存为还是保存实验报告，注意区别）
				if (extras.containsKey("expPath")) {
					String filePath = extras.getString("expPath");

					// folderPathTV only exists once the save panel has been built, which is the
					// only way clickType can be 2.
					if (clickType == 2) {
						folderPathTV.setText(filePath);
					} else if (clickType == 3) {
						((SaveExpReportDialog) dialog).setFilePath(filePath);
					}

				}
				break;
			case 11:// 处理编辑公式后返回的数据
				if (extras.containsKey("editVar")) {
					// The edited copy is stored through the variable manager before the formula
					// table is redrawn.
					varNameManager.editCustomVar((BaseVarInfo) extras.get("editVar"));
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							formulaTable.updataTableData(varNameManager.getAllVarList());
						}
					});
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens dialog 0 instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			removeDialog(0);
			showDialog(0);

		}

		// Returning true for every key marks each key event as handled by this activity.
		return true;

	}

}
