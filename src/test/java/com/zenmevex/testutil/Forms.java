package com.zenmevex.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The forms of the dialog screens and dialogs, filled in as a user fills them. */
public final class Forms {

    private Forms() {
    }

    /** Hands the result a screen finished with back to the screen that started it for that result. */
    public static void answer(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last; it must still be open. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Taps a row of a list. */
    public static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row that shows {@code text}. */
    public static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                pick(list, i);
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** Types into a field, replacing what it held. */
    public static void type(TextView field, String text) {
        field.setText(text);
    }

    /** Presses a button of a dialog. */
    public static void press(Dialog dialog, int id) {
        shadowOf((View) dialog.findViewById(id)).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a new folder in the folder screen and hands it back to the screen that asked for it. */
    public static File newFolder(Activity parent, Activity folders, String name) {
        Screens.click(folders, R.id.newFloderBut);
        type(shownDialog().findViewById(R.id.layoutNameET), name);
        press(shownDialog(), R.id.okRenameBut);
        Screens.click(folders, R.id.selFolderPathTV);
        answer(parent, folders);
        return new File(Environment.getExternalStorageDirectory(), name);
    }
}
