/*
 * Hosts the beef consignment trading web page in a WebView and turns certain page URLs into native
 * screens. The entry URL and title come from the launching Intent, the layout's WebView gets a
 * NativeCallWebViewClient subclass, and BaseWebViewActivity drives loading through getWebView and
 * loadContent. Links to part introductions and contracts are caught as they are clicked. Most
 * other routes are caught when a page on the app's own web hosts finishes loading. A pageFlag
 * shared with the base class lets onResume reload the entry URL after the WebView has moved
 * elsewhere.
 */
package cn.telneno.angus999.view.wallet

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.BeefTradingBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import java.net.URLDecoder

class BeefTradingActivity : BaseWebViewActivity() {

    private lateinit var mBinding: BeefTradingBinding

    private var webTitle: String? = null
    private var webUrl: String? = null

    /**
     * When true, the next finished page reloads webUrl instead of being routed; it is cleared
     * first, so the reload happens once.
     */
    private var loadPending = false

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        // webUrl is asserted non-null, so this relies on initView having read the Intent extra
        // first.
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        // Everything else here, getWebView included, reads mBinding, so it must be set before any
        // other view access.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_beef_trading)
        webTitle = intent.getStringExtra("webTitle")

        mBinding.titleText.text = webTitle

        mBinding.backButton.setOnClickListener {
            finish()
        }
        mBinding.backButton.setOnClickListener {
            finish()
        }


        mBinding.serviceButton.setOnClickListener { openCustomerService() }
        mBinding.serviceButton.setOnClickListener { openCustomerService() }

        // The webUrl extra is required; launching without it throws a NullPointerException here.
        webUrl = intent.getStringExtra("webUrl")!!
        WebView(context)
        // Attaching the client routes every later navigation and page-finish event through the
        // overrides below.
        getWebView().webViewClient = webViewClient
    }

    fun openCustomerService() {
        val source = ConsultSource("", "", "")
        // Opens the customer service screen with an empty ConsultSource and the given screen
        // title.
        Unicorn.openServiceActivity(context, "在线客服", source)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BeefTradingActivity) {

        // Matching links open in a separate web view screen, but the Boolean still comes from
        // super, so the superclass decides whether this WebView also follows the link.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val str = try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }
            //部位介绍
            if (url!!.contains("https://files.example/")) {
                ActivityNavigator.openWebView(
                    context,
                    url,
                    "部位介绍"
                )
            }

            //签协议
            if (url.contains("beef_trading/contract_detail")) {
                ActivityNavigator.openWebView(
                    context,
                    url,
                    "协议详情"
                )
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks that at least one page has finished loading, which enables the reload check in
            // onResume.
            pageFlag = true
            if (loadPending) {
                loadPending = false
                view.loadUrl(webUrl!!)
                return
            }

            // Routing applies only to URLs that begin with one of WebUrlHolder's base URLs. Each
            // check is an independent if, so a URL matching several substrings would open each
            // screen. For example, ".../beef_trading/my_sell?id=3" matches only my_sell and opens
            // that one screen.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                //交易详情
                if (url.contains("beef_trading/detail")) {
                    ActivityNavigator.openBeefTradingDetail(
                        context,
                        url,
                        "交易详情"
                    )
                }

                //购买商品
                if (url.contains("shop/detail")) {
                    ActivityNavigator.openMarketDetail(
                        context,
                        url,
                        "购买商品"
                    )
                }

                //购买部位
                if (url.contains("beef_trading/sub")) {
                    ActivityNavigator.openBeefTradingSub(
                        context,
                        url,
                        "购买部位"
                    )
                }

                //我购买的
                if (url.contains("beef_trading/my_bought")) {
                    ActivityNavigator.openBeefTradingMyBought(
                        context,
                        url,
                        "我购买的"
                    )
                }

                //我寄售的
                if (url.contains("beef_trading/my_sell")) {
                    ActivityNavigator.openBeefTradingMySell(
                        context,
                        url,
                        "我寄售的"
                    )
                }

                //我的资质
                if (url.contains("beef_trading/my_license")) {
                    ActivityNavigator.openBeefTradingMyLicense(
                        context,
                        url,
                        "我的资质"
                    )
                }

                //选择寄售方式
                if (url.contains("beef_trading/choose_license_type")) {
                    ActivityNavigator.openBeefTradingChooseLicenseType(
                        context,
                        url,
                        "选择寄售方式"
                    )
                }

                //我要寄售
                if (url.contains("beef_trading/consignment")) {
                    ActivityNavigator.openBeefTradingConsignment(
                        context,
                        url,
                        "我要寄售"
                    )
                }

                //营业执照证件
                if (url.contains("upload/business_license")) {
                    // Both license uploads share one screen and differ only by the title passed
                    // in.
                    ActivityNavigator.openUploadLicense(
                        context,
                        url,
                        "上传营业执照"
                    )
                }

                //食品经营许可证
                if (url.contains("upload/food_license")) {
                    ActivityNavigator.openUploadLicense(
                        context,
                        url,
                        "上传食品经营许可证"
                    )
                }

                //买家订单详情
                if (url.contains("beef_trading/buyer_order_detail")) {
                    // Buyer order details reuse the same screen and title as the trade detail
                    // route.
                    ActivityNavigator.openBeefTradingDetail(
                        context,
                        url,
                        "交易详情"
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back closes the activity outright rather than stepping back through the WebView's
        // history.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Reloads the entry page only when the WebView's original URL no longer equals webUrl,
            // for example after a page navigated away.
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
