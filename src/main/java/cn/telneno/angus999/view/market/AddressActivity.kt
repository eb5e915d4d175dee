/*
 * Shows a web page in a WebView that is built in code and attached to contentLayout. The page URL
 * comes from the "webUrl" extra and the title from "webTitle". When a finished page lies under one
 * of WebUrlHolder's two base URLs, its path decides what happens next. Address add and edit pages
 * open WebViewActivity for a result, payment pages open the shop payment screen, and the exact
 * shop index URL returns to MainActivity. When an add or edit screen comes back, the WebView is
 * destroyed and rebuilt so the page loads again. getWebView returns webView1, which initView
 * creates and reloadWebView replaces.
 */
package cn.telneno.angus999.view.market

import android.content.Intent
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.main.WebViewActivity
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class AddressActivity : BaseWebViewActivity() {

    private lateinit var binding: HeadLayoutBaseBinding

    private var webUrl: String? = null
    private var webTitle: String? = null

    /**
     * Created in initView and replaced on each rebuild; getWebView hands it back, so initView must
     * run before anything asks for the WebView.
     */
    private lateinit var webView1: WebView


    override

    /**
     * initView only creates and configures the WebView, so this is where it is put into the layout
     * before webUrl is loaded.
     */
    fun loadContent() {
        binding.contentLayout.addView(webView)
        webView.loadUrl(webUrl!!)

    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)

        // A missing "webUrl" extra throws here, because !! rejects null.
        webUrl = intent.getStringExtra("webUrl")!!
        webView1 = WebView(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        webView.layoutParams = params;
        webView.webViewClient = webViewClient;


    }

    /**
     * Shared by the first WebView and every rebuilt one, so the routing below applies after each
     * reload.
     */
    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks that at least one page has finished; onResume checks it before reloading.
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl())||url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("address/add")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("webUrl", url)
                    intent.putExtra("webTitle", "添加地址")
                    // Request codes 100 (add) and 101 (edit) are the two that onActivityResult
                    // answers with a rebuild.
                    startActivityForResult(intent, 100)
                }
                if (url.contains("address/edit")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("webUrl", url)
                    intent.putExtra("webTitle", "编辑地址")
                    startActivityForResult(intent, 101)
                }
                if (url.contains("shop/payment")) {
                    ActivityNavigator.openShopPayment(context,url,"填写信息")
                }
                // Exact match only, e.g. getIndexUrl() + "shop/index"; CLEAR_TOP brings an
                // existing MainActivity forward, and this screen then closes.
                if(url.equals("${WebUrlHolder.getIndexUrl()}shop/index")){
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }


    private fun reloadWebView() {
        // The old WebView is destroyed and removed before a fresh one takes its place, so only one
        // WebView sits in contentLayout.
        webView.destroy()
        binding.contentLayout.removeAllViews()
        webView1 = WebView(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        webView.layoutParams = params;
        webView.webViewClient = webViewClient
        webView.webChromeClient = AppWebChromeClient()
        // configureWebView runs on the new instance before loadContent adds it to the layout and
        // loads webUrl.
        configureWebView()
        loadContent()
        webView!!.loadUrl(webUrl!!)
    }


    override fun getWebView(): WebView {
        return webView1;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, triggers the rebuild for these two requests.
        if (requestCode == 100 || requestCode == 101) {
            reloadWebView()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    public override fun onResume() {
        super.onResume()
        // Skipped until a page has finished, and only reloads when the WebView has moved away from
        // webUrl.
        if (pageFlag) {
            if (webView.originalUrl != webUrl) {
                webView.loadUrl(webUrl!!)
            }
        }
    }


}
