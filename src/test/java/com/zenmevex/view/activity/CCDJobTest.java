/*
 * Double-slit wavelength measurement from Home through the CCD screen. The test feeds the box a
 * fringe intensity profile and starts the capture. It then checks every sample of the drawn
 * profile, stops, and confirms that a changed source no longer alters the frozen profile. Ten
 * fringe spacings are selected on the chart, and the wavelength screen must turn them, the
 * prefilled slit spacing, 50 cm and the count 10 into 640.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static com.zenmevex.testutil.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

/**
 * CCD from Home: start shows the light profile of a double slit (640 nm, slits 0.25 mm apart, CCD
 * 50 cm away: fringes 1280 µm apart), stop freezes it, and ten fringes selected give the wavelength.
 */
public class CCDJobTest extends BoxScreenTest {

    @Test
    public void profileAndWavelengthOfTheFringes() {
        // cos squared repeats every 1280, so maxima of 32000 lie at multiples of 1280 and minima
        // of 2000 midway, for example at 640.
        DoubleUnaryOperator fringes = x -> 2000 + 30000 * Math.pow(Math.cos(Math.PI * x / 1280), 2);
        box.setCcd(fringes);
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        assertTrue(sensorsArrive());
        Screens.click(home, R.id.ccdBut);
        CCDActivity ccd = next(home, CCDActivity.class);
        GraphicalChart2D chart = ReflectionHelpers.getField(ccd, "mChart");

        Screens.click(ccd, R.id.startBut);
        XYSeries profile = chart.getSeriesAt(1);
        // The profile is expected to hold exactly 3750 samples within the 5000 limit.
        assertTrue(idleUntil(() -> profile.getItemCount() == 3750, 5000));
        for (int i = 0; i < 3750; i++) {
            // Samples run from -15000 in steps of 8, so the last is -15000 + 8 * 3749 = 14992, and
            // 0 is sample 1875.
            double x = -15000 + 8 * i;
            assertEquals(x, profile.getX(i), 0);
            // Each y must equal the intensity rounded to a whole number.
            assertEquals(Math.round(fringes.applyAsDouble(x)), profile.getY(i), 0);
        }
        Screens.click(ccd, R.id.stopBut);
        // After stop, the box switches to a flat 100; the profile must keep 32000 at x = 0 after
        // 1500 of idling.
        box.setCcd(x -> 100);
        idleUntil(() -> false, 1500);
        assertEquals(Math.round(fringes.applyAsDouble(0)), yAt(profile, 0), 0);

        List<Double> peaks = new ArrayList<Double>();
        // A peak must be strictly above both neighbours. Each multiple of 1280 is a sample, since
        // 1280 / 8 = 160, so the peaks run -14080, -12800, ... 14080.
        for (int i = 1; i < profile.getItemCount() - 1; i++) {
            if (profile.getY(i) > profile.getY(i - 1) && profile.getY(i) > profile.getY(i + 1)) {
                peaks.add(profile.getX(i));
            }
        }
        ChartRange.selectionTool(ccd);
        // peaks.get(1) is -12800 and peaks.get(11) is 0, so the drag spans ten fringe spacings,
        // 12800 in all.
        ChartRange.drag(chart, peaks.get(1), peaks.get(11));
        Screens.click(ccd, R.id.calBut);
        CalWavelengthActivity wavelength = next(ccd, CalWavelengthActivity.class);
        assertEquals("0.25", text(wavelength, R.id.slitSpacingET));
        type(wavelength.findViewById(R.id.slitDisET), "50");
        type(wavelength.findViewById(R.id.spacingNumET), "10");
        Screens.click(wavelength, R.id.calBut);
        // With 0.25 mm slits, 1.28 mm per fringe and 500 mm to the CCD, 0.25 * 1.28 / 500 =
        // 0.00064 mm, that is 640 nm.
        assertEquals("640", text(wavelength, R.id.resValueTV));
        assertEquals(wavelength.getString(R.string.ccd_laser_wavelength),
                Screens.caption(wavelength.findViewById(R.id.resValueTV)));
    }

    private static double yAt(XYSeries line, double x) {
        for (int i = 0; i < line.getItemCount(); i++) {
            // Exact comparison works because every sample x is an integer multiple of 8.
            if (line.getX(i) == x) {
                return line.getY(i);
            }
        }
        throw new AssertionError("no point at " + x);
    }

    private static String text(CalWavelengthActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
