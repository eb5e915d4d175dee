/*
 * Hosts the shop's start page in a WebView, with a cart button and a badge that shows the cart's
 * item count, and hands navigation off to other screens. When a page on the shop's own site
 * finishes loading and its URL holds a known path, the matching dedicated screen opens. Clicked
 * "http" links open a generic web screen, and "wxminiprogram" links launch a WeChat mini program.
 * The cart count comes from refetching the current LeanCloud user. The size of its "mallCart"
 * object is posted on EventBus as a code-21 StatusMessage, and onMessageEvent, registered in
 * initView and unregistered in onDestroy, updates the badge.
 */
package cn.telneno.angus999.view.main

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.leancloud.AVObject
import cn.leancloud.AVUser
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.WebBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopMarketActivity : BaseWebViewActivity() {

    override fun getWebView(): WebView =
        binding.webView

    private lateinit var binding: WebBaseBinding
    private lateinit var webUrl: String

    private var webTitle: String? = null



    /**
     * Screens open only after a page has finished loading here, so this WebView still holds that
     * page underneath the new screen.
     */
    private val webViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Set after any page finishes loading. onResume does nothing until it is set, so the
            // first resume, which comes before any load, neither reloads nor refetches.
            pageFlag = true
            // Only pages of the shop's own site are opened in their dedicated screens
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The tests are independent ifs, so a URL holding several fragments, for example
                // ".../shop/goods_list?ref=toplist", opens more than one screen.
                if (url.contains("shop/detail")) {
                    ActivityNavigator.openMarketDetail(this@ShopMarketActivity.context, url, "商品详情")
                }
                if (url.contains("user/ice_member")) {
                    ActivityNavigator.openIceMember(this@ShopMarketActivity.context, url, "雪糕会员")
                }

                if (url.contains("shop/goods_list")) {
                    ActivityNavigator.openGoodsList(this@ShopMarketActivity.context, url, "商品列表")
                }

                if (url.contains("shop/mamashow")) {
                    ActivityNavigator.openDetail(this@ShopMarketActivity.context, url, "详情")
                }

                if (url.contains("shop/cattledetail")) {
                    ActivityNavigator.openCattleDetail(this@ShopMarketActivity.context, url, "宝宝牛")
                }

                if (url.contains("toplist")) {
                    ActivityNavigator.openTopList(this@ShopMarketActivity.context, url, "投票")
                }
            }


        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The http test matches "http" anywhere in the URL but skips URLs holding
            // "wxminiprogram", so those reach the mini-program launch even with a web address
            // in their parameters. A null URL throws at the !!.
            if (url!!.contains("http") && !url.contains("wxminiprogram")) {
                ActivityNavigator.openWebView(this@ShopMarketActivity.context, url, "详情")
                return true
            }else if(url.contains("wxminiprogram")){
                WeChatHelper.getInstance(this@ShopMarketActivity.context).launchMiniProgram(url)
                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl)
    }

    /**
     * Runs only for a logged-in user; without one the badge keeps its layout state. The update
     * reaches the UI through the main-thread EventBus subscriber, whatever thread onNext runs on.
     */
    private fun subscribeCartCount() {
        val currentUser = AVUser.getCurrentUser()
        if (currentUser != null) {
            val query = currentUser.fetchInBackground()
            query?.subscribe(CartCountObserver())
        }
    }

    override fun initView() {
        // Registered before the binding exists. This is harmless here because nothing in initView
        // posts code 21 before setContentView.
        EventBus.getDefault().register(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_market)

        webTitle = intent.getStringExtra("webTitle")
        binding.titleBar.titleText.text = webTitle
        binding.titleBar.shopCarButton.visibility = View.VISIBLE
        binding.titleBar.shopCarText.visibility = View.VISIBLE
        binding.titleBar.titleText.visibility = View.VISIBLE
        binding.titleBar.titleText.text = webTitle
        binding.titleBar.leftButton.setOnClickListener { finish() }
        binding.titleBar.addButton.setOnClickListener { finish() }

        // The icon and its text label open the same cart page, the index URL plus "shop/cart".
        binding.titleBar.shopCarButton.setOnClickListener {
            ActivityNavigator.openShopCar(
                context,
                WebUrlHolder.getIndexUrl() + "shop/cart",
                "购物车"
            )
        }

        binding.titleBar.shopCarText.setOnClickListener {
            ActivityNavigator.openShopCar(
                context,
                WebUrlHolder.getIndexUrl() + "shop/cart",
                "购物车"
            )
        }
        // A missing "webUrl" extra throws here at the !!.
        webUrl = intent.getStringExtra("webUrl")!!
        // webView resolves through getWebView to the binding, so this must come after
        // setContentView.
        webView.webViewClient = webViewClient
        // Gives the initial count. Later refreshes come from onResume once pageFlag is set.
        subscribeCartCount()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@ShopMarketActivity)
    }

    // Code 21 carries the number of items in the cart
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(statusMessage: StatusMessage) {
        // A message that is not a number (the "null" posted for a user without a cart) counts as
        // 0. "0" hides the badge, and "3" shows it with the text "3".
        if (statusMessage.code == 21) {
            binding.titleBar.redDotText.visibility =
                    if ((statusMessage.message?.toIntOrNull() ?: 0) == 0) View.GONE else View.VISIBLE
            // Sets the raw message even when the badge is hidden, so a hidden badge can hold text
            // such as "0".
            binding.titleBar.redDotText.text = statusMessage.message
        }

    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Returning from another page: show the start page again and refresh the cart count
        if (pageFlag) {
            // Only the loadUrl is guarded by this if. Logging and the cart refresh run on every
            // resume once pageFlag is set. The reload is skipped when the WebView already shows
            // the start URL.
            if(webView.originalUrl != webUrl)
            webView.loadUrl(webUrl)
            Logger.d("back to here")
            val currentUser = AVUser.getCurrentUser()
            // Unlike subscribeCartCount, this fetch runs on the io scheduler and delivers on the
            // main thread. The safe calls skip everything when no user is logged in.
            currentUser?.fetchInBackground()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CartCountJsonObserver())
        }
    }


    /**
     * Posts the number of keys in "mallCart", or 0 when the field is absent. For example, a cart
     * with 3 keys posts "3". Errors are ignored, so a failed fetch leaves the badge as it was.
     */
    internal class CartCountObserver : Observer<AVObject> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(avObject: AVObject) {
            EventBus.getDefault().post(StatusMessage(21, (avObject.getJSONObject("mallCart")?.size ?: 0).toString()))
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    /**
     * Same as CartCountObserver except when "mallCart" is absent: size is then null, and toString
     * yields the four-letter text rather than "0".
     */
    internal class CartCountJsonObserver : Observer<AVObject> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(avObject: AVObject) {
            val objects = avObject.getJSONObject("mallCart")
            EventBus.getDefault().post(StatusMessage(21, objects?.size.toString()))
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }
}
