/*
 * Plays synthetic 1 kHz tones into the simulated box and checks the sound screen's capture,
 * frequency, FFT and speed tools against values worked out from the tone. A single 0.1 s capture
 * must give 3000 points at 30 kHz, each equal to the rounded tone. Ten periods dragged on the
 * chart must give 1000 Hz, and the FFT peak must fall within one bin of 1000 Hz. Once the box's 5
 * s of sound has passed, a second microphone is plugged in, and a dual capture at 15 kHz per
 * channel gives a 5 ms delay and so 340 m/s over 1.7 m.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static com.zenmevex.testutil.Forms.pick;
import static com.zenmevex.testutil.Forms.press;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.entity.GraphicalChart2D;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;
import com.zenmevex.testutil.ChartRange;
import com.zenmevex.testutil.Screens;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.DoubleUnaryOperator;

import standin.SensorBox;

/**
 * Sound from Home: a single capture of the chosen time shows the wave, ten periods selected give
 * its frequency and the FFT screen its spectrum peak; a dual capture of two microphones 1.7 m
 * apart gives the speed of sound from the delay selected between the lines.
 */
public class SoundJobTest extends BoxScreenTest {

    /** A 1 kHz tone of 800 counts reaching a microphone at {@code onset} s. */
    private static DoubleUnaryOperator tone(double onset) {
        // Zero before onset, then 800·sin(2π·1000·(t − onset)); a period lasts 1 ms, so the tone
        // peaks at 800 at onset + 0.25 ms.
        return t -> t < onset ? 0 : 800 * Math.sin(2 * Math.PI * 1000 * (t - onset));
    }

    @Test
    public void capturesTheWaveAndMeasuresFrequencySpectrumAndSpeed() {
        // far starts 1.7 / 340 = 0.005 s after near, the delay the speed check must recover.
        DoubleUnaryOperator near = tone(0.020), far = tone(0.020 + 1.7 / 340);
        box.plug(3, new SensorBox.Sensor(65, 1, 300, 1200, "Sound level", "dB", near));
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        assertTrue(idleUntil(() -> BaseActivity.channelSensors.size() == 3, 5000));
        Screens.click(home, R.id.soundBut);
        SoundActivity sound = next(home, SoundActivity.class);
        // The chart field is private, so it is read by reflection; series 1 holds the captured
        // wave.
        GraphicalChart2D chart = ReflectionHelpers.getField(sound, "mChart");

        Screens.click(sound, R.id.recordTimeTV);
        pick((ListView) shownDialog().findViewById(R.id.simple_listview), "0.1 s");
        long single = System.currentTimeMillis();
        Screens.click(sound, R.id.singleBut);
        assertTrue(idleUntil(() -> chart.getSeriesAt(1).getItemCount() > 0, 5000));
        XYSeries wave = chart.getSeriesAt(1);
        // 0.1 s at 30 kHz is 3000 points with x in milliseconds: point n sits at n/30 ms and holds
        // the tone at n/30000 s, rounded.
        assertEquals(3000, wave.getItemCount());
        for (int n = 0; n < 3000; n++) {
            assertEquals(n / 30.0, wave.getX(n), 1e-9);
            assertEquals(Math.round(near.applyAsDouble(n / 30000.0)), wave.getY(n), 0);
        }

        // ten periods from the onset
        double from = ChartRange.rise(wave, 0), to = from;
        for (int i = 0; i < 10; i++) {
            to = ChartRange.rise(wave, to + 1e-6);
        }
        ChartRange.selectionTool(sound);
        ChartRange.drag(chart, from, to);
        assertEquals(1000, result(sound, R.id.frequencyBut, "10"), 0.01);

        // the selection tool off: the spectrum of the whole capture
        ChartRange.selectionTool(sound);
        Screens.click(sound, R.id.fftBut);
        SoundFFTActivity fft = next(sound, SoundFFTActivity.class);
        XYSeries spectrum = ReflectionHelpers.<GraphicalChart2D>getField(fft, "mChart").getSeriesAt(1);
        int peak = 0;
        for (int i = 0; i < spectrum.getItemCount(); i++) {
            // Keeps the index of the largest y; on a tie the earlier index stays.
            peak = spectrum.getY(i) > spectrum.getY(peak) ? i : peak;
        }
        // 2048 samples at 30 kHz: bins 14.6 Hz apart
        assertEquals(1000, spectrum.getX(peak), 30000 / 2048.0);

        // The box sends sound for 5 s after a capture command, and the app takes one-channel and
        // two-channel frames alike, so the next capture waits until the box has gone quiet.
        idleUntil(() -> false, single + 5500 - System.currentTimeMillis());
        // far is plugged only now, so the single capture above saw only the sensor on channel 3.
        box.plug(4, new SensorBox.Sensor(65, 1, 300, 1200, "Sound level", "dB", far));
        assertTrue(idleUntil(() -> BaseActivity.channelSensors.size() == 4, 5000));
        Screens.click(sound, R.id.dualBut);
        assertTrue(idleUntil(() -> chart.getSeriesAt(2).getItemCount() > 0, 5000));
        XYSeries a = chart.getSeriesAt(1), b = chart.getSeriesAt(2);
        // Two channels share the capture at 15 kHz each, so 0.1 s gives 1500 points, point k at
        // k/15 ms.
        assertEquals(1500, a.getItemCount());
        assertEquals(1500, b.getItemCount());
        for (int k = 0; k < 1500; k++) {
            assertEquals(k / 15.0, b.getX(k), 1e-9);
            assertEquals(Math.round(near.applyAsDouble(k / 15000.0)), a.getY(k), 0);
            assertEquals(Math.round(far.applyAsDouble(k / 15000.0)), b.getY(k), 0);
        }
        ChartRange.selectionTool(sound);
        // The drag runs from the near line's first rise to the far line's; 5 ms between them over
        // the typed 1.7 m gives 340.
        ChartRange.drag(chart, ChartRange.rise(a, 0), ChartRange.rise(b, 0));
        assertEquals(340, result(sound, R.id.speedBut, "1.7"), 0.01);
    }

    /** Opens the screen's dialog for the selected range, types the value and reads the result. */
    private static double result(SoundActivity sound, int button, String value) {
        // The button shows the dialog; the typed value is the period count or the distance, and
        // the result is parsed from speedTV as a double for both tools.
        Screens.click(sound, button);
        Dialog dialog = shownDialog();
        type(dialog.findViewById(R.id.distanceET), value);
        press(dialog, R.id.okBut);
        return Double.parseDouble(((TextView) dialog.findViewById(R.id.speedTV)).getText().toString());
    }
}
