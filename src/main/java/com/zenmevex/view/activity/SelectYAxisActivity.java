/*
 * Chooses the y-axis variable from the synchronized variable list and returns the tapped entry as
 * a Serializable under "yVar" with result code 21. Lifting a finger outside the main layout closes
 * with no result.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.VarInfoListAdapter;

/**
 * 选择曲线y轴页面
 *
 */
public class SelectYAxisActivity extends Activity{

	private ListView varList = null;	//变量列表
	private VarInfoListAdapter adapter = null;
	private LinearLayout mainLayout = null; 	//主控件
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_yaxis);
		initView();
	}
	
	//初始化控件
	private void initView() {

		mainLayout = (LinearLayout)findViewById(R.id.selYAxisLayout);
		varList = (ListView)findViewById(R.id.y_var_listview);
		// The variable list is the same shared one the x-axis picker shows.
		adapter = new VarInfoListAdapter(this, BaseActivity.varNameManager.getSyncVarList());
		varList.setAdapter(adapter);
		varList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {				
				Intent intent = SelectYAxisActivity.this.getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("yVar", adapter.getItem(position));
				intent.putExtras(bundle);
				// Code 21 separates this answer from the x-axis picker's code 20 in the caller.
				setResult(21, intent);
				finish();
			}
		});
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
			
			// The main layout is taken to sit at the window origin; an up event at or past its
			// edges finishes the screen.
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
