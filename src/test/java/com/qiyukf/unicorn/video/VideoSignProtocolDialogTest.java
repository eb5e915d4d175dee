/*
 * Checks VideoSignProtocolDialog's link and its two buttons. With no onMessageItemClickListener in
 * the YSFOptions given to config, tapping the protocol text starts an ACTION_VIEW for the URL.
 * Once the listener is set on that same options object, the link goes to it and no activity
 * starts. Deny and then agree report VIDEO_DENY and VIDEO_AGREE, so the events list holds the link
 * and then both button values, in that order.
 */
package com.qiyukf.unicorn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSignProtocolDialogTest {

    @Test
    public void linkOpensTheProtocolAndTheButtonsReportTheChoice() {
        String url = "http://127.0.0.1/video-protocol.html";
        YSFOptions options = new YSFOptions();
        // The options object is kept so that the listener set on it later is the one the dialog
        // uses.
        Unicorn.config(RuntimeEnvironment.getApplication(), "key", options, null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> events = new ArrayList<>();
        VideoSignProtocolDialog dialog = new VideoSignProtocolDialog(host, url);
        // Button results and, later, the link from the host listener all go into the same list,
        // which keeps their order.
        dialog.setOnClickListener(events::add);
        dialog.show();

        // Without a host link handler the protocol opens in the browser.
        dialog.findViewById(R.id.video_protocol_tv).performClick();
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        // With one, the host gets the link instead.
        options.onMessageItemClickListener = (context, link) -> events.add(link);
        dialog.findViewById(R.id.video_protocol_tv).performClick();
        // Null shows the link went to the host listener rather than starting another activity.
        assertNull(shadowOf(host).getNextStartedActivity());

        dialog.findViewById(R.id.video_protocol_deny_btn).performClick();
        dialog.findViewById(R.id.video_protocol_agree_btn).performClick();
        assertEquals("[" + url + ", " + VideoSignProtocolDialog.VIDEO_DENY + ", "
                + VideoSignProtocolDialog.VIDEO_AGREE + "]", events.toString());
    }
}
