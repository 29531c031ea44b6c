/*
 * Switches the box link from Home's link dialog, first to Bluetooth and then back to USB. It
 * checks each switch by waiting for both box sensors to be listed under the new link's device.
 * chooseLink ticks a radio button and confirms the dialog. sensorsFrom tests the sensor table,
 * which fills through the link. The Bluetooth link is detached before the USB one is attached, so
 * only one link reports at a time.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Link choice: Home's link dialog switches to Bluetooth, the box is found and ticked, and back to USB. */
public class LinkChoiceJobTest extends BoxScreenTest {

    @Test
    public void switchesToBluetoothAndBackToUsb() {
        HomeActivity home = start(HomeActivity.class);
        // The box is made reachable over Bluetooth before the choice, so the device screen can
        // find it.
        link = BoxAttachment.bluetooth(box);
        chooseLink(home, R.id.bluetoothRB);
        BluetoothDeviceActivity devices = next(home, BluetoothDeviceActivity.class);
        ListView list = devices.findViewById(R.id.device_listview);
        // Waits up to 5 s for exactly one device in the list, the box, before clicking it.
        assertTrue(idleUntil(() -> list.getChildCount() == 1, 5000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(devices, R.id.okBut);
        // Connecting and receiving the sensor list is given up to 10 s.
        assertTrue(idleUntil(() -> sensorsFrom(BoxAttachment.BLUETOOTH_ADDRESS), 10000));

        link.detach();
        link = BoxAttachment.usb(box);
        chooseLink(home, R.id.usbRB);
        assertTrue(idleUntil(() -> sensorsFrom(BoxAttachment.USB_DEVICE_NAME), 10000));
    }

    private static void chooseLink(HomeActivity home, int choice) {
        click(home, R.id.setLinkTypeBut);
        // Takes the most recent dialog, which is the link dialog just opened by the button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.okBut).performClick();
    }

    private static boolean sensorsFrom(String device) {
        // Requires exactly two sensors, keyed by channels 1 and 2, both reporting the given device
        // id.
        return BaseActivity.channelSensors.size() == 2
                && device.equals(BaseActivity.channelSensors.get(1).getDeviceID())
                && device.equals(BaseActivity.channelSensors.get(2).getDeviceID());
    }
}
