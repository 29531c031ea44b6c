/*
 * Base for tests that drive the app's real activities under Robolectric while a SensorBox feeds
 * the two sensors plugged below. Each test first resets BaseActivity's shared statics. It may then
 * attach the box through `link`. Afterwards that link is detached before the box is closed. The
 * helpers start a screen, follow the intent a screen started, click views and wait for the app to
 * register both sensors.
 */
package com.zenmevex.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenmevex.view.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SensorBox;

/**
 * A job test through the real screens with the stand-in box: voltage on channel 1 and force on
 * channel 2. The screens' shared statics start as in a fresh process, and the box is unplugged
 * after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BoxScreenTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own box with channel 1
     * following 2 + sin(2 pi t) and channel 2 holding -3.
     */
    protected final SensorBox box = new SensorBox()
            .plug(1, new SensorBox.Sensor(10, 2, 0, 0, 1000, 0, 1000, -1000, 1000, "Voltage", "V",
                    t -> 2 + Math.sin(2 * Math.PI * t)))
            .plug(2, new SensorBox.Sensor(125, 2, 0, 0, 10000, 0, 10000, -5000, 5000, "Force", "N", t -> -3));
    /**
     * Stays null unless a test attaches the box; unplug then skips the detach.
     */
    protected BoxAttachment link;

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    @After
    public void unplug() {
        // The link is detached first and the box closed afterwards, whether or not a test ever
        // attached it.
        if (link != null) {
            link.detach();
        }
        box.close();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so the returned screen is
        // already showing.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that `from` started last, brought up. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Reading the next started intent also removes it from the shadow's queue, so a second
        // call sees the start before it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits until the app knows the box's two sensors. */
    protected static boolean sensorsArrive() {
        // True only when both channels are known before the 5000 limit passed to idleUntil runs
        // out; callers assert on it.
        return BoxAttachment.idleUntil(() -> BaseActivity.channelSensors.size() == 2, 5000);
    }
}
