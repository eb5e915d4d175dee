package cn.telneno.angus999.base;

import android.webkit.WebView;

/**
 * A screen whose content is a WebView. Kotlin screens reach it both as getWebView() and as webView.
 */
public interface WebViewHost {
    WebView getWebView();
}
