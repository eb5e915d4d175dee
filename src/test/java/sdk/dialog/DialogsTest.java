package sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void progressDialogShowsOnceDismissesAndTimesOutAt15Seconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogHost host = new ProgressDialogHost(activity, false);
        host.show();
        host.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.dialog.isShowing());
        host.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.dialog.isShowing());

        host.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(host.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(host.dialog.isShowing());
    }

    @Test
    public void alertDialogHasTheTwoButtonsAndIgnoresBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        Dialog dialog = DialogFactory.createDialog(activity, "安全提示", "是否继续？",
                "退出", (d, which) -> clicked.add("exit"), "继续", (d, which) -> clicked.add("go on"));
        assertTrue(dialog.isShowing());
        AlertDialog alert = (AlertDialog) dialog;
        assertEquals("继续", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[go on]", clicked.toString());
        assertFalse(dialog.isShowing());
    }
}
