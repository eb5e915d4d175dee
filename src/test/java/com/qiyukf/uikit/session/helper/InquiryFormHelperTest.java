/*
 * Opens InquiryFormHelper's form dialog with forms served by a local session server and checks
 * what is sent back. An unknown form id only raises a failure toast; the known form builds a
 * titled dialog with a label and an editor per field. After filling the editors and pressing
 * submit, the dialog closes and the server holds one submission with the exchange and the answers
 * keyed by field id. waitFor lets background requests finish and their results post to the main
 * thread, and tearDown restores the network settings.
 */
package com.qiyukf.uikit.session.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.QiyuSessionStandIn;

@RunWith(RobolectricTestRunner.class)
public class InquiryFormHelperTest {
    private QiyuSessionStandIn server;

    @After
    public void tearDown() {
        server.stop();
        NetworkSettings.setSchemeType(0);
        NetworkSettings.setServerHost("qiyukf.com");
    }

    @Test
    public void opensTheServersFormAndSendsTheAnswers() throws Exception {
        server = new QiyuSessionStandIn(0);
        // Form 12 has two fields, "order" and "phone"; their ids become the keys of the submitted
        // answers.
        server.putForm("app-key", new JSONObject().put("id", 12).put("title", "售后登记").put("fields", new JSONArray()
                .put(new JSONObject().put("id", "order").put("name", "订单号"))
                .put(new JSONObject().put("id", "phone").put("name", "手机号"))));
        // Scheme 1 with the host and port send the helper's requests to the local server over
        // plain http.
        NetworkSettings.setSchemeType(1);
        NetworkSettings.setServerHost("127.0.0.1:" + server.port());
        // A fully set-up activity is needed to host the dialog the helper shows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Unicorn.config(activity.getApplicationContext(), "app-key", null, null);
        InquiryFormHelper helper = new InquiryFormHelper(activity);

        // An unknown form only tells the user it failed.
        helper.openInquiryFormDialog(99, "ex-1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.ysf_ptr_load_failed), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        helper.openInquiryFormDialog(12, "ex-1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("售后登记", ((TextView) dialog.findViewById(R.id.ysf_inquiry_form_title)).getText().toString());
        LinearLayout fields = dialog.findViewById(R.id.ysf_inquiry_form_fields);
        // Each field adds a label then an editor, so children 0 to 3 are order label, order
        // editor, phone label, phone editor.
        assertEquals("订单号", ((TextView) fields.getChildAt(0)).getText().toString());
        ((EditText) fields.getChildAt(1)).setText("A1001");
        ((EditText) fields.getChildAt(3)).setText("13800000000");

        dialog.findViewById(R.id.ysf_inquiry_form_submit).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // The first submission carries the exchange given to openInquiryFormDialog and one answer
        // per field id.
        JSONObject sent = server.submissions().get(0);
        assertEquals("ex-1", sent.getString("exchange"));
        assertEquals("A1001", sent.getJSONObject("answers").getString("order"));
        assertEquals("13800000000", sent.getJSONObject("answers").getString("phone"));
    }

    /** Lets the background request finish and its result reach the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 100 times with 50 ms sleeps, about 5 s, idling the main looper each round;
        // on timeout it returns quietly and the following assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
