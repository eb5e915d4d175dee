/*
 * Hosts a payment page in a WebView and turns certain page events into native screens. initView
 * reads the title, entry URL and order id from the intent and attaches the WebViewClient.
 * loadContent relies on those fields, attaches the chrome client and loads the entry URL. The
 * client watches finished URLs under the two WebUrlHolder prefixes to open the success screen and
 * close this one, and sends links to one payment host to another screen with the order id.
 * JavaScript alerts become ConfirmDialogs, one of which can start a call through callPhone, and
 * onResume reloads the entry URL when the page has moved away from it.
 */
package cn.telneno.angus999.view.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.ConfirmDialog
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils

class HuifuPayInfoActivity : BaseWebViewActivity() {
    private lateinit var mBinding: AbstractHeadWebBinding
    private var webUrl: String? = null
    private var webTitle: String? = null
    /**
     * May be null when the intent lacks it; the payment-host redirect asserts it non-null, and the
     * paysuccess branch appends it to the rebuilt success URL as the id parameter.
     */
    private var orderId: String? = null

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    /**
     * Built as a field initializer, so it exists before initView attaches it; its context is this
     * activity.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@HuifuPayInfoActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Set on every finished page, including those outside the prefixes, so onResume can
            // reload only after a first page has completed.
            pageFlag = true
            val baseUrl = WebUrlHolder.getUrl()

            // Pages outside both the base and index prefixes, such as a third-party payment page,
            // get no success handling.
            if (!url.startsWith(baseUrl) && !url.startsWith(WebUrlHolder.getIndexUrl())) return

            // The two checks are independent, and "paysuccess" is not a substring of
            // "pay_success": base + "product/pay_success?id=5" opens the success screen with that
            // same URL, while a URL containing "paysuccess" gets one rebuilt as index +
            // "product/pay_success?id=5" when orderId is "5".
            if (url.contains("product/pay_success")) {
                ActivityNavigator.openPaySuccess(context, url, "付款成功")
                // Finishing removes the payment page from the back stack, so back from the success
                // screen does not return here.
                finish()
            }

            if (url.contains("paysuccess")) {
                ActivityNavigator.openPaySuccess(
                    context,
                    WebUrlHolder.getIndexUrl() + "product/pay_success?id=" + orderId,
                    "付款成功"
                )
                finish()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // url is asserted non-null; a matching URL opens in a separate payment screen with the
            // order id, and returning true keeps this WebView on its current page.
            if (url!!.contains("https://www.99bill.com")) {
                ActivityNavigator.openPayMoney(
                    context,
                    url,
                    "付款",
                    orderId!!
                )
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private var webChromeClient: WebChromeClient = object : AppWebChromeClient() {
        override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            // An alert of exactly "1" is dropped without a dialog; every path ends in return true,
            // so the WebView's default alert box never appears.
            if (message.equals("1")) {
                jsResult?.cancel()
            } else {
                // Messages containing the failure text get a fixed failure dialog whose confirm
                // button dials the support line through callPhone.
                if (message!!.contains("交易失败")) {
                    val dialog = ConfirmDialog(context)
                    dialog.setMessage("十分抱歉，此次交易失败。如您对此订单状态有任何疑问，请联系客服")
                    dialog.setTitle("示例应用")
                    dialog.setCancelButtonText("联系客服")
                    dialog.setConfirmButtonText("确定")
                    dialog.setShowCancel(false)
                    dialog.setActionListener(object : ConfirmDialog.DialogActionListener {
                        override fun onCancel() {
                            dialog.dismiss()
                            jsResult?.cancel()
                        }

                        override fun onConfirm() {
                            dialog.dismiss()
                            callPhone("tel:400-000-0000")
                            jsResult?.confirm()
                        }
                    })
                    dialog.show()
                    jsResult?.cancel()
                } else {
                    // Any other message is shown as is in a non-cancelable dialog with both
                    // buttons, each of which dismisses it and settles jsResult.
                    val dialog = ConfirmDialog(context)
                    dialog.setCancelable(false)
                    dialog.setMessage(message)
                    dialog.setTitle("示例应用")
                    dialog.setShowCancel(true)
                    dialog.setActionListener(object : ConfirmDialog.DialogActionListener {
                        override fun onCancel() {
                            dialog.dismiss()
                            jsResult?.confirm()
                        }

                        override fun onConfirm() {
                            dialog.dismiss()
                            jsResult?.cancel()
                        }
                    })
                    dialog.show()
                }
            }
            return true
        }
    }

    /**
     * Attaching the chrome client before loading makes alerts from the first page reach onJsAlert;
     * webUrl comes from initView.
     */
    override fun loadContent() {
        getWebView().webChromeClient = webChromeClient
        mBinding.webView.loadUrl(webUrl!!)
    }

    /**
     * Binds the layout, wires both header back buttons to goBackOrFinish and reads the intent
     * extras; a missing webUrl extra throws here.
     */
    override fun initView() {
        mBinding = DataBindingUtil.setContentView(
            this@HuifuPayInfoActivity,
            R.layout.activity_webview
        )
        mBinding.headView.setLeftImageBtnListener { goBackOrFinish() }
        mBinding.headView.setLeftTextBtnListener { goBackOrFinish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        orderId = intent.getStringExtra("orderId")

        getWebView().webViewClient = webViewClient
        rxPermissions = RxPermissions(this)
    }

    /**
     * Places a call to a tel: URI; on Marshmallow and later it requests CALL_PHONE and starts
     * ACTION_CALL only when granted, while on older versions it calls directly.
     */
    fun callPhone(url: String) {
        val SKEY = "call_phone"
        // Once a denial is stored under "call_phone" in "stay", calls stop here without asking
        // again, unless the permission has since been granted. Nothing in this class sets the flag back to true.
        if (!SpUtils.getBoolean2(SKEY, true, "stay") && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
            return
        }

        if (VersionUtils.isAtLeastMarshmallow()) {
            // On denial both branches store false under "call_phone" and differ only in the toast:
            // one when a rationale may still be shown, the other pointing to system settings.
            subscription = rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe({ aBoolean ->
                if (aBoolean!!) {
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse(url))
                    startActivity(intent)
                } else {
                    //权限被拒绝
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                        //record the status
                        SpUtils.putBoolean2(SKEY, false, "stay")
                        ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                    } else {
                        //权限获取失败
                        SpUtils.putBoolean2(SKEY, false, "stay")
                        ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                    }
                }
            })
        } else {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse(url))
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a page has finished, returning to this screen reloads the entry URL if the
        // WebView's original URL no longer matches it.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
