/*
 * Builds formula variables of each kind on the NewExperiment formulas tab and checks the data they
 * produce and the rules they obey. The first test records a run of U1 and F1 with the box. It then
 * adds a constant, a formula, a synchronous increment and a base variable, checks their columns,
 * and records a second run to see the derived columns follow. The second test needs no box: it
 * checks that unknown variables and constant-only formulas are refused and that a variable a
 * formula uses cannot be deleted. openAdd, assertRefused, assertTaken and ok are meant to be
 * called in that order for each variable.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static com.zenmevex.testutil.Forms.answer;
import static com.zenmevex.testutil.Forms.pick;
import static com.zenmevex.testutil.Forms.press;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.DoubleBinaryOperator;

/**
 * Formula variables of each type, added after a run with the box's voltage (U1) and force (F1): the
 * formula and increment columns fill from the run's data and follow the next run; a base variable gets
 * an empty column and a constant a parameter; a formula that does not parse is refused. Then the
 * rules: formulas over unknown variables or constants only are refused, a variable in use stays.
 */
public class FormulaVariablesJobTest extends BoxScreenTest {

    @Test
    public void formulaVariablesFillFromTheDataAndFollowNewData() {
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        assertTrue(sensorsArrive());
        click(home, R.id.newExpBut);
        // Data is recorded before any formula is added, so the derived columns must be filled from
        // data already present.
        NewExperimentActivity experiment = collect(next(home, NewExperimentActivity.class), "U1");
        click(experiment, R.id.formulaEditTV);

        AddFormulaActivity add = openAdd(experiment, "k", "Gain", "Constant");
        // For a constant, the value goes into the dialog shown after the type is picked.
        type(shownDialog().findViewById(R.id.layoutNameET), "2");
        press(shownDialog(), R.id.okRenameBut);
        ok(experiment, add);
        // greyed on the variables tab, which has nothing to delete, and live again back on the formulas
        click(experiment, R.id.varEditTV);
        // The delete button is expected to be disabled on the variables tab, where nothing can be
        // deleted, and enabled again on the formulas tab.
        assertFalse(experiment.findViewById(R.id.delImageBut).isEnabled());
        click(experiment, R.id.formulaEditTV);
        assertTrue(experiment.findViewById(R.id.delImageBut).isEnabled());

        add = openAdd(experiment, "p", "Sum", "Formula");
        // "U1*(" does not parse, so the dialog must stay with the formula error toast.
        assertRefused(add, "U1*(", add.getString(R.string.error_formula));
        // Lower-case names are accepted: u1, k and f1 resolve to U1, K and F1.
        assertTaken(add, "u1*k+f1");
        ok(experiment, add);

        add = openAdd(experiment, "n", "Step", "Synchronous increment");
        InputIncInfoActivity increment = next(add, InputIncInfoActivity.class);
        click(increment, R.id.synVarNameTV);
        // The increment is tied to U1, with a begin value of 1 and a step of 0.5.
        pick((ListView) shownDialog().findViewById(R.id.decimal_listview), "U1");
        type(increment.findViewById(R.id.beginValueET), "1");
        type(increment.findViewById(R.id.addValueET), "0.5");
        click(increment, R.id.okIncBut);
        // answer passes the increment screen's result back to the add screen before the add screen
        // itself is confirmed.
        answer(add, increment);
        ok(experiment, add);

        add = openAdd(experiment, "b", "Base", "Base variable");
        ok(experiment, add);

        // Lookup is by "K" although "k" was typed, so the stored name is expected in upper case.
        assertEquals(2, ((ConstValue) BaseActivity.varNameManager.findVarByVarName("K")).getConstValue(), 0);
        // A base variable gets a column with no values.
        assertEquals(0, BaseActivity.columnsDataMap.get("B").getCount());
        // For every U1 sample, P = U1*2 + F1, matching the formula u1*k+f1 with k = 2.
        assertFollows("P", (u, f) -> u * 2 + f);
        assertFollows("N", (u, f) -> 1 + 0.5 * u);

        // The second run waits on P, so the loop ends only once the formula column itself has 3
        // new values.
        collect(experiment, "P");
        assertFollows("P", (u, f) -> u * 2 + f);
        assertFollows("N", (u, f) -> 1 + 0.5 * u);
    }

