/*
 * A LinearLayout whose children come from layout_left_bar. Both constructors inflate that layout
 * into this view, so the bar has the same content whether it is built in code or from XML.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenmevex.R;

/**
 * 新建实验界面左侧导航条，包含五个标签页的TextView
 */
public class LeftNavBar extends LinearLayout {

	public LeftNavBar(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_left_bar, this);
	}

	public LeftNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_left_bar, this);
	}
}
