/*
 * Presses Back on Home and on each screen Home opens, and checks that every one shows the exit
 * prompt and stays open when the prompt is cancelled. backThenCancel holds the shared steps: send
 * the key, find the dialog, check its message, cancel, then check the dialog is gone and the
 * screen is not finishing.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.Forms.press;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Screens.click;
import static com.zenmevex.testutil.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.testutil.ScreenTest;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.zd.activity.RotaryMotionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Back on the start screen and on each screen it opens asks before leaving; cancel keeps the screen. */
public class ExitPromptJobTest extends ScreenTest {

    @Test
    public void backAsksToExitAndCancelStays() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        backThenCancel(home);
        // The buttons and screens arrays are paired by index, so both must keep the same order and
        // length.
        int[] buttons = {R.id.newExpBut, R.id.heartRateBut, R.id.rotaryMotionBut, R.id.ccdBut, R.id.soundBut};
        Class<?>[] screens = {NewExperimentActivity.class, HeartRateActivity.class, RotaryMotionActivity.class,
                CCDActivity.class, SoundActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // asSubclass narrows the stored Class<?> to an Activity type for opened, and fails
            // with a ClassCastException if a non-Activity class is listed.
            backThenCancel(opened(home, screens[i].asSubclass(Activity.class)));
        }
    }

    private static void backThenCancel(Activity screen) {
        // Both the down and the up events are sent, so the prompt shows whether the screen reacts
        // to key down or to key up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog prompt = shownDialog();
        // The prompt must be the dialog the activity manages under id 0, not just any dialog on
        // screen.
        assertSame(prompt, shadowOf(screen).getDialogById(0));
        assertEquals(screen.getString(R.string.dialog_exit),
                ((TextView) prompt.findViewById(R.id.messageTV)).getText().toString());
        press(prompt, R.id.cancelBut);
        // After cancel nothing is left under id 0, so the dialog was removed rather than only
        // hidden.
        assertNull(shadowOf(screen).getDialogById(0));
        // The screen's class name is put in the failure message so a failure shows which screen
        // left on cancel.
        assertFalse(screen.getClass().getSimpleName() + " left", screen.isFinishing());
    }
}
