/*
 * Contract for recomputing sizes after layout and writing a view's dimensions into dims.
 */
package com.zenmevex.view.widget;

public interface SizeCallBack {
	void onGlobalLayout();

	void getViewSize(int idx, int width, int height, int[] dims);
}
