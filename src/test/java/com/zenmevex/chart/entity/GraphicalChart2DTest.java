/*
 * Drives the 2D chart screen through ChartScreen under Robolectric and checks five behaviours:
 * lines added through the line editor, the reference cross turning a drag into data values, a
 * tapped flag round-tripping through its settings screen, a point edited from the data table, and
 * an experiment saved and reopened from the home screen. Dataset and renderer are paired by index,
 * and index 0 already holds a series when the screen opens, so added lines start at 1. Columns go
 * into the static BaseActivity.workBook through column() before any line names them.
 */
package com.zenmevex.chart.entity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.activity.FlagSetUpActivity;
import com.zenmevex.chart.activity.XYValueSetActivity;
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.testutil.ChartScreen;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.activity.HomeActivity;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The 2D chart screen: its lines, the chart's data and pixel scales, flags and the data table. */
@RunWith(RobolectricTestRunner.class)
public class GraphicalChart2DTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards; only the reopen test writes
     * into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void linesAddedThroughTheLineEditorSitAtTheirIndex() {
        ChartScreen screen = ChartScreen.open();
        screen.addTimeLine("first", "a", new double[]{0.5, 1.5}, new double[]{3, 4});
        screen.addTimeLine("second", "b", new double[]{2}, new double[]{-1});
        // The count is 3, not 2, because the opened chart already holds one series at index 0, so
        // the two added lines take indices 1 and 2.
        assertEquals(3, screen.chart.getxyDataset().getSeriesCount());
        assertEquals(3, screen.chart.getxyRenderer().getSeriesRendererCount());
        for (int i = 1; i <= 2; i++) {
            XYSeriesRenderer line = screen.chart.getSeriesRendererAt(i);
            // Position, index and title must agree in both dataset and renderer, or later lookups
            // by index would pair a series with the wrong renderer.
            assertEquals(i, line.getPosition());
            assertEquals(line.getLineName(), screen.chart.getSeriesAt(i).getTitle());
        }
        XYSeries second = screen.chart.getSeriesAt(2);
        assertEquals("second", second.getTitle());
        assertEquals(1, second.getItemCount());
        // A zero delta is used because the values are stored as given, with no formatting.
        assertEquals(2, second.getX(0), 0);
        assertEquals(-1, second.getY(0), 0);
    }

    @Test
    public void referenceCrossTurnsPixelsIntoDataOverThePlotArea() {
        ChartScreen screen = ChartScreen.open();
        // The range answer (request 17) sets X to 0..10 and Y to -4..4; it comes before the cross
        // is shown, so the cross starts at the centre of this range.
        screen.answer(screen.click(R.id.show_ranges), 17, new Intent().putExtra("axisValue", new AxisValueInfo(0, 10, -4, 4)));
        screen.click(R.id.referenceLineBut);
        XYMultipleSeriesRenderer renderer = screen.chart.getxyRenderer();
        int[] margins = renderer.getMargins();
        // The plot width excludes the left and right margins (margins[1] and margins[3]); the next
        // assertion checks the renderer uses the same width. Worked: a fifth across 0..10 is 2,
        // and a quarter down from the top of -4..4 is 4 - 8/4 = 2.
        float plotWidth = screen.view().getWidth() - margins[1] - margins[3];
        float plotHeight = renderer.getViewHeight();
        assertEquals(plotWidth, renderer.getViewWidth(), 0);
        // the cross starts at the centre of the range, (5, 0); a fifth of the plot from the left and a
        // quarter from its top is (2, 2)
        screen.drag(margins[1] + plotWidth / 2, margins[0] + plotHeight / 2,
                margins[1] + plotWidth / 5, margins[0] + plotHeight / 4);
        // A tolerance of 1e-3 allows for float pixel rounding; getCompareXValeus is used by its
        // own name.
        assertEquals(2, renderer.getCompareXValeus(), 1e-3);
        assertEquals(2, renderer.getCompareYValeus(), 1e-3);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tappedFlagOpensItsSettingsAndKeepsItsTextSize() {
        ChartScreen screen = ChartScreen.open();
        screen.click(R.id.addFlagBut);
        XYMultipleSeriesRenderer renderer = screen.chart.getxyRenderer();
        // The flag just added through addFlagBut is looked up as id 0.
        FlagInfo flag = renderer.getFlagById(0);
        int[] margins = renderer.getMargins();
        // Maps the flag's data point to screen pixels: (x - xMin) * pixels per unit plus the left
        // margin; Y is flipped because screen y grows downward, so it is viewHeight minus the same
        // sum on Y plus the top margin.
        float arrowX = (float) ((flag.getxValue() - renderer.getXAxisMin()) * renderer.getXPixelValue() + margins[1]);
        float arrowY = (float) (renderer.getViewHeight()
                - ((flag.getyValue() - renderer.getYAxisMin()) * renderer.getYPixelValue() + margins[0]));
        // The tap lands 20 px to the right of the arrow point and must still count as a hit on the
        // flag.
        screen.tap(arrowX + 20, arrowY);

        ShadowActivity.IntentForResult started = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(FlagSetUpActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 18 is what the chart activity uses to recognise the flag-settings result.
        assertEquals(18, started.requestCode);
        FlagSetUpActivity settings = Robolectric.buildActivity(FlagSetUpActivity.class, started.intent).setup().get();
        assertEquals(18, ((EditText) settings.findViewById(R.id.flagInfoET)).getTextSize(), 0);
        Screens.click(settings, R.id.okFlagBut);
        // Feeds the settings screen's result code and intent back to the chart, as
        // onActivityResult would.
        screen.answer(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(18, renderer.getFlagById(0).getFontSize());
    }

    @Test
    public void pointEditedFromTheDataTableShowsXInItsColumnFormat() {
        ChartScreen screen = ChartScreen.open();
        double[] times = {1, 2};
        // v1 uses the "0.00" format, so 1234.5678 must appear as 1234.57 in the table and in the
        // editor.
        column("v1", "0.00", times, new double[]{1234.5678, 2345.6789});
        column("v2", "0.0", times, new double[]{1, 2});
        screen.addLine("v2(v1)", "v1", "v2");
        // Request 10 with the "DataTable" extra and position 1 opens the data table for the line
        // at index 1.
        screen.answer(screen.click(R.id.show_curve), 10, new Intent().putExtra("DataTable", "DataTable").putExtra("position", 1));

        ListView table = screen.activity.findViewById(R.id.update_series_listview);
        View row = table.getChildAt(0);
        assertEquals("1234.57", ((TextView) row.findViewById(R.id.series_x_axies)).getText().toString());
        // A long click on row 0 opens a dialog; its update_points button starts XYValueSetActivity
        // with that point.
        table.getOnItemLongClickListener().onItemLongClick(table, row, 0, 0);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.update_points));
        ShadowActivity.IntentForResult started = shadowOf(screen.activity).getNextStartedActivityForResult();
        XYValueSetActivity edit = Robolectric.buildActivity(XYValueSetActivity.class, started.intent).setup().get();
        assertEquals("1234.57", ((EditText) edit.findViewById(R.id.x_axis_values)).getText().toString());
        ((EditText) edit.findViewById(R.id.y_axis_values)).setText("7.5");
        Screens.click(edit, R.id.axies_set_ok_btn);
        screen.answer(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        XYSeries line = screen.chart.getSeriesAt(1);
        // The stored X becomes 1234.57, not 1234.5678, because the editor hands back the formatted
        // text it showed.
        assertEquals(1234.57, line.getX(0), 1e-9);
        assertEquals(7.5, line.getY(0), 1e-9);
    }

    @Test
    public void openedExperimentShowsItsLinesAtTheirPositions() throws Exception {
        ChartScreen screen = ChartScreen.open();
        column("a", "0.0", new double[]{1}, new double[]{1});
        column("b", "0.0", new double[]{1}, new double[]{2});
        screen.addLine("first", "timestamp@a", "a");
        screen.addLine("second", "timestamp@b", "b");
        File dir = folder.newFolder();
        // The workbook is written as exp.xml in dir, which is the path handed back to the home
        // screen below.
        BaseActivity.workBook.saveWorkbookToFile(dir.getPath(), "exp", true);

        // Resets static state so that the reopened chart cannot read lines left over in memory.
        Screens.freshProcess();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.click(home, R.id.openExpBut);
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // Passes the picker's reply to HomeActivity with result code 0 and the file path under
        // "expPath".
        shadowOf(home).receiveResult(picker.intent, 0,
                new Intent().putExtra("expPath", new File(dir, "exp.xml").getPath()));
        // Idles the main looper so HomeActivity finishes loading and starts the chart activity
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ChartScreen opened = ChartScreen.open(shadowOf(home).getNextStartedActivity());
        assertEquals(3, opened.chart.getxyRenderer().getSeriesRendererCount());
        String[] names = {"", "first", "second"};
        for (int i = 1; i <= 2; i++) {
            XYSeriesRenderer line = opened.chart.getSeriesRendererAt(i);
            assertEquals(names[i], line.getLineName());
            assertEquals(i, line.getPosition());
            assertEquals(names[i], opened.chart.getSeriesAt(i).getTitle());
        }
    }

    /** A recorded column the workbook knows, with its number format. */
    private static void column(String varName, String format, double[] times, double[] values) {
        // Registers a RAW column whose variable name is also its display name; its samples come
        // from ChartScreen.record.
        ColumnInfo info = new ColumnInfo();
        info.setColumnType("RAW");
        info.setVarName(varName);
        info.setName(varName);
        info.setFormatStr(format);
        BaseActivity.workBook.createColumn(info, false, ChartScreen.record(varName, times, values));
    }
}
