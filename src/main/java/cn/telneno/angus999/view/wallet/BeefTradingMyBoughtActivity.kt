/*
 * Shows a web page from the intent's "webUrl" in a WebView that is built in code and added to
 * contentLayout of the activity_order layout, and routes some of its pages to native screens.
 * initView reads the extras, creates the WebView and attaches webClient. loadContent depends on
 * that: it adds the view to the layout and loads webUrl. After each finished page, webClient sets
 * pageFlag and, for pages of the app's own sites, opens a screen picked by URL substring. onResume
 * returns the WebView to webUrl once it has moved away.
 */
package cn.telneno.angus999.view.wallet

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import java.net.URLDecoder

class BeefTradingMyBoughtActivity : BaseWebViewActivity() {
    private lateinit var binding: HeadLayoutBaseBinding
    private var webTitle: String? = null
    private var webUrl: String? = null
    /**
     * This is created in initView. Because the property is lateinit, calling getWebView before
     * then throws.
     */
    private lateinit var webViewInstance: WebView
    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // pageFlag is set on every finished page, so onResume may reload afterwards.
            pageFlag = true
            if (needsReload) {
                needsReload = false
                view.loadUrl(webUrl!!)
                return
            }
            // Only pages of the app's own sites open native screens
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(
                    WebUrlHolder.getIndexUrl()
                )
            ) {
                return
            }
            // The checks are separate ifs, so one URL can open more than one screen.
            // "beef_trading/buyer_order_detail" does not contain "beef_trading/detail", so the two
            // detail routes never fire together.
            if (url.contains("beef_trading/detail")) {
                ActivityNavigator.openBeefTradingDetail(this@BeefTradingMyBoughtActivity.context, url, "交易详情")
            }
            if (url.contains("beef_trading/index")) {
                // Only this route also closes the current screen, so pressing back from the hall
                // does not return here.
                ActivityNavigator.openBeefTrading(this@BeefTradingMyBoughtActivity.context, url, "寄售大厅")
                finish()
            }
            if (url.contains("beef_trading/consignment")) {
                ActivityNavigator.openBeefTradingConsignment(this@BeefTradingMyBoughtActivity.context, url, "我要寄售")
            }
            // Both licence routes open the same upload screen and differ only in the title they
            // pass.
            if (url.contains("upload/business_license")) {
                ActivityNavigator.openUploadLicense(this@BeefTradingMyBoughtActivity.context, url, "上传营业执照")
            }
            if (url.contains("upload/food_license")) {
                ActivityNavigator.openUploadLicense(this@BeefTradingMyBoughtActivity.context, url, "上传食品经营许可证")
            }
            if (url.contains("beef_trading/buyer_order_detail")) {
                ActivityNavigator.openBeefTradingDetail(this@BeefTradingMyBoughtActivity.context, url, "交易详情")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The decoded value is not used; malformed URLs are only logged
            try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun getWebView(): WebView {
        return webViewInstance
    }

    override fun loadContent() {
        // addView throws if the WebView already has a parent, so this may run only once for each
        // WebView instance.
        binding.contentLayout.addView(webViewInstance)
        getWebView().loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        webViewInstance = WebView(context)
        // -1 is MATCH_PARENT, so the WebView fills contentLayout in both directions.
        val layoutParams = LinearLayout.LayoutParams(-1, -1)
        webViewInstance.setLayoutParams(layoutParams)
        getWebView().webViewClient = webClient
    }

    override fun onBackPressed() {
        finish()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens after super.onDestroy. The base class's subscription is then
        // disposed only while it is still live; a null or already disposed one is left alone.
        EventBus.getDefault().unregister(this)
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Example: a link to a "beef_trading/detail" page loads here and also opens the detail
            // screen. On return, originalUrl is that detail URL rather than webUrl, so webUrl is
            // loaded again and the starting page reappears.
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }

    private var needsReload = false
}
