/*
 * Keeps one shared UiConfig for theming. init starts a background fetch, and its callback replaces
 * the stored config when a non-null result arrives; failures and exceptions are only logged. Until
 * then, getConfig lazily creates a default UiConfig, so callers never receive null. isEnabled,
 * getColor, getThemeColorInt and tintBackground all read through getConfig, and both the write and
 * the lazy creation lock on the manager instance.
 */
package com.qiyukf.unicorn.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.config.UiConfig;
import com.qiyukf.unicorn.request.UiConfigRequest;
import com.qiyukf.unicorn.task.BackgroundTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UiConfigManager {
    final Logger logger = LoggerFactory.getLogger(UiConfigManager.class);

    private static UiConfigManager instance;
    volatile UiConfig config;

    private UiConfigManager() {
    }

    public final void init() {
        logger.info("is init...");
        RequestCallback callback = new RequestCallback() {
            @Override
            public final void onSuccess(Object obj) {
                UiConfig config = (UiConfig) obj;
                // A null result is ignored, so the config already stored stays in place, whether
                // it is the default or an earlier fetched one.
                if (config != null) {
                    synchronized (UiConfigManager.this) {
                        UiConfigManager.this.config = config;
                    }
                }
            }

            @Override
            public final void onFailed(int code) {
                logger.info("getUIConfig is error code={}", code);
            }

            @Override
            public final void onException(Throwable exception) {
                logger.error("getUIConfig is exception", exception);
            }
        };

        // Fetch the UI config off the main thread
        new BackgroundTask("Unicorn-HTTP") {

            @Override
            protected final Object doInBackground(Object[] param) {
                // The result comes back through callback rather than as the task's return value,
                // which is always null.
                UiConfigRequest.fetch(Unicorn2.getAppKey(), "Android", Unicorn2.getContext().getPackageName(), Unicorn2.getOptions().templateId, callback);
                return null;
            }
        }.execute();
    }

    public final synchronized UiConfig getConfig() {
        // The default is created under the same lock as the write in onSuccess, so a fetched
        // config that was stored first is never replaced by a default.
        if (config == null) {
            config = new UiConfig();
        }
        return config;
    }

    public final boolean isEnabled() {
        // Only status 1 counts as enabled. Any other value turns tintBackground into a no-op.
        return getConfig().getStatus() == 1;
    }

    public final String getColor() {
        return getConfig().getThemeColor();
    }

    public static UiConfigManager getInstance() {
        if (instance == null) {
            instance = new UiConfigManager();
        }
        return instance;
    }

    public final void tintBackground(View view) {
        if (isEnabled()) {
            // A view with no background drawable is left untouched.
            if (view.getBackground() != null) {
                // SRC_IN swaps the drawable's colour for the configured one while keeping its
                // alpha shape.
                view.getBackground().setColorFilter(getThemeColorInt(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * The theme colour; a missing one, or one that Color.parseColor cannot read, gives the
     * default theme colour.
     */
    public final int getThemeColorInt() {
        String color = getConfig().getThemeColor();
        // A null or empty string skips parsing and goes straight to the default.
        if (color != null && !color.isEmpty()) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                logger.warn("theme color cannot be parsed: {}", color);
            }
        }
        return Color.parseColor(new UiConfig().getThemeColor());
    }
}
