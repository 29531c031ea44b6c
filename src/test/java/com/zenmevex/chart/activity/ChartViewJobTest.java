/*
 * Checks what the chart reports and how it answers gestures, recomputing the expected figures from
 * the series data. Statistics are compared with values computed from pointsIn, the points of a
 * series inside an x range. The axis screen's checks and the show-all fit are read off the
 * renderer. Pan and pinch gestures go in as raw motion events, and the axis ranges are compared
 * before and after using the renderer's pixels per unit.
 */
package com.zenmevex.chart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.testutil.ChartJobTest;
import com.zenmevex.testutil.ChartScreen;
import com.zenmevex.testutil.Forms;
import com.zenmevex.testutil.Screens;
import com.zenmevex.util.NumberUtils;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the chart shows: statistics of a line or of the selection, the axis range, panning and zooming. */
public class ChartViewJobTest extends ChartJobTest {

    @Test
    public void statisticsAndTheTableTakeTheSelectionDraggedRightToLeft() {
        ChartScreen screen = collected();
        XYSeries voltage = screen.chart.getSeriesAt(1);
        // With no selection, the statistics cover the whole voltage line, from 0 to 2 in x.
        assertStatistics(screen, pointsIn(voltage, 0, 2));

        screen.click(R.id.selectionAreaBut);
        // Dragged right to left; the selection must come out the same as a left-to-right drag.
        dragX(screen, 1.225, 0.425);
        List<double[]> selected = pointsIn(voltage, 0.425, 1.225);
        assertStatistics(screen, selected);
        CurveFittingActivity fitting = tool(screen, R.id.show_curve, CurveFittingActivity.class);
        // Row 11 of the fitting list opens the data table under the chart.
        Forms.pick(fitting.<ListView>findViewById(R.id.curvefittings_listview), 11);
        Forms.answer(screen.activity, fitting);
        ListView table = screen.activity.findViewById(R.id.update_series_listview);
        int marked = 0;
        for (int i = 0; i < table.getAdapter().getCount(); i++) {
            XYValueInfo row = (XYValueInfo) table.getAdapter().getItem(i);
            // Membership uses strict bounds, so a point exactly at 0.425 or 1.225 counts as
            // outside.
            assertEquals(row.getxValue() > 0.425 && row.getxValue() < 1.225, row.isInArea());
            marked += row.isInArea() ? 1 : 0;
        }
        // The table must mark exactly the points that the statistics used.
        assertEquals(selected.size(), marked);
    }

