/*
 * Shows a web page from the intent, sends matching pages to native screens, and reloads when a
 * sticky StatusMessage arrives. initView registers with the default EventBus and onDestroy
 * unregisters, so events arrive for the activity's lifetime. Finished pages under either
 * WebUrlHolder base are checked for "cowmerge/mycowmerge", "cowmerge/detail" and "login". Link
 * clicks containing "cowmergepurchaseinfo" open a native order screen instead. Event code 101 or
 * 102 clears pageFlag, sets needReload and reloads. The next finished page then loads the starting
 * address.
 */
package cn.telneno.angus999.view.spell

import android.webkit.WebView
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

class SpellCattleAllActivity : BaseWebViewActivity() {
    override fun getWebView(): WebView =
        mBinding.webView
    private lateinit var mBinding: AbstractHeadWebBinding
    private var webUrl:String? = null
    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding=DataBindingUtil.setContentView(this,R.layout.activity_webview)
        // Because the subscriber is sticky, a StatusMessage posted before this call is delivered
        // right after registration, on the main thread.
        EventBus.getDefault().register(this)
        mBinding.abstractHead.setLeftImageBtnListener { finish() }
        mBinding.abstractHead.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.abstractHead.setTitleText(webTitle,0,0)
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient=webViewClient
    }

    private val webViewClient=object :NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // 标志加载 false 加载中 true 加载完毕
            pageFlag = true
            // needReload is cleared first so the resulting load's finish does not repeat it. The
            // return skips the navigation checks for the reloaded page.
            if (needReload) {
                needReload = false
                webView.loadUrl(webUrl!!)
                return
            }
            // 判断URL1，URL2
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("cowmerge/mycowmerge")){
                    ActivityNavigator.openMySpellCattle(context,url,"我的拼牛")
                }
                if (url.contains("cowmerge/detail")){
                    ActivityNavigator.openSpellCattleDetail(context,url,"拼牛详情")
                }
                // Any URL containing "login" anywhere, query included, opens the native login
                // screen. All three checks run independently, so one URL can open several screens.
                if (url.contains("login")) {
                    ActivityNavigator.openLogin(context,url,"登录")
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true stops the WebView from loading this link, so only the native order
            // screen opens. Other URLs fall back to the parent client's decision.
            return if(url!!.contains("cowmergepurchaseinfo")){
                ActivityNavigator.openSpellCattlePurchaseInfo(context,url,"拼牛订单")
                true
            }else{
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    private var webTitle: String? = null
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * 使用sticky将事件共享至消费者。传递自定义的消息类实例
     *
     * @param event StatusMessage
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        // Codes 101 and 102 take the same path, and any other code is ignored. Clearing pageFlag
        // keeps onResume from loading while the reload is in flight. needReload makes that
        // reload's finish load webUrl. The sticky event is not removed here, so it stays in
        // EventBus and is delivered to later registrations too.
        when (event.code) {
            101 -> {
                pageFlag = false
                needReload = true
                webView.reload()
            }

            102 -> {
                pageFlag = false
                needReload = true
                webView.reload()
            }

            else -> {}
        }
    }

    private var needReload: Boolean = false

    override fun onResume() {
        super.onResume()
        // This runs only once a page has finished and the view has moved away from webUrl. For
        // example, after following a link that stayed in the web view, resuming returns to the
        // start page.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=${webUrl}")
        }
    }
}
