/*
 * Hosts a payment web page in a WebView and carries out its payment requests through native
 * payment SDKs. initView builds the screen, reads the title and URL from the intent and takes the
 * order id from that URL; loadContent then attaches the WebView and loads the page. The WebView
 * client turns "native-call:" pay links into WeChat, Alipay, UnionPay or Sand cashier calls. The
 * UnionPay activity result, the Alipay status, an EventBus message while a WeChat payment is
 * pending and the page itself reaching the success URL each open the success page for the order id
 * and close this screen. Leaving the screen posts two sticky status messages and disposes any
 * pending Alipay call.
 */
package cn.telneno.angus999.view.mine

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.view.market.AddressActivity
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class BeefVouchersPaymentActivity : BaseWebViewActivity() {
    private var webTitle: String? = null
    /**
     * Set in initView from the "webUrl" intent extra; the !! there makes a missing extra fail at
     * startup. onResume compares the WebView's original URL against this value.
     */
    private lateinit var webUrl: String
    private lateinit var binding: HeadLayoutBaseBinding
    private lateinit var webView: WebView
    override fun getWebView(): WebView {
        return webView
    }
    /**
     * Inside the anonymous WebViewClient, "this" is the client, so the UnionPay call uses this to
     * pass the activity instead.
     */
    protected fun getSelfActivity(): Activity {
        return this
    }

    /**
     * Relies on initView having run first, because webView and webUrl are lateinit and are only
     * assigned there.
     */
    override fun loadContent() {
        binding.contentLayout.addView(webView)
        webView.loadUrl(webUrl)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView<HeadLayoutBaseBinding>(this, R.layout.activity_order)
        // Registration is needed for onMessageEvent to receive messages and is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
        binding.headView.setLeftImageBtnListener(View.OnClickListener { finish() })
        binding.headView.setLeftTextBtnListener(View.OnClickListener { finish() })
        webTitle = getIntent().getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        webUrl = getIntent().getStringExtra("webUrl")!!
        webView = WebView(context)
        val layoutParams: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        webView.setLayoutParams(layoutParams)
        // The webViewClient property is initialized when the activity is constructed, so it
        // already exists when initView runs.
        getWebView().setWebViewClient(webViewClient)
        // Takes the text between the first and second "=" of the URL, so "…/pay?id=42" gives "42".
        // The URL must contain at least one "=", or get(0) on the empty list throws.
        orderId = webUrl.split("=").drop(1).get(0)
    }

    private var orderId: String? = null

    /**
     * Handles results from UnionPay and from the AddressActivity started with request code 100.
     * Only an extra named "pay_result" triggers any action, so a result without that extra is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        var str: String? = data.getExtras()?.getString("pay_result")
        if (str != null) {
            when (str) {
                "success" -> {
                    ToastUtils.showShortFormat(context,
                            " 支付成功! ")
                    //成功后跳转支付成功
                    val url: String = WebUrlHolder.getIndexUrl() + "beef_vouchers/paysuccess?id=" + orderId
                    ActivityNavigator.openWebView(context, url, "支付成功")
                    finish()
                }
                "fail" -> ToastUtils.showShortFormat(context, " 支付失败! ")
                "cancel" -> ToastUtils.showShortFormat(context, " 你已取消了本次订单的支付! ")
            }
        }

    }

    /**
     * Watches finished pages for success and address-management URLs, and intercepts
     * "native-call:" links to start native payments.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks that at least one page has loaded; onResume reloads webUrl only after this has
            // been set.
            pageFlag = (true)
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The success and address checks are independent, so a single URL could match
                // both; these checks run only for pages on the app's own base URLs.
                if (url.contains("beef_vouchers/paysuccess")) {
                    ActivityNavigator.openWebView(context, url, "支付成功")
                    finish()
                }
                if (url.contains("address/index")) {
                    val int = Intent(context, AddressActivity::class.java)
                    int.putExtra("webUrl", url)
                    int.putExtra("webTitle", "管理收货地址")
                    startActivityForResult(int, 100)
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            var urlStr: String = ""
            try {
                // If decoding fails, urlStr stays empty, so the link is not treated as a native
                // call and goes to the superclass.
                urlStr = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }
            if (urlStr.startsWith("native-call:")) {
                // The url must have at least three "#iOS#" segments once trailing empty ones are
                // dropped. For example "native-call:#iOS#pay#iOS#alipay@info" gives the call "pay"
                // and the params "alipay@info". A missing params segment counts as empty.
                var jsStr: String = Regex("#iOS#").split(urlStr)
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[1] //native 调用
                var jsParamsStr: String = Regex("#iOS#").split(urlStr)
                        .dropLastWhile { it.isEmpty() }.toTypedArray().getOrElse(2) { "" } //native 参数
                // The undecoded URL is split as well, so the Sand branch can still tell the
                // separators from the %26 and %3D escapes inside its values.
                var rawJsParamsStr: String = Regex("#iOS#").split(url!!)
                        .dropLastWhile { it.isEmpty() }.toTypedArray().getOrElse(2) { "" } //native 参数
                var jsParamsArray: Array<String>? = null
                if (jsParamsStr.isNotEmpty()) jsParamsArray =
                        Regex("@").split(jsParamsStr).dropLastWhile { it.isEmpty() }.toTypedArray()
                var rawJsParamsArray: Array<String>? = null
                if (rawJsParamsStr.isNotEmpty()) rawJsParamsArray =
                        Regex("@").split(rawJsParamsStr).dropLastWhile { it.isEmpty() }.toTypedArray()
                when (jsStr) {
                    "pay" -> {
                        // A pay request is acted on only when the current page is on the app's own
                        // URLs and has at least a method name and one payload; otherwise it is
                        // swallowed silently.
                        if (isAppPage(view?.url) && (jsParamsArray?.size ?: 0) >= 2) {
                            when (jsParamsArray!![0]) {
                                "wxpay" -> {
                                    //wetChat pay
                                    paying = (true)
                                    ToastUtils.showLongFormat(context, "正在跳转微信支付")
                                    // The whole parameter array, including the leading "wxpay", is
                                    // handed to the helper.
                                    WeChatHelper.getInstance(context)
                                            .pay(jsParamsArray)
                                }
                                "alipay" -> //AliPay pay
                                {
                                    ToastUtils.showLongFormat(context, "正在跳转支付宝")
                                    try {
                                        var orderInfoEncoded: String
                                        var payInfo: String
                                        // For example, "a=b&sign=xy==" encodes to
                                        // "a%3Db%26sign%3Dxy%3D%3D", the first two replacements
                                        // turn it back into "a=b&sign=xy==", and the last one
                                        // gives "a=b&sign=xy%3D%3D".
                                        orderInfoEncoded =
                                                URLEncoder.encode(jsParamsArray!![1], "UTF-8")
                                        // 支付宝环境 URLEncode 后 %3D %26 需要更改为 = &,其中 == 更改为 %3D%3D
                                        payInfo = orderInfoEncoded.replace("%3D", "=")
                                                .replace("%26", "&").replace("==", "%3D%3D")

                                        // payV2 runs on an IO thread and its result map is
                                        // delivered on the main thread. The subscription is kept
                                        // so onDestroy can dispose it before the callback touches
                                        // a finished activity.
                                        subscription = Observable.create { e: ObservableEmitter<Any> -> e.onNext(PayTask(this@BeefVouchersPaymentActivity).payV2(payInfo, true)) }.subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe { o: Any? ->
                                                    Logger.d(o)
                                                    val payResult = PayResult(o as Map<String, String>)
                                                    val resultInfo = payResult.resultStatus
                                                    // 判断resultStatus 为9000则代表支付成功
                                                    if (resultInfo == "9000") {
                                                        ToastUtils.showShortFormat(context, "支付成功")
                                                        val url: String = WebUrlHolder.getIndexUrl() + "beef_vouchers/paysuccess?id=" + orderId

                                                        ActivityNavigator.openWebView(context, url, "支付成功")
                                                        finish()
                                                    } else {
                                                        // Status "8000" gets its own message, and every
                                                        // other status other than "9000" counts as a
                                                        // failure.
                                                        if (resultInfo == "8000") {
                                                            ToastUtils.showShortFormat(context,
                                                                    "支付结果确认中")

                                                        } else {
                                                            ToastUtils.showShortFormat(context, "支付失败")
                                                        }
                                                    }
                                                }
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                }
                                "UPPay" -> {
                                    //UnionPay pay
                                    UPPayAssistEx.startPay(getSelfActivity(), null, null,
                                            jsParamsArray!![1], "00")
                                }
                                "sandAliay" -> try {
                                    // Parses the raw payload "k1=v1&k2=v2" into a JSON object.
                                    // Splitting before decoding keeps an encoded "&" or "=" inside
                                    // a value from breaking the pairs. With no raw parameters the
                                    // JSON is "{}".
                                    var afterStrings: List<String>
                                    var afterString: List<String>
                                    if (rawJsParamsArray != null)
                                        afterStrings = Regex("&").split(rawJsParamsArray!![1])
                                    else
                                        afterStrings = arrayListOf()
                                    val paramsJson = JSONObject()
                                    for (jsParamsStrItem: String in afterStrings) {
                                        afterString = Regex("=").split(jsParamsStrItem)
                                        // Every pair must contain "=", otherwise afterString[1]
                                        // throws. The decoded value then goes through the same
                                        // replacement chain as the Alipay payload.
                                        val jsParamsStrItemEncode = URLDecoder.decode(afterString[1], "UTF-8")
                                        paramsJson.put(afterString[0],
                                                jsParamsStrItemEncode.replace("%3D", "=")
                                                        .replace("%26", "&").replace("==", "%3D%3D"))
                                    }
                                    // Errors are shown as a toast, while success is only logged;
                                    // this path neither finishes the screen nor opens the success
                                    // page.
                                    PayUtil.CashierPaySingle(this@BeefVouchersPaymentActivity, paramsJson.toString(), object : OnPayResultListener {
                                        override fun onError(error: String?) {
                                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                                        }

                                        override fun onSuccess(orderInfo: OrderInfo) {
                                            Logger.d(orderInfo)
                                        }
                                    })
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }

                                else -> Toast.makeText(context, "当前支付方式不可用",
                                        Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Any "pay" call counts as handled, even when the gate above rejected it
                        // or the method was unknown, so the WebView never navigates to it.
                        return true
                    }
                }
            }
            // Non-native links and native calls other than "pay" go to NativeCallWebViewClient.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
    /**
     * Set only in the WeChat branch; it gates the 1001 handling in onMessageEvent.
     */
    private var paying = false

    /**
     * True only for a non-null URL that starts with either of the app's base URLs.
     */
    private fun isAppPage(pageUrl: String?): Boolean {
        return pageUrl != null &&
                (pageUrl.startsWith(WebUrlHolder.getUrl()) || pageUrl.startsWith(WebUrlHolder.getIndexUrl()))
    }

    /**
     * Closes the screen directly instead of stepping back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        // Posted as sticky events, so subscribers that register after this screen is gone still
        // receive codes 30 and 34.
        EventBus.getDefault().postSticky(StatusMessage(30))
        EventBus.getDefault().postSticky(StatusMessage(34))
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Disposing stops a pending Alipay callback from opening the success page or showing
        // toasts after the activity is destroyed.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!
                    .dispose()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        // Code 1001 only leads to the success page once a WeChat payment has been started on this
        // screen.
        if (event.getCode() == 1001 && paying) {
            ToastUtils.showShortFormat(context, "支付成功")
            val url = (WebUrlHolder.getIndexUrl()
                    + "beef_vouchers/paysuccess?id=" + orderId)


            ActivityNavigator.openWebView(context, url, "支付成功")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // reload the entry page if the WebView has navigated away from it
        if (pageFlag && getWebView().getOriginalUrl() != webUrl) {
            // pageFlag keeps this from running before the first page has finished, so the initial
            // load in loadContent is not repeated.
            getWebView().loadUrl(webUrl)
            Logger.d("url=$webUrl")
        }
    }
}