    @Test
    public void axisRangeNeedsEachMinimumBelowItsMaximumAndShowAllFitsTheData() {
        ChartScreen screen = collected();
        ChangeAxisValueActivity axes = tool(screen, R.id.show_ranges, ChangeAxisValueActivity.class);
        Forms.type(axes.<EditText>findViewById(R.id.xMinET), "1");
        Forms.type(axes.<EditText>findViewById(R.id.xMaxET), "1");
        // An equal minimum and maximum is refused with x_axis_compare, so each minimum must be
        // strictly below its maximum.
        Screens.click(axes, R.id.okBut);
        assertEquals(axes.getString(R.string.x_axis_compare), ShadowToast.getTextOfLatestToast());
        Forms.type(axes.<EditText>findViewById(R.id.xMaxET), "2");
        Forms.type(axes.<EditText>findViewById(R.id.yMinET), "3");
        // The x range is now valid, but a reversed y range fails with y_axis_compare, and the
        // screen stays open.
        Forms.type(axes.<EditText>findViewById(R.id.yMaxET), "-3");
        Screens.click(axes, R.id.okBut);
        assertEquals(axes.getString(R.string.y_axis_compare), ShadowToast.getTextOfLatestToast());
        assertFalse(axes.isFinishing());
        Forms.type(axes.<EditText>findViewById(R.id.yMaxET), "4");
        Screens.click(axes, R.id.okBut);
        Forms.answer(screen.activity, axes);
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        assertEquals(1, r.getXAxisMin(), 0);
        assertEquals(2, r.getXAxisMax(), 0);
        assertEquals(3, r.getYAxisMin(), 0);
        assertEquals(4, r.getYAxisMax(), 0);

        // within a tenth of the data's spans around them
        screen.click(R.id.show_all_data);
        double[] data = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 1; i <= 2; i++) {
            XYSeries line = screen.chart.getSeriesAt(i);
            data = new double[]{Math.min(data[0], line.getMinX()), Math.max(data[1], line.getMaxX()),
                    Math.min(data[2], line.getMinY()), Math.max(data[3], line.getMaxY())};
        }
        // For example, x data from 0 to 2 gives w = 0.2, so the axis minimum must lie between -0.2
        // and 0.
        double w = (data[1] - data[0]) / 10, h = (data[3] - data[2]) / 10;
        assertTrue(r.getXAxisMin() <= data[0] && r.getXAxisMin() >= data[0] - w);
        assertTrue(r.getXAxisMax() >= data[1] && r.getXAxisMax() <= data[1] + w);
        assertTrue(r.getYAxisMin() <= data[2] && r.getYAxisMin() >= data[2] - h);
        assertTrue(r.getYAxisMax() >= data[3] && r.getYAxisMax() <= data[3] + h);
    }

    @Test
    public void panningMovesTheDataWithTheFinger() {
        ChartScreen screen = collected();
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        float x = r.getMargins()[1] + 100, y = r.getMargins()[0] + 100;
        // both axes, then x alone, then y alone: 40 px left and 30 px down each time
        int[] buttons = {R.id.moveBut, R.id.lrMoveBut, R.id.udMoveBut};
        boolean[][] moves = {{true, true}, {true, false}, {false, true}};
        for (int b = 0; b < buttons.length; b++) {
            // Taken again on each pass, because the previous pan has already moved the ranges.
            double[] before = {r.getXAxisMin(), r.getXAxisMax(), r.getYAxisMin(), r.getYAxisMax()};
            // Dragging 40 px left moves the visible range right by 40 px of data, and 30 px down
            // moves it up, so both the minimum and maximum grow. An axis the mode locks gets no
            // shift. For example, at 100 px per unit, dx is 0.4.
            double dx = moves[b][0] ? 40 / r.getXPixelValue() : 0, dy = moves[b][1] ? 30 / r.getYPixelValue() : 0;
            screen.click(buttons[b]);
            screen.drag(x, y, x - 40, y + 30);
            assertEquals(before[0] + dx, r.getXAxisMin(), 1e-6);
            assertEquals(before[1] + dx, r.getXAxisMax(), 1e-6);
            assertEquals(before[2] + dy, r.getYAxisMin(), 1e-6);
            assertEquals(before[3] + dy, r.getYAxisMax(), 1e-6);
        }
    }

    @Test
    public void spreadingTwoFingersZoomsIntoTheirAxis() {
        ChartScreen screen = collected();
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        double[] before = {r.getXAxisMin(), r.getXAxisMax(), r.getYAxisMin(), r.getYAxisMax()};
        screen.click(R.id.zoomBut);
        // The centre of the plot area, so both fingers stay inside it.
        float x = r.getMargins()[1] + r.getViewWidth() / 2f, y = r.getMargins()[0] + r.getViewHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pinch(screen, t, MotionEvent.ACTION_DOWN, 1, x - 30, x + 30, y);
        // The second finger goes down as pointer index 1, encoded in the action's index bits.
        // Every event carries all the fingers that are down.
        pinch(screen, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - 30, x + 30, y);
        // The move doubles the fingers' separation from 60 to 120 px, along x only.
        pinch(screen, t, MotionEvent.ACTION_MOVE, 2, x - 60, x + 60, y);
        pinch(screen, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - 60, x + 60, y);
        pinch(screen, t, MotionEvent.ACTION_UP, 1, x - 60, x + 60, y);
        // fingers twice as far apart along x: half the x range about its centre, y unchanged
        double centre = (before[0] + before[1]) / 2, half = (before[1] - before[0]) / 4;
        assertEquals(centre - half, r.getXAxisMin(), 1e-6);
        assertEquals(centre + half, r.getXAxisMax(), 1e-6);
        assertEquals(before[2], r.getYAxisMin(), 0);
        assertEquals(before[3], r.getYAxisMax(), 0);
    }

    /** Max, min, their difference and the mean of the points, as the statistics screen shows them. */
    private static void assertStatistics(ChartScreen screen, List<double[]> points) {
        // Only y values count; the minimum starts at the largest double and the maximum at its
        // negation, so the first point replaces both.
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, sum = 0;
        for (double[] p : points) {
            max = Math.max(max, p[1]);
            min = Math.min(min, p[1]);
            sum += p[1];
        }
        StatisticsActivity statistics = tool(screen, R.id.show_total_info, StatisticsActivity.class);
        assertEquals(screen.chart.getSeriesRendererAt(1).getLineName(), text(statistics, R.id.tv_sensorName));
        // V is the unit of the voltage sensor, the line at renderer 1.
        assertEquals("V", text(statistics, R.id.tv_sensor_unit));
        assertEquals(statistics.getString(R.string.text_maxValue) + NumberUtils.formatValue(max, "0.00"),
                text(statistics, R.id.sensor_max));
        assertEquals(statistics.getString(R.string.text_minValue) + NumberUtils.formatValue(min, "0.00"),
                text(statistics, R.id.sensor_min));
        assertEquals(statistics.getString(R.string.text_difference) + NumberUtils.formatValue(max - min, "0.00"),
                text(statistics, R.id.sensor_dif_value));
        // The mean divides by the number of points, so every call passes a non-empty list.
        assertEquals(statistics.getString(R.string.text_avgValue) + NumberUtils.formatValue(sum / points.size(), "0.00"),
                text(statistics, R.id.sensor_average_value));
    }

    /** One event of a two-finger gesture, the fingers at (x0, y) and (x1, y). */
    private static void pinch(ChartScreen screen, long downTime, int action, int fingers, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? x0 : x1;
            at[i].y = y;
        }
        // Pointer ids equal their index, so each finger keeps its id throughout. The shared
        // downTime ties the events into one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers, ids, at, 0, 0, 1, 1,
                0, 0, 0, 0);
        screen.view().dispatchTouchEvent(event);
        event.recycle();
        // Idles the main looper so anything the chart posts in response runs before the next
        // event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
