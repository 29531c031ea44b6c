/*
 * Lists eight sensor ports as text rows, one per port, whether or not a sensor is connected. The
 * constructor copies the port-keyed map into a fixed array and fills empty ports with a sensor
 * whose id is 0. getShowStr later uses that id to choose between the sensor's name and a fixed
 * suffix string.
 */
package com.zenmevex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.device.protocol.CBSensorInfo;

import java.util.HashMap;

public class SensorListAdapter extends BaseAdapter {
	/**
	 * Index i holds port i+1, so the array length of 8 is also the row count returned by getCount.
	 */
	private CBSensorInfo[] sensorList = new CBSensorInfo[8];
	private Context mContext = null;
	
	public SensorListAdapter(Context context, HashMap<Integer, CBSensorInfo> sensors){
		mContext = context;
		
		// 端口号从1开始，未连接的端口用id为0的传感器占位
		for (int i=1; i<=8; i++) {
			// Only keys 1 to 8 are read; any other keys in the map are ignored.
			if (sensors.containsKey(i)) {
				sensorList[i-1] = sensors.get(i);
			} else {
				CBSensorInfo sensor = new CBSensorInfo();
				sensor.setId(0);
				sensorList[i-1] = sensor;
			}
		}
	}
	
	@Override
	public int getCount() {
		return sensorList.length;
	}

	@Override
	public CBSensorInfo getItem(int position) {
		return sensorList[position];
	}

	public int getSensorId(int position) {
		return sensorList[position].getId();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Builds prefix + port number + center + sensor name, or the suffix string for an empty port;
	 * for position 2 the port number shown is 3. A sensor with id 0 is shown the same way as an
	 * empty port.
	 */
	public String getShowStr(int position){
		String showStr = null;
		CBSensorInfo sensor = sensorList[position];
		if(sensor.getId()!=0){
			showStr = mContext.getString(R.string.gdm_sensor_name_prefix)
					+ (position+1) + mContext.getString(R.string.gdm_sensor_name_center) + sensor.getName();
		}else{
			showStr = mContext.getString(R.string.gdm_sensor_name_prefix)
					+ (position+1) + mContext.getString(R.string.gdm_sensor_name_center) + mContext.getString(R.string.gdm_sensor_name_suffix);
		}
		return showStr;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.style_listview_white, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(getShowStr(position));
		return convertView;
	}

	private class ViewHolder{
		private TextView textView = null;
	}
}
