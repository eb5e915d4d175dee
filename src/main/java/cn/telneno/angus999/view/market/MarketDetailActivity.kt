/*
 * Shows a product page in a WebView under a toolbar with back buttons, cart buttons and a red
 * count badge. initView registers with EventBus, binds the layout, reads the "webTitle" and
 * "webUrl" extras and sets the page client. onDestroy undoes the registration. Each finished page
 * sets pageFlag, and comment and payment URLs on the app's hosts open their own screens. Once a
 * page has finished loading, onResume reloads or resets the page and fetches the current user, so
 * CartCountObserver posts code 21 and onMessageEvent updates the badge.
 */
package cn.telneno.angus999.view.market

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.leancloud.AVUser
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ShopToolbarBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*商品详情活动*/
class MarketDetailActivity : BaseWebViewActivity() {
    //标题
    private var pageTitle: String? = null
    //地址
    private var pageUrl: String? = null
    //绑定对象
    private lateinit var binding: ShopToolbarBaseBinding
    override fun getWebView(): WebView {
        return binding.webView
    }

    //获取内容
    override fun loadContent() {
        // Needs initView to have set pageUrl first, or the !! throws.
        binding.webView.loadUrl(pageUrl!!)
    }

    //初始化视图
    override fun initView() {
        // Registers before any fetch can post a count; onDestroy must unregister to match.
        EventBus.getDefault().register(this)
        val viewBinding: ViewDataBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_market_detail
        )
        // The layout's generated binding must be ShopToolbarBaseBinding, or this cast throws
        // ClassCastException.
        binding = viewBinding as ShopToolbarBaseBinding
        pageTitle = intent.getStringExtra("webTitle")
        binding.titleText.text=pageTitle
        binding.leftButton.setOnClickListener {
            finish()
        }
        binding.leftText.setOnClickListener {
            finish()
        }

        binding.shopCarButton.setOnClickListener {
            // Both cart controls open the cart screen at the index URL plus "shop/cart".
            ActivityNavigator.openShopCar(context, WebUrlHolder.getIndexUrl() + "shop/cart", "购物车");
        }
        binding.shopCarText.setOnClickListener {
            ActivityNavigator.openShopCar(context, WebUrlHolder.getIndexUrl() + "shop/cart", "购物车");
        }
        // A missing "webUrl" extra throws here, before the page client is set.
        pageUrl = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(pageClient)
    }

    //按钮返回处理
    override fun onBackPressed() {
        // Closes the screen right away instead of stepping back through WebView history.
        finish()
    }

    //页面销毁处理
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 购物车数量事件处理
     *
     * @param event
     * 状态消息对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        //21: 购物车数量刷新
        if (event.code == 21) {
            // For example, "3" shows the badge with 3. "0", "null" or any text that is not a
            // number hides it.
            val count = event.message?.toIntOrNull()
            binding.redDotText.visibility=if (count == null || count == 0) View.GONE else View.VISIBLE
            // The text is set even when the badge is hidden.
            binding.redDotText.text=event.message
        }

    }

    //页面新建或恢复时处理
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        //页面已加载完成过时重新加载
        if (pageFlag) {
            // If the WebView has moved to another page, go back to the starting URL; otherwise
            // reload it.
            if (getWebView().getOriginalUrl() != pageUrl) {
                // After a comment or payment link, the WebView stays on that URL, so its original
                // URL differs from pageUrl and the start page is loaded again. If no user is
                // signed in, the cart count is not fetched.
                getWebView().loadUrl(pageUrl!!);
            } else {
                getWebView().reload();
            }
            //刷新购物车数量
            AVUser.getCurrentUser()?.fetchInBackground()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(CartCountObserver())
        }
    }



    /*页面客户端*/
    private val pageClient: WebViewClient = object : NativeCallWebViewClient(this) {

        //新页面完成时
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Lets the next onResume reload the page rather than leave it as it was.
            pageFlag = true
            // Only pages under one of the app's two base URLs are routed to native screens.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("shop/partcomment")){
                    ActivityNavigator.openWebView(context,url,"商品评价")
                }

                // This test is separate from the one above, so a URL matching both opens both
                // screens.
                if (url.contains("shop/payment")){
                    ActivityNavigator.openShopPayment(context,url,"填写信息")
                }

            }
        }
    }
}
