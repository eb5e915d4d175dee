/*
 * Shows an order's payment-information web page and turns certain page events into native screens
 * and dialogs. initView must run before loadContent. initView reads the title, start URL and order
 * id from the intent extras and installs the page client. loadContent then adds the chrome client
 * and loads the start URL. Finished pages on the app's own base addresses that carry the success
 * marker open the success screen, and links to the payment gateway host open the payment screen.
 * JavaScript alerts become native dialogs, one of which can start a phone call, and returning to
 * the screen can reload the start URL.
 */
package cn.telneno.angus999.view.spell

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

class SpellCattleHuifuPayInfoActivity : BaseWebViewActivity() {

    /**
     * Start URL from the "webUrl" extra; loadContent and onResume both dereference it, so the
     * extra has to be present.
     */
    private var webUrl: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding

    private var webTitle: String? = null
    /**
     * Passed on to the payment screen, which is handed it with a non-null assertion when a gateway
     * link is tapped.
     */
    private var orderId: String? = null

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        webView.webChromeClient = webChromeClient
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { goBackOrFinish() }
        mBinding.headView.setLeftTextBtnListener { goBackOrFinish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        orderId = intent.getStringExtra("orderId")
        webView.webViewClient = webViewClient
        // callPhone reads rxPermissions, so it depends on initView having set it.
        rxPermissions = RxPermissions(this)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@SpellCattleHuifuPayInfoActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks that at least one page has finished, which arms the reload in onResume.
            pageFlag = true
            // Only URLs under one of the two base addresses from WebUrlHolder are checked, so the
            // success marker on any other host is ignored; the page still finishes here while the
            // success screen opens on top.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("cowmergesuccess")) {
                    ActivityNavigator.openSpellCattleSuccess(this@SpellCattleHuifuPayInfoActivity.context, url, "拼牛成功")
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Payment gateway pages are opened in the dedicated payment screen
            if (isPaymentGatewayUrl(url!!)) {
                // Returning true keeps the web view from loading the gateway here; the URL, a
                // fixed title and the order id go to the payment screen instead.
                ActivityNavigator.openSpellCattlePayMoney(this@SpellCattleHuifuPayInfoActivity.context, url, "付款", orderId!!)
                return true
            }
            // All other links get the shared client's handling.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private val webChromeClient: WebChromeClient = object : AppWebChromeClient() {
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // An alert of exactly "1" is cancelled with no dialog; every branch ends by returning
            // true, which tells the web view the alert was handled natively.
            if (message.equals("1")) {
                result?.cancel()
            } else {
                // A message containing the failure phrase gets a fixed apology dialog; here the
                // page's alert is released right after the dialog is shown, not when a button is
                // pressed.
                if (message!!.contains("交易失败")) {
                    val dialog = ConfirmDialog(this@SpellCattleHuifuPayInfoActivity.context)
                    dialog.setMessage("十分抱歉，此次交易失败。如您对此订单状态有任何疑问，请联系客服")
                    dialog.setTitle("示例牧场")
                    dialog.setCancelText("联系客服")
                    dialog.setConfirmText("确定")
                    dialog.setShowCancel(false)
                    dialog.setDialogActionListener(object : ConfirmDialog.DialogActionListener {
                        override fun onFirstButtonClick() {
                            dialog.dismiss()
                            result?.cancel()
                        }

                        override fun onSecondButtonClick() {
                            dialog.dismiss()
                            // The second button of the failure dialog dials the fixed support
                            // number through callPhone.
                            callPhone("tel:400-000-0000")
                            result?.confirm()
                        }
                    })
                    dialog.show()
                    result?.cancel()
                } else {
                    // Any other message is shown verbatim in a non-cancelable dialog; the first
                    // button confirms and the second cancels, and the page's script sees that as
                    // the alert's result.
                    val dialog = ConfirmDialog(this@SpellCattleHuifuPayInfoActivity.context)
                    dialog.setCancelable(false)
                    dialog.setMessage(message)
                    dialog.setTitle("示例牧场")
                    dialog.setShowCancel(true)
                    dialog.setDialogActionListener(object : ConfirmDialog.DialogActionListener {
                        override fun onFirstButtonClick() {
                            dialog.dismiss()
                            result?.confirm()
                        }

                        override fun onSecondButtonClick() {
                            dialog.dismiss()
                            result?.cancel()
                        }
                    })
                    dialog.show()
                }
            }
            return true
        }
    }

    /**
     * Both parts compare ignoring case, so an "HTTPS" link to the gateway host passes, while an
     * http link to it or a string with no scheme (null scheme) fails.
     */
    private fun isPaymentGatewayUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return "https".equals(uri.scheme, ignoreCase = true) && "www.99bill.com".equals(uri.host, ignoreCase = true)
    }

    fun callPhone(url: String) {
        // The stored flag defaults to true and is set to false after a denial; once it is false
        // and the permission is still not granted, every later call just shows a toast until the
        // permission is granted in system settings.
        if (!SpUtils.getBoolean2(SHOW_CALL_PHONE_DENIED, true, "stay") && !rxPermissions.isGranted("android.permission.CALL_PHONE")) {
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
            return
        }
        // On Marshmallow and later the permission is requested at runtime, and the subscription is
        // kept in the inherited field.
        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions.request("android.permission.CALL_PHONE").subscribe { grant ->
                if (grant) {
                    startActivity(Intent("android.intent.action.CALL", Uri.parse(url)))
                } else {
                    // Both denial paths store the same flag; they differ only in the toast, which
                    // points to system settings when the system will no longer show the request.
                    if (shouldShowRequestPermissionRationale("android.permission.CALL_PHONE")) {
                        SpUtils.putBoolean2(SHOW_CALL_PHONE_DENIED, false, "stay")
                        ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                    } else {
                        SpUtils.putBoolean2(SHOW_CALL_PHONE_DENIED, false, "stay")
                        ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                    }
                }
            }
        } else {
            // Before Marshmallow the permission is granted at install time, so the call starts
            // directly.
            startActivity(Intent("android.intent.action.CALL", Uri.parse(url)))
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a page has finished, coming back to this screen, for example from the payment or
        // success screen, reloads the start URL whenever the view's original URL differs from it.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }

    companion object {
        private const val SHOW_CALL_PHONE_DENIED = "call_phone"
    }
}
