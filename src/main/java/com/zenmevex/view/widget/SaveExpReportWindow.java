/*
 * Builds a right-hand panel for saving an experiment report. Its setupViews, reached from the base
 * constructor, inflates a ScrollView into layout so the base can add it.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenmevex.R;

public class SaveExpReportWindow extends RightWindowBase {

	public SaveExpReportWindow(Context context) {
		super(context);
		setupViews();
	}

	public SaveExpReportWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		layout = (ScrollView) layoutInflater.inflate(R.layout.layou_save_exp_report, null);
	}
}
