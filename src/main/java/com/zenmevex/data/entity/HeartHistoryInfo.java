/*
 * A plain mutable holder. The title stays null until set, and the rate is a whole number.
 */
package com.zenmevex.data.entity;

/**
 * One heart rate reading: the time it was taken (title) and the rate in bpm.
 */
public class HeartHistoryInfo {
	private String title;
	private int value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
