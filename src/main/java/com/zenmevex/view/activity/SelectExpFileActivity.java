/*
 * Browses external storage from its root, listing directories and ".xml" files through
 * FileFactory, and returns the chosen file's path to the caller with result code 9. openDirectory
 * refills the shared fileList in place and notifies the adapter. onItemClick either opens a
 * directory, tracking parents on a stack, or returns the picked file. A touch released outside the
 * layout closes the screen.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.util.FileFactory;
import com.zenmevex.util.FileFilterTypeInfo;
import com.zenmevex.util.FileInfo;
import com.zenmevex.view.adapter.FileItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class SelectExpFileActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private TextView curPathTV = null;
	private ListView fileListView = null;
	private LinearLayout expFileLayout = null;

	private File rootPath = null;
	private FileFactory fileFactory = null;
	private ArrayList<FileFilterTypeInfo> filterType = null;
	private FileItemAdapter adapter = null;
	/**
	 * Entries are only pushed and popped in onItemClick; the directory that opens always comes
	 * from the clicked item's own file.
	 */
	private Stack<File> fileDirectory = new Stack<File>();
	/**
	 * The adapter holds this same list, so FileFactory.filter fills it in place and
	 * notifyDataSetChanged shows the new contents.
	 */
	private ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_select_exp_file);
		initView();
	}

	private void initView() {
		expFileLayout = (LinearLayout) findViewById(R.id.selExpLayout);
		curPathTV = (TextView) findViewById(R.id.curPathTV);
		fileListView = (ListView) findViewById(R.id.fileListView);

		adapter = new FileItemAdapter(this, fileList);
		fileListView.setAdapter(adapter);
		fileListView.setOnItemClickListener(this);

		fileFactory = new FileFactory(this);
		rootPath = new File(Environment.getExternalStorageDirectory().getPath());
		filterType = new ArrayList<FileFilterTypeInfo>();
		// Holds a single entry, ".xml", with its icon.
		filterType.add(new FileFilterTypeInfo(".xml", R.drawable.file_xml));
		openDirectory(rootPath);
	}

	/**
	 * 打开文件目录
	 */
	public void openDirectory(File path) {
		curPathTV.setText(path.getPath());
		File lastPath = null;
		// lastPath stays null at rootPath and is the parent directory everywhere else; both are
		// passed to FileFactory.filter.
		if (!path.equals(rootPath)) {
			lastPath = path.getParentFile();
		}
		// listFiles returns null when the path is not a readable directory, and that null is
		// passed on as is.
		File[] files = path.listFiles();

		fileFactory.filter(files, fileList, lastPath, filterType);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		FileInfo item = adapter.getItem(position);
		// Unreadable items only show a permission toast.
		if (item.getFileCanRead()) {
			if (item.getFileisDirectory()) {
				// Position 0 with a non-empty stack is treated as the step up, so the stack pops
				// instead of pushing.
				if (position == 0 && !fileDirectory.empty()) {
					fileDirectory.pop();
				} else {
					fileDirectory.push(item.getFile().getParentFile());
				}
				openDirectory(item.getFile());
			} else {
				Intent intent = this.getIntent();
				Bundle data = new Bundle();
				data.putString("expPath", item.getFilePath());
				intent.putExtras(data);
				// The chosen path travels in the launching intent under "expPath".
				this.setResult(9, intent);
				finish();
			}
		} else {
			Toast.makeText(this, R.string.prompt_no_permission,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// A release at or beyond the layout's edges finishes the activity. Returning false leaves
		// the event unconsumed.
		int h = expFileLayout.getHeight();
		int w = expFileLayout.getWidth();
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:

			int x1 = (int) event.getX();
			int y1 = (int) event.getY();
			if (x1 <= 0 || x1 >= w || y1 <= 0 || y1 >= h) {
				finish();
			}
			break;
		}

		return false;
	}
}
