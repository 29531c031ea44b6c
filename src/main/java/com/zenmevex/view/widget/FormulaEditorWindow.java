/*
 * Right-side panel whose content is the formula editor layout: each constructor calls setupViews,
 * which runs the base setup and then sets the inherited layout field to a freshly inflated
 * layout_formula_editor.
 */
package com.zenmevex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenmevex.R;

public class FormulaEditorWindow extends RightWindowBase {

	public FormulaEditorWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	public FormulaEditorWindow(Context context) {
		super(context);
		setupViews();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		
		layout = (LinearLayout)layoutInflater.inflate(R.layout.layout_formula_editor, null);
	}

}
