/*
 * Lists the chart series taken from a serialized XYMultipleSeriesRenderer passed under
 * "Renderer_SelLine" and returns the chosen one with result code 13. initView filters the
 * renderers and hands them to SelectLineAdapter. The click handler reads the value from the chosen
 * renderer's getPosition() rather than from the row number. Releasing a touch outside the list
 * layout closes the screen without setting a result.
 */
package com.zenmevex.chart.activity;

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
import com.zenmevex.chart.adapter.SelectLineAdapter;

import java.util.ArrayList;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SelectLineActivity extends Activity {
	private ListView lineListView = null;
	private SelectLineAdapter adapter = null;
	// 主layout，用于用户触摸后实现对话框消失
	private LinearLayout mainLayout = null;
	private ArrayList<XYSeriesRenderer> fatherRenderer = null;
	private TextView showTitle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_lines_listview);
		initView();
	}

	private void initView() {
		fatherRenderer = new ArrayList<XYSeriesRenderer>();
		if (getIntent() != null && getIntent().hasExtra("Renderer_SelLine")) {
			XYMultipleSeriesRenderer xyMulRenderer = (XYMultipleSeriesRenderer) getIntent().getSerializableExtra("Renderer_SelLine");
			// The loop starts at 1, so renderer 0 is never listed, and renderers of data type 2
			// are left out. With renderers 0 to 3 where renderer 2 has type 2, the list holds
			// renderers 1 and 3.
			for (int i = 1; i < xyMulRenderer.getSeriesRendererCount(); i++) {
				XYSeriesRenderer render = (XYSeriesRenderer) xyMulRenderer.getSeriesRendererAt(i);
				if (render.getDataType() != 2) {
					fatherRenderer.add(render);
				}
			}
		}

		mainLayout = (LinearLayout) findViewById(R.id.listLayout);
		showTitle = (TextView) findViewById(R.id.title);
		showTitle.setText(R.string.select_set);
		lineListView = (ListView) findViewById(R.id.select_listview);
		adapter = new SelectLineAdapter(this, fatherRenderer);
		lineListView.setAdapter(adapter);
		lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This intent is never started; it only carries the result passed to setResult.
				Intent intent = new Intent(SelectLineActivity.this,
						LinePropertyActivity.class);
				Bundle bundle = new Bundle();
				// After filtering, row numbers no longer match renderer indexes, so the value
				// comes from the renderer itself: in the example above, row 1 returns renderer 3's
				// getPosition().
				bundle.putInt("selLineIndex", adapter.getItem(position).getPosition());
				intent.putExtras(bundle);
				setResult(13, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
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
}
