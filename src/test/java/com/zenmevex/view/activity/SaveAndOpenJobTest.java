/*
 * Runs a whole experiment as a user would and checks that saving and reopening keep it. With the
 * box on USB, the first test records voltage on a chart layout, adds a line and a note, deletes
 * layout 0 through the layout dialog, adds a variable, and saves twice into a folder made with
 * Forms.newFolder, once in full and once as a template. The template is read straight from its
 * XML; the full file is opened from Home after the box is detached, and its chart, data, variables
 * and note are compared with what was recorded. The second test deletes the folder before saving
 * and expects the failure toast.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static com.zenmevex.testutil.Forms.answer;
import static com.zenmevex.testutil.Forms.newFolder;
import static com.zenmevex.testutil.Forms.press;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.WorkBookInfo;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;
import com.zenmevex.testutil.ChartScreen;
import com.zenmevex.testutil.Forms;
import com.zenmevex.testutil.Screens;
import com.zenmevex.util.FileInfo;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * An experiment saved in a new folder, full and as a template, then opened from the start screen of a
 * new process: it lands on its first layout (index 1, as layout 0 was deleted) with its data,
 * variables, line and note. A save to a folder that has gone says that it failed.
 */
public class SaveAndOpenJobTest extends BoxScreenTest {

    @Test
    public void saveAnExperimentAndOpenItFromHome() {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        // The run below needs the box's sensors, so their arrival is asserted before any screen is
        // opened.
        assertTrue(sensorsArrive());
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);
        click(experiment, R.id.numView);
        TriEiLabNumActivity number = next(experiment, TriEiLabNumActivity.class);
        click(number, R.id.homeBut);
        experiment = next(number, NewExperimentActivity.class);

        // layout 1: a run of the box on a chart, a line and a note
        click(experiment, R.id.chartView);
        ChartScreen chart = ChartScreen.open(shadowOf(experiment).getNextStartedActivity());
        click(chart.activity, R.id.button_start);
        // The voltage column's table is held by reference, so its count and last sample can be
        // read after the run and compared after reopening.
        DataTable voltage = BaseActivity.columnsDataMap.get("U1");
        assertTrue(idleUntil(() -> voltage.getCount() >= 3, 5000));
        click(chart.activity, R.id.button_pause);
        // The condition is never met, so this only idles for the full 300 before the line is
        // added.
        idleUntil(() -> false, 300);
        // The line is named "Voltage" with x from column timestamp@U1 and y from U1; reopening
        // must bring it back as series 1.
        chart.addLine("Voltage", "timestamp@U1", "U1");
        click(chart.activity, R.id.but_writeNote);
        CreateExperNoteActivity note = next(chart.activity, CreateExperNoteActivity.class);
        type(note.findViewById(R.id.edittext_noteCreatetime), "Run 1");
        type(note.findViewById(R.id.edittext_noteContent), "Sine on channel 1");
        click(note, R.id.but_saveNote);
        // The chart's layout is index 1 at this point; its name is kept to compare with the
        // reopened screen.
        String layoutName = BaseActivity.workBook.findLayoutbyIndex(1).getName();
        click(chart.activity, R.id.homeBut);
        experiment = next(chart.activity, NewExperimentActivity.class);

        // layout 0 deleted, a variable added
        click(experiment, R.id.layoutSelectBut);
        ListView layouts = shownDialog().findViewById(R.id.layout_listview);
        // Ticking row 0's checkbox marks layout 0 for the delete that follows; the row view is
        // built from the adapter rather than read from the list.
        layouts.getAdapter().getView(0, null, layouts).findViewById(R.id.paramCB).performClick();
        press(shownDialog(), R.id.delLayoutBut);
        click(experiment, R.id.varEditTV);
        click(experiment, R.id.addImageBut);
        AddVariableActivity add = next(experiment, AddVariableActivity.class);
        type(add.findViewById(R.id.nameET), "Length");
        type(add.findViewById(R.id.varNameET), "L");
        click(add, R.id.okAddVarBut);
        // answer requires the add-variable screen to be finishing, then delivers its result to the
        // experiment screen.
        answer(experiment, add);

