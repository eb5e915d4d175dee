/*
 * Shows a web page from the "webUrl" extra in the layout's WebView and lets that page start
 * payments through "native-call:" URLs. For Alipay, PayTask.payV2 runs on an io thread and the
 * result status is handled on the main thread. For WeChat, payment is started through
 * WeChatHelper, and completion arrives later as a StatusMessage on EventBus, accepted only while
 * wxPayPending is set. Either success opens the cattle order page and closes this screen. EventBus
 * registration in initView is paired with unregistering, and with disposing the Alipay
 * subscription, in onDestroy.
 */
package cn.telneno.angus999.view.market

import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class CattleDetailActivity : BaseWebViewActivity() {


    private lateinit var binding: AbstractHeadWebBinding

    private var webUrl: String? = null

    /**
     * Reads the WebView from binding, so it can only be called after initView has set binding.
     */
    override fun getWebView(): WebView {
        return binding!!.webView
    }

    override

    fun loadContent() {
        webView.loadUrl(webUrl!!)
    }

    /**
     * Set only when a WeChat payment is started here; it filters the EventBus answer in
     * onMessageEvent.
     */
    private var wxPayPending: Boolean = false
    private var webTitle: String? = null
    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)

        webUrl = intent.getStringExtra("webUrl")!!
        // Takes the text after the first "=", e.g. "...detail?id=5" gives "5"; a URL with no "="
        // throws, since drop(1) leaves an empty list.
        val id = webUrl!!.split("=").drop(1)[0]
        webView.webViewClient = webViewClient

    }

    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Lets onResume know a page has loaded at least once.
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl())||url.startsWith(WebUrlHolder.getIndexUrl())) {

            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            // A decoding failure leaves an empty string, which fails the prefix check and falls
            // through to the base handling.
            val decode: String = try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
                ""
            }
            // Page commands: "native-call:" URL split by #iOS# into command and parameters, parameters joined by @
            if (decode.startsWith("native-call:")) {
                // "native-call:#iOS#pay#iOS#alipay@ORDER" splits into ["native-call:", "pay",
                // "alipay@ORDER"]. Trailing empty parts are dropped first, so a command without
                // parameters has only two parts.
                val split = decode.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val cmd = split.getOrNull(1)
                var paramArr: Array<String>? = null
                // Parameters are parsed only when a non-empty third part exists; otherwise
                // paramArr stays null.
                if (split.size > 2 && split[2].length > 0) {
                    paramArr = split[2].split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }
                if ("pay" == cmd) {
                    // A pay command needs at least the method name and one value; a shorter one is
                    // still consumed by the return below.
                    if (paramArr != null && paramArr.size >= 2) {
                        val payMethod = paramArr[0]
                        if ("alipay" == payMethod) {
                            ToastUtils.showLongFormat(context, "正在跳转支付宝")
                            try {
                                val info = paramArr[1]
                                var orderInfo = URLEncoder.encode(info, "UTF-8");
                                // Restores = and & so the key=value layout survives, then escapes
                                // "==" again, e.g. "a=b&sign=xy==" encodes to
                                // "a%3Db%26sign%3Dxy%3D%3D", becomes "a=b&sign=xy==", and ends as
                                // "a=b&sign=xy%3D%3D".
                                orderInfo=orderInfo.replace("%3D","=").replace("%26","&").replace("==","%3D%3D")
                                // Kept in subscription so onDestroy can dispose it if the screen
                                // closes before payment returns.
                                subscription = Observable.create(ObservableOnSubscribe<Map<String, String>> { emitter ->
                                    val aliPay = PayTask(this@CattleDetailActivity)
                                    // payV2 blocks until the Alipay flow ends, which is why this
                                    // runs on Schedulers.io().
                                    val result = aliPay.payV2(orderInfo, true)
                                    emitter.onNext(result)
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(Consumer { result ->

                                            Logger.d(result)
                                            val payResult = PayResult(result)
                                            val resultStatus = payResult.getResultStatus()
                                            // "9000" is treated as success and "8000" as still
                                            // being confirmed; any other status shows a failure
                                            // toast.
                                            if (resultStatus == "9000") {
                                                ToastUtils.showShortFormat(context, "支付成功")
                                                ActivityNavigator.openWebView(context, WebUrlHolder.getIndexUrl()+"shop/cattleorder", "宝宝牛订单")
                                                finish()
                                            } else {
                                                if (resultStatus == "8000") {
                                                    ToastUtils.showShortFormat(context, "支付结果确认中")

                                                } else {
                                                    //而是是支付失败
                                                    ToastUtils.showShortFormat(context, "支付失败")
                                                }
                                            }
                                        })
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }

                        } else if ("wxpay" == payMethod) {
                            wxPayPending = true
                            ToastUtils.showLongFormat(context, "正在跳转微信支付")
                            // The whole array is passed, including "wxpay" at index 0.
                            WeChatHelper.getInstance(context).pay(paramArr)
                        } else {

                            Toast.makeText(context, "当前支付方式不可用", Toast.LENGTH_SHORT).show()

                        }
                    }
                    // Every pay command is consumed, so the WebView never tries to navigate to the
                    // native-call URL.
                    return true
                }
            }
            // Any URL that is not a pay command goes to NativeCallWebViewClient's handling.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Ends an Alipay call still in flight so its result is not delivered to a destroyed
        // activity.
        if (subscription != null) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()
            }
        }
    }

    /**
     * WeChat's paid answer (code 1001, from WXPayEntryActivity) counts only after a WeChat payment
     * was started here; it ends as the Alipay success does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: StatusMessage) {
        if (message.code == 1001 && wxPayPending) {
            ToastUtils.showShortFormat(context, "支付成功")
            ActivityNavigator.openWebView(context, WebUrlHolder.getIndexUrl()+"shop/cattleorder", "宝宝牛订单")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Reloads webUrl only after a page has finished and the WebView now shows a different
            // original URL.
            if (webView.originalUrl != webUrl) {
                webView.loadUrl(webUrl!!)
                Logger.d("url=$webUrl")

            }
        }
    }

}
