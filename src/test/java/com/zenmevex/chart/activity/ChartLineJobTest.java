/*
 * Drives the chart's line tools through their screens as a user would, then checks each result
 * both in the chart model and in the saved workbook. Every test starts from collected(), from the
 * base class, and treats renderers 1 and 2 as the voltage and force lines of the quick experiment.
 * Series 0 is counted but never examined here. A tool is opened with tool, filled in through
 * Screens and Forms, and its result passed back with Forms.answer. view and serie find the chart's
 * ViewInfo and T2DSerie in BaseActivity.workBook, so each change can be compared on both sides.
 */
package com.zenmevex.chart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.T2DSerie;
import com.zenmevex.data.entity.ViewInfo;
import com.zenmevex.testutil.ChartJobTest;
import com.zenmevex.testutil.ChartScreen;
import com.zenmevex.testutil.Forms;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.activity.LineEditorActivity;
import com.zenmevex.view.activity.SelectXAxisActivity;
import com.zenmevex.view.activity.SelectYAxisActivity;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/** The chart's lines: the quick experiment, the line editor, line properties and deleting groups. */
public class ChartLineJobTest extends ChartJobTest {

    @Test
    public void quickExperimentDrawsEverySensorAgainstTime() {
        ChartScreen screen = collected();
        // Three series: the two sensor lines at 1 and 2 plus the one at 0 that this test leaves
        // alone.
        assertEquals(3, screen.chart.getxyDataset().getSeriesCount());
        Set<String> columns = new HashSet<>();
        for (int i = 1; i <= 2; i++) {
            XYSeriesRenderer line = screen.chart.getSeriesRendererAt(i);
            String column = line.getyDataColumn();
            columns.add(column);
            // Each quick line plots its column against that column's own timestamps, named
            // "timestamp@" plus the column. The saved serie must agree with the renderer on the y
            // column.
            assertEquals("timestamp@" + column, line.getxDataColumn());
            assertEquals(column, serie(screen, line.getLineName()).getyDataColumn());
            List<DataNode> nodes = BaseActivity.columnsDataMap.get(column).getfDataLinked();
            XYSeries points = screen.chart.getSeriesAt(i);
            assertEquals(nodes.size(), points.getItemCount());
            for (int k = 0; k < nodes.size(); k++) {
                // Timestamps are divided by 1e6 to give x; for example, a node stamped 1500000
                // plots at x = 1.5.
                assertEquals(nodes.get(k).getTimestamp() / 1e6, points.getX(k), 1e-9);
                assertEquals(nodes.get(k).getValue(), points.getY(k), 1e-9);
            }
        }
        // Compared as sets, so the two lines may appear in either order as long as both channels'
        // parameter names are covered.
        assertEquals(new HashSet<>(Arrays.asList(BaseActivity.channelSensors.get(1).getParamName(),
                BaseActivity.channelSensors.get(2).getParamName())), columns);
    }

    @Test
    public void lineEditorAddsLinesAgainstTimeIndexOrAVariableAndDeletesThem() {
        ChartScreen screen = collected();
        String voltage = screen.chart.getSeriesRendererAt(1).getyDataColumn();
        String force = screen.chart.getSeriesRendererAt(2).getyDataColumn();
        // Three lines, all with voltage as y: against time, against the sample index, then against
        // the force variable. They land at renderer positions 3, 4 and 5 in that order.
        addLine(screen, x -> Screens.click(x, R.id.selX_timeTV), voltage);
        addLine(screen, x -> Screens.click(x, R.id.selX_numberTV), voltage);
        addLine(screen, x -> pickVar(x.findViewById(R.id.x_var_listview), force), voltage);

        List<DataNode> nodes = BaseActivity.columnsDataMap.get(voltage).getfDataLinked();
        // The expected x column for each added line, indexed by its position minus 3.
        String[] xColumns = {"timestamp@" + voltage, "count@" + voltage, force};
        for (int i = 3; i <= 5; i++) {
            XYSeriesRenderer line = screen.chart.getSeriesRendererAt(i);
            assertEquals(xColumns[i - 3], line.getxDataColumn());
            assertEquals(xColumns[i - 3], serie(screen, line.getLineName()).getxDataColumn());
            XYSeries points = screen.chart.getSeriesAt(i);
            assertEquals(nodes.size(), points.getItemCount());
            for (int k = 0; k < nodes.size(); k++) {
                // The expected x per line: the scaled timestamp, the node's count, and -3 for
                // force. The test expects every force sample paired one to one with a voltage
                // sample.
                double[] x = {nodes.get(k).getTimestamp() / 1e6, nodes.get(k).getCount(), -3};
                assertEquals(x[i - 3], points.getX(k), 1e-9);
                assertEquals(nodes.get(k).getValue(), points.getY(k), 1e-9);
            }
        }

        // The index line's name is kept so its removal from the workbook can be checked after the
        // delete.
        String index = screen.chart.getSeriesRendererAt(4).getLineName();
        LineEditorActivity editor = tool(screen, R.id.button_selectLine, LineEditorActivity.class);
        Screens.click(editor, R.id.delLineEditorBut);
        Dialog lines = Forms.shownDialog();
        // Row 3 of the delete list is the index line. Once it is removed, the force-x line moves
        // from dataset index 5 to 4, and its renderer position is renumbered to 4 as well.
        Forms.pick(lines.<ListView>findViewById(R.id.delVar_listview), 3);
        Forms.press(lines, R.id.delVarBut);
        Forms.answer(screen.activity, editor);
        // Six series before the delete, five after.
        assertEquals(5, screen.chart.getxyDataset().getSeriesCount());
        assertEquals(force, screen.chart.getSeriesRendererAt(4).getxDataColumn());
        assertEquals(4, screen.chart.getSeriesRendererAt(4).getPosition());
        assertNull(view(screen).findSerieByname(index));
    }