    @Test
    public void formulasNeedKnownVariablesAndKeepTheVariablesTheyUse() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);
        click(experiment, R.id.varEditTV);
        click(experiment, R.id.addImageBut);
        AddVariableActivity variable = next(experiment, AddVariableActivity.class);
        type(variable.findViewById(R.id.nameET), "Length");
        type(variable.findViewById(R.id.varNameET), "L");
        click(variable, R.id.okAddVarBut);
        // L must exist before P is written, since P = L*K is the formula kept.
        answer(experiment, variable);
        click(experiment, R.id.formulaEditTV);
        AddFormulaActivity add = openAdd(experiment, "k", "Gain", "Constant");
        type(shownDialog().findViewById(R.id.layoutNameET), "2");
        press(shownDialog(), R.id.okRenameBut);
        ok(experiment, add);

        add = openAdd(experiment, "p", "Scaled", "Formula");
        // A variable that does not exist is named in front of the message, as in "X:".
        assertRefused(add, "X*2", "X:" + add.getString(R.string.error_var_no_exist));
        // K*2 uses only constants and is refused with the general formula error.
        assertRefused(add, "K*2", add.getString(R.string.error_formula));
        assertTaken(add, "L*K");
        ok(experiment, add);

        click(experiment, R.id.varEditTV);
        click(experiment, R.id.delImageBut);
        DeleteVariableActivity delete = next(experiment, DeleteVariableActivity.class);
        // Row 0 is expected to be L, the only variable added in this test.
        pick((ListView) delete.findViewById(R.id.delVar_listview), 0);
        click(delete, R.id.delVarBut);
        // Deleting a variable that a formula uses is refused: the delete screen stays and L keeps
        // its name.
        assertFalse(delete.isFinishing());
        assertEquals("Length", BaseActivity.varNameManager.findVarByVarName("L").getName());
    }

    /** A run on a new number screen until the column holds 3 values, then back to the experiment. */
    private NewExperimentActivity collect(NewExperimentActivity experiment, String column) {
        // Opens a number screen and starts a run, which requires a live box.
        click(experiment, R.id.numView);
        TriEiLabNumActivity screen = next(experiment, TriEiLabNumActivity.class);
        click(screen, R.id.button_start);
        // The column is looked up on each poll, so it may be created after start.
        assertTrue(idleUntil(() -> BaseActivity.columnsDataMap.get(column).getCount() >= 3, 5000));
        click(screen, R.id.button_pause);
        // The condition is always false, so this just idles 300 ms to let frames still in flight
        // land before leaving the screen.
        idleUntil(() -> false, 300);
        click(screen, R.id.homeBut);
        return next(screen, NewExperimentActivity.class);
    }

    private static AddFormulaActivity openAdd(NewExperimentActivity experiment, String symbol, String name, String kind) {
        click(experiment, R.id.addImageBut);
        AddFormulaActivity add = next(experiment, AddFormulaActivity.class);
        type(add.findViewById(R.id.symbolNameET), symbol);
        type(add.findViewById(R.id.nameET), name);
        click(add, R.id.typeFormulaTV);
        // kind must match a row's text in the type list exactly, such as "Formula" or "Constant".
        pick((ListView) shownDialog().findViewById(R.id.decimal_listview), kind);
        return add;
    }

    /** The formula typed into the open formula dialog is refused with the message: the dialog stays. */
    private static void assertRefused(AddFormulaActivity add, String formula, String message) {
        // Expects the formula dialog to be open under dialog id 16, as it is after openAdd picks
        // "Formula".
        Dialog dialog = shadowOf(add).getDialogById(16);
        type(dialog.findViewById(R.id.layoutNameET), formula);
        press(dialog, R.id.okRenameBut);
        // The same dialog object must still be registered, so the refusal did not close it.
        assertSame(formula + " was taken", dialog, shadowOf(add).getDialogById(16));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The formula is accepted when nothing is left registered under id 16 after OK.
     */
    private static void assertTaken(AddFormulaActivity add, String formula) {
        Dialog dialog = shadowOf(add).getDialogById(16);
        type(dialog.findViewById(R.id.layoutNameET), formula);
        press(dialog, R.id.okRenameBut);
        assertNull(formula + " was refused", shadowOf(add).getDialogById(16));
    }

    private static void ok(NewExperimentActivity experiment, AddFormulaActivity add) {
        click(add, R.id.okFormulaBut);
        answer(experiment, add);
    }

    /** Each value of the column is f(voltage, force) at the same time, to 4 decimals, for every voltage. */
    private static void assertFollows(String column, DoubleBinaryOperator f) {
        Map<String, DataTable> data = BaseActivity.columnsDataMap;
        DataTable voltage = data.get("U1");
        // The counts must match first, so the loop below also covers every value in the column.
        assertEquals(voltage.getCount(), data.get(column).getCount());
        for (DataNode u : voltage.getfDataLinked()) {
            // Rows are paired by timestamp rather than by position, and at() fails if a column has
            // no value at that time.
            DataNode force = at(data.get("F1"), u.getTimestamp());
            assertEquals(f.applyAsDouble(u.getValue(), force.getValue()),
                    at(data.get(column), u.getTimestamp()).getValue(), 0.00005);
        }
    }

    /**
     * A linear search by exact timestamp that throws an AssertionError instead of returning null.
     */
    private static DataNode at(DataTable table, long timestamp) {
        for (DataNode node : table.getfDataLinked()) {
            if (node.getTimestamp() == timestamp) {
                return node;
            }
        }
        throw new AssertionError("no value at " + timestamp);
    }
}
