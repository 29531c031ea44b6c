/*
 * Sizes views beside a menu button: after layout it records the button's width plus 480, and every
 * view except index 1 loses that much width.
 */
package com.zenmevex.view.widget;

import android.widget.ImageButton;

public class SizeCallBackForMenu implements SizeCallBack {

	private ImageButton menu = null;
	private int menuWidth;

	public SizeCallBackForMenu(ImageButton menu) {
		this.menu = menu;
	}

	@Override
	public void onGlobalLayout() {
		menuWidth = menu.getMeasuredWidth() + 480;
	}

	@Override
	public void getViewSize(int idx, int width, int height, int[] dims) {
		dims[0] = width;
		dims[1] = height;
		if (idx != 1) {
			// With a 120-pixel button and width 1080, dims[0] becomes 1080 - 600 = 480; menuWidth
			// stays 0 until onGlobalLayout runs.
			dims[0] = width - menuWidth;
		}
	}
}
