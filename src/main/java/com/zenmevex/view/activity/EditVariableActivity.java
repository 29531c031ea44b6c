/*
 * Shows a variable or constant passed in as the "editVar" extra and lets the user edit it. Type 3
 * is handled as a ConstValue with an editable value field; any other type shows a decimal-places
 * picker instead. Unit choice goes through SelectUnitActivity, and decimal choice goes through
 * dialog id 13, both writing into the shared curVar or the unit label. On OK, canEditVar copies
 * the fields back into curVar, which is returned with result code 11. A touch released outside the
 * main layout closes the screen without saving.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumKeyListener;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.util.VarUnits;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.widget.SelectDecimalDialog;

/**
 * 编辑变量的Activity,显示变量的所有信息(部分信息不能进行编辑)
 * 
 *
 */
public class EditVariableActivity extends Activity implements View.OnClickListener {
	//参数值编辑框
	private EditText   paramValueET = null;
	//最后一个选择行,显示小数点或者是参数值
	private TextView   lastTV       = null;
	//符号名称
	private MarqueeTextView   symbolNameTV  = null;
	//变量名称
	private EditText   nameET       = null;
	//选择单位
	private MarqueeTextView   varUnitTV     = null;
	//选择小数点
	private TextView   varDecimalTV   = null;
	//确定
	private Button     okBut         = null;
	//取消
	private Button     cancleBut     = null;
	//选择小数点的dialog
	private Dialog     dialog        = null;
	//获取高度和宽度,以便点击外部就取消
	private LinearLayout mainLayout  = null;
	/** 需要编辑的变量对象，编辑后将在此对象进行更新 */
	private BaseVarInfo curVar       = null;
	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById call there looks up
		// views in this layout.
		setContentView(R.layout.layout_edit_variable);
		initView();	
	}
	/**
	 * 完成界面初始化，并根据传入的参数"editVar"判断当前待编辑变量的类型（ 变量、还是参数
	 */
	private void initView(){
		/** 获取高度和宽度,以便点击外部就取消 */
		mainLayout = (LinearLayout) findViewById(R.id.editVarLayout);
		
		paramValueET = (EditText) findViewById(R.id.paramValueET);
		lastTV       = (TextView) findViewById(R.id.lastTV);
	    symbolNameTV = (MarqueeTextView) findViewById(R.id.symbolNameTV);
		nameET       = (EditText) findViewById(R.id.nameET);
		varUnitTV    = (MarqueeTextView) findViewById(R.id.varUnitTV);
		varDecimalTV = (TextView) findViewById(R.id.varDecimalTV);
		okBut        = (Button) findViewById(R.id.okEditVarBut);
		cancleBut    = (Button) findViewById(R.id.cancelEditVarBut);
		
        //设定不可编辑
		symbolNameTV.setClickable(false);
		
		// Only the unit label, decimal label and the two buttons react to clicks; the symbol name
		// is display-only and is never written back.
		varUnitTV.setOnClickListener(this);
		varDecimalTV.setOnClickListener(this);
		okBut.setOnClickListener(this);
		cancleBut.setOnClickListener(this);
		paramValueET.setKeyListener(new NumKeyListener());
		//接收界面传递的消息
		if(getIntent() != null){
			// The variable to edit arrives serialized under "editVar". On OK the same object,
			// updated, is sent back under the same key.
			Bundle bundle = getIntent().getExtras();
			if(bundle.containsKey("editVar"))
			curVar = (BaseVarInfo) bundle.getSerializable("editVar");
		}
		//类型3为常量
		if(curVar.getType() == 3){
			// Constant branch: the last row shows the parameter value and hides the decimal
			// picker. The constant's description is used as the editable name.
			lastTV.setText(R.string.show_parameter_value);
			varDecimalTV.setVisibility(View.GONE);
			symbolNameTV.setText(((ConstValue) curVar).getConstName());
			nameET.setText(((ConstValue) curVar).getConstDesc());
			varUnitTV.setText(((ConstValue) curVar).getConstUnit());
			paramValueET.setText(NumberUtils.formatValue(((ConstValue) curVar).getConstValue(),"#.####"));
			// Both fields get the cursor at the end of their prefilled text.
			nameET.setSelection(nameET.getText().length());
			paramValueET.setSelection(paramValueET.getText().length());
		}else {
			// Variable branch: the value field is hidden and the last row shows decimal places.
			lastTV.setText(R.string.show_decimal_places);
			paramValueET.setVisibility(View.GONE);
			symbolNameTV.setText(curVar.getVarName());
			nameET.setText(curVar.getName());
			varUnitTV.setText(curVar.getUnit());
			
			String format = VarUnits.getDecimalStrList(this).get(curVar.getDecimal());
			varDecimalTV.setText(format);
			//当前响应变量编辑框的光标,光标到最后
	        nameET.setSelection(nameET.getText().length());
		}
	}
	
	 @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.varDecimalTV://选择小数点
		    // Removing the dialog before showing it makes onCreateDialog build a fresh dialog each
		    // time instead of reusing a cached one.
		    removeDialog(13);
			showDialog(13);
			break;
		 case R.id.varUnitTV://选择单位                
			Intent intent = new Intent(this, SelectUnitActivity.class);  
			// Request code 0 is the one onActivityResult checks to read back the chosen unit.
			startActivityForResult(intent, 0);
			break;
		 case R.id.okEditVarBut://确定
			 // If the name is blank, canEditVar returns false and the screen stays open with an
			 // error. Otherwise curVar is already updated when the result is sent.
			 if(canEditVar()){
				 Intent mintent = getIntent();
				 Bundle bundle = new Bundle();
				 bundle.putSerializable("editVar",curVar);
				 mintent.putExtras(bundle);
				 //向上传递消息
				 setResult(11, mintent);
				 finish();
			 }
			break; 
		  case R.id.cancelEditVarBut://取消
			  finish();
			break;   
		default:
			break;
		}	
	}
	/**
	 * 根据 变量类型（ 常量，还是变量）进一步完成相应的变量的属性信息编辑
	 * @return true： 编辑成功，否则false
	 */
  private boolean canEditVar(){
	   //可以保存的数据： 变量名称、单位、常量描述、常量单位、常量值。
	   //不能修改的数据： 常量符号名，先判断变量名是否为空
	   if(nameET.getText().toString().trim().equals("")){
		   // Whitespace-only names count as empty, so nothing is written to curVar.
		   nameET.setError(this.getString(R.string.error_entry_name));
		   return false;
	   }
	   // For constants, the name, unit and parsed value are stored; for other types, only the name
	   // and unit are stored, because the decimal was already set by the dialog.
	   if(curVar.getType()==3){
	       ((ConstValue)curVar).setConstDesc(nameET.getText().toString().trim());
		   ((ConstValue)curVar).setConstUnit(varUnitTV.getText().toString().trim());
		   ((ConstValue)curVar).setConstValue(getParamValue());
	   }else{
	       curVar.setName(nameET.getText().toString().trim());
		   curVar.setUnit(varUnitTV.getText().toString().trim());
	   }
	   return true;
   }
  /**
	 * 获取参数值
	 * @return 解析出的参数值，无法解析时为0
	 */
	public double getParamValue(){
		// Stays 0.0 if parsing throws, since the catch block ignores the exception.
		double value = 0.0;
		String temp = paramValueET.getText().toString().trim();
		try{
		// When the special decimal-point setting is on, text containing "." is parsed with
		// Double.valueOf; all other text goes through NumberUtils.parseStr.
		if(Constant.isSpecialDecimalPoint()){
			if(temp.contains(".")){
			    value = Double.valueOf(temp);
			}else{
				value = NumberUtils.parseStr(temp);
			}
		}else{
			value = NumberUtils.parseStr(temp);
		}
		}catch(Exception e){
		}
		// The field is rewritten with the "#.####" formatted value, so the shown text matches what
		// is saved, including 0 after a failed parse.
		paramValueET.setText(NumberUtils.formatValue(value, "#.####"));
		paramValueET.setSelection(paramValueET.getText().length());
		return value;
	}
	 
   /**
    * 创建对话框，在该Activity中只会创建一个选择小数点的对话框
    */
   @Override
   protected Dialog onCreateDialog(int id) {
		dialog = super.onCreateDialog(id);
		if(id == 13){
			dialog = new SelectDecimalDialog(this,R.style.dialog).
					setItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The chosen position sets three things: the label text, the decimal
							// index, and the format string taken from VarUnits.getFormatStrList at
							// the same position.
							varDecimalTV.setText(((SelectDecimalDialog)dialog).getItem(position));
							curVar.setDecimal(position);
							String formatStr = VarUnits.getFormatStrList(EditVariableActivity.this).get(position);
							curVar.setFormatString(formatStr);
							removeDialog(13);
						}
					});
		}
		return dialog;
	   
   }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code is accepted, as long as data came back from the unit picker carrying a
		// "unit" extra.
		if(requestCode == 0 && data != null){//选择单位传回的unit
			Bundle bundle = data.getExtras();
			if(bundle.containsKey("unit")){
				varUnitTV.setText(bundle.getString("unit"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int mainLayoutHeight = mainLayout.getHeight();
		int mainLayoutWidth = mainLayout.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:// 抬起
			int x = (int) event.getX();// 横坐标（相对于手机窗口的左上角）
			int y = (int) event.getY();// 纵坐标（相对于手机窗口的左上角）
			// 判断不在该Layout内，就结束
			if (x <= 0 || x >= mainLayoutWidth || y <= 0
					|| y >= mainLayoutHeight) {
				finish();
			}
			break;
		}
		return false;
	}
	
}
