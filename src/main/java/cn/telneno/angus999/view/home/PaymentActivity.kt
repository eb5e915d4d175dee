/*
 * Shows an order page in a WebView, opens the purchase pay screen when a finished page under the
 * base addresses contains "product/purchase_pay", and turns tel: links into phone calls after a
 * runtime permission check. pageFlag is set on each finished page, and onResume uses it to reload
 * the start URL whenever the WebView has moved to another page. rxPermissions and subscription
 * come from the base class: initView creates the first, callPhone fills the second, and onDestroy
 * disposes it.
 */
package cn.telneno.angus999.view.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils

class PaymentActivity: BaseWebViewActivity() {

    private var pageTitle: String? = null
    private lateinit var url: String
    private lateinit var binding: AbstractHeadWebBinding

    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                // This page is not finished here, so it stays beneath the purchase pay screen, and
                // onResume later restores the start URL.
                if (url.contains("product/purchase_pay")) {
                    ActivityNavigator.openPurchasePay(
                        context,
                        url,
                        "确认订单"
                    )
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The scheme check ignores case, so "TEL:123" is also handled; every other link goes
            // to the parent client.
            return  if (url!!.startsWith("tel:", ignoreCase = true)) {
                callPhone(url)
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    override fun loadContent() {
        binding.webView.loadUrl(url)
    }

    override fun getWebView(): WebView =
        binding.webView

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // This must run before any tel: link reaches callPhone, which reads rxPermissions.
        rxPermissions = RxPermissions(this)
        binding.header.setLeftImageBtnListener(View.OnClickListener { view: View -> onLeftImageClicked(this,view) })
        binding.header.setLeftTextBtnListener(View.OnClickListener { view: View -> onLeftTextClicked(this,view) })
        pageTitle = intent.getStringExtra("webTitle")
        binding.header.setTitleText(pageTitle, 0, 0)
        url = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webClient
    }

    /**
     * The stored "call_phone" flag in "stay" defaults to true. Once a denial has saved false and
     * the permission is still not granted, the method only shows a toast and never asks again.
     * From Marshmallow on, the call starts in the asynchronous permission callback; on older
     * versions it starts directly.
     */
    fun callPhone(url: String) {
        val callPhone = SpUtils.getBoolean2("call_phone", true, "stay")
        if (!callPhone && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
            return
        }

        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe { granted: Boolean ->
                if (granted) {
                    startActivity(
                        Intent(
                            "android.intent.action.CALL",
                            Uri.parse(url)
                        )
                    )
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    SpUtils.putBoolean2("call_phone", false, "stay")
                    ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                } else {
                    SpUtils.putBoolean2("call_phone", false, "stay")
                    ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                }
            }
        } else {
            startActivity(
                Intent(
                    "android.intent.action.CALL",
                    Uri.parse(url)
                )
            )
        }
    }

    /**
     * Back closes the screen at once, even when the WebView has history.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Disposing any pending permission request keeps its callback from starting an activity after
     * this one is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()
            }
        }
    }

    /**
     * Example: with start URL A, after the page has moved to B and the user returns, originalUrl B
     * differs from A, so A is reloaded. Until a page has finished, pageFlag is false and nothing
     * is reloaded.
     */
    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            if (url != webView.originalUrl) {
                webView.loadUrl(url)
                Logger.d("url=$url")
            }
        }
    }

    /**
     * Both header buttons close the screen directly without going back through page history.
     */
    companion object {
        private fun onLeftImageClicked(activity: PaymentActivity,view: View) {
            activity.finish()
        }

        private fun onLeftTextClicked(activity: PaymentActivity,view: View) {
            activity.finish()
        }
    }

}
