/*
 * Stand-in replacement for the charting library that was built into the app (a modified
 * achartengine, served nowhere): the state of a selection drag. GraphicalView does the touch
 * work; the chart wrapper zeroes these when selection mode is switched.
 */
package org.achartengine;

public class TouchHandler {

    /** Selection edges (data x) when the current drag began. */
    public static float lastLeftValues = 0;
    public static float lastRightValues = 0;
    /** 1 while the left / right edge follows the finger, else 0. */
    public static int lastLeftMove = 0;
    public static int lastRightMove = 0;
}