        // saved in a new folder, full and as a template
        click(experiment, R.id.saveExpTV);
        click(experiment, R.id.folderPathTV);
        SelectSaveExpPathActivity folders = next(experiment, SelectSaveExpPathActivity.class);
        File folder = newFolder(experiment, folders, "Lab");
        assertEquals(folder.getPath(), ((TextView) experiment.findViewById(R.id.folderPathTV)).getText().toString());
        type(experiment.findViewById(R.id.fileNameET), "cart");
        click(experiment, R.id.saveExpBut);
        // The template save reuses the same folder; only the name field changes before the second
        // save.
        click(experiment, R.id.saveTemplate);
        type(experiment.findViewById(R.id.fileNameET), "cart-template");
        click(experiment, R.id.saveExpBut);
        // Read after both saves, this count is what the reopened line must hold.
        int samples = voltage.getCount();
        WorkBookInfo template = BaseActivity.workBook.openWorkbookFromFile(new File(folder, "cart-template.xml").getPath(), true);
        assertEquals(1, template.getLayoutsCount());
        // The template keeps its one layout and the U1 column but none of the samples.
        assertEquals(0, template.getColumnByVarName("U1").getDataTable().getCount());

        // a new process opens the full one from Home
        link.detach();
        Screens.freshProcess();
        home = start(HomeActivity.class);
        click(home, R.id.openExpBut);
        SelectExpFileActivity files = next(home, SelectExpFileActivity.class);
        pickFile(files, "Lab");
        // The folder is entered first, then the file is picked from its listing.
        pickFile(files, "cart.xml");
        answer(home, files);
        Intent first = shadowOf(home).getNextStartedActivity();
        assertNotNull("no layout opened", first);
        // The -1 default makes a missing extra fail rather than match; 1 is the first layout left
        // after the delete.
        assertEquals(1, first.getIntExtra("layoutId", -1));
        assertEquals(TriEiLab2DActivity.class.getName(), first.getComponent().getClassName());
        ChartScreen opened = ChartScreen.open(first);
        assertEquals(layoutName, ((TextView) opened.activity.findViewById(R.id.show_layout_name)).getText().toString());
        // Series 0 of the dataset is an empty placeholder, so the saved line is series 1.
        XYSeries line = opened.chart.getxyDataset().getSeriesAt(1);
        assertEquals("Voltage", line.getTitle());
        assertEquals(samples, line.getItemCount());
        DataTable reopened = BaseActivity.columnsDataMap.get("U1");
        assertEquals(voltage.getLast().getValue(), reopened.getLast().getValue(), 0);
        // The line's x is the sample timestamp divided by a million: a timestamp of 2,500,000
        // plots at x = 2.5.
        assertEquals(voltage.getLast().getTimestamp() / 1e6, line.getX(samples - 1), 1e-9);
        assertEquals("Length", BaseActivity.varNameManager.findVarByVarName("L").getName());
        // F1 was never added by hand; it must still come back with the reopened variables.
        assertNotNull(BaseActivity.varNameManager.findVarByVarName("F1"));
        assertEquals("Sine on channel 1", BaseActivity.curLayout.getNoteList().get(0).getNoteContent());
    }

    @Test
    public void aSaveToAFolderThatIsGoneSaysSo() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);
        click(experiment, R.id.saveExpTV);
        click(experiment, R.id.folderPathTV);
        SelectSaveExpPathActivity folders = next(experiment, SelectSaveExpPathActivity.class);
        // the folder goes before the save, as when its card is taken out
        assertTrue(newFolder(experiment, folders, "Card").delete());
        type(experiment.findViewById(R.id.fileNameET), "cart");
        click(experiment, R.id.saveExpBut);
        assertEquals(experiment.getString(R.string.prompt_save_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A click as {@link Screens#click}: the screens started before it are forgotten (the chart's line editor). */
    protected static void click(Activity screen, int id) {
        // Declared static here, it hides the click inherited through BoxScreenTest, so every click
        // in this class goes through Screens.click.
        Screens.click(screen, id);
    }

    private static void pickFile(Activity browser, String name) {
        ListView files = browser.findViewById(R.id.fileListView);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // Rows match on the FileInfo item's file name, not on its string form as
            // Forms.pick(ListView, String) does.
            if (((FileInfo) files.getAdapter().getItem(i)).getFileName().equals(name)) {
                Forms.pick(files, i);
                return;
            }
        }
        // A name that is not listed fails the test with that name.
        throw new AssertionError(name + " is not listed");
    }
}
