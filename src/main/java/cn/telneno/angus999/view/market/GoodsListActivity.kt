/*
 * Shows a product list page in a WebView under a shop toolbar that has a cart button and a red-dot
 * badge for the cart count. The WebViewClient sends any finished page on the app's own host whose
 * URL contains "shop/detail" to the market detail screen. It also opens every link containing
 * "http" in a separate web view screen instead of loading it here. The badge is driven through
 * EventBus: subscribeCartUpdates fetches the current user in the background, and CartCountObserver
 * posts a StatusMessage with code 21 and the size of the user's "mallCart" object. onMessageEvent,
 * registered in initView and unregistered in onDestroy, then updates the badge on the main thread.
 */
package cn.telneno.angus999.view.market

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.leancloud.AVObject
import cn.leancloud.AVUser
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ShopToolbarBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsListActivity : BaseWebViewActivity() {
    private var title: String? = null
    private var url: String? = null

    private lateinit var binding: ShopToolbarBaseBinding

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(url!!)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // onResume reads this flag to tell a return to the screen from the first start,
            // because it is set only after a page has finished.
            pageFlag = true

            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())
            ) {
                // The detail page has already finished loading in this WebView by the time its URL
                // is handed to the detail screen.
                if (url.contains("shop/detail")) {

                    ActivityNavigator.openMarketDetail(context, url, "商品详情")
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Any URL containing "http", so both http and https, opens in a new screen, and
            // returning true stops this WebView from loading it. Other URLs go to the parent
            // client. The !! throws on a null url.
            if (url!!.contains("http")) {
                ActivityNavigator.openWebView(context, url, "详情")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun initView() {
        // Registering first means the code-21 message that CartCountObserver posts finds this
        // subscriber.
        EventBus.getDefault().register(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_market_detail)
        title = intent.getStringExtra("webTitle")
        binding.titleText.text = title
        binding.leftButton.setOnClickListener { onBackClick(it) }
        binding.leftText.setOnClickListener { onCloseClick(it) }
        binding.shopCarButton.setOnClickListener { onCartButtonClick(it) }
        binding.shopCarText.setOnClickListener { onCartLinkClick(it) }
        url = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
        subscribeCartUpdates()
    }

    private fun subscribeCartUpdates() {
        // 有 currentUser 才能操作服务器
        val user = AVUser.getCurrentUser()
        if (user != null) {
            val userObservable = user.fetchInBackground()
            if (userObservable != null) {
                // The observer ignores errors, so a failed fetch leaves the badge unchanged.
                userObservable.subscribe(CartCountObserver())
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Once a page has finished, each return to this screen reloads the list if the WebView's
        // original URL no longer equals url, for example after moving within the page. It also
        // refreshes the cart count.
        if (pageFlag) {
            if (webView.originalUrl != url) {
                webView.loadUrl(url!!)
            }
            Logger.d("back to here")
            subscribeCartUpdates()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: StatusMessage) {
        when (message.code) {
            21 -> {
                // Integer.valueOf throws on non-numeric text, but code-21 messages from
                // CartCountObserver always carry a decimal count. For example, "0" hides the dot,
                // and "3" shows it with the text 3.
                binding.redDotText.visibility = if (Integer.valueOf(message.message) == 0) View.GONE else View.VISIBLE
                binding.redDotText.text = message.message
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onCartButtonClick(view: View) {
        // Both cart controls open the same page, built from the index URL plus "shop/cart".
        ActivityNavigator.openShopCar(context, WebUrlHolder.getIndexUrl() + "shop/cart", "购物车")
    }

    private fun onCartLinkClick(view: View) {
        ActivityNavigator.openShopCar(context, WebUrlHolder.getIndexUrl() + "shop/cart", "购物车")
    }

    /**
     * The observer is a nested class with no reference to the activity, so it reaches the badge
     * only through the EventBus post.
     */
    class CartCountObserver : Observer<AVObject> {
        override fun onNext(avObject: AVObject) {
            // A missing "mallCart" entry counts as 0. Otherwise the count is the number of keys in
            // that JSON object, so two entries give "2".
            val cartList = avObject.getJSONObject("mallCart")
            EventBus.getDefault().post(StatusMessage(21, (cartList?.size ?: 0).toString()))
        }

        override fun onSubscribe(d: Disposable) {}

        override fun onError(e: Throwable) {}

        override fun onComplete() {}
    }
}
