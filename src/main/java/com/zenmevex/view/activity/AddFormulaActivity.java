/*
 * Lets the user define a new custom variable (a formula, an increment synchronised to another
 * variable, a base variable or a constant) and registers it with BaseActivity.varNameManager.
 * Field views and numbered managed dialogs fill scratch objects: curBaseVar holds the shared
 * settings, and curFormulaVar, curIncVar and curParamVar hold the settings for each type. The OK
 * button runs canAddFormula and then addFrmula. addFrmula builds the right entity, registers it,
 * and for formula and increment types fills its data table in BaseActivity.columnsDataMap from
 * data already recorded. It then returns result code 3 with an "addRes" flag and finishes.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.VarIncrementInfo;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.VarUnits;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.widget.InputFormulaInfoDialog;
import com.zenmevex.view.widget.InputParamValueDialog;
import com.zenmevex.view.widget.SelectDecimalDialog;
import com.zenmevex.view.widget.SelectFormulaTypeDialog;
import com.graphbuilder.math.Expression;
import com.graphbuilder.math.ExpressionTree;
import com.graphbuilder.math.FuncMap;
import com.graphbuilder.math.VarMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class AddFormulaActivity extends Activity implements OnClickListener {
	private EditText symbolNameET = null;
	private EditText nameET = null;
	private MarqueeTextView varUnitTV = null;
	private TextView varDecimalTV = null;
	private TextView typeFormulaTV = null;
	private Button okBut = null;
	private Button cancleBut = null;

	/**
	 * The dialog most recently built by onCreateDialog; the item and button listeners cast this
	 * field, so each reads it before any later showDialog call replaces it.
	 */
	private Dialog dialog = null;

	/**
	 * Settings shared by every type: name, symbol, unit, decimals and type code (0 formula, 1
	 * increment, 2 base variable, 3 constant); copied into a fresh entity in addFrmula.
	 */
	private BaseVarInfo curBaseVar = new BaseVarInfo();
	private VarFormulaInfo curFormulaVar = new VarFormulaInfo();
	private VarIncrementInfo curIncVar = new VarIncrementInfo();
	private ConstValue curParamVar = new ConstValue();

	/**
	 * Labels from the formula_type array, handed to curBaseVar.setType together with the label the
	 * user picked in the type dialog.
	 */
	private ArrayList<String> typeStr = new ArrayList<String>();
	private LinearLayout mainLayout = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.layout_add_formula);
		initView();
	}

	private void initView() {
		mainLayout = (LinearLayout) this.findViewById(R.id.addFormulaLayout);
		symbolNameET = (EditText) this.findViewById(R.id.symbolNameET);
		nameET = (EditText) this.findViewById(R.id.nameET);
		varUnitTV = (MarqueeTextView) this.findViewById(R.id.varUnitTV);
		varDecimalTV = (TextView) this.findViewById(R.id.varDecimalTV);
		typeFormulaTV = (TextView) this.findViewById(R.id.typeFormulaTV);
		okBut = (Button) this.findViewById(R.id.okFormulaBut);
		cancleBut = (Button) this.findViewById(R.id.cancelFormulaBut);

		varUnitTV.setOnClickListener(this);
		varDecimalTV.setOnClickListener(this);
		typeFormulaTV.setOnClickListener(this);
		okBut.setOnClickListener(this);
		cancleBut.setOnClickListener(this);

		// Defaults match a base variable (type 2) with four decimals, so OK works without ever
		// opening the type dialog.
		curBaseVar.setDecimal(4);
		curBaseVar.setFormatString("0.0000");
		curBaseVar.setType(2);

		String[] typeStrs = this.getResources()
				.getStringArray(R.array.formula_type);
		if (typeStrs != null && typeStrs.length > 0) {
			for (String type : typeStrs) {
				typeStr.add(type);
			}
		}
	}

	/**
	 * Checks the inputs and copies them into curBaseVar as a side effect, so addFrmula reads only
	 * curBaseVar and the scratch objects; the first failing check shows its error and stops.
	 */
	private boolean canAddFormula() {
		// 判断合法性
		if (symbolNameET.getText().toString().trim().equals("")) {
			symbolNameET.setError(this.getString(R.string.error_entry_varname));
			return false;
		}

		// Symbols are stored upper-case in the default locale, so "abc" and "ABC" clash in the
		// duplicate check.
		String varName = symbolNameET.getText().toString().trim()
				.toUpperCase(Locale.getDefault());
		if (BaseActivity.varNameManager.existCustomVar(varName)) {
			symbolNameET.setError(this.getString(R.string.error_varname_exist));
			return false;
		}

		// Writes the upper-cased symbol back into the field and moves the cursor to the end so the
		// user sees the stored form.
		symbolNameET.setText(varName);
		symbolNameET.setSelection(symbolNameET.getText().length());
		curBaseVar.setVarName(varName);

		if (nameET.getText().toString().trim().equals("")) {
			nameET.setError(this.getString(R.string.error_entry_name));
			return false;
		} else {
			curBaseVar.setName(nameET.getText().toString().trim());
		}

		curBaseVar.setUnit(varUnitTV.getText().toString().trim());

		// Only formula and increment types need extra input here; a base variable needs none, and
		// a constant takes whatever value curParamVar holds.
		if (curBaseVar.getType() == 0) {
			if (curFormulaVar.getFormula().equals("")) {
				Toast.makeText(this, R.string.error_entry_formula,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (curBaseVar.getType() == 1) {
			if (curIncVar.getSynVarName().equals("")) {
				Toast.makeText(this, R.string.error_entry_sync,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.varUnitTV:
			Intent intent = new Intent(AddFormulaActivity.this,
					SelectUnitActivity.class);
			this.startActivityForResult(intent, 0);
			break;
		case R.id.varDecimalTV:
			// Removing before showing makes onCreateDialog build a new dialog each time instead of
			// reusing the cached one; the same pairing is used for ids 15, 16 and 17.
			removeDialog(13);
			showDialog(13);
			break;
		case R.id.typeFormulaTV:
			removeDialog(15);
			showDialog(15);
			break;
		case R.id.okFormulaBut:
			if (canAddFormula()) {
				addFrmula();
			}
			break;
		case R.id.cancelFormulaBut:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the entity for the chosen type, registers it, then back-fills its values so the new
	 * variable lines up with data already collected.
	 */
	private void addFrmula() {
		BaseVarInfo varInfo = null;
		if (curBaseVar.getType() == 0) {
			varInfo = new VarFormulaInfo();
			((VarFormulaInfo) varInfo).setShowFormula(curFormulaVar
					.getShowFormula());
		} else if (curBaseVar.getType() == 1) {
			varInfo = new VarIncrementInfo();
			((VarIncrementInfo) varInfo).setSynVarName(curIncVar
					.getSynVarName());
			((VarIncrementInfo) varInfo).setBeginValue(curIncVar
					.getBeginValue());
			((VarIncrementInfo) varInfo).setIncValue(curIncVar.getIncValue());
			// For example, syncing on T yields "inc(count@T,<begin>,<inc>)", with begin and
			// increment values printed in their string form.
			String formula = "inc(" + "count" + "@" + curIncVar.getSynVarName()
					+ "," + curIncVar.getBeginValue() + ","
					+ curIncVar.getIncValue() + ")";
			((VarIncrementInfo) varInfo).setFormula(formula);
		} else if (curBaseVar.getType() == 2) {
			varInfo = new BaseVarInfo();
		} else if (curBaseVar.getType() == 3) {
			varInfo = new ConstValue();
			((ConstValue) varInfo).setConstValue(curParamVar.getConstValue());
		}

		// Constants skip the format lookup, since their decimal count is the -1 set by the type
		// dialog, and store the name and unit in their own fields.
		if (curBaseVar.getType() != 3) {
			varInfo.setDecimal(curBaseVar.getDecimal());
			// The format string is chosen by the decimal count used as an index, so 4 decimals
			// picks the fifth entry of the format list.
			varInfo.setFormatString(VarUnits.getFormatStrList(this).get(
					curBaseVar.getDecimal()));
			varInfo.setName(curBaseVar.getName());
			varInfo.setType(curBaseVar.getType());
			varInfo.setUnit(curBaseVar.getUnit());
			varInfo.setVarName(curBaseVar.getVarName());
		} else {
			varInfo.setType(curBaseVar.getType());
			((ConstValue) varInfo).setConstDesc(curBaseVar.getName());
			((ConstValue) varInfo).setConstUnit(curBaseVar.getUnit());
			((ConstValue) varInfo).setConstName(curBaseVar.getVarName());
		}

		boolean res = BaseActivity.varNameManager.addCustomVar(varInfo);
		// The new variable's table is looked up by its symbol in columnsDataMap and each computed
		// node is appended to it with dataAdd.
		if (varInfo.getType() == 0) {
			// 根据公式更新自定义变量中的数据
			VarFormulaInfo formulaVar = (VarFormulaInfo) varInfo;
			Expression expression = ExpressionTree
					.parse(formulaVar.getFormula());

			// One variable: every node of that variable's table is evaluated directly, keeping its
			// count and timestamp. validityFormula rejects formulas made only of constants, so
			// this lone variable is never a constant.
			if (expression.getVariableNames().length == 1) {
				String curVar = expression.getVariableNames()[0].toUpperCase();
				if (BaseActivity.columnsDataMap.containsKey(curVar)) {
					DataTable curDataTable = BaseActivity.columnsDataMap
							.get(curVar);
					for (int i = 0; i < curDataTable.getCount(); i++) {
						// A fresh function map with the default functions and a variable map are
						// built for each node before eval.
						FuncMap functions = new FuncMap();
						functions.loadDefaultFunctions();
						VarMap variables = new VarMap(false);
						variables.setValue(curVar, curDataTable
								.getDataByIndex(i).getValue());

						double value = expression.eval(variables, functions);
						DataNode dataNode = new DataNode();
						dataNode.setCount(curDataTable.getDataByIndex(i)
								.getCount());
						dataNode.setTimestamp(curDataTable.getDataByIndex(i)
								.getTimestamp());

						dataNode.setValue(NumberUtils.parseStr(NumberUtils
								.formatValue(value,
										formulaVar.getFormatString())));
						BaseActivity.columnsDataMap.get(formulaVar.getVarName())
								.dataAdd(dataNode);
					}
				}
			} else {
				// 判断是否允许计算公式
				boolean isAreadyCompute = true;
				// A multi-variable formula is back-filled only if every variable is a constant or
				// has at least one recorded value; otherwise nothing is computed now.
				for (int i = 0; i < expression.getVariableNames().length; i++) {
					String var = expression.getVariableNames()[i].toUpperCase();
					if (BaseActivity.varNameManager.findVarByVarName(var)
							.getType() == 3
							|| BaseActivity.columnsDataMap.get(var).getCount() != 0) {
						// 已有数据或者为常数
					} else {
						isAreadyCompute = false;
						break;
					}
				}

				if (isAreadyCompute == false) {
					// 当前公式不完整
				} else {
					// 选取一个参考变量
					String justOneVar = "";
					// The reference is the first non-constant variable; its nodes drive the loop,
					// and every other variable is matched to them by timestamp.
					for (int i = 0; i < expression.getVariableNames().length; i++) {
						String var = expression.getVariableNames()[i]
								.toUpperCase();
						if (BaseActivity.varNameManager.findVarByVarName(var)
								.getType() != 3) {
							justOneVar = var;
							break;
						}
					}

					LinkedList<DataNode> referDataLinked = BaseActivity.columnsDataMap
							.get(justOneVar).getfDataLinked();
					for (int i = 0; i < referDataLinked.size(); i++) {
						DataNode referDataNode = referDataLinked.get(i);
						long timeStamp = referDataNode.getTimestamp();

						// 获取所有公式变量的某一个节点的值
						HashMap<String, Double> formulaVariables = new HashMap<String, Double>();

						// Collects values for every variable except the reference: constants from
						// their ConstValue, others from the node of their own table with the same
						// timestamp.
						for (int j = 0; j < expression.getVariableNames().length; j++) {
							String var = expression.getVariableNames()[j]
									.toUpperCase();
							if (var.equals(justOneVar)) {
								continue;
							}

							BaseVarInfo curVarInfo = BaseActivity.varNameManager
									.findVarByVarName(var);
							if (curVarInfo.getType() != 3) {
								// 非常量
								LinkedList<DataNode> curDataLinked = BaseActivity.columnsDataMap
										.get(var).getfDataLinked();

								for (int k = 0; k < curDataLinked.size(); k++) {
									if (curDataLinked.get(k).getTimestamp() == timeStamp) {
										formulaVariables.put(var, curDataLinked
												.get(k).getValue());
										break;
									}
								}
							} else {
								// 常数
								formulaVariables.put(var,
										((ConstValue) curVarInfo)
												.getConstValue());
							}
						}

						// Evaluates only when all other variables got a value. With A+B*K, where K
						// is a constant, an A node at time t is skipped unless B also has a node
						// at t.
						if (formulaVariables.size() == expression
								.getVariableNames().length - 1) {
							// 说明满足求值
							FuncMap functions = new FuncMap();
							functions.loadDefaultFunctions();

							VarMap variables = new VarMap(false);
							variables.setValue(justOneVar,
									referDataNode.getValue());

							Iterator<String> it = formulaVariables.keySet()
									.iterator();
							while (it.hasNext()) {
								String curkey = it.next();
								variables.setValue(curkey,
										formulaVariables.get(curkey));
							}

							double curValue = expression
									.eval(variables, functions);
							DataNode dataNode = new DataNode();
							// The count comes from the target table's size before this add, so the
							// new nodes are numbered in the order they are created.
							dataNode.setCount(BaseActivity.columnsDataMap.get(
									formulaVar.getVarName()).getCount());
							dataNode.setTimestamp(referDataNode.getTimestamp());
							dataNode.setValue(NumberUtils.parseStr(NumberUtils
									.formatValue(curValue,
											formulaVar.getFormatString())));
							BaseActivity.columnsDataMap.get(
									formulaVar.getVarName()).dataAdd(dataNode);
						} else {
							// 不能求值
						}
					}

				}
			}

		} else if (varInfo.getType() == 1) {
			// An increment variable maps each node of its sync variable to begin + inc * value.
			// For example, begin 1 and increment 2 turn a value of 5 into 11, formatted to the
			// variable's decimals.
			VarIncrementInfo incVar = (VarIncrementInfo) varInfo;
			if (BaseActivity.columnsDataMap.containsKey(incVar.getSynVarName())) {
				DataTable curDataTable = BaseActivity.columnsDataMap
						.get(incVar.getSynVarName());
				for (int i = 0; i < curDataTable.getCount(); i++) {
					DataNode dataNode = new DataNode();
					dataNode.setCount(curDataTable.getDataByIndex(i).getCount());
					dataNode.setTimestamp(curDataTable.getDataByIndex(i)
							.getTimestamp());
					dataNode.setValue(NumberUtils
							.parseStr(
									NumberUtils.formatValue(
											incVar.getBeginValue()
													+ incVar.getIncValue()
													* curDataTable
															.getDataByIndex(i)
															.getValue(),
											incVar.getFormatString())));
					BaseActivity.columnsDataMap.get(varInfo.getVarName())
							.dataAdd(dataNode);
				}
			}
		}

		// Returns the registration result under "addRes" with result code 3 on the launching
		// intent and then closes.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("addRes", res);
		intent.putExtras(bundle);
		setResult(3, intent);
		this.finish();
	}

	// 验证合法性
	private boolean validityFormula(String formula) {
		String formulaStr = formula;
		// With a comma decimal point, commas become dots for this check only; the caller still
		// stores the formula as the user typed it.
		if (Constant.isSpecialDecimalPoint()) {
			if (formula.contains(",")) {
				formulaStr = formula.replace(",", ".");

			}
		}

		Expression expression = null;
		try {
			expression = ExpressionTree.parse(formulaStr);
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_formula, Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		for (int i = 0; i < expression.getVariableNames().length; i++) {
			String varName = expression.getVariableNames()[i].toUpperCase();
			if (BaseActivity.varNameManager.existVar(varName) == false) {
				Toast.makeText(this, varName + ":"
						+ this.getString(R.string.error_var_no_exist),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// 判断是否只有常量,例如:x=1/1+2*2
		boolean isConst = true;
		for (int i = 0; i < expression.getVariableNames().length; i++) {
			String varName = expression.getVariableNames()[i].toUpperCase();
			if (BaseActivity.varNameManager.findVarByVarName(varName).getType() != 3) {
				isConst = false;
				break;
			}
		}

		if (isConst) {
			Toast.makeText(this, R.string.error_formula, Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		return true;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// The cases below replace the default dialog for ids 13, 15, 16 and 17; any other id
		// returns what the superclass built.
		dialog = super.onCreateDialog(id);

		switch (id) {
		case 13:

			dialog = new SelectDecimalDialog(this, R.style.dialog)
					.setItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long id) {
							varDecimalTV.setText(((SelectDecimalDialog) dialog)
									.getItem(position));
							// The list position is the decimal count, and the same index selects
							// the format string.
							curBaseVar.setDecimal(position);
							curBaseVar.setFormatString(VarUnits
									.getFormatStrList(AddFormulaActivity.this)
									.get(curBaseVar.getDecimal()));

							removeDialog(13);
						}
					});
			break;
		case 15:

			dialog = new SelectFormulaTypeDialog(this, R.style.dialog)
					.setItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long id) {
							typeFormulaTV
									.setText(((SelectFormulaTypeDialog) dialog)
											.getItem(position));
							// The label is read from the dialog field before showDialog(16) or
							// showDialog(17) below replaces that field.
							curBaseVar.setType(
									((SelectFormulaTypeDialog) dialog)
											.getItem(position),
									typeStr);

							// Formula, increment and base types reset the decimals to the default
							// of 4 only when the decimal view is empty, which is the state the
							// constant type leaves behind.
							if (curBaseVar.getType() == 0) {
								// 计算指标
								if (varDecimalTV.getText().equals("")) {
									varDecimalTV
											.setText(R.string.show_default_decimal);
									varDecimalTV.setEnabled(true);
									curBaseVar.setDecimal(4);
									curBaseVar
											.setFormatString(VarUnits
													.getFormatStrList(
															AddFormulaActivity.this)
													.get(4));
								}

								// A formula type goes straight on to the formula input dialog.
								removeDialog(16);
								showDialog(16);
							} else if (curBaseVar.getType() == 1) {
								// 同步变换
								if (varDecimalTV.getText().equals("")) {
									varDecimalTV
											.setText(R.string.show_default_decimal);
									varDecimalTV.setEnabled(true);
									curBaseVar.setDecimal(4);
									curBaseVar
											.setFormatString(VarUnits
													.getFormatStrList(
															AddFormulaActivity.this)
													.get(4));
								}
								// An increment type opens a separate screen with the current
								// decimal count; its result returns under request code 4.
								Intent intent = new Intent(
										AddFormulaActivity.this,
										InputIncInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("curDecimal",
										curBaseVar.getDecimal());
								intent.putExtras(bundle);
								startActivityForResult(intent, 4);
							} else if (curBaseVar.getType() == 2) {
								// 基础变量值
								if (varDecimalTV.getText().equals("")) {
									varDecimalTV
											.setText(R.string.show_default_decimal);
									varDecimalTV.setEnabled(true);
									curBaseVar.setDecimal(4);
									curBaseVar
											.setFormatString(VarUnits
													.getFormatStrList(
															AddFormulaActivity.this)
													.get(4));
								}
							} else if (curBaseVar.getType() == 3) {
								// 常量
								curBaseVar.setDecimal(-1);
								curBaseVar.setFormatString("#.####");
								varDecimalTV.setText("");
								varDecimalTV.setEnabled(false);

								removeDialog(17);
								showDialog(17);
							}
							removeDialog(15);
						}
					});
			break;
		case 16:

			dialog = new InputFormulaInfoDialog(this, R.style.dialog)
					.setOkButListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String formulaStr = ((InputFormulaInfoDialog) dialog)
									.getFormulaInfo();
							// An empty formula marks an error in the dialog; a formula that fails
							// validityFormula leaves the dialog open with its toast.
							if (formulaStr.equals("")) {
								((InputFormulaInfoDialog) dialog)
										.setFormulaNullError();
							} else {
								if (validityFormula(formulaStr)) {
									curFormulaVar.setShowFormula(formulaStr);
									removeDialog(16);
								}
							}
						}
					}).setCancelButListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							removeDialog(16);
						}
					});
			break;
		case 17:

			dialog = new InputParamValueDialog(this, R.style.dialog)
					.setOkButListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Stores the entered value in curParamVar, which addFrmula copies into
							// the ConstValue.
							curParamVar
									.setConstValue(((InputParamValueDialog) dialog)
											.getParamValue());
							removeDialog(17);
						}
					}).setCancelButListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							removeDialog(17);
						}
					});

			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 0 comes from the unit picker; the unit is shown in varUnitTV, and canAddFormula
		// reads it from there.
		case 0:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle.containsKey("unit")) {
					varUnitTV.setText(bundle.getString("unit"));
				}
			}
			break;
		case 4:
			if (data != null) {
				Bundle bundle = data.getExtras();
				// Request 4 replaces curIncVar with the deserialised increment settings from
				// InputIncInfoActivity.
				if (bundle.containsKey("curIncVar")) {
					curIncVar = (VarIncrementInfo) bundle
							.getSerializable("curIncVar");
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Taps are compared with the layout's width and height, starting from the window's
		// top-left corner.
		int th = mainLayout.getHeight();
		int tw = mainLayout.getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// A finger lifted outside the layout, including exactly on its left or top edge where
			// a coordinate is 0, closes the screen without saving.
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();

			// 点击区域在布局之外时关闭
			if (touchX > 0 && touchX < tw && touchY > 0 && touchY < th) {

			} else {
				AddFormulaActivity.this.finish();
			}
			break;
		}
		return false;
	}
}
