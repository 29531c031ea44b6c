/*
 * Attaches the simulated box over USB after Home is up and opens the USB device list from the
 * experiment screen. The list must hold 8 entries, and its first two rows must end with the
 * Voltage and Force sensor names. The list is read from the latest dialog Robolectric recorded.
 */
package com.zenmevex.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** USB link: the box is found, permission granted, and the USB icon's list names each sensor. */
public class UsbLinkJobTest extends BoxScreenTest {

    @Test
    public void sensorsAppearInTheUsbIconList() {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        assertTrue(sensorsArrive());
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);
        click(experiment, R.id.usb_device);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.simple_listview);
        ListAdapter sensors = list.getAdapter();
        assertEquals(8, sensors.getCount());
        assertTrue(text(sensors, 0, list).endsWith("Voltage"));
        assertTrue(text(sensors, 1, list).endsWith("Force"));
    }

    /**
     * Builds the row view at position with no view to recycle and returns the text of its text
     * field.
     */
    private static String text(ListAdapter adapter, int position, ListView list) {
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.text)).getText().toString();
    }
}
