/*
 * Edits an existing lab note. The launching intent supplies the note under "curNode" and its
 * layout index under "curLayoutId", which fill the title and content fields with the cursor at the
 * end. Saving runs verifyForm, then replaces the note, found by its old title in
 * BaseActivity.workBook's layout, with a new LabNoteInfo holding the trimmed text. It then opens
 * ExperNoteListActivity for that layout and finishes. Lifting a finger outside the main layout
 * finishes without saving.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.LabNoteInfo;
import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.util.StringUtils;

/**
 * 显示实验笔记页面
 *
 */
public class ShowExperNoteActivity extends Activity implements View.OnClickListener {
	
	private EditText noteNate = null;	//笔记标题框
	private EditText noteContent = null;	//笔记内容框
	/**
	 * If either extra is missing, this stays 0 and curNode stays null. verifyForm and the save
	 * both read curNode, so both keys are needed before saving.
	 */
	private int curLayoutId = 0;
	private LabNoteInfo curNode = null;
	private LinearLayout mainLayout = null; 	//主控件

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_showexpernote);
		
		mainLayout = (LinearLayout)findViewById(R.id.showNoteLayout);
		
		noteNate = (EditText)findViewById(R.id.edittext_noteName);
		noteContent = (EditText)findViewById(R.id.edittext_noteContent);
		
		ImageButton saveNodeBut = (ImageButton)findViewById(R.id.but_saveNote);
		
		saveNodeBut.setOnClickListener(this);
		
		if(this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			
			if(bundle.containsKey("curNode") && bundle.containsKey("curLayoutId")) {
				curNode = (LabNoteInfo)bundle.getSerializable("curNode");
				curLayoutId = bundle.getInt("curLayoutId");
				noteNate.setText(curNode.getNoteTitle());
				noteContent.setText(curNode.getNoteContent());
				// Setting the selection to the text length puts the cursor after the existing text
				// in each field.
				noteNate.setSelection(noteNate.getText().length());
				noteContent.setSelection(noteContent.getText().length());
			}
		}
	}
	
	//判断输入有效性
	private boolean verifyForm(){
		
		boolean flag = true;
		
		String noteTitle = noteNate.getText().toString();
		
		// Checks stop at the first failing field: that EditText gets an error message and false is
		// returned at once.
		if(!StringUtils.isValid(noteTitle)) {
			flag = false;
			EditText v = (EditText)findViewById(R.id.edittext_noteName);
			v.setError(getString(R.string.error_noteCreateTimeIsNull));
			return flag;
		}
		
		String noteCont = noteContent.getText().toString();
		
		if(!StringUtils.isValid(noteCont)) {
			flag = false;
			EditText v = (EditText)findViewById(R.id.edittext_noteContent);
			v.setError(getString(R.string.error_noteContentIsNull));
			return flag;
		}
		
		//如果标题做过修改,则判断当前是否有相同标题
		if(!noteTitle.equals(curNode.getNoteTitle()) && BaseActivity.workBook.findLayoutbyIndex(curLayoutId).haveNote(noteTitle)) {
			flag = false;
			Toast.makeText(this, R.string.error_have_note_title, Toast.LENGTH_SHORT).show();
		}
		
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
		case R.id.but_saveNote:	//保存笔记按钮
			
			if(verifyForm()) {
								
				//更新当前笔记				
				LabNoteInfo newNote = new LabNoteInfo();
				newNote.setNoteContent(noteContent.getText().toString().trim());
				newNote.setNoteTitle(noteNate.getText().toString().trim());
				
				LayoutInfo layoutInfo = BaseActivity.workBook.findLayoutbyIndex(curLayoutId);
				
				// The old note is found by its stored title, so this must use curNode's title
				// rather than the edited one.
				layoutInfo.replaceNote(curNode.getNoteTitle(), newNote);
				
				// The list screen is started anew with the layout index, rather than returning a
				// result, and this screen then finishes.
				Intent intent = new Intent(this, ExperNoteListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("layoutId", layoutInfo.getIndex());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
			
			break;
		default:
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
			
			// An up event outside the main layout's width and height, or on its edge, closes the
			// screen and discards the edits.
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
