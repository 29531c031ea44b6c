/*
 * Measures heart rate from Home with a heart sensor plugged into the box, and checks the
 * countdown, the shown rate, the history it keeps, and deletion of checked records. The first test
 * takes one record, clears the display, then keeps measuring until two records share a title and
 * deletes the last one. The second test starts without a heart sensor and checks that the refusal
 * leaves clear usable. heart and page are set by each test before tap or value is called, since
 * both read from page.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static com.zenmevex.testutil.Forms.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.HeartHistoryInfo;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;
import com.zenmevex.testutil.Screens;
import com.zenmevex.util.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.SensorBox;

/**
 * Heart rate from Home: the ten-second countdown, then the value of the heart-rate sensor; stop keeps
 * it in the history, clear empties the display, and checked records are deleted from the history.
 */
public class HeartRateJobTest extends BoxScreenTest {

    private HeartRateActivity heart;
    private View page;

    @Test
    public void measuresKeepsAndDeletesRecords() {
        // the sensor sends the rate in bpm (direct output: K 1, no offset)
        box.plug(3, new SensorBox.Sensor(78, 0, 0, 0, 250, 0, 250, 0, 250, "Heart rate", "bpm", t -> 72));
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        // Two box sensors plus the heart sensor on channel 3 make three.
        assertTrue(idleUntil(() -> BaseActivity.channelSensors.size() == 3, 5000));
        Screens.click(home, R.id.heartRateBut);
        heart = next(home, HeartRateActivity.class);
        page = heart.findViewById(R.id.mScrollView);
        ListView history = heart.findViewById(R.id.historyList);

        // Start: readings must reach the HR1 column within 5 s.
        tap(R.id.topCenterTV);
        assertTrue(idleUntil(() -> BaseActivity.columnsDataMap.get("HR1").getCount() > 0, 5000));
        // the countdown owns the display while the readings come in
        assertEquals("10" + heart.getString(R.string.time_unit_local), value());
        // Advancing the main looper by 10 s runs the countdown out, after which the rate replaces
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(idleUntil(() -> value().equals("72"), 3000));
        // Stop is tapped, then clear: the display empties, and the one stopped measurement stays
        // in the history with 72.
        tap(R.id.bottomCenterTV);
        tap(R.id.centerRightLayout);
        assertEquals("", value());
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(72, record(history, 0).getValue());

        // later records, until two taken within one second share their title
        String first = record(history, 0).getTitle();
        // Waits until the current title differs from the first record's, so later records cannot
        // share its title.
        assertTrue(idleUntil(() -> !DateUtils.localeDate().equals(first), 2000));
        // Up to 10 more measurements, until the last two records carry the same title.
        for (int tries = 0; tries < 10 && !lastTwoShareTitle(history); tries++) {
            measure();
        }
        assertTrue(lastTwoShareTitle(history));
        String last = record(history, history.getAdapter().getCount() - 1).getTitle();

        tap(R.id.menuBut);
        // Only the newest record is checked before delete.
        pick(history, history.getAdapter().getCount() - 1);
        Screens.click(heart, R.id.deleteBut);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            titles.add(record(history, i).getTitle());
        }
        assertTrue(titles.contains(first));
        // The first record must stay, and no remaining record may carry the deleted one's title.
        assertFalse(titles.contains(last));
    }

    @Test
    public void aStartRefusedForWantOfAHeartSensorLeavesResetWorking() {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        // Only the default box sensors are present, so there is no heart sensor.
        assertTrue(sensorsArrive());
        Screens.click(home, R.id.heartRateBut);
        heart = next(home, HeartRateActivity.class);
        page = heart.findViewById(R.id.mScrollView);

        tap(R.id.topCenterTV);
        assertEquals(heart.getString(R.string.prompt_input_heart_sensor), ShadowToast.getTextOfLatestToast());
        // After the refused start, the clear control must still accept taps.
        assertTrue(page.findViewById(R.id.centerRightLayout).isClickable());
    }

    /** Start, the countdown run out, the rate shown, stop. */
    private void measure() {
        // Same sequence as the first measurement: start, 10 s on the main looper, wait for 72,
        // stop.
        tap(R.id.topCenterTV);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(idleUntil(() -> value().equals("72"), 3000));
        tap(R.id.bottomCenterTV);
    }

    private static boolean lastTwoShareTitle(ListView history) {
        int count = history.getAdapter().getCount();
        // At least 3 records are required, so the pair found can never include the first record.
        return count >= 3 && record(history, count - 1).getTitle().equals(record(history, count - 2).getTitle());
    }

    private void tap(int id) {
        // Views are looked up inside the scroll view, not on the whole activity.
        Screens.click(page.<View>findViewById(id));
    }

    private String value() {
        return ((TextView) page.findViewById(R.id.heartValueTV)).getText().toString();
    }

    private static HeartHistoryInfo record(ListView history, int position) {
        return (HeartHistoryInfo) history.getAdapter().getItem(position);
    }
}
