/*
 * Checks how clipboard content is recognised as an install marker. ActivityTracker picks up a
 * marker from the system clipboard when an activity is tracked. ClipParser tells plain text (type
 * 1), HTML (type 2) and unrelated text (type 0) apart, including a URL-safe Base64 form of the
 * marker. ClipParser keeps the type and text through a JSON round trip.
 */
package io.openinstall.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Base64;

import com.fm.openinstall.Configuration;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    /**
     * The marker carries a time one hour (3,600,000 ms) after now, followed by the channel
     * parameter.
     */
    private final String link = "oi:install oi:t=" + (System.currentTimeMillis() + 3_600_000) + "-channel=web";

    @Test
    public void detectsTheInstallMarkerOnTheClipboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", link));
        SdkSession.getInstance().init(app, "k1", new Configuration.Builder().build());
        // Clears the SDK singletons after init, so the tracker obtained below is built fresh and
        // reads the clipboard set above.
        InstallManagerTest.newProcess();

        ActivityTracker tracker = ActivityTracker.getInstance(app);
        tracker.trackActivity(null);

        assertEquals(1, tracker.getLastClip().getType());
        assertEquals(link, tracker.getLastClip().getText());
    }

    @Test
    public void findsTheMarkerInHtmlAndEncodedTextAndKeepsItThroughStorage() {
        ClipParser html = ClipParser.fromClipData(ClipData.newHtmlText("link", "shop", "<p>" + link + "</p>"));
        assertEquals(2, html.getType());
        assertEquals("<p>" + link + "</p>", html.getHtml());

        String encoded = Base64.encodeToString(link.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        ClipParser text = ClipParser.fromClipData(ClipData.newPlainText("link", encoded));
        assertEquals(1, text.getType());
        assertEquals(encoded, text.getText());

        assertEquals(0, ClipParser.fromClipData(ClipData.newPlainText("note", "see you at 5")).getType());

        ClipParser stored = ClipParser.fromJson(text.toJson());
        assertEquals(1, stored.getType());
        assertEquals(encoded, stored.getText());
    }
}
