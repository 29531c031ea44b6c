/*
 * Builds a right-hand panel whose content is the new-binder layout. The base constructor
 * dispatches to setupViews here, so the inflated LinearLayout is in place before the base adds it
 * as a child.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenmevex.R;

public class NewBinderWindow extends RightWindowBase {

	public NewBinderWindow(Context context) {
		super(context);
		setupViews();
	}

	public NewBinderWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_new_binder, null);
	}
}
