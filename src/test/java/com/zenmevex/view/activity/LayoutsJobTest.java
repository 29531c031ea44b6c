/*
 * Manages the layouts of one experiment. Number, table and dashboard views are opened in turn,
 * which leaves layouts 0, 1 and 2. The dashboard's layout is renamed, the view switches back to
 * layout 0, and layouts are then deleted one at a time. Each deletion checks where the user ends
 * up: deleting another layout or deleting on the experiment screen leaves the current screen in
 * place, while deleting the shown layout closes its screen and returns to the experiment. The
 * steps depend on each other, because each deletion shifts which row of the layout list holds
 * which layout.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.Forms.pick;
import static com.zenmevex.testutil.Forms.press;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Forms.type;
import static com.zenmevex.testutil.Screens.click;
import static com.zenmevex.testutil.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.testutil.ScreenTest;
import com.zenmevex.testutil.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Layouts of an experiment: rename one, switch between them, delete them from a layout or the experiment. */
public class LayoutsJobTest extends ScreenTest {

    @Test
    public void renameSwitchAndDeleteLayouts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.newExpBut);
        // Each view opened from the experiment adds a layout: number at 0, table at 1, dashboard
        // at 2.
        NewExperimentActivity experiment = opened(home, NewExperimentActivity.class);
        click(experiment, R.id.numView);
        TriEiLabNumActivity number = opened(experiment, TriEiLabNumActivity.class);
        click(number, R.id.homeBut);
        experiment = opened(number, NewExperimentActivity.class);
        click(experiment, R.id.tableView);
        TriEiLabTableActivity table = opened(experiment, TriEiLabTableActivity.class);
        click(table, R.id.homeBut);
        experiment = opened(table, NewExperimentActivity.class);
        click(experiment, R.id.dashboardView);
        TriEiLabDashboardActivity dashboard = opened(experiment, TriEiLabDashboardActivity.class);

        // Tapping the layout name opens a rename dialog; the new name must show on screen and be
        // stored on layout 2.
        click(dashboard, R.id.show_layout_name);
        type(shownDialog().findViewById(R.id.layoutNameET), "Forces");
        press(shownDialog(), R.id.okRenameBut);
        assertEquals("Forces", ((TextView) dashboard.findViewById(R.id.show_layout_name)).getText().toString());
        assertEquals("Forces", BaseActivity.workBook.findLayoutbyIndex(2).getName());

        // switch to the first layout
        click(dashboard, R.id.layoutSelBarBut);
        pick((ListView) shownDialog().findViewById(R.id.layout_listview), 0);
        // Picking another layout closes the dashboard and opens that layout's own screen type.
        assertTrue(dashboard.isFinishing());
        number = opened(dashboard, TriEiLabNumActivity.class);
        assertEquals(BaseActivity.workBook.findLayoutbyIndex(0).getName(),
                ((TextView) number.findViewById(R.id.show_layout_name)).getText().toString());

        // another layout deleted on a layout screen: the screen stays
        deleteRow(number, R.id.layoutSelBarBut, 2);
        assertFalse(number.isFinishing());
        // The list dialog, registered under id 11, has closed, and layout 2 is gone from both the
        // workbook and layoutMap.
        assertNull(shadowOf(number).getDialogById(11));
        assertNull(BaseActivity.workBook.findLayoutbyIndex(2));
        assertFalse(BaseActivity.layoutMap.containsKey(2));

        // the last shown layout deleted on the experiment screen: the experiment screen stays
        click(number, R.id.homeBut);
        experiment = opened(number, NewExperimentActivity.class);
        // Row 0 is the number layout. Deleting it from the experiment screen closes the list
        // without starting any screen.
        deleteRow(experiment, R.id.layoutSelectBut, 0);
        assertFalse(experiment.isFinishing());
        assertNull(shadowOf(experiment).getDialogById(11));
        assertNull(shadowOf(experiment).getNextStartedActivity());
        assertNull(BaseActivity.workBook.findLayoutbyIndex(0));

        // the shown layout deleted on its screen: back to the experiment screen
        click(experiment, R.id.layoutSelectBut);
        // After the deletions only the table layout is left, so row 0 now opens the table screen.
        pick((ListView) shownDialog().findViewById(R.id.layout_listview), 0);
        table = opened(experiment, TriEiLabTableActivity.class);
        // Deleting the layout on its own screen finishes that screen and reopens the experiment,
        // which leaves no layouts.
        deleteRow(table, R.id.layoutSelBarBut, 0);
        assertTrue(table.isFinishing());
        opened(table, NewExperimentActivity.class);
        assertEquals(0, BaseActivity.workBook.getLayoutsCount());
    }

    /** Opens the layout list, ticks one row and deletes it. */
    private static void deleteRow(Activity screen, int listButton, int row) {
        click(screen, listButton);
        Dialog layouts = shownDialog();
        ListView list = layouts.findViewById(R.id.layout_listview);
        // Builds the row's view straight from the adapter, so the row need not be laid out, and
        // clicks its checkbox to tick it.
        list.getAdapter().getView(row, null, list).findViewById(R.id.paramCB).performClick();
        press(layouts, R.id.delLayoutBut);
    }
}
