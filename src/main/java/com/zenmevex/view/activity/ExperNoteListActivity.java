/*
 * Lists the lab notes of one layout, found in BaseActivity.workBook by the index passed as
 * "layoutId". The adapter tracks which notes are checked. The delete button opens confirmation
 * dialog 8 only when at least one note is checked, and confirming deletes those notes by title
 * from the layout. Tapping a note opens ShowExperNoteActivity with that note and the layout index,
 * then closes this list.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.LabNoteInfo;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.view.adapter.ExperNoteAdapter;
import com.zenmevex.view.widget.PromptDialog;

import java.util.ArrayList;

public class ExperNoteListActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	/**
	 * Starts as an empty list, so the adapter still gets a list when no "layoutId" extra is
	 * present.
	 */
	private ArrayList<LabNoteInfo> noteList = new ArrayList<LabNoteInfo>(); //Note记录列表
	//Note列表适配器
	private ExperNoteAdapter adapter = null;
	private ListView listView = null;
	//LayoutInfo类型对象
	private LayoutInfo  curLayout = null;
	//在此判断手指点击的位置
    private LinearLayout	mainLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_expernotelist);
		
		//取得当前的curLayout并取得curLayout的noteList
		if(getIntent() != null){
			Bundle bundle = getIntent().getExtras();
			if(bundle.containsKey("layoutId")){
				int layoutId = bundle.getInt("layoutId");
				curLayout = BaseActivity.workBook.findLayoutbyIndex(layoutId);
				// The list returned by the layout is handed to the adapter as is.
				noteList = curLayout.getNoteList();
			}
		}
		//获取高度和宽度,以便点击外部就取消
        mainLayout = (LinearLayout) findViewById(R.id.noteListLayout);
		
		listView = (ListView) findViewById(R.id.exper_note_list);
		adapter = new ExperNoteAdapter(this, noteList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		ImageButton delExperBut = (ImageButton)findViewById(R.id.delete);
		delExperBut.setOnClickListener(this);
	}
	
	//delete实验记录
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		  case R.id.delete://删除按钮
			  deleteExperNotes();
			break;
		}
	}
	
	/**
	 * 先判断是否选择相应的Note然后显示提示信息至用户确定是否删除
	 */
	private void deleteExperNotes(){
		ArrayList<String> selectList = adapter.getCheckedNoteTitleList();
		// With nothing checked, whether the list is null or empty, only a toast is shown and no
		// dialog opens.
		if(selectList!= null && selectList.size() > 0){
			removeDialog(8);
			showDialog(8);
		}else{
			Toast.makeText(this, R.string.prompt_delete_chose ,Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 显示提示信息至用户确定是否删除实验记录Note
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = super.onCreateDialog(id);
		if(id == 8){
			dialog  = new PromptDialog(ExperNoteListActivity.this, R.style.dialog)
			.setInformation(getString(R.string.prompt), getString(R.string.dialog_delete_exper))
	        .setOkListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The checked titles are read again when the user confirms. After deletion the
					// checks are cleared and the list view is refreshed.
					ArrayList<String> selectList = adapter.getCheckedNoteTitleList();
					curLayout.delNotes(selectList);
					adapter.clearChecked();
					adapter.notifyDataSetChanged();
					removeDialog(8);
				}
			}).setCancelListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(8);
				}
			});
		}
		return dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击ListView的Item就会跳至实验记录交互显示界面
		LabNoteInfo curNode = adapter.getItem(position);
		Intent intent = new Intent(ExperNoteListActivity.this,ShowExperNoteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("curNode", curNode);
		// The layout is passed by its index rather than as an object, next to the serialized note.
		bundle.putInt("curLayoutId", curLayout.getIndex());//传递layout的索引过去
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// Finishing here removes the list, so Back from the note screen does not return to it.
		finish();//结束该界面
	}
	
	//外部点击弹出对话框的设置 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int mainLayoutHeight = mainLayout.getHeight();
		int mainLayoutWidth = mainLayout.getWidth();
		switch(event.getAction()){
		   case MotionEvent.ACTION_UP://抬起
			 int x = (int)event.getX();//横坐标（相对于手机窗口的左上角）
			 int y = (int)event.getY();//纵坐标（相对于手机窗口的左上角）
			 //判断不在该Layout内，就结束
			 if(x <= 0 || x >= mainLayoutWidth || y <= 0 || y >= mainLayoutHeight){
				finish();
			 }
		      break;
		}
		return false;
	}
}
