/*
 * Robolectric tests for PriveActivity, a gate that shows a privacy dialog before the game's
 * AppActivity starts. Each test starts the gate with launch(), presses a dialog button with
 * click(), then checks the result. Agreeing sets "isOK" in sp and forwards to AppActivity.
 * Refusing kills the process, stores nothing, and the next launch shows the dialog again.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PriveActivityTest {

    private PriveActivity launch() {
        return Robolectric.setupActivity(PriveActivity.class);
    }

    private AlertDialog click(int button) {
        AlertDialog dialog = getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs the work the button click posted to the main looper, so assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void assertOpensGame(PriveActivity gate) {
        assertEquals(AppActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // The gate must finish itself so the game replaces it rather than stacking above it.
        assertTrue(gate.isFinishing());
    }

    @Test
    public void firstLaunchShowsDialogWithClickableLink() {
        PriveActivity gate = launch();
        AlertDialog dialog = getLatestAlertDialog();
        assertEquals("隐私协议", shadowOf(dialog).getTitle());
        assertEquals("拒绝", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        TextView text = (TextView) shadowOf(dialog).getView();
        assertTrue(text.getText().toString().contains("请务必仔细阅读《隐私政策》"));
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        ((Spanned) text.getText()).getSpans(0, 99, URLSpan.class)[0].onClick(text);
        // Clicking the first link span in the message should start an activity for the policy
        // address.
        assertEquals("https://notes.example/s/privacy", shadowOf(gate).getNextStartedActivity().getDataString());
        dialog.onBackPressed();
        // Back does not dismiss the dialog, so the user must pick a button.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeingOpensGameNowAndLater() {
        PriveActivity gate = launch();
        AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PriveActivity.sp.getBoolean("isOK", false));
        assertOpensGame(gate);
        assertOpensGame(launch());
        // With "isOK" already set, the second launch forwards at once and builds no new dialog.
        assertSame(dialog, getLatestAlertDialog());
    }

    @Test
    public void refusingKillsProcessAndAsksAgain() {
        launch();
        AlertDialog dialog = click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(PriveActivity.sp.contains("isOK"));
        launch();
        // Nothing was stored, so the next launch builds a fresh dialog.
        assertNotSame(dialog, getLatestAlertDialog());
    }
}
