/*
 * Runs the start-up screen inside onCreate. It sets a shared value, waits, shows the launcher
 * layout and reports device activation. It then opens the fingerprint screen if the
 * "openFingerprint" preference is true (it defaults to false), otherwise the main screen, and
 * finishes.
 */
package cn.telneno.angus999.view.start

import android.os.Bundle
import android.os.SystemClock
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import callback.Callback2
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.common.util.DeviceUtil
import cn.telneno.angus999.common.util.SharedIntHolder
import cn.telneno.angus999.databinding.AbstractBaseBinding
import cn.telneno.angus999.usecase.ActivateYoudaoAdUseCase
import com.orhanobut.logger.Logger
import com.utils.SpUtils
import retrofit2.Response

class LauncherActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        SharedIntHolder.instance.value = 1
        super.onCreate(savedInstanceState)
        Logger.d("onCreate")
        // SystemClock.sleep blocks the calling thread, here the main thread, for 2000 ms before
        // the layout is set.
        SystemClock.sleep(2000)
        DataBindingUtil.setContentView<AbstractBaseBinding>(this, R.layout.activity_launcher)
        // Each start reports the device's activation; as at sign-in, no IMEI is read.
        val activation = ActivateYoudaoAdUseCase()
        activation.setDeviceIds("", DeviceUtil.getAndroidId(context).orEmpty())
        // The result of this request is not awaited: navigation and finish() follow at once, and
        // only errors are logged.
        activation.execute(object : Callback2<Response<Void>>() {
            override fun onError2(e: Throwable) {
                Logger.e(e.message.orEmpty())
            }
        })
        val openFingerprint = SpUtils.getBoolean3("openFingerprint", false)
        if (openFingerprint) {
            ActivityNavigator.openFingerPrint(context)
        } else {
            ActivityNavigator.openMain(context)
        }
        finish()
    }
}
