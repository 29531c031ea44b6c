/*
 * Runs the fitting screen's entries, picked by row: 0 straight-line fit, 9 integral, 10 cancel
 * integral, 11 data table, 12 smoothing. Each result is checked against an independent computation
 * from the line's points. The fit and the integral act on a range chosen first with the selection
 * tool. The table test also deletes a line and then a point, to check that the table follows the
 * chart.
 */
package com.zenmevex.chart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.testutil.ChartJobTest;
import com.zenmevex.testutil.ChartScreen;
import com.zenmevex.testutil.Forms;
import com.zenmevex.testutil.Screens;
import com.zenmevex.util.NumberUtils;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The curve fitting screen's jobs on a line: a fit on a selected range, the integral, smoothing, the data table. */
public class CurveToolJobTest extends ChartJobTest {

    @Test
    public void straightLineFitOfASelectedRangeShowsItsResultOnTheLinePropertyScreen() {
        ChartScreen screen = collected();
        screen.click(R.id.selectionAreaBut);
        dragX(screen, 0.325, 1.225);
        CurveFittingActivity fitting = tool(screen, R.id.show_curve, CurveFittingActivity.class);
        Forms.pick(fitting.<ListView>findViewById(R.id.curvefittings_listview), 0);
        Forms.answer(screen.activity, fitting);

        // least squares over the points in the range, by the normal equations
        List<double[]> points = pointsIn(screen.chart.getSeriesAt(1), 0.325, 1.225);
        // Sums for the normal equations of y = k0*x + k1.
        double n = points.size(), sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (double[] p : points) {
            sx += p[0];
            sy += p[1];
            sxx += p[0] * p[0];
            sxy += p[0] * p[1];
        }
        // For example, points (0,1) and (1,3) give n=2, sx=1, sy=4, sxx=1, sxy=3, so
        // k0=(6-4)/(2-1)=2 and k1=(4-2)/2=1. mse divides by n, not n - 1.
        double k0 = (n * sxy - sx * sy) / (n * sxx - sx * sx), k1 = (sy - k0 * sx) / n, mse = 0;
        for (double[] p : points) {
            mse += Math.pow(p[1] - k0 * p[0] - k1, 2) / n;
        }
        XYSeries fit = screen.chart.getSeriesAt(3);
        // The fit is drawn from end to end of the selection itself, not between the first and last
        // samples inside it.
        assertEquals(0.325, fit.getX(0), 1e-4);
        assertEquals(1.225, fit.getX(fit.getItemCount() - 1), 1e-4);
        for (int i = 0; i < fit.getItemCount(); i++) {
            assertEquals(k0 * fit.getX(i) + k1, fit.getY(i), 1e-4);
        }

        LinePropertyActivity property = tool(screen, R.id.show_attribute, LinePropertyActivity.class);
        Screens.click(property, R.id.selLineNameTV);
        GroupsActivity groups = Screens.opened(property, GroupsActivity.class);
        // the fit sits under its line's group
        Forms.pick(groups.<ListView>findViewById(R.id.expandableListView), 1);
        Forms.answer(property, groups);
        Screens.click(property, R.id.fittingBut);
        // The line property screen shows the fit's form, its coefficients and errors, each with
        // four decimals.
        assertEquals("y=k0*x+k1", text(property, R.id.show_expression_txt));
        assertEquals("k0=" + NumberUtils.formatValue(k0, "0.0000"), text(property, R.id.k0TV));
        assertEquals("k1=" + NumberUtils.formatValue(k1, "0.0000"), text(property, R.id.k1TV));
        assertEquals(NumberUtils.formatValue(mse, "0.0000"), text(property, R.id.mseValueTV));
        assertEquals(NumberUtils.formatValue(Math.sqrt(mse), "0.0000"), text(property, R.id.rmseValueTV));
    }

