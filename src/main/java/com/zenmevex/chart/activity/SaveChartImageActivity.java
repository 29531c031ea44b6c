/*
 * Lets the user choose a name and an image extension for a chart picture in the DCIM/camera folder
 * on external storage, listing the image files already there, and hands the chosen location back
 * to the caller as a result without writing any file itself. onCreate sets the folder paths and
 * the extension list before initView builds the list from getRootPathFileInfo, so that order must
 * hold. saveImageFile either finishes with result code 15 carrying a serialized ChartFileInfo
 * under "ImageFileInfo", or, when the file already exists, shows dialog 30, whose OK button
 * returns the same kind of result. Tapping a row opens that file in a viewer, the delete button
 * removes checked files and relists the folder, and releasing a touch outside mainLayout closes
 * the screen.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.adapter.FileAdapter;
import com.zenmevex.chart.entity.ChartFileInfo;
import com.zenmevex.view.activity.TriEiLabActivity;
import com.zenmevex.view.adapter.SelectFileTypeAdapter;
import com.zenmevex.view.widget.PromptDialog;
import com.zenmevex.view.widget.SelectFileTpyeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SaveChartImageActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	//删除图片按钮
	private ImageButton delIBut = null;
	//主layout，用于用户触摸后实现对话框消失
	private LinearLayout mainLayout = null;
	//显示文件列表
	private ListView fileListView = null;
	//文件名输入编辑框
	private EditText fileNameET = null;
	//当前文件夹路径显示
	private TextView titleTV = null;
	//当前文件类型显示
	private TextView fileTypeTV = null;
	//保存与取消按钮
	private Button saveBut = null, cancleBut = null;

	//当前选择的图片类型
	private String curFileType = "";
	//文件类型数组
	private String[] fileTypes = null;
	//文件适配器
	private FileAdapter fileAdapter = null;
	//当前路径下文件的路径
	private String rootPath = "", parentPath = "";
	//文件类型选择界面适配器
	private SelectFileTypeAdapter selTypeAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.save_chart_image);
		// The order matters: index 0 (".png") is the default extension, the listing filter tests
		// every entry, and the type dialog maps its row positions straight onto this array.
		fileTypes = new String[] { ".png", ".jpg", ".gif", ".jpeg", ".bmp" };
		// rootPath is the folder that is listed, saved into and shown as the title; parentPath is
		// used only when the folders have to be created.
		parentPath = Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM";
		rootPath = parentPath + "/camera";
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mainLayout = (LinearLayout) findViewById(R.id.fileSelLayout);
		fileNameET = (EditText) findViewById(R.id.fileNameET);
		fileListView = (ListView) findViewById(R.id.file_listview);
		titleTV = (TextView) findViewById(R.id.titleTV);
		fileTypeTV = (TextView) findViewById(R.id.fileTypeTV);
		saveBut = (Button) findViewById(R.id.saveBut);
		cancleBut = (Button) findViewById(R.id.cancelBut);
		delIBut = (ImageButton) findViewById(R.id.delIBut);
		titleTV.setText(rootPath);
		
		fileListView.setOnItemClickListener(SaveChartImageActivity.this);
		fileTypeTV.setOnClickListener(SaveChartImageActivity.this);
		cancleBut.setOnClickListener(SaveChartImageActivity.this);
		saveBut.setOnClickListener(SaveChartImageActivity.this);
		delIBut.setOnClickListener(SaveChartImageActivity.this);
		
		// The list is built from a directory scan at start-up; it does not depend on curFileType,
		// which is set afterwards.
		fileAdapter = new FileAdapter(this, getRootPathFileInfo());
		fileListView.setAdapter(fileAdapter);
		curFileType = fileTypes[0];
		fileTypeTV.setText(curFileType);
	}

	/**
	 * 保存图片
	 */
	private void saveImageFile() {
		// Trimming makes a name of only spaces count as empty, so the toast is shown and nothing
		// is returned.
		String fileName = fileNameET.getText().toString().trim();
		if (fileName.equals("")) {
			Toast.makeText(SaveChartImageActivity.this, R.string.file_name, Toast.LENGTH_SHORT).show();
		} else {
			// The extension is appended here, so the user types none: name "chart1" with ".png"
			// checks rootPath + "/chart1.png".
			String fileFullName = rootPath + "/" + fileName + curFileType;
			File mFile = new File(fileFullName);
			if (mFile.exists()) {
				// removeDialog drops any cached managed dialog so onCreateDialog builds a new one
				// for this showDialog call.
				removeDialog(30);
				showDialog(30);
			} else {
				Intent intent = new Intent(SaveChartImageActivity.this, TriEiLabActivity.class);
				Bundle bundle = new Bundle();
				// Name, extension and folder are stored as separate fields rather than as one
				// joined path.
				ChartFileInfo enterFile = new ChartFileInfo();
				enterFile.setFileName(fileName);
				enterFile.setFileType(curFileType);
				enterFile.setFolderPath(rootPath);
				bundle.putSerializable("ImageFileInfo", enterFile);
				intent.putExtras(bundle);
				// The result must be set before finish so that it is delivered to the calling
				// activity.
				setResult(15, intent);
				finish();
			}
		}
	}
	/**
	 * 获取当前路径下的文件信息
	 */
	private ArrayList<ChartFileInfo> getRootPathFileInfo() {
		String thisPath = rootPath;
		File mFile = new File(thisPath);
		// The folders are created on first use so the listing below has a directory to read.
		if (!mFile.exists()) {
			File parentFile = new File(parentPath);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			mFile.mkdirs();
		}

		ArrayList<ChartFileInfo> fileInfoList = new ArrayList<ChartFileInfo>();
		File temp_file;
		File new_file[] = mFile.listFiles();
		// 目录不可读时 listFiles 返回 null
		if (new_file == null) {
			return fileInfoList;
		}

		for (int i = 0; i < new_file.length; i++) {
			temp_file = new_file[i];
			// Subdirectories and other non-file entries are skipped.
			if (!temp_file.isFile()) {
				continue;
			} else {
				boolean flag = false;
				for (int j = 0; j < fileTypes.length; j++) {
					// The suffix test is case-sensitive and includes the dot, so "a.jpeg" matches
					// ".jpeg" but "photo.PNG" is not listed.
					if (temp_file.getName().endsWith(fileTypes[j])) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					continue;
				}
				ChartFileInfo enterFile = new ChartFileInfo();
				enterFile.setFileName(temp_file.getName());
				// The path set here is what onItemClick opens and what the delete button removes.
				enterFile.setPath(temp_file.getPath());
				fileInfoList.add(enterFile);
			}
		}
		return fileInfoList;
	}

	/**
	 * 打开文件
	 */
	private void openFile(File mFile) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(mFile);
		intent.setDataAndType(Uri.fromFile(mFile), type);
		startActivity(intent);
	}

	/**
	 * 获取文件格式
	 */
	private String getMIMEType(File mFile) {
		String type = "";
		String name = mFile.getName();
		name = name.toLowerCase(Locale.getDefault());
		if (name.endsWith("m4a") || name.endsWith("mp3") || name.endsWith("mid")
				|| name.endsWith("xmf") || name.endsWith("ogg")
				|| name.endsWith("wav")) {
			type = "audio";
		} else if (name.endsWith("3gp") || name.endsWith("mp4")) {
			type = "video";
		} else if (name.endsWith("jpg") || name.endsWith("gif")
				|| name.endsWith("png") || name.endsWith("jpeg")
				|| name.endsWith("bmp")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Coordinates are compared with the layout's width and height, and the edges count as
		// outside: with width 400, a release at x 0 or x 400 finishes the activity.
		final int height = mainLayout.getHeight();
		final int width = mainLayout.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:// 抬起
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (x > 0 && x < width && y > 0 && y < height) {// 在矩形内
			} else { // 在矩形外
				finish();
			}
			break;
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes the adapter directly, and the stored path is opened through
		// openFile.
		ChartFileInfo temp_info = fileAdapter.getItem(position);
		openFile(new File(temp_info.getPath()));

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Ids other than 29 and 30 fall through to the default dialog from the superclass.
		Dialog dialog = super.onCreateDialog(id);
		switch (id) {
		case 29:
			selTypeAdapter = new SelectFileTypeAdapter(this, fileTypes);
			final SelectFileTpyeDialog selectTypeDialog = new SelectFileTpyeDialog(this, R.style.dialog);
			selectTypeDialog.setAdapter(selTypeAdapter).setItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long itemId) {
					// The adapter was built from the same fileTypes array, so a row position is
					// also the index of its extension.
					curFileType = fileTypes[position];
					fileTypeTV.setText(curFileType);
					removeDialog(29);
				}
				
			});
			return selectTypeDialog;
		case 30:
			PromptDialog promptDial = new PromptDialog(this, R.style.dialog);
			promptDial.setInformation(getString(R.string.prompt),getString(R.string.cover));
			promptDial.setOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result is built from the name field and extension as they are at click
					// time, and is put into the intent that started this activity.
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					ChartFileInfo enterFile = new ChartFileInfo();
					enterFile.setFileName(fileNameET.getText().toString().trim());
					enterFile.setFileType(curFileType);
					enterFile.setFolderPath(rootPath);
					bundle.putSerializable("ImageFileInfo", enterFile);
					intent.putExtras(bundle);
					setResult(15, intent);
					removeDialog(30);
					finish();
				}
			});

			promptDial.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only removes the prompt, leaving the user on this screen to change
					// the name.
					removeDialog(30);
				}
			});
			return promptDial;
		}
		return dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fileTypeTV:
			// The chooser is removed and rebuilt on every tap rather than reused.
			removeDialog(29);
			showDialog(29);
			break;
		case R.id.saveBut:
			saveImageFile();
			break;
		case R.id.cancelBut:
			finish();
			break;
		case R.id.delIBut:
			// getCheckedPic holds the files ticked in the list; with none ticked a toast is shown
			// and nothing is deleted.
			if (fileAdapter.getCheckedPic().size() == 0) {
				Toast.makeText(SaveChartImageActivity.this, R.string.is_select_delete_images, Toast.LENGTH_SHORT).show();
			} else {
				for (int i = 0; i < fileAdapter.getCheckedPic().size(); i++) {
					File temp_file = new File(fileAdapter.getCheckedPic().get(i).getPath());
					// Files already gone are skipped, and the result of delete is not checked.
					if (temp_file.exists()) {
						temp_file.delete();
					}
				}
				// A new adapter is built from a fresh scan so deleted files drop out of the list.
				fileAdapter = new FileAdapter(this, getRootPathFileInfo());
				fileListView.setAdapter(fileAdapter);
			}
			break;
		}

	}
}
