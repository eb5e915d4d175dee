/*
 * Hosts the payment gateway page opened from the payment-info screen and follows where that page
 * navigates. initView reads the title, start URL and order id and installs the page client, and
 * loadContent then loads the URL. Each finished page is checked against two return URLs that open
 * the success screen, and a stylesheet is injected one second later. shouldOverrideUrlLoading
 * handles every navigation itself. A duplicate-payment gateway URL raises a dialog, wallet links
 * are unwrapped and handed to another app, other non-web schemes are dropped, and web links load
 * in the same view.
 */
package cn.telneno.angus999.view.spell

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.wideget.ConfirmDialog
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class SpellCattlePayMoneyActivity : BaseWebViewActivity() {

    private var webUrl: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding

    private var webTitle: String? = null
    private var orderId: String? = null

    override fun getWebView(): WebView =
        mBinding.webView

    /**
     * Relies on initView having set webUrl; no chrome client is installed on this screen.
     */
    override fun loadContent() {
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
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@SpellCattlePayMoneyActivity) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Either return URL opens the success screen with the base URL,
            // "cowmergesuccess/kuaiqian/" and the order id joined with no separator added; that
            // path carries the same marker the payment-info screen watches for.
            if (url.startsWith("http://success.html")) {
                ActivityNavigator.openSpellCattleSuccess(this@SpellCattlePayMoneyActivity.context, WebUrlHolder.getUrl() + "cowmergesuccess/kuaiqian/" + orderId, "拼牛成功")
            } else if (url.startsWith("http://app.ranch.example/99bill/crowdreturn.php")) {
                ActivityNavigator.openSpellCattleSuccess(this@SpellCattlePayMoneyActivity.context, WebUrlHolder.getUrl() + "cowmergesuccess/kuaiqian/" + orderId, "拼牛成功")
            }
            // Inject an extra stylesheet once the page has rendered
            webView.postDelayed({
                // Runs after every finished page, including the return pages; loading a
                // javascript: URL runs the script in the current page instead of navigating away.
                webView.loadUrl("javascript:" +
                        "var node = document.createElement('link');" +
                        "node.rel = 'stylesheet';" +
                        "node.href = 'https://static.ranch.example/bc1354478ed44758e4e8.css';" +
                        "document.getElementsByTagName('head')[0].appendChild(node);")
            }, 1000)
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.d("url=$url")
            // Checked before the other cases. The first button clears back to MainActivity with
            // CLEAR_TOP and finishes this screen, and the second button only closes the dialog.
            if (url!!.startsWith("https://www.99bill.com/mobilegateway/undefined")) {
                val dialog = ConfirmDialog(this@SpellCattlePayMoneyActivity.context)
                dialog.setCancelable(false)
                dialog.setMessage("请勿重复支付订单，请重新下单")
                dialog.setTitle("示例牧场")
                dialog.setShowCancel(true)
                dialog.setDialogActionListener(object : ConfirmDialog.DialogActionListener {

                    override fun onFirstButtonClick() {
                        dialog.dismiss()
                        val intent = Intent(this@SpellCattlePayMoneyActivity.context, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        finish()
                    }

                    override fun onSecondButtonClick() {
                        dialog.dismiss()
                    }

                })
                dialog.show()
                return true
            } else if (url.contains("alipay")) {
                if (url.startsWith("https://render.alipay.com/")) {
                    // The real target is carried double-encoded after the first '='
                    var newurl = url.split("=", limit = 2).getOrElse(1) { "" }.substringBefore('&')
                    newurl = Uri.decode(Uri.decode(newurl))
                    Logger.d("newurl=$newurl")
                    try {
                        // If no app can take the target, the exception is caught and the current
                        // page stays as it is.
                        startActivity(Intent("android.intent.action.VIEW", Uri.parse(newurl)))
                    } catch (e: Exception) {
                    }
                } else {
                    // Other wallet URLs load in this same view.
                    view?.loadUrl(url)
                }
                return true
            } else if (!url.startsWith("http") && !url.startsWith("https")) {
                return true
            }
            // The remaining web links are loaded by hand; returning true keeps the web view from
            // also loading them itself.
            view?.loadUrl(url)
            return true
        }
    }
}
