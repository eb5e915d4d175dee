package analytics.sdk.core.util.prefs;

import android.content.Context;
import android.webkit.WebSettings;

public final class PrefsHelper {
    private PrefsHelper() {
    }

    /**
     * The WebView's default user agent, or "" where the device has no WebView.
     */
    public static String readUserAgent(Context context) {
        try {
            String userAgent = WebSettings.getDefaultUserAgent(context);
            return userAgent == null ? "" : userAgent;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
