/*
 * Takes a whole gesture away from its children when the down touch landed within 20 px of the left
 * screen edge, or while the side menu is shown.
 */
package com.zenmevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {

	private float lastMotionX = -1;

	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionX = (int) ev.getRawX();
		}

		if (lastMotionX < 20) {
			return true;
		} else if (MenuHorizontalScrollView.menuOut) {
			return true;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
