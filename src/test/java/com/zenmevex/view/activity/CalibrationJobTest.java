/*
 * Drives two calibrations of the box's voltage sensor through the screens and checks each end to
 * end. A zero calibration is started from Home and a two-point calibration from NewExperiment.
 * Each path passes through CalibrateAll, where liveVoltage recomputes the shown value from the
 * live AD and the stored calibration. The calibrating screen's "Sensor" extra is then read back as
 * the written calibration, and cameBack waits for a later sensor-info frame to hold the same five
 * calibration fields. Both paths reuse the one Home screen, so the zero calibration must finish
 * before the experiment path begins.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;

import org.junit.Test;

/**
 * Calibration from Home (zero) and from NewExperiment (two points): CalibrateAll shows the live AD
 * and value, the calibration goes to the box, and the next sensor-info frame brings it back.
 */
public class CalibrationJobTest extends BoxScreenTest {

    @Test
    public void zeroFromHomeAndTwoPointsFromNewExperiment() {
        HomeActivity home = start(HomeActivity.class);
        // The link is attached only after Home is up, and sensorsArrive must succeed before any
        // calibration screen opens, because those screens read the sensor table.
        link = BoxAttachment.usb(box);
        assertTrue(sensorsArrive());

        click(home, R.id.calibrationHomeBut);
        CalibrateAllActivity all = liveVoltage(next(home, CalibrateAllActivity.class));
        click(all, R.id.calibrateBut);
        CalibrateActivity zero = next(all, CalibrateActivity.class);
        // The real value is typed only once an AD reading is shown, so the zero point is defined
        // against a live sample rather than an empty field.
        assertTrue(idleUntil(() -> text(zero, R.id.adValueTV).length() > 0, 3000));
        ((EditText) zero.findViewById(R.id.realValueET)).setText("5.00");
        click(zero, R.id.defineBut);
        click(zero, R.id.okBut);
        // Reads the CBSensorInfo under the "Sensor" extra of the screen's intent; the assertions
        // below treat it as the calibration sent to the box.
        CBSensorInfo written = sent(zero);
        // A zero calibration with a real value of 5.00 is expected to leave a negative offset.
        assertTrue(written.getDefaultOffset() < 0);
        // Waits up to 3 s for the box to report the written calibration back.
        assertTrue(idleUntil(() -> cameBack(written), 3000));

        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);
        click(experiment, R.id.calibrateBut);
        all = liveVoltage(next(experiment, CalibrateAllActivity.class));
        click(all, R.id.defineBut);
        DefineActivity define = next(all, DefineActivity.class);
        assertTrue(idleUntil(() -> text(define, R.id.adValueTV).length() > 0, 3000));
        click(define, R.id.lowDefineBut);
        ((EditText) define.findViewById(R.id.lowRealValueET)).setText("1.00");
        // The AD at the low point is captured so the test can wait for the live signal to move,
        // which keeps the high point from being defined at the same AD.
        String lowAD = text(define, R.id.adValueTV);
        assertTrue(idleUntil(() -> !text(define, R.id.adValueTV).equals(lowAD), 3000));
        click(define, R.id.highDefineBut);
        ((EditText) define.findViewById(R.id.highRealValueET)).setText("3.00");
        click(define, R.id.okBut);
        CBSensorInfo defined = sent(define);
        // Real values are kept in hundredths: "1.00" becomes 100 and "3.00" becomes 300.
        assertEquals(100, defined.getDefaultLowValue());
        assertEquals(300, defined.getDefaultHighValue());
        assertTrue(idleUntil(() -> cameBack(defined), 3000));
    }

    /** CalibrateAll picks the voltage sensor and shows its live AD and the value it maps to. */
    private static CalibrateAllActivity liveVoltage(CalibrateAllActivity all) {
        // Both the sensor name and a non-empty AD must be on screen before the AD is parsed, or
        // parseInt would fail on an empty string.
        assertTrue(idleUntil(() -> text(all, R.id.selSensorTV).equals("Voltage")
                && text(all, R.id.adValueTV).length() > 0, 3000));
        // channelSensors is keyed by channel; the voltage sensor sits on channel 1.
        CBSensorInfo voltage = BaseActivity.channelSensors.get(1);
        // The 1.0 factor makes the slope a double division; integer division would truncate it,
        // often to 0.
        double k = (voltage.getDefaultHighValue() - voltage.getDefaultLowValue()) * 1.0
                / (voltage.getDefaultHighAD() - voltage.getDefaultLowAD());
        int ad = Integer.parseInt(text(all, R.id.adValueTV));
        // Shifts the AD by the offset, scales it by the slope, adds the low value and converts
        // hundredths to units; with values 0..1000 over AD 0..1000 and offset 0, AD 250 gives
        // 2.50.
        double value = (k * (ad - voltage.getDefaultOffset()) + voltage.getDefaultLowValue()) / 100;
        // A tolerance of 0.006 covers the half-hundredth lost when the screen rounds to two
        // decimals.
        assertEquals(value, Double.parseDouble(text(all, R.id.realValueTV)), 0.006);
        assertEquals("V", text(all, R.id.unitNameTV));
        return all;
    }

    private static CBSensorInfo sent(Activity screen) {
        return (CBSensorInfo) screen.getIntent().getSerializableExtra("Sensor");
    }

    /** A sensor-info frame after the write carries the written calibration. */
    private static boolean cameBack(CBSensorInfo written) {
        CBSensorInfo now = BaseActivity.channelSensors.get(1);
        // The identity check requires a different object from the one compared against, so a match
        // can only come from a frame received after the write.
        return now != written
                && now.getDefaultOffset() == written.getDefaultOffset()
                && now.getDefaultLowAD() == written.getDefaultLowAD()
                && now.getDefaultHighAD() == written.getDefaultHighAD()
                && now.getDefaultLowValue() == written.getDefaultLowValue()
                && now.getDefaultHighValue() == written.getDefaultHighValue();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
