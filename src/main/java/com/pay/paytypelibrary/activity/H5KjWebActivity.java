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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pay.paytypelibrary.base.OrderInfo;

public class H5KjWebActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(Color.WHITE);
        setContentView(Layouts.sand_activity_web);

        ((TextView) findViewById(ViewIds.tv_head)).setText("");
        ((ImageButton) findViewById(ViewIds.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // This extra holds page markup, not an address: it is passed as the data argument of
        // loadDataWithBaseURL below.
        String url = intent.getStringExtra("data");
        WebView mWebView = (WebView) findViewById(ViewIds.webview);
        WebSettings ws = mWebView.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setBuiltInZoomControls(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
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
                // Only this scheme is handled. Returning false for every other link lets the
                // WebView follow it itself.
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
                    finish();
                    return true;
                }
                return false;
            }
        });
        // A null base URL makes the WebView treat the markup as coming from about:blank. Links in
        // the page then pass through shouldOverrideUrlLoading above.
        mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
    }
}
