/*
 * Drives the note screens of a fresh experiment's first layout end to end under Robolectric. Two
 * notes are written through the create screen, then the note list opens the first one for viewing
 * and editing, and a checked row is deleted through a confirm dialog. Each screen is reached by
 * clicking a button and taking the activity that click started with opened, so every step depends
 * on the one before. The checks read layout 0's note list in the workbook and the list's adapter.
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
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.data.entity.LabNoteInfo;
import com.zenmevex.testutil.ScreenTest;
import com.zenmevex.testutil.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Notes on a layout: write two, list them, show one and edit it, delete the other. */
public class NotesJobTest extends ScreenTest {

    @Test
    public void writeListShowEditAndDeleteNotes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = opened(home, NewExperimentActivity.class);
        click(experiment, R.id.numView);
        TriEiLabNumActivity layout = opened(experiment, TriEiLabNumActivity.class);
        write(layout, "Setup", "Cart on the track");
        write(layout, "Run 1", "Pushed once");
        // Fetched once and read again after the edit and the delete without being fetched anew, so
        // those checks expect the changes to land in this same list object; it holds 2 notes here,
        // in writing order.
        ArrayList<LabNoteInfo> notes = BaseActivity.workBook.findLayoutbyIndex(0).getNoteList();
        assertEquals(2, notes.size());

        click(layout, R.id.but_writeNote);
        CreateExperNoteActivity create = opened(layout, CreateExperNoteActivity.class);
        click(create, R.id.but_noteList);
        ExperNoteListActivity list = opened(create, ExperNoteListActivity.class);
        // Row 0 is the first note written, "Setup", and the show screen fills its title and
        // content fields from it.
        pick((ListView) list.findViewById(R.id.exper_note_list), 0);
        ShowExperNoteActivity show = opened(list, ShowExperNoteActivity.class);
        EditText title = show.findViewById(R.id.edittext_noteName);
        assertEquals("Setup", title.getText().toString());
        assertEquals("Cart on the track", ((EditText) show.findViewById(R.id.edittext_noteContent)).getText().toString());
        // an empty title is refused on the title field
        type(title, "");
        click(show, R.id.but_saveNote);
        assertNotNull(title.getError());
        // The error sits on the title field and the screen stays open, so the same show activity
        // can take the corrected title below.
        assertFalse(show.isFinishing());
        type(title, "Set-up");
        type(show.findViewById(R.id.edittext_noteContent), "Cart on the level track");
        click(show, R.id.but_saveNote);
        // A valid save leads to a note list screen, and its rows are the ones checked for the
        // delete.
        list = opened(show, ExperNoteListActivity.class);

        assertEquals("Set-up", notes.get(0).getNoteTitle());
        assertEquals("Cart on the level track", notes.get(0).getNoteContent());

        ListView rows = list.findViewById(R.id.exper_note_list);
        // Row 1 is "Run 1"; building its row view with a null convertView and clicking its
        // checkbox marks it without scrolling the list.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkbox).performClick();
        click(list, R.id.delete);
        // The delete waits for OK in a dialog; after it, one note, the edited "Set-up", is left
        // both in the model and in the adapter.
        press(shownDialog(), R.id.okBut);
        assertEquals(1, notes.size());
        assertEquals("Set-up", notes.get(0).getNoteTitle());
        assertEquals(1, rows.getAdapter().getCount());
    }

    /**
     * Writes one note from the layout screen; the title goes into the field with id
     * edittext_noteCreatetime, and two calls in a row add two notes.
     */
    private static void write(TriEiLabNumActivity layout, String title, String content) {
        click(layout, R.id.but_writeNote);
        CreateExperNoteActivity create = opened(layout, CreateExperNoteActivity.class);
        type(create.findViewById(R.id.edittext_noteCreatetime), title);
        type(create.findViewById(R.id.edittext_noteContent), content);
        click(create, R.id.but_saveNote);
    }
}
