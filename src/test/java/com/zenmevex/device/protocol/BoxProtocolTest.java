/*
 * Connects a SensorBox carrying two sensors, on channels 1 and 2, over BoxAttachment's USB link,
 * and records every ObserverParam that the shared LabConstant.labSDK publishes. Event 0 carries a
 * CBSensorInfo for one channel, and event 1 carries a CBData[] frame with one entry per channel.
 * Tests set the interval code, send commands 2 and 3 before frames flow and command 4 to stop
 * them, and wait with idleUntil. The observer is registered in plugIn, and the link is detached
 * and the box closed in unplug.
 */
package com.zenmevex.device.protocol;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.util.LabConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import standin.SensorBox;

/** The app's protocol layer (UUSBMexico over the USB link) against the stand-in box, no screens. */
@RunWith(RobolectricTestRunner.class)
public class BoxProtocolTest {

    /**
     * Filled by the observer callback in arrival order and scanned by latestInfo and frames();
     * tests clear it before a calibration write so that only later info frames are seen.
     */
    private final List<ObserverParam> events = new ArrayList<>();
    private final Observer observer = (o, arg) -> events.add((ObserverParam) arg);
    private SensorBox box;
    private BoxAttachment link;

    @Before
    public void plugIn() {
        // Channel 1 is id 10 with the signal 2 + sin(2πt), and channel 2 is id 125, constant at
        // -3; channel 3 stays empty and reports id 0.
        box = new SensorBox()
                .plug(1, new SensorBox.Sensor(10, 2, 0, 0, 1000, 0, 1000, -1000, 1000, "Voltage", "V",
                        t -> 2 + Math.sin(2 * Math.PI * t)))
                .plug(2, new SensorBox.Sensor(125, 2, 0, 0, 10000, 0, 10000, -5000, 5000, "Force", "N", t -> -3));
        link = BoxAttachment.usb(box);
        LabConstant.labSDK.addObserver(observer);
        // Waits up to 5000 ms for channel 2's info so that every test starts with info frames
        // already arriving.
        assertTrue(idleUntil(() -> latestInfo(2) != null, 5000));
    }

    @After
    public void unplug() {
        link.detach();
        box.close();
    }

    @Test
    public void sensorInfoFramesDescribeEachChannel() {
        assertTrue(idleUntil(() -> latestInfo(3) != null, 5000));
        CBSensorInfo voltage = latestInfo(1);
        assertEquals(10, voltage.getId());
        assertEquals(BoxAttachment.USB_DEVICE_NAME, voltage.getDeviceID());
        assertEquals("Voltage", voltage.getName());
        assertEquals("V", voltage.getUnit());
        assertEquals(2, voltage.getDefaultDecimal());
        assertEquals(1000, voltage.getDefaultHighAD());
        assertEquals(-1000, voltage.getDefaultMinValue());
        assertEquals(125, latestInfo(2).getId());
        assertEquals(-5000, latestInfo(2).getDefaultMinValue());
        assertEquals(0, latestInfo(3).getId());
    }

    @Test
    public void dataFramesFollowTheSignalsUntilStop() {
        LabConstant.labSDK.setIntervalCMD("08");
        LabConstant.labSDK.sendCmd(2);
        LabConstant.labSDK.sendCmd(3);
        assertTrue(idleUntil(() -> frames().size() >= 5, 5000));
        for (int i = 0; i < 5; i++) {
            CBData[] frame = frames().get(i);
            assertEquals(i + 1, frame[0].getCurrentIndex());
            assertEquals(10, frame[0].getId());
            // With interval "08", frame n is sampled at t = n × 0.1, and values are scaled by
            // 10^2; for example, frame 1 gives 2 + sin(0.2π) ≈ 2.588, so 259. The constant -3
            // gives -300.
            assertEquals(Math.round(200 + 100 * Math.sin(2 * Math.PI * (i + 1) * 0.1)), frame[0].getAdValue(0));
            assertEquals(125, frame[1].getId());
            assertEquals(-300, frame[1].getAdValue(0));
            assertEquals(0, frame[2].getId());
        }
        LabConstant.labSDK.sendCmd(4);
        // idleUntil with a condition that is never true just idles; after 300 ms any frame in
        // flight has arrived, and the next 600 ms must add none.
        idleUntil(() -> false, 300);
        int count = frames().size();
        idleUntil(() -> false, 600);
        assertEquals(count, frames().size());
    }

    @Test
    public void intervalCodeSetsTheFrameRate() {
        LabConstant.labSDK.setIntervalCMD("06");
        LabConstant.labSDK.sendCmd(2);
        LabConstant.labSDK.sendCmd(3);
        idleUntil(() -> false, 1000);
        LabConstant.labSDK.sendCmd(4);
        int count = frames().size();
        // Interval "06" means 0.02 s per frame, about 50 per second; the 35..60 window allows for
        // scheduling slack.
        assertTrue("50 frames of 0.02 s expected in 1 s, got " + count, count >= 35 && count <= 60);
    }

    @Test
    public void calibrationWritesComeBackInTheNextInfoFrames() {
        CBSensorInfo voltage = latestInfo(1);
        voltage.setCalibrateType(0);
        // The low and high values are given in volts and return scaled by 10^2, so -5.0 and 5.0
        // come back as -500 and 500.
        voltage.setDefaultParamInfo(100, 900, -5.0, 5.0, -5);
        events.clear();
        LabConstant.labSDK.setCalibrateInfo(voltage.getDeviceID(), voltage);
        assertTrue(idleUntil(() -> latestInfo(1) != null && latestInfo(1).getDefaultLowAD() == 100, 3000));
        assertEquals(900, latestInfo(1).getDefaultHighAD());
        assertEquals(-500, latestInfo(1).getDefaultLowValue());
        assertEquals(500, latestInfo(1).getDefaultHighValue());
        assertEquals(-5, latestInfo(1).getDefaultOffset());

        assertTrue(idleUntil(() -> latestInfo(2) != null, 3000));
        CBSensorInfo force = latestInfo(2);
        force.setUnit("N");
        force.setCalibrateType(0);
        // At two decimals, 100.0 comes back as 10000.
        force.setDefaultParamInfo(0, 20000, 0, 100.0, 0);
        events.clear();
        LabConstant.labSDK.setCalibrateInfo(force.getDeviceID(), force);
        assertTrue(idleUntil(() -> latestInfo(2) != null && latestInfo(2).getDefaultHighAD() == 20000, 3000));
        assertEquals(10000, latestInfo(2).getDefaultHighValue());

        force = latestInfo(2);
        // Calibration type 1 with a changed offset; the next info frame must report -7.
        force.setCalibrateType(1);
        force.setDefaultOffset(-7);
        events.clear();
        LabConstant.labSDK.setCalibrateInfo(force.getDeviceID(), force);
        assertTrue(idleUntil(() -> latestInfo(2) != null && latestInfo(2).getDefaultOffset() == -7, 3000));
    }

    private CBSensorInfo latestInfo(int channel) {
        CBSensorInfo latest = null;
        for (ObserverParam event : events) {
            // A later info frame for the same channel replaces an earlier one, so the most recent
            // report wins.
            if (event.getObserverEvent() == 0 && ((CBSensorInfo) event.getObj()).getChannel() == channel) {
                latest = (CBSensorInfo) event.getObj();
            }
        }
        return latest;
    }

    private List<CBData[]> frames() {
        List<CBData[]> frames = new ArrayList<>();
        for (ObserverParam event : events) {
            if (event.getObserverEvent() == 1) {
                frames.add((CBData[]) event.getObj());
            }
        }
        return frames;
    }
}
