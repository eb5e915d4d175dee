/*
 * Puts a fingerprint check in front of the main screen. The prompt opens as soon as the activity
 * is created, and again each time the auth button is tapped. On success the main screen opens and
 * this activity closes. Errors and failed matches only show a toast and leave the screen open for
 * another try. When no fingerprint is available, the check is skipped and the main screen opens
 * directly.
 */
package cn.telneno.angus999.view.start

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.databinding.FingerprintBinding
import com.nestia.biometriclib.BiometricPromptManager
import com.utils.ToastUtils

class FingerPrintActivity : BaseActivity() {

    private lateinit var binding: FingerprintBinding

    private lateinit var biometricManager: BiometricPromptManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        biometricManager = BiometricPromptManager.from(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fingerprint)
        binding.authButton.setOnClickListener { startFingerprintAuth() }
        startFingerprintAuth()
    }

    private fun startFingerprintAuth() {
        if (biometricManager.isFingerprintAvailable()) {
            biometricManager.authenticate(object : BiometricPromptManager.OnBiometricIdentifyCallback {
                // Choosing the password option or cancelling does nothing, so the user stays here
                // and can retry with the button.
                override fun onUsePassword() {}

                override fun onError(errorCode: Int, errString: String) {
                    ToastUtils.showShortFormat(context,"指纹验证失败")
                }

                override fun onSucceeded() {
                    ActivityNavigator.openMain(context)
                    finish()
                }

                override fun onFailed() {
                    ToastUtils.showShortFormat(context,"指纹验证失败")
                }

                override fun onCancel() {}
            })
        } else {
            ActivityNavigator.openMain(context)
            finish()
        }
    }
}
