/*
 * Inflates the color_picker_view layout into itself as its children, so the picker can be created
 * in code or declared in XML.
 */
package com.zenmevex.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenmevex.R;

/**
 * class ColorLayout --自定义控件,为用户提供可选择的颜色控件
 */

public class ColorLayout extends LinearLayout {

    public ColorLayout(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.color_picker_view, this);
    }

    public ColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML inflation uses this attribute constructor; it repeats the same inflation as the
        // context-only constructor.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.color_picker_view, this);
    }
}
