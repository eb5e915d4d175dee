/*
 * Reads QR codes with the camera view and sends each decoded text to a screen chosen by its
 * content. On a read the camera stops and an if-else chain tests the text in a fixed order: gift
 * card, beef card, tracing page, shop detail, eatbeef page, one exact short link, video link,
 * all-digit text, and finally a dialog showing the raw text. Because the first match wins, text
 * holding both "giftCard" with "&&" and "shopdetail" goes to the gift card screen. A video link
 * starts an asynchronous query, and its subscriber opens the player at the returned offset and
 * closes this screen. onResume starts the camera, and onDestroy unsubscribes the query and stops
 * and closes the camera manager.
 */
package cn.telneno.angus999.view.home

import android.app.Activity
import android.app.AlertDialog
import android.graphics.PointF
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ScanBinding
import cn.telneno.angus999.subscriber.ActivityUseCaseSubscriber
import cn.telneno.angus999.usecase.VideoQueryUseCase
import cn.telneno.angus999.network.result.VideoResult

import com.dlazaro66.qrcodereaderview.QRCodeReaderView
import com.google.zxing.client.android.camera.CameraManager
import com.orhanobut.logger.Logger
import com.utils.SpUtils

class ScanActivity : BaseActivity() {

    private lateinit var binding: ScanBinding
    private lateinit var cameraManager: CameraManager
    /**
     * The view is only told to change the torch, so its state is tracked here, and each flash
     * click flips it and swaps the icon to match.
     */
    private var torchOn: Boolean = false

    private val videoRequester = VideoQueryUseCase()

    // True when every character is an ASCII digit (also for an empty string)
    fun isNumeric(str: String): Boolean {
        // Scans from the last character to the first and returns false at the first one outside
        // '0'..'9'.
        for (i in str.length downTo 1) {
            if (str[i - 1] < '0' || str[i - 1] > '9') return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,
            R.layout.activity_scan
        )
        // Used only in onDestroy to stop the preview and close the driver.
        cameraManager = CameraManager(context)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        binding.headView.setTitleText("扫一扫", 0, 0)

        binding.ivCancel.setOnClickListener {
            finish()
        }
        binding.qrCodeView.setQRDecodingEnabled(true)
        // Autofocus is retriggered every 2000 ms.
        binding.qrCodeView.setAutofocusInterval(2000L)
        binding.qrCodeView.setBackCamera()
        binding.qrCodeView.setTorchEnabled(torchOn)

        binding.ivFlash.setOnClickListener({
            binding.qrCodeView.setTorchEnabled(!torchOn)
            torchOn = !torchOn
            if (torchOn) {
                binding.ivFlash.setImageResource(R.mipmap.flashlight_on)
            } else {
                binding.ivFlash.setImageResource(R.mipmap.flashlight_off)
            }
        })

        binding.qrCodeView.setOnQRCodeReadListener(object : QRCodeReaderView.OnQRCodeReadListener {

            override fun onQRCodeRead(text: String, points: Array<PointF>) {
                // Stopping first gives one decode per scan, and onResume starts the camera again
                // when the screen returns.
                binding.qrCodeView.stopCamera()
                // The serial is the piece after the first "&&", so "giftCard&&123&&9" gives "123"
                // and later pieces are ignored.
                if (text.contains("giftCard") && text.contains("&&")) {
                    val split = text.split("&&")
                    val sn = split[1]
                    Logger.d(sn)
                    ActivityNavigator.openActivationCard(context,
                        WebUrlHolder.getUrl() + "giftcard/" + sn,
                        "激活牛人卡")
                } else if (text.contains("cdn.cardshop.example/beefcard") || text.startsWith("beefCard")) {
                    // "#" is checked first, so "beefCard#55&&66" gives "55&&66", and with neither
                    // separator sn stays empty and the URL ends in "cardNumber=".
                    var sn = ""
                    if (text.contains("#")) {
                        val split = text.split("#")
                        sn = split[1]
                    } else if (text.contains("&&")) {
                        val split = text.split("&&")
                        sn = split[1]
                    }

                    ActivityNavigator.openActivationCard(context,
                        WebUrlHolder.getIndexUrl() + "beefcard/" + "cowcard_recharge?cardNumber="+sn,
                        "激活牛肉卡")
                } else if (text.contains("www.tracing.example")) {
                    ActivityNavigator.openWebView(context, text, "牛肉追溯")
                } else if (text.contains("shopdetail")) {
                    // substring(2) drops the first two characters of the scanned text before it is
                    // used.
                    ActivityNavigator.openMarketDetail(context, text.substring(2,text.length),"商品详情")
                } else if (text.contains("eatbeef")) {
                    ActivityNavigator.openWebView(context, text.substring(2,text.length), "吃肉省钱")
                } else if (text == "http://t.cn/RtMgqIA") {
                    ActivityNavigator.openWebView(context, text, "活动详情")
                } else if(text.contains("acdn.videos.example")){
                    if (text.contains("=")){
                        val split = text.split("=")
                        // Takes the piece after the first "=" up to the next "&", so
                        // "...?t=1500000&x=1" gives 1500000, which integer division turns into
                        // "1500", and a non-numeric piece yields null and no query.
                        val startTime = split[1].substringBefore("&").toLongOrNull()
                        if (startTime != null) {
                            videoRequester.setStartTime((startTime/1000).toString())
                            videoRequester.execute(VideoResultCallback(this@ScanActivity))
                        }
                    }
                } else if (isNumeric(text)){
                    SpUtils.putString2("scanCard", text)
                    finish()
                } else {
                    AlertDialog.Builder(this@ScanActivity)
                        .setTitle("二维码内容").setMessage(text)
                        .setPositiveButton("确定") { _, _ ->
                            finish()
                        }.show()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        videoRequester.unsubscribe()
        cameraManager.stopPreview()
        cameraManager.closeDriver()
    }

    override fun onResume() {
        super.onResume()
        binding.qrCodeView.startCamera()
    }

    private inner class VideoResultCallback(activity: Activity) : ActivityUseCaseSubscriber<VideoResult>(activity) {

        override fun onSuccess(data: VideoResult) {
            super.onSuccess(data)
            val videoUrl = data.url
            // offsetSeconds becomes milliseconds through Int arithmetic before widening, so an
            // offset of 12 gives 12000.
            val time = (data.offsetSeconds.toInt() * 1000).toLong()
            ActivityNavigator.openVideoPlay(context, videoUrl, time)
            finish()
        }
    }
}
