/*
 * Picks a measurement unit and returns it to the caller under "unit" with result code 0. The unit
 * is either one tapped from the untilName string array or a custom name typed into
 * InputCustomUnitDialog, opened by the custom-unit text. Lifting a finger outside the main layout
 * finishes with no "unit" extra.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.ListViewAdapter;
import com.zenmevex.view.widget.InputCustomUnitDialog;

import java.util.ArrayList;

/**
 * 单位选择窗口
 *
 */
public class SelectUnitActivity extends Activity{
	
	private TextView customUnitTV = null;	//自定义单位按钮
	private ListView unitListView = null;	//单位列表
	private ArrayList<String> unitStr = null;	//存放单位str
	private ListViewAdapter adapter = null;	//列表适配器
	private Dialog dialog = null;
	private LinearLayout mainLayout = null;	//主控件
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_unit);
		initView();
	}
	
	//初始化控件
	private void initView() {
		
		//获取单位预存信息
		String[] str = this.getResources().getStringArray(R.array.untilName);
		// The array is copied into a list for the adapter; a missing or empty array leaves the
		// list empty.
		unitStr = new ArrayList<String>();
		if(str != null && str.length > 0) {
			for(String s : str) {
				unitStr.add(s);
			}
		}
		
		mainLayout = (LinearLayout)findViewById(R.id.selUnitLayout);
		customUnitTV = (TextView)findViewById(R.id.customUnitTV);
		unitListView = (ListView)findViewById(R.id.unit_listview);
		
		adapter = new ListViewAdapter(SelectUnitActivity.this, R.layout.listview_item_black, unitStr);
		unitListView.setAdapter(adapter);		
	
		customUnitTV.setOnClickListener(new View.OnClickListener() {
			
			//自定义单位按钮
			@Override
			public void onClick(View v) {
				
				//调出自定义单位对话框
				removeDialog(14);
				// removeDialog(14) drops any cached instance, so onCreateDialog builds a new
				// dialog with an empty field on every tap.
				showDialog(14);
			}
		});
		
		//点击列表项目
		unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				Intent intent = SelectUnitActivity.this.getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("unit", adapter.getItem(position));
				intent.putExtras(bundle);
				// Code 0 has the same value as Activity.RESULT_CANCELED, which is also the code
				// when the screen closes by an outside touch. The caller therefore has to test for
				// the "unit" extra rather than the code.
				setResult(0, intent);
				finish();
			}
		});
	}
	
	//创建自定义单位对话框
	@Override
	public Dialog onCreateDialog(int id) {
		
		dialog = super.onCreateDialog(id);
		
		if(id == 14) {
			
			// The OK listener returns the typed name as given, with no emptiness check in this
			// listener, and finishes the activity directly.
			dialog = new InputCustomUnitDialog(this, R.style.dialog).setOkButListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击确定按钮,进行相应操作
					String unitName = ((InputCustomUnitDialog)dialog).getNewUnitName();
					
					Intent intent = SelectUnitActivity.this.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("unit", unitName);
					intent.putExtras(bundle);
					setResult(0, intent);
					finish();
				}
			}).setCancelButListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击取消,进行相应操作
					dialog.dismiss();
				}
			});
		}
		// Ids other than 14 fall through to the base class result.
		return dialog;
	}
	
	//按窗口外取消窗口
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		int h = mainLayout.getHeight();
		int w = mainLayout.getWidth();
		
		switch(event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			break;
		case MotionEvent.ACTION_UP:
			
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// An up event at or beyond the layout's width or height, or at zero, is taken as
			// outside and closes without a result.
			if((x <= 0 || x >= w) || (y <= 0 || y >= h)) {
				finish();
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			
			break;
		case MotionEvent.ACTION_CANCEL:
			
			break;
		}
		
		return false;
	}

}
