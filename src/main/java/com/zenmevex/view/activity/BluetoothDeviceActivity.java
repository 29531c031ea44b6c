/*
 * Lets the user pick Bluetooth devices and saves the chosen addresses to `LabConstant.labSDK`.
 * Creation turns the adapter on if needed and registers `deviceReceiver` for found,
 * discovery-finished and state-change broadcasts. On the first pre-draw the saved addresses are
 * listed as already checked and discovery starts. Each newly found device is appended to
 * `deviceList`, which backs `listAdapter`. Row taps toggle an address in the adapter's checked
 * list, and OK writes that list back and closes. Refresh rebuilds the list the same way, and
 * releasing a touch outside `mainLayout` closes the screen.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenmevex.R;
import com.zenmevex.util.LabConstant;
import com.zenmevex.view.adapter.BluetoothListAdapter;

import java.util.ArrayList;

/**
 * 蓝牙设备搜索页面
 *
 */
public class BluetoothDeviceActivity extends Activity implements
        AdapterView.OnItemClickListener, View.OnClickListener{

	private ImageButton refreshBut = null;
	private ListView listView = null;
	private Button okBut = null;
	private Button cancelBut = null;
	private ScrollView mainLayout = null;
	
	private BluetoothListAdapter listAdapter = null;
	/**
	 * Registered in `bluetoothType` and unregistered in `onDestroy`, so both must run exactly once
	 * per instance for registration to stay balanced.
	 */
	private DeviceReceiver deviceReceiver = new DeviceReceiver();
	/**
	 * Backing list handed to `listAdapter`, so every change here must be followed by
	 * `notifyDataSetChanged` to reach the screen.
	 */
	private ArrayList<BluetoothDevice> deviceList=new ArrayList<BluetoothDevice>();
	private BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
	private boolean isBLE = false ;

	/**
	 * Stays true only until the first pre-draw, so saved devices are loaded and discovery started
	 * once, not before every frame.
	 */
	private boolean state=true;
	private class DeviceReceiver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);// 获得BluetoothDevice实例
				// `BluetoothDevice.equals` compares addresses, so a device reported again or
				// already added from the saved list is shown once.
				if (!deviceList.contains(device)) {
					deviceList.add(device);
					listAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// The radio may still be turning on at the first draw; scan once it is on.
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
						&& !bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.startDiscovery();
				}
			}
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bluetooth_device_listview);
		
		this.bluetoothType();

		this.initView();

	}

	/**判断蓝牙类型**/
	private void bluetoothType() {

		// `enable()` returns before the radio is on, which is why `ACTION_STATE_CHANGED` is also
		// watched below.
		if(!bluetoothAdapter.isEnabled()){
			bluetoothAdapter.enable();
		}
		
		this.isBLE = false ;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(this.deviceReceiver, intentFilter);
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
	}
	
	private void initView(){
		this.okBut = (Button) this.findViewById(R.id.okBut);
		this.cancelBut = (Button) this.findViewById(R.id.cancelBut);
		this.refreshBut= (ImageButton) this.findViewById(R.id.refreshBut);
		this.listView = (ListView) this.findViewById(R.id.device_listview);
		this.mainLayout = (ScrollView) this.findViewById(R.id.bluetoothLayout);

		this.listAdapter = new BluetoothListAdapter(this, deviceList);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(this);

		this.refreshBut.setOnClickListener(this);
		this.okBut.setOnClickListener(this);
		this.cancelBut.setOnClickListener(this);
		
		// A pre-draw listener runs before every frame; the `state` flag limits the work to the
		// first one, and returning true lets drawing go on.
		this.listView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {		
					@Override
					public boolean onPreDraw() {
						if (state) {
							state = false ;
							addConnectedDevice() ;			
							bluetoothAdapter.startDiscovery();	
						}
						return true;
					}
		});
	}

	/**
	 * Turns each saved address into a device entry and marks those addresses checked in the
	 * adapter. Entries are not de-duplicated here, so callers clear `deviceList` first (refresh)
	 * or call it on an empty list (first draw).
	 */
	private void addConnectedDevice() {
		ArrayList<String> datas = LabConstant.labSDK.getBluetoothAddressList() ;
		for (int k = 0; k < datas.size(); k++) {
			BluetoothDevice deviceInfo = bluetoothAdapter.getRemoteDevice(datas.get(k)) ;
			deviceList.add(deviceInfo) ;		
		} 
		this.listAdapter.setListChecked(datas) ;
		this.listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if(bluetoothAdapter.isDiscovering()){
			bluetoothAdapter.cancelDiscovery();
		}
		this.unregisterReceiver(deviceReceiver);
		
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
        // Assumes each row is a `RelativeLayout` whose first child is the `CheckBox`, and keeps
        // the box and the adapter's checked list in step.
        CheckBox ck = (CheckBox)((RelativeLayout) view).getChildAt(0);
        String address=listAdapter.getItemDeviceAddress(position);
        if(listAdapter.getChecked().contains(address)){
        	ck.setChecked(false);;
        	listAdapter.getChecked().remove(address);
        }else{
        	ck.setChecked(true);;
            listAdapter.getChecked().add(address);
        }
        
	}

	@Override
	public void onClick(View v) {	
		
		switch (v.getId()) {
			
		case R.id.cancelBut: {
			this.finish();
			break;
		}
			
		case R.id.okBut:
			ArrayList<String> checks=listAdapter.getChecked();
        	// With nothing checked, OK does nothing and the screen stays open.
        	if(checks.size()>0){
        		LabConstant.labSDK.setBluetoothAddressList(checks) ;
        		this.finish();
        	}
        	break;
        	
		case R.id.refreshBut:
			if(!bluetoothAdapter.isEnabled()){
				bluetoothAdapter.enable();
			}
			// Clearing both the list and the checks before `addConnectedDevice` keeps entries from
			// doubling. Discovery is cancelled before it is restarted.
			deviceList.clear();
			listAdapter.clearChecked();
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			this.addConnectedDevice();
			bluetoothAdapter.startDiscovery();
			break;
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int h = this.mainLayout.getHeight();
		int w = this.mainLayout.getWidth();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP: {			
			
			int x = (int) event.getX();
			int y = (int) event.getY();
			// A release on or outside `mainLayout`'s size closes the screen. For example, with w =
			// 600, x = 650 finishes, while x = 300 with y inside stays.
			if (x <= 0 || x >= w || y <= 0 || y >= h) {
				this.finish() ;
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		
		return false;
	}

}
