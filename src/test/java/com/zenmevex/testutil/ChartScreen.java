/*
 * Wraps TriEiLab2DActivity and the chart it holds in mChart. Tests click its buttons and receive
 * the intent it started for a result. They then deliver a hand-built result intent back through
 * the shadow activity, idling the main looper so the screen acts on it. Recorded columns go into
 * the shared BaseActivity.columnsDataMap, where the line editor result can name them. Touch
 * helpers send whole gestures to the chart's view.
 */
package com.zenmevex.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.zenmevex.R;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.LineInfo;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.activity.TriEiLab2DActivity;

import org.achartengine.GraphicalView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The 2D chart screen of a new experiment (TriEiLab2DActivity), driven as a user would: its buttons are
 * clicked and the screens they start answer with the extras those screens send back.
 */
public final class ChartScreen {

    public final TriEiLab2DActivity activity;
    public final GraphicalChart2D chart;

    private ChartScreen(TriEiLab2DActivity activity) {
        this.activity = activity;
        // The chart is read once when the screen is wrapped, by reflection on the field name
        // mChart.
        this.chart = ReflectionHelpers.getField(activity, "mChart");
    }

    /** A new experiment's chart screen, in a fresh process. */
    public static ChartScreen open() {
        // Statics are reset before building, so the screen starts without an intent from a clean
        // state.
        Screens.freshProcess();
        return new ChartScreen(Robolectric.buildActivity(TriEiLab2DActivity.class).setup().get());
    }

    /** Opens the screen the way another screen starts it. */
    public static ChartScreen open(Intent intent) {
        return new ChartScreen(Robolectric.buildActivity(TriEiLab2DActivity.class, intent).setup().get());
    }

    public GraphicalView view() {
        return chart.getG2DView();
    }

    /**
     * Clicks a button of the screen or of the chart (opening the chart's tool panel first when the button
     * is on it) and returns the screen it started for a result, if any.
     */
    public ShadowActivity.IntentForResult click(int id) {
        // Buttons on the chart's tool panel are hidden until show_btn opens it, and a hidden
        // control cannot be clicked through Screens.click.
        if (!activity.findViewById(id).isShown()) {
            Screens.click(activity, R.id.show_btn);
        }
        Screens.click(activity, id);
        // Robolectric returns null here when the click started nothing for a result.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Hands a started screen's result back to this screen. */
    public void answer(ShadowActivity.IntentForResult started, int resultCode, Intent result) {
        // receiveResult matches the started intent to its request code and calls onActivityResult;
        // idling then runs what that posted.
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the line "column against time" through the line editor, after recording the column. */
    public void addTimeLine(String name, String column, double[] x, double[] y) {
        record(column, x, y);
        // The x column is named by prefixing the data column with "timestamp@", which addLine
        // passes through unchanged.
        addLine(name, "timestamp@" + column, column);
    }

    /** Records column {@code column} as a sensor fills it: value y[i] at time x[i] in s. */
    public static DataTable record(String column, double[] x, double[] y) {
        DataTable table = new DataTable();
        for (int i = 0; i < x.length; i++) {
            DataNode node = new DataNode();
            // Times in seconds become whole microseconds: 0.05 s gives 50000, and 1.2345678 s
            // rounds to 1234568.
            node.setTimestamp(Math.round(x[i] * 1e6));
            node.setValue(y[i]);
            // The count is the sample's index, starting at 0.
            node.setCount(i);
            table.dataAdd(node);
        }
        // Replaces any table already stored under that name in the shared map, which freshProcess
        // clears.
        BaseActivity.columnsDataMap.put(column, table);
        return table;
    }

    /** Adds a line through the line editor (result 5), as its "add" button returns it. */
    public void addLine(String name, String xColumn, String yColumn) {
        ShadowActivity.IntentForResult editor = click(R.id.button_selectLine);
        Intent result = new Intent()
                .putExtra("lineName", name)
                .putExtra("line", new LineInfo())
                .putExtra("xDataColumn", xColumn)
                .putExtra("yDataColumn", yColumn)
                .putExtra("sensorId", 0);
        // The result goes back with code 5, as the line editor's add button returns it.
        answer(editor, 5, result);
    }

    /** Chooses a fit of the line at {@code position} in the curve fitting screen (result 10). */
    public void fit(String fitName, int position, int fitStyle, int polyNum) {
        ShadowActivity.IntentForResult fitting = click(R.id.show_curve);
        Intent result = new Intent()
                .putExtra("lineName", fitName)
                .putExtra("polyNum", polyNum)
                .putExtra("position", position)
                .putExtra("fitStyle", fitStyle);
        // The result goes back with code 10, as the curve fitting screen returns it.
        answer(fitting, 10, result);
    }

    /** A finger going down at one point of the chart, moving to a second and lifting there. */
    public void drag(float x0, float y0, float x1, float y1) {
        long t = 1000;
        // Same four-event shape as ChartRange.drag, but both x and y move, with the midpoint on
        // the straight line between the ends.
        touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        touch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        touch(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        touch(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A finger tapping one point of the chart. */
    public void tap(float x, float y) {
        long t = 1000;
        touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 100 apart in event time, with no move between them.
        touch(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void touch(MotionEvent event) {
        view().dispatchTouchEvent(event);
        event.recycle();
        // Idling after each event lets the chart finish handling it before the next arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
