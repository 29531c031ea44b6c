/*
 * Lets the user write a note into one layout of the shared BaseActivity.workBook, or jump to that
 * layout's note list. onCreate reads the "layoutId" extra and looks the layout up once into
 * curLayout. Saving runs verifyForm before adding a LabNoteInfo to curLayout, and each button
 * closes this screen when its action goes ahead. A touch released outside mainLayout also closes
 * it.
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
import com.zenmevex.util.DateUtils;
import com.zenmevex.util.StringUtils;

public class CreateExperNoteActivity extends Activity implements
		View.OnClickListener
{

	private EditText noteCreateTime = null;
	private EditText noteContent = null;
	private int curLayoutId = 0;
	private LayoutInfo curLayout = null;
	private LinearLayout mainLayout = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_createexpernote);

		if (getIntent() != null)
		{
			Bundle bundle = getIntent().getExtras();
			if (bundle.containsKey("layoutId"))
			{
				curLayoutId = bundle.getInt("layoutId");
				curLayout = BaseActivity.workBook.findLayoutbyIndex(curLayoutId);
			}
		}

		mainLayout = (LinearLayout) findViewById(R.id.createNoteLayout);

		noteCreateTime = (EditText) findViewById(R.id.edittext_noteCreatetime);
		// The time field starts with the current date from DateUtils.localeDate(), and its trimmed
		// text later becomes the note's title, so it also names the note within the layout.
		noteCreateTime.setText(DateUtils.localeDate());

		noteContent = (EditText) findViewById(R.id.edittext_noteContent);
		noteContent.requestFocus();

		ImageButton saveNoteBut = (ImageButton) findViewById(R.id.but_saveNote);
		saveNoteBut.setOnClickListener(this);
		ImageButton listNoteBut = (ImageButton) findViewById(R.id.but_noteList);
		listNoteBut.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.but_saveNote:
			if (verifyForm())
			{
				LabNoteInfo noteInfo = new LabNoteInfo();
				String noteContentStr = noteContent.getText().toString().trim();
				noteInfo.setNoteContent(noteContentStr);

				String noteCreateTimeStr = noteCreateTime.getText().toString()
						.trim();
				noteInfo.setNoteTitle(noteCreateTimeStr);
				curLayout.addNote(noteInfo);
				Toast.makeText(CreateExperNoteActivity.this,
						R.string.prompt_save_success, 0).show();
				finish();
			}
			break;
		case R.id.but_noteList:
			// The layout is looked up again by index rather than through curLayout. The list
			// screen opens only when that layout holds at least one note, and it gets the same
			// "layoutId" so it shows the same layout.
			if (BaseActivity.workBook.findLayoutbyIndex(curLayoutId).getNoteList().size() > 0)
			{
				Intent intent = new Intent(CreateExperNoteActivity.this,
						ExperNoteListActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("layoutId", curLayoutId);
				intent.putExtras(bundle1);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
			else
			{
				Toast.makeText(CreateExperNoteActivity.this,
						R.string.prompt_no_note, 0).show();
			}
			break;
		}

	}

	private boolean verifyForm()
	{
		// Checks run in order and stop at the first failure: a time that fails
		// StringUtils.isValid, then content of length 0, then a title curLayout already has. The
		// first two mark the field with setError and the third shows a toast.
		boolean res = false;

		String createTime = noteCreateTime.getText().toString();
		if (!StringUtils.isValid(createTime))
		{
			EditText prompt = (EditText) findViewById(R.id.edittext_noteCreatetime);
			prompt.setError(getString(R.string.error_noteCreateTimeIsNull));
			return false;
		}

		String noteContentStr = noteContent.getText().toString();
		if (noteContentStr == null || noteContentStr.length() < 1)
		{
			EditText prompt = (EditText) findViewById(R.id.edittext_noteContent);
			prompt.setError(getString(R.string.error_noteContentIsNull));
			return false;
		}
		if (curLayout.haveNote(createTime))
		{
			Toast.makeText(CreateExperNoteActivity.this,
					R.string.error_have_note_title, 0).show();
			return false;
		}
		res = true;

		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evnet)
	{
		super.onTouchEvent(evnet);
		// On release the touch point is compared with mainLayout's size. With W=600 and H=400, a
		// release at x=650 or on an edge such as x=0 finishes the activity, but x=300, y=200 does
		// not. The method always returns false.
		int H = mainLayout.getHeight();
		int W = mainLayout.getWidth();
		switch (evnet.getAction())
		{
		case MotionEvent.ACTION_UP:
			int x = (int) evnet.getX();
			int y = (int) evnet.getY();
			if (x <= 0 || x >= W || y <= 0 || y >= H)
			{
				finish();
			}
			break;
		}
		return false;
	}
}
