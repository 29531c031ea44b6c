/*
 * Builds a right-hand panel for saving an experiment. Its setupViews, called from the base
 * constructor, inflates a LinearLayout into layout before the base adds it.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenmevex.R;

public class SaveExpWindow extends RightWindowBase {

	public SaveExpWindow(Context context) {
		super(context);
		setupViews();
	}

	public SaveExpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		layout = (LinearLayout) layoutInflater.inflate(R.layout.layou_save_experiment, null);
	}
}
