/*
 * Checks the USB link from the app's side with Robolectric. The first test attaches the box over
 * USB, waits for its sensors, then opens the experiment screen's USB icon and reads the names in
 * its list. The second test installs DenyingUsbManager, plugs in the box without permission, idles
 * for several seconds and expects a single permission request and no sensors.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsbManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * USB link: the box is found, permission granted, and the USB icon's list names each sensor. A box
 * whose permission is denied is not asked for again while it stays plugged in.
 */
public class UsbLinkJobTest extends BoxScreenTest {

    @Test
    public void sensorsAppearInTheUsbIconList() {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        assertTrue(sensorsArrive());
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);
        click(experiment, R.id.usb_device);
        // The icon's list lives in the dialog it opens, so the latest dialog is the one searched.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.simple_listview);
        ListAdapter sensors = list.getAdapter();
        // Eight rows are expected; names are checked with endsWith because each row's text carries
        // more before the name.
        assertEquals(8, sensors.getCount());
        assertTrue(text(sensors, 0, list).endsWith("Voltage"));
        assertTrue(text(sensors, 1, list).endsWith("Force"));
    }

    @Test
    @Config(shadows = DenyingUsbManager.class)
    public void aDeniedBoxIsAskedOnce() {
        start(HomeActivity.class);
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // false leaves the device without permission, so the app has to ask for it.
        shadowOf(manager).addOrUpdateUsbDevice(BoxAttachment.usbDevice(), false);
        // three passes of the scan
        idleUntil(() -> false, 5000);
        // Repeated scans over five seconds must still have asked only once.
        assertEquals(1, DenyingUsbManager.requests.get());
        // After the refusal no sensors may be listed.
        assertTrue(BaseActivity.channelSensors.isEmpty());
    }

    /** The user says no to each permission request. */
    @Implements(UsbManager.class)
    public static class DenyingUsbManager extends ShadowUsbManager {
        /**
         * Counts every requestPermission call while this shadow is in use.
         */
        static final AtomicInteger requests = new AtomicInteger();

        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent answer) {
            requests.incrementAndGet();
            try {
                answer.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                        .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
            } catch (PendingIntent.CanceledException e) {
                // The overridden method cannot throw the checked CanceledException, so it is
                // wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    private static String text(ListAdapter adapter, int position, ListView list) {
        // The row view is built at its position and its R.id.text field read, so the test sees the
        // text shown rather than the adapter's item.
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.text)).getText().toString();
    }
}
