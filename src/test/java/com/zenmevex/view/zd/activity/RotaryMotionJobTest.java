/*
 * Runs each lab of the rotary motion menu against a simulated rotation sensor and checks the
 * numbers and the chart each one shows. HomeActivity starts and is linked over USB to the box and
 * link fields the test inherits. A still sensor is plugged in and the test waits until
 * BaseActivity.channelSensors lists three channels before it opens the menu. For every Lab, the
 * sensor is plugged again with that lab's motion, and the screen is opened, filled in, started,
 * zeroed if it offers zero, and recorded. The test waits until the chart reaches the lab's length,
 * stops, checks the text fields and the chart, and goes back to the menu for the next lab.
 */
package com.zenmevex.view.zd.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static com.zenmevex.testutil.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.activity.HomeActivity;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleUnaryOperator;
import java.util.function.ToDoubleFunction;

import standin.SensorBox;

/**
 * Rotary motion from Home: each lab of the menu is started, zeroed (where it offers zero), recorded
 * and stopped while the rotation sensor turns as that experiment turns it, and shows its quantities
 * and its chart. The apparatus rests for the first second of each run, so zero and record come first.
 */
public class RotaryMotionJobTest extends BoxScreenTest {

    /**
     * All three motion builders subtract this from t, so the sensor reads 0 until then; start,
     * zero and record must all fall inside this second so that zeroing reads the resting angle.
     */
    private static final double REST = 1.0;
    private static final double G = 9.80665;
    /** Shown values and chart points have two decimals. */
    private static final double SHOWN = 0.005;
    /**
     * Reads the newest point's y. Both readers index the line without checking its size, which is
     * safe only because the wait after record ensures at least one point.
     */
    private static final ToDoubleFunction<XYSeries> LAST = line -> line.getY(line.getItemCount() - 1);
    /**
     * Largest y over the whole line, found by a linear scan from the first point; used where the
     * quantity rises and then falls or freezes, so the last point would not hold the extreme.
     */
    private static final ToDoubleFunction<XYSeries> PEAK = line -> {
        double peak = line.getY(0);
        for (int i = 1; i < line.getItemCount(); i++) {
            peak = Math.max(peak, line.getY(i));
        }
        return peak;
    };

    /** Turning at a steady rate, in °/s. */
    private static DoubleUnaryOperator steady(double rate) {
        // For example, steady(90) gives 0° up to t = 1 s and 180° at t = 3 s.
        return t -> rate * Math.max(t - REST, 0);
    }

    /** Turning through an angle in a time, then held. */
    private static DoubleUnaryOperator turn(double angle, double time) {
        // The fraction of the turn is clamped to 0..1, so turn(180, 0.5) gives 90° at t = 1.25 s
        // and holds at 180° from t = 1.5 s on.
        return t -> angle * Math.min(Math.max((t - REST) / time, 0), 1);
    }

    /** Speeding up at a steady rate, in °/s², for a time, then stopped. */
    private static DoubleUnaryOperator speedUp(double rate, double time) {
        // The moving time is clamped to [0, time], so the angle follows rate·t²/2 and then
        // freezes; speedUp(200, 5) gives 400° at t = 3 s and is still speeding up when a 2 s run
        // ends.
        return t -> rate / 2 * Math.pow(Math.min(Math.max(t - REST, 0), time), 2);
    }

    /** One lab: the screen the menu button opens, the values typed in, the motion, the run's length. */
    private static final class Lab {
        final int button;
        final Class<? extends RotaryBaseActivity> screen;
        final DoubleUnaryOperator motion;
        final double seconds;
        /**
         * {view id, text} pairs, typed in the order added, before start is clicked.
         */
        final List<Object[]> inputs = new ArrayList<Object[]>();
        /**
         * {view id, expected, tolerance}. The id is held as a double and cast back to int when
         * checked, which is exact for any int.
         */
        final List<double[]> shown = new ArrayList<double[]>();
        /**
         * Every lab must set these through chart(...), because the check after stop reads them
         * without a null test.
         */
        ToDoubleFunction<XYSeries> chart;
        double[] chartValue;

