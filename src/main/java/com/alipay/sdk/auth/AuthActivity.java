/*
 * Hosts the authorization page in a WebView created in code. It wires a JsBridge with an
 * AuthJsCallback for page calls and installs the page client and the download handler before
 * loading the url. Page messages come in through NativeBridge.postMessage, which turns JSON into a
 * JsRequest for dispatch. Replies go out through access$6100, which turns a JsRequest back into a
 * script posted to the UI thread. webView, sslErrorAccepted and redirectUrl are package fields,
 * read by AuthWebViewClient and by the static helpers.
 */
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.sdk.authjs.JsBridge;
import com.alipay.sdk.authjs.JsRequest;

import org.json.JSONObject;

/**
 * 支付宝 H5 授权页：在 WebView 中打开 extra "url"，页面经 JsBridge 调用客户端（window.AlipayNativeBridge.postMessage），
 * 回调经 AlipayJSBridge._invokeJS 送回页面。页面跳到 extra "redirectUrl" 时，以其中的 resultCode 结束本页
 * （UrlLauncher）；证书错误时询问用户是否继续（SslDialogHolder）。
 */
public class AuthActivity extends Activity {
  public static final String EXTRA_URL = "url";
  public static final String EXTRA_REDIRECT_URL = "redirectUrl";

  WebView webView;
  boolean sslErrorAccepted;
  String redirectUrl;
  private JsBridge jsBridge;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String url = getIntent().getStringExtra(EXTRA_URL);
    redirectUrl = getIntent().getStringExtra(EXTRA_REDIRECT_URL);
    // With no url the activity finishes before any WebView is created, so webView stays null;
    // onDestroy and the other helpers must allow for that.
    if (TextUtils.isEmpty(url)) {
      finish();
      return;
    }

    // The bridge exists before the interface is added and the url is loaded, so postMessage never
    // dispatches to a null jsBridge.
    jsBridge = new JsBridge(this, new AuthJsCallback(this));
    webView = new WebView(this);
    WebSettings settings = webView.getSettings();
    // JavaScript must be enabled for the page to reach AlipayNativeBridge at all.
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    webView.setWebViewClient(new AuthWebViewClient(this));
    webView.setDownloadListener(new DownloadHandler(this));
    webView.addJavascriptInterface(new NativeBridge(), "AlipayNativeBridge");
    setContentView(webView);
    webView.loadUrl(url);
  }

  @Override
  protected void onDestroy() {
    if (webView != null) {
      webView.removeJavascriptInterface("AlipayNativeBridge");
      webView.destroy();
    }
    super.onDestroy();
  }

  /** 结束授权页（经 ActivityRunnable 在主线程执行）。 */
  static void access$7600(AuthActivity activity) {
    // Loading stops first, so the WebView does not go on toward the redirect address while the
    // activity finishes.
    activity.webView.stopLoading();
    activity.finish();
  }

  /** 把 JsBridge 的回调送回页面：{"clientId","func","param","msgType"}。 */
  static void access$6100(AuthActivity activity, JsRequest request) {
    try {
      JSONObject message = new JSONObject();
      message.put("clientId", request.callbackId);
      message.put("func", request.action);
      message.put("param", request.params);
      message.put("msgType", request.method);
      // JSONObject.quote turns the message JSON into a JavaScript string literal, so the page gets
      // one string argument, as in AlipayJSBridge._invokeJS("{\"clientId\":\"7\",...}"). The
      // script is posted to the UI thread because WebView calls must run there.
      String script = "AlipayJSBridge._invokeJS(" + JSONObject.quote(message.toString()) + ")";
      activity.runOnUiThread(new JsInjectTask(activity, script));
    } catch (Exception ignored) {
      // ignored
    }
  }

  /** 页面发来的消息 {"clientId","func","param","msgType"} 交给 JsBridge。 */
  final class NativeBridge {
    @JavascriptInterface
    public void postMessage(String message) {
      try {
        JSONObject json = new JSONObject(message);
        // msgType defaults to "call", a missing "param" becomes an empty object so dispatch always
        // sees non-null params, and a missing clientId becomes "". Malformed JSON is dropped by
        // the catch without any reply.
        JsRequest request = new JsRequest(json.optString("msgType", "call"));
        request.action = json.optString("func");
        request.params = json.optJSONObject("param");
        if (request.params == null) {
          request.params = new JSONObject();
        }
        request.callbackId = json.optString("clientId");
        jsBridge.dispatch(request);
      } catch (Exception ignored) {
        // ignored
      }
    }
  }
}
