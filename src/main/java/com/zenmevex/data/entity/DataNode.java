/*
 * A mutable sample with no defaults of its own: a new node holds timestamp 0, value 0.0 and count
 * 0 until set, so a 0 value is not "no data".
 */
package com.zenmevex.data.entity;

/**
 * One sample: timestamp in µs, value (Double.MAX_VALUE marks "no data") and sample number.
 */
public class DataNode {
	private long timestamp;
	private double value;
	private int count;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
