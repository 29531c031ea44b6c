/*
 * Lets the user pick a color on a ColorPickeViews, previews each change as the text color of a
 * TextView, and reports the last color through getColorValue. The caller's OK listener must be
 * given before the dialog is created, since onCreate attaches it only once and only if it is
 * non-null.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.widget.ColorPickeViews;

/**
 * 自定义颜色选择窗口
 * 
 */
public class ColorPickerDialog extends Dialog{
    private ColorPickeViews cpv = null;
    private TextView colorTV = null;
    private Button okBtn = null;
    /**
     * Starts at 0, the same value as Color.TRANSPARENT, so without any color change getColorValue
     * returns black.
     */
    private int curColor = 0;
    
    private View.OnClickListener okListener = null;
    
	public ColorPickerDialog(Context context) {
		super(context);
	}

	public ColorPickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public ColorPickerDialog setOkButListener(View.OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.color_test);
		
		cpv = (ColorPickeViews)findViewById(R.id.color_dialog);
		cpv.setOnColorChangedListenner(colorChangedListener);
		okBtn = (Button)findViewById(R.id.change_btn);
		colorTV = (TextView)findViewById(R.id.tv);
		
		if(okListener!=null){
			okBtn.setOnClickListener(okListener);
		}
	}

    ColorPickeViews.OnColorChangedListener colorChangedListener = new ColorPickeViews.OnColorChangedListener() {
		
		@Override
		public void onColorChanged(int color, int type_pos, float value_pos) {
			curColor = color;
            colorTV.setTextColor(curColor);
		}
	};

	/**
	 * The substitution is written back into curColor, so later calls also return black until a new
	 * color is picked.
	 */
	public int getColorValue(){
		// 未选择或选择白色时，默认使用黑色
		if (curColor == Color.TRANSPARENT || curColor == Color.WHITE) {
			curColor = Color.BLACK;
		}
	    return curColor;	
	}
}
