/*
 * Shows a web page from the launching intent and reacts to sticky StatusMessage events and to page
 * navigation. A link containing "cowmergepurchaseinfo" is caught before it loads and opens in its
 * own screen. Pages under a WebUrlHolder prefix whose URL contains "cowmerge/cowmergeusers",
 * "problem" or "login" open other screens after they finish. Codes 101 and 102 clear pageFlag and
 * set needReload, so the next page to finish is replaced by webUrl. initView registers with
 * EventBus and onDestroy unregisters.
 */
package cn.telneno.angus999.view.spell

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpellCattleDetailActivity : BaseWebViewActivity() {

    private var webUrl: String? = null
    private var title: String? = null
    private var needReload = false
    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView = mBinding.webView

    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // The subscription is sticky, so a StatusMessage posted before this activity existed is
        // delivered during this call. needReload can then already be true when the first page
        // finishes, which causes one extra load of webUrl.
        EventBus.getDefault().register(this)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }
        title = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(title, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        when (event.code) {
            // Both codes clear pageFlag so that onResume skips its reload until a page finishes,
            // then reload the current page; onPageFinished replaces that page with webUrl.
            101 -> {
                pageFlag = false
                needReload = true
                getWebView().reload()
            }
            102 -> {
                pageFlag = false
                needReload = true
                getWebView().reload()
            }
        }
    }


    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true stops the WebView from loading the link, so this page stays as it is
            // while the order screen opens. A null url throws here.
            return if (url!!.contains("cowmergepurchaseinfo")) {
                ActivityNavigator.openSpellCattlePurchaseInfo(
                    this@SpellCattleDetailActivity.context, url, "拼牛订单")
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (needReload) {
                needReload = false
                getWebView().loadUrl(webUrl!!)
                return
            }
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl()))
                return
            // These checks are separate ifs, so a URL that matches more than one, such as one
            // containing both "problem" and "login", opens both screens.
            if (url.contains("cowmerge/cowmergeusers")) {
                ActivityNavigator.openWebView(
                    this@SpellCattleDetailActivity.context, url, "拼牛达人榜"
                )
            }
            if (url.contains("problem")) {
                ActivityNavigator.openWebView(
                    this@SpellCattleDetailActivity.context, url, "常见问题"
                )
            }
            if (url.contains("login")) {
                ActivityNavigator.openLogin(
                    this@SpellCattleDetailActivity.context, url, "登录"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
