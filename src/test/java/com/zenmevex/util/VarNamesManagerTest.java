/*
 * Round trip of the variable editors through the saved workbook. Formulas and constants are added
 * to a VarNamesManager, then some are edited and some deleted. The shared workbook is then saved
 * and reopened from file. The test checks that edits survive and deleted entries are gone. It
 * assumes the manager writes into BaseActivity.workBook, since that is the workbook it reopens.
 */
package com.zenmevex.util;

import static com.zenmevex.testutil.Experiment.constant;
import static com.zenmevex.testutil.Experiment.formula;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.WorkBookInfo;
import com.zenmevex.testutil.Experiment;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Edits and deletions made in the variable editors reach what the workbook saves. */
@RunWith(RobolectricTestRunner.class)
public class VarNamesManagerTest {

    /**
     * Running the reset both before and after keeps this test's workbook from leaking into other
     * tests in the same process.
     */
    @Before
    @After
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void editedAndDeletedVariablesStaySoInTheSavedWorkbook() throws IOException {
        BaseActivity.workBook = new WorkBookInfo(RuntimeEnvironment.getApplication());
        VarNamesManager vars = new VarNamesManager();
        // P refers to constant K, so K's later edit must leave P's column in place.
        vars.addCustomVar(formula("P", "Power", "W", "U1*K"));
        vars.addCustomVar(formula("Q", "Charge", "C", "U1*2"));
        vars.addCustomVar(constant("K", 2.5));
        vars.addCustomVar(constant("M", 0.1));

        // what EditVariableActivity and DeleteVariableActivity hand to the manager
        VarFormulaInfo edited = formula("P", "Heat", "J", "U1*K");
        // Only the edited P gets a format string; the saved column must carry "0.0".
        edited.setFormatString("0.0");
        vars.editCustomVar(edited);
        // K changes from 2.5 to 3, and the reopened value is compared with a delta of 0.
        vars.editCustomVar(constant("K", 3));
        vars.delCustomVar("Q");
        vars.delCustomVar("M");

        // The values are read from a new workbook parsed from file, not from the object the
        // manager edited.
        WorkBookInfo opened = Experiment.reopen(BaseActivity.workBook);
        ColumnInfo heat = opened.getColumnByVarName("P").getColInfo();
        assertEquals("Heat", heat.getName());
        assertEquals("J", heat.getUnitName());
        assertEquals("0.0", heat.getFormatStr());
        assertNull(opened.getColumnByVarName("Q"));
        assertEquals(3, opened.getParamManager().getConstValue("K").getConstValue(), 0);
        assertFalse(opened.getParamManager().exist("M"));
    }
}
