/*
 * Drives AuthActivity under Robolectric through its web page, its JavaScript bridge, its SSL error
 * prompt and its redirect handling. Each test opens the activity with a page URL and a redirect
 * URL as extras and then works through the WebView's shadow. Bridge messages go in through the
 * NativeBridge registered as AlipayNativeBridge, and replies come back as javascript: URLs loaded
 * into the page. SSL errors and URL loads are fed straight to the installed WebViewClient. The
 * tests idle the main looper before checking replies and dialog results.
 */
package com.alipay.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private static final String PAGE = "http://127.0.0.1:8083/oauth/authorize?app_id=2021";
    private static final String REDIRECT = "angus999://alipay/auth";

    /**
     * Records which of proceed or cancel the activity called, in place of the real handler's
     * behaviour.
     */
    static class RecordingHandler extends SslErrorHandler {
        boolean proceeded;
        boolean cancelled;

        @Override
        public void proceed() {
            proceeded = true;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Builds the activity through create, start and resume with the page and redirect extras, so
     * the page has already been loaded when it returns.
     */
    private static AuthActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra(AuthActivity.EXTRA_URL, PAGE)
                .putExtra(AuthActivity.EXTRA_REDIRECT_URL, REDIRECT);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the page has been sent a script, for at most 5 s. */
    private static String awaitScript(ShadowWebView web) throws InterruptedException {
        // 250 rounds of idling and then sleeping 20 ms give the 5 s limit; the loop ends on the
        // first loaded URL that starts with javascript:.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = web.getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:")) {
                return url;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no script sent to the page");
    }

    /**
     * The script's argument is a quoted JSON string: JSONTokener reads the text between the first
     * '(' and the last ')' as a string literal, which undoes the escaping, and that string is then
     * parsed as the reply object, so an argument "{\"a\":1}" yields {"a":1}.
     */
    private static JSONObject message(String script) throws Exception {
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
    }

    @Test
    public void pageToastIsShownAndCalledBack() throws Exception {
        AuthActivity activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // Fetched from the shadow by the name the page uses, so calls go straight to the
        // activity's bridge object.
        AuthActivity.NativeBridge bridge = (AuthActivity.NativeBridge) web.getJavascriptInterface("AlipayNativeBridge");

        // A toast call shows its content at once and is answered with a callback carrying the same
        // clientId.
        bridge.postMessage("{\"func\":\"toast\",\"param\":{\"content\":\"授权中\",\"duration\":3000},\"clientId\":\"c1\",\"msgType\":\"call\"}");
        assertEquals("授权中", ShadowToast.getTextOfLatestToast());
        String script = awaitScript(web);
        assertTrue(script, script.startsWith("javascript:AlipayJSBridge._invokeJS("));
        JSONObject reply = message(script);
        assertEquals("c1", reply.getString("clientId"));
        assertEquals("callback", reply.getString("msgType"));
        assertEquals("true", reply.getJSONObject("param").getString("toastCallBack"));

        // A request without an action is answered with an error (FAILED - 1).
        activity.webView.loadUrl(PAGE);
        bridge.postMessage("{\"param\":{},\"clientId\":\"c2\"}");
        reply = message(awaitScript(web));
        assertEquals("c2", reply.getString("clientId"));
        assertEquals(2, reply.getJSONObject("param").getInt("error"));
    }

    @Test
    public void sslErrorPromptIsAnswered() {
        AuthActivity activity = open();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        RecordingHandler first = new RecordingHandler();
        // The SslError argument is null, and the prompt is shown all the same.
        client.onReceivedSslError(activity.webView, first, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting calls proceed on the handler and dismisses the dialog once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.proceeded);
        assertFalse(dialog.isShowing());
        // Once accepted, later errors on the page go on without asking.
        RecordingHandler second = new RecordingHandler();
        client.onReceivedSslError(activity.webView, second, null);
        assertTrue(second.proceeded);
        // The latest dialog is still the first one, so no second prompt was created.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // Declining ends the screen with result code 150 for the redirect address.
        AuthActivity other = open();
        RecordingHandler third = new RecordingHandler();
        shadowOf(other.webView).getWebViewClient().onReceivedSslError(other.webView, third, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.cancelled);
        assertTrue(other.isFinishing());
        assertEquals(150, shadowOf(other).getResultCode());
        assertEquals(REDIRECT + "?resultCode=150", shadowOf(other).getResultIntent().getDataString());
    }

    @Test
    public void redirectEndsTheScreenWithItsResultCode() {
        AuthActivity activity = open();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A URL other than the redirect address is left to the WebView, returning false and
        // keeping the activity open.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:8083/oauth/confirm"));
        assertFalse(activity.isFinishing());

        String back = REDIRECT + "?resultCode=9000&auth_code=A1b2";
        // A redirect-address URL is consumed: the activity finishes with the resultCode query
        // value, 9000 here, as its result code and with the whole URL, auth_code included, as its
        // result data.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, back));
        assertTrue(activity.isFinishing());
        assertEquals(9000, shadowOf(activity).getResultCode());
        assertEquals(back, shadowOf(activity).getResultIntent().getDataString());
    }
}
