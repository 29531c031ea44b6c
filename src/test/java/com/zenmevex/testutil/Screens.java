/*
 * Static helpers that reset the app's shared state and bring up screens a control started. They
 * record each opened screen's controller so closeOpened can take all of them through pause, stop
 * and destroy. Clicks go through checked views and then idle the main looper. Other helpers read a
 * field's caption and report a sensor to a screen as plugged in.
 */
package com.zenmevex.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevex.data.entity.LayoutInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.entity.FrequencyInfo;
import com.zenmevex.view.activity.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Screens opened as a user opens them: a click on the shown control, then the screen it started. */
public final class Screens {

    /**
     * Shared across every test in the run until closeOpened clears it, so a test that skips
     * closeOpened leaves its controllers for the next one to close.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /** The app's shared statics as in a fresh process. */
    public static void freshProcess() {
        // Null and empty values here match what a newly started process holds, so no test sees
        // another's workbook, sensors, data or layout.
        BaseActivity.workBook = null;
        BaseActivity.uvar = null;
        BaseActivity.varNameManager = null;
        BaseActivity.channelSensors.clear();
        BaseActivity.columnsDataMap.clear();
        BaseActivity.showDataMap.clear();
        BaseActivity.layoutMap.clear();
        BaseActivity.curLayout = new LayoutInfo();
        BaseActivity.experInfo = new FrequencyInfo();
    }

    /** Clicks a control the way a finger does: it must be shown and enabled. Earlier starts are forgotten. */
    public static void click(Activity screen, int id) {
        // Earlier started intents are cleared first, so a following opened() or
        // getNextStartedActivity sees only what this click started.
        shadowOf(screen).clearNextStartedActivities();
        click(screen.<View>findViewById(id));
    }

    /** The same for a control of a dialog or of a window the screen shows. */
    public static void click(View control) {
        shadowOf(control).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The caption shown beside a field: the first view of the field's row. */
    public static String caption(View field) {
        // The caption is the first child of the field's parent; the field must not be that first
        // child, the caption must be shown, and it must be a TextView or the cast fails.
        View caption = ((ViewGroup) field.getParent()).getChildAt(0);
        assertTrue(caption != field && caption.isShown());
        return ((TextView) caption).getText().toString();
    }

    /** The screen {@code from} started last, brought up from its intent; it must reach resumed. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The controller is kept before the resume check, so the screen is closed after the test
        // even if that check fails.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        assertTrue(screen.getSimpleName() + " did not resume", controller.get().isResumed());
        return controller.get();
    }

    /** Leaves the opened screens, so that what they run in the background ends with them. */
    public static void closeOpened() {
        for (ActivityController<?> controller : OPENED) {
            // Lifecycle calls go in the order Android uses when leaving a screen: pause, stop,
            // destroy.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** A sensor (e.g. 97 a photogate, 96 a drop counter) reported to the screen as the box's sensor frame reports it. */
    public static void plug(BaseActivity screen, int channel, int id) {
        // Only id and channel are set; every other field keeps its default.
        CBSensorInfo sensor = new CBSensorInfo();
        sensor.setId(id);
        sensor.setChannel(channel);
        screen.onSensorPlugIn(sensor);
    }
}
