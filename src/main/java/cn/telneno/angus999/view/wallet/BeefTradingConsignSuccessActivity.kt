/*
 * Shows a web page after a consignment. When a page on the app's own site finishes loading with
 * the consignment or index path in its address, it opens the matching native screen. It then asks
 * the application instance to finish BeefTradingConsignmentActivity and BeefTradingSubActivity,
 * and finishes itself. initView must run before loadContent, because it sets the lateinit binding,
 * URL and WebView that loadContent uses. The client sets the inherited pageFlag each time a page
 * finishes loading, and onResume reloads the start URL once the view has moved off it.
 */
package cn.telneno.angus999.view.wallet

import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import java.net.URLDecoder

class BeefTradingConsignSuccessActivity : BaseWebViewActivity() {
    private lateinit var url: String
    private lateinit var binding: HeadLayoutBaseBinding
    private lateinit var webView: WebView
    private var webTitle: String? = null
    private var isRefresh = false
    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (isRefresh) {
                isRefresh = false
                view.loadUrl(this@BeefTradingConsignSuccessActivity.url)
            } else {
                // Only pages of the app's own site lead to native screens
                if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) {
                    return
                }
                // The two checks are separate ifs, so an address containing both paths runs both
                // branches, opening two screens and calling finish twice.
                if (url.contains("beef_trading/consignment")) {
                    // Opens the consignment screen with a fixed title. The application is asked to
                    // finish the two earlier screens, and then this activity finishes.
                    ActivityNavigator.openBeefTradingConsignment(context, url, "修改寄售单");
                    TelneNoApplication.getInstance().finishActivity(
                            BeefTradingConsignmentActivity::class.java);
                    TelneNoApplication.getInstance().finishActivity(
                            BeefTradingSubActivity::class.java);
                    this@BeefTradingConsignSuccessActivity.finish()
                }
                // Example: a finished page whose address starts with the site prefix and contains
                // beef_trading/index opens the trading screen and closes this screen and the two
                // earlier ones.
                if (url.contains("beef_trading/index")) {
                    ActivityNavigator.openBeefTrading(context, url, "寄售大厅");
                    TelneNoApplication.getInstance().finishActivity(
                            BeefTradingConsignmentActivity::class.java);
                    TelneNoApplication.getInstance().finishActivity(
                            BeefTradingSubActivity::class.java);
                    this@BeefTradingConsignSuccessActivity.finish()
                }

            }
        }


        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                // Decoding throws on a malformed percent escape or a null address. The error is
                // only logged, and the parent client always makes the loading decision.
                URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun getWebView(): WebView {
        return webView
    }

    override fun loadContent() {
        binding.contentLayout.addView(webView)
        getWebView().loadUrl(url)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        binding.headView.setLeftImageBtnListener(View.OnClickListener { finish() })
        binding.headView.setLeftTextBtnListener(View.OnClickListener { finish() })
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        // The !! throws if the intent that started this screen has no webUrl extra.
        url=intent.getStringExtra("webUrl")!!;
        webView = WebView(context)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView.setLayoutParams(params)
        webView.setWebViewClient(webViewClient)
    }

    /**
     * Back closes the screen instead of stepping back through the web history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the default EventBus. The inherited subscription is disposed only when
        // it exists and is not yet disposed.
        EventBus.getDefault().unregister(this)
        val subscribe = subscription
        if (subscribe != null) {
            if (!subscribe.isDisposed) {
                subscribe.dispose()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The start URL is reloaded only after some page has finished loading and the current
        // page's original address differs from it.
        if (pageFlag && webView.originalUrl != url) {
            webView.loadUrl(url)
            Logger.d("url=$url")
        }
    }


}
