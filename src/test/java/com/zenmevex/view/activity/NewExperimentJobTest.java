/*
 * Starts a new experiment with a chosen interval and collects in each of the five view types. For
 * each view it checks that the interval carries over, that the voltage column fills with samples
 * whose timestamps and values match the box's signal, and that pause stops data frames. An
 * observer added to labSDK counts data frames, and the pause check compares that count before and
 * after a wait. The loop returns to the experiment after each view, so every view starts from the
 * same experiment.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.device.protocol.ObserverParam;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;
import com.zenmevex.util.LabConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * New experiment: choose the interval, open each view type, start, the box's values arrive in the
 * sensor's column, and pause stops the box.
 */
public class NewExperimentJobTest extends BoxScreenTest {

    /**
     * Incremented from the observer callback, hence an atomic counter.
     */
    private final AtomicInteger dataFrames = new AtomicInteger();

    @Test
    public void eachViewCollectsAtTheChosenInterval() {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        assertTrue(sensorsArrive());
        // Only events of type 1, the data frames, are counted; other events add 0.
        Observer frames = (o, arg) -> dataFrames.addAndGet(((ObserverParam) arg).getObserverEvent() == 1 ? 1 : 0);
        LabConstant.labSDK.addObserver(frames);
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);

        click(experiment, R.id.intervalTv);
        ListView intervals = ShadowDialog.getLatestDialog().findViewById(R.id.simple_listview);
        // Picks row 5 of the interval list by building its view from the adapter; the experiment
        // must then hold interval command "08".
        intervals.performItemClick(intervals.getAdapter().getView(5, null, intervals), 5, 5);
        assertEquals("08", BaseActivity.experInfo.getIntervalCMD());

        int[] views = {R.id.chartView, R.id.numView, R.id.dashboardView, R.id.tableView, R.id.synthesisView};
        Class<?>[] screens = {TriEiLab2DActivity.class, TriEiLabNumActivity.class, TriEiLabDashboardActivity.class,
                TriEiLabTableActivity.class, TriEiLabAllActivity.class};
        for (int i = 0; i < views.length; i++) {
            click(experiment, views[i]);
            Activity screen = next(experiment, screens[i].asSubclass(Activity.class));
            assertEquals(((TextView) experiment.findViewById(R.id.intervalTv)).getText(),
                    ((TextView) screen.findViewById(R.id.intervalSelBar)).getText());
            click(screen, R.id.button_start);
            // The voltage column is found under the param name of the sensor on channel 1.
            DataTable voltage = BaseActivity.columnsDataMap.get(BaseActivity.channelSensors.get(1).getParamName());
            assertTrue(idleUntil(() -> voltage.getCount() >= 3, 10000));
            DataNode node = voltage.getLast();
            // A sample's timestamp is its count times 100000, and its value is 2 +
            // sin(2π·count·0.1). Count 3, for example, gives 300000 and about 2.95, checked to
            // within 0.006 to allow for two-decimal rounding.
            assertEquals(node.getCount() * 100000L, node.getTimestamp());
            assertEquals(2 + Math.sin(2 * Math.PI * node.getCount() * 0.1), node.getValue(), 0.006);

            click(screen, R.id.button_pause);
            // Waits 300 ms for frames already in flight, then takes the count.
            idleUntil(() -> false, 300);
            int stopped = dataFrames.get();
            idleUntil(() -> false, 500);
            // No data frame may arrive in the next 500 ms.
            assertEquals(stopped, dataFrames.get());

            click(screen, R.id.homeBut);
            experiment = next(screen, NewExperimentActivity.class);
        }
        // The observer is removed so it does not keep counting after this test.
        LabConstant.labSDK.deleteObserver(frames);
    }
}
