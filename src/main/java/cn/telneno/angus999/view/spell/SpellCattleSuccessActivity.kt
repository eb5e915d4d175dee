/*
 * Shows a web page whose title and address come from the launching intent's "webTitle" and
 * "webUrl" extras. Both the close button and the back key return to MainActivity instead of the
 * previous screen. initView must run before getWebView and loadContent, because both read the
 * lateinit binding and the stored address.
 */
package cn.telneno.angus999.view.spell

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class SpellCattleSuccessActivity: BaseWebViewActivity() {

    private lateinit var binding :AbstractHeadWebBinding
    private var title: String? = null
    private var pageUrl: String? = null

    /**
     * Sets pageFlag once any page has finished loading; onResume checks it before reloading
     * anything.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) ||
                url.startsWith(WebUrlHolder.getIndexUrl())) {

            }
        }
    }

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.header.setLeftTextBtn(R.string.close, 0, 0, View.OnClickListener {
            returnToMain()
        })
        title = intent.getStringExtra("webTitle")
        binding.header.setTitleText(title, 0, 0)
        // The !! makes a missing "webUrl" extra throw here, during setup, instead of later in
        // loadUrl.
        pageUrl = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(webViewClient)
    }

    fun returnToMain() {
        val intent = Intent(context, MainActivity::class.java)
        // With CLEAR_TOP, the activities above an existing MainActivity in the task are finished,
        // so a second copy is not stacked on top of this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        returnToMain()
    }
    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // originalUrl is the address that started the current page, so if the user navigated
            // elsewhere inside it, the page is reset to pageUrl.
            if (getWebView().originalUrl != pageUrl) {
                getWebView().loadUrl(pageUrl!!)
                Logger.d("url=$pageUrl")
            }
        }
    }
}
