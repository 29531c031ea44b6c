/*
 * Chooses what the curve's x axis shows, always answering with result code 20. The answer is
 * either a variable from the synchronized variable list, stored as a Serializable under "xVar", or
 * the label text of the time or index option under "xStr". The caller tells the two apart by which
 * key is present. Lifting a finger outside the main layout closes with no result set.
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
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.view.adapter.VarInfoListAdapter;

/**
 * 选择曲线x轴页面
 *
 */
public class SelectXAxisActivity extends Activity implements View.OnClickListener{

	private TextView timeTV = null;	//x轴为时间文本框
	private TextView indexTV = null;	//x轴为数值文本框
	private ListView varList = null;	//变量列表
	private VarInfoListAdapter adapter = null;
	private LinearLayout mainLayout = null; 	//主控件
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_xaxis);
		initView();
	}
	
	//初始化控件
	private void initView() {
		
		mainLayout = (LinearLayout)findViewById(R.id.selXAxisLayout);
		timeTV = (TextView)findViewById(R.id.selX_timeTV);
		indexTV = (TextView)findViewById(R.id.selX_numberTV);
		
		timeTV.setOnClickListener(this);
		indexTV.setOnClickListener(this);

		varList = (ListView)findViewById(R.id.x_var_listview);
		// The list comes from the same shared varNameManager as the y-axis screen, so both pickers
		// offer the same variables.
		adapter = new VarInfoListAdapter(this, BaseActivity.varNameManager.getSyncVarList());
		varList.setAdapter(adapter);
		varList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				Intent intent = SelectXAxisActivity.this.getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("xVar", adapter.getItem(position));
				intent.putExtras(bundle);
				setResult(20, intent);
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		Bundle bundle = null;
		
		switch(v.getId()) {
		
		case R.id.selX_timeTV:	//x轴为时间
			
			intent = this.getIntent();
			bundle = new Bundle();
			// The returned value is the option's displayed text, so the caller must compare it
			// against that same text. Changing the label string changes what is returned.
			bundle.putString("xStr", timeTV.getText().toString());
			intent.putExtras(bundle);
			setResult(20, intent);
			finish();
			
			break;
		case R.id.selX_numberTV:	//x轴为数值
			
			intent = this.getIntent();
			bundle = new Bundle();
			bundle.putString("xStr", indexTV.getText().toString());
			intent.putExtras(bundle);
			// Both option branches and the variable list use code 20; only the extra's key
			// differs.
			setResult(20, intent);
			finish();
			
			break;
		}
		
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
			
			// Up events at or beyond the main layout's width or height, or at zero, finish the
			// screen without a result.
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
