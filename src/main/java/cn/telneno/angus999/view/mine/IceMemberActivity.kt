/*
 * Shows a membership-purchase web page in a WebView and turns the page's navigations into native
 * actions. The WebViewClient opens plain http links in a separate web screen. It parses
 * "native-call:" URLs into a tag plus '@'-separated payment fields and hands them to the Alipay,
 * WeChat, UnionPay or sand cashier SDK. Payment results come back by three routes: the Alipay
 * observable, onActivityResult and an EventBus event. Each success route opens the order-success
 * page, posts a sticky StatusMessage(33) and finishes. initView must run before loadContent,
 * because it creates the binding and the WebView that loadContent attaches.
 */
package cn.telneno.angus999.view.mine

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.pay.paytypelibrary.base.OnPayResultListener
import com.pay.paytypelibrary.base.OrderInfo
import com.pay.paytypelibrary.base.PayUtil
import com.unionpay.UPPayAssistEx
import com.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class IceMemberActivity : BaseWebViewActivity() {

    private lateinit var binding: HeadLayoutBaseBinding
    private lateinit var webView: WebView
    /**
     * Set only when a WeChat payment starts. onMessageEvent treats event 1001 as success only
     * while this is true.
     */
    private var wxPaying = false
    /**
     * Start page from the "webUrl" intent extra. loadContent, reloadWebView and onResume all load
     * it.
     */
    private var webUrl: String = ""
    private var webTitle: String? = null
    private var orderId: String? = null

    /**
     * One client instance, reused by reloadWebView so that a rebuilt WebView keeps the same
     * interception rules.
     */
    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@IceMemberActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Marks that at least one page has loaded. onResume uses this flag to decide whether
            // to return to webUrl.
            pageFlag = true
            // Only pages under either WebUrlHolder prefix are checked for the coupon and
            // order-success paths; any other URL ends here.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) {
                return
            }
            if (url.contains("coupon/index")) {
                ActivityNavigator.openMyCoupon(this@IceMemberActivity.context, url, "优惠卷")
            }
            if (url.contains("user/member_order_success")) {
                ActivityNavigator
                        .openMemberOrderSuccess(this@IceMemberActivity.context, url, "购买成功")
                // Once the success screen is open, this page is closed so that it is not left
                // behind it on the back stack.
                finish()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Decoded copy of the URL. The "native-call:" prefix and the tag are matched against
            // it, while the raw URL is still split for the sand cashier fields.
            var payFun: String
            try {
                payFun = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
                payFun = ""
            }

            // Any URL starting with "http", including https, leaves this WebView and opens in a
            // new web screen.
            if (url?.startsWith("http")!!) {
                ActivityNavigator.openWebView(this@IceMemberActivity.context, url, "")
                return true
            }
            // native-call 协议：字段以 #iOS# 分隔，参数以 @ 分隔
            if (payFun.startsWith("native-call:")) {
                // Example: "native-call:#iOS#pay#iOS#alipay@abc" splits into ["native-call:",
                // "pay", "alipay@abc"], so the tag is "pay" and payList becomes ["alipay", "abc"].
                val payFunList = payFun.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val urlList = url!!.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // With fewer than three fields there is no tag and payload, so the URL goes to the
                // parent client unchanged.
                if (payFunList.size < 3 || urlList.size < 3) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                val tag = payFunList[1]
                val pay = payFunList[2]
                val payUrl = urlList[2]

                var payList: Array<String>? = null
                if (pay.isNotEmpty()) {
                    payList = pay.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }
                var payUrlList: Array<String>? = null
                if (payUrl.isNotEmpty()) {
                    payUrlList = payUrl.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }

                // Every URL tagged "pay" is consumed here, even when payList has fewer than two
                // entries or names an unknown method. Other tags fall through to the parent
                // client.
                if (tag == "pay") {
                    if (payList!!.size >= 2) {
                        when (payList[0]) {
                            "alipay" -> {
                                ToastUtils.showLongFormat(this@IceMemberActivity.context, "正在跳转支付宝")
                                try {
                                    // Encoding and then restoring '=' and '&' keeps the key/value
                                    // layout while '==' is re-encoded. For example, "a=b&c=x=="
                                    // encodes to "a%3Db%26c%3Dx%3D%3D" and ends as
                                    // "a=b&c=x%3D%3D".
                                    val tradeStr = URLEncoder.encode(payList[1], "UTF-8")
                                            .replace("%3D", "=")
                                            .replace("%26", "&")
                                            .replace("==", "%3D%3D")
                                    // payV2 blocks, so it runs on the io scheduler and the result
                                    // is handled on the main thread. The disposable is kept in
                                    // subscription.
                                    this@IceMemberActivity.subscription = (Observable.create(ObservableOnSubscribe<Map<String, String>> { e -> runAlipayPay(this@IceMemberActivity, tradeStr, e) })
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe { result -> handleAlipayResult(this@IceMemberActivity, result) }
                                    )
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                    return true
                                }

                                return true
                            }
                            "wxpay" -> {
                                wxPaying = true
                                ToastUtils.showLongFormat(this@IceMemberActivity.context, "正在跳转微信支付")
                                WeChatHelper.getInstance(this@IceMemberActivity.context).pay(payList)
                                return true
                            }
                            "UPPay" -> {
                                // The charge is identified by payList[1]. The outcome comes back
                                // through onActivityResult as the "pay_result" extra.
                                UPPayAssistEx.startPay(this@IceMemberActivity.activity, null, null, payList[1], "00")
                                return true
                            }
                            "sandAliay" -> {
                                try {
                                    // Uses the raw, still-encoded third field. Splitting it on
                                    // literal '&' and '=' leaves encoded separators inside values
                                    // intact until each value is decoded below.
                                    val result = payUrlList?.getOrNull(1)
                                    val dic = result?.split("&".toRegex())
                                    val jsonObject = JSONObject()
                                    dic?.forEach {
                                        val pair = it.split("=".toRegex())
                                        if (pair.size >= 2) {
                                            // Example: "sign=ab%3D%3D" decodes to "ab==", and the
                                            // replacements then store it as "ab%3D%3D". Segments
                                            // without '=' are skipped, and anything after a second
                                            // literal '=' is dropped.
                                            jsonObject.put(pair[0],
                                                    URLDecoder.decode(pair[1], "UTF-8").replace("%3D", "=").replace("%26", "&").replace("==", "%3D%3D")
                                            )
                                        }
                                    }
                                    PayUtil.CashierPaySingle(this@IceMemberActivity, jsonObject.toString(), object : OnPayResultListener {
                                        override fun onError(msg: String?) {
                                            Toast.makeText(this@IceMemberActivity.context, msg, Toast.LENGTH_SHORT).show()
                                        }

                                        override fun onSuccess(info: OrderInfo) {
                                        }
                                    })
                                    return true
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                    return true
                                }
                            }
                            else -> {
                                Toast.makeText(this@IceMemberActivity.context, "当前支付方式不可用", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    /**
     * Exposes this activity as an Activity for the UnionPay call.
     */
    protected val activity: Activity
        get() = this

    /**
     * Returns whatever instance the field currently holds, so callers see the replacement created
     * by reloadWebView.
     */
    override fun getWebView(): WebView {
        return webView
    }

    /**
     * Runs on the io thread and emits exactly one result map. It never calls onComplete.
     */
    private fun runAlipayPay(activity: IceMemberActivity, tradeStr: String, e: ObservableEmitter<Map<String, String>>) {
        var payTask = PayTask(activity)

        var result = payTask.payV2(tradeStr, true)
        e.onNext(result)
    }

    private fun handleAlipayResult(activity: IceMemberActivity, result: Map<String, String>?) {
        Logger.d(result)
        // The cast throws if result is null.
        val payResult = PayResult(result as Map<String, String>)

        val resultStatus = payResult.resultStatus
        // 判断resultStatus 为9000则代表支付成功
        if (resultStatus == "9000") {
            // On success, the order number is read from alipay_trade_app_pay_response.out_trade_no
            // in the result JSON. This local orderId shadows the field, so the field is not
            // updated.
            val jsonObject = JSONObject(payResult.result)
            val jsonObject1 = jsonObject.getJSONObject("alipay_trade_app_pay_response")
            val orderId = jsonObject1.getString("out_trade_no")

            ToastUtils.showShortFormat(activity.context, "支付成功")
            val pushUrl = WebUrlHolder.getIndexUrl() + "user/member_order_success?id=" + orderId
            ActivityNavigator
                    .openMemberOrderSuccess(activity.context, pushUrl, "支付成功")
            // Closes any IceMemberActivity instances tracked by the application, then posts the
            // sticky status 33 for later subscribers.
            TelneNoApplication.getInstance().finishActivity(IceMemberActivity::class.java)
            EventBus.getDefault().postSticky(StatusMessage(33))
            activity.finish()

        } else if (resultStatus == "8000") {
            // “8000”代表支付结果确认中
            ToastUtils.showShortFormat(activity.context, "支付结果确认中")

        } else { // 其他值判断为支付失败
            ToastUtils.showShortFormat(activity.context, "支付失败")

        }
    }

    /**
     * Attaches the WebView created in initView or reloadWebView to the content layout, so it must
     * not be called twice on the same view without removing it first.
     */
    override fun loadContent() {
        binding.contentLayout.addView(webView)
        getWebView().loadUrl(webUrl)
    }


    /**
     * Replaces the WebView entirely: the old one is destroyed and detached, and a new one is built
     * with the same client, a fresh AppWebChromeClient and the base configuration.
     */
    private fun reloadWebView() {
        getWebView().destroy()
        binding.contentLayout.removeAllViews()
        webView = WebView(context)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView.layoutParams = params
        getWebView().webViewClient = webViewClient
        getWebView().webChromeClient = AppWebChromeClient()
        configureWebView()
        loadContent()
        getWebView().loadUrl(webUrl)

    }

    override fun initView() {
        // Binds the layout, then reads the intent extras. The !! on "webUrl" throws if the caller
        // omitted it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        // Paired with the unregister in onDestroy: the WeChat result arrives as an event.
        EventBus.getDefault().register(this)
        binding.headView.setLeftImageBtnListener {
            finish()
        }
        binding.headView.setLeftTextBtnListener {
            finish()
        }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        // Created here but only attached to the layout by loadContent.
        webView = WebView(context)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView.layoutParams = params
        getWebView().webViewClient = webViewClient
        orderId = ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request code 100 rebuilds the page, and result extras are still examined afterwards.
        if (requestCode == 100) {
            reloadWebView()
        }
        if (intent == null) {
            return
        }
        val bundle = intent.extras
        val result = bundle?.getString("pay_result")
        // Handles the "pay_result" values "success", "fail" and "cancel". Any other value, or a
        // missing extra, does nothing.
        when (result) {
            "success" -> {
                ToastUtils.showShortFormat(context, " 支付成功! ")
                // Unlike the Alipay path, this URL uses the orderId field rather than an id parsed
                // from a payment response.
                val pushUrl = WebUrlHolder.getIndexUrl() + "user/member_order_success?id=" + orderId
                ActivityNavigator
                        .openMemberOrderSuccess(context, pushUrl, "支付成功")
                TelneNoApplication.getInstance().finishActivity(IceMemberActivity::class.java)
                EventBus.getDefault().postSticky(StatusMessage(33))
                finish()
            }
            "fail" -> {
                ToastUtils.showShortFormat(context, " 支付失败! ")
            }
            "cancel" -> {
                ToastUtils.showShortFormat(context, " 你已取消了本次订单的支付! ")
            }
        }
    }


    /**
     * Closes the screen directly instead of stepping back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Delivered on the main thread. Only code 1001 is handled, and only while a WeChat payment is
     * in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        when (event.code) {
            1001 -> if (wxPaying) {
                ToastUtils.showShortFormat(context, "支付成功")
                val pushUrl = WebUrlHolder.getIndexUrl() + "user/member_order_success?id=" + orderId
                ActivityNavigator
                        .openMemberOrderSuccess(context, pushUrl, "支付成功")
                TelneNoApplication.getInstance().finishActivity(IceMemberActivity::class.java)
                EventBus.getDefault().postSticky(StatusMessage(33))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after super keeps the registration made in initView from outliving the
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // After a page has loaded, returning to this screen on any other URL reloads the start
        // page. This also resets the page when coming back from a child screen.
        if (pageFlag && getWebView().getOriginalUrl() != webUrl) {
            getWebView().loadUrl(webUrl)
            Logger.d("url=" + webUrl)
        }
    }


}
