/*
 * Supplies a list view with one row per Bluetooth device, showing its name and address next to a
 * checkbox, and keeps the checked state as a list of device addresses. getView reads that shared
 * address list to set each checkbox, and the row's click listener adds or removes the row's
 * address, so checks survive row recycling. Callers read, replace, extend or empty the same list
 * through the other public methods; getChecked returns the live list itself.
 */
package com.zenmevex.view.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zenmevex.R;
import com.zenmevex.view.MarqueeTextView;

import java.util.ArrayList;

/**
 * 蓝牙设备列表Adapter
 */


public class BluetoothListAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this initial empty list with the caller's list by reference, so the
	 * adapter and the caller share one list.
	 */
	private ArrayList<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
	private Context context = null;
	/**
	 * Addresses of checked devices. addCheckedDevice does not test for an existing entry, so the
	 * same address can appear more than once.
	 */
	private ArrayList<String> mChecked = null;

    public BluetoothListAdapter(Context context,ArrayList<BluetoothDevice> deviceList) {
        super();
        this.context = context;
        this.deviceList = deviceList;
        mChecked = new ArrayList<String>();
    }
    
    public ArrayList<String> getChecked(){
    	return mChecked;
    }
    
    public void addCheckedDevice(String device){
    	mChecked.add(device);
    }
    
    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return deviceList.get(position);
    }
    
    public String getItemDeviceAddress(int position) {
        return deviceList.get(position).getAddress();
    }
    
    /**
     * Replaces the checked list by reference, so later checkbox clicks change the list the caller
     * passed in. A null argument makes getView throw at contains.
     */
    public void setListChecked(ArrayList<String> chekced){
    	mChecked = chekced;
    }
    
    public void clearChecked(){
    	mChecked.clear();
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered. Its two child views are cached
        // in a holder stored as the tag, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView =LayoutInflater.from(context).inflate(R.layout.dataparam_item, null);
            holder.checkBok = (CheckBox) convertView.findViewById(R.id.paramCB);
            holder.deviceNameTV = (MarqueeTextView) convertView.findViewById(R.id.paramNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BluetoothDevice device = deviceList.get(position);
        final String deviceName = device.getName();
        final String deviceAddress = device.getAddress();
        // Bonded devices get the bound-state string between the name and the line break (name +
        // prompt + "\n" + address). Other devices show the name and the address on two lines.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
        	holder.deviceNameTV.setText(deviceName+context.getString(R.string.prompt_bound_state)+"\n"+deviceAddress);
        } else {
        	holder.deviceNameTV.setText(deviceName+"\n"+deviceAddress);
        }
        // The checkbox is reset from the address list on every bind; without this, a recycled view
        // would keep the previous row's check.
        holder.checkBok.setChecked(mChecked.contains(deviceAddress));
        // A new listener is set on each bind so that it captures this row's address.
        // remove(Object) drops only the first matching entry.
        holder.checkBok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				boolean isCheck = ((CheckBox)v).isChecked();
				if (isCheck) {
					mChecked.add(deviceAddress);
				} else {
					mChecked.remove(deviceAddress);
				}
			}
		});
        
        return convertView;
    }

	private class ViewHolder {
        private CheckBox checkBok = null;
        private MarqueeTextView deviceNameTV = null;
    }
}
