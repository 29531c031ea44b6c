/*
 * Helpers that select a chart range the way a finger does. They open the tool panel when the
 * selection button is hidden and toggle the selection tool. They then send a down, two moves and
 * an up across the plot's vertical middle, idling the main looper after each event so the chart
 * handles it before the next. A separate search finds where a line first rises through zero.
 */
package com.zenmevex.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.zenmevex.R;
import com.zenmevex.chart.entity.GraphicalChart2D;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;

/** A range of a screen's chart selected as a user selects it: the selection tool, then a drag over the plot. */
public final class ChartRange {

    private ChartRange() {
    }

    /** Turns the chart's selection tool on or off (opening its tool panel first when needed). */
    public static void selectionTool(Activity screen) {
        // The selection button sits on a panel that show_btn opens, and Screens.click requires the
        // control to be shown.
        if (!screen.findViewById(R.id.selectionAreaBut).isShown()) {
            Screens.click(screen, R.id.show_btn);
        }
        Screens.click(screen, R.id.selectionAreaBut);
    }

    /** Drags a finger across the middle of the plot from data x {@code from} to data x {@code to}. */
    public static void drag(GraphicalChart2D chart, double from, double to) {
        GraphicalView view = chart.getG2DView();
        // Top margin plus half the plot height, the same row ChartJobTest.dragX uses.
        float y = chart.getxyRenderer().getMargins()[0] + chart.getxyRenderer().getViewHeight() / 2f;
        float x0 = view.toPixelX(from), x1 = view.toPixelX(to);
        // All events share one down time, and their event times step 50 apart, so the gesture
        // reads as one continuous drag.
        long t = 1000;
        touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // The midpoint move gives the chart an intermediate position before the final one.
        touch(view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        touch(view, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y, 0));
        touch(view, MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** The x of the first point of the line at or after {@code fromX} where the signal rises through 0 from below or from rest. */
    public static double rise(XYSeries line, double fromX) {
        for (int i = 1; i < line.getItemCount(); i++) {
            // Returns the last point at or below 0 before the first positive one; with y -1 at x
            // 0.1 and 0.5 at x 0.2, the result is 0.1. Points before fromX are only skipped as the
            // starting point of a rise.
            if (line.getX(i - 1) >= fromX && line.getY(i - 1) <= 0 && line.getY(i) > 0) {
                return line.getX(i - 1);
            }
        }
        throw new AssertionError("the line does not rise after " + fromX);
    }

    private static void touch(GraphicalView view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // The event is recycled once dispatched, and the looper idled so any work the chart posted
        // runs before the next event.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
