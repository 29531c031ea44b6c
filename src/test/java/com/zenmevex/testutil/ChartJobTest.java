/*
 * Shared set-up for chart tool tests that walk the real screens from Home to a recorded run. The
 * run flows Home, then the new experiment, then the 2D chart screen, then the quick experiment
 * picker, then start and pause. It leaves the voltage table in BaseActivity.columnsDataMap.
 * Geometry helpers turn data x values into chart pixels for drags. Other helpers filter a line's
 * points and capture the texts the chart draws.
 */
package com.zenmevex.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.activity.HomeActivity;
import com.zenmevex.view.activity.NewExperimentActivity;
import com.zenmevex.view.activity.SelectParamLineActivity;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.After;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart tool job from the app's start: Home with the stand-in box on USB, a new experiment's 2D
 * chart at 0.05 s a sample, the quick experiment's lines for the box's two sensors (line 1 the
 * voltage 2 + sin(2 pi t), line 2 the force -3, both against time in s), and a run of at least 30
 * samples (0.05 .. 1.5 s and on).
 */
public abstract class ChartJobTest extends BoxScreenTest {

    @After
    public void leave() {
        Screens.closeOpened();
    }

    /** The chart screen after the run. */
    protected ChartScreen collected() {
        HomeActivity home = start(HomeActivity.class);
        // Kept in the inherited field so BoxScreenTest.unplug detaches it after the test.
        link = BoxAttachment.usb(box);
        assertTrue(sensorsArrive());
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);
        click(experiment, R.id.intervalTv);
        // Row 4 of the interval dialog's list is the 0.05 s a sample named in the class comment.
        Forms.pick(ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.simple_listview), 4);
        click(experiment, R.id.chartView);
        // The chart screen is built from the intent the experiment screen started, so it sees the
        // chosen interval as that screen passed it.
        ChartScreen screen = ChartScreen.open(shadowOf(experiment).getNextStartedActivity());

        // the quick experiment lists every sensor ticked
        SelectParamLineActivity picker = tool(screen, R.id.button_quick_exp, SelectParamLineActivity.class);
        // The OK click must finish the picker; Forms.answer asserts that before handing its result
        // to the chart screen.
        Screens.click(picker, R.id.okParamBut);
        Forms.answer(screen.activity, picker);

        Screens.click(screen.activity, R.id.button_start);
        // The table is fetched once by the name of the sensor channelSensors holds under 1, the
        // voltage channel, and is then polled until it fills.
        DataTable voltage = BaseActivity.columnsDataMap.get(BaseActivity.channelSensors.get(1).getParamName());
        // At 0.05 s a sample, 30 samples need at least 1.5 s of run; the 10000 limit leaves room
        // for that.
        assertTrue(BoxAttachment.idleUntil(() -> voltage.getCount() >= 30, 10000));
        Screens.click(screen.activity, R.id.button_pause);
        // The condition never holds, so this only keeps idling the full 200 so that work posted
        // around the pause can settle; the false result is ignored.
        BoxAttachment.idleUntil(() -> false, 200);
        return screen;
    }

    /** Clicks a button of the chart screen and brings up the screen it started. */
    protected static <T extends Activity> T tool(ChartScreen screen, int id, Class<T> started) {
        screen.click(id);
        return Screens.opened(screen.activity, started);
    }

    /** A finger dragging along the chart from x0 to x1 (data units), halfway up the plot. */
    protected static void dragX(ChartScreen screen, double x0, double x1) {
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        // Margins index 0 is the top margin in achartengine, so this is the vertical middle of the
        // plot.
        float y = r.getMargins()[0] + r.getViewHeight() / 2f;
        screen.drag(px(screen, x0), y, px(screen, x1), y);
    }

    /** The pixel column of x on the chart. */
    protected static float px(ChartScreen screen, double x) {
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        // Left margin plus data offset times pixels per unit; with margin 20, x-axis min 0 and 100
        // px a unit, x = 0.5 gives 70.
        return (float) (r.getMargins()[1] + (x - r.getXAxisMin()) * r.getXPixelValue());
    }

    /** The points {x, y} of a line with lo <= x <= hi. */
    protected static List<double[]> pointsIn(XYSeries line, double lo, double hi) {
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < line.getItemCount(); i++) {
            // Both bounds are inclusive, so a point exactly at lo or hi is kept.
            if (line.getX(i) >= lo && line.getX(i) <= hi) {
                points.add(new double[]{line.getX(i), line.getY(i)});
            }
        }
        return points;
    }

    /** The texts the chart draws now. */
    protected static List<String> drawnTexts(ChartScreen screen) {
        // The view must already be laid out with a nonzero size, since Bitmap.createBitmap rejects
        // a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.view().getWidth(), screen.view().getHeight(),
                Bitmap.Config.ARGB_8888));
        screen.view().draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // ShadowCanvas records every drawText call on the canvas, in the order it was drawn.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
