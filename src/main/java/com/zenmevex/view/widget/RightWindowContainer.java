/*
 * Provides a plain FrameLayout that hosts the right-hand panels, adding only the two standard view
 * constructors.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RightWindowContainer extends FrameLayout {

	public RightWindowContainer(Context context) {
		super(context);
	}
	
	public RightWindowContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
