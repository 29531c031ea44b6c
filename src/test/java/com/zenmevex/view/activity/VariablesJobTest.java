/*
 * Walks the variable screens of a new experiment. Two variables are added, one with a unit picked
 * from the list and 2 decimals, one with a typed unit and the default decimals, and a third whose
 * symbol is already in use must be refused. The first is then edited and the second deleted. Each
 * sub-screen hands its result back through answer, and the checks read both the variable manager
 * and the workbook column, so the two must stay in step.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.Forms.answer;
import static com.zenmevex.testutil.Forms.pick;
import static com.zenmevex.testutil.Forms.press;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Forms.type;
import static com.zenmevex.testutil.Screens.click;
import static com.zenmevex.testutil.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.testutil.ScreenTest;
import com.zenmevex.testutil.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Variables of a new experiment: add (unit from the list or typed), edit and delete. */
public class VariablesJobTest extends ScreenTest {

    @Test
    public void addEditAndDeleteVariables() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = opened(home, NewExperimentActivity.class);
        click(experiment, R.id.varEditTV);

        // a unit from the list
        AddVariableActivity add = openAdd(experiment, "Length", "l");
        click(add, R.id.varUnitTV);
        SelectUnitActivity units = opened(add, SelectUnitActivity.class);
        pick((ListView) units.findViewById(R.id.unit_listview), "cm");
        answer(add, units);
        click(add, R.id.varDecimalTV);
        pick((ListView) shownDialog().findViewById(R.id.decimal_listview), "2");
        // The decimals "2" picked above give the "0.00" format checked later.
        click(add, R.id.okAddVarBut);
        answer(experiment, add);
        // a typed unit
        add = openAdd(experiment, "Mass", "m");
        click(add, R.id.varUnitTV);
        units = opened(add, SelectUnitActivity.class);
        click(units, R.id.customUnitTV);
        type(shownDialog().findViewById(R.id.layoutNameET), "kg·m");
        press(shownDialog(), R.id.okRenameBut);
        answer(add, units);
        // No decimals are picked, so Mass keeps the default, checked below as "0.0000".
        click(add, R.id.okAddVarBut);
        answer(experiment, add);
        // a symbol in use is refused
        add = openAdd(experiment, "Level", "L");
        click(add, R.id.okAddVarBut);
        // The refused add screen stays open and is left so; L still resolves to Length below.
        assertFalse(add.isFinishing());

        BaseVarInfo length = BaseActivity.varNameManager.findVarByVarName("L");
        assertEquals("Length", length.getName());
        assertEquals("cm", length.getUnit());
        assertEquals("0.00", length.getFormatString());
        assertEquals("kg·m", BaseActivity.varNameManager.findVarByVarName("M").getUnit());
        assertEquals("0.0000", BaseActivity.varNameManager.findVarByVarName("M").getFormatString());
        assertEquals("cm", BaseActivity.workBook.getColumnByVarName("L").getColInfo().getUnitName());

        // edit: name and unit, as the saved column holds them
        click(experiment, R.id.formulaEditTV);
        click(experiment, R.id.editImageBut);
        // Picks the first entry of the list dialog shown before the edit screen opens; the checks
        // below show the edited variable is L.
        pick((ListView) shownDialog().findViewById(R.id.decimal_listview), 0);
        EditVariableActivity edit = opened(experiment, EditVariableActivity.class);
        type(edit.findViewById(R.id.nameET), "Width");
        click(edit, R.id.varUnitTV);
        units = opened(edit, SelectUnitActivity.class);
        pick((ListView) units.findViewById(R.id.unit_listview), "mm");
        answer(edit, units);
        click(edit, R.id.okEditVarBut);
        answer(experiment, edit);
        assertEquals("Width", BaseActivity.varNameManager.findVarByVarName("L").getName());
        assertEquals("Width", BaseActivity.workBook.getColumnByVarName("L").getColInfo().getName());
        assertEquals("mm", BaseActivity.workBook.getColumnByVarName("L").getColInfo().getUnitName());

        // delete
        click(experiment, R.id.varEditTV);
        click(experiment, R.id.delImageBut);
        DeleteVariableActivity delete = opened(experiment, DeleteVariableActivity.class);
        // Row 1 of the delete list is Mass; afterwards one custom variable, L, is left.
        pick((ListView) delete.findViewById(R.id.delVar_listview), 1);
        click(delete, R.id.delVarBut);
        answer(experiment, delete);
        assertNull(BaseActivity.varNameManager.findVarByVarName("M"));
        assertNull(BaseActivity.workBook.getColumnByVarName("M"));
        assertEquals(1, BaseActivity.varNameManager.getCustomVarTypeList().size());
    }

    /**
     * Opens the add screen from the experiment screen and types name and symbol, leaving unit,
     * decimals and OK to the caller.
     */
    private static AddVariableActivity openAdd(NewExperimentActivity experiment, String name, String symbol) {
        click(experiment, R.id.addImageBut);
        AddVariableActivity add = opened(experiment, AddVariableActivity.class);
        type(add.findViewById(R.id.nameET), name);
        type(add.findViewById(R.id.varNameET), symbol);
        return add;
    }
}