        Lab(int button, Class<? extends RotaryBaseActivity> screen, DoubleUnaryOperator motion, double seconds) {
            this.button = button;
            this.screen = screen;
            this.motion = motion;
            this.seconds = seconds;
        }

        Lab input(int field, String text) {
            inputs.add(new Object[]{field, text});
            return this;
        }

        Lab shows(int view, double value, double within) {
            shown.add(new double[]{view, value, within});
            return this;
        }

        Lab chart(ToDoubleFunction<XYSeries> of, double value, double within) {
            chart = of;
            chartValue = new double[]{value, within};
            return this;
        }
    }

    @Test
    public void eachLabShowsItsQuantitiesAndChart() {
        // Atwood machine: 199.9 g and 37.55 g on a pulley of radius 15.4 mm, falling for 1.5 s
        double atwood = (199.9 - 37.55) / (199.9 + 37.55) * G;
        // 6.705 / 0.0154 m ≈ 435.4 rad/s², about 24 950 °/s²: the angular acceleration the pulley
        // must have for its rim to match the masses.
        double pulley = Math.toDegrees(atwood / 0.0154);
        // a pendulum of 25 cm swinging 20°
        double period = 2 * Math.PI * Math.sqrt(0.25 / G);
        Lab[] labs = {
                // 90 °/s is 15 rpm, π/2 rad/s; the driving wheel of a 2:1 gear turns at 30 rpm
                new Lab(R.id.shtSpeedBut, ShtSpeedActivity.class, steady(90), 2)
                        .input(R.id.speedRatioET, "2")
                        .shows(R.id.drivenSpeedTV, 15, SHOWN).shows(R.id.ativeSpeedTV, 30, SHOWN)
                        .chart(LAST, 15, SHOWN),
                // half a turn winds up half the circumference of a radius of 10
                new Lab(R.id.shtLengthBut, ShtLengthActivity.class, turn(180, 0.5), 2)
                        .input(R.id.radiusET, "10")
                        .shows(R.id.lenValueTV, 10 * Math.PI, SHOWN)
                        .chart(LAST, 10 * Math.PI, SHOWN),
                // π/2 rad/s at a radius of 1000 mm
                new Lab(R.id.shtLnSpdBut, ShtLnSpdActivity.class, steady(90), 2)
                        .input(R.id.radiusET, "1000")
                        .shows(R.id.lnSpeedTV, Math.PI / 2, SHOWN)
                        .chart(LAST, Math.PI / 2, SHOWN),
                // one and a half turns
                new Lab(R.id.shtAngleBut, ShtAngleActivity.class, turn(540, 1.5), 3)
                        .shows(R.id.angleValueTV, 540, SHOWN).shows(R.id.roundValueTV, 1.5, SHOWN)
                        .chart(LAST, 540, SHOWN),
                new Lab(R.id.shtDpsBut, ShtDpsActivity.class, steady(90), 2)
                        .shows(R.id.angularSpeedTV, Math.PI / 2, SHOWN)
                        .chart(LAST, Math.PI / 2, SHOWN),
                // 200 °/s² is 3.49 rad/s²
                new Lab(R.id.shtAgABut, ShtAgaActivity.class, speedUp(200, 5), 2)
                        .shows(R.id.agaValueTV, Math.toRadians(200), SHOWN)
                        .chart(LAST, Math.toRadians(200), SHOWN),
                // raised 60° on a 50 cm arm with 200 g: 25 cm higher, 490 mJ
                new Lab(R.id.machineEnergyBut, MechanicalEnergyActivity.class, turn(60, 0.5), 2)
                        .input(R.id.pendLengthET, "500").input(R.id.qualityET, "200")
                        .shows(R.id.heightValueTV, 250, SHOWN).shows(R.id.kiEnergyValueTV, 0, SHOWN)
                        .shows(R.id.poEnergyValueTV, 200 * G * 0.25, SHOWN)
                        .shows(R.id.meEnergyValueTV, 200 * G * 0.25, SHOWN)
                        .chart(LAST, 200 * G * 0.25, SHOWN),
                // the period from the zero crossings of the angle, each to within a sample (10 ms)
                new Lab(R.id.phyPendBut, PhysicalPendulumActivity.class,
                        t -> t < REST ? 0 : 20 * Math.sin(2 * Math.PI * (t - REST) / period), 5.5)
                        .input(R.id.pendLengthET, "25")
                        .shows(R.id.cyclePendTV, period, 0.01).shows(R.id.aogValueTV, G, 0.2)
                        .chart(PEAK, 20, 0.3),
                // the acceleration averaged over the smoothed line speed reads about 2 % low
                new Lab(R.id.atwoodMacBut, AtwoodMachineActivity.class, speedUp(pulley, 1.5), 3)
                        .shows(R.id.theoreticalValueTV, atwood, 0.0005).shows(R.id.actualValueTV, atwood * 0.98, 0.05)
                        .chart(PEAK, atwood * 1.5, 0.3),
                // g from that same average reads as low
                new Lab(R.id.calAogBut, CalAogActivity.class, speedUp(pulley, 1.5), 3)
                        .shows(R.id.actualValueTV, G * 0.98, 0.05)
                        .chart(PEAK, atwood * 1.5, 0.3),
        };

        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        // The still sensor on channel 3 makes the app count three channel sensors before any lab
        // opens. If that does not happen within the limit of 5000, the test fails here.
        box.plug(3, rotationSensor(t -> 0));
        assertTrue(idleUntil(() -> BaseActivity.channelSensors.size() == 3, 5000));
        Screens.click(home, R.id.rotaryMotionBut);
        RotaryMotionActivity menu = next(home, RotaryMotionActivity.class);
        for (Lab lab : labs) {
            // Plugging again replaces the sensor on channel 3 so that this lab's motion drives the
            // reading; it happens before the screen opens.
            box.plug(3, rotationSensor(lab.motion));
            Screens.click(menu, lab.button);
            RotaryBaseActivity screen = next(menu, lab.screen);
            for (Object[] input : lab.inputs) {
                type(screen.findViewById((Integer) input[0]), (String) input[1]);
            }
            Screens.click(screen, R.id.startBut);
            // Screens that hide the zero button skip zeroing.
            if (screen.findViewById(R.id.zeroBut).isShown()) {
                Screens.click(screen, R.id.zeroBut);
            }
            Screens.click(screen, R.id.recordBut);
            // chart x is the time since record
            XYSeries line = ReflectionHelpers.<GraphicalChart2D>getField(screen, "mChart").getSeriesAt(1);
            // The run is complete once the newest x reaches lab.seconds; the screen's class name
            // is the failure message, so a timeout shows which lab stalled.
            assertTrue(lab.screen.getSimpleName(), idleUntil(() -> line.getItemCount() > 0
                    && line.getX(line.getItemCount() - 1) >= lab.seconds, 15000));
            Screens.click(screen, R.id.stopBut);
            for (double[] value : lab.shown) {
                TextView field = screen.findViewById((int) value[0]);
                // The shown text must parse as a plain number, compared within that entry's
                // tolerance.
                assertEquals(lab.screen.getSimpleName(), value[1], Double.parseDouble(field.getText().toString()), value[2]);
                // Screens.caption(field) must equal the field's hint text.
                assertEquals(field.getHint().toString(), Screens.caption(field));
            }
            // Applies the lab's LAST or PEAK reader to the recorded line and compares the result
            // within its tolerance.
            assertEquals(lab.screen.getSimpleName(), lab.chartValue[0], lab.chart.applyAsDouble(line), lab.chartValue[1]);
            Screens.click(screen, R.id.homeZDBut);
            // next returns the menu screen now showing, and the next lab's button is clicked on
            // that one.
            menu = next(screen, RotaryMotionActivity.class);
        }
    }

    private static SensorBox.Sensor rotationSensor(DoubleUnaryOperator angle) {
        // A new sensor whose reading follows the given angle function in degrees, as the motion
        // builders above assume.
        return new SensorBox.Sensor(113, 1, -3600, 3600, "Rotation angle", "°", angle);
    }
}
