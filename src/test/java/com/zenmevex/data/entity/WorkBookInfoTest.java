/*
 * Builds a workbook by hand: a sensor column with its own DataTable, a formula and a constant
 * through VarNamesManager, a layout with two notes, and a frequency code. It then starts a run,
 * adds samples, reopens the workbook through Experiment.reopen and checks that all of it comes
 * back. It also checks that HomeActivity's interval mapping recovers the code and that a new run
 * on the reopened workbook numbers on.
 */
package com.zenmevex.data.entity;

import static com.zenmevex.testutil.Experiment.constant;
import static com.zenmevex.testutil.Experiment.formula;
import static org.junit.Assert.assertEquals;

import com.zenmevex.entity.FrequencyInfo;
import com.zenmevex.testutil.Experiment;
import com.zenmevex.testutil.Screens;
import com.zenmevex.util.VarNamesManager;
import com.zenmevex.view.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

/** A workbook saved with its samples and opened again, as the experiment and home screens do. */
@RunWith(RobolectricTestRunner.class)
public class WorkBookInfoTest {

    /**
     * Runs both before and after each test, so the static BaseActivity.workBook set here neither
     * leaks in from nor out to other tests.
     */
    @Before
    @After
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void reopenedWorkbookKeepsItsExperimentAndCountsRunsOn() throws IOException {
        WorkBookInfo workBook = new WorkBookInfo(RuntimeEnvironment.getApplication());
        BaseActivity.workBook = workBook;
        // a sensor column as BaseActivity registers it, a formula and a constant as the variable editor adds them
        DataTable voltage = new DataTable();
        // The voltage table is handed to the column, and the samples added to it later still reach
        // the saved column: the reopened column counts 2.
        workBook.createColumn(new ColumnInfo(10, 1, "RAW", "U1", "Voltage", "V", "0.00"), false, voltage);
        VarNamesManager vars = new VarNamesManager();
        vars.addCustomVar(formula("P", "Power", "W", "U1*K"));
        vars.addCustomVar(constant("K", 2.5));
        LayoutInfo layout = new LayoutInfo();
        layout.setIndex(0);
        workBook.addLayout(layout);
        layout.addNote(note("10:00", "switched on"));
        // this note ends in ">", which the file holds as the entity "&gt;"
        layout.addNote(note("10:05", "switched off, see run 2 ->"));
        // Parsing "0A" as hex stores the frequency as 10; the reopened value must map back to the
        // code "0A" and an interval of 0.5.
        workBook.getProperty().setFrequency(Integer.parseInt("0A", 16));
        workBook.startAcquireData();
        voltage.dataAdd(sample(1, 4.8));
        voltage.dataAdd(sample(2, 5.1));

        WorkBookInfo opened = Experiment.reopen(workBook);

        ColumnObject u1 = opened.getColumnByVarName("U1");
        assertEquals("Voltage", u1.getColInfo().getName());
        assertEquals("V", u1.getColInfo().getUnitName());
        assertEquals("0.00", u1.getColInfo().getFormatStr());
        assertEquals(2, u1.getCount());
        // Sample timestamps are count × 200000, so the second sample is 400000.
        assertEquals(400000, u1.getLast().getTimestamp());
        assertEquals(5.1, u1.getLast().getValue(), 0);
        assertEquals("U1*K", opened.getColumnByVarName("P").getColInfo().getFormula());
        assertEquals(2.5, opened.getParamManager().getConstValue("K").getConstValue(), 0);
        ArrayList<LabNoteInfo> notes = opened.findLayoutbyIndex(0).getNoteList();
        assertEquals(2, notes.size());
        assertEquals("10:00", notes.get(0).getNoteTitle());
        assertEquals("switched on", notes.get(0).getNoteContent());
        assertEquals("10:05", notes.get(1).getNoteTitle());
        assertEquals("switched off, see run 2 ->", notes.get(1).getNoteContent());
        // HomeActivity takes the interval back from the opened workbook
        FrequencyInfo interval = new FrequencyInfo();
        interval.setIntervalMapValueFromExp(opened.getProperty().getFrequency());
        assertEquals("0A", interval.getIntervalCMD());
        assertEquals(0.5, interval.getCollectInterval(), 0);
        // the next run on the opened workbook is run 2, not run 1 again
        opened.startAcquireData();
        assertEquals(2, u1.getColInfo().getCollectOrder());
    }

    private static LabNoteInfo note(String title, String content) {
        LabNoteInfo note = new LabNoteInfo();
        note.setNoteTitle(title);
        note.setNoteContent(content);
        return note;
    }

    private static DataNode sample(int count, double value) {
        DataNode node = new DataNode();
        node.setCount(count);
        // The long literal keeps the multiplication in long arithmetic.
        node.setTimestamp(count * 200000L);
        node.setValue(value);
        return node;
    }
}
