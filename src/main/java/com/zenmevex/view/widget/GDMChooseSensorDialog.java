/*
 * Dialog showing a list of sensors from any BaseAdapter the caller supplies, reporting taps
 * through the supplied item listener. Both are stored by the chained setters and applied in
 * onCreate, so they must be set before the dialog is first shown; if either is missing, the list
 * gets neither.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.device.protocol.CBSensorInfo;

import java.util.HashMap;

/**
 * 选择传感器的弹窗
 * 
 */
public class GDMChooseSensorDialog extends Dialog {
	private ListView sensorListView = null;
	private AdapterView.OnItemClickListener itemListener = null;
	private BaseAdapter adapter = null;
	
	public GDMChooseSensorDialog(Context context, int theme) {
		super(context, theme);
	}

	public GDMChooseSensorDialog(Context context, HashMap<Integer, CBSensorInfo> sensorMap) {
		super(context);
	}

	public GDMChooseSensorDialog setItemListener(AdapterView.OnItemClickListener itemListener) {
		this.itemListener = itemListener;
		return this;
	}
	
	public GDMChooseSensorDialog setListAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdm_choose_sensor);
		sensorListView = (ListView)findViewById(R.id.sensorListView);
		
		// Adapter and listener are set together, so a visible row never lacks a click listener.
		if (itemListener!=null && adapter!=null) {
			sensorListView.setAdapter(adapter);
			sensorListView.setOnItemClickListener(itemListener);
		}
	}
}
