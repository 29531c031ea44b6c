/*
 * Shows the workbook's layout items as a picture grid through PictureViewAdapter, and closes on
 * the close button or when a touch is released outside the main layout.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenmevex.R;
import com.zenmevex.view.adapter.PictureViewAdapter;

public class LookExpPicActivity extends Activity {

	private LinearLayout mainLayout = null;
	private ImageButton closeBut = null;
	private GridView picGridView = null;
	private PictureViewAdapter picAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_look_exp_pic);
		initView();
	}

	private void initView() {
		mainLayout = (LinearLayout) findViewById(R.id.lookPicLayout);
		closeBut = (ImageButton) findViewById(R.id.closePicBut);
		picGridView = (GridView) findViewById(R.id.picGridView);
		// A transparent selector keeps the grid from drawing a highlight over a pressed picture.
		picGridView.setSelector(R.color.transparent);
		picAdapter = new PictureViewAdapter(this,
				BaseActivity.workBook.getLayouts().getItems());
		picGridView.setAdapter(picAdapter);
		closeBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// A release at or beyond the layout's edges finishes the activity: a width of 300 and x =
		// 300 closes it. Returning false leaves the event unconsumed.
		int h = mainLayout.getHeight();
		int w = mainLayout.getWidth();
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
