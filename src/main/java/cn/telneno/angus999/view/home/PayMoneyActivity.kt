/*
 * Hosts a payment page in a WebView and watches where it navigates. initView reads the title,
 * start URL and order id from the intent extras and installs the custom client, and loadContent
 * then loads the start URL. When a finished page matches either success address, it opens the
 * success screen with a result URL built from the index URL and the order id, then closes itself.
 * Clicked links are intercepted: one gateway address shows a blocking dialog, alipay render links
 * are unwrapped and handed to an outside activity, and other http(s) links load in place.
 */
package cn.telneno.angus999.view.home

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
import cn.telneno.angus999.view.wideget.ConfirmDialog
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class PayMoneyActivity: BaseWebViewActivity() {

    private var orderId: String? = null
    private var pageTitle: String? = null
    private lateinit var url: String
    private lateinit var binding: AbstractHeadWebBinding
    /**
     * The client is built with this activity and installed in initView; its callbacks read
     * orderId, so orderId must be set before a success page can finish loading.
     */
    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {

       override fun onPageFinished(view: WebView, url: String) {
           super.onPageFinished(view, url)
           Logger.d("url=$url")
           pageFlag = true
           // Either success address ends the flow, e.g. with orderId "42" the success screen gets
           // the index URL plus "product/pay_success?id=42"; a null orderId yields "id=null".
           if (url.contains("http://success.html") || url.startsWith("http://shop.example/99bill/crowdreturn.php")) {
               ActivityNavigator.openPaySuccess(
                   context,
                   WebUrlHolder.getIndexUrl() + "product/pay_success?id="+orderId,
                   "支付成功"
               )
               // Finishing after the launch keeps this payment page from sitting behind the
               // success screen.
               finish()
           }
           // inject the stylesheet once the page has had a moment to settle
           webView.postDelayed({ injectStylesheet() }, 1000L)
           if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

           }
        }
        // Every branch returns true, so the WebView never navigates on its own: accepted links are
        // loaded explicitly with loadUrl, and anything not starting with "http" is dropped. The
        // url is assumed non-null.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.contains("https://www.99bill.com/mobilegateway/undefined")) {
                // The dialog cannot be cancelled and has a single button whose listener only
                // dismisses it; the gateway link itself is never loaded.
                val dialog = ConfirmDialog(context)
                dialog.setCancelable(false)
                dialog.setContentText("请勿重复支付订单，请重新下单")
                dialog.setTitleText("全民养牛")
                dialog.setSingleButton(true)
                dialog.setActionListener(PayMoneyDialogListener(dialog))
                dialog.show()
                return true
            } else if (url.contains("alipay")) {
                Logger.d(url)
                if (url.startsWith("https://render.alipay.com/")) {
                    // the target link is the double-encoded value after the first '='
                    val urls: Array<String> = url.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var newurl = urls.getOrElse(1) { "" }.substringBefore('&')
                    newurl = Uri.decode(Uri.decode(newurl))
                    Logger.d("newurl=$newurl")
                    // If starting the outside activity throws, for example when no app handles the
                    // link, the error is swallowed and the navigation is still consumed.
                    try {
                        val uri = Uri.parse(newurl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    } catch (e: Exception) {

                    }
                } else {
                    // Other alipay links load inside this WebView.
                    view!!.loadUrl(url)
                }
                return true
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view!!.loadUrl(url)
                return true
            }
            return true
        }

        // Appends a stylesheet link to the document head through a javascript: URL, acting on
        // whatever page is showing when the delayed post runs.
        private fun injectStylesheet() {
            val css =
                "https://files.example/bc1354478ed44758e4e8.css"
            webView.loadUrl(
                "javascript:var node = document.createElement('link');" +
                        "node.rel = 'stylesheet';" +
                        "node.href = '$css';" +
                        "document.getElementsByTagName('head')[0].appendChild(node);"
            )
        }
    }

    /**
     * Uses url, which initView assigns; reading this lateinit field earlier throws.
     */
    override fun loadContent() {
        binding.webView.loadUrl(url)
    }

    override fun getWebView(): WebView =
        binding.webView

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.header.setLeftImageBtnListener(View.OnClickListener { view: View -> onLeftImageClicked(this,view) })
        binding.header.setLeftTextBtnListener(View.OnClickListener { view: View -> onLeftTextClicked(this,view) })
        pageTitle = intent.getStringExtra("webTitle")
        binding.header.setTitleText(pageTitle, 0, 0)
        // The webUrl extra is required and a missing one throws here, while webTitle and orderId
        // may be null.
        url = intent.getStringExtra("webUrl")!!
        orderId = intent.getStringExtra("orderId")
        // webView resolves through getWebView to binding.webView, so binding must already be
        // assigned above.
        webView.webViewClient = webClient
    }

    /**
     * Both header buttons take the same route, goBackOrFinish, with the activity passed in
     * explicitly.
     */
    companion object {
        private fun onLeftImageClicked(activity: PayMoneyActivity,view: View) {
            activity.goBackOrFinish()
        }

        private fun onLeftTextClicked(activity: PayMoneyActivity,view: View) {
            activity.goBackOrFinish()
        }
    }
}
