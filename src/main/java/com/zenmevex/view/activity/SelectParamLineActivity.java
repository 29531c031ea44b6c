/*
 * Shows a pop-up list of the synchronized variables from BaseActivity.varNameManager and lets the
 * user tick several of them. Tapping a row flips both its checkbox and the adapter's checked-name
 * map. The confirm button returns the ticked names with result code 7, or shows a toast if none
 * are ticked. Cancel, or lifting a finger outside the main layout, closes the screen without a
 * result. The title depends on whether the launching intent carries "line_select" or
 * "list_select".
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.view.adapter.ParamListViewAdapter;

/**
 * 参数线选择窗口
 *
 */
public class SelectParamLineActivity extends Activity implements View.OnClickListener{

	private Button okBut = null;
	private Button cancelBut = null;
	private TextView titleTV = null;	//标题
	private ListView paramListView = null;	//列表视图
	private ParamListViewAdapter adapter = null;
	private LinearLayout mainLayout = null; 	//主控件
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_param_select);
		initView();
	}
	
	//初始化控件
	private void initView() {
		mainLayout = (LinearLayout)findViewById(R.id.selParamLayout);
		okBut = (Button)findViewById(R.id.okParamBut);
		cancelBut = (Button)findViewById(R.id.cancelParamBut);
		titleTV = (TextView)findViewById(R.id.titleTV);
		paramListView = (ListView)findViewById(R.id.param_listview);
		// The adapter owns the checked state, a map keyed by variable name. The row click listener
		// below writes that map and getCheckedParamName reads it, so both must use the same key.
		adapter = new ParamListViewAdapter(this, BaseActivity.varNameManager.getSyncVarList());
		paramListView.setAdapter(adapter);
		paramListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position, long id) {
				
				//点击listview设置checkbox
				RelativeLayout vwParentRow = (RelativeLayout)view;
				// This expects each row view to be a RelativeLayout whose first child is the
				// CheckBox; changing the row layout breaks this cast.
				CheckBox chkbox = (CheckBox)vwParentRow.getChildAt(0);
				// Toggle: a name already in the map is unticked and removed, otherwise it is
				// ticked and stored as true, so the map only ever holds the currently ticked
				// names.
				if(adapter.getmChecked().containsKey(adapter.getItem(position).getVarName())) {
					chkbox.setChecked(false);
					adapter.getmChecked().remove(adapter.getItem(position).getVarName());
				}else {
					chkbox.setChecked(true);
					adapter.getmChecked().put(adapter.getItem(position).getVarName(), true);
				}
			}
		});
		okBut.setOnClickListener(this);
		cancelBut.setOnClickListener(this);
		
		//根据当前选择图形设置标题文字信息
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras. If neither key is present, the title keeps the
		// text set in the layout.
		if(bundle.containsKey("line_select")) {
			titleTV.setText(R.string.title_line_select);
		}else if(bundle.containsKey("list_select")) {
			titleTV.setText(R.string.title_list_select);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.okParamBut:	//确定
			
			//判断是否选择
			if(adapter.getCheckedParamName().size() > 0) {
									
				Intent intent = this.getIntent();
				Bundle bundle = new Bundle();				
				bundle.putStringArrayList("yDataColumnList", adapter.getCheckedParamName());
				intent.putExtras(bundle);
				// The caller must check result code 7. The launching intent itself is reused as
				// the result intent.
				setResult(7, intent);
				finish();	
			}else {
				Toast.makeText(this, R.string.error_select_one_line, Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.cancelParamBut:	//取消
			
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
			
			// The main layout is taken to start at the window origin, so an up event outside its
			// width or height, or on its edge, counts as outside. Example: with a 600x400 layout,
			// an up at (650,100) fails x < w and finishes, while one at (300,200) does not.
			if((x <= 0 || x >= w) || (y <= 0 || y >= h)) {
				finish();
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			
			break;
		case MotionEvent.ACTION_CANCEL:
			
			break;
		}
		
		// The event is always reported as unhandled, whether or not the screen finished.
		return false;
	}

}
