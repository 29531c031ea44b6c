/*
 * A single-line TextView that always claims focus, so a TruncateAt.MARQUEE ellipsis can scroll in
 * every table cell at once instead of only in the one view holding focus.
 */
package com.zenmevex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context,
			AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	// Always report focus so the marquee keeps scrolling
	@Override
    public boolean isFocused() {
        return true;
    }

	/**
	 * Skips TextView's own handling, so real focus changes are ignored.
	 */
	@Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        return;
    }
}
