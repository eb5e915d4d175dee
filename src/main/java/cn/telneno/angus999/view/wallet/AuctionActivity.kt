/*
 * Shows an auction page in a WebView, loading the URL from the "webUrl" intent extra and titling
 * the screen from "webTitle". initView must run before getWebView or loadContent, because it
 * creates the binding and sets url, which loadContent dereferences. The page client logs each
 * finished page and sets pageFlag. Finished pages under either WebUrlHolder base URL whose address
 * contains "auction/live" open the live screen. On resume, once a page has finished, the WebView
 * returns to the starting URL if it has moved away from it.
 */
package cn.telneno.angus999.view.wallet

import android.util.Log
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractTitleWebImplBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import java.net.URLDecoder

/**
 * 拍卖行
 */
class AuctionActivity: BaseWebViewActivity() {

    private var url: String? = null
    private var title:String? = null
    private var loaded = false
    private lateinit var binding: AbstractTitleWebImplBinding

    override fun getWebView()= binding.webView

    override fun loadContent() {
        binding.webView.loadUrl(url!!)
    }

    override fun initView(){
        binding=DataBindingUtil.setContentView(this, R.layout.auction)
        title = intent.getStringExtra("webTitle")
        binding.titleView.text=title
        binding.closeButton.setOnClickListener { onCloseClicked() }
        binding.closeButton.setOnClickListener { onFooterClicked() }

        // The !! throws when the extra is absent, so a caller must always pass webUrl.
        url = intent.getStringExtra("webUrl")!!
        WebView(context)
        binding.webView.setWebViewClient(webViewClient)
    }

    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                URLDecoder.decode(url, "UTF-8")
            } catch (exc: Exception) {
                Log.e("URLDecoder", exc.toString())
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Setting pageFlag here tells onResume that a page has loaded at least once.
            pageFlag = true
            if (loaded) {
                loaded = false
                view.loadUrl(this@AuctionActivity.url!!)
                return
            }
            // Pages outside both base URLs stop here; a page under either base URL continues to
            // the live check below.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl()))
                return

            // A match opens the live screen with the same URL and the title "直播", while this page
            // stays underneath.
            if (url.contains("auction/live"))
                ActivityNavigator.openAuctionLive(this@AuctionActivity.context, url, "直播")
        }
    }



    private fun onCloseClicked() {
        finish()
    }

    private fun onFooterClicked() {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Before any page finishes, pageFlag is false and nothing reloads; afterwards, a current
        // page whose originalUrl differs from url, such as one reached by a link, is replaced by
        // the start page.
        if (pageFlag && getWebView().originalUrl != url) {
            getWebView().loadUrl(url!!)
            Logger.d("url=$url")
        }
    }
}
