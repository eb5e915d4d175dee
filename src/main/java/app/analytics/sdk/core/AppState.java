package app.analytics.sdk.core;

import android.content.Context;

import app.config.AppContext;

/**
 * The UT upload state: whether the app is in the background, and the upload periods.
 */
public class AppState {
    public static boolean isBackground = false;

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static class Stats {

        /**
         * The upload period in the foreground, in milliseconds.
         */
        public static long countStart() {
            return 30000L;
        }

        /**
         * The upload period in the background, in milliseconds.
         */
        public static long getBackgroundPeriod() {
            return 300000L;
        }

        /**
         * Test mode (a fixed 3 s period) is never on in the app.
         */
        public static boolean isTestMode() {
            return false;
        }
    }
}
