package com.zenmevex.view.widget;

import android.view.View;

import java.util.HashMap;

public class RightWindowManager {

	private HashMap<Integer, RightWindowBase> mHashMap = new HashMap<Integer, RightWindowBase>();
	private RightWindowContainer mContainer = null;
	public static final int NEW_BINDER_WINDOW = 0;
	public static final int VARIABLES_EDITOR_WINDOW = 1;
	public static final int FORMULA_EDITOR_WINDOW = 2;
	public static final int SAVE_EXPERIMENT_WINDOW = 3;
	public static final int SAVE_EXP_REPORT_WINDOW = 4;
	
	/**
	 * The initial window is only registered, not added to the container.
	 */
	public RightWindowManager(int index, RightWindowBase rightWindow){
		mHashMap.put(index, rightWindow);
	}
	
	public void setmContainer(RightWindowContainer mContainer) {
		this.mContainer = mContainer;
	}

	/**
	 * mContainer must be set before a new window other than NewBinderWindow is shown. An index
	 * already registered keeps its stored window, and the passed one is still made visible.
	 */
	public void showRightWindow(int index,RightWindowBase rightWindow){
		
		/*
		 * If no window is registered under the index, puts the given rightWindow into the mHashMap and, unless it is a NewBinderWindow, into the container
		 */
		if(!mHashMap.containsKey(index)){
			mHashMap.put(index,rightWindow);
			if(!(rightWindow instanceof NewBinderWindow)){
				mContainer.addView(rightWindow);
			}
		}
		
		/*
		 * Makes all the right windows in the mHashMap invisible
		 */
		for(int temp : mHashMap.keySet()){
			mHashMap.get(temp).setVisibility(View.INVISIBLE);
		}
		
		/*
		 * Makes the specified right window visible
		 */
		rightWindow.setVisibility(View.VISIBLE);
	}	
}
