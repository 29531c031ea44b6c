/*
 * Slides a side menu in and out by scrolling a horizontal strip of views. initViews adds the views
 * hidden and waits for the first global layout. At that point a listener re-adds them at sizes
 * from the SizeCallBack, scrolls past the first view so the menu starts hidden, and shows
 * everything. A scroll x of 0 means the menu is fully shown. onScrollChanged picks the snap
 * target, and a button click or a finger lift calls menuSlide to scroll there.
 */
package com.zenmevex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.view.widget.SizeCallBack;

public class MenuHorizontalScrollView extends HorizontalScrollView {

	private ListView menu = null;
	private int menuWidth;
	private MenuHorizontalScrollView me;
	/**
	 * Static, so one value is shared by all instances and read by SlidingLinearLayout; true means
	 * the menu is shown at scroll x 0.
	 */
	public static boolean menuOut;
	/**
	 * Subtracted, along with the button width, from the menu width to give the closed scroll
	 * position; a quarter of it (20) is the edge limit in onTouchEvent.
	 */
	private final int ENLARGE_WIDTH = 80;
	private float lastMotionX = -1;
	// the view position by android system, at scroll
	private int scrollToViewPos;
	/**
	 * Last horizontal offset from onScrollChanged; onTouchEvent compares it with 0 and with 2 ×
	 * scrollToViewPos.
	 */
	private int current;
	private ImageButton menuBut = null;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setHorizontalFadingEdgeEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
		me = this;
		// Stays hidden until the layout listener has sized the children and scrolled, so the
		// unsized first layout is never shown.
		me.setVisibility(View.INVISIBLE);
		menuOut = false;
	}

	/**
	 * @param views All views added to the scroll view
	 */
	public void initViews(final View[] views, final SizeCallBack sizeCallBack,
			ListView menu) {
		this.menu = menu;
		// Needs the scroll view's single child to be a ViewGroup; the views are appended to it.
		final ViewGroup parent = (ViewGroup) this.getChildAt(0);
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.INVISIBLE);
			parent.addView(views[i]);
		}
		MenuOnGlobalLayoutListener m = new MenuOnGlobalLayoutListener(parent,
				views, sizeCallBack);
		// The listener removes itself on its first call, so the sizing runs once.
		this.getViewTreeObserver().addOnGlobalLayoutListener(m);
	}

	public void setMenuBut(ImageButton menuBut) {
		this.menuBut = menuBut;
	}

	/**
	 * When closed, a target of 0 opens the menu; when open, the target is the closed position,
	 * e.g. menu 400, button 60 gives 400 − 60 − 80 = 260.
	 */
	public void clickMenuBut() {
		if (!menuOut)
			this.menuWidth = 0;
		else
			this.menuWidth = menu.getMeasuredWidth() - menuBut.getMeasuredWidth()
					- ENLARGE_WIDTH;
		this.menuSlide();
	}

	/**
	 * Slide the menu
	 */
	private void menuSlide() {
		// menuOut is set from the target rather than toggled: a target of 0 means open.
		if (menuWidth == 0)
			menuOut = true;
		else
			menuOut = false;

		me.smoothScrollTo(menuWidth, 0);

		if (menuOut)
			menuBut.setBackgroundResource(R.drawable.heart_menu_fold);
		else
			menuBut.setBackgroundResource(R.drawable.heart_menu_unfold);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Picks the snap target by the midpoint of the closed position: with 260 as closed, l
		// below 130 snaps open (0) and anything else snaps closed.
		super.onScrollChanged(l, t, oldl, oldt);
		// Menu length divides two Sections
		if (l < (menu.getMeasuredWidth() - menuBut.getMeasuredWidth() - ENLARGE_WIDTH) / 2)
			menuWidth = 0;
		else
			menuWidth = menu.getWidth() - menuBut.getMeasuredWidth() - ENLARGE_WIDTH;

		current = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionX = (int) ev.getRawX();
		}

		// When fully open, a touch left of the first view's width is returned unhandled.
		if (current == 0 && x < scrollToViewPos)
			return false;

		// At twice the first view's width, touches beyond 80 px are returned unhandled.
		if (current == scrollToViewPos * 2 && x > ENLARGE_WIDTH)
			return false;

		// While closed, a gesture whose down was past 20 px is consumed without scrolling, so only
		// drags from the edge move the strip.
		if (!menuOut && lastMotionX > ENLARGE_WIDTH / 4)
			return true;

		// A lift snaps to the target that onScrollChanged last chose.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			menuSlide();
			return false;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so children get every touch first and the strip scrolls only from
		// touches they leave unhandled.
		return false;
	}

	public class MenuOnGlobalLayoutListener implements
			ViewTreeObserver.OnGlobalLayoutListener {
		private ViewGroup parent;
		private View[] children;
		private SizeCallBack sizeCallBack;

		public MenuOnGlobalLayoutListener(ViewGroup parent, View[] children,
				SizeCallBack sizeCallBack) {
			this.parent = parent;
			this.children = children;
			this.sizeCallBack = sizeCallBack;
		}

		@Override
		public void onGlobalLayout() {
			// Removed first, so that the re-adding below, which triggers another layout, does not
			// run this again.
			me.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			sizeCallBack.onGlobalLayout();

			// Drops the first children.length views, which are the ones initViews appended if the
			// parent started empty, and then re-adds them at the callback's sizes.
			parent.removeViewsInLayout(0, children.length);
			// do custom layout
			int w = me.getMeasuredWidth();
			int h = me.getMeasuredHeight();
			int[] dimensions = new int[2];
			scrollToViewPos = 0;
			for (int i = 0; i < children.length; i++) {
				sizeCallBack.getViewSize(i, w, h, dimensions);
				children[i].setVisibility(View.VISIBLE);
				parent.addView(children[i], dimensions[0], dimensions[1]);
				if (i == 0)
					scrollToViewPos += dimensions[0];
			}

			// Posted so the scroll runs after the re-added children are laid out.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					me.scrollBy(scrollToViewPos, 0);
					me.setVisibility(View.VISIBLE);
					menu.setVisibility(View.VISIBLE);
				}
			});

		}
	}
}
