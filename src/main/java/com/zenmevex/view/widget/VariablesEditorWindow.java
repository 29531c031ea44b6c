/*
 * A right-side window whose content is the variables editor layout, inflated as a
 * HorizontalScrollView into the inherited layout field. Both constructors call setupViews, which
 * runs the base setup first.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.zenmevex.R;

public class VariablesEditorWindow extends RightWindowBase {

	public VariablesEditorWindow(Context context) {
		super(context);
		setupViews();
	}

	public VariablesEditorWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}


	@Override
	public void setupViews() {
		super.setupViews();
		// The cast requires the root of layout_variables_editor to be a HorizontalScrollView;
		// inflating with a null parent leaves it unattached.
		layout = (HorizontalScrollView) layoutInflater.inflate(
				R.layout.layout_variables_editor, null);
	}
}
