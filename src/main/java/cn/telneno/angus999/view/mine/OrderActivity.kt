/*
 * Shows the user's orders in a WebView under a header bar and sends pages that finish loading on
 * the app's own host to dedicated screens. initView builds the layout, registers with EventBus and
 * creates the first WebView, with orderUrl taken from the intent; loadContent attaches it and
 * starts loading. Choosing a filter in the title popup changes orderUrl, and when the current
 * WebView did not start from that address, setupWebView replaces it with a fresh one. The
 * needsReload flag connects onMessageEvent to onPageFinished, and pageFlag decides whether
 * onResume reloads.
 */
package cn.telneno.angus999.view.mine

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import cn.telneno.angus999.view.wideget.OrderFilterPopup
import com.orhanobut.logger.Logger
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderActivity : BaseWebViewActivity() {
    private lateinit var binding: HeadLayoutBaseBinding
    /**
     * This default is replaced in initView by the required webUrl intent extra.
     */
    private var orderUrl: String = WebUrlHolder.getIndexUrl() + "shop/order"
    private var title: String? = null
    private var popupWindow: OrderFilterPopup? = null

    private lateinit var webView: WebView // WebView 实现
    /**
     * Set only by status event 33 and cleared by the next page that finishes on an app URL.
     */
    private var  needsReload = false

    override fun getWebView(): WebView {
        return webView
    }

    /**
     * One client instance is shared by every WebView this activity creates, so the routing rules
     * carry over after setupWebView swaps the view.
     */
    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Recording pageFlag here means onResume reloads only after some page has finished
            // loading.
            pageFlag = true
            // Only pages under either app base URL are checked; any other page stays in this
            // WebView without routing.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // After event 33 reloads the current page, this branch clears the flag and loads
                // orderUrl, and the return skips the routing checks for that reloaded page.
                if(needsReload){
                    needsReload = false
                    view.loadUrl(orderUrl)
                    return
                }
                // These checks are separate ifs rather than else-ifs, so a URL that contains
                // several markers opens every matching screen.
                if (url.contains("shop/comment/")) {
                    ActivityNavigator.openOrderComment(this@OrderActivity.context, url, "订单评价")
                }
                if (url.contains("express")) {
                    ActivityNavigator.openOrderDetail(this@OrderActivity.context, url, "订单详情")
                }

                if (url.contains("coupon/index")) {
                    //是优惠券界面
                    ActivityNavigator
                        .openMyCoupon(this@OrderActivity.context, url, "我的牛肉串")
                }
                if (url.contains("shop/payment")) {
                    //是支付界面
                    ActivityNavigator
                        .openShopPayment(this@OrderActivity.context, url, "填写信息")
                }
            }
        }
    }


    private fun setupWebView() {
        // The old WebView is destroyed and removed before its replacement is created, so
        // contentLayout holds only one view.
        webView.destroy()
        binding.contentLayout.removeAllViews()
        // 创建并设置 WebView
        webView = WebView(context)
        // 设置WebView的布局参数
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView.layoutParams = params
        webView.webViewClient = webViewClient
        webView.webChromeClient = AppWebChromeClient()
        configureWebView()
        // loadContent adds the view and loads orderUrl, and the next line loads the same URL
        // again.
        loadContent()
        webView.loadUrl(orderUrl)
    }

    override fun loadContent() {
        binding.contentLayout.addView(webView)
        webView.loadUrl(orderUrl)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        EventBus.getDefault().register(this)
        // 设置头部视图
        binding.headView.setLeftImageBtnListener {
            finish()
        }

        binding.headView.setLeftTextBtnListener {
            finish()
        }
        binding.headView.setRightTextBtn(R.string.contact_customer, 0, 0, View.OnClickListener {
            // 联系客服
            val source = ConsultSource("", "", "")
            Unicorn.openServiceActivity(context, "全民养牛客服", source)
        })
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        binding.headView.setTitleTextClick {
            showPopup()
        }

        // 创建并设置 WebView
        webView = WebView(context)
        // 设置WebView的布局参数
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView.layoutParams = params
        // The !! throws if the intent has no webUrl extra.
        orderUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    fun showPopup() {
        // 初始化并显示 OrderFilterPopup
        if (popupWindow == null) {
            // The popup is built once and reused; its callbacks read the activity's current
            // orderUrl and webView fields, so they act on whichever WebView exists at that moment.
            popupWindow = OrderFilterPopup(this).apply {
                setOnFilterSelectedListener(object : OrderFilterPopup.OnFilterSelectedListener {
                    override fun onAllOrdersSelected() {
                        // 加载全部订单的URL
                        orderUrl = WebUrlHolder.getIndexUrl() + "shop/order"
                        // If the current WebView started from this address it is kept; otherwise
                        // setupWebView rebuilds it, and the rebuild also loads orderUrl.
                        if (webView.originalUrl != orderUrl) {
                            setupWebView()
                        }
                        // This branch loads the all-orders URL whether or not the WebView was
                        // rebuilt.
                        webView.loadUrl(WebUrlHolder.getIndexUrl() + "shop/order")
                        binding.headView.setTitleText("全部订单▼", 0, 0)
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                        }
                    }

                    override fun onStoreConsumeSelected() {
                        // 加载门店消费的URL
                        orderUrl =
                            WebUrlHolder.getIndexUrl() + "shop/order?mall_order_type=offline_activity"
                        if (webView.originalUrl != orderUrl) {
                            setupWebView()
                        }
                        binding.headView.setTitleText("门店消费▼", 0, 0)
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                        }
                    }

                    override fun onMallSelected() {
                        // 加载商城的URL
                        orderUrl = WebUrlHolder.getIndexUrl() + "shop/order?tabIndex=0&mall_order_type=mall"
                        if (webView.originalUrl != orderUrl) {
                            setupWebView()
                        }
                        binding.headView.setTitleText("线上商城▼", 0, 0)
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                        }
                    }
                })
            }
        }
        popupWindow?.show(binding.headView)

    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so events stop once the activity is gone.
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        // 状态码为 33 时，重新加载后回到订单页
        val code = event.code
        // Clearing pageFlag here keeps onResume from issuing its own load while the reload is
        // running.
        if (code == 33) {

            pageFlag = false
            needsReload = true
            webView.reload()

        }

    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Comparing against originalUrl means a WebView that already started from orderUrl is
            // not reloaded on every resume.
            if (webView.originalUrl != orderUrl) {//防止重复加载
                webView.loadUrl(orderUrl)
                Logger.d("url=" + orderUrl)
            }
        }
    }

}
