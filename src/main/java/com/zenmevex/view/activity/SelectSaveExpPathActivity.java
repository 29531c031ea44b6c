/*
 * Browses folders for saving an experiment, starting at the external storage root.
 * FileFactory.filter refills the shared fileList shown by FileItemAdapter, with icons for .xml and
 * .pdf files. Tapping a readable directory enters it, and row 0 goes back up when the history
 * stack is not empty. The new-folder button opens a NewFolderDialog that creates a subfolder of
 * currentPath and moves into it. Tapping the selected-path text returns currentPath under
 * "expPath" with result code 8. Both the dialog and that return read currentPath, so it must
 * always match the directory last opened.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.util.FileFactory;
import com.zenmevex.util.FileFilterTypeInfo;
import com.zenmevex.util.FileInfo;
import com.zenmevex.view.adapter.FileItemAdapter;
import com.zenmevex.view.widget.NewFolderDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

/**
 * 保存实验选择保存文件路径页面
 *
 */
public class SelectSaveExpPathActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageButton newFloderBut = null;	//新建文件按钮
	private TextView selFolderPathTV = null;	//选择文件路径文本框
	private TextView curPathTV = null;	//当前路径文本框
	private ListView fileListView = null;	//文件列表
	private LinearLayout expPathLayout = null; 	//主控件
	private File rootPath = null;	//根目录
	private File currentPath = null;	//当前目录
	
	private FileFactory fileFactory = null;
	private Dialog dialog = null;
	private ArrayList<FileFilterTypeInfo> filterType = null;
	private FileItemAdapter adapter = null;
	/**
	 * Holds one directory per level entered: the parent is pushed on entering a child and popped
	 * on tapping row 0. The directory actually opened always comes from the tapped entry, not from
	 * this stack.
	 */
	private Stack<File> fileDirectory = new Stack<File>();	//保存选择的路径
	/**
	 * This same list instance is given to the adapter. openDirectory refills it in place and then
	 * notifies the adapter, so it must never be reassigned.
	 */
	private ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_save_exp_path);
		initView();
	}

	//初始化控件
	private void initView() {
		expPathLayout = (LinearLayout)findViewById(R.id.selExpPathLayout);
		newFloderBut = (ImageButton)findViewById(R.id.newFloderBut);
		selFolderPathTV = (TextView)findViewById(R.id.selFolderPathTV);
		curPathTV = (TextView)findViewById(R.id.curPathTV);
		fileListView = (ListView)findViewById(R.id.fileListView);
		
		newFloderBut.setOnClickListener(this);
		selFolderPathTV.setOnClickListener(this);

		adapter = new FileItemAdapter(this, fileList);
		fileListView.setAdapter(adapter);
		fileListView.setOnItemClickListener(this);
		
		fileFactory = new FileFactory(this);
		
		// rootPath bounds upward navigation: at this directory openDirectory gives filter no
		// parent.
		rootPath = new File(Environment.getExternalStorageDirectory().getPath());
		currentPath = rootPath;
		
		filterType = new ArrayList<FileFilterTypeInfo>();
		// Each entry pairs a file extension with its icon resource and is handed to filter on
		// every listing.
		filterType.add(new FileFilterTypeInfo(".xml", R.drawable.file_xml));
		filterType.add(new FileFilterTypeInfo(".pdf", R.drawable.file_pdf));
		
		openDirectory(rootPath);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.newFloderBut:	//新建文件按钮
			
			// Removing dialog 20 first makes onCreateDialog run again, so each tap gets a fresh
			// NewFolderDialog instead of the cached one with its old text.
			removeDialog(20);
			showDialog(20);
			
			break;
		case R.id.selFolderPathTV:	//选择路径按钮
			
			Intent intent = this.getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("expPath", currentPath.toString());
			intent.putExtras(bundle);
			setResult(8, intent);
			finish();
			
			break;
		}
	}
	
	//打开指定目录
	public void openDirectory(File path) {
		
		curPathTV.setText(path.getPath());
		
		File parent = null;
		// parent stays null at the root. Elsewhere it is the shown directory's parent, which
		// onItemClick treats as row 0 once the stack holds an entry.
		if(!path.equals(rootPath)) {
			parent = path.getParentFile();
		}
		
		File[] files = path.listFiles();
		fileFactory.filter(files, fileList, parent, filterType);
		
		adapter.notifyDataSetChanged();
	}

	//创建新建文件夹对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		// For any id other than 20 the base class result is returned unchanged.
		dialog = super.onCreateDialog(id);
		
		if(id == 20) {
			
			dialog = new NewFolderDialog(this, R.style.dialog).setOkButListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击确定按钮,进行相应操作
					String newFolderName = ((NewFolderDialog)dialog).getNewFolderName();
					// An empty name marks the input field with an error, and an existing name
					// shows a toast. In both cases the dialog stays open.
					if(newFolderName.equals("")) {
						((NewFolderDialog)dialog).setNewFolderETError();
					}else if(fileFactory.isExistFloder(currentPath, newFolderName)) {
						Toast.makeText(SelectSaveExpPathActivity.this, R.string.prompt_folder_name_exist, Toast.LENGTH_SHORT).show();
					}else {
						// Only one folder level is created. The screen then moves into the new
						// folder as currentPath, so a following tap on the path text returns it.
						String newPath = currentPath.getPath() +"/"+newFolderName;//文件新路径名称
						File filePath = new File(newPath);
						filePath.mkdir();//真正的生成文件夹
						//生成好以后把listView更新了
						currentPath = new File(newPath);
						openDirectory(currentPath);
						dialog.dismiss();
					}
				}
			}).setCancelButListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击取消,进行相应操作
					dialog.dismiss();
				}
			});
		}
		return dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		FileInfo fileInfo = adapter.getItem(position);
		// Unreadable entries only show a no-permission toast, and readable plain files do nothing.
		if(fileInfo.getFileCanRead()) {
			if(fileInfo.getFileisDirectory()) {
				//点击父目录
				if(position == 0 && !fileDirectory.empty()) {
					fileDirectory.pop();
				}else {//点击子目录
					fileDirectory.push(fileInfo.getFile().getParentFile());
				}
				// currentPath is set before the listing is refreshed, so the folder dialog and the
				// path return both see the directory now shown.
				currentPath = fileInfo.getFile();
				openDirectory(fileInfo.getFile());
			}
		}else {
			Toast.makeText(SelectSaveExpPathActivity.this, R.string.prompt_no_permission, Toast.LENGTH_SHORT).show();
		}
	}	
	
	//按窗口外取消窗口
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		int h = expPathLayout.getHeight();
		int w = expPathLayout.getWidth();
		
		switch(event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			break;
		case MotionEvent.ACTION_UP:
			
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// Same outside-touch rule as the other pop-ups: an up event outside the main layout's
			// width and height, or on its edge, closes the screen without a result.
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
