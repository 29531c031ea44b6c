/*
 * A fixed table of nine colours, built for each instance. getColors returns the array itself, so a
 * caller that changes an entry changes it for that instance.
 */
package com.zenmevex.chart.entity;

import android.graphics.Color;

/**
 * The colours given to new lines in turn; callers take them modulo 9.
 */
public class ColorInfo {

	private int[] colors = { Color.BLUE, Color.RED, Color.rgb(0, 160, 0), Color.rgb(255, 140, 0), Color.MAGENTA,
			Color.rgb(0, 160, 160), Color.rgb(128, 64, 0), Color.rgb(128, 0, 255), Color.DKGRAY };

	public int[] getColors() {
		return colors;
	}

}
