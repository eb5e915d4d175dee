/*
 * Checks that UiConfigManager gets a theme colour from a local server when the SDK starts, and
 * that it tints views only after that. The server holds a theme under an app key and template id
 * 7. Unicorn.config passes the same key and template, and Unicorn.initSdk starts the fetch.
 * tearDown stops the server and restores the default scheme and host in NetworkSettings.
 */
package com.qiyukf.unicorn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.QiyuUiConfigStandIn;

@RunWith(RobolectricTestRunner.class)
public class UiConfigManagerTest {
    private QiyuUiConfigStandIn server;

    @After
    public void tearDown() {
        server.stop();
        NetworkSettings.setSchemeType(0);
        NetworkSettings.setServerHost("qiyukf.com");
    }

    @Test
    public void fetchesTheThemeAndTintsViews() throws Exception {
        server = new QiyuUiConfigStandIn(0);
        // The app key and template id 7 match the values given to Unicorn.config below.
        server.putTheme("app-key", 7, 1, "#FF8800");
        NetworkSettings.setSchemeType(1);
        NetworkSettings.setServerHost("127.0.0.1:" + server.port());
        YSFOptions options = new YSFOptions();
        options.templateId = 7;
        Context context = RuntimeEnvironment.getApplication();
        Unicorn.config(context, "app-key", options, null);

        View view = new View(context);
        // A plain black background gives tintBackground a drawable whose colour filter can be
        // checked.
        view.setBackground(new ColorDrawable(0xFF000000));
        UiConfigManager manager = UiConfigManager.getInstance();
        // Before the theme arrives, tinting is off and the default colour stands.
        manager.tintBackground(view);
        assertNull(view.getBackground().getColorFilter());

        // The SDK's start fetches it.
        Unicorn.initSdk();
        // The fetch is asynchronous, so the test polls isEnabled up to 100 times, 50 ms apart,
        // which is about 5 seconds at most.
        for (int i = 0; i < 100 && !manager.isEnabled(); i++) {
            Thread.sleep(50);
        }
        assertEquals("#FF8800", manager.getColor());
        manager.tintBackground(view);
        // A colour filter now on the same drawable shows the fetched colour was applied.
        assertNotNull(view.getBackground().getColorFilter());
    }
}