    @Test
    public void integralOfTheSelectionIsShownUntilCancelled() {
        ChartScreen screen = collected();
        screen.click(R.id.selectionAreaBut);
        dragX(screen, 0.5, 1.0);
        CurveFittingActivity fitting = tool(screen, R.id.show_curve, CurveFittingActivity.class);
        Forms.pick(fitting.<ListView>findViewById(R.id.curvefittings_listview), 9);
        Forms.answer(screen.activity, fitting);

        // trapezoids between the samples from 0.5 to 1.0 s
        List<double[]> points = pointsIn(screen.chart.getSeriesAt(1), 0.49, 1.01);
        double area = 0;
        for (int i = 1; i < points.size(); i++) {
            // Width times the mean of the two heights; for example, (0.5, 2) and (0.6, 2.4) add
            // 0.1 × 2.2 = 0.22.
            area += (points.get(i)[0] - points.get(i - 1)[0]) * (points.get(i)[1] + points.get(i - 1)[1]) / 2;
        }
        String label = screen.activity.getString(R.string.integral_word) + NumberUtils.formatValue(area, "0.000");
        // The integral is both shaded below the line and labelled with three decimals.
        assertTrue(screen.chart.getSeriesRendererAt(1).isFillBelowLine());
        assertTrue(label, drawnTexts(screen).contains(label));

        fitting = tool(screen, R.id.show_curve, CurveFittingActivity.class);
        Forms.pick(fitting.<ListView>findViewById(R.id.curvefittings_listview), 10);
        Forms.answer(screen.activity, fitting);
        assertFalse(screen.chart.getSeriesRendererAt(1).isFillBelowLine());
        // Cancelling clears the fill, the stored integral records and the label together.
        assertTrue(screen.chart.getSeriesAt(1).getIntegralInfos().isEmpty());
        assertFalse(drawnTexts(screen).contains(label));
    }

    @Test
    public void smoothingAveragesEachInnerPointWithItsNeighbours() {
        ChartScreen screen = collected();
        XYSeries line = screen.chart.getSeriesAt(1);
        // Copied first, because smoothing changes the line's points in place.
        double[] y = new double[line.getItemCount()];
        for (int i = 0; i < y.length; i++) {
            y[i] = line.getY(i);
        }
        CurveFittingActivity fitting = tool(screen, R.id.show_curve, CurveFittingActivity.class);
        Forms.pick(fitting.<ListView>findViewById(R.id.curvefittings_listview), 12);
        Forms.answer(screen.activity, fitting);
        assertEquals(y[0], line.getY(0), 0);
        assertEquals(y[y.length - 1], line.getY(y.length - 1), 0);
        for (int i = 1; i < y.length - 1; i++) {
            // Each inner value is the mean of the original neighbours, not of ones already
            // smoothed; for example, 1, 4, 7 gives 4 in the middle.
            assertEquals((y[i - 1] + y[i] + y[i + 1]) / 3, line.getY(i), 1e-12);
        }
    }

    @Test
    public void dataTableSwitchedToAnotherLineDeletesAPoint() {
        ChartScreen screen = collected();
        CurveFittingActivity fitting = tool(screen, R.id.show_curve, CurveFittingActivity.class);
        Forms.pick(fitting.<ListView>findViewById(R.id.curvefittings_listview), 11);
        Forms.answer(screen.activity, fitting);
        Screens.click(screen.activity, R.id.dataLineNameTV);
        SelectLineActivity lines = Screens.opened(screen.activity, SelectLineActivity.class);
        // Row 1 of the line list is the force line.
        Forms.pick(lines.<ListView>findViewById(R.id.select_listview), 1);
        Forms.answer(screen.activity, lines);
        assertEquals(screen.chart.getSeriesRendererAt(2).getLineName(), text(screen.activity, R.id.dataLineNameTV));
        // the voltage line is deleted, and the table stays with the force, now line 1
        DeleteGroupsActivity delete = tool(screen, R.id.delete_lines, DeleteGroupsActivity.class);
        Forms.pick(delete.<ListView>findViewById(R.id.expandableListView), 0);
        Screens.click(delete, R.id.positiveButton);
        Forms.answer(screen.activity, delete);

        // With voltage gone, force has moved down to series 1.
        XYSeries force = screen.chart.getSeriesAt(1);
        int count = force.getItemCount();
        // The x of the point after the one to delete; it should slide from index 3 to 2.
        double nextX = force.getX(3);
        ListView table = screen.activity.findViewById(R.id.update_series_listview);
        assertEquals(count, table.getAdapter().getCount());
        // Calls the long-click listener directly. getChildAt(2) is the third visible row, which
        // matches position 2 only while the list is scrolled to the top.
        table.getOnItemLongClickListener().onItemLongClick(table, table.getChildAt(2), 2, 2);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_points));
        assertEquals(count - 1, force.getItemCount());
        // Both the series and the table drop the point and shift the later ones down by one.
        assertEquals(nextX, force.getX(2), 0);
        assertEquals(count - 1, table.getAdapter().getCount());
        assertEquals(nextX, ((XYValueInfo) table.getAdapter().getItem(2)).getxValue(), 0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