    @Test
    public void linePropertiesChosenThroughItsGroupAreSavedToTheSerie() {
        ChartScreen screen = collected();
        // The voltage line's name is kept to try a clashing rename further down.
        String voltage = screen.chart.getSeriesRendererAt(1).getLineName();
        String force = screen.chart.getSeriesRendererAt(2).getLineName();
        LinePropertyActivity property = tool(screen, R.id.show_attribute, LinePropertyActivity.class);
        Screens.click(property, R.id.selLineNameTV);
        GroupsActivity groups = Screens.opened(property, GroupsActivity.class);
        // Row 1 of the group list selects the force line, which the checks below find at renderer
        // 2.
        Forms.pick(groups.<ListView>findViewById(R.id.expandableListView), 1);
        Forms.answer(property, groups);

        // the middle of the hue bar is cyan
        Screens.click(property, R.id.lineColorLayout);
        Dialog colours = Forms.shownDialog();
        View hues = colours.findViewById(R.id.color_dialog);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the horizontal centre, y = 1, is enough to pick the hue; no move
        // or up event follows.
        hues.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hues.getWidth() / 2f, 1, 0));
        Forms.press(colours, R.id.change_btn);
        Screens.click(property, R.id.lineStyleLayout);
        // Row 1 of the line style list is stored as style 1, but row 3 of the point style list is
        // stored as 5, so rows and stored values differ for points.
        Forms.pick(Forms.shownDialog().<ListView>findViewById(R.id.styleListview), 1);
        Screens.click(property, R.id.pointStyleLayout);
        Forms.pick(Forms.shownDialog().<ListView>findViewById(R.id.styleListview), 3);
        Forms.type(property.<EditText>findViewById(R.id.lineSizeET), "3");
        Forms.type(property.<EditText>findViewById(R.id.pointSizeET), "4");
        Screens.click(property, R.id.pointVisibilityCB);
        // names are unique whatever their case
        Forms.type(property.<EditText>findViewById(R.id.lineNameET), voltage.toUpperCase());
        // An upper-cased copy of the voltage name is refused with the name_exist toast, and the
        // screen stays open. Only after the rename to Pull can it close.
        Screens.click(property, R.id.okBut);
        assertFalse(property.isFinishing());
        assertEquals(property.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        Forms.type(property.<EditText>findViewById(R.id.lineNameET), "Pull");
        Screens.click(property, R.id.okBut);
        // The property screen's result reaches the chart only when it is answered back here.
        Forms.answer(screen.activity, property);

        // Each property is checked twice: on the renderer that draws it and on the T2DSerie saved
        // in the workbook. On the serie, width is read through getLineWeigth.
        XYSeriesRenderer line = screen.chart.getSeriesRendererAt(2);
        T2DSerie saved = serie(screen, "Pull");
        assertEquals("Pull", line.getLineName());
        assertEquals("Pull", screen.chart.getSeriesAt(2).getTitle());
        assertNull(view(screen).findSerieByname(force));
        assertEquals(Color.CYAN, line.getLineColor());
        assertEquals(Color.CYAN, saved.getLineColor());
        assertEquals(1, line.getLineStyle());
        assertEquals(1, saved.getLineStyle());
        assertEquals(5, line.getDataPointStyle());
        assertEquals(5, saved.getDataPointStyle());
        assertEquals(3, line.getLineWidth());
        assertEquals(3, saved.getLineWeigth());
        assertEquals(4, line.getDataPointSize());
        assertEquals(4, saved.getDataPointSize());
        // The single click on the visibility checkbox must leave points hidden on both sides.
        assertFalse(line.isDataPointVisible());
        assertFalse(saved.isDataPointVisible());
    }

    @Test
    public void deletingALineNeedsItsFitsTickedToo() {
        ChartScreen screen = collected();
        String voltage = screen.chart.getSeriesRendererAt(1).getLineName();
        String force = screen.chart.getSeriesRendererAt(2).getyDataColumn();
        CurveFittingActivity fitting = tool(screen, R.id.show_curve, CurveFittingActivity.class);
        // Row 0 fits the voltage line. The fit lands at position 3, and its father id of 1 ties it
        // to the voltage line's position.
        Forms.pick(fitting.<ListView>findViewById(R.id.curvefittings_listview), 0);
        Forms.answer(screen.activity, fitting);
        assertEquals(1, screen.chart.getSeriesRendererAt(3).getNhLineFatherId());

        DeleteGroupsActivity delete = tool(screen, R.id.delete_lines, DeleteGroupsActivity.class);
        ListView groups = delete.findViewById(R.id.expandableListView);
        // the voltage's group, then its fit
        Forms.pick(groups, 0);
        // With only the group ticked, deleting is refused with the cant_delete_groups_remain
        // toast, and the screen stays open.
        Screens.click(delete, R.id.positiveButton);
        assertFalse(delete.isFinishing());
        assertEquals(delete.getString(R.string.cant_delete_groups_remain), ShadowToast.getTextOfLatestToast());
        // Ticking the fit as well lets the delete go through.
        Forms.pick(groups, 1);
        Screens.click(delete, R.id.positiveButton);
        Forms.answer(screen.activity, delete);

        // Voltage and its fit are gone, leaving series 0 and force. Force is renumbered to
        // position 1 in both the dataset and the renderer.
        assertEquals(2, screen.chart.getxyDataset().getSeriesCount());
        assertEquals(2, screen.chart.getxyRenderer().getSeriesRendererCount());
        assertEquals(1, screen.chart.getSeriesRendererAt(1).getPosition());
        assertEquals(force, screen.chart.getSeriesRendererAt(1).getyDataColumn());
        assertNull(view(screen).findSerieByname(voltage));
    }

    /** Adds a line through the line editor: x as chooseX picks it, y the variable. */
    private static void addLine(ChartScreen screen, Consumer<SelectXAxisActivity> chooseX, String y) {
        LineEditorActivity editor = tool(screen, R.id.button_selectLine, LineEditorActivity.class);
        Screens.click(editor, R.id.xAxisTV);
        SelectXAxisActivity xAxis = Screens.opened(editor, SelectXAxisActivity.class);
        chooseX.accept(xAxis);
        // Each axis screen is answered back to the editor before the add button is pressed, so the
        // editor holds both axes when the line is built.
        Forms.answer(editor, xAxis);
        Screens.click(editor, R.id.yAxisTV);
        SelectYAxisActivity yAxis = Screens.opened(editor, SelectYAxisActivity.class);
        pickVar(yAxis.findViewById(R.id.y_var_listview), y);
        Forms.answer(editor, yAxis);
        Screens.click(editor, R.id.addLineEditorBut);
        // The editor is answered to the chart last, and only then does the new line appear.
        Forms.answer(screen.activity, editor);
    }

    /** Taps the row of a variable list that shows the variable. */
    private static void pickVar(ListView vars, String varName) {
        for (int i = 0; i < vars.getAdapter().getCount(); i++) {
            if (((BaseVarInfo) vars.getAdapter().getItem(i)).getVarName().equals(varName)) {
                Forms.pick(vars, i);
                return;
            }
        }
        // Fails the test when no row's variable name matches exactly, rather than tapping nothing.
        throw new AssertionError(varName + " is not listed");
    }

    private static ViewInfo view(ChartScreen screen) {
        // The chart's view name sits in a private field of the activity, read by reflection, and
        // is looked up in the shared workbook.
        return BaseActivity.workBook.getViewByName(ReflectionHelpers.<String>getField(screen.activity, "chartViewName"));
    }

    private static T2DSerie serie(ChartScreen screen, String name) {
        // Returns null when no serie has that name, which the delete tests rely on in assertNull.
        return (T2DSerie) view(screen).findSerieByname(name);
    }
}
