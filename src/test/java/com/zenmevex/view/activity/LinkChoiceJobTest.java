package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.device.communicate.BluetoothDeviceCommunicate;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Link choice: Home's link dialog switches to Bluetooth, the box is found and ticked, and back to USB. A
 * connect that outlasts the scan's passes is not started again while it waits.
 */
public class LinkChoiceJobTest extends BoxScreenTest {

    @Test
    public void switchesToBluetoothAndBackToUsb() {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.bluetooth(box);
        chooseTheBox(home);
        assertTrue(idleUntil(() -> sensorsFrom(BoxAttachment.BLUETOOTH_ADDRESS), 10000));

        link.detach();
        link = BoxAttachment.usb(box);
        chooseLink(home, R.id.usbRB);
        assertTrue(idleUntil(() -> sensorsFrom(BoxAttachment.USB_DEVICE_NAME), 10000));
    }

    @Test
    public void aSlowConnectIsTriedOnceAtATime() throws IOException {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.bluetooth(box);
        // Robolectric hands the box's socket to every RFCOMM client
        ShadowBluetoothSocket socket = shadowOf(BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(BoxAttachment.BLUETOOTH_ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()));
        socket.blockConnect();
        chooseTheBox(home);
        // the connect takes longer than three passes of the scan
        idleUntil(() -> false, 5000);
        assertEquals(1, connectsWaiting());
        socket.unblockConnect();
        assertTrue(idleUntil(() -> sensorsFrom(BoxAttachment.BLUETOOTH_ADDRESS), 10000));
        // back to USB, which closes the Bluetooth link
        chooseLink(home, R.id.usbRB);
    }

    /** Switches to Bluetooth, waits until the box is found and ticks it. */
    private static void chooseTheBox(HomeActivity home) {
        chooseLink(home, R.id.bluetoothRB);
        BluetoothDeviceActivity devices = next(home, BluetoothDeviceActivity.class);
        ListView list = devices.findViewById(R.id.device_listview);
        assertTrue(idleUntil(() -> list.getChildCount() == 1, 5000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(devices, R.id.okBut);
    }

    private static long connectsWaiting() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(BluetoothDeviceCommunicate.class.getName() + "$ConnectThread"))).count();
    }

    private static void chooseLink(HomeActivity home, int choice) {
        click(home, R.id.setLinkTypeBut);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.okBut).performClick();
    }

    private static boolean sensorsFrom(String device) {
        return BaseActivity.channelSensors.size() == 2
                && device.equals(BaseActivity.channelSensors.get(1).getDeviceID())
                && device.equals(BaseActivity.channelSensors.get(2).getDeviceID());
    }
}
