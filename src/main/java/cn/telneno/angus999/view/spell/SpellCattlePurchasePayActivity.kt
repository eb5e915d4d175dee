/*
 * Hosts the order-confirmation page in a WebView and routes its navigation either to native
 * screens or to Alipay. initView reads webUrl and takes its last path segment as orderId, which
 * later launches pass on; for example, .../cowmergepurchasepay/123 gives 123. When a page from the
 * app's hosts finishes loading, its URL is matched against several keywords, and each match opens
 * its own screen. Links to 99bill open a native pay screen. A native-call link with method pay and
 * channel alipay runs Alipay's PayTask on an io thread, reports the result on the main thread and
 * keeps the subscription so onDestroy can dispose it.
 */
package cn.telneno.angus999.view.spell

import io.reactivex.schedulers.Schedulers

import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Description：我要买牛确认订单页中根据选择支付方式不同，跳转不同界面
 */
class SpellCattlePurchasePayActivity : BaseWebViewActivity() {
    private var webTitle: String? = null
    private lateinit var webUrl: String


    private lateinit var binding: AbstractHeadWebBinding
    /**
     * Last path segment of webUrl, set in initView; a URL ending in a slash gives an empty id.
     */
    private lateinit var orderId: String;

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {


        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return

            // These checks are independent ifs, so a URL containing more than one keyword opens
            // more than one screen.
            if (url.contains("cowmergesuccess")) {
                ActivityNavigator.openSpellCattleSuccess(context,url,"拼牛成功")
            }
            if (url.contains("coupon/index")) {
                ActivityNavigator.openMyCoupon(context,url,"我的牛肉串");
            }
            if (url.contains("huifupayinfo")) {
                ActivityNavigator.openSpellCattleHuifuPayInfo(context,url,"确认支付",orderId);
            }
            if (url.contains("bankpay")) {
                ActivityNavigator.openSpellCattleBankPay(context,url,"汇款信息");
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            // Any link containing the 99bill address anywhere in its text is taken over and opened
            // natively, together with orderId.
            if (s!!.contains("https://www.99bill.com")) {
                Logger.d("url=" + s);
                ActivityNavigator.openSpellCattlePayMoney(context,s,"付款",orderId)
                return  true
            }
            // A decoding failure leaves an empty string, which cannot match the native-call
            // prefix, so the link falls through to the default handling.
            val decodedUrl = try {
                URLDecoder.decode(s, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
                ""
            }
            // 网页通过 native-call 调用原生方法：以 #iOS# 分隔方法名与参数，参数之间以 @ 分隔
            if (decodedUrl.startsWith("native-call:")) {

                // Expects at least three parts: native-call:#iOS#pay#iOS#alipay@info gives method
                // pay and data alipay@info. Fewer parts throw an index error.
                val dataArray = decodedUrl.split("#iOS#".toRegex()).toTypedArray()
                val nativeMethod = dataArray[1]

                val data = dataArray[2]
                var paramArr: Array<String>? = null
                // Trailing empty pieces are dropped. Empty data leaves paramArr null, and a pay
                // call then does nothing, though it is still consumed.
                if (data.isNotEmpty()) paramArr = data.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (nativeMethod == "pay") {
                    // Only exactly two parameters are handled; any other count is consumed by the
                    // return below without further action.
                    if (paramArr != null && paramArr.size == 2) {
                        if (paramArr[0] == "alipay") {
                            ToastUtils.showLongFormat(context, "正在跳转支付宝");
                            val orderInfo: String
                            try {
                                // Percent-encodes the order string, then restores = and & as
                                // separators and re-escapes a doubled =. For example, a=1&b=x==
                                // becomes a%3D1%26b%3Dx%3D%3D, then a=1&b=x==, and finally
                                // a=1&b=x%3D%3D.
                                orderInfo = URLEncoder.encode(paramArr[1], "UTF-8").replace("%3D", "=")
                                    .replace("%26", "&").replace("==", "%3D%3D")
                                // payV2 blocks while the Alipay flow runs, so it is called on the
                                // io scheduler. The emitter emits once and never completes, and
                                // the result is handled on the main thread.
                                val subscription = Observable.create<Any> { e ->
                                        val payTask = PayTask(this@SpellCattlePurchasePayActivity)
                                        val result = payTask.payV2(orderInfo, true)
                                        e.onNext(result)
                                    }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe { value ->
                                        Logger.d(value)
                                        // The unchecked cast assumes that payV2 returned a map of
                                        // strings.
                                        val payResult = PayResult(value as Map<String, String>)
                                        /**
                                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                         */
                                        val resultStatus = payResult.resultStatus
                                        // Status 9000 shows success and opens the success page
                                        // built from the base URL and orderId. Status 8000 only
                                        // shows a pending toast, and any other status counts as
                                        // failure.
                                        if (resultStatus == "9000") {
                                            ToastUtils.showShortFormat(context, "支付成功");
                                            ActivityNavigator.openSpellCattleSuccess(context,WebUrlHolder.getUrl()+"cowmergesuccess/kuaiqian/"+orderId,"拼牛成功");
                                        } else if (resultStatus == "8000") {
                                            ToastUtils.showShortFormat(context, "支付结果确认中")
                                        } else {
                                            ToastUtils.showShortFormat(context, "支付失败")
                                        }
                                    }
                                // Stored in the base class field so onDestroy can dispose it.
                                this@SpellCattlePurchasePayActivity.subscription = subscription
                            } catch (mE: UnsupportedEncodingException) {
                                mE.printStackTrace()
                            }
                        } else {
                            Toast.makeText(context, "当前支付方式不可用", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Every pay call is consumed here, whatever its parameters.
                    return true
                }
            }
            // Native-call methods other than pay, and all other URLs, go to the base client.
            return super.shouldOverrideUrlLoading(view, s)
        }
    }


    override fun getWebView(): WebView {
        return binding!!.webView
    }


    override fun loadContent() {
        binding.webView.loadUrl(webUrl)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener(View.OnClickListener { v: View? -> finish() })
        binding.headView.setLeftTextBtnListener(View.OnClickListener { v: View? -> finish() })
        webTitle = intent.getStringExtra("webTitle")
        binding.headView!!.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!;
        val split = webUrl.split("/")
        orderId = split.takeLast(1)[0];
        webView.webViewClient = webViewClient;


    }


    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // As on the info screen, this returns to the start URL only after a page has loaded and
        // the view has moved to a different URL.
        if (pageFlag && webView!!.originalUrl != webUrl) {
            webView!!.loadUrl(webUrl)
            Logger.d("url=" + webUrl)
        }
    }


}
