/*
 * Feeds each of nine fit styles exact samples of a curve of its own form, asks the chart for the
 * fit with screen.fit, and checks the fit's renderer. The renderer holds k0, k1 and so on and the
 * error statistics as strings, and it links back to the source line through getNhLineFatherId. The
 * first test adds all nine source lines before fitting any of them, so each fit is appended after
 * them. The second test checks the two error statistics against hand-worked residuals.
 */
package com.zenmevex.chart.fitting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmevex.testutil.ChartScreen;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.DoubleUnaryOperator;

/** The nine fits of the 2D chart (curve fitting screen, result 10), each fed a curve of its own kind. */
@RunWith(RobolectricTestRunner.class)
public class CurveFittingTest {

    /** One fit: its fitStyle and degree, the curve fed to it and the k0, k1... the fit must give back. */
    private static final class Model {
        final int fitStyle;
        /**
         * This is -1 for every style except 2, the polynomial, where 3 is the degree.
         */
        final int polyNum;
        final DoubleUnaryOperator curve;
        /**
         * Coefficients are in the order the fit reports them; for example, style 3, a·sin(b·x + c)
         * + d, expects 2, 3, 0.5, 1.
         */
        final double[] k;

        Model(int fitStyle, int polyNum, DoubleUnaryOperator curve, double... k) {
            this.fitStyle = fitStyle;
            this.polyNum = polyNum;
            this.curve = curve;
            this.k = k;
        }
    }

    private static final Model[] MODELS = {
            new Model(0, -1, x -> 2 * x + 1, 2, 1),
            new Model(1, -1, x -> 0.5 * x * x - 3 * x + 2, 0.5, -3, 2),
            new Model(2, 3, x -> 1 - 2 * x + 0.5 * x * x + 0.1 * x * x * x, 1, -2, 0.5, 0.1),
            new Model(3, -1, x -> 2 * Math.sin(3 * x + 0.5) + 1, 2, 3, 0.5, 1),
            new Model(4, -1, x -> 1.5 * Math.cos(2 * x + 0.3) - 1, 1.5, 2, 0.3, -1),
            new Model(5, -1, x -> 3 * Math.log(x) + 2, 3, 2),
            new Model(6, -1, x -> 2 * Math.exp(0.3 * x) + 1, 2, 0.3, 1),
            new Model(7, -1, x -> 4 / x + 1, 4, 1),
            new Model(8, -1, x -> 2 * x + 3 / x - 1, 2, 3, -1),
    };

    @Test
    public void eachFitRecoversTheCurveItWasFedWithZeroError() {
        ChartScreen screen = ChartScreen.open();
        // X runs from 0.5 to 10.4 in steps of 0.1; starting above 0 keeps log(x) and 1/x defined
        // for styles 5, 7 and 8.
        double[] x = new double[100];
        for (int i = 0; i < x.length; i++) {
            x[i] = 0.5 + 0.1 * i;
        }
        for (int m = 0; m < MODELS.length; m++) {
            // Line m lands at index m + 1 because index 0 is already taken, which is why fit() is
            // given m + 1.
            screen.addTimeLine("line" + m, "c" + m, x, apply(MODELS[m].curve, x));
        }
        for (int m = 0; m < MODELS.length; m++) {
            Model model = MODELS[m];
            screen.fit("fit" + m, m + 1, model.fitStyle, model.polyNum);
            // Each fit is appended as the last series, so its index is the count minus one.
            int fitIndex = screen.chart.getxyDataset().getSeriesCount() - 1;
            XYSeriesRenderer fit = screen.chart.getSeriesRendererAt(fitIndex);
            String what = "fitStyle " + model.fitStyle;
            assertEquals(what, fitIndex, fit.getPosition());
            assertEquals(what, m + 1, fit.getNhLineFatherId());
            Map<String, String> found = fit.getFittingParamer();
            for (int i = 0; i < model.k.length; i++) {
                // The coefficients come back formatted to four decimals ("0.5000"), so a tolerance
                // of 2e-4 covers that rounding.
                assertEquals(what + " k" + i, model.k[i], Double.parseDouble(found.get("k" + i)), 2e-4);
            }
            // sin and cos give no error statistics
            if (model.fitStyle != 3 && model.fitStyle != 4) {
                // Exact samples leave zero residuals, which print as "0.0000".
                assertEquals(what, "0.0000", found.get("averageS"));
                assertEquals(what, "0.0000", found.get("averageR"));
            }
            // the fitted line is drawn over the data and beyond, on the curve
            XYSeries drawn = screen.chart.getSeriesAt(fitIndex);
            int onData = 0;
            for (int i = 0; i < drawn.getItemCount(); i++) {
                double xi = drawn.getX(i);
                if (xi >= x[0] && xi <= x[x.length - 1]) {
                    double expected = model.curve.applyAsDouble(xi);
                    // Only drawn points inside the sampled span are checked, with a tolerance
                    // relative to |expected| once it is above 1, so large values such as exp or
                    // 4/x near 0.5 aren't held to an absolute 1e-4.
                    assertEquals(what + " at x=" + xi, expected, drawn.getY(i), 1e-4 * Math.max(1, Math.abs(expected)));
                    onData++;
                }
            }
            // More than 100 points inside the span means the fit is drawn more densely than the
            // 100 samples it came from.
            assertTrue(what + " drew " + onData + " points over the data", onData > 100);
        }
    }

    @Test
    public void fitErrorIsTheMeanSquareOfTheResidualsAndItsRoot() {
        ChartScreen screen = ChartScreen.open();
        // best line y = 0.5x + 1; residuals -0.5, 1, -0.5
        screen.addTimeLine("scatter", "s", new double[]{1, 2, 3}, new double[]{1, 3, 2});
        screen.fit("fit", 1, 0, -1);
        Map<String, String> found = screen.chart.getSeriesRendererAt(2).getFittingParamer();
        assertEquals("0.5000", found.get("k0"));
        assertEquals("1.0000", found.get("k1"));
        // Mean of the squared residuals: (0.25 + 1 + 0.25) / 3 = 0.5; its square root is 0.7071.
        assertEquals("0.5000", found.get("averageS"));
        assertEquals("0.7071", found.get("averageR"));
    }

    private static double[] apply(DoubleUnaryOperator f, double[] x) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            y[i] = f.applyAsDouble(x[i]);
        }
        return y;
    }
}
