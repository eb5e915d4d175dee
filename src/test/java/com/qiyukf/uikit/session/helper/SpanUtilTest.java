/*
 * Checks how SpanUtil.replaceWebLinks turns web links in chat text into CustomURLSpan spans and
 * what a tap on one does. The text holds a full https link and a bare www host, and both must be
 * marked at their exact positions. Without a click listener in YSFOptions a tap starts a browser
 * view intent, with http added to the bare host; once a listener is set, the url goes to it and no
 * activity starts.
 */
package com.qiyukf.uikit.session.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilTest {

    @Test
    public void linksInChatTextOpenInTheBrowserOrGoToTheHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSFOptions options = new YSFOptions();
        Unicorn.config(activity.getApplicationContext(), "app-key", options, null);
        String text = "订单见 https://shop.example.com/o?id=1 或 www.example.com 谢谢";

        // The last argument is the link colour, given as ARGB.
        SpannableStringBuilder linked = SpanUtil.replaceWebLinks(activity, text, 0xFF337EFF);
        CustomURLSpan[] spans = linked.getSpans(0, linked.length(), CustomURLSpan.class);
        // Spans come back in text order: the full link first, then the bare host.
        assertEquals(2, spans.length);
        assertEquals("https://shop.example.com/o?id=1",
                text.substring(linked.getSpanStart(spans[0]), linked.getSpanEnd(spans[0])));
        assertEquals("www.example.com", text.substring(linked.getSpanStart(spans[1]), linked.getSpanEnd(spans[1])));

        // Without a host listener a tap opens the browser (a bare host as http).
        TextView view = new TextView(activity);
        // The options passed to config have no onMessageItemClickListener yet, so the tap falls
        // back to the browser.
        spans[1].onClick(view);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.com", opened.getDataString());

        // With one, the host gets the url instead.
        List<String> handled = new ArrayList<>();
        // Set after the spans were made, yet used by the next tap, so the listener is read when a
        // span is clicked.
        options.onMessageItemClickListener = (context, url) -> handled.add(url);
        spans[0].onClick(view);
        assertEquals("[https://shop.example.com/o?id=1]", handled.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
