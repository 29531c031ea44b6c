/*
 * Feeds hand-built frames straight into the app's parser and follows one sensor from registration
 * to a table cell, with no simulated box attached. A sensor-info frame on channel 1 must make the
 * app register the sensor and create the U1 column with its range and format. After a quick
 * experiment is started, one sample frame must become a calibrated DataNode and a row on the table
 * screen. The static app state is reset before and after the test, and each step polls with
 * idleUntil for up to 5000 ms before checking.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.device.protocol.UDISComm;
import com.zenmevex.testutil.Screens;
import com.zenmevex.util.LabConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * A sensor plugged on a channel of the box is registered from sensors.db, and its samples arrive
 * calibrated in its column and on the table screen. The frames go into the app's own parser
 * (documented layout: shared/gaps/device-gdm-zd.md §4.6), which hands them on to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorPlugInJobTest {

    /**
     * Passed with both frames, so they come from the same device.
     */
    private static final String DEVICE = "/dev/bus/usb/001/002";

    /**
     * Runs both before and after the test, so the static BaseActivity state is empty at the start
     * and is left empty for the next test.
     */
    @Before
    @After
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void pluggedVoltageSensorShowsCalibratedSamples() {
        TriEiLabTableActivity screen = Robolectric.buildActivity(TriEiLabTableActivity.class).setup().get();
        // the app's link to the box (LabSDK keeps it private)
        UDISComm comm = ReflectionHelpers.getField(LabConstant.labSDK, "uDisComm");

        // id 10 on channel 1: 2 decimals, offset 40, AD 0..4000 = -10.00..10.00 V, named "Volt" by the box
        comm.ParserDataPacket(sensorInfo(1, 10, 2, 40, 0, 4000, -1000, 1000, -1000, 1000, "Volt", "v"), DEVICE);
        assertTrue(idleUntil(() -> BaseActivity.channelSensors.containsKey(1), 5000));
        CBSensorInfo sensor = BaseActivity.channelSensors.get(1);
        // The frame names the sensor "Volt" with unit "v", yet "Voltage" and "V" are expected, so
        // name and unit come from the registered entry for id 10, not from the frame.
        assertEquals("Voltage", sensor.getName());
        assertEquals("V", sensor.getUnit());
        assertEquals("U1", sensor.getParamName());
        ColumnInfo column = BaseActivity.workBook.getColumnByVarName("U1").getColInfo();
        assertEquals("Voltage", column.getName());
        assertEquals("V", column.getUnitName());
        // Two decimals give the "0.00" format, and the value span of ±1000 divided by 10^2 gives
        // the range -10..10.
        assertEquals("0.00", column.getFormatStr());
        assertEquals(10.0, column.getMax(), 0);
        assertEquals(-10.0, column.getMin(), 0);

        Screens.click(screen, R.id.button_quick_exp);
        Screens.click(screen, R.id.button_start);
        // The sample is sent only after the screen reports that loading has started, so it is
        // taken into the run.
        assertTrue(idleUntil(() -> screen.isStartLoad, 5000));
        // K = 2000 / 4000, so (0.5 * (3000 - 40) - 1000) / 100 = 4.80 V, at 0.2 s (the default interval)
        comm.ParserDataPacket(sample(1, 10, 3000), DEVICE);
        assertTrue(idleUntil(() -> BaseActivity.columnsDataMap.get("U1").getCount() == 1, 5000));
        DataNode node = BaseActivity.columnsDataMap.get("U1").getLast();
        assertEquals(4.80, node.getValue(), 0);
        // 200000 is the timestamp of 0.2 s, one default interval, which the table shows as "0.2".
        assertEquals(200000, node.getTimestamp());

        assertTrue(idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.dataTable)).getChildCount() == 1, 5000));
        // Column 2 of the header and of the row holds the U1 values; column 1 of the row holds the
        // time.
        assertEquals("Voltage(V)", cell(R.id.titleTable, 0, 2, screen));
        assertEquals("0.2", cell(R.id.dataTable, 0, 1, screen));
        assertEquals("4.80", cell(R.id.dataTable, 0, 2, screen));
    }

    private static String cell(int table, int row, int column, TriEiLabTableActivity screen) {
        // Takes the row-th child of the given table layout and returns the text of its column-th
        // TextView.
        ViewGroup r = (ViewGroup) ((ViewGroup) screen.findViewById(table)).getChildAt(row);
        return ((TextView) r.getChildAt(column)).getText().toString();
    }

    /** B5: channel, id, decimals, offset, AD span, value span and range (values scaled by 10^decimals). */
    private static byte[] sensorInfo(int channel, int id, int decimals, int offset, int lowAD, int highAD,
                                     int lowValue, int highValue, int min, int max, String name, String unit) {
        // The offset is 16 bits, low byte first, in bytes 5..6, and the AD span sits in 7..10.
        // Each of the four values takes 3 bytes from byte 11: its magnitude low byte first, then
        // 0x80 when non-negative or 0 when negative. For lowValue -1000 that puts 1000 in bytes
        // 11..12 and 0 in byte 13.
        byte[] f = new byte[64];
        f[0] = (byte) 0xB5;
        f[1] = 0x3F;
        f[2] = (byte) channel;
        f[3] = (byte) id;
        f[4] = (byte) decimals;
        f[5] = (byte) offset;
        f[6] = (byte) (offset >> 8);
        le16(f, 7, lowAD);
        le16(f, 9, highAD);
        int[] values = {lowValue, highValue, min, max};
        for (int i = 0; i < 4; i++) {
            le16(f, 11 + 3 * i, Math.abs(values[i]));
            f[13 + 3 * i] = (byte) (values[i] >= 0 ? 0x80 : 0);
        }
        // Bytes 23..62 start as 0xFF, so unused name and unit places stay filled; the name is
        // written from byte 23 and the unit from byte 53, one byte per char, which keeps only
        // chars below 256 intact.
        Arrays.fill(f, 23, 63, (byte) 0xFF);
        for (int i = 0; i < name.length(); i++) f[23 + i] = (byte) name.charAt(i);
        for (int i = 0; i < unit.length(); i++) f[53 + i] = (byte) unit.charAt(i);
        return withChecksum(f);
    }

    /** B2 with frame index `index` and one AD code for the sensor `id` in channel 1's slot. */
    private static byte[] sample(int index, int id, int ad) {
        // The AD code sits low byte first in bytes 3..4 and the frame index in byte 58; for ad
        // 3000 (0x0BB8) that is 0xB8 then 0x0B.
        byte[] f = new byte[64];
        f[0] = (byte) 0xB2;
        f[1] = 0x3E;
        f[2] = (byte) id;
        le16(f, 3, ad);
        f[58] = (byte) index;
        return withChecksum(f);
    }

    /**
     * Writes the low 16 bits of v, low byte first; higher bits are dropped.
     */
    private static void le16(byte[] f, int at, int v) {
        f[at] = (byte) v;
        f[at + 1] = (byte) (v >> 8);
    }

    private static byte[] withChecksum(byte[] f) {
        int sum = 0;
        // f[1] gives both how many leading bytes are summed and where the sum goes: with 0x3F,
        // bytes 0..62 are added as unsigned values and the low 8 bits of the sum are stored at 63;
        // with 0x3E the sum lands at 62.
        for (int i = 0; i < f[1]; i++) sum += f[i] & 0xFF;
        f[f[1]] = (byte) sum;
        return f;
    }
}
