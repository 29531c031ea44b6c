/*
 * Serves as the base for right-hand panels. Each constructor calls the overridable setupViews, in
 * which a subclass must assign layout, and then adds that layout as a child.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RightWindowBase extends FrameLayout {

	/**
	 * Field initializers run after the FrameLayout constructor, so getContext() is already set and
	 * the inflater is ready before setupViews runs.
	 */
	public LayoutInflater layoutInflater = LayoutInflater.from(getContext());
	/*
	 * The layout element in the right formula interface
	 */
	public ViewGroup layout = null;
	
	public RightWindowBase(Context context) {
		super(context);
		setupViews();
		this.addView(layout);
	}

	public RightWindowBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
		this.addView(layout);
	}
	
	public void setupViews(){}
}
