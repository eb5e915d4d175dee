/*
 * Loads the address from the "url" extra in a WebView and turns the page's navigations to custom
 * schemes into results for the calling activity. Each scheme branch in shouldOverrideUrlLoading
 * reads a value from the link. It stores that value on the OrderInfo received in the "orderInfo"
 * extra, returns the object with RESULT_OK and closes the screen, some branches at once and some
 * after a delay. Missing extras, a failed cast or any parse failure close the screen instead.
 * onDestroy tears the WebView down and nulls the field that onResume checks.
 */
package com.pay.paytypelibrary.activity;

import paylib.ui.res.Layouts;
import paylib.ui.res.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.pay.paytypelibrary.base.OrderInfo;

public class SandWebActivity extends Activity {

    public WebView webView;
    public OrderInfo orderInfo;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(Color.WHITE);
        setContentView(Layouts.sand_activity_web);
        Bundle bd;
        // Any exception while reading the extras closes the screen with no result.
        try {
            bd = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        if (bd == null) {
            finish();
            return;
        }
        String url;
        // If "orderInfo" holds some other type, the cast throws, the catch runs and the screen
        // closes.
        try {
            url = bd.getString("url");
            // orderInfo stays null if the extra is absent. The result branches below then throw
            // inside the try and the screen closes; the caller sees RESULT_CANCELED unless a result
            // was already set.
            orderInfo = (OrderInfo) bd.getSerializable("orderInfo");
        } catch (Exception e) {
            finish();
            return;
        }

        ((ImageButton) findViewById(ViewIds.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(ViewIds.webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setBuiltInZoomControls(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Hides the title bar but does not return. The link still goes through the
                    // scheme checks below and, if it matches none of them, loads normally.
                    if (url.contains("pay/h5/quicktopup")) {
                        findViewById(ViewIds.title_ll).setVisibility(View.GONE);
                    }
                    // Schemes are tested with startsWith before the about:blank contains test. A
                    // scheme link that also contains that text is therefore handled by its own
                    // branch.
                    if (url.startsWith("wxpays://")) {
                        // A link that carries ret_code is swallowed: returning true stops the
                        // load, but no result is set and the screen stays open. Most scheme
                        // branches below apply the same rule.
                        if (url.contains("ret_code")) {
                            return true;
                        }
                        String tmp = url.split("\\?")[1];
                        tmp = tmp.split("&")[0];
                        String tokenId = tmp.split("=")[1];
                        orderInfo.setTokenId(tokenId);
                        Intent intent = new Intent();
                        intent.putExtra("orderInfo", orderInfo);
                        // The result is recorded now, but finish runs 500 ms later on a Handler
                        // tied to this UI thread. Pressing back during that time closes the screen
                        // sooner with the same result.
                        setResult(Activity.RESULT_OK, intent);


                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 500);
                        return true;
                    } else if (url.startsWith("alipays://")) {
                        if (url.contains("ret_code")) {
                            return true;
                        }
                        String[] split = url.split("&");
                        String directUrl = split[0] + "&" + split[1];
                        // This branch sets no result. Unless a result was set earlier, the caller
                        // sees RESULT_CANCELED when this screen closes 500 ms later.
                        Intent intent = new Intent(SandWebActivity.this, AliPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", directUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 500);
                        return true;
                    } else if (url.startsWith("unionpays://")) {
                        if (url.contains("ret_code")) {
                            return true;
                        }
                        String tmp = url.split("\\?")[1];
                        tmp = tmp.split("&")[0];
                        String tn = tmp.split("=")[1];
                        // This branch has no return of its own and falls through to the final
                        // return true.
                        orderInfo.setTradeNo(tn);
                        Intent intent = new Intent();
                        intent.putExtra("orderInfo", orderInfo);
                        setResult(Activity.RESULT_OK, intent);


                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 500);
                    } else if (url.startsWith("sandpays://")) {
                        if (url.contains("ret_code")) {
                            return true;
                        }
                        String str = url.split("\\?")[1];
                        str = str.split("&")[0];
                        String sandTn = str.split("=")[1];
                        sandTn = sandTn.split(":")[1];
                        orderInfo.setSandTn(sandTn);

                        Intent intent = new Intent();
                        intent.putExtra("orderInfo", orderInfo);
                        setResult(Activity.RESULT_OK, intent);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 500);
                    } else if (url.startsWith("linkpays://")) {
                        if (url.contains("ret_code")) {
                            return true;
                        }
                        String str = url.split("\\?")[1];
                        str = str.split("&")[0];
                        String tradeUrl = str.split("=")[1];
                        // Besides being set on the order, the value is put on the system clipboard
                        // as plain text with no label. The screen then closes at once, with no
                        // delay.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        //将 tradeUrl 放到粘贴板里
                        ClipData clip = ClipData.newPlainText(null, tradeUrl);
                        clipboard.setPrimaryClip(clip);
                        orderInfo.setTradeUrl(tradeUrl);
                        Intent intent = new Intent();
                        intent.putExtra("orderInfo", orderInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (url.startsWith("sandcashiers://")) {
                        // This branch closes the screen without setting a result.
                        finish();
                    } else if (url.startsWith("appletpays://")) {
                        if (url.contains("ret_code")) {
                            return true;
                        }
                        // Uses the same first-parameter parse as the branches above. The value
                        // goes to the H5 URL token field, and the screen closes at once.
                        String str = url.split("\\?")[1];
                        str = str.split("&")[0];
                        String tokenId = str.split("=")[1];
                        orderInfo.setH5UrlTokenId(tokenId);
                        Intent intent = new Intent();
                        intent.putExtra("orderInfo", orderInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (url.startsWith("ecdpsign://")) {
                        // The link is blocked and nothing else happens: no result is set and the
                        // screen stays open.
                        return true;
                    } else if (url.startsWith("dceppays://")) {
                        //h5页面通过跳转将支付结果带过来
                        String str = url.split("\\?")[1];
                        // The link must have both a first and a second parameter, or these splits
                        // throw and the screen closes. This branch has no ret_code guard.
                        String out_statue = str.split("&")[0].split("=")[1];
                        String ret_msg = str.split("&")[1].split("=")[1];
                        // Only an "ok" status, in any letter case, produces a result. Any other
                        // status returns true with nothing set, and the page stays open.
                        if ("ok".equalsIgnoreCase(out_statue)) {
                            orderInfo.setDcpRetCode("0");
                            Intent intent = new Intent();
                            intent.putExtra("orderInfo", orderInfo);
                            setResult(Activity.RESULT_OK, intent);
                            // The screen closes 2500 ms later unless the activity is already
                            // finishing. A back press in the meantime is therefore not followed by
                            // a second finish call.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (!isFinishing() && !isRestricted()) {
                                        finish();
                                    }
                                }
                            }, 2500);
                        }
                        return true;
                    } else if (url.startsWith("sandh5payres://")) {
                        int startIndex = 12 + 3;//scheme 长度12， :// 长度3
                        if (startIndex == url.length()) {//如果scheme后面没有内容，则无action
                            orderInfo.setH5PayResAction("no action");
                        } else {
                            int temInt = url.indexOf("/", startIndex);
                            if (temInt != -1) {//格式为scheme://action/...
                                orderInfo.setH5PayResAction(url.substring(startIndex, temInt));
                            } else {//格式为scheme://action
                                orderInfo.setH5PayResAction(url.substring(startIndex));
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("orderInfo", orderInfo);
                        // The app reads the outcome as "pay_result" (success, fail or cancel),
                        // the key of its other payment controls.
                        intent.putExtra("pay_result", orderInfo.getH5PayResAction());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (url.contains("about:blank")) {
                        finish();
                    } else {
                        // Only links that match no branch reach this line. Returning false lets
                        // the WebView load them.
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception in the branches, including one caused by a null orderInfo, is
                    // printed and closes the screen. The method still returns true, so the link
                    // does not load.
                    e.printStackTrace();
                    finish();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Clears the history and detaches the client so no further callbacks reach this activity.
        // It then removes the view from its parent before calling destroy, which the WebView
        // needs. Nulling the field makes onResume skip its work afterwards.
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
        if (webView != null) {
            // resumeTimers acts on every WebView in the process, not only this one. It runs on
            // each resume whether or not the timers were paused.
            webView.resumeTimers();
            webView.onResume();
        }
    }

}
