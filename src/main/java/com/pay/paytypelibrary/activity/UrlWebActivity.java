package com.pay.paytypelibrary.activity;

import paylib.ui.res.Layouts;
import paylib.ui.res.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pay.paytypelibrary.base.OrderInfo;

public class UrlWebActivity extends Activity {

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(Color.WHITE);
        setContentView(Layouts.sand_activity_web);

        // With no extras at all, the screen closes before anything is set up. A Bundle without a
        // "url" key still passes this check.
        Bundle bd = getIntent().getExtras();
        if (bd == null) {
            finish();
            return;
        }

        ((TextView) findViewById(ViewIds.tv_head)).setText("");
        ((ImageButton) findViewById(ViewIds.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = bd.getString("url");
        webView = (WebView) findViewById(ViewIds.webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Unlike the other web screens, scripts here may open windows on their own.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setBuiltInZoomControls(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("sandh5payres://")) {
                    OrderInfo orderInfo = new OrderInfo();
                    String action;
                    int startIndex = 12 + 3;//scheme 长度12， :// 长度3
                    if (startIndex == url.length()) {//如果scheme后面没有内容，则无action
                        action = "no action";
                    } else {
                        int temInt = url.indexOf("/", startIndex);
                        if (temInt != -1) {//格式为scheme://action/...
                            action = url.substring(startIndex, temInt);
                        } else {//格式为scheme://action
                            action = url.substring(startIndex);
                        }
                    }
                    orderInfo.setH5PayResAction(action);
                    Intent intent = new Intent();
                    intent.putExtra("orderInfo", orderInfo);
                    // The app reads the outcome as "pay_result" (success, fail or cancel), the
                    // key of its other payment controls.
                    intent.putExtra("pay_result", action);
                    setResult(Activity.RESULT_OK, intent);
                } else if (url.startsWith("sandcashiers://")) {

                } else if (url.contains("about:blank")) {

                } else {
                    // Only links that match none of the three branches reach this line. The two
                    // empty branches above exist so that their links skip this return and reach
                    // the shared finish below.
                    return false;
                }
                // All three handled branches share this step: the screen closes, and returning
                // true stops the WebView from loading the link.
                finish();
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Detaches the client, removes the view from its parent and then destroys it. Nulling the
        // field makes onResume skip its work afterwards.
        if (webView != null) {
            webView.clearHistory();
            webView.setWebViewClient(null);
            webView.removeAllViews();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers affects every WebView in the process, not only this one.
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }
}
