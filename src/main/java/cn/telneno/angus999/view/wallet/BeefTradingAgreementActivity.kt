/*
 * Shows the beef trading agreement page in a WebView that is built in code and added to the
 * layout's content container. initView reads the title and required URL from the Intent, creates
 * the WebView and attaches the routing client, and loadContent then inserts the view and loads it.
 * Contract-detail links open a separate web view screen. Reaching the consignment index opens the
 * trading screen and closes this one. onResume reloads the entry URL once a page has loaded and
 * the WebView has left it.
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

class BeefTradingAgreementActivity : BaseWebViewActivity() {

    private lateinit var mBinding: HeadLayoutBaseBinding

    private var webTitle: String? = null
    private var webUrl: String? = null

    private var loadPending = false
    /**
     * Created in initView; any access before that throws because it is lateinit.
     */
    private lateinit var mWebView: WebView

    override fun getWebView(): WebView {
        return mWebView
    }

    override fun loadContent() {
        // The WebView is inserted into contentLayout only here, so it is invisible until
        // loadContent runs.
        mBinding.contentLayout.addView(mWebView)
        getWebView().loadUrl(webUrl!!)
    }

    override fun initView() {
        // Sets the activity_order layout through its generated HeadLayoutBaseBinding; headView and
        // contentLayout come from that binding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        mBinding.headView.setLeftImageBtnListener {
            finish()
        }
        mBinding.headView.setLeftTextBtnListener {
            finish()
        }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        mWebView = WebView(context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        )
        // MATCH_PARENT in both directions makes the WebView fill contentLayout once it is added.
        mWebView.layoutParams = layoutParams
        getWebView().webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BeefTradingAgreementActivity) {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val str = try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }
            //签协议
            if (url!!.contains("beef_trading/contract_detail")) {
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
            pageFlag = true
            if (loadPending) {
                loadPending = false
                view.loadUrl(webUrl!!)
                return
            }

            // As in the trading screen, routing applies only to pages under WebUrlHolder's base or
            // index URL.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                //寄售中心，打开后关闭当前页
                if (url.contains("beef_trading/index")) {
                    ActivityNavigator.openBeefTrading(
                        context,
                        url,
                        "寄售中心"
                    )
                    // Finishing after the trading screen opens removes the agreement from the back
                    // stack, so Back does not return to it.
                    finish()
                }

                //签协议
                if (url.contains("beef_trading/contract_detail")) {
                    ActivityNavigator.openWebView(
                        context,
                        url,
                        "协议详情"
                    )
                }

            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the EventBus subscriber and disposes the base class's subscription if one
        // exists and is still active.
        EventBus.getDefault().unregister(this)
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Restores the entry page when the WebView's original URL differs from webUrl, but
            // only after at least one page has finished.
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
